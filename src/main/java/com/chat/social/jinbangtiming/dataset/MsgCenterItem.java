/*
 * One message-center list entry, filled from a datalist element by MsgCenterFragment; tapping a
 * row opens its url under its title.
 */
package com.chat.social.jinbangtiming.dataset;

import com.draranor.module.lib.adapter.SmartAbstractAttribute;

/**
 * 消息中心列表项
 * 
 */
public class MsgCenterItem extends SmartAbstractAttribute{

	public String id = "";
	public String title = "";
	public String c_id = "";
	public String add_time = "";
	public String description = "";
	public String cat_name = "";
	public String url= "";
    public String url2 = "";
    public String add_time_name = "";
}

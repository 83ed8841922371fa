/*
 * Data for one row of a session list: header image URL, name, description, time text and unread
 * count.
 */
package com.chat.social.jinbangtiming.dataset;

import com.draranor.module.lib.adapter.SmartAbstractAttribute;

public class SessionListItem extends SmartAbstractAttribute {
    public String header_url = "";
    public String huanxin_name = "";
    public String session_name = "";
    public String session_describe = "";
    /**
     * The only int field, and it starts at 0 instead of an empty string.
     */
    public int noReadMsgCount = 0;
    public String formated_datetime = "";
    
    /**
     * 封装学生、接受学生的班级年级信息
     */
    public String basic_info = "";
}

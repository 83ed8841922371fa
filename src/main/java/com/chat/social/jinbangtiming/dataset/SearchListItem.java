/*
 * Holds one user row of a search-result list as list-adapter data. Every field is a String that
 * starts empty rather than null.
 */
package com.chat.social.jinbangtiming.dataset;

import com.draranor.module.lib.adapter.SmartAbstractAttribute;

public class SearchListItem extends SmartAbstractAttribute {
	public String	uid							= "";
	public String	huanxin_uid					= "";
	public String	huanxin_username			= "";
	public String	nickname					= "";
	public String	face						= "";
	public String	password					= "";
	public String	phone						= "";
	public String	sex							= "";
	public String	banji						= "";
	public String	teaching					= "";
	public String	age							= "";
	public String	xueke						= "";
	public String	email						= "";
	public String	type						= "";
	public String	address						= "";
	public String	state						= "";
	public String	description					= "";
	public String	reg_time					= "";
	public String	android_nid					= "";
	public String	apple_nid					= "";
	public String	sex_name					= "";
	public String	age_name					= "";
	public String	class_name					= "";
	public String	class_id					= "";
	public String	grade_name					= "";
	public String	grade_id					= "";
	public String	teaching_name				= "";
	public String	teaching_id					= "";
	public String	class_address				= "";
	/**
	 * The only field here that UserInfo lacks, while UserInfo's xueke_name has no counterpart
	 * here; every other field matches UserInfo by name, so code that copies between the two must
	 * handle these two fields on their own.
	 */
	public String itemInfo                      = "";

}

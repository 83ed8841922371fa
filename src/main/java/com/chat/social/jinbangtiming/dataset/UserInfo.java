/*
 * Plain holder of one teacher or student profile; unlike SearchListItem, it does not extend the
 * list-adapter base. Every field is a String that starts empty, the numeric-looking ones included,
 * so checks such as the type value compare text, not numbers.
 */
package com.chat.social.jinbangtiming.dataset;

/**
 * 老师或学生数据集
 * 
 */
public class UserInfo {
    public String	uid							= "";
    public String	huanxin_uid					= "";
    public String	huanxin_username			= "";
    public String	nickname					= "";
    /**
     * 用户头像地址
     */
    public String	face						= "";
    public String	password					= "";
    public String	phone						= "";
    public String	sex							= "";

    /**
     * 班级
     */
    public String	banji						= "";
    /**
     * 学校
     */
    public String	teaching					= "";

    public String	age							= "";

    public String	xueke						= "";

    /**
     * Sits beside xueke, and it is the one UserInfo field that SearchListItem has no field for.
     */
    public String xueke_name                    = "";

    public String	email						= "";
    /**
     * 学生（0） &nbsp; &nbsp; &nbsp; 老师（1）
     */
    public String	type						= "";
    public String	address						= "";
    public String	state						= "";
    public String	description					= "";

    public String	reg_time					= "";
    public String	android_nid					= "";
    public String	apple_nid					= "";
    public String	sex_name					= "";
    public String	age_name					= "";
    /**
     * 班级&nbsp;名称
     */
    public String	class_name					= "";

    public String	class_id					= "";
    /**
     * 年级&nbsp; &nbsp; &nbsp; 名称
     */
    public String	grade_name					= "";
    public String	grade_id					= "";
    /**
     * 学校&nbsp; &nbsp; &nbsp; 名称
     */
    public String	teaching_name				= "";
    public String	teaching_id					= "";
    public String	class_address				= "";

}

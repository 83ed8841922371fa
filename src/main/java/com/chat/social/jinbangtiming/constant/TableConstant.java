/*
 * Names for the local session table. TableFunction builds its schema and all its queries from
 * these constants. Because the table is created only if it does not exist, renaming a column here
 * would not rename it in a table that already exists.
 */
package com.chat.social.jinbangtiming.constant;

/**
 * 会话表：每个登录的环信账号与每个对方环信账号一行
 */
public class TableConstant {

	/** 会话表 */
	public static final String TB_SESSION = "TB_SESSION";

	/**
	 * Autoincrement primary key; getNoCompletedBasicInfoDataSet orders by it to return rows in
	 * insertion order.
	 */
	public static final String TF_AUTO_ID = "auto_id";
	/** 当前登录的环信账号 */
	public static final String TF_SESSION_OWNER = "owner";
	/** 对方的环信账号 */
	public static final String TF_SESSION_HUANXIN_NAME = "huanxin_name";
	/** 对方的显示名称 */
	public static final String TF_SESSION_BELONG_NAME = "belong_name";
	/** 对方头像 */
	public static final String TF_SESSION_HEADER = "header";
	/** 最后一条消息摘要 */
	public static final String TF_SESSION_DESCRIBE = "describe";
	/** 班级年级信息 */
	public static final String TF_SESSION_BASIC_INFO = "basic_info";
	/** 未读消息数 */
	public static final String TF_SESSION_NO_READ_COUNT = "no_read_count";
	/** 最后更新时间 */
	public static final String TF_SESSION_DATETIME = "datetime";
	/** 对方资料是否已拉取 */
	public static final String TF_SESSION_INFO_COMPLETE = "info_complete";
}

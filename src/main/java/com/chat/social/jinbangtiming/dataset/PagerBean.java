/*
 * Paging block of a list response; MsgCenterFragment treats downRow equal to nowPage as the last
 * page.
 */
package com.chat.social.jinbangtiming.dataset;

public class PagerBean {
	public int upRow;
	public int downRow;
	/**
	 * 总页数
	 */
	public int totalPages;
	/**
	 * 当前页
	 */
	public int nowPage;
	/**
	 * 数据总量
	 */
	public int count;
	/**
	 * 每页条数
	 */
	public int listRow;
	public int firstRow;
}

/*
 * Names the keys and flag values that screens pass to each other in Intent extras;
 * MsgCenterFragment, for instance, sends a page title and address under KEY_WEB_TITLE and
 * KEY_WEB_URL. Each string value equals its constant's name, except
 * RESULT_KEY_UNIVERSAL_LIST_NAME, so a sender and a receiver only match when both use the same
 * constant.
 */
package com.chat.social.jinbangtiming.db.constant;

/**
 * 当穿值的时候需要用到的key值<br>
 * <h2>注意：</h2><br>
 * 该类下成员定义需保证唯一性。(即每个页面流程的参数传递后面需要紧跟参数值，并且相同的参数值需要在该类下做统一定义)<br>
 * 
 * 
 */
public class ActivityConstant {

    /**
     * 网页地址url
     */
    public static final String KEY_WEB_URL = "KEY_WEB_URL";
    /**
     * 网页Title
     */
    public static final String KEY_WEB_TITLE = "KEY_WEB_TITLE";

    /**
     * 当前Fragment所选择的list的项目id的键值
     */
    public static final String KEY_UNIVERSAL_LIST_ID_DATA = "KEY_UNIVERSAL_LIST_ID_DATA";
    public static final String KEY_UNIVERSAL_LIST_NAME_DATA = "KEY_UNIVERSAL_LIST_NAME_DATA";

    public static final String KEY_UNIVERSAL_TITLE = "KEY_UNIVERSAL_TITLE";
    /**
     * 是否需要地址选择页面？
     */
    public static final String KEY_IS_NEED_SELECT_AREA = "KEY_IS_NEED_SELECT_AREA";

    /**
     * 通过地区id获取地区名称或者更新对应的地址
     */
    public static final String KEY_ADDRESS_REGION_ID = "KEY_ADDRESS_REGION_ID";
    /**
     * 地址标题
     */
    public static final String KEY_ADDRESS_TITLE_NAME = "KEY_ADDRESS_TITLE_NAME";
    /**
     * 地址标识符
     */
    public static final String KET_ADDRESS_FLAG = "KET_ADDRESS_FLAG";

    /**
     * These three are flag values, not keys, and since they are Strings they must be compared with
     * equals rather than ==.
     */
    public static final String ADDRESS_FLAG_PROVINCE = "ADDRESS_FLAG_PROVINCE";
    public static final String ADDRESS_FLAG_CITY = "ADDRESS_FLAG_CITY";
    public static final String ADDRESS_FLAG_AREA = "ADDRESS_FLAG_AREA";

    public static final String KEY_UNIVERSAL_RESPONSE_CODE = "KEY_UNIVERSAL_RESPONSE_CODE";

    public static final String RESULT_KEY_UNIVERSAL_LIST_ID = "RESULT_KEY_UNIVERSAL_LIST_ID";
    /**
     * Its string value orders the words differently from the constant name, so writing the name as
     * a literal on either side would not match this key.
     */
    public static final String RESULT_KEY_UNIVERSAL_LIST_NAME = "KEY_RESULT_UNIVERSAL_LIST_NAME";

    /**
     * 头像显示
     */
    public static final String KEY_VIEW_IMG_SRC = "KEY_VIEW_IMG_SRC";
    /**
     * 头像索引
     */
    public static final String KEY_VIEW_IMG_INDEX = "KEY_VIEW_IMG_INDEX";
    /**
     * 头像ID
     */
    public static final String KEY_VIEW_IMG_ID = "KEY_VIEW_IMG_ID";
    /**
     * 是否需要显示删除按钮
     */
    public static final String KEY_VIEW_IMG_ENABLED_DELETE = "KEY_VIEW_IMG_ENABLED_DELETE";

    /**
     * 详细
     */
    public static final String KEY_ADDR_DETAILS = "KEY_ADDR_DETAILS";
    /**
     * 联系人
     */
    public static final String KEY_CONTACT_NAME = "KEY_CONTACT_NAME";
    /**
     * 联系人电话
     */
    public static final String KEY_PHONE = "KEY_PHONE";

    /**
     * 地址ID
     */
    public static final String KEY_ADDR_ID = "KEY_ADDR_ID";

    /**
     * 是否需要更改地址
     */
    public static final String KEY_IS_UPDATE_ADDR = "KEY_IS_UPDATE_ADDR";
    /**
     * 计划ID
     */
    public static final String KEY_SERVICE_ID = "KEY_SERVICE_ID";
    /**
     * 需要是否需要隐藏标题栏
     */
    public static final String KEY_NEED_HIDDEN_TITLE = "KEY_NEED_HIDDEN_TITLE";

    public static final String KEY_WEB_BROADCAST_CONTENT = "KEY_WEB_BROADCAST_CONTENT";

    public static final String KEY_DETAILS_CAR_ID = "KEY_DETAILS_CAR_ID";
    /**
     * 消息id
     */
    public static final String KEY_DETAILS_MSG_ID = "KEY_DETAILS_MSG_ID";
    /**
     * 永久车辆、临时车辆
     */
    public static final String KEY_DETAILS_TYPE = "KEY_DETAILS_TYPE";
    /**
     * 是否需要显示底部选择框
     */
    public static final String KEY_NEED_SHOW_BOTTOM = "KEY_NEED_SHOW_BOTTOM";
}

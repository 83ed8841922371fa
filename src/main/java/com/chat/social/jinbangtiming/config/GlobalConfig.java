/*
 * Defines the string constants that name preference groups and the entries inside them for locally
 * cached settings. The CATEGORY values name storage groups and the KEY and CACHE values name
 * entries. GlobalUserInfoFunction appends the login phone to CATEGORY_USER_CONFIG and reads and
 * writes entries under these keys. Only the string values reach storage, so each must stay unique
 * and unchanged or data saved earlier can no longer be found.
 */
package com.chat.social.jinbangtiming.config;

/**
 * Holds only static final strings and no state. Each value equals its constant's name except where
 * noted below.
 */
public class GlobalConfig {
    //缓存相关配置
    public static final String CATEGORY_USER_CONFIG="KEY_USER_CONFIG";
    public static final String CATEGORY_COMMON_CONFIG="KEY_COMMON_CONFIG";

    public static final String KEY_IS_FIRTST_RUN="KEY_IS_FIRTST_RUN";

    public static final String KEY_USER_REG_PHONE_NUMBER="KEY_USER_REG_PHONE_NUMBER";
    public static final String KEY_USER_LOGIN_USER_NAME="KEY_USER_LOGIN_USER_NAME";


    public static final String KEY_APP_EXCEPTION_RUN_TIME="KEY_APP_EXCEPTION_RUN_TIME";
    public static final String KEY_APP_EXCEPTION_RERUN_TIME="KEY_APP_EXCEPTION_RERUN_TIME";
    public static final String KEY_SELECT_AREA_ID="KEY_SELECT_AREA_ID";
    public static final String KEY_SELECT_AREA="KEY_SELECT_AREA";
    /**
     * KEY_USER_NAME, KEY_USER_LOGIN_USER_NAME and KEY_CURRENT_LOGIN_USERNAME are three distinct
     * entries, so writing one leaves the others unchanged.
     */
    public static final String KEY_USER_NAME="KEY_USER_NAME";
    public static final String KEY_USER_ID="KEY_USER_ID";
    public static final String KEY_USER_PHONE="KEY_USER_PHONE";
    public static final String KEY_SELECT_CITY_ID="KEY_SELECT_CITY_ID";
    public static final String KEY_SELECT_CITY="KEY_SELECT_CITY";
    public static final String KEY_SELECT_PROVINCE="KEY_SELECT_PROVINCE";

    public static final String KEY_BUSINESS_NAME="KEY_BUSINESS_NAME";
    /**
     * The stored string is KEY_IS_CERT_CHECKED, not the constant's name, so a search of persisted
     * data must use that value.
     */
    public static final String KEY_STATE_CERT_CHECKED="KEY_IS_CERT_CHECKED";
    public static final String KEY_CURRENT_LOGIN_USERNAME="KEY_CURRENT_LOGIN_USERNAME";
    public static final String KEY_USER_LOGIN_STATE="KEY_USER_LOGIN_STATE";
    public static final String KEY_HUANXIN_USER_NAME="KEY_HUANXIN_USER_NAME";
    public static final String KEY_HUANXIN_PWD="KEY_HUANXIN_PWD";
    public static final String KEY_CLASS_ID="KEY_CLASS_ID";
    /**
     * Stored as KEY_IS_BUSINESS_MODE even though the constant is named KEY_IS_TEACHER_MODE.
     */
    public static final String KEY_IS_TEACHER_MODE="KEY_IS_BUSINESS_MODE";
    public static final String KEY_USERINFO_CACHE="KEY_USERINFO_CACHE";
    public static final String KEY_CUREENT_SESSION_TITLE="KEY_CUREENT_SESSION_TITLE";
    public static final String KEY_CURRENT_SESSION_NAME="KEY_CURRENT_SESSION_NAME";
    public static final String KEY_CURRENT_SESSION_HEADER="KEY_CURRENT_SESSION_HEADER";
    public static final String KEY_CACHE_TIME_DIFF="KEY_CACHE_TIME_DIFF";
    public static final String KEY_ADV_CACHE="KEY_ADV_CACHE";
    public static final String KEY_NOTIFICATION_STATE_BAR="KEY_NOTIFICATION_STATE_BAR";//通知栏的状态
    /**
     * Holds the raw timestamp written by saveCheckAppUpdateTimeStamp, not a precomputed interval.
     */
    public static final String KEY_UPATE_APP_CACHE_TIME_DIFF="KEY_UPATE_APP_CACHE_TIME_DIFF";//检测更新的时间间隔

    public static final String KEY_USER_PWD="KEY_USER_PWD";
    public static final String KEY_USER_NICK="KEY_USER_NICK";
    /**
     * Stored as KEY_USER_HEADER; setUserHeaderURL and getUserHeaderURL read and write this entry.
     */
    public static final String KEY_USER_HEADER_URL="KEY_USER_HEADER";
    /**
     * Written as an int through setNavigateCount, unlike most entries here, which hold strings.
     */
    public static final String CACHE_PRE_ADDR_NAVIGATE_COUNT="CACHE_PRE_ADDR_NAVIGATE_COUNT";
    public static final String CACHE_ADDR_GET_GOOD_ID="CACHE_ADDR_GET_GOOD_ID";


    public static final String KEY_USER_RABBIT_VALUE="KEY_USER_RABBIT_VALUE";
    public static final String  KEY_HAD_CACHE_SALE_DATA="KEY_HAD_CACHE_SALE_DATA";


    //保险数据缓存相关
    public static final String CACHE_INSURANCE_USERINFO="CACHE_INSURANCE_USERINFO";//用户基本信息
    public static final String CACHE_GOOD_LIST_HAS="CACHE_GOOD_LIST_HAS";//已有保险缓存
}

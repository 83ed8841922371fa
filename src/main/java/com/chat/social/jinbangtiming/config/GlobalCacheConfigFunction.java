/*
 * Stores app-wide and per-account settings in shared preferences through SmartSharePreference,
 * where each call names a group and a key. Most values sit in a group built by appending the saved
 * login phone (cacheTag) to KEY_COMMON_CONFIG or KEY_USER_CONFIG, so each account keeps its own
 * session, mode and cache values. The login phone, registration phone, login flag and first-run
 * flag use the plain group names and are shared by all accounts. saveLoginPhone must therefore run
 * before account-scoped values are saved or read, and changing it switches every tagged getter to
 * another account's group.
 */
package com.chat.social.jinbangtiming.config;

import android.webkit.CookieManager;

import com.chat.social.jinbangtiming.application.MyApplication;
import com.draranor.module.sharedprefered.SmartSharePreference;
import com.loopj.android.http.PersistentCookieStore;

/**
 *
 * @detail  APP全局的配置函数
 */
public class GlobalCacheConfigFunction {

    /**
     * 缓存的区分标志，为当前登录账号
     * @return
     */
    private static String cacheTag() {
        // Read on each call, so the tag follows the latest saveLoginPhone. For example, phone P
        // gives the group "KEY_USER_CONFIG" followed by P.
        return getLoginPhone();
    }

    //-------------------------通讯配置的公用接口-----------------------//
    private static final String KEY_COMMON_CONFIG = "KEY_COMMON_CONFIG";
    /**
     * 保存本地时间与服务器时间的差
     * @param curTimeSync 时间差
     */
    public static void saveCacheTimeDiff(long curTimeSync) {
        // Saved per account; getCacheTimeDiff returns 0 until this has run for the current
        // account.
        SmartSharePreference.saveConfigLong(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG.concat(cacheTag())
                , "KEY_CACHE_TIME_DIFF", curTimeSync);
    }

    /**
     * 保存当前聊天会话的名字
     * @param sessionName
     */
    public static void saveCurrentSessionName(String sessionName) {
        // The session name, title and header are separate keys in the same account group, and each
        // getter falls back to its default when the key is unset.
        SmartSharePreference.saveConfigStr(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG.concat(cacheTag())
                , "KEY_CURRENT_SESSION_NAME", sessionName);
    }

    /**
     * 获取当前聊天会话的名字
     * @return
     */
    public static String getCurrentSessionName() {
        return
                SmartSharePreference.getConfigStr(
                        MyApplication.getApplication(),
                        KEY_COMMON_CONFIG.concat(cacheTag())
                        , "KEY_CURRENT_SESSION_NAME", "");
    }
    /**
     * 保存当前聊天会话的标题
     * @param sessionTitle
     */
    public static void saveCurrentSessionTitle(String sessionTitle) {
        // The save and get calls must use exactly the same key text, so editing only one of the
        // two strings loses access to the stored title.
        SmartSharePreference.saveConfigStr(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG.concat(cacheTag())
                , "KEY_CUREENT_SESSION_TITLE", sessionTitle);
    }

    /**
     * 获取当前聊天会话的标题
     * @return
     */
    public static String getCurrentSessionTitle() {
        return
                SmartSharePreference.getConfigStr(
                        MyApplication.getApplication(),
                        KEY_COMMON_CONFIG.concat(cacheTag())
                        , "KEY_CUREENT_SESSION_TITLE", "");
    }

    /**
     * 保存当前聊天会话的头像
     * @param sessionHeader
     */
    public static void saveCurrentSessionHeader(String sessionHeader) {
        SmartSharePreference.saveConfigStr(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG.concat(cacheTag())
                , "KEY_CURRENT_SESSION_HEADER", sessionHeader);
    }

    /**
     * 获取当前聊天会话的头像
     * @return
     */
    public static String getCurrentSessionHeader() {
        return
                SmartSharePreference.getConfigStr(
                        MyApplication.getApplication(),
                        KEY_COMMON_CONFIG.concat(cacheTag())
                        , "KEY_CURRENT_SESSION_HEADER", "");
    }

    /**
     * 返回app本地缓存时间与服务器时间的差
     * @return
     */
    public static long getCacheTimeDiff() {
        // Returns zero when nothing is stored, so callers see no time offset.
        return
                SmartSharePreference.getConfigLong(
                        MyApplication.getApplication(),
                        KEY_COMMON_CONFIG.concat(cacheTag())
                        , "KEY_CACHE_TIME_DIFF", 0L);
    }

    //---------------------------用户账号相关的配置---------------------//
    private static final String KEY_USER_CONFIG = "KEY_USER_CONFIG";
    /**
     * 保存用户注册电话号码
     * @param phone 用户电话
     */
    public static void saveTempRegPhone(String phone) {
        // Stored in the plain KEY_COMMON_CONFIG group, so the value is the same whichever account
        // is logged in.
        SmartSharePreference.saveConfigStr(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG
                , "KEY_USER_REG_PHONE_NUMBER", phone);
    }

    /**
     * 获取用户注册电话号码
     * @return
     */
    public static String getTempRegPhone() {
        return
                SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                        KEY_COMMON_CONFIG
                        , "KEY_USER_REG_PHONE_NUMBER", "");
    }

    /**
     * @param username
     * 保存当前用户账号
     */
    public static void saveLoginPhone(
            String username) {
        // Kept in the untagged group because cacheTag reads it from there. After this call, every
        // tagged read and write goes to the new phone's group.
        SmartSharePreference.saveConfigStr(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG
                , "KEY_CURRENT_LOGIN_USERNAME", username);
    }

    /**
     * 获取当前用户账号
     */
    public static String getLoginPhone() {
        return SmartSharePreference.getConfigStr(
                MyApplication.getApplication(),
                KEY_COMMON_CONFIG
                , "KEY_CURRENT_LOGIN_USERNAME", "");
    }


    /**
     * 保存用户登入状态
     * @param state
     */
    public static void saveUserLoginState(boolean state) {
        // A shared flag in the plain KEY_USER_CONFIG group; userIsLogin reads it and defaults to
        // false.
        SmartSharePreference.saveConfigBool(
                MyApplication.getApplication(),
                KEY_USER_CONFIG
                ,"KEY_USER_LOGIN_STATE", state);
    }

    /**
     * 保存用户登入状态下的手机号码
     * @param mobile
     */
    public static void saveUserLoginPhoneNumber(String mobile) {
        // A per-account value, kept separately from the login phone saved by saveLoginPhone.
        SmartSharePreference.saveConfigStr(
                MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_USER_PHONE", mobile);
    }

    /**
     * 获取用户登入状态下的手机号码
     * @return
     */
    public static String getUserLoginPhoneNumber() {
        return SmartSharePreference.getConfigStr(
                MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_USER_PHONE", "");
    }

    /**
     * 获取用户登录状态
     * @return
     */
    public static boolean userIsLogin() {
        return SmartSharePreference.getConfigBool(MyApplication.getApplication(),KEY_USER_CONFIG
                ,"KEY_USER_LOGIN_STATE", false);
    }

    /**
     * 清除用户登入状态
     */
    public static void clearUserLoginState() {
        // Clears WebView cookies and the async-http persistent cookie store, then marks the user
        // logged out and blanks the nick and header URL. The login phone is kept, so per-account
        // values stay where they are and the same account sees them again after logging back in.
        CookieManager.getInstance().removeAllCookie();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(MyApplication.getApplication());
        myCookieStore.clear();
        saveUserLoginState(false);
        GlobalUserInfoFunction.saveUserNick("");
        GlobalUserInfoFunction.setUserHeaderURL("");
    }

    //------------------APP第一次运行相关的配置---------------//
    /**
     * 保存第一次运行
     */
    public static void saveFirstRunConfig(boolean firstrun) {
        SmartSharePreference.saveConfigBool(
                MyApplication.getApplication(),
                KEY_USER_CONFIG,
                "KEY_IS_FIRTST_RUN", firstrun);
    }

    /**
     * 返回APP是否第一次运行
     * @return
     */
    public static boolean isFirstRun() {
        // Shared across accounts; this returns true until saveFirstRunConfig(false) has been
        // saved.
        return SmartSharePreference.getConfigBool(MyApplication.getApplication(),KEY_USER_CONFIG
                , "KEY_IS_FIRTST_RUN", true);
    }

    /**
     * 设置是否已经缓存过销售榜单
     * @param hadCache
     */
    public static void setLoadedSaleSort(boolean hadCache) {
        // Stored per account, so a newly saved login phone starts with false.
        SmartSharePreference.saveConfigBool(
                MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_HAD_CACHE_SALE_DATA", hadCache);
    }

    /**
     * 返回是否已经缓存过销售榜单
     * @return
     */
    public static boolean isLoadedSaleSort() {
        return
                SmartSharePreference.getConfigBool(MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_HAD_CACHE_SALE_DATA", false);
    }

    /**
     * 获取当前用户模式
     * @return
     */
    public static boolean isTeacherMode() {
        // Per-account flag that stays false unless setTeacherMode(true) ran under the same login
        // phone; ModelPagerFragment.isTeacherMode reads it.
        return
                SmartSharePreference.getConfigBool(MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_IS_BUSINESS_MODE", false);
    }

    /**
     * 动态改变用户模式
     * @param teacherMode
     */
    public static void setTeacherMode(boolean teacherMode) {
        SmartSharePreference.saveConfigBool(MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_IS_BUSINESS_MODE", teacherMode);
    }

    /**
     * 保存用户审核状态
     * @param state
     */
    public static void setUserCheckedState(String state) {
        // Stored as a string in the account's user group, with a default value returned when it is
        // unset.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_IS_CERT_CHECKED", state);
    }

    /**
     * 获取用户审核状态
     * @return
     */
    public static String getUserCheckedState() {
        return
                SmartSharePreference.getConfigStr(MyApplication.getApplication()
                , KEY_USER_CONFIG.concat(cacheTag())
                , "KEY_IS_CERT_CHECKED", "");
    }

    /**
     * 获取保险模块用户信息缓存
     */
    public static String getUserInfoCache() {
        // Per account, but kept in the common group rather than the user group.
        return
                SmartSharePreference.getConfigStr(MyApplication.getApplication()
                , KEY_COMMON_CONFIG.concat(cacheTag())
                , "CACHE_INSURANCE_USERINFO", "");
    }

    /**
     * 保存保险模块用户信息缓存
     * @param cache
     */
    public static void saveUserInfoCache(String cache) {
        SmartSharePreference.saveConfigStr(MyApplication.getApplication()
                , KEY_COMMON_CONFIG.concat(cacheTag())
                , "CACHE_INSURANCE_USERINFO", cache);
    }
    /**
     * 保存广告缓存
     * @param cache
     */
    public static void saveAdvertiseCache(String cache) {
        // A per-account string; after the login phone changes, the getter returns its default
        // until a new value is saved.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication()
                , KEY_COMMON_CONFIG.concat(cacheTag())
                , "KEY_ADV_CACHE", cache);
    }
    /**
     * 获取广告缓存
     */
    public static String getAdvertiseCache() {
        return
                SmartSharePreference.getConfigStr(MyApplication.getApplication()
                , KEY_COMMON_CONFIG.concat(cacheTag())
                , "KEY_ADV_CACHE", "");
    }
    
}

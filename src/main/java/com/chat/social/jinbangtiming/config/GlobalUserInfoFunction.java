/*
 * Persists and reads per-user settings and profile fields through SmartSharePreference, using the
 * application context from MyApplication. Each save or set method writes one GlobalConfig key, and
 * a matching getter reads it back as a string, int, long or boolean. Every call rebuilds the
 * preference group as CATEGORY_USER_CONFIG plus cacheTag(), so values are partitioned by the login
 * phone that is current at call time. Whatever sets that phone must run before these methods, or
 * reads will not find earlier writes. Each getter passes a fixed fallback value, mostly the empty
 * string, to use when nothing is stored.
 */
package com.chat.social.jinbangtiming.config;

import com.chat.social.jinbangtiming.application.MyApplication;
import com.draranor.module.sharedprefered.SmartSharePreference;

public class GlobalUserInfoFunction {

    /**
     * Evaluated on every call rather than cached, so a change of login phone takes effect at once.
     * With phone value P, the group is "KEY_USER_CONFIG" + P. A value saved under one phone reads
     * back as the default after the phone changes. A null return would concatenate to
     * "KEY_USER_CONFIGnull".
     */
    private static String cacheTag() {
        return GlobalCacheConfigFunction.getLoginPhone();
    }

    public static void saveUserSelectProvince(String province){
        // Province, city, city ID, area and area ID are independent keys. Saving a new province
        // leaves the old city and area values in place until they are saved too.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_PROVINCE, province);
    }

    public static String getUserSelectProvince(){
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_PROVINCE, "");
    }

    public static void saveUserSelectCityID(String cityID){
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_CITY_ID, cityID);
    }

    public static String getUserSelectCityID(){
        // Returns "" when no city ID has been saved for the current phone, the same as a stored
        // empty string, so callers cannot tell the two apart.
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_CITY_ID,"");
    }


    public static void saveUserSelectCity(String city){
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_CITY, city);
    }

    public static String getUserSelectCity(){
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_CITY,"");
    }


    public static String getUserSelectAreaID(){
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_AREA_ID, "");
    }

    public static void saveUserSelectAreaID(String areaID){
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_AREA_ID, areaID);
    }

    public static void saveUserSelectArea(String area){
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_AREA, area);
    }

    public static String getUserSelectArea(){
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_SELECT_AREA, "");
    }

    public static String getUserID() {
        // Defaults to "-1" rather than "", so a missing ID is detected by comparing with "-1". An
        // empty string saved through saveUserID comes back unchanged.
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_USER_ID, "-1");
    }

    public static void saveUserID(String uid) {
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG+cacheTag(), GlobalConfig.KEY_USER_ID, uid);
    }

    /**
     * 保存登录用户的用户名
     */
    public static void saveUserName(String userName) {
        // Writes the KEY_USER_NAME slot only. KEY_USER_LOGIN_USER_NAME and
        // KEY_CURRENT_LOGIN_USERNAME are not touched.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(), GlobalConfig.KEY_USER_NAME, userName);
    }

    /**
     * 获取登录用户的用户名
     */
    public static String getUserName() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(), GlobalConfig.KEY_USER_NAME, "");
    }

    public static void  saveHuanXinUserName(String userName) {
        // The HuanXin name and password are separate keys. Each save writes one of them, so both
        // must be saved for the pair read later to match.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_HUANXIN_USER_NAME, userName);
    }

    public static String getHuanXinUserName() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_HUANXIN_USER_NAME,
                "");
    }

    public static void saveHuanXinUserPWD(String pwd) {
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_HUANXIN_PWD,
                pwd);
    }

    public static String getHuanXinUserPWD() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_HUANXIN_PWD,
                "");
    }

    public static void saveClassID(String class_id) {
        // Overwrites the single stored class ID for the current group; only one value is kept.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(), GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_CLASS_ID, class_id);
    }

    public static String getClassID() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_CLASS_ID,
                "");
    }

    public static void setUserHeaderURL(String url) {
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USER_HEADER_URL,
                url);
    }

    public static String getUserHeaderURL() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USER_HEADER_URL,"");
    }


    public static void saveUserNick(String nick) {
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USER_NICK,
                nick);
    }

    public static String getUserPWD() {
        // Returns "" when no password has been saved under the current group.
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USER_PWD,
                "");
    }

    public static void saveUserPWD(String pwd) {
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USER_PWD,
                pwd);
    }


    public static String getUserNick() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USER_NICK,
                "");
    }

    /**
     * 交易人名称
     */
    public static void saveBusinessName(String name) {
        // Stored under KEY_BUSINESS_NAME in the same per-phone group as the other profile fields.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_BUSINESS_NAME,
                name);
    }

    public static String getBusinessName() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_BUSINESS_NAME,"");
    }

    public static void setGetAddrID(String addrID) {
        // Pairs with getCacheAddrID through CACHE_ADDR_GET_GOOD_ID despite the different method
        // names. Each call replaces the one stored ID.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.CACHE_ADDR_GET_GOOD_ID,
                addrID);
    }

    public static String getCacheAddrID() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.CACHE_ADDR_GET_GOOD_ID,
                "");
    }

    public static void setNavigateCount(int count) {
        // Stores the count as given and does not increment it. A caller that counts must read, add
        // one and save; for example, a read of 2 is followed by setNavigateCount(3).
        SmartSharePreference.saveConfigInt(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.CACHE_PRE_ADDR_NAVIGATE_COUNT,
                count);
    }

    public static int getNavigateHitoryCount() {
        // Returns 0 when no count has been saved for the current phone.
        return SmartSharePreference.getConfigInt(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.CACHE_PRE_ADDR_NAVIGATE_COUNT,0);
    }

    /**
     * 保存检测app更新的时间戳
     */
    public static void saveCheckAppUpdateTimeStamp(long timestamp) {
        // The value written is the timestamp passed in. Any interval since the last check is
        // computed by the caller from this value.
        SmartSharePreference.saveConfigLong(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_UPATE_APP_CACHE_TIME_DIFF,
                timestamp);
    }

    /**
     * 获取app检测更新的时间戳
     */
    public static long getCheckAppUpdateTimeStamp() {
        // Returns 0L when nothing was saved for the current group, so a first run or a new login
        // phone reads as if no check ever happened.
        return SmartSharePreference.getConfigLong(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_UPATE_APP_CACHE_TIME_DIFF,
                0L);
    }

    public static void saveUserInfoCache(String cache) {
        // The cache is one opaque string stored whole, and each save replaces the previous
        // content.
        SmartSharePreference.saveConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USERINFO_CACHE,
                cache);
    }

    public static String getUserInfoCache() {
        return SmartSharePreference.getConfigStr(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_USERINFO_CACHE,
                "");
    }

    public static void openNotificationBar(boolean isOpen) {
        // Only records the flag; nothing here changes any notification.
        SmartSharePreference.saveConfigBool(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),
                GlobalConfig.KEY_NOTIFICATION_STATE_BAR,
                isOpen);
    }


    public static boolean isOpenNotificationBar() {
        // Defaults to true, so a user who never saved a choice, or whose login phone changed,
        // reads as open.
        return SmartSharePreference.getConfigBool(MyApplication.getApplication(),
                GlobalConfig.CATEGORY_USER_CONFIG + cacheTag(),GlobalConfig.KEY_NOTIFICATION_STATE_BAR,
                true);//默认打开
    }
}

/*
 * Reads and writes one boolean in the GLOBALCOMMONCONFIG preference group, which is not scoped by
 * login phone.
 */
package com.chat.social.jinbangtiming.config;

import com.chat.social.jinbangtiming.application.MyApplication;
import com.draranor.module.sharedprefered.SmartSharePreference;

public class GlobalCommonConfig {

    public static final String GLOBALCOMMONCONFIG = "GLOBALCOMMONCONFIG";

    public static final String IS_UNIVERSAL_USER = "IS_UNIVERSAL_USER";

    /**
     * 判断是否是体验用户
     */
    public static boolean isUniversalUser() {
        // False until setUniversalUserIs(true) has been saved. Because the group is not keyed by
        // account, the value stays the same after the login phone changes.
        return SmartSharePreference.getConfigBool(MyApplication.getApplication(),
                GLOBALCOMMONCONFIG, IS_UNIVERSAL_USER, false);
    }

    /**
     * 保存如果是体验用户
     */
    public static void setUniversalUserIs(boolean isUniversalUser) {
        SmartSharePreference.saveConfigBool(MyApplication.getApplication(),
                GLOBALCOMMONCONFIG, IS_UNIVERSAL_USER, isUniversalUser);
    }
}

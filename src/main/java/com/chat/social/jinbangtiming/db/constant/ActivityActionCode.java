/*
 * Request codes for starting screens for a result. The values 0 to 3, 17 and 18 are all distinct,
 * so a result handler can tell each request apart by its code alone.
 */
package com.chat.social.jinbangtiming.db.constant;

public class ActivityActionCode {

    /**
     * 拍照的请求码
     */
    public static final int CODE_TAKE_PICTURE = 0;

    /**
     * 本地获取照片的请求码
     */
    public static final int CODE_GET_PICTURE = 1;
    /**
     * 单独捕获照片的请求码
     */
    public static final int CODE_CAPTURE_PICTURE = 2;
    /**
     * 单独选择大图
     */
    public static final int CODE_CHOOSE_BIG_PICTURE = 3;

    /**
     * 选择地址<br>
     * 请求码
     */
    public static final int CODE_SELECT_UNIVERSAL_LIST2 = 17;

    /**
     * 请求查看相应
     */
    public static final int CODE_VIEW_IMG = 18;
}

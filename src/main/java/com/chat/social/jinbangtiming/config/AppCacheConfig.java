package com.chat.social.jinbangtiming.config;

import com.chat.social.jinbangtiming.application.MyApplication;
import com.draranor.module.net.SmartExternalTool;

import java.io.File;

/**
 * 
 * @detail 缓存目录的配置
 */
public class AppCacheConfig {

    /**
     * app的缓存目录
     */
    public final static String APP_CACHE_FILES = MyApplication.getApplication()
            .getExternalCacheDir()
            + File.separator;

    /**app写入微信待分享图片的存储目录*/
    public final static String APP_WEIXIN_SHARED_IMG_DIR = APP_CACHE_FILES
            .concat("weixin_shared")
            .concat(File.separator);

    /**app写入微信待分享的图片名*/
    public final static String APP_WEIXIN_IMG_NAME = "WEIXIN_SHARED.jpg";
    
    /**拍照照片存储的目录*/
    public final static String CAMERA_PHOTO_SAVE_PATH =
            APP_CACHE_FILES
            .concat("Camera")
            .concat(File.separator);
    /**裁剪图片的临时存储路径*/
    public final static String CROP_IMG_SAVE_PATH =
            APP_CACHE_FILES
            .concat("crop")
            .concat(File.separator);

    /**
     * 图缓存地址
     */
    public final static String IMG_CACHE_PATH = APP_CACHE_FILES.concat("imgCache")
            .concat(File.separator);

    /**
     * 图压缩缓存地址
     */
    public final static String IMG_COMPRESS_CACHE_PATH = APP_CACHE_FILES.concat(
            "imgCompressCache").concat(File.separator);

    /**
     * 崩溃信息存放地
     */
    public final static String DIR_CACHE_CRASH = APP_CACHE_FILES.concat(
            "AppExceptionLog").concat(File.separator);
    /**
     *  程序内压缩后的图片名
     */
    public final static String IMG_NAME_COMPRESS_TEMP = "TEMP_COMPRESS.jpg";

    /** 百度导航离线地图的宏 */
    public static final String NAME_DIR_OF_BAIDU_NAVIGATOR = "baiduNavigator";
    /**
     *  百度离线导航图之文件夹
     */
    public final static String DIR_BAIDU_NAVIGATOR_CACHE =
            SmartExternalTool.getExternalPath().concat(NAME_DIR_OF_BAIDU_NAVIGATOR)
            .concat(File.separator);
    /**
     *  裁剪图片之文件夹
     */
    public final static String CROP_CACHE_DIR =
            SmartExternalTool.getExternalPath().concat("imgCache")
            .concat(File.separator);

    /**
     * 更新APP下载apk之文件夹
     */
    public final static String DIR_UPDATE_APP =
            SmartExternalTool.getExternalPath().concat("JBTM")
            .concat(File.separator);
}

/*
 * Builds the full address of each server endpoint the app calls by appending a fixed path to one
 * base address. The base comes from the system property jbtm.school.url and falls back to the
 * built-in default when that property is unset. Every constant is a static final, so each URL is
 * fixed when the class is first loaded. MsgCenterFragment, for one, posts to URL_NEW_LIST.
 */
package com.chat.social.jinbangtiming.constant;

/**
 * 定义一些应用程序所要用到的网络URL
 */
public class URLConstant {

    /**
     * Read once, during class initialization, so setting jbtm.school.url after this class has
     * loaded leaves every URL below unchanged. Some paths end in a slash, some in .html and some
     * in neither, and each is appended exactly as written.
     */
    public static final String DOMAIN = System.getProperty("jbtm.school.url", "http://api.example/");

    // 用户登录
    public static final String URL_USER_LOGIN = DOMAIN.concat("/reg/login.html");

    // 获取新闻类型
    public static final String URL_NEW_TYPE = DOMAIN.concat("/news/cat_list/");

    // 获取新闻列表
    public static final String URL_NEW_LIST = DOMAIN.concat("/news/search_list/");
    
    // 上传头像
    public static final String URL_UPLOAD_HEADER = DOMAIN.concat("/user/update_info_face/");
    
    // 检查版本更新
    public static final String URL_CHECK_UPDATE = DOMAIN.concat("/public/update.html");
    
    // 获取年级列表
    public static final String URL_GET_GRADE_LIST = DOMAIN.concat("/public_system/cat_list/");
    
    // 获取学科列表
    public static final String URL_GET_SUBJECT_LIST = DOMAIN.concat("/public_system/xueke_list/");
    
    //更新学生/老师资料
    public static final String URL_UPDATE_USERINFO = DOMAIN.concat("/user/update_user_info/");
    
    //修改密码
    public static final String URL_UPDATE_PWD = DOMAIN.concat("/user/update_password/");
    
    //取得教师、学生信息
    public static final String URL_GET_USER_INFO = DOMAIN.concat("/user/userinfo/");
    
    // 学生端搜索教师列表
    public static final String URL_SEARCH_TEACHER_LIST = DOMAIN.concat("/student_search_teacher/index/");
    
    // 教师端搜索学生列表
    public static final String URL_SEARTCH_STUDENT_LIST = DOMAIN.concat("/teacher_search_student/index/");
    
    // 获取推广列表
    public static final String URL_ADVERTISE_LIST = DOMAIN.concat("/public_adv/advlist/");
    
    // 发送短信验证码
    public static final String URL_SEND_SMS_CODE = DOMAIN.concat("/reg/get_password_send_sms/");
    
    // 找回密码
    public static final String URL_UPDATE_PWD_GET_BACK = DOMAIN.concat("/reg/set_password/");
    
    // 短信验证
    public static final String URL_VERIFY_SMS_CODE = DOMAIN.concat("/reg/check_password_sms/");

    // 通过环信用户名获取用户信息
    public static final String URL_GET_USERINFO_WITH_HXNAME = DOMAIN.concat("/user/huanxin_userinfo");
    
    // 昵称/姓名查询
    public static final String URL_GET_USER_NAME = DOMAIN.concat("/about/get_username");

}

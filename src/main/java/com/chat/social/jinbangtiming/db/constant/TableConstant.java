/*
 * Holds table names and column names for upload tasks as plain strings. TF_UPLOAD_AUTO_ID and
 * TF_AUTO_ID hold the same name, auto_id, so either one refers to the same column.
 */
package com.chat.social.jinbangtiming.db.constant;

public class TableConstant {

    /**
     * 上传任务列表
     */
    public static final String TB_UPLOAD_TASK_LIST = "TB_UPLOAD_TASK_LIST";

    /**
     * 上传任务详情表
     */
    public static final String TB_UPLOAD_IMG_TASK_DETAILS = "TB_UPLOAD_IMG_TASK_DETAILS";

    /**
     * 记录每条任务状态字段(是否提交成功、提交次数)
     */
    /**
     * 自动递增的ID
     */
    public static final String TF_UPLOAD_AUTO_ID = "auto_id";
    /**
     * 是否提交成功
     */
    public static final String TF_UPLOAD_STATE = "upload_state";
    /**
     * 记录提交订单次数(错误的)
     */
    public static final String TF_UPLOAD_COUNT = "count";

    /**
     * 公用的自动递增ID字段(适用每张表)
     */
    public static final String TF_AUTO_ID = "auto_id";

    /**
     * 计划字段
     */
    /**
     * 计划id
     */
    public static final String TF_REQUIREMENT_ID = "requirement_id";
    /**
     * 绑定ID
     */
    public static final String TF_RELATIVE_REQUIREMENT_ID = "relative_id";
    /**
     * 图片地址
     */
    public static final String TF_LOCAL_IMG = "src";

    /**
     * A separate column from TF_UPLOAD_COUNT, whose name is just count.
     */
    public static final String TF_FAILED_COUNT = "failed_count";

    public static final String TF_TASK_TYPE = "type";
}

package com.chat.social.jinbangtiming.db.constant;

/**
 * 此类用于初始化数据库中所有的数据库名称常量
 * 
 */
public class Database {

    /**
     * 数据库名
     */
    public static final String DB_NAME = "BigRabbit1.0";

    /**
     * 数据库版本
     */
    public static final int version = 1;
}

package com.evlerio.yxb.db;

/**
 * Description: 数据库常量配置类
 */
public class DBConfig {
    /**
     * kjlib数据库名称
     */
    public static final String DB_NAME_YXB = "yxb.db";

    /** 账户信息 */
    public static final String TABLE_NAME_ACCOUNT_INFO = "account_info";

    /** 客户等级 */
    public static final String TABLE_CLIENT_LEVEL = "client_level";

    /** 销售阶段 */
    public static final String TABLE_SALE_STAGE = "sale_stage";

    /** 基础数据表 */
    public static final String TABLE_NAME_BASE_DATA = "base_data";

    /** 好友表 */
    public static final String TABLE_NAME_CONTACTS = "contacts";

    /** 数据库版本 */
    public static final int DB_VERSION = 4;

}

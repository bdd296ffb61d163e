/*
 * Holds one customer level, an id and a name, as a row of DBConfig.TABLE_CLIENT_LEVEL. Being
 * Serializable, it can travel in an Intent extra as is.
 */
package com.evlerio.yxb.bean;

import com.evlerio.yxb.db.DBConfig;

import org.kymjs.kjframe.database.annotate.Table;

import java.io.Serializable;

/**
 * 客户等级, 本地存于client_level表
 */
@Table(name = DBConfig.TABLE_CLIENT_LEVEL)
public class CustomerLevel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

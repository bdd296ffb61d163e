/*
 * Holds one base-data entry as a row of the table named by DBConfig.TABLE_NAME_BASE_DATA. Only id
 * and type have setters, so callers can set the row key and the kind of entry, while code and name
 * are read-only here.
 */
package com.evlerio.yxb.bean;

import com.evlerio.yxb.db.DBConfig;

import org.kymjs.kjframe.database.annotate.Table;

/**
 * 基础数据(如线索来源、请假类型): 按code和type存于base_data表, type见BaseDataType
 */
@Table(name = DBConfig.TABLE_NAME_BASE_DATA)
public class BaseDataBean {

    /** 本地表的自增主键 */
    private int id;
    private String code;
    private String name;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }
}

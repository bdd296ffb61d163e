/*
 * Describes a sales stage with an id, a name and a progress value. The KJFrame database stores it
 * locally, and it is Serializable so it can travel through an Intent.
 */
package com.evlerio.yxb.bean;

import com.evlerio.yxb.db.DBConfig;

import org.kymjs.kjframe.database.annotate.Table;

import java.io.Serializable;

/**
 * 销售阶段, 本地存于sale_stage表; progress为进度, "100"表示成交
 */
@Table(name = DBConfig.TABLE_SALE_STAGE)
public class SaleStage implements Serializable {

    private String id;
    private String name;
    /**
     * The progress is text; compare it as the string "100" or parse it.
     */
    private String progress;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }
}

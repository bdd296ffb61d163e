/*
 * Holds process-wide, mutable static settings for a contact-picking flow: where contacts come
 * from, single or multiple selection, an access-control flag, whether the user's own entry is
 * shown, and a shared list of picked Contacts. Every screen reads and writes the same values, so
 * one caller's settings remain until another changes them or restore() runs.
 */
package com.evlerio.yxb.util;

import android.support.annotation.IntDef;

import com.evlerio.yxb.bean.Contacts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Description:  选择联系人的配置类
 */
public class SelectContactConfig {
    public final static String DATA_KEY = "SELECTED_CONTACTSES";

    /**
     * Shared by all screens. restore() empties this same list rather than replacing it, so any
     * reference held elsewhere also becomes empty.
     */
    public static ArrayList<Contacts> tempSelectCache = new ArrayList<>();

    /**
     * 联系人的数据来源
     */
    public static @DataSource int dataSource = DataSource.PHONE_CONTACTS;

    /**
     * 指定选择的方式是单选还是多选
     */
    public static @SelectType int selectType = SelectType.RADIO;

    /**
     * 是否是权限控制
     */
    public static boolean isAccessControl = false;

    public static boolean isShowSelf = true;

    /**
     * Private so the class is never instantiated; only its static members are used.
     */
    private SelectContactConfig() {
    }

    /**
     * Resets only the cache and two flags. dataSource and selectType keep whatever the last caller
     * set.
     */
    public static void restore() {
        if (tempSelectCache != null) {
            tempSelectCache.clear();
        }
        isShowSelf = true;
        isAccessControl = false;
    }

    /**
     * 选择的种类：单选或者多选
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SelectType.RADIO, SelectType.MULTI_SELECTS})
    public @interface SelectType {
        int RADIO = 1;
        int MULTI_SELECTS = 2;

    }

    /**
     * 数据来源：手机联系人和服务器
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DataSource.PHONE_CONTACTS, DataSource.SERVER_CONTACT})
    public @interface DataSource {
        int PHONE_CONTACTS = 1;
        int SERVER_CONTACT = 2;
    }

}

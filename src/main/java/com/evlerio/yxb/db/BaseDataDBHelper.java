/*
 * Caches code lists grouped by a type string in the base-data table, where a row is identified by
 * the pair of code and type. Upserts stamp each bean with the type and ask
 * isExistForCode_returnInt for the id of a row with the same code and type. They then either
 * update that row through a code-and-type where clause or save the bean as a new row. Reads and
 * clears select by type alone. While kjdb is still null, every method does nothing or returns
 * null, false or -1.
 */
package com.evlerio.yxb.db;

import android.content.Context;

import com.evlerio.yxb.bean.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 基础数据db管理
 */
public class BaseDataDBHelper extends DBHelper {

    private static volatile BaseDataDBHelper baseDataDBHelper;

    /**
     * Public, so instances can also be made directly; each one has its own kjdb and needs its own
     * createData call.
     */
    public BaseDataDBHelper(Context context) {
        super(context);
    }

    /**
     * 提供单例
     * @param context
     * @return
     */
    public static BaseDataDBHelper getInstance(Context context) {
        // 双重检验锁
        if (baseDataDBHelper == null) {
            synchronized (BaseDataDBHelper.class) {
                if (baseDataDBHelper == null) {
                    baseDataDBHelper = new BaseDataDBHelper(context);
                }
            }
        }
        return baseDataDBHelper;
    }

    /**
     * 获取指定type的基础数据
     * @param type
     * @return
     */
    public ArrayList<BaseDataBean> queryBaseDataByType(String type) {
        ArrayList<BaseDataBean> baseDataList = null;
        if (null == kjdb)
            return null;
        // A null type becomes the text null inside the quotes, because escapeSql passes null
        // through and string concatenation prints it.
        baseDataList = (ArrayList<BaseDataBean>) kjdb.findAllByWhere(BaseDataBean.class, "type = '" + escapeSql(type) + "'");
        // An empty result is turned into null, so callers must test for null, not for size.
        if (null == baseDataList || baseDataList.size() <= 0)
            baseDataList = null;
        return baseDataList;
    }

    /**
     * 修改指定type的基础数据, 不存在时插入
     * @param bdblist
     * @param type
     */
    public synchronized void updateBaseDataListByType(List<BaseDataBean> bdblist, String type) {
        if (null != kjdb && null != bdblist) {
            for (BaseDataBean bdb : bdblist) {
                // The type argument overwrites the bean's type before the lookup, so the stored
                // row always carries that type.
                bdb.setType(type);
                // A bean whose code is null or empty gets -1 from the lookup and is always saved
                // as a new row.
                if (isExistForCode_returnInt(bdb.getCode(), type) != -1)
                    kjdb.update(bdb, "code = '" + escapeSql(bdb.getCode()) + "' and type = '" + escapeSql(type) + "'");
                else
                    kjdb.save(bdb);
            }
        }
    }

    /**
     * 修改指定type的基础数据, 不存在时插入
     * @param bdb
     * @param type
     */
    public synchronized void updateBaseDataByType(BaseDataBean bdb, String type) {
        if (null != kjdb && null != bdb) {
            bdb.setType(type);
            int id = isExistForCode_returnInt(bdb.getCode(), type);
            if (id != -1) {
                // Copying the found id into the bean makes its key match the row selected by the
                // where clause.
                bdb.setId(id);
                kjdb.update(bdb, "code = '" + escapeSql(bdb.getCode()) + "' and type = '" + escapeSql(type) + "'");
            } else
                kjdb.save(bdb);
        }
    }

    /**
     * 清除指定type的基础数据
     * @param type
     */
    public synchronized void clearBaseDataByType(String type) {
        if (null != kjdb && null != type && !type.equals(""))
            kjdb.deleteByWhere(BaseDataBean.class, "type = '" + escapeSql(type) + "'");
    }

    /**
     * 判断指定code和type的基础数据是否存在
     * @param code
     * @param type
     * @return
     */
    public boolean isExistForCode(String code, String type) {
        boolean flag = false;
        if (null != kjdb && null != code && !code.equals("") && null != type && !type.equals("")) {
            ArrayList<BaseDataBean> list = (ArrayList<BaseDataBean>) kjdb.findAllByWhere(BaseDataBean.class,
                    "code = '" + escapeSql(code) + "' and type = '" + escapeSql(type) + "'");
            if (null != list && list.size() > 0)
                flag = true;
        }
        return flag;
    }

    /**
     * 获取指定code和type的基础数据的id, 不存在时返回-1
     * @param code
     * @param type
     * @return
     */
    public int isExistForCode_returnInt(String code, String type) {
        int flag = -1;
        if (null != kjdb && null != code && !code.equals("") && null != type && !type.equals("")) {
            ArrayList<BaseDataBean> list = (ArrayList<BaseDataBean>) kjdb.findAllByWhere(BaseDataBean.class,
                    "code = '" + escapeSql(code) + "' and type = '" + escapeSql(type) + "'");
            if (null != list && list.size() > 0)
                flag = list.get(0).getId();
        }
        return flag;
    }
}

/*
 * Reads and writes the stored account records through the kjdb handle inherited from DBHelper,
 * using one lazily created shared instance. Every method first checks kjdb, which stays null until
 * createData has run on this instance, and in that case returns null or false or does nothing.
 * Reads take only the first row kjdb returns. Id lookups and deletes match the _id column against
 * the userId text, quoted through escapeSql.
 */
package com.evlerio.yxb.db;

import android.content.Context;

import com.evlerio.yxb.bean.AccountInfo;

import java.util.ArrayList;

/**
 * Description:  账户信息db表管理
 */
public class AccountInfoDBHelper extends DBHelper {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile AccountInfoDBHelper accountInfoDBHelper;

    private AccountInfoDBHelper(Context context) {
        super(context);
    }

    /**
     * 提供单例
     * @param context
     * @return
     */
    public static AccountInfoDBHelper getInstance(Context context) {
        // 双重检验锁
        if (accountInfoDBHelper == null) {
            synchronized (AccountInfoDBHelper.class) {
                if (accountInfoDBHelper == null) {
                    // The context from the first call is kept for the life of the instance, and
                    // contexts passed on later calls are ignored.
                    accountInfoDBHelper = new AccountInfoDBHelper(context);
                }
            }
        }
        return accountInfoDBHelper;
    }

    /**
     * 查询 账户信息
     */
    public AccountInfo queryAccountInfo() {
        AccountInfo acci = null;
        if (null == kjdb) {
            return null;
        }
        ArrayList<AccountInfo> accountInfos = (ArrayList<AccountInfo>) kjdb.findAll(AccountInfo.class);
        // An empty table gives null rather than an empty account, and the first row wins when
        // several exist.
        if (null != accountInfos && accountInfos.size() > 0) {
            acci = accountInfos.get(0);
        }
        return acci;
    }

    /**
     * 插入 账户信息
     * @param accountInfo
     */
    public void saveAccountInfo(AccountInfo accountInfo) {
        if (null != kjdb && null != accountInfo) {
            kjdb.save(accountInfo);
        }
    }

    /**
     * 修改账户信息
     * @param accountInfo
     */
    public synchronized void updateAccountInfo(AccountInfo accountInfo) {
        if (null != kjdb && null != accountInfo)
            kjdb.update(accountInfo);
    }

    /**
     * 删除指定userId账户信息
     * @param userId
     */
    public synchronized void deleteAccountInfo(String userId) {
        // Null or empty ids are ignored so no delete runs on an empty _id match; an id like O'Neil
        // is sent as _id = 'O''Neil'.
        if (null != kjdb && null != userId && !userId.equals(""))
            kjdb.deleteByWhere(AccountInfo.class, "_id = '" + escapeSql(userId) + "'");
    }

    /**
     * 清除所有账户信息
     */
    public synchronized void clearAllAccountInfo() {
        // A null where clause adds no condition, so every account row is deleted.
        if (null != kjdb)
            kjdb.deleteByWhere(AccountInfo.class, null);
    }

    /**
     * 检查userId是否存在
     * @param userId
     * @return
     */
    public boolean isExistAccountForId(String userId) {
        boolean flag = false;
        if (null != kjdb && null != userId && !userId.equals("")) {
            ArrayList<AccountInfo> list = (ArrayList<AccountInfo>) kjdb.findAllByWhere(AccountInfo.class, "_id = '" + escapeSql(userId) + "'");
            if (null != list && list.size() > 0)
	            flag = true;
        }
        return flag;
    }

    /**
     * 获取已存在的第一个账户信息, 不存在时返回null
     * @return
     */
    public AccountInfo isExistAccount() {
        AccountInfo accountInfo = null;
        if (null == kjdb) {
            return null;
        }
        ArrayList<AccountInfo> accounts= (ArrayList<AccountInfo>) kjdb.findAll(AccountInfo.class);
        if (null != accounts && accounts.size() > 0)
        	accountInfo = accounts.get(0);
        return accountInfo;
    }
}

/*
 * Base class that holds the kjdb handle each table helper uses, and opens or upgrades the local
 * database. createData must run on a helper instance before that helper's queries do anything,
 * because it is the only place kjdb is assigned. It opens the database named in DBConfig at
 * DB_VERSION and registers the upgrade listener. When the stored version is older, the listener
 * applies schema steps from that version onward. Each ALTER TABLE has its own try, so a failure is
 * logged and the remaining steps still run. escapeSql is the quoting rule subclasses apply to
 * every text they splice into where clauses.
 */
package com.evlerio.yxb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evlerio.yxb.util.Log;

import org.kymjs.kjframe.KJDB;

/**
 * 本地数据库管理
 */
public class DBHelper {

    /**
     * Null until createData runs; subclasses check it before every call and treat null as having
     * no database.
     */
    protected KJDB kjdb;
    /**
     * Set by the constructor; createData uses its own parameter instead of this field.
     */
    protected Context context;

    /**
     * Only stores the context, and no database is opened until createData is called.
     */
    public DBHelper(Context context) {
        this.context = context;
    } 	

    /**
     * 转义SQL字符串字面量中的单引号
     * @param value
     * @return
     */
    protected static String escapeSql(String value) {
        // Doubling each quote keeps the value a single SQL literal: O'Neil becomes O''Neil, so _id
        // = 'O''Neil' matches that exact text. Null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 数据库建-数据表创建-数据库版本升级
     * @param context
     */
    public void createData(Context context) {
        Log.i("exe DBHelper createData");
        // 创建并且升级
        kjdb = KJDB.create(context, DBConfig.DB_NAME_YXB, true, DBConfig.DB_VERSION, new KJDB.DbUpdateListener() {
            /*
             * 按旧版本号依次执行表结构升级
             * @param : db 数据库表对象
             * @param : oldVersion 旧版本号
             * @param : newVersion 新版本号
             */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.e("oldVersion="+oldVersion+" : newVersion="+newVersion);
                // An equal or lower stored version skips every step.
                if (oldVersion < newVersion) {
                    Log.e("exe upgrade sentence");
                    // 表示 从现有版本开始, 以下的case语句均执行
                    int upgradeVersion = oldVersion;
                    Log.e("upgradeVersion::" + upgradeVersion);
                    try {
                        // Cases fall through with no break until the end of case 3. From version 1
                        // or 2, both account_info columns are added and then the contacts changes
                        // run; from 3, only the contacts changes run. Any other old version goes
                        // to default and changes nothing. Example: an upgrade from 2 to 4 runs all
                        // eight ALTER statements.
                        switch (upgradeVersion) {
                            case 1:
                            case 2:{
                                StringBuffer sb = new StringBuffer();
                                sb.append("ALTER TABLE ");
                                sb.append(DBConfig.TABLE_NAME_ACCOUNT_INFO);
                                sb.append(" ADD COLUMN ");
                                sb.append("easemobUser ");
                                sb.append("varchar(64)");
                                // Wrapped locally so an existing column does not skip later steps.
                                try {
                                    // This fails with SQLiteException if the column already
                                    // exists, and the local catch lets warnMsg still be added.
                                    db.execSQL(sb.toString());
                                } catch (SQLiteException e) {
                                    Log.i("add easemobUser fail");
                                }
                                StringBuffer sb1 = new StringBuffer();
                                sb1.append("ALTER TABLE ");
                                sb1.append(DBConfig.TABLE_NAME_ACCOUNT_INFO);
                                sb1.append(" ADD COLUMN ");
                                sb1.append("warnMsg ");
                                sb1.append("varchar(256)");
                                try {
                                    db.execSQL(sb1.toString());
                                } catch (SQLiteException e) {
                                    Log.i("add warnMsg fail");
                                }}
                            // Reached by fall-through from cases 1 and 2, and directly when the
                            // old version is 3.
                            case 3:{
                                // Dropping _headImg and adding headImg are tried separately.
                                try {
                                    StringBuffer sb = new StringBuffer();
                                    sb.append("ALTER TABLE ");
                                    sb.append(DBConfig.TABLE_NAME_CONTACTS);
                                    sb.append(" DROP COLUMN ");
                                    sb.append("_headImg");
                                    // SQLite builds without DROP COLUMN support reject this
                                    // statement; the catch logs it, the old column stays, and the
                                    // following add still runs.
                                    db.execSQL(sb.toString());
                                    Log.i("drop _headImg success");
                                } catch (SQLiteException e) {
                                    Log.i("drop _headImg fail");
                                }
                                try {
                                    StringBuffer sb1 = new StringBuffer();
                                    sb1.append("ALTER TABLE ");
                                    sb1.append(DBConfig.TABLE_NAME_CONTACTS);
                                    sb1.append(" ADD COLUMN ");
                                    sb1.append("headImg ");
                                    sb1.append("varchar(512)");
                                    // Existing rows get null in the newly added column.
                                    db.execSQL(sb1.toString());
                                    Log.i("add headImg success");
                                } catch (SQLiteException e) {
                                    Log.i("---DBHelper 85---- fail");
                                }
                                
                                try {
                                    
                                    StringBuffer sb = new StringBuffer();
                                    sb.append("ALTER TABLE ");
                                    sb.append(DBConfig.TABLE_NAME_CONTACTS);
                                    sb.append(" DROP COLUMN ");
                                    sb.append("_easemobUser");
                                    // Same DROP COLUMN limits as above; a failure is caught and
                                    // the easemobUser add below still runs.
                                    db.execSQL(sb.toString());
                                    Log.i("add _easemobUser sucess");
                                } catch (SQLiteException e) {
                                    Log.i("drop _easemobUser fail");
                                }

                                // Wrapped locally so a failure here does not skip the _name and
                                // usersName step.
                                StringBuffer sb = new StringBuffer();
                                sb.append("ALTER TABLE ");
                                sb.append(DBConfig.TABLE_NAME_CONTACTS);
                                sb.append(" ADD COLUMN ");
                                sb.append("easemobUser ");
                                sb.append("varchar(64)");
                                try {
                                    db.execSQL(sb.toString());
                                } catch (SQLiteException e) {
                                    Log.i("add easemobUser fail");
                                }
                                
                                
                                // Dropping _name and adding usersName are tried separately.
                                try {
                                    StringBuffer sb1 = new StringBuffer();
                                    sb1.append("ALTER TABLE ");
                                    sb1.append(DBConfig.TABLE_NAME_CONTACTS);
                                    sb1.append(" DROP COLUMN ");
                                    sb1.append("_name");
                                    db.execSQL(sb1.toString());
                                    Log.i("drop _name sucess");
                                } catch (SQLiteException e) {
                                    Log.i("drop _name fail");
                                }
                                try {
                                    StringBuffer sb2 = new StringBuffer();
                                    sb2.append("ALTER TABLE ");
                                    sb2.append(DBConfig.TABLE_NAME_CONTACTS);
                                    sb2.append(" ADD COLUMN ");
                                    sb2.append("usersName ");
                                    sb2.append("varchar(128)");
                                    db.execSQL(sb2.toString());
                                    Log.i("add usersName sucess");
                                } catch (SQLiteException e) {
                                    Log.i("---DBHelper 125---- fail");
                                }
                                // Ends the fall-through chain so default is not reached from case
                                // 3.
                                break;
                            }
                            default:
                                break;
                        }
                        Log.e("exe upgrade finish");
                    }catch (Exception e) {
                        // Catches any exception the per-statement catches miss, logs its message
                        // and skips the finish log.
                        Log.e("ex log::"+e.getMessage());
                    }
                }
            }
        });
    }
}

/*
 * Stores two reference lists, customer levels and sale stages, through the inherited kjdb handle,
 * with a save, a query and a delete for each. When kjdb is still null, every method logs the same
 * error and does nothing or returns null, except querySaleStage, which returns null without
 * logging. Queries also log and return null for an empty table.
 */
package com.evlerio.yxb.db;

import android.content.Context;

import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.SaleStage;
import com.evlerio.yxb.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: CRMModuleDBHelper 
* @Description: CRM模板涉及到的本地数据库操作,比如:客户等级，销售阶段
*
 */
public class CRMModuleDBHelper extends DBHelper {

	/**
	 * Volatile for the double-checked lock in getInstance, and the first caller's context is the
	 * one kept.
	 */
	private static volatile CRMModuleDBHelper mInstance;
	
	private static final String TAG = "CRMModuleDBHelper";
	
	private CRMModuleDBHelper(Context context) {
		super(context);
	}
	
	public static CRMModuleDBHelper getInstance(Context context) {
		if (null == mInstance) {
			synchronized (CRMModuleDBHelper.class) {
				if (null == mInstance) 
					mInstance = new CRMModuleDBHelper(context);
			}
		}
		return mInstance;
	}
	
	public synchronized void deleteClientLevelTable() {
	    if (null == kjdb) {
	        Log.e(TAG+"---->DBHelper got a wrong situation.");
        } else 
            kjdb.delete(CustomerLevel.class);
	}
	
	public synchronized void deleteSaleStageTable() {
        if (null == kjdb) {
            Log.e(TAG+"---->DBHelper got a wrong situation.");
        } else 
            kjdb.delete(SaleStage.class);
    }
	
	/**
	 * Logs the same message for a missing kjdb and for an empty table, and returns null in both
	 * cases.
	 */
	public ArrayList<CustomerLevel> queryClientLevel() {
	    ArrayList<CustomerLevel> arrCustomerLevel = null;
	    if (null == kjdb) {
            Log.e(TAG+"---->DBHelper got a wrong situation.");
            return null;
        } else 
            arrCustomerLevel = (ArrayList<CustomerLevel>) kjdb.findAll(CustomerLevel.class);
        if (null == arrCustomerLevel || arrCustomerLevel.size() <= 0) {
                Log.e(TAG+"---->DBHelper got a wrong situation.");
                arrCustomerLevel = null;
        }
	        return arrCustomerLevel;
    }
	
	public ArrayList<SaleStage> querySaleStage() {
	    ArrayList<SaleStage> arrSaleStage = null;
        // Unlike queryClientLevel, a null kjdb returns here without logging.
        if (null == kjdb)
            return null;
        arrSaleStage = (ArrayList<SaleStage>) kjdb.findAll(SaleStage.class);
        if (null == arrSaleStage || arrSaleStage.size() <= 0) {
                Log.e(TAG+"---->DBHelper got a wrong situation.");
                arrSaleStage = null;
        }
        return arrSaleStage;
    }
	
	/**
	 * A null list is logged and nothing is saved; otherwise the whole list is passed to kjdb.save
	 * in one call.
	 */
	public synchronized void saveClientLevel(List<CustomerLevel> CustomerLevel) {
	    if (null == kjdb || null == CustomerLevel) {
	        Log.e(TAG+"---->DBHelper got a wrong situation.");
        } else 
            kjdb.save(CustomerLevel);
    }
	
	public synchronized void saveSaleStage(List<SaleStage> saleStages) {
        if (null == kjdb || null == saleStages) {
            Log.e(TAG+"---->DBHelper got a wrong situation.");
        } else 
            kjdb.save(saleStages);
    }
}

/*
 * Stores login state. The user name and password choices go to the shared preferences group
 * "user_login_info". saveAccountInfo sets the account on YxbApplication at once, then upserts it
 * into the SQLite account store on a background AsyncTask. The task updates the row when an
 * account with the same id exists and inserts it otherwise.
 */
package com.evlerio.yxb.modelImpl;

import android.content.Context;
import android.os.AsyncTask;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.iModel.IModelLogin;
import com.evlerio.yxb.util.SharedPreferencesHelper;

public class ModelLoginImpl implements IModelLogin{

    private Context context;
    public ModelLoginImpl(Context context){
        super();
        this.context=context;
    }

    @Override
    public void rememberAccount(boolean flag, String userName) {
        if(flag){
            SharedPreferencesHelper.save(context, "user_login_info", "user_name", userName);
        }else{
            // Only the user_name key is passed here; the password keys are handled separately by
            // rememberPW.
            SharedPreferencesHelper.clearObject(context, "user_login_info", "user_name");
        }
    }

    @Override
    public void rememberPW(boolean flag, String password) {
        if(flag){
            // flag is always true on this branch, so remember_pw_flag is stored as true whenever a
            // password is saved.
            SharedPreferencesHelper.save(context, "user_login_info", "remember_pw_flag", flag);
            SharedPreferencesHelper.save(context, "user_login_info", "user_pw", password);
        }else{
            SharedPreferencesHelper.clearObject(context, "user_login_info", "remember_pw_flag");
            SharedPreferencesHelper.clearObject(context, "user_login_info", "user_pw");
        }
    }
    /**
     * 保存用户信息
     * @param accountInfo
     */
    @Override
    public void saveAccountInfo(AccountInfo accountInfo){
        YxbApplication.setAccountInfo(accountInfo);
        MyAsyncTask myAsyncTask=new MyAsyncTask();
        myAsyncTask.execute(accountInfo);
    }

    class MyAsyncTask extends AsyncTask<AccountInfo, Integer, Void> {

        @Override
        protected Void doInBackground(AccountInfo... arg) {
            // Only the first argument is read; saveAccountInfo executes the task with exactly one
            // account.
            AccountInfo accountArg = arg[0];
            AccountInfoDBHelper mAccountInfoDBHelper = AccountInfoDBHelper.getInstance(context);
            mAccountInfoDBHelper.createData(context);
            if (mAccountInfoDBHelper.isExistAccountForId(accountArg.getId())) {
                mAccountInfoDBHelper.updateAccountInfo(accountArg);
            } else {
                mAccountInfoDBHelper.saveAccountInfo(accountArg);
            }
            return null;
        }
    }
}

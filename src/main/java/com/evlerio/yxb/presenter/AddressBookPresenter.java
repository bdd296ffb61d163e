/*
 * Fetches the organisation's address book from the server, caches the contacts through a
 * SQLite-backed model and pushes them to the address book view; getContactsFormSQLite reads that
 * cache back. initData must run before anything else, since it creates the model and stores the
 * view, and both are null until then. When the fetched list is non-empty, the view hears of it
 * twice: once straight away with the list, and again as a refresh once the model reports that its
 * save is done.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.carrier.CarrierGetAddressBook;
import com.evlerio.yxb.iModel.IModelAddressBook;
import com.evlerio.yxb.iView.IViewAddressBook;
import com.evlerio.yxb.modelImpl.ModelAddressBookImpl;
import com.evlerio.yxb.params.ReqParamsGetAddressBook;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.SendCallBack;

import java.util.ArrayList;
import java.util.List;

public class AddressBookPresenter extends BasePresenter<IViewAddressBook> {
    private Context context;
    /**
     * Created in initData with the presenter's Context; it reads and writes the locally stored
     * contacts.
     */
    private IModelAddressBook iModelAddressBook;

    private IViewAddressBook iViewAddressBook;

    public AddressBookPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAddressBook = getView();
        iModelAddressBook = new ModelAddressBookImpl(context);
    }

    public ArrayList<Contacts> getContactsFormSQLite() {
        // Delegates to the model, so it throws a NullPointerException if initData has not run.
        return iModelAddressBook.getContactsFormSQLite();
    }

    /**
     * 请求通讯录接口
     */
    public void getAddressBook(ReqParamsGetAddressBook reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // Without stored account info nothing is sent and no dialog opens.
        if (accountInfo != null) {
            UiUtil.showRoundProcessDialog(context, true);
            // A null argument is replaced with a default request for the account's enterprise,
            // with a null user id and type "0".
            if (reqParams == null) {
                reqParams = new ReqParamsGetAddressBook(context, accountInfo.getEnterpriseId());
                reqParams.setUserId(null);
                reqParams.setType("0");
            }

            RequestEngine.getInstance().sendRequest(context, "m/org/getAddressBook", accountInfo != null ? accountInfo.getAccessToken() : "", reqParams, new SimpleActionCallBack(context) {
                @Override
                public void onSuccess(String apiName, String data) {
                    // A null body gives the view an empty list rather than null.
                    if (data == null) {
                        iViewAddressBook.updateUiContactsList(new ArrayList<Contacts>());
                    } else {
                        CarrierGetAddressBook cgab = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetAddressBook.class);
                        // Only a non-empty list is saved; the save callback ignores its own list
                        // argument and just tells the view to refresh.
                        if (cgab != null && cgab.getUsersList() != null&&cgab.getUsersList().size()>0) {

                            iModelAddressBook.saveContactsData(cgab.getUsersList(), new SendCallBack<String>() {
                                @Override
                                public void doAction(List<String> data) {
                                    iViewAddressBook.notifyDataSetRefresh();
                                }
                            });
                        }
                        // Runs right after the save starts, without waiting for it, and passes
                        // null when the body did not parse.
                        iViewAddressBook.updateUiContactsList(cgab != null ? cgab.getUsersList() : null);
                    }
                }

                @Override
                public void onFailure(String apiName, String errorCode, String message) {
                    super.onFailure(apiName, errorCode, message);
                    // Error code 000777 goes to authError; other failures show the server message
                    // in a confirm dialog.
                    if (errorCode.equals("000777")) {
                        authError(message);
                    } else {
                        iViewAddressBook.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}

/*
 * Lets the user pick one phone contact and hands it back to the caller. initWidget sets up the
 * list, then loads contacts at once; on Android 6.0 and above without READ_CONTACTS, it first asks
 * for the permission and loads only if it is granted. Loading runs on a worker thread and fills
 * contactsList on the main thread. The inner adapter reads that list for its rows, and the click
 * handler reads it for the result. Back returns RESULT_CANCELED with no data.
 */
package com.evlerio.yxb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.presenter.ImportFromContactPresenter;
import com.evlerio.yxb.util.GetPhoneContactsUtil;
import com.evlerio.yxb.util.SelectContactConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 通讯录导入: 列出手机联系人 (有手机号的)，点一个就把它作为结果返回:
 * RESULT_OK，SelectContactConfig.DATA_KEY 下是只含这一人的 ArrayList&lt;Contacts&gt;。
 */
public class ImportFromContactActiviy extends MVPBaseActivity<ImportFromContactActiviy, ImportFromContactPresenter> {

    private static final int REQUEST_CODE_READ_CONTACTS = 1;

    @BindView(click = true, id = R.id.tv_import_back)
    private TextView tvBack;
    @BindView(id = R.id.tv_import_title)
    private TextView tvTitle;
    @BindView(id = R.id.lv_import_contacts)
    private ListView lvContacts;
    @BindView(id = R.id.tv_import_contacts_empty)
    private TextView tvEmpty;

    /**
     * Changed only on the main thread; the worker thread passes its result over through
     * runOnUiThread.
     */
    private List<Contacts> contactsList = new ArrayList<Contacts>();
    private ContactsAdapter adapter;

    @Override
    protected ImportFromContactPresenter createdPresenter() {
        return new ImportFromContactPresenter();
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_import_from_contact);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.title_import_from_contact);
        adapter = new ContactsAdapter();
        lvContacts.setAdapter(adapter);
        // The empty view shows whenever there are no contacts, including before loading finishes
        // and after the permission is denied.
        lvContacts.setEmptyView(tvEmpty);
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Contacts> picked = new ArrayList<Contacts>();
                // The row position indexes contactsList directly because the adapter adds no
                // header rows.
                picked.add(contactsList.get(position));
                Intent data = new Intent();
                // Uses SelectContactConfig.DATA_KEY, the key ApprovalProcessActivity reads from
                // its picker result.
                data.putParcelableArrayListExtra(SelectContactConfig.DATA_KEY, picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Before Android 6.0 the permission is granted at install time, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted request, loads nothing, and the empty
        // view stays.
        if (requestCode == REQUEST_CODE_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_import_back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** 在后台线程读手机联系人，读完在主线程显示 */
    private void loadContacts() {
        // The helper gets the application context, so the worker thread does not hold the activity
        // through it.
        final GetPhoneContactsUtil util = new GetPhoneContactsUtil(getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Contacts> result = util.getPhoneContacts();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the screen began finishing is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        contactsList.clear();
                        // A null result is treated as having no contacts.
                        if (result != null) {
                            contactsList.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /** 一行: 姓名、手机号 */
    private class ContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads contactsList live, so notifyDataSetChanged after changing the list is enough
            // to refresh the rows.
            return contactsList.size();
        }

        @Override
        public Object getItem(int position) {
            return contactsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImportFromContactActiviy.this)
                        .inflate(R.layout.item_import_contact, parent, false);
            }
            Contacts contacts = contactsList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_import_contact_name)).setText(contacts.getUsersName());
            ((TextView) convertView.findViewById(R.id.tv_import_contact_mobile)).setText(contacts.getMobile());
            return convertView;
        }
    }
}

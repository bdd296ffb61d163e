/*
 * Shows the signed-in user's contacts as a list grouped by initial letter, with a letter sidebar,
 * a search entry and a details screen. onResume asks the presenter for the address book until a
 * first reply arrives. The presenter then calls updateUiContactsList, which drops the user's own
 * entry, gives each contact a sort letter, sorts the list, binds or refreshes the adapter and only
 * then wires the sidebar and click listeners.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.ContactsActivity;
import com.evlerio.yxb.activity.SearchContactsActivity;
import com.evlerio.yxb.adapter.AddressBookAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAddressBook;
import com.evlerio.yxb.presenter.AddressBookPresenter;
import com.evlerio.yxb.util.CharacterParser;
import com.evlerio.yxb.util.PinyinComparator;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录列表
 */
public class AddressBookFragment extends MVPBaseFragment<IViewAddressBook, AddressBookPresenter> implements IViewAddressBook {
    /**
     * Set to true by the first presenter reply, even an empty or null one, so later onResume calls
     * stop requesting the list.
     */
    private boolean requestFlag = false;
    private View rootView;
    private ListView lvContacts;
    private TextView tvDialog;
    private Sidebar vSidebar;
    /**
     * Backs both the adapter and the item-click lookup; each non-empty reply replaces it with the
     * filledData result.
     */
    private List<Contacts> contactsList = new ArrayList<Contacts>();
    private CharacterParser characterParser = CharacterParser.getInstance();
    private PinyinComparator pinyinComparator = new PinyinComparator();
    private AddressBookAdapter adapter;
    private RelativeLayout rlClickSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation; a view may have only one parent, so a
        // reused root is first detached by clearing its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_address_book, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        // Runs on every onCreateView so the fields point at views inside the root that is
        // returned.
        initView();
        return rootView;
    }

    @Override
    protected AddressBookPresenter  createdPresenter() {
        mPresenter=new AddressBookPresenter(getActivity());
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requestFlag) {
            mPresenter.getAddressBook(null);
        }
    }

    /**
     * Only looks views up; listeners are attached later in initData, because the sidebar listener
     * reads the adapter, which exists only after data arrives.
     */
    private void initView() {
        lvContacts = (ListView) rootView.findViewById(R.id.lv_contacts);
        vSidebar = (Sidebar) rootView.findViewById(R.id.v_sidebar);
        tvDialog = (TextView) rootView.findViewById(R.id.tv_initial_dialog);
        rlClickSearch = (RelativeLayout) rootView.findViewById(R.id.rl_click_search);

    }

    private void initData() {
        YxbApplication.setContactsList(contactsList);
        vSidebar.setTextView(tvDialog);
        vSidebar.setOnTouchingLetterChangedListener(new Sidebar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvContacts.setSelection(position);
                }
            }
        });
        //开始搜索
        rlClickSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mActivity, SearchContactsActivity.class));
            }
        });
        //查看通讯录详情
        lvContacts.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into contactsList.
                Contacts contacts = contactsList.get(position);
                Intent intent = new Intent();
                intent.setClass(mActivity, ContactsActivity.class);
                // The contact travels whole in the intent extras under the key "CONTACTS".
                intent.putExtra("CONTACTS", contacts);
                startActivity(intent);

            }
        });
    }

    @Override
    public void updateUiContactsList(List<Contacts> contactses) {
        requestFlag = true;
        // A null or empty reply leaves the current list, adapter and listeners as they were.
        if (contactses != null && contactses.size() > 0) {
            contactsList.clear();
            this.contactsList = filledData(contactses);
            Collections.sort(this.contactsList, pinyinComparator);
            // The adapter is created on the first non-empty reply; later replies only call
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new AddressBookAdapter(mActivity, this.contactsList);
                lvContacts.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Listeners are attached after the adapter exists, and the list is also stored through
            // YxbApplication.setContactsList.
            initData();
        }
    }

    @Override
    public void notifyDataSetRefresh() {

    }

    @Override
    public void createConfirmDialog(String title, String message, String confirmTitle, String completedCommand) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(mActivity);
        alertDialogHelper.buildConfirmDialog(title, message, confirmTitle, completedCommand);
    }

    /**
     * Builds a new list but changes the given Contacts objects in place: it skips the one whose id
     * equals the signed-in account's id, names empty ones "未知", and sets each sort letter to the
     * upper-cased first pinyin letter, or "#" when that is not A–Z. Example: pinyin "zhang" gives
     * "Z", while pinyin starting with "1" gives "#".
     */
    private List<Contacts> filledData(List<Contacts> date) {
        List<Contacts> mSortList = new ArrayList<Contacts>();
        for (int i = 0; i < date.size(); i++) {

            Contacts contacts = date.get(i);
            if (!contacts.getId().equals(YxbApplication.getAccountInfo().getId())) {
                if (contacts.getUsersName().length() == 0) {
                    contacts.setUsersName("未知");
                }
                String pinyin = characterParser.getSelling(contacts.getUsersName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    contacts.setSortLetters(sortString.toUpperCase());
                } else {
                    contacts.setSortLetters("#");
                }
                mSortList.add(contacts);
            }
        }
        return mSortList;

    }
}

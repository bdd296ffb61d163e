/*
 * Lets the user pick contacts from one of two sources, chosen by the static
 * SelectContactConfig.dataSource: the phone's address book, queried in the background through an
 * AsyncQueryHandler, or the server address book, loaded by AddressBookPresenter. Either source
 * ends in updateUiContactsList, which sorts the list by pinyin and hands it to
 * SelectContactAdapter. Selections live in the static SelectContactConfig.tempSelectCache, which
 * the list adapter, the horizontal result strip and the confirm button all read. A
 * SelectOperationListener is set only in multi-select mode and keeps the confirm count and the
 * strip in step with that cache. Search filters the loaded list by text, pinyin prefix or first
 * letter, and confirming returns the cache to the caller.
 */
package com.evlerio.yxb.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.SelectContactAdapter;
import com.evlerio.yxb.adapter.SelectContactResultAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAddressBook;
import com.evlerio.yxb.params.ReqParamsGetAddressBook;
import com.evlerio.yxb.presenter.AddressBookPresenter;
import com.evlerio.yxb.util.CharacterParser;
import com.evlerio.yxb.util.PinyinComparator;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ClearEditText;
import com.evlerio.yxb.view.ISimpleDialogEditSureListener;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.SelectOperationListener;
import com.evlerio.yxb.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @描述：通讯录联系人选择
 */
public class SelectContactActivity  extends MVPBaseActivity<IViewAddressBook, AddressBookPresenter>
        implements IViewAddressBook, ISimpleDialogSureListener {

    /**
     * Fields marked click = true have their clicks sent to widgetClick, which dispatches on the
     * view id.
     */
    @BindView(id = R.id.rl_search_un_focus, click = true)
    private RelativeLayout rlSearchUnFocus;
    @BindView(id = R.id.tv_left_operation, click = true)
    private TextView tvLeftOperation;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_right_operation, click = true)
    private TextView tvRightOperation;
    @BindView(id = R.id.fl_show_contacts)
    private FrameLayout flShowContacts;
    @BindView(id = R.id.et_search)
    private ClearEditText etSearchText;
    @BindView(id = R.id.hsv_horizontal_items_view)
    private HorizontalScrollView hsvHorizontalItemsView;
    @BindView(id = R.id.gv_select_result)
    private GridView gvSelectResult;
    @BindView(id = R.id.tv_list_title)
    private TextView tvListTitle;
    @BindView(id = R.id.lv_contacts)
    private ListView lvContacts;
    @BindView(id = R.id.tv_contacts_null)
    private TextView tvContactsNull;
    @BindView(id = R.id.v_select_result_divider)
    private View vSelectResultDivider;
    @BindView(id = R.id.v_sidebar)
    private Sidebar vSidebar;
    @BindView(id = R.id.tv_initial_dialog)
    private TextView tvInitialDialog;
    /**
     * Messages passed to selectOperationListener: FROM_SELECT when a contact row changes the
     * selection, FROM_SELECT_RESULT when an item in the result strip is removed.
     */
    public static final String MESSAGE_FROM_SELECT = "from_select";
    public static final String MESSAGE_FROM_SELECT_RESULT = "from_select_result";

    private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SelectContactAdapter selectContactAdapter;
    private SelectContactResultAdapter selectContactResultAdapter;
    /**
     * Stays null until the first data arrives; initWidget uses null as the sign that the server
     * list still needs loading.
     */
    private List<Contacts> contactsList = null;
    private List<Contacts> searchResultContactsList;
    private InputMethodManager imm;
    private SelectOperationListener selectOperationListener;
    private String title;
    private String createGroup="";
    /**
     * Sidebar index used only for the server source, with "我" before A–Z and "#" last for names
     * whose pinyin does not start with a letter.
     */
    private static String[] mLetterIndex = {"我", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};

    public static final String CREATE_GROUP = "create_group";
    /**
     * Maps each phone contact id to the single Contacts built for it, so a contact with several
     * phone rows shows up once; rebuilt on each completed query.
     */
    private Map<Integer, Contacts> contactIdMap = null;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_select_contact);

        // createGroup becomes null when the extra is missing, which replaces the "" default;
        // widgetClick compares it with TextUtils.equals, so null counts as not "true".
        title = getIntent().getStringExtra("TITLE");
        createGroup=getIntent().getStringExtra(CREATE_GROUP);
    }

    @Override
    public void initData() {
        super.initData();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The cache is static, so it is only created when absent and is not cleared here;
        // selections from an earlier screen carry over and show up as already selected.
        if (null == SelectContactConfig.tempSelectCache) {
            SelectContactConfig.tempSelectCache = new ArrayList<Contacts>();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        etSearchText.setOnEtFocusChangeListener(onFocusChangeListener);
        etSearchText.addTextChangedListener(textWatcher);
        etSearchText.setOnClearClickListener(onClearClick);
        // This helper reports to onSured in this class; createConfirmDialog relies on it, so it
        // must not be called before initWidget.
        mAlertDialogHelper = new AlertDialogHelper(this, this);

        //设置按钮默认值‘确定’
        tvRightOperation.setText(getString(R.string.sure));
        if (StringUtils.isEmpty(title)) {
            tvTitle.setText(getString(R.string.title_select_contact));
        } else {
            tvTitle.setText(title);
        }

        vSidebar.setTextView(tvInitialDialog);
        if (SelectContactConfig.DataSource.SERVER_CONTACT == SelectContactConfig.dataSource) {
            // For the phone source the sidebar keeps whatever index it has by default.
            vSidebar.setLetterIndex(mLetterIndex);
        }
        vSidebar.setOnTouchingLetterChangedListener(new Sidebar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used to find the section; -1
                // means no contact starts with it, and the list is left where it is.
                int position = selectContactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvContacts.setSelection(position);
                }
            }
        });

        //点击联系人item，实现单选or多选
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This handler only flips the row's checkbox; it changes neither tempSelectCache
                // nor the listener directly.
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_click_select);
                cb.setChecked(!cb.isChecked());
            }
        });

        //点击选择结果item，移除已选择的联系人
        gvSelectResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips a tap whose position no longer fits the cache, for
                // example after the cache has shrunk.
                if (position > -1 && position < SelectContactConfig.tempSelectCache.size()) {
                    SelectContactConfig.tempSelectCache.remove(position);
                }
                if (null != selectOperationListener) {
                    // Sending FROM_SELECT_RESULT makes the listener rebuild the strip and refresh
                    // the main list, so the removed contact's checkbox clears.
                    selectOperationListener.selectOperationCallBack(SelectContactActivity.MESSAGE_FROM_SELECT_RESULT);
                }
            }
        });

        switch (SelectContactConfig.dataSource) {
            case SelectContactConfig.DataSource.PHONE_CONTACTS://手机通讯录
                // The phone source never shows the result strip; in multi-select mode setAdapter
                // later sets a listener that only updates the confirm count.
                hsvHorizontalItemsView.setVisibility(View.GONE);
                vSelectResultDivider.setVisibility(View.GONE);
                tvListTitle.setVisibility(View.VISIBLE);
                selectOperationListener = null;
                // The query runs in the background and its result comes back through
                // MyAsyncQueryHandler.onQueryComplete, which calls setAdapter.
                asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver()); // 创建查询对象
                initQueryHandler();           //启动初始化查询
                break;

            case SelectContactConfig.DataSource.SERVER_CONTACT://我的地址簿
                tvListTitle.setVisibility(View.GONE);
                if (SelectContactConfig.SelectType.MULTI_SELECTS == SelectContactConfig.selectType) {
                    // The listener is created before the list loads because the adapters get it
                    // when they are built and keep it from then on.
                    selectOperationListener = new SelectOperationListener() {
                        @Override
                        public void selectOperationCallBack(String message) {
                            switch (message) {
                                case SelectContactActivity.MESSAGE_FROM_SELECT:// 由点击联系人触发
                                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                                        tvRightOperation.setText(String.format(getString(R.string.sure_count), SelectContactConfig.tempSelectCache.size()));
                                        hsvHorizontalItemsView.setVisibility(View.VISIBLE);
                                        vSelectResultDivider.setVisibility(View.VISIBLE);
                                        setSelectResultList(SelectContactConfig.tempSelectCache);
                                    } else {
                                        // Here the strip adapter is also emptied; the
                                        // FROM_SELECT_RESULT branch below leaves it as is and
                                        // refreshes the main list instead.
                                        tvRightOperation.setText(getString(R.string.sure));
                                        if (null != selectContactResultAdapter) {
                                            selectContactResultAdapter.clearItems();
                                        }
                                        hsvHorizontalItemsView.setVisibility(View.GONE);
                                        vSelectResultDivider.setVisibility(View.GONE);
                                    }
                                    break;

                                case SelectContactActivity.MESSAGE_FROM_SELECT_RESULT:// 由点击结果触发
                                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                                        tvRightOperation.setText(String.format(getString(R.string.sure_count), SelectContactConfig.tempSelectCache.size()));
                                        setSelectResultList(SelectContactConfig.tempSelectCache);
                                    } else {
                                        tvRightOperation.setText(getString(R.string.sure));
                                        hsvHorizontalItemsView.setVisibility(View.GONE);
                                        vSelectResultDivider.setVisibility(View.GONE);
                                    }
                                    // Redrawing the main list is needed so a contact removed from
                                    // the strip also shows as unchecked in the list.
                                    if (null != selectContactAdapter) {
                                        selectContactAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                        }
                    };

                    // Restores the strip and the count for selections carried over in the static
                    // cache, e.g. 3 cached contacts make the confirm button show the sure_count
                    // text with 3.
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        hsvHorizontalItemsView.setVisibility(View.VISIBLE);
                        vSelectResultDivider.setVisibility(View.VISIBLE);
                        setSelectResultList(SelectContactConfig.tempSelectCache);
                        tvRightOperation.setText(String.format(getString(R.string.sure_count), SelectContactConfig.tempSelectCache.size()));
                    } else {
                        hsvHorizontalItemsView.setVisibility(View.GONE);
                        vSelectResultDivider.setVisibility(View.GONE);
                        tvRightOperation.setText(getString(R.string.sure));
                    }
                } else {
                    hsvHorizontalItemsView.setVisibility(View.GONE);
                    vSelectResultDivider.setVisibility(View.GONE);
                    // In single-select mode no listener is passed to the adapters, so the count
                    // and strip never change.
                    selectOperationListener = null;
                }

                if (contactsList == null) {//加载列表
                    // With access control on, the request is built from the logged-in account's
                    // enterprise, org and user ids with type "1"; otherwise the presenter gets
                    // null params.
                    if (SelectContactConfig.isAccessControl){
                        ReqParamsGetAddressBook reqParams = new ReqParamsGetAddressBook(this);
                        AccountInfo accountInfo = YxbApplication.getAccountInfo();
                        reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
                        reqParams.setOrgId(accountInfo.getOrgId());
                        reqParams.setUserId(accountInfo.getId());
                        reqParams.setType("1");
                        mPresenter.getAddressBook(reqParams);
                    }else{
                        mPresenter.getAddressBook(null);

                    }

                }
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_search_un_focus://点击搜索栏
                rlSearchUnFocus.setVisibility(View.GONE);
                etSearchText.setVisibility(View.VISIBLE);
                // requireSearch repeats the visibility swap and also focuses the field, opens the
                // keyboard and sets the search action handler.
                requireSearch();
                break;

            case R.id.tv_left_operation://点击左侧按钮 '取消'
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.tv_right_operation://点击右侧按钮 '确定'
                // An empty cache never closes the screen; the user only gets a toast.
                if (SelectContactConfig.tempSelectCache.size() > 0) {
                    if (TextUtils.equals(createGroup,"true")) {
                        // When creating a group, the result is held back until a group name is
                        // entered; the entered text is returned as initGroupName next to the
                        // selected contacts.
                        new AlertDialogHelper(this, new ISimpleDialogEditSureListener() {
                            @Override
                            public void onSured(String text, String tag) {
                                Intent data = new Intent();
                                data.putExtra("SELECTED_CONTACTSES", SelectContactConfig.tempSelectCache);
                                data.putExtra("initGroupName", text);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }).buildeSimpleDialogEdit("请输入群名称", "匿名群", "确定", "取消", "qun");
                    } else {
                        // Without group creation the selected contacts are returned at once under
                        // SELECTED_CONTACTSES.
                        Intent data = new Intent();
                        data.putExtra("SELECTED_CONTACTSES", SelectContactConfig.tempSelectCache);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    UiUtil.showToast(this, getString(R.string.pmt_un_select_contact));
                }
                break;
        }
    }

    @Override
    public void updateUiContactsList(List<Contacts> contactses) {
        // Null or an empty list shows the empty view and leaves the adapter and contactsList as
        // they were.
        if (null != contactses && contactses.size() >= 1) {
            flShowContacts.setVisibility(View.VISIBLE);
            tvContactsNull.setVisibility(View.GONE);
            //排序
            contactsList = filledData(contactses);
            Collections.sort(contactsList, pinyinComparator);
            // The self entry is added after sorting so it stays at index 0 whatever the comparator
            // does; filledData has already removed the account from the fetched data, so it does
            // not show up twice.
            if (SelectContactConfig.DataSource.SERVER_CONTACT == SelectContactConfig.dataSource && SelectContactConfig.isShowSelf) {
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                if (null != accountInfo) {
                    Contacts cc = new Contacts();
                    cc.setId(accountInfo.getId());
                    cc.setUsersName(getString(R.string.text_select_me));
                    cc.setSortLetters(getString(R.string.text_select_me));
                    cc.setHeadImg(accountInfo.getHeadImg());
                    cc.setMobile(accountInfo.getMobile());
                    cc.setOrgName(accountInfo.getOrgName());
                    contactsList.add(0, cc);
                }
            }

            // The adapter is built once, with the cache and the listener as they are at that
            // moment; later loads only add items to it.
            if (null == selectContactAdapter) {
                selectContactAdapter = new SelectContactAdapter(this, SelectContactConfig.tempSelectCache, selectOperationListener);
                lvContacts.setAdapter(selectContactAdapter);
            }

            selectContactAdapter.addItems(contactsList);
        } else {
            flShowContacts.setVisibility(View.GONE);
            tvContactsNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the strip, sizes the grid to one column per selected contact and reuses a single
     * result adapter across calls.
     */
    public void setSelectResultList(ArrayList<Contacts> contactses) {
        hsvHorizontalItemsView.setVisibility(View.VISIBLE);
        vSelectResultDivider.setVisibility(View.VISIBLE);
        setGridView(contactses.size());
        if (null == selectContactResultAdapter) {
            selectContactResultAdapter = new SelectContactResultAdapter(this, selectOperationListener);
            gvSelectResult.setAdapter(selectContactResultAdapter);
        }

        selectContactResultAdapter.setItems(contactses);
    }

    /**
     * 设置GRIDVIEW
     */
    private void setGridView(int count) {
        // Example with a density of 2: itemWidth is 130 px and 4 dp is 8 px, so 3 items give (8 +
        // 130) * 3 + (3 - 2) = 415 px of grid width.
        int itemW = 65;
        int horizontalSpacing = 2;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //点击联系人结果的item宽度
        int itemWidth = DensityUtils.dip2px(this, itemW);
        //每个item额外加4dp的间距
        int gridviewWidth = ((DensityUtils.dip2px(this, 4) + itemWidth) * count) + (count - horizontalSpacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvSelectResult.setLayoutParams(params);
        gvSelectResult.setColumnWidth(itemWidth);
        gvSelectResult.setHorizontalSpacing(horizontalSpacing);
        gvSelectResult.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps the grid on a single row, which the HorizontalScrollView then
        // scrolls.
        gvSelectResult.setNumColumns(count);
    }

    @Override
    public void createConfirmDialog(String title, String msg, String action, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, msg, action, tag);
    }

    @Override
    public void notifyDataSetRefresh() {

    }

    @Override
    protected AddressBookPresenter createdPresenter() {
        // Stores the presenter in mPresenter and returns that same object.
        mPresenter = new AddressBookPresenter(this);
        return mPresenter;
    }

    /**
     * 为ListView填充数据
     */
    private List<Contacts> filledData(List<Contacts> date) {
        List<Contacts> mSortList = new ArrayList<Contacts>();
        for (int i = 0; i < date.size(); i++) {
            Contacts contacts = date.get(i);
            //过滤掉自己
            if (null != YxbApplication.getAccountInfo()
                    && contacts.getId().equals(YxbApplication.getAccountInfo().getId())) {
                continue;
            }

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(contacts.getUsersName());
            String sortString = "#";
            // Example: if the pinyin of a name is "zhangsan" the key is "Z"; a name whose pinyin
            // is empty or starts with a digit or symbol falls to "#".
            if (pinyin.length() > 0 ) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                contacts.setSortLetters(sortString.toUpperCase());
            } else {
                contacts.setSortLetters("#");
            }

            mSortList.add(contacts);
        }
        return mSortList;
    }
    @Override
    protected void onDestroy() {
        // Drops the listener and the loaded list; the static tempSelectCache is left for the
        // caller to read or clear.
        selectOperationListener = null;
        contactsList = null;
        super.onDestroy();
    }

    @Override
    public void onSured(String tag) {
        // Confirming the dialog hides the contact list and shows the empty view.
        flShowContacts.setVisibility(View.GONE);
        tvContactsNull.setVisibility(View.VISIBLE);
    }

    //=================================================================================

    /**
     * 处理查询的结果，查询在后台线程进行
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                //保存 contact id
                contactIdMap = new HashMap<Integer, Contacts>();
                List<Contacts> contacts = new ArrayList<>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Column indices follow the projection order in initQueryHandler: 1 name, 2
                    // number, 3 sort_key, 4 contact id, 5 photo id, 6 lookup key.
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    String company = "";

                    // A contact with several phone rows keeps only the number from its first row
                    // in sort_key order.
                    if (contactIdMap.containsKey(contactId)) {
                    } else {//如果列表中没有此人
                        Contacts temContacts = new Contacts();
                        temContacts.setId(String.valueOf(contactId));
                        temContacts.setUsersName(name);
                        temContacts.setMobile(number);
                        temContacts.setCompany(company);
                        contacts.add(temContacts);
                        contactIdMap.put(contactId, temContacts);
                    }
                }
                // If no rows arrived, setAdapter is not called, so the list and the empty view
                // stay as they were.
                if (contacts.size() > 0) {
                    setAdapter(contacts);
                }
            }
            // The cursor is closed here once reading is done.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    // 进行异步查询
    private void initQueryHandler() {
        //uri
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 查询的字段
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1,
                "sort_key", ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};

        String sortOrder = "sort_key COLLATE LOCALIZED asc"; // 排序
        // 开始查询
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, sortOrder);
    }

    //把添加的手机联系人放进缓存
    private void setAdapter(List<Contacts> groupTag) {
        //把添加的手机联系人放进缓存
        if (null != groupTag) {
            if (null == contactsList) {
                contactsList = new ArrayList<>();
            }
            // Appends rather than replaces, so each call adds to the list kept so far.
            contactsList.addAll(groupTag);
        }

        //选择后需要的 确定数目的显示逻辑
        if (SelectContactConfig.SelectType.MULTI_SELECTS == SelectContactConfig.selectType) {
            // This listener must be set before updateUiContactsList, because that call builds the
            // adapter with whatever listener is set at that point.
            selectOperationListener = new SelectOperationListener() {
                @Override
                public void selectOperationCallBack(String message) {
                    // Only FROM_SELECT is handled, because the phone source never shows the result
                    // strip that sends FROM_SELECT_RESULT.
                    if (MESSAGE_FROM_SELECT.equals(message)) {// 由点击联系人触发
                        if (SelectContactConfig.tempSelectCache.size() > 0) {
                            tvRightOperation.setText(String.format(getString(R.string.sure_count), SelectContactConfig.tempSelectCache.size()));
                        } else {
                            tvRightOperation.setText(getString(R.string.sure));
                        }
                    }
                }
            };

            if (SelectContactConfig.tempSelectCache.size() > 0) {
                tvRightOperation.setText(String.format(getString(R.string.sure_count), SelectContactConfig.tempSelectCache.size()));
            } else {
                tvRightOperation.setText(getString(R.string.sure));
            }
        } else {
            selectOperationListener = null;
        }

        //添加完毕后更新联系人列表
        updateUiContactsList(contactsList);
    }

    //=======================================搜索===========================================================

    private ClearEditText.OnEtFocusChangeListener onFocusChangeListener = new ClearEditText.OnEtFocusChangeListener() {
        @Override
        public void onEtFocusChange(View view, boolean hasFucus) {
            // The search field collapses back to the placeholder only when it loses focus while
            // empty; typed text keeps it open.
            if (view == etSearchText && !hasFucus && etSearchText.getText().toString().equals("")) {
                etSearchText.setVisibility(View.GONE);
                rlSearchUnFocus.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Swaps the placeholder for the edit field, focuses it, opens the keyboard and sets the search
     * action handler that runs searchContact.
     */
    private void requireSearch() {
        rlSearchUnFocus.setVisibility(View.GONE);
        etSearchText.setVisibility(View.VISIBLE);
        etSearchText.requestFocusFromTouch();
        // The InputMethodManager is fetched lazily here; the clear and text-watcher handlers use
        // this same field.
        if (null == imm) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        imm.showSoftInput(etSearchText, InputMethodManager.SHOW_IMPLICIT);
        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done and go all start a search; an empty field just drops focus, which
                // lets the focus listener collapse it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    if (etSearchText.getText().toString().equals("")) {
                        etSearchText.clearFocus();
                    } else {
                        searchContact(etSearchText.getText().toString());
                    }
                }
                // Runs for every editor action and returns true, so the action is always consumed.
                hideSoftInputFromWindow();
                return true;
            }
        });
    }

    private ClearEditText.OnClearClick onClearClick = new ClearEditText.OnClearClick() {
        @Override
        public void click() {
            // Clearing resets the list to the full contactsList with no highlight.
            etSearchText.clearFocus();
            if (null != getCurrentFocus()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (null != selectContactAdapter) {
                selectContactAdapter.updateListView(contactsList, null);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing does not filter live; only a change that leaves the text empty resets the
            // list, and filtering happens on the keyboard action.
            if (editable.toString().equals("")) {
                etSearchText.clearFocus();
                if (null != getCurrentFocus()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                if (null != selectContactAdapter) {
                    selectContactAdapter.updateListView(contactsList, null);
                }
            }
        }
    };

    /**
     * Filters contactsList into searchResultContactsList and shows the matches with the filter
     * string highlighted; before any data or adapter exists it does nothing.
     */
    private void searchContact(String filterStr) {
        if (null == selectContactAdapter || null == contactsList) {
            return;
        }
        List<String> highLightParts = null;
        if (TextUtils.isEmpty(filterStr)) {
            searchResultContactsList = contactsList;
        } else {
            if (null == searchResultContactsList) {
                searchResultContactsList = new ArrayList<Contacts>();
            }
            // The result list is reused between searches and cleared before each one.
            searchResultContactsList.clear();

            for (Contacts ct : contactsList) {
                String name = ct.getUsersName();
                String company = "";
                if (null != ct.getOrgName()) {
                    company = ct.getOrgName();
                }
                // A contact matches if the filter is a substring of its name or org name, a prefix
                // of either one's pinyin, or equal to either one's first letter; e.g. "li" matches
                // a name whose pinyin starts with "li". These checks are case-sensitive.
                if (name.contains(filterStr)
                        || company.contains(filterStr)
                        || characterParser.getSelling(name).startsWith(filterStr)
                        || characterParser.getSelling(company).startsWith(filterStr)
                        || CharacterParser.getFirstLetter(name).equals(filterStr)
                        || CharacterParser.getFirstLetter(company).equals(filterStr)) {
                    searchResultContactsList.add(ct);
                }
            }
            highLightParts = new ArrayList<>();
            highLightParts.add(filterStr);
        }
        // No matches shows a toast and falls back to the full list without highlighting, rather
        // than showing an empty list.
        if (searchResultContactsList.size() == 0) {
            UiUtil.showToast(this, getString(R.string.text_contacts_empty));
            selectContactAdapter.updateListView(contactsList, null);
        } else {
            selectContactAdapter.updateListView(searchResultContactsList, highLightParts);
        }
    }
}

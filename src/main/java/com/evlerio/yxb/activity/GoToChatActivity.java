/*
 * Shows the contacts returned by the presenter as a pinyin-sorted list with a letter sidebar, and
 * opens a one-to-one or group chat from it. initData asks the presenter for the address book, and
 * updateUiContactsList sets each contact's sort letter, sorts the list and binds the adapter. The
 * search bar filters the shared contactsList into a separate list. Each time either list is shown,
 * the item click listener is bound again so tapped positions match the rows on screen. Creating a
 * group first sets the static SelectContactConfig fields and opens SelectContactActivity. The
 * members picked into tempSelectCache are then used to create the group on a worker thread before
 * the group chat opens.
 */
package com.evlerio.yxb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.AddressBookAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.params.ReqParamsChatAddGroup;
import com.evlerio.yxb.iView.IViewGoToChat;
import com.evlerio.yxb.presenter.GoToChatPresenter;
import com.evlerio.yxb.util.CharacterParser;
import com.evlerio.yxb.util.PinyinComparator;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ClearEditText;
import com.evlerio.yxb.view.Sidebar;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 去聊天 Activity
 */
public class GoToChatActivity extends MVPBaseActivity<IViewGoToChat, GoToChatPresenter> implements IViewGoToChat {

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.et_search)
    private ClearEditText etSearch;
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvConfirm;
    @BindView(id = R.id.rl_search_un_focus, click = true)
    private RelativeLayout rlSearchUnFocus;
    @BindView(id = R.id.lv_contacts)
    private ListView lvContacts;
    @BindView(id = R.id.v_sidebar)
    private Sidebar vSidebar;
    @BindView(id = R.id.tv_initial_dialog)
    private TextView tvDialog;
    @BindView(id = R.id.tv_contacts_empty)
    private TextView tvContactsEmpty;
    @BindView(id = R.id.rl_create_discussion_group, click = true)
    private RelativeLayout rlCreateGroup;
    @BindView(id = R.id.rl_choice_discussion_group, click = true)
    private RelativeLayout rlChoiceGroup;


    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<Contacts> contactsList;
    private AddressBookAdapter adapter;
    private ProgressDialog progressDialog;

    /**
     * Request code for the contact picker; onActivityResult only handles a result that carries
     * this code.
     */
    private final int REQUEST_CODE_SELECT_CONTACTS = 1;
    /**
     * Holds the activity itself, so the anonymous listeners and worker-thread runnables can build
     * intents and toasts without qualified this.
     */
    private Context context;

    @Override
    protected GoToChatPresenter createdPresenter() {
        mPresenter = new GoToChatPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_go_to_chat);
    }

    @Override
    public void initData() {
        super.initData();
        context = this;
        mAlertDialogHelper = new AlertDialogHelper(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        contactsList = new ArrayList<>();
        // The argument is null; the contacts come back through updateUiContactsList.
        mPresenter.getAddressBook(null);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_go_to_chat);
        initSearchBar();
        vSidebar.setTextView(tvDialog);
        vSidebar.setOnTouchingLetterChangedListener(new Sidebar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                // The -1 check skips letters the adapter gives no position for, so the list only
                // jumps to letters that have a section.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvContacts.setSelection(position);
                }
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_create_discussion_group:
                // The picker settings are static fields, so they are set here before launch and
                // reset by restore() in onDestroy. tempSelectCache is cleared so selections from
                // an earlier pick don't leak in, because onActivityResult reads the group members
                // from it.
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = false;
                if (SelectContactConfig.tempSelectCache != null) {
                    SelectContactConfig.tempSelectCache.clear();
                }
                Intent intent = new Intent(context, SelectContactActivity.class);
                // The flag is passed as the string "true", not a boolean extra.
                intent.putExtra("create_group", "true");
                startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACTS);
                break;
            case R.id.rl_choice_discussion_group:
                Intent intent1 = new Intent(context, ChatGroupsActivity.class);
                startActivity(intent1);
                break;
            case R.id.imv_back:
                // The activity finishes first, then the soft keyboard is hidden.
                finish();
                hideSoftInputFromWindow();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The unread-count event is posted before teardown so subscribers can refresh their badge
        // when this screen closes.
        EventBus.getDefault().post(new Event("get_un_read_count", null));
        super.onDestroy();
        // Resets the static picker settings after super.onDestroy(), so later users of
        // SelectContactConfig start from defaults.
        SelectContactConfig.restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果返回码出错
        if (resultCode != RESULT_OK) {
            // RESULT_CANCELED shows a toast. Any other code that is not RESULT_OK returns
            // silently.
            if (resultCode==RESULT_CANCELED){
                Toast.makeText(context, R.string.cancel, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACTS:
                // data is only read on the RESULT_OK path; the early return above covers the
                // cancel and error codes.
                final String initGroupName = data.getStringExtra("initGroupName");
                // The dialog can't be dismissed by an outside touch. Both the success and the
                // failure runnable dismiss it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.Is_to_create_a_group_chat));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // createGroup is a blocking chat-service call, so it runs off the main thread. The
                // dialog, the toast and the navigation go back through runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        // Builds the member id array from each selected contact's Easemob user, in
                        // the same order as tempSelectCache.
                        final String[] groupMembersIds = new String[SelectContactConfig.tempSelectCache.size()];
                        for (int i = 0; i < groupMembersIds.length; i++) {
                            groupMembersIds[i] = SelectContactConfig.tempSelectCache.get(i).getEasemobUser();
                        }
                        try {
                            final EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                            // The same 200 limit is later sent to the server as a string in
                            // ReqParamsChatAddGroup.
                            option.maxUsers = 200;
                            String reason = getString(R.string.text_invite_join_group);
                            // The invite reason reads as current user id, then the invite text,
                            // then the chat-group text.
                            reason = EMClient.getInstance().getCurrentUser() + reason+getString(R.string.text_chat_group);
                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                            // The description is null; the name is the initGroupName returned by
                            // the picker.
                            final EMGroup group = EMClient.getInstance().groupManager().createGroup(initGroupName, null, groupMembersIds, reason, option);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    // Once the chat service has created the group, it is
                                    // registered through the presenter with name, members, owner
                                    // and limit. Then the group chat opens with the new group id
                                    // as userId.
                                    mPresenter.addGroup(new ReqParamsChatAddGroup(context, initGroupName, Arrays.asList(groupMembersIds), group.getOwner(), String.valueOf(option.maxUsers)));
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("chatType", ChatActivity.CHAT_TYPE_GROUP);
                                    bundle.putString("userId", group.getGroupId());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        } catch (final HyphenateException e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    // The failure toast appends the exception's localized message
                                    // to the fixed prefix.
                                    UiUtil.showToast(context, getString(R.string.Failed_to_create_groups) + e.getLocalizedMessage());
                                }
                            });
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchBar() {
        // The search field starts hidden behind a placeholder. Tapping the placeholder shows the
        // field, focuses it and forces the keyboard open. The listeners are installed again on
        // each tap, and each install replaces the previous one.
        rlSearchUnFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearchUnFocus.setVisibility(View.GONE);
                etSearch.setOnEtFocusChangeListener(new ClearEditText.OnEtFocusChangeListener() {
                    @Override
                    public void onEtFocusChange(View v, boolean hasFucus) {
                        // The field collapses back to the placeholder only when it loses focus
                        // while empty. Typed text keeps it open and keeps the filter.
                        if (!hasFucus && TextUtils.isEmpty(etSearch.getText())) {
                            etSearch.setVisibility(View.GONE);
                            rlSearchUnFocus.setVisibility(View.VISIBLE);
                            final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                        }
                    }
                });
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.requestFocusFromTouch();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                    }
                });
                etSearch.requestFocusFromTouch();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only GO, DONE and SEARCH run the filter. Every action still clears focus
                        // and returns true, so the event is consumed. With empty text, clearing
                        // focus collapses the bar through the focus listener above.
                        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            hideSoftInputFromWindow();
                            filterData(etSearch.getText().toString());
                        }
                        etSearch.clearFocus();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 更新联系人列表UI
     *
     * @param contactses
     */
    @Override
    public void updateUiContactsList(final List<Contacts> contactses) {
        //判断通讯录是否为空
        if (contactses != null && contactses.size() > 0) {
            lvContacts.setVisibility(View.VISIBLE);
            tvContactsEmpty.setVisibility(View.GONE);
            vSidebar.setVisibility(View.VISIBLE);
            // After the clear, contactsList points to the new list from filledData. Filtering
            // later reads from that list.
            contactsList.clear();
            List<Contacts> list = filledData(contactses);
            contactsList = list;
            // Sorting runs after filledData has set each contact's sort letter.
            Collections.sort(contactsList, pinyinComparator);
            // The adapter is created on the first non-empty result; later results only call
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new AddressBookAdapter(GoToChatActivity.this, contactsList);
                lvContacts.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The click listener gets the same list the adapter was built with, so position
            // indexes the visible row.
            setLvItemClickListener(contactsList);
        } else {
            lvContacts.setVisibility(View.GONE);
            tvContactsEmpty.setVisibility(View.VISIBLE);
            vSidebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void createConfirmDialog(final String title, final String content, final String positive, String tag) {
        // Delegates to the dialog helper created in initData; tag is passed through unchanged.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * 设置lvItem点击事件监听
     *
     * @param dataList
     */
    private void setLvItemClickListener(final List<Contacts> dataList) {
        // dataList is captured when the listener is set, so it must be the list currently shown.
        // Both updateUiContactsList and filterData rebind it for that reason.
        lvContacts.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick( AdapterView<?> parent,  View view, int position, long id) {
                Contacts contacts = dataList.get(position);
                // Tapping your own entry shows a toast and opens no chat.
                if (contacts.getEasemobUser().equals(EMClient.getInstance().getCurrentUser())) {
                    UiUtil.showToast(context, R.string.Cant_chat_with_yourself);
                } else {
                    Intent intent = new Intent(context, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    // A single chat is opened with the contact's Easemob user as userId and the
                    // display name as userName.
                    bundle.putInt("chatType", ChatActivity.CHAT_TYPE_SINGLE);
                    bundle.putString("userId", contacts.getEasemobUser());
                    bundle.putString("userName", contacts.getUsersName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<Contacts> filledData(List<Contacts> date) {
        // Changes the given Contacts objects in place, setting their names and sort letters. It
        // returns them in a new list in the same order.
        List<Contacts> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            Contacts contacts = date.get(i);
            //兼容没有设置姓名的联系人
            if (contacts.getUsersName().length() == 0) {
                // Contacts with an empty name get the literal "未知" (unknown), so the pinyin step
                // has text to convert.
                contacts.setUsersName("未知");
            }
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(contacts.getUsersName());
            // Takes the first character of the pinyin in upper case. For example, a pinyin of
            // "zhangsan" gives "Z", and a name starting with "1" gives "1", which fails [A-Z] and
            // is filed under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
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

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Contacts> filterDateList = new ArrayList<>();
        List<String> highLightParts = null;

        // Empty input shows the full list, and highLightParts stays null, so nothing is
        // highlighted.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = contactsList;
        } else {
            filterDateList.clear();
            for (Contacts contacts : contactsList) {
                String name = contacts.getUsersName();
                String orgName = contacts.getOrgName();
                // A contact matches if the filter occurs anywhere in the name or org name, if
                // their pinyin starts with it, or if getFirstLetter of either equals it. For
                // example, "zhang" matches a name whose pinyin is "zhangsan". The startsWith and
                // equals tests are case-sensitive.
                if (name.indexOf(filterStr) != -1 || orgName.indexOf(filterStr) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr) ||
                        characterParser.getSelling(orgName).startsWith(filterStr) ||
                        CharacterParser.getFirstLetter(name).equals(filterStr) ||
                        CharacterParser.getFirstLetter(orgName).equals(filterStr)) {
                    filterDateList.add(contacts);
                }
            }
            // The raw filter string is passed to the adapter as the only text to highlight.
            highLightParts = new ArrayList<>();
            highLightParts.add(filterStr);
        }
        //判断是否有搜索结果，并更新UI
        if (filterDateList.size() == 0) {
            lvContacts.setVisibility(View.GONE);
            tvContactsEmpty.setVisibility(View.VISIBLE);
            vSidebar.setVisibility(View.GONE);
        } else {
            lvContacts.setVisibility(View.VISIBLE);
            tvContactsEmpty.setVisibility(View.GONE);
            vSidebar.setVisibility(View.VISIBLE);
            //更新为过滤后的数据
            setLvItemClickListener(filterDateList);
        }
        // 通讯录为空时没有创建adapter
        if (adapter != null) {
            adapter.updateListView(filterDateList, highLightParts);
        }
    }
}

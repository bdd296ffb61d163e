/*
 * Shows a form for creating a new customer or editing an existing one, with company fields,
 * contact rows, sales-stage and customer-level pickers, an address picker, and import of contacts
 * from the phone. initData picks the mode: if the launching intent carries a "client" parcelable,
 * it creates edit and delete request objects; otherwise it creates an add request object.
 * initWidget depends on initData having already stored the intent and the row list. The row list,
 * the picker controllers and the request objects are shared by the click handlers, the result
 * callback and the presenter callbacks. submit runs its checks in a fixed order and hands the
 * filled request object to AddClientPresenter, which reports back through the IViewAddClient
 * methods below.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerInfoList;
import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.bean.SaleClueDetailBean;
import com.evlerio.yxb.bean.SaleStage;
import com.evlerio.yxb.iView.IViewAddClient;
import com.evlerio.yxb.params.ReqParamsAddClient;
import com.evlerio.yxb.params.ReqParamsDeleteCustomer;
import com.evlerio.yxb.params.ReqParamsEditCustomer;
import com.evlerio.yxb.presenter.AddClientPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Acts as the view half of the presenter pairing. It calls AddClientPresenter for stage and level
 * lists, clue details, save, edit and delete, and receives results through
 * initClientLevelAndSalesStageUI, fillForm, addSuccess, addFailed, deleteSuccess and deleteFail.
 */
public class AddClientActivity extends MVPBaseActivity<IViewAddClient, AddClientPresenter> implements IViewAddClient {

    /**
     * The two request codes let onActivityResult tell a contact picked in SelectContactActivity
     * apart from an address picked in LocationActivity.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1;
    private final int REQUEST_CODE_LOCATION = 2;
    @BindView(id = R.id.back70)
    private View back70;
    @BindView(id = R.id.editText_com_name)
    private EditText editTextComName;
    @BindView(id = R.id.et_com_tel)
    private EditText etComTel;
    @BindView(id = R.id.et_com_web_site)
    private EditText etComWebSite;
    @BindView(id = R.id.et_com_email)
    private EditText etComEmail;
    @BindView(id = R.id.et_tips)
    private EditText etTips;
    @BindView(click = true, id = R.id.tv_save)
    private TextView tvSave;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(click = true, id = R.id.tv_sales_stage_selected_option)
    private TextView tvSalesStageSelectedOption;
    @BindView(click = true, id = R.id.tv_client_level_selected_option)
    private TextView tvClientLevelSelectedOption;
    /**
     * Container that holds every inflated contact row after the first; rows are added to it and
     * removed from it in step with contactViews.
     */
    @BindView(id = R.id.ll_add_contact)
    private LinearLayout llAddContact;
    @BindView(id = R.id.ll_client_add_client)
    private LinearLayout llRoot;
    /**
     * The fixed first contact row from the layout; initWidget puts it at index 0 of contactViews
     * and it is never removed.
     */
    @BindView(id = R.id.rl_com_contacts_way)
    private RelativeLayout rlFirstContact;
    /**
     * Both picker controllers stay null until the presenter delivers a non-empty list, and
     * widgetClick shows a load-failure toast while they are null.
     */
    private PickerWindowController stageWindowController;
    private PickerWindowController levelWindowController;
    /**
     * Ordered list of contact rows: index 0 is rlFirstContact and the rest are inflated rows that
     * also sit in llAddContact. submit, addContactView and the row click listener all read it by
     * position.
     */
    private List<View> contactViews;
    @BindView(click = true, id = R.id.import_from_contact)
    private RelativeLayout importFromContact;
    @BindView(id = R.id.amtv_com_address)
    private EditText amtvComAddress;
    @BindView(click = true, id = R.id.imv_location)
    private ImageView imvLocation;
    /**
     * Launching intent, stored in initData and read again in initWidget for the "contacts" and
     * "client" extras.
     */
    private Intent intent;
    /**
     * The row that will receive the phone contact chosen in SelectContactActivity; it is set when
     * the import icon of that row is tapped.
     */
    private View currentViewToImport;
    private InputMethodManager imm;
    @BindView(click = true, id = R.id.btn_delete)
    private Button btnDelete;
    /**
     * When both clue ids are non-empty, initWidget asks the presenter for the clue detail, which
     * arrives in fillForm.
     */
    private String saleClueId;
    private String followUpId;
    /**
     * initData creates either the add object or the edit and delete pair. The null checks on these
     * fields decide the mode in submit, openLocationActiviy, the picker callbacks and
     * onActivityResult.
     */
    private ReqParamsAddClient reqParamsAddClient;
    private ReqParamsEditCustomer reqParamsEditCustomer;
    private ReqParamsDeleteCustomer reqParamsDeleteCustomer;
    /**
     * A company name must be one or more of: ASCII digits and letters, ASCII round and square
     * brackets, the fullwidth brackets 【】 and （）, and CJK ideographs. For example "Acme(Shanghai)"
     * matches, but "Acme Inc." fails because of the space and the dot.
     */
    private String comValid = "^[0-9a-zA-Z\\(\\)\\[\\]【】（）\\u4E00-\\u9FA5]+$";
    /**
     * Same set as comValid but without any brackets. It is used for contact names and positions,
     * so "Sales Manager" fails because of the space.
     */
    private String contactName = "^[0-9a-zA-Z\\u4E00-\\u9FA5]+$";

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_add_client);
    }

    @Override
    public void initData() {
        // The presenter call for levels and stages needs the presenter from the base class; the
        // lists come back through initClientLevelAndSalesStageUI.
        super.initData();
        contactViews = new ArrayList<View>();
        mPresenter.getClientLevelAndSalesStage();
        intent = getIntent();
        saleClueId = intent.getStringExtra("SALE_CLUE_ID");
        followUpId = intent.getStringExtra("FOLLOW_UP_ID");
        // Only edit mode gets a delete request object, and only the edit branch of initWidget
        // makes the delete button visible, so the delete dialog is reachable only in edit mode.
        if (intent.getParcelableExtra("client") != null) {
            //客户编辑
            reqParamsEditCustomer = new ReqParamsEditCustomer(this);
            reqParamsDeleteCustomer = new ReqParamsDeleteCustomer(this);
        } else {
            //新建客户
            reqParamsAddClient = new ReqParamsAddClient(this);
        }
    }

    @Override
    protected AddClientPresenter createdPresenter() {
        return new AddClientPresenter(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The same Util.validNumber call is applied to the first contact's phone field when an
        // existing customer is loaded.
        Util.validNumber(this, etComTel);
        // Seeds the list only while it is empty, so rlFirstContact is added once. The first row
        // gets an import listener but no delete listener, which keeps it permanently on screen.
        if (contactViews != null && contactViews.isEmpty()) {
            contactViews.add(rlFirstContact);
            rlFirstContact.findViewById(R.id.imv_import).setOnClickListener(contactViewClickListener);
        }
        // A non-empty "contacts" extra takes precedence: the else-if means that when both extras
        // are present, the "client" customer fields are not copied into the form.
        ArrayList<CustomerContactVo> contactVos = intent.getParcelableArrayListExtra("contacts");
        CustomerInfoList customerInfoList = intent.getParcelableExtra("client");
        // The size()==1 guard fills rows only while the first row is the only one, so a second
        // call cannot append duplicate rows.
        if (contactVos != null && !contactVos.isEmpty() && contactViews.size() == 1) {
            for (int i = 0; i < contactVos.size(); i++) {
                //第一个联系人
                if (i == 0) {
                    // The first contact goes into the fixed row only when both its name and its
                    // phone are still empty, so values already typed there are kept.
                    if (((EditText) rlFirstContact.findViewById(R.id.editText_contact)).getText().toString().equals("") &&
                            ((EditText) rlFirstContact.findViewById(R.id.editText_contact_tele_num)).getText().toString().equals("")) {
                        ((EditText) rlFirstContact.findViewById(R.id.editText_contact)).setText(contactVos.get(i).getName());
                        ((EditText) rlFirstContact.findViewById(R.id.editText_contact_tele_num)).setText(contactVos.get(i).getTel());
                        ((EditText) rlFirstContact.findViewById(R.id.editText_contact_position)).setText(contactVos.get(i).getPosition());
                    }
                } else {
                    // Every later contact gets a freshly inflated row with delete and import wired
                    // to the shared listener, added to both contactViews and llAddContact. The
                    // five-row cap in addContactView is not applied here.
                    View rl_contact = getLayoutInflater().inflate(R.layout.v_contact_add, null);
                    ((EditText) rl_contact.findViewById(R.id.editText_contact)).setText(contactVos.get(i).getName());
                    ((EditText) rl_contact.findViewById(R.id.editText_contact_tele_num)).setText(contactVos.get(i).getTel());
                    ((EditText) rl_contact.findViewById(R.id.editText_contact_position)).setText(contactVos.get(i).getPosition());
                    rl_contact.findViewById(R.id.tv_contact_delete).setOnClickListener(contactViewClickListener);
                    rl_contact.findViewById(R.id.imv_import).setOnClickListener(contactViewClickListener);
                    contactViews.add(rl_contact);
                    llAddContact.addView(rl_contact);
                }
                // Company name comes from the first contact whose comName is non-empty and only
                // while the field is empty. For contacts A (no company), B ("X") and C ("Y"), the
                // field ends as "X".
                if (contactVos.get(i).getComName() != null && !contactVos.get(i).getComName().equals("")) {
                    if (editTextComName.getText().toString().equals(""))
                        editTextComName.setText(contactVos.get(i).getComName());
                }
            }
        } else if (customerInfoList != null) {
            //编辑客户
            tvMiddle.setText(getString(R.string.text_title_client_edit));
            // In edit mode the delete request gets the customer id plus the current account's id
            // and real name as the acting user.
            reqParamsDeleteCustomer.setId(customerInfoList.getId());
            AccountInfo accountInfo = YxbApplication.getAccountInfo();
            reqParamsDeleteCustomer.setUserId(accountInfo.getId());
            reqParamsDeleteCustomer.setUserName(accountInfo.getRealName());
            // Every field of the loaded customer is copied into the edit request, so fields the
            // form does not show, such as source, share status and creator, are sent back
            // unchanged. The current account is recorded as the updater.
            reqParamsEditCustomer.setUpdateUserId(accountInfo.getId());
            reqParamsEditCustomer.setUpdateUser(accountInfo.getRealName());
            reqParamsEditCustomer.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParamsEditCustomer.setSource(customerInfoList.getSource());
            reqParamsEditCustomer.setName(customerInfoList.getName());
            reqParamsEditCustomer.setAddress(customerInfoList.getAddress());
            reqParamsEditCustomer.setSaleStageId(customerInfoList.getSaleStageId());
            reqParamsEditCustomer.setCustomerLevelId(customerInfoList.getCustomerLevelId());
            reqParamsEditCustomer.setEmail(customerInfoList.getEmail());
            reqParamsEditCustomer.setUrl(customerInfoList.getUrl());
            reqParamsEditCustomer.setTel(customerInfoList.getTel());
            reqParamsEditCustomer.setLongitude(customerInfoList.getLongitude());
            reqParamsEditCustomer.setLatitude(customerInfoList.getLatitude());
            reqParamsEditCustomer.setRemark(customerInfoList.getRemark());
            reqParamsEditCustomer.setId(customerInfoList.getId());
            reqParamsEditCustomer.setShareStatus(customerInfoList.getShareStatus());
            reqParamsEditCustomer.setCreateUser(customerInfoList.getCreateUser());
            reqParamsEditCustomer.setCustomerLevelName(customerInfoList.getCustomerLevelName());
            reqParamsEditCustomer.setSaleStagename(customerInfoList.getSaleStageName());
            // This contact list is replaced in submit by one rebuilt from the rows on screen.
            reqParamsEditCustomer.setCustomerContactVoList(customerInfoList.getCustomerContact());
            List<CustomerContactVo> contactList = customerInfoList.getCustomerContact();
            // The rows are filled by the same first-row and extra-row rules as the "contacts"
            // prefill above, including the size()==1 guard.
            if (contactList != null && !contactList.isEmpty() && contactViews.size() == 1) {
                for (int i = 0; i < contactList.size(); i++) {
                    //第一个联系人
                    if (i == 0) {
                        if (((EditText) rlFirstContact.findViewById(R.id.editText_contact)).getText().toString().equals("") && ((EditText) rlFirstContact.findViewById(R.id.editText_contact_tele_num)).getText().toString().equals("")) {
                            EditText viewById = (EditText) rlFirstContact.findViewById(R.id.editText_contact_tele_num);
                            ((EditText) rlFirstContact.findViewById(R.id.editText_contact)).setText(contactList.get(i).getName());
                            viewById.setText(contactList.get(i).getTel());
                            Util.validNumber(this, viewById);
                            ((EditText) rlFirstContact.findViewById(R.id.editText_contact_position)).setText(contactList.get(i).getPosition());
                        }
                    } else {

                        View rl_contact = getLayoutInflater().inflate(R.layout.v_contact_add, null);
                        ((EditText) rl_contact.findViewById(R.id.editText_contact)).setText(contactList.get(i).getName());
                        ((EditText) rl_contact.findViewById(R.id.editText_contact_tele_num)).setText(contactList.get(i).getTel());
                        ((EditText) rl_contact.findViewById(R.id.editText_contact_position)).setText(contactList.get(i).getPosition());
                        rl_contact.findViewById(R.id.tv_contact_delete).setOnClickListener(contactViewClickListener);
                        rl_contact.findViewById(R.id.imv_import).setOnClickListener(contactViewClickListener);
                        contactViews.add(rl_contact);
                        llAddContact.addView(rl_contact);
                    }
                }
            }

            // The visible fields are filled from the edit request rather than from the customer
            // object. Stage and level texts are drawn in the main colour, as they are after a
            // picker selection.
            editTextComName.setText(reqParamsEditCustomer.getName());
            tvSalesStageSelectedOption.setTextColor(getColorById(R.color.c_main));
            tvSalesStageSelectedOption.setText(reqParamsEditCustomer.getSaleStagename());
            tvClientLevelSelectedOption.setTextColor(getColorById(R.color.c_main));
            tvClientLevelSelectedOption.setText(reqParamsEditCustomer.getCustomerLevelName());
            etComEmail.setText(reqParamsEditCustomer.getEmail());
            etComTel.setText(reqParamsEditCustomer.getTel());
            etComWebSite.setText(reqParamsEditCustomer.getUrl());
            etTips.setText(reqParamsEditCustomer.getRemark());
            amtvComAddress.setText(reqParamsEditCustomer.getAddress());
            btnDelete.setVisibility(View.VISIBLE);
            //把光标移到最后
            editTextComName.setSelection(editTextComName.getText().length());
            // Focus goes to the company name with the cursor placed after the existing text.
            editTextComName.requestFocus();

        }
        // Runs in both modes; fillForm later overwrites the form with clue data.
        if (!StringUtils.isEmpty(saleClueId) && !StringUtils.isEmpty(followUpId)) {
            mPresenter.getClueDetail(saleClueId, followUpId);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Adds an empty contact row, subject to the limit and completeness checks in
            // addContactView.
            case R.id.import_from_contact:
                addContactView();

                break;

            // The soft keyboard is hidden before a picker opens. back70 stays visible while the
            // picker is shown, and the controller's onDismiss hides it again.
            case R.id.tv_sales_stage_selected_option:
                hideSoftInputFromWindow();
                if (stageWindowController == null) {
                    UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
                } else {
                    stageWindowController.showWindow(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    back70.setVisibility(View.VISIBLE);
                }
                break;

            // Works the same way as the stage picker, but uses the level controller.
            case R.id.tv_client_level_selected_option:
                hideSoftInputFromWindow();
                if (levelWindowController == null) {
                    UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
                } else {
                    levelWindowController.showWindow(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    back70.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.imv_location:
                openLocationActiviy();
                break;
            // Deletion happens only when the user confirms the dialog. The presenter's result
            // comes back through deleteSuccess or deleteFail.
            case R.id.btn_delete:
                AlertDialogHelper dialogHelper = new AlertDialogHelper(this, new ISimpleDialogSureListener() {
                    @Override
                    public void onSured(String tag) {
                        mPresenter.deleteCustomer(reqParamsDeleteCustomer);
                    }
                });
                dialogHelper.buildeSimpleDialog("提示", "确定要删除客户？", "确定", "取消", "");
                break;
            // Closing with RESULT_CANCELED tells the caller that nothing was saved.
            case R.id.rl_back:
                hideSoftInputFromWindow();
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_save:
                hideSoftInputFromWindow();
                submit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Passes the address typed so far and the stored coordinates to LocationActivity. It also
     * writes the typed address into whichever request object the mode uses.
     */
    private void openLocationActiviy() {
        Intent intent = new Intent(this, LocationActivity.class);
        if (reqParamsAddClient != null) {
            LocationBean locationBean = new LocationBean();
            reqParamsAddClient.setAddress(amtvComAddress.getText().toString());
            locationBean.setAddress(reqParamsAddClient.getAddress());
            // An empty coordinate string becomes "0" before parsing, so a new customer with no
            // pick yet is sent as 0.0/0.0. A stored "31.23" is parsed to 31.23.
            locationBean.setLatitude(Double.valueOf(StringUtils.isEmpty(reqParamsAddClient.getLatitude()) ? "0"
                    : reqParamsAddClient.getLatitude()));
            locationBean.setLongitude(Double.valueOf(StringUtils.isEmpty(reqParamsAddClient.getLongitude()) ? "0"
                    : reqParamsAddClient.getLongitude()));
            intent.putExtra("location", locationBean);
        } else {
            // Edit branch; it runs whenever there is no add request object.
            LocationBean locationBean = new LocationBean();
            reqParamsEditCustomer.setAddress(amtvComAddress.getText().toString());
            locationBean.setAddress(reqParamsEditCustomer.getAddress());
            locationBean.setLatitude(Double.valueOf(StringUtils.isEmpty(reqParamsEditCustomer.getLatitude()) ? "0"
                    : reqParamsEditCustomer.getLatitude()));
            locationBean.setLongitude(Double.valueOf(StringUtils.isEmpty(reqParamsEditCustomer.getLongitude()) ? "0"
                    : reqParamsEditCustomer.getLongitude()));
            intent.putExtra("location", locationBean);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    /**
     * Every contact row uses this listener for both its delete and import icons. It finds the row
     * by comparing the clicked view with each row's child views.
     */
    NoDoubleClickListener contactViewClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Starts at index 1 because the first row has no delete listener. remove(int) drops
            // the row at that position, keeping contactViews matched to the rows in llAddContact.
            for (int i = 1; i < contactViews.size(); i++) {
                if (v == contactViews.get(i).findViewById(R.id.tv_contact_delete)) {
                    llAddContact.removeView(contactViews.get(i));
                    contactViews.remove(i);
                    return;
                }
            }
            // Includes index 0, so the fixed first row can also import a contact.
            for (int i = 0; i < contactViews.size(); i++) {
                if (v == contactViews.get(i).findViewById(R.id.imv_import)) {
                    // Sets the static SelectContactConfig to the phone contact source and single
                    // selection before launching. currentViewToImport is assigned in the same
                    // click, before any result can arrive.
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.PHONE_CONTACTS;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                    Intent intent = new Intent(AddClientActivity.this, SelectContactActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT);
                    currentViewToImport = contactViews.get(i);
                    return;
                }
            }
        }
    };

    /**
     * Appends an empty contact row with delete and import wired, then moves focus to its name
     * field.
     */
    private void addContactView() {
        // The cap counts the fixed first row, so at most four extra rows can be added by hand.
        if (contactViews.size() >= 5) {
            UiUtil.showToast(this, getString(R.string.toast_contact_limit));
            return;
        }

        // The last row must have a trimmed name and phone before another is added. Focus goes to
        // the name if it is empty, and otherwise to the phone.
        if (!contactViews.isEmpty()) {
            View lastContact = contactViews.get(contactViews.size() - 1);
            EditText v_contact = (EditText) lastContact.findViewById(R.id.editText_contact);
            String contact = v_contact.getText().toString().trim();
            EditText v_tel = (EditText) lastContact.findViewById(R.id.editText_contact_tele_num);
            String tel = v_tel.getText().toString().trim();
            if (contact.equals("") || tel.equals("")) {
                UiUtil.showToast(this, getString(R.string.toast_contact_request));
                if (contact.trim().equals("")) {
                    v_contact.requestFocusFromTouch();
                } else if (tel.trim().equals("")) {
                    v_tel.requestFocusFromTouch();
                }
                return;
            }
        }
        //add view
        View rl_contact = getLayoutInflater().inflate(R.layout.v_contact_add, null);
        // A new row is added to contactViews and llAddContact together, so positions in the two
        // stay aligned for the delete loop.
        rl_contact.findViewById(R.id.tv_contact_delete).setOnClickListener(contactViewClickListener);
        rl_contact.findViewById(R.id.imv_import).setOnClickListener(contactViewClickListener);
        contactViews.add(rl_contact);
        llAddContact.addView(rl_contact);
        rl_contact.findViewById(R.id.editText_contact).requestFocusFromTouch();
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast and, for
     * most checks, focus on the field. Only when every check passes is the request object filled
     * and sent to the presenter.
     */
    private void submit() {
        String comName = editTextComName.getText().toString();
        String webSite = etComWebSite.getText().toString();
        String comEmail = etComEmail.getText().toString();
        String address = amtvComAddress.getText().toString();
        // Email is optional, but if present it must pass StringUtils.isEmail.
        if (!comEmail.equals("")) {
            if (!StringUtils.isEmail(comEmail)) {
                UiUtil.showToast(this, getString(R.string.toast_right_email_request));
                etComEmail.requestFocusFromTouch();
                return;
            }
        }
        // Company name is checked untrimmed, so a name with a leading space fails the comValid
        // pattern.
        if (comName.equals("")) {
            UiUtil.showToast(this, getString(R.string.toast_company_name_request));
            editTextComName.requestFocusFromTouch();
            return;
        }
        if (!comName.matches(comValid)) {
            UiUtil.showToast(this, getString(R.string.toast_right_company_name_request));
            return;
        }
        // Checks each row in display order. Position is optional, but if filled it must match
        // contactName and be at most 20 characters. Name and phone are required, the name must
        // match contactName, and the phone must pass Util.isPhone or Util.isTel.
        if (!contactViews.isEmpty()) {
            for (View v : contactViews) {
                EditText v_contact = (EditText) v.findViewById(R.id.editText_contact);
                String contact = v_contact.getText().toString().trim();
                EditText v_tel = (EditText) v.findViewById(R.id.editText_contact_tele_num);
                String tel = v_tel.getText().toString().trim();
                EditText et_position = (EditText) v.findViewById(R.id.editText_contact_position);
                // A position longer than 20 characters is rejected even when every character is
                // allowed by the pattern.
                if (!et_position.getText().toString().trim().equals("")) {
                    String positon = et_position.getText().toString();
                    if (!(positon.matches(contactName)) || positon.length() > 20) {
                        UiUtil.showToast(this, getString(R.string.toast_right_contacts_position));
                        et_position.requestFocusFromTouch();
                        return;
                    }
                }
                // Name and phone are trimmed for these checks, but the untrimmed text is what gets
                // sent.
                if (contact.equals("") || tel.equals("")) {
                    UiUtil.showToast(this, getString(R.string.toast_contact_info_finish));
                    v_contact.requestFocusFromTouch();
                    return;
                }
                if (contact.trim().equals("")) {
                    UiUtil.showToast(this, getString(R.string.toast_contact_info_finish));
                    v_contact.requestFocusFromTouch();
                    return;
                } else if (!contact.matches(contactName)) {
                    UiUtil.showToast(this, getString(R.string.toast_right_contacts_info));
                    v_contact.requestFocusFromTouch();
                    return;
                } else if (!Util.isPhone(tel) && !Util.isTel(tel)) {
                    v_tel.requestFocusFromTouch();
                    UiUtil.showToast(this, getString(R.string.toast_right_phone_or_tel_number));
                    return;

                }
            }
        }
        // The company phone is optional; when filled, it must pass either Util.isTel or
        // Util.isPhone.
        String tel = etComTel.getText().toString();
        if (!tel.trim().equals("") && !Util.isTel(tel) && !Util.isPhone(tel)) {
            etComTel.requestFocusFromTouch();
            UiUtil.showToast(this, getString(R.string.toast_right_telephone_number));
            return;
        }
        // Stage and level ids are set only by the pickers, or copied from the loaded customer or
        // clue, so an untouched form in add mode stops here.
        if (reqParamsEditCustomer != null) {
            if (reqParamsEditCustomer.getSaleStageId() == null || reqParamsEditCustomer.getSaleStageId().equals("")) {
                UiUtil.showToast(this, getString(R.string.toast_sale_stage_request));
                return;
            }
            if (reqParamsEditCustomer.getCustomerLevelId() == null || reqParamsEditCustomer.getCustomerLevelId().equals("")) {
                UiUtil.showToast(this, getString(R.string.toast_client_level_request));
                return;
            }
        } else if (reqParamsAddClient != null) {
            if (reqParamsAddClient.getSaleStageId() == null || reqParamsAddClient.getSaleStageId().equals("")) {
                UiUtil.showToast(this, getString(R.string.toast_sale_stage_request));
                return;
            }
            if (reqParamsAddClient.getCustomerLevelId() == null || reqParamsAddClient.getCustomerLevelId().equals("")) {
                UiUtil.showToast(this, getString(R.string.toast_client_level_request));
                return;
            }
        }
        // Website is optional; when filled, it must pass Util.isWeb.
        if (!etComWebSite.getText().toString().equals("")) {
            if (!Util.isWeb(etComWebSite.getText().toString())) {
                UiUtil.showToast(this, getString(R.string.toast_web_site));
                etComWebSite.requestFocusFromTouch();
                return;
            }
        }

        // Rebuilds the contact list from the rows on screen, in order. This replaces any list
        // copied earlier from the customer or the clue.
        List<CustomerContactVo> customerContactVoList = new ArrayList<CustomerContactVo>();
        for (View v : contactViews) {
            CustomerContactVo customerContactVo = new CustomerContactVo();
            EditText v_contact = (EditText) v.findViewById(R.id.editText_contact);
            customerContactVo.setName(v_contact.getText().toString());
            EditText v_tel = (EditText) v.findViewById(R.id.editText_contact_tele_num);
            customerContactVo.setTel(v_tel.getText().toString());
            EditText v_position = (EditText) v.findViewById(R.id.editText_contact_position);
            customerContactVo.setPosition(v_position.getText().toString());
            customerContactVoList.add(customerContactVo);
        }
        // The add path is chosen whenever an add request object exists, including one created by
        // fillForm. Otherwise the edit request is sent.
        if (reqParamsAddClient != null) {
            reqParamsAddClient.setTel(tel);
            reqParamsAddClient.setName(comName);
            reqParamsAddClient.setUrl(webSite);
            reqParamsAddClient.setEmail(comEmail);
            reqParamsAddClient.setRemark(etTips.getText().toString());
            reqParamsAddClient.setCustomerContactVoList(customerContactVoList);
            reqParamsAddClient.setAddress(address);
            mPresenter.saveNewClient(reqParamsAddClient);
        } else {
            // Fields set earlier from the loaded customer, such as id, source and the coordinates,
            // stay as they were. Only the form fields are overwritten.
            reqParamsEditCustomer.setTel(tel);
            reqParamsEditCustomer.setName(comName);
            reqParamsEditCustomer.setUrl(webSite);
            reqParamsEditCustomer.setEmail(comEmail);
            reqParamsEditCustomer.setRemark(etTips.getText().toString());
            reqParamsEditCustomer.setCustomerContactVoList(customerContactVoList);
            reqParamsEditCustomer.setAddress(address);
            mPresenter.editCustomer(reqParamsEditCustomer);
        }
    }

    /**
     * Routes child-activity results by request code: a selected contact fills the remembered row,
     * and a picked location fills the address and coordinates.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CONTACT) {
            if (RESULT_OK == resultCode) {
                // Each selected contact is written into the same row in turn, so if several come
                // back, the last one's values remain. The position is overwritten only when the
                // contact has one.
                ArrayList<Contacts> contactVos = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                if (contactVos.size() > 0) {
                    for (Contacts c : contactVos) {
                        ((TextView) currentViewToImport.findViewById(R.id.editText_contact)).setText(c.getUsersName());
                        ((TextView) currentViewToImport.findViewById(R.id.editText_contact_tele_num)).setText(c.getMobile());
                        if (c.getPositionName() != null && !c.getPositionName().equals("")) {
                            ((TextView) currentViewToImport.findViewById(R.id.editText_contact_position)).setText(c.getPositionName());
                        }
                    }
                    // The company name is taken from the first selected contact, and only while
                    // the company field is still empty.
                    if (contactVos.get(0).getCompany() != null && !contactVos.get(0).getCompany().equals("")) {
                        if (editTextComName.getText().toString().equals(""))
                            editTextComName.setText(contactVos.get(0).getCompany());
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                UiUtil.showToast(this, getString(R.string.cancel));
            }
        } else if (requestCode == REQUEST_CODE_LOCATION) {
            if (resultCode == RESULT_OK) {
                // Reads the picked location under the "Location" key. It fills the address field
                // and puts the cursor after the text.
                LocationBean locationBean = (LocationBean) data.getParcelableExtra("Location");
                amtvComAddress.setText(locationBean.getAddress());
                //把光标移到最后
                amtvComAddress.setSelection(amtvComAddress.getText().length());
                // The coordinates are stored as strings, so latitude 31.23 becomes "31.23" and is
                // parsed back in openLocationActiviy on the next launch.
                if (reqParamsAddClient != null) {
                    reqParamsAddClient.setAddress(locationBean.getAddress());
                    reqParamsAddClient.setLatitude(String.valueOf(locationBean.getLatitude()));
                    reqParamsAddClient.setLongitude(String.valueOf(locationBean.getLongitude()));
                } else {
                    reqParamsEditCustomer.setAddress(locationBean.getAddress());
                    reqParamsEditCustomer.setLatitude(String.valueOf(locationBean.getLatitude()));
                    reqParamsEditCustomer.setLongitude(String.valueOf(locationBean.getLongitude()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and nulls the static selection cache on SelectContactConfig, so the selection
        // held there does not live beyond this screen.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
            SelectContactConfig.tempSelectCache = null;
        }
    }

    @Override
    public void showErrorDialog(String msg) {

    }

    /**
     * true shows the round progress dialog and false dismisses it.
     */
    @Override
    public void showLoadingDialog(boolean flag) {
        if (flag) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    /**
     * Turns the level and stage lists into picker entries (id plus display name) and builds each
     * picker controller once.
     */
    @Override
    public void initClientLevelAndSalesStageUI(List<CustomerLevel> customerLevels, List<SaleStage> saleStages) {
        List<PickerViewData> levelList = new ArrayList<PickerViewData>();
        for (CustomerLevel cls : customerLevels) {
            PickerViewData ld = new PickerViewData();
            ld.setId(cls.getId());
            ld.setText(cls.getName());
            levelList.add(ld);
        }
        // An empty list leaves the controller null, so tapping that field shows the load-failure
        // toast. A later call does not rebuild a controller that already exists.
        if (levelList.size() > 0 && levelWindowController == null) {
            levelWindowController = new PickerWindowController(this, levelList) {
                @Override
                public void onDismiss() {
                    back70.setVisibility(View.GONE);
                }
            };
            // A confirmed choice shows the name and stores only its id, in the add request if one
            // exists and otherwise in the edit request; submit checks this id.
            levelWindowController.setOnclicker(new PickerWindowController.OnClicker() {
                @Override
                public void onSubmit(PickerViewData data) {
                    tvClientLevelSelectedOption.setText(data.getText());
                    tvClientLevelSelectedOption.setTextColor(getColorById(R.color.c_main));
                    if (reqParamsAddClient != null) {
                        reqParamsAddClient.setCustomerLevelId(data.getId());
                    } else {
                        reqParamsEditCustomer.setCustomerLevelId(data.getId());
                    }
                    levelWindowController.dissmiss();
                }

                @Override
                public void onCancel() {
                    levelWindowController.dissmiss();
                }
            });
        }

        // Stage entries are built the same way as level entries, keeping each server id next to
        // its display name.
        List<PickerViewData> stageList = new ArrayList<PickerViewData>();
        for (SaleStage cls : saleStages) {
            PickerViewData sd = new PickerViewData();
            sd.setId(cls.getId());
            sd.setText(cls.getName());
            stageList.add(sd);
        }

        // Built under the same rules as the level controller: only for a non-empty list and only
        // once.
        if (stageList.size() > 0 && stageWindowController == null) {
            stageWindowController = new PickerWindowController(this, stageList) {
                @Override
                public void onDismiss() {
                    back70.setVisibility(View.GONE);
                }
            };

            // A confirmed stage choice shows its name and stores its id in the request object for
            // the current mode.
            stageWindowController.setOnclicker(new PickerWindowController.OnClicker() {
                @Override
                public void onSubmit(PickerViewData data) {
                    tvSalesStageSelectedOption.setText(data.getText());
                    tvSalesStageSelectedOption.setTextColor(getColorById(R.color.c_main));
                    if (reqParamsAddClient != null) {
                        reqParamsAddClient.setSaleStageId(data.getId());
                    } else {
                        reqParamsEditCustomer.setSaleStageId(data.getId());
                    }
                    stageWindowController.dissmiss();
                }

                @Override
                public void onCancel() {
                    stageWindowController.dissmiss();
                }
            });
        }
    }

    /**
     * RESULT_OK tells the caller that the save went through, then the screen closes.
     */
    @Override
    public void addSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The screen closes with RESULT_CANCELED, and the failure message is not shown here.
     */
    @Override
    public void addFailed(String msg) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows a confirmation toast and returns RESULT_OK so the caller sees the deletion.
     */
    @Override
    public void deleteSuccess() {
        UiUtil.showToast(this, "删除成功！");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The screen stays open and shows the presenter's message.
     */
    @Override
    public void deleteFail(String msg) {
        UiUtil.showToast(this, msg);
    }

    /**
     * Fills the form from a sales clue fetched by the presenter. Because it ensures an add request
     * object exists, submit then takes the add path.
     */
    @Override
    public void fillForm(SaleClueDetailBean saleClueDetailBean) {
        if (saleClueDetailBean != null) {
            if (reqParamsAddClient == null) {
                reqParamsAddClient = new ReqParamsAddClient(this);
            }
            // Records the clue id and name and the current account as operator. Source is fixed to
            // "1" for customers made this way.
            reqParamsAddClient.setClueId(saleClueDetailBean.getId());
            reqParamsAddClient.setClueName(saleClueDetailBean.getName());
            reqParamsAddClient.setOperatorId(YxbApplication.getAccountInfo().getId());
            reqParamsAddClient.setOperatorName(YxbApplication.getAccountInfo().getRealName());
            reqParamsAddClient.setName(saleClueDetailBean.getName());
            reqParamsAddClient.setSaleStageId(saleClueDetailBean.getSaleStageId());
            reqParamsAddClient.setCustomerLevelId(saleClueDetailBean.getCustomerLevelId());
            reqParamsAddClient.setEmail(saleClueDetailBean.getEmail());
            reqParamsAddClient.setTel(saleClueDetailBean.getTel());
            reqParamsAddClient.setUrl(saleClueDetailBean.getUrl());
            reqParamsAddClient.setRemark(saleClueDetailBean.getRemark());
            reqParamsAddClient.setAddress(saleClueDetailBean.getAddress());
            reqParamsAddClient.setLatitude(saleClueDetailBean.getLatitude());
            reqParamsAddClient.setLongitude(saleClueDetailBean.getLongitude());
            // The clue's contact list is stored here too, but submit replaces it with the rows on
            // screen.
            reqParamsAddClient.setSource("1");
            reqParamsAddClient.setCustomerContactVoList(saleClueDetailBean.getContactVoList());
            // Null clue fields are shown as empty text, while the request object keeps the values
            // exactly as received.
            editTextComName.setText(saleClueDetailBean.getName() == null ? "" : saleClueDetailBean.getName());
            tvSalesStageSelectedOption.setTextColor(getColorById(R.color.c_main));
            tvSalesStageSelectedOption.setText(saleClueDetailBean.getSaleStegeName() == null ? "" : saleClueDetailBean.getSaleStegeName());
            tvClientLevelSelectedOption.setTextColor(getColorById(R.color.c_main));
            tvClientLevelSelectedOption.setText(saleClueDetailBean.getCustomerLevelName() == null ? "" : saleClueDetailBean.getCustomerLevelName());
            etComEmail.setText(saleClueDetailBean.getEmail() == null ? "" : saleClueDetailBean.getEmail());
            etComTel.setText(saleClueDetailBean.getTel() == null ? "" : saleClueDetailBean.getTel());
            etComWebSite.setText(saleClueDetailBean.getUrl() == null ? "" : saleClueDetailBean.getUrl());
            etTips.setText(saleClueDetailBean.getRemark() == null ? "" : saleClueDetailBean.getRemark());
            amtvComAddress.setText(saleClueDetailBean.getAddress() == null ? "" : saleClueDetailBean.getAddress());
            // Converting a clue never offers deletion, so the button stays hidden even if it was
            // shown for an edit.
            btnDelete.setVisibility(View.GONE);

            List<CustomerContactVo> contactList = saleClueDetailBean.getContactVoList();
            // The clue's contacts fill the rows under the same rules as initWidget. The size()==1
            // guard skips this if extra rows already exist.
            if (contactList != null && !contactList.isEmpty() && contactViews.size() == 1) {
                for (int i = 0; i < contactList.size(); i++) {
                    //第一个联系人
                    if (i == 0) {
                        if (((EditText) rlFirstContact.findViewById(R.id.editText_contact)).getText().toString().equals("") && ((EditText) rlFirstContact.findViewById(R.id.editText_contact_tele_num)).getText().toString().equals("")) {
                            ((EditText) rlFirstContact.findViewById(R.id.editText_contact)).setText(contactList.get(i).getName());
                            ((EditText) rlFirstContact.findViewById(R.id.editText_contact_tele_num)).setText(contactList.get(i).getTel());
                            ((EditText) rlFirstContact.findViewById(R.id.editText_contact_position)).setText(contactList.get(i).getPosition());
                        }
                    } else {
                        View rl_contact = getLayoutInflater().inflate(R.layout.v_contact_add, null);
                        ((EditText) rl_contact.findViewById(R.id.editText_contact)).setText(contactList.get(i).getName());
                        ((EditText) rl_contact.findViewById(R.id.editText_contact_tele_num)).setText(contactList.get(i).getTel());
                        ((EditText) rl_contact.findViewById(R.id.editText_contact_position)).setText(contactList.get(i).getPosition());
                        rl_contact.findViewById(R.id.tv_contact_delete).setOnClickListener(contactViewClickListener);
                        rl_contact.findViewById(R.id.imv_import).setOnClickListener(contactViewClickListener);
                        contactViews.add(rl_contact);
                        llAddContact.addView(rl_contact);
                    }
                }
            }
            //把光标移到最后
            editTextComName.setSelection(editTextComName.getText().length());
        }
    }
}

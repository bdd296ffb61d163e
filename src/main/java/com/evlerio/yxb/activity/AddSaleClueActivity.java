/*
 * Runs a form screen that creates or edits a sales clue: customer name, source, up to five contact
 * rows, sale stage, customer level, phone, email, website, address, remark and, for pool clues, a
 * region. initData reads the launch extras, asks the presenter for stages and levels, and builds
 * the source picker from local base data. initWidget, which relies on the fields initData set,
 * then either fills the form from a passed detail bean or adds one blank contact row. Picker
 * choices and results from the contact, location and region screens land in fields and in one
 * shared request-params object. submit validates the whole form in a fixed order and hands that
 * object to the presenter.
 */
package com.evlerio.yxb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.BaseDataBean;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.bean.RegionBean;
import com.evlerio.yxb.bean.SaleClueDetailBean;
import com.evlerio.yxb.bean.SaleStage;
import com.evlerio.yxb.db.BaseDataDBHelper;
import com.evlerio.yxb.iView.IViewAddSaleClue;
import com.evlerio.yxb.params.ReqParamsSaleClueAddOrUpdate;
import com.evlerio.yxb.presenter.AddSaleCluePresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class AddSaleClueActivity extends MVPBaseActivity<IViewAddSaleClue, AddSaleCluePresenter>
        implements IViewAddSaleClue {
    @BindView(click = true, id = R.id.tv_left_text)
    private TextView tvLeftText;
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(click = true, id = R.id.tv_right_text)
    private TextView tvRightText;


    @BindView(id = R.id.rl_main_top)
    private RelativeLayout rlMainTop;
    @BindView(id = R.id.rl_add_clue)
    private RelativeLayout rlAddClue;
    @BindView(id = R.id.et_clue_cust_name)//客户名称
    private EditText etClueCustName;
    @BindView(id = R.id.et_clue_comp_tel)//客戶電話
    private EditText etClueCompTel;
    @BindView(id = R.id.et_clue_comp_email)//郵箱
    private EditText etClueCompEmail;
    @BindView(id = R.id.et_clue_comp_url)//客户网站
    private EditText etClueCompUrl;
    @BindView(id = R.id.et_clue_comp_address)//地址
    private EditText etClueCompAddress;
    @BindView(click = true, id = R.id.tv_clue_source)//客户来源
    private TextView tvClueSource;
    @BindView(click = true, id = R.id.imv_location)//定位器
    private ImageView imvLocation;
    @BindView(id = R.id.ll_clue_region)
    private LinearLayout llClueRegion;
    @BindView(click = true, id = R.id.tv_clue_region)//地区
    private TextView tvClueRegion;

    @BindView(id = R.id.ll_add_contact)
    private LinearLayout llAddContact;

    @BindView(click = true, id = R.id.tv_sale_clue_add_contact)//添加联系人
    private TextView tvSaleClueAddContact;

    @BindView(click = true, id = R.id.tv_clue_sale_stage)//销售阶段
    private TextView tvClueSaleStage;
    @BindView(click = true, id = R.id.tv_clue_cust_level)//客户级别
    private TextView tvClueCustLevel;

    /**
     * Each controller stays null until its option list arrives non-empty; widgetClick treats null
     * as a failed load and shows a toast instead of a picker.
     */
    private PickerWindowController levelWindowController;
    private PickerWindowController stageWindowController;
    private PickerWindowController sourceWindowController;

    /**
     * Ids of the current picker choices, set by a picker's onSubmit or by fillForm. submit refuses
     * to save while sourceId is empty; the other two may stay null.
     */
    private String levelId;
    private String stageId;
    private String sourceId;

    /**
     * Detail of an existing clue from the launch intent; when non-null, initWidget switches to the
     * edit title and pre-fills the form from it.
     */
    private SaleClueDetailBean saleClueDetailBean;
    private boolean isEdit;
    private String followUpId;
    /**
     * Id of the clue being edited, copied from the detail bean in fillForm and stays null when
     * adding; submit passes it to the request either way.
     */
    private String id;
    @BindView(id = R.id.et_clue_remark)//备注
    private EditText etClueRemark;

    /**
     * Request codes that onActivityResult uses to tell the contact, location and region results
     * apart.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1;
    private final int REQUEST_CODE_LOCATION = 2;
    private final int REQUEST_CODE_SELECT_REGION = 3;
    /**
     * Created once in initData and reused for every submit. Address, latitude and longitude are
     * stored here by fillForm and by the location result, so later submits still carry them.
     */
    private ReqParamsSaleClueAddOrUpdate reqParamsSaleClueAddOrUpdate;
    /**
     * Launch flag: shows the region row, makes a region mandatory in submit and selects request
     * type "1" instead of "0".
     */
    private boolean isFromCluePool;
    /**
     * Region id from the region picker result or from fillForm; submit requires it only when
     * isFromCluePool is set.
     */
    private String clueRegionId;

    /**
     * Contact row views in the order they were added, kept in step with the children of
     * llAddContact; submit walks this list and addContactsView reads its last entry.
     */
    private List<View> contactsViews;

    /**
     * Row whose import icon was tapped; the contact chosen on the selection screen is written into
     * this row when the result comes back.
     */
    private View currentViewToImport;
    /**
     * Overlay made visible whenever a picker opens and hidden again in each picker's onDismiss.
     */
    @BindView(id = R.id.back70)
    private View back70;

    @BindView(id = R.id.textView5)
    private TextView textView5;

    public AddSaleClueActivity() {
    }

    @Override
    public void setRootView() {
        super.setRootView();
        this.setContentView(R.layout.aty_add_sale_clue);
    }

    /**
     * Reads the launch extras before any view setup, so initWidget can see isFromCluePool and
     * saleClueDetailBean. The request-params object is created here because fillForm and the
     * picker callbacks write into it.
     */
    @Override
    public void initData() {
        super.initData();
        mAlertDialogHelper = new AlertDialogHelper(this);
        //设置数据初始化
        reqParamsSaleClueAddOrUpdate = new ReqParamsSaleClueAddOrUpdate(this);
        //获取传递过来的数据
        Intent i = getIntent();
        // Without an intent all three extras keep their defaults: not from the pool, not editing,
        // and no detail bean, so the screen opens in add mode.
        if (i != null) {
            isFromCluePool = i.getBooleanExtra("IS_FROM_CLUE_POOL", false);
            isEdit = i.getBooleanExtra("IS_EDIT", false);
            saleClueDetailBean = i.getParcelableExtra("SALE_CLUE_DETAIL_BEAN");
        }
        //初始化 销售阶段and客户级别 的 数据
        mPresenter.getSaleStageAndCustomerLevel();
        //初始化客户来源
        BaseDataDBHelper baseDataDBHelper = BaseDataDBHelper.getInstance(this);
        // createData is called on the helper before the query, so the source list is read only
        // after that call.
        baseDataDBHelper.createData(this);
        // Source options are the base-data entries of type "0", each mapped to a picker item by
        // initSource.
        List<BaseDataBean> baseDataBeanList = baseDataDBHelper.queryBaseDataByType("0");
        initSource(baseDataBeanList);
    }

    /**
     * Sets up the title bar and the form. When no detail bean was passed it adds a single blank
     * contact row, so add mode always starts with one row.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        mAlertDialogHelper = new AlertDialogHelper(this);
        this.tvLeftText.setVisibility(View.VISIBLE);
        this.tvRightText.setVisibility(View.VISIBLE);

        this.rlMainTop.setBackgroundColor(this.getColorById(R.color.c_common_title_bar_bg));
        this.tvLeftText.setText(getString(R.string.cancel));
        String save = getString(R.string.text_title_save);
        tvRightText.setText(save);

        this.tvMiddleTitle.setTextColor(this.getColorById(R.color.c_white));
        this.tvLeftText.setTextColor(this.getColorById(R.color.c_white));
        this.tvRightText.setTextColor(this.getColorById(R.color.c_white));

        //设置电话输入格式
        this.etClueCompTel.setInputType(InputType.TYPE_CLASS_PHONE);

        // The region row is shown only for pool clues; the same flag later decides whether a
        // region is required.
        if (isFromCluePool) {
            this.llClueRegion.setVisibility(View.VISIBLE);
        }



        //设置联系人集合数据
        contactsViews = new ArrayList<View>();
        // contactsViews has to exist before fillForm runs, because fillForm adds the stored
        // contact rows through addContactsView. If the bean has no contacts, the form opens with
        // no contact rows at all.
        if (saleClueDetailBean != null) {
            tvMiddleTitle.setText(getString(R.string.text_title_edit_sale_clue));
            this.fillForm(saleClueDetailBean);
        } else {
            tvMiddleTitle.setText(getString(R.string.text_title_add_sale_clue));
            // The first row is created without a delete button, so in add mode this row can never
            // be removed.
            this.addContactsView("", "", "", false);
        }

        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
    }

    /**
     * Dispatches taps on the views bound with click = true. Every picker opens anchored to the
     * bottom of rlAddClue and shows the back70 overlay.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_location:
                openLocationActiviy();
                break;
            case R.id.tv_clue_source:
                hideSoftInputFromWindow();
                // A null controller means no options have been loaded, so a load-failure toast is
                // shown instead.
                if (sourceWindowController != null) {
                    sourceWindowController.showWindow(rlAddClue, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    back70.setVisibility(View.VISIBLE);
                } else {
                    UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
                }
                break;
            case R.id.tv_sale_clue_add_contact:
                hideSoftInputFromWindow();
                this.addContactsView("","","",true);
                break;
            case R.id.tv_clue_sale_stage:
                hideSoftInputFromWindow();
                if (stageWindowController != null) {
                    stageWindowController.showWindow(rlAddClue, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    back70.setVisibility(View.VISIBLE);
                } else {
                    UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
                }
                break;
            case R.id.tv_clue_cust_level:
                hideSoftInputFromWindow();
                if (levelWindowController != null) {
                    levelWindowController.showWindow(rlAddClue, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    back70.setVisibility(View.VISIBLE);
                } else {
                    UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
                }
                break;

            // Opens the region screen; its result is handled under REQUEST_CODE_SELECT_REGION in
            // onActivityResult.
            case R.id.tv_clue_region:
                Intent intent = new Intent(this, SaleClueRegionSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_REGION);
                break;
            case R.id.tv_left_text:
                hideSoftInputFromWindow();
                finishActivity();
                break;
            // Save closes the keyboard first and then runs the full validation in submit.
            case R.id.tv_right_text:
                hideSoftInputFromWindow();
                submit();
                break;
        }
    }

    /**
     * Shared by the import icon and the delete button of every contact row; each of them carries
     * its whole row view as its tag.
     */
    NoDoubleClickListener mClickListenter = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The tag is set to the row view by addContactsView, so this cast gives the row that
            // owns the tapped control.
            View tag = (View) v.getTag();
            switch (v.getId()) {
                case R.id.imv_import:
                    // Static settings read by the selection screen: choose from phone contacts,
                    // one contact at a time.
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.PHONE_CONTACTS;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                    AddSaleClueActivity.this.startActivityForResult(new Intent(AddSaleClueActivity.this,
                            SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
                    // The row is remembered here because the result comes back later, in
                    // onActivityResult, and must be written into this row.
                    AddSaleClueActivity.this.currentViewToImport = tag;
                    break;
                // The row is removed both from the tracking list and from the layout, so submit
                // and the five-row limit see the same rows.
                case R.id.tv_delete:
                    AddSaleClueActivity.this.contactsViews.remove(tag);
                    AddSaleClueActivity.this.llAddContact.removeView(tag);
                    // After a removal there are fewer than five rows, so the add button is shown
                    // again in case the limit had hidden it.
                    if (AddSaleClueActivity.this.tvSaleClueAddContact.getVisibility() != View.VISIBLE) {
                        AddSaleClueActivity.this.tvSaleClueAddContact.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast. The order
     * is: name, name format, source, then each contact row, company phone, email, website and
     * region. Only when every check passes does it fill the request params and hand them to the
     * presenter.
     */
    private void submit() {
        // With no logged-in account info, the save tap does nothing.
        if (YxbApplication.getAccountInfo() != null) {
            String clueCustName = etClueCustName.getText().toString();
            String clueCompEmail = etClueCompEmail.getText().toString();
            // An empty name focuses the field and opens the keyboard through setFocus; the cursor
            // is then moved to the start.
            if (StringUtils.isEmpty(clueCustName)) {
                //若客户名称为空
                setFocus(etClueCustName);
                UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_name));
                etClueCustName.setSelection(0);
            } else if (!clueCustName.matches("^[0-9a-zA-Z\\(\\)\\[\\]【】（）\\u4E00-\\u9FA5]+$")) {
                //客户名称只能为数字中文,英文 【验证规则】
                UiUtil.showToast(this, getString(R.string.toast_right_company_name_request));
                // The name may hold only digits, Latin letters, Chinese characters (U+4E00–U+9FA5)
                // and round, square or 【】（） brackets. For example, "ACME(HK)" passes, but "ACME
                // (HK)" fails because of the space.
                etClueCustName.setSelection(clueCustName.length());
            } else if (StringUtils.isEmpty(this.sourceId)) {
                //若客户来源为空
                UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_source));
            } else {
                //逐个校验联系人
                List<CustomerContactVo> customerContactVoList = new ArrayList<CustomerContactVo>();
                // Each row is checked for a contact name, then its format, then the phone, then
                // its format, then the optional position. The first bad row aborts the whole save,
                // so no partial contact list is sent.
                for (View v : contactsViews) {
                    CustomerContactVo customerContactVo = new CustomerContactVo();
                    EditText v_contact = (EditText) v.findViewById(R.id.et_clue_cust_contact);
                    String contact = v_contact.getText().toString().trim();
                    EditText v_tel = (EditText) v.findViewById(R.id.et_clue_phone);
                    String tel = v_tel.getText().toString().trim();
                    EditText v_position = (EditText) v.findViewById(R.id.et_clue_position);//职位
                    String position = v_position.getText().toString().trim();

                    // Values are trimmed before checking, so a name made only of spaces counts as
                    // empty.
                    if (StringUtils.isEmpty(contact)) {
                        //若联系人为空
                        v_contact.requestFocusFromTouch();
                        UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_cont_name));
                        customerContactVoList.clear();
                        return;
                    }
                    // Contact names allow only digits, Latin letters and Chinese characters, with
                    // no brackets, unlike the customer name; "Li Lei" fails because of the space.
                    if (!contact.matches("^[0-9a-zA-Z\\u4E00-\\u9FA5]+$")) {
                        //联系人校验 能为数字中文，英文 【验证规则】
                        UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_cont_name_error));
                        v_contact.setSelection(contact.length());
                        customerContactVoList.clear();
                        return;
                    }
                    //若电话为空
                    if (StringUtils.isEmpty(tel)) {
                        // A contact phone is required; it is accepted if either the mobile check
                        // or the landline check in Util passes.
                        UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_cont_phone));
                        v_tel.requestFocusFromTouch();
                        customerContactVoList.clear();
                        return;
                    } else if (!(Util.isPhone(tel) || Util.isTel(tel))) {
                        //电话格式校验
                        UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_cont_phone_error));
                        // The cursor is moved to the end of the rejected phone number.
                        v_tel.setSelection(tel.length());
                        customerContactVoList.clear();
                        return;
                    }

                    //职位
                    if (!StringUtils.isEmpty(position)) {
                        // The position is optional, but when present it follows the same rule as
                        // the contact name.
                        if (!position.matches("^[0-9a-zA-Z\\u4E00-\\u9FA5]+$")) {
                            UiUtil.showToast(this, getString(R.string.toast_right_contacts_position));
                            v_position.requestFocusFromTouch();
                            customerContactVoList.clear();
                            return;
                        }
                    }

                    customerContactVo.setName(contact);
                    customerContactVo.setTel(tel);
                    // The name and phone are stored trimmed, while the position is stored exactly
                    // as typed.
                    customerContactVo.setPosition(v_position.getText().toString());
                    customerContactVoList.add(customerContactVo);
                }

                //验证电话
                String clueCompTel = etClueCompTel.getText().toString();
                // The company phone is optional; when present it must pass the landline or the
                // mobile check.
                if (!StringUtils.isEmpty(clueCompTel)) {
                    if (!(Util.isTel(clueCompTel) || Util.isPhone(clueCompTel))) {
                        UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_right_tel));
                        etClueCompTel.requestFocus();
                        etClueCompTel.setSelection(clueCompTel.length());
                        return;
                    }
                }

                //验证邮箱
                if (!StringUtils.isEmpty(clueCompEmail)) {
                    // An email is checked only when one was entered.
                    if (!StringUtils.isEmail(clueCompEmail)) {
                        UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_right_email));
                        etClueCompEmail.requestFocus();
                        etClueCompEmail.setSelection(clueCompEmail.length());
                        return;
                    }
                }

                // A website is checked with Util.isWeb only when one was entered.
                if (!StringUtils.isEmpty(etClueCompUrl.getText().toString())) {
                    if (!Util.isWeb(etClueCompUrl.getText().toString())) {
                        UiUtil.showToast(this, getString(R.string.toast_web_site));
                        etClueCompUrl.requestFocusFromTouch();
                        etClueCompUrl.setSelection(etClueCompUrl.getText().length());
                        return;
                    }
                }
                // For pool clues a region must have been picked, or restored by fillForm.
                if (isFromCluePool && StringUtils.isEmpty(clueRegionId)) {
                    UiUtil.showToast(this, getString(R.string.pmt_clue_please_input_region));
                    return;
                }

                //若全部校验通过，则，进行数据添加或更新
                reqParamsSaleClueAddOrUpdate.setId(id);
                // The account fields are read only after all checks pass, and the account is known
                // to be non-null from the check at the top.
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                reqParamsSaleClueAddOrUpdate.setEnterpriseId(accountInfo.getEnterpriseId());
                reqParamsSaleClueAddOrUpdate.setOrgId(accountInfo.getOrgId());
                reqParamsSaleClueAddOrUpdate.setUserId(accountInfo.getId());
                reqParamsSaleClueAddOrUpdate.setUserName(accountInfo.getRealName());
                // The type tells a pool clue ("1", sent with its region) from an ordinary one
                // ("0").
                if (isFromCluePool) {
                    reqParamsSaleClueAddOrUpdate.setType("1");
                    reqParamsSaleClueAddOrUpdate.setClueRegion(clueRegionId);
                } else {
                    reqParamsSaleClueAddOrUpdate.setType("0");
                }
                reqParamsSaleClueAddOrUpdate.setName(clueCustName);
                reqParamsSaleClueAddOrUpdate.setSource(sourceId);
                //联系人数据
                reqParamsSaleClueAddOrUpdate.setContactVoList(customerContactVoList);

                reqParamsSaleClueAddOrUpdate.setSaleStageId(stageId);
                reqParamsSaleClueAddOrUpdate.setCustomerLevelId(levelId);
                reqParamsSaleClueAddOrUpdate.setTel(clueCompTel);
                reqParamsSaleClueAddOrUpdate.setEmail(etClueCompEmail.getText().toString());
                // The address is taken from the text field, so it replaces whatever address the
                // location result or fillForm stored. An empty field is sent as "". Latitude and
                // longitude are not touched here and keep their earlier values.
                if (!StringUtils.isEmpty(etClueCompAddress.getText())) {
                    reqParamsSaleClueAddOrUpdate.setAddress(etClueCompAddress.getText().toString());
                } else {
                    reqParamsSaleClueAddOrUpdate.setAddress("");
                }
                reqParamsSaleClueAddOrUpdate.setUrl(etClueCompUrl.getText().toString());
                reqParamsSaleClueAddOrUpdate.setRemark(etClueRemark.getText().toString());
                reqParamsSaleClueAddOrUpdate.setOperatorId(accountInfo.getId());
                reqParamsSaleClueAddOrUpdate.setOperatorName(accountInfo.getRealName());

                // The same params object is reused, so a failed save can be retried with the same
                // values.
                mPresenter.addSaleClue(reqParamsSaleClueAddOrUpdate);

            }
        }
    }

    /**
     * Focuses the field and opens the keyboard through getFocus, then puts the cursor after the
     * existing text.
     */
    private void setFocus(EditText editText) {
        getFocus(editText);
        editText.setSelection(editText.getText().length());
    }

    private void setTitleRightView() {
        if (StringUtils.isEmpty(etClueCustName.getText()) ||
                StringUtils.isEmpty(tvClueSource.getText())) {
            tvRightText.setEnabled(false);
            tvRightText.setClickable(false);
            tvRightText.setTextColor(this.getColorById(R.color.c_not_click_text));
        } else {
            tvRightText.setEnabled(true);
            tvRightText.setClickable(true);
            tvRightText.setTextColor(this.getColorById(R.color.c_emphasize_blue));
        }
    }

    /**
     * 让editor获得焦点
     */
    public void getFocus(EditText editText) {
        // Requests focus first, then asks the input method service to show the keyboard for this
        // field, with no flags.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 打开定位界面
     */
    private void openLocationActiviy() {
        // Opens the location screen. Only when an address has already been stored in the params
        // does it send the current address and coordinates as the starting point.
        Intent intent = new Intent(this, LocationActivity.class);
        // A typed address with nothing stored yet does not count, so in that case the location
        // screen opens without a "location" extra.
        if (reqParamsSaleClueAddOrUpdate.getAddress() != null && !reqParamsSaleClueAddOrUpdate.getAddress().equals("")) {
            LocationBean locationBean = new LocationBean();
            //更新地址
            reqParamsSaleClueAddOrUpdate.setAddress(etClueCompAddress.getText().toString());
            locationBean.setAddress(reqParamsSaleClueAddOrUpdate.getAddress());
            // Empty coordinates become "0" before parsing. For example, an address loaded by
            // fillForm without latitude sends latitude 0.0.
            locationBean.setLatitude(Double.valueOf(StringUtils.isEmpty(reqParamsSaleClueAddOrUpdate.getLatitude()) ? "0" : reqParamsSaleClueAddOrUpdate.getLatitude()));
            locationBean.setLongitude(Double.valueOf(StringUtils.isEmpty(reqParamsSaleClueAddOrUpdate.getLongitude()) ? "0" : reqParamsSaleClueAddOrUpdate.getLongitude()));
            intent.putExtra("location", locationBean);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }


    /**
     * 添加联系人界面
     *
     */
    @SuppressLint("InflateParams")
    private void addContactsView(String name,String tel,String position,boolean isShowDelete) {
        //判断前一个联系人是不是添加满了
        if (!contactsViews.isEmpty() && contactsViews.size() > 0) {
            // A new row is added only when the last existing row has both a name and a phone. With
            // an empty list, as on the first call from initWidget, this check is skipped.
            View lastContact = contactsViews.get(contactsViews.size() - 1);
            EditText v_contact = (EditText) lastContact.findViewById(R.id.et_clue_cust_contact);
            String contact = v_contact.getText().toString().trim();
            EditText v_tel = (EditText) lastContact.findViewById(R.id.et_clue_phone);
            String phone = v_tel.getText().toString().trim();
            // This also sets the phone input type on the last row, which already got that type
            // when it was created.
            v_tel.setInputType(InputType.TYPE_CLASS_PHONE);
            EditText v_position = (EditText) lastContact.findViewById(R.id.et_clue_position);//职位
            String position1 = v_position.getText().toString().trim();

            // When both fields are empty, only the name field gets focus, because the name is
            // checked first. If a stored contact in fillForm lacks a name or phone, every stored
            // contact after it is left out the same way.
            if (contact.equals("") || phone.equals("")) {
                UiUtil.showToast(this, getString(R.string.pmt_perfect_previous_contact));
                if (contact.trim().equals("")) {
                    v_contact.requestFocusFromTouch();
                    return;
                } else if (phone.trim().equals("")) {
                    v_tel.requestFocusFromTouch();
                    return;
                }
                return;
            }
        }

        //创建联系人UI
        View contactsView = LayoutInflater.from(this).inflate(R.layout.item_add_contacts, null);

        // Only rows added with isShowDelete get a working delete button, tagged with the row so
        // the shared listener knows which row to remove.
        if (isShowDelete) {
            contactsView.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            contactsView.findViewById(R.id.tv_delete).setTag(contactsView);
            contactsView.findViewById(R.id.tv_delete).setOnClickListener(mClickListenter);
        } else {
            contactsView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(name)) {
            ((EditText) contactsView.findViewById(R.id.et_clue_cust_contact)).setText(name);
        }
        // Prefilled values are applied only when non-empty, so a blank row keeps the layout's
        // default content.
        EditText et_tel = (EditText) contactsView.findViewById(R.id.et_clue_phone);
        //设置电话输入格式
        et_tel.setInputType(InputType.TYPE_CLASS_PHONE);
        if (!StringUtils.isEmpty(tel)) {
            et_tel.setText(tel);
        }

        if (!StringUtils.isEmpty(position)) {
            ((EditText) contactsView.findViewById(R.id.et_clue_position)).setText(position);
        }

        //添加点击事件
        contactsView.findViewById(R.id.imv_import).setTag(contactsView);
        // The import icon is tagged with its row so the selected contact is written back into that
        // row.
        contactsView.findViewById(R.id.imv_import).setOnClickListener(mClickListenter);

        // The row is added to the tracking list before the layout, and both hold the same rows in
        // the same order.
        contactsViews.add(contactsView);
        //将联系人添加到界面上
        llAddContact.addView(contactsView);
        //判断界面上联系人是否达到5个了，如果是则，隐藏添加按钮
        if (llAddContact.getChildCount() == 5) {
            // The limit is checked by the container's child count. For example, adding a fifth row
            // hides the add button, and deleting any row shows it again.
            tvSaleClueAddContact.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the three request codes. Location and region results are applied only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT:
                if (RESULT_OK == resultCode) {
                    // Every cached selection is written into currentViewToImport: name, mobile,
                    // and position with null turned into "". With several entries, each overwrites
                    // the same row, so the last one wins.
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        for (Contacts c : SelectContactConfig.tempSelectCache) {
                            fillContactsForm(c);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED){
                    // A cancelled contact selection only shows a toast; the row is left as it was.
                    UiUtil.showToast(this,getString(R.string.cancel));
                }

                break;
            case REQUEST_CODE_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    // Both the visible field and the params get the returned address; the cursor
                    // moves to its end.
                    LocationBean locationBean = data.getParcelableExtra("Location");
                    etClueCompAddress.setText(locationBean.getAddress());
                    etClueCompAddress.setSelection(etClueCompAddress.getText().length());
                    reqParamsSaleClueAddOrUpdate.setAddress(locationBean.getAddress());
                    // The coordinates are stored as decimal strings made from the returned
                    // doubles. openLocationActiviy parses them back with Double.valueOf.
                    reqParamsSaleClueAddOrUpdate.setLatitude(String.valueOf(locationBean.getLatitude()));
                    reqParamsSaleClueAddOrUpdate.setLongitude(String.valueOf(locationBean.getLongitude()));
                }
                break;
            case REQUEST_CODE_SELECT_REGION:
                if (resultCode == Activity.RESULT_OK) {
                    // The display name comes from the returned RegionBean, while the id comes from
                    // a separate string extra.
                    RegionBean regionBean = data.getParcelableExtra("IS_SELECT_REGION");
                    clueRegionId = data.getStringExtra("SELECTED_ID");
                    tvClueRegion.setText(regionBean.getName());
                    reqParamsSaleClueAddOrUpdate.setClueRegion(clueRegionId);
                }
                break;

        }
    }

    /**
     * 填充联系人信息
     *
     * @param contacts 联系人
     */
    private void fillContactsForm(Contacts contacts) {
        //设置联系人姓名
        ((EditText) currentViewToImport.findViewById(R.id.et_clue_cust_contact)).setText(contacts.getUsersName());
        //设置联系人号码
        ((EditText) currentViewToImport.findViewById(R.id.et_clue_phone)).setText(contacts.getMobile());
        //职位
        ((EditText) currentViewToImport.findViewById(R.id.et_clue_position)).setText(contacts.getPositionName() != null ? contacts.getPositionName() : "");
    }

    /**
     * 填充表单
     */
    @Override
    public void fillForm(SaleClueDetailBean saleClueDetailBean) {
        // Fills the form from a stored clue. A picker-backed value is restored only when its
        // display name is non-empty, and then its id is copied along with the name.
        if (saleClueDetailBean != null) {
            //更新页面
            this.id = saleClueDetailBean.getId();
            // The clue's user id is kept in followUpId.
            this.followUpId = saleClueDetailBean.getUserId();
            if (!StringUtils.isEmpty(saleClueDetailBean.getName())) {
                etClueCustName.setText(saleClueDetailBean.getName());
            }
            // If a stored clue has a source id but an empty source name, sourceId stays null and
            // submit will ask for a source again.
            if (!StringUtils.isEmpty(saleClueDetailBean.getSourceName())) {
                sourceId = saleClueDetailBean.getSource();
                tvClueSource.setText(saleClueDetailBean.getSourceName());
            }

            // Stored contacts are added in order through addContactsView, so they are also subject
            // to its five-row limit and its complete-previous-row check.
            if (saleClueDetailBean.getContactVoList() != null && saleClueDetailBean.getContactVoList().size() > 0) {
                for (int i = 0; i < saleClueDetailBean.getContactVoList().size(); i++) {
                    CustomerContactVo ccv = saleClueDetailBean.getContactVoList().get(i);
                    // Only the first stored contact is created without a delete button, matching
                    // the blank first row of add mode.
                    if (i == 0) {
                        addContactsView(ccv.getName(), ccv.getTel(), ccv.getPosition(), false);
                    } else {
                        addContactsView(ccv.getName(), ccv.getTel(), ccv.getPosition(), true);
                    }
                }
            }



            // The stage is restored the same way as the source: the id is copied only when the
            // stage name is non-empty.
            if (!StringUtils.isEmpty(saleClueDetailBean.getSaleStegeName())) {
                stageId = saleClueDetailBean.getSaleStageId();
                tvClueSaleStage.setText(saleClueDetailBean.getSaleStegeName());
            }
            if (!StringUtils.isEmpty(saleClueDetailBean.getCustomerLevelName())) {
                levelId = saleClueDetailBean.getCustomerLevelId();
                tvClueCustLevel.setText(saleClueDetailBean.getCustomerLevelName());
            }
            if (!StringUtils.isEmpty(saleClueDetailBean.getTel())) {
                etClueCompTel.setText(saleClueDetailBean.getTel());
            }
            if (!StringUtils.isEmpty(saleClueDetailBean.getEmail())) {
                etClueCompEmail.setText(saleClueDetailBean.getEmail());
            }
            // The address goes into both the field and the params; a non-empty stored address is
            // what later lets openLocationActiviy send a starting location.
            if (!StringUtils.isEmpty(saleClueDetailBean.getAddress())) {
                etClueCompAddress.setText(saleClueDetailBean.getAddress());
                reqParamsSaleClueAddOrUpdate.setAddress(saleClueDetailBean.getAddress());
            }


            // Coordinates go only into the params, since the form has no fields for them.
            if (!StringUtils.isEmpty(saleClueDetailBean.getLatitude())) {
                reqParamsSaleClueAddOrUpdate.setLatitude(saleClueDetailBean.getLatitude());
            }
            if (!StringUtils.isEmpty(saleClueDetailBean.getLongitude())) {
                reqParamsSaleClueAddOrUpdate.setLongitude(saleClueDetailBean.getLongitude());
            }
            if (!StringUtils.isEmpty(saleClueDetailBean.getUrl())) {
                etClueCompUrl.setText(saleClueDetailBean.getUrl());
            }
            if (!StringUtils.isEmpty(saleClueDetailBean.getRemark())) {
                etClueRemark.setText(saleClueDetailBean.getRemark());
            }
            // The region id is restored only when the region name is present, and it counts toward
            // the region check in submit.
            if (!StringUtils.isEmpty(saleClueDetailBean.getClueRegionName())) {
                this.clueRegionId = saleClueDetailBean.getClueRegion();
                tvClueRegion.setText(saleClueDetailBean.getClueRegionName());
            }

            // Puts the cursor at the end of the restored name, or at 0 when no name was restored.
            etClueCustName.setSelection(etClueCustName.getText().length());
        }
    }

    /**
     * 初始化来源信息
     */
    @Override
    public void initSource(List<BaseDataBean> sources) {

        // A null list leaves sourceWindowController null, so tapping the source field shows a
        // load-failure toast.
        if (sources != null) {
            final List<PickerViewData> sourceList = new ArrayList<PickerViewData>();
            for (BaseDataBean cls : sources) {
                PickerViewData ld = new PickerViewData();
                // The base-data code becomes the picker id; it is what submit later sends as the
                // source.
                ld.setId(cls.getCode());
                ld.setText(cls.getName());
                sourceList.add(ld);
            }
            // The controller is built only once and only for a non-empty list, so later calls
            // never replace an existing picker.
            if (sourceList.size() > 0 && sourceWindowController == null) {
                sourceWindowController = new PickerWindowController(this, sourceList) {
                    @Override
                    public void onDismiss() {
                        back70.setVisibility(View.GONE);
                        // Dismissing the picker also hides the overlay that widgetClick showed.
                        sourceWindowController.dissmiss();
                    }
                };
                sourceWindowController.setOnclicker(new PickerWindowController.OnClicker() {
                    @Override
                    public void onSubmit(PickerViewData data) {
                        // A choice updates the id field, the label and its color, and the params;
                        // submit later overwrites the params with sourceId anyway.
                        sourceId = data.getId();
                        tvClueSource.setText(data.getText());
                        tvClueSource.setTextColor(getColorById(R.color.c_main));
                        reqParamsSaleClueAddOrUpdate.setSource(data.getId());
                        sourceWindowController.dissmiss();
                    }

                    @Override
                    public void onCancel() {
                        sourceWindowController.dissmiss();
                    }
                });
            }
        }
    }

    /**
     * 初始化客户等级跟销售阶段
     */
    @Override
    public void initClientLevelAndSalesStageUI(final List<CustomerLevel> customerLevels, final List<SaleStage> saleStages) {

        // The level and stage pickers are built independently, so a null or empty list disables
        // only its own picker.
        if (customerLevels != null) {
            final List<PickerViewData> levelList = new ArrayList<PickerViewData>();
            for (CustomerLevel cls : customerLevels) {
                PickerViewData ld = new PickerViewData();
                ld.setId(cls.getId());
                ld.setText(cls.getName());
                levelList.add(ld);
            }
            // As with sources, the controller is created once and never rebuilt from later data.
            if (levelList.size() > 0 && levelWindowController == null) {
                levelWindowController = new PickerWindowController(this, levelList) {
                    @Override
                    public void onDismiss() {
                        back70.setVisibility(View.GONE);
                        levelWindowController.dissmiss();
                    }
                };
                levelWindowController.setOnclicker(new PickerWindowController.OnClicker() {
                    @Override
                    public void onSubmit(PickerViewData data) {
                        levelId = data.getId();
                        tvClueCustLevel.setText(data.getText());
                        tvClueCustLevel.setTextColor(getColorById(R.color.c_main));
                        // submit sets the level id again from levelId, so this early write has the
                        // same value.
                        reqParamsSaleClueAddOrUpdate.setCustomerLevelId(data.getId());
                        levelWindowController.dissmiss();
                    }

                    @Override
                    public void onCancel() {
                        levelWindowController.dissmiss();
                    }
                });
            }
        }

        // Stage options use each stage's id and name, mirroring the level picker.
        if (saleStages != null) {
            final List<PickerViewData> stageList = new ArrayList<PickerViewData>();
            for (SaleStage cls : saleStages) {
                PickerViewData sd = new PickerViewData();
                sd.setId(cls.getId());
                sd.setText(cls.getName());
                stageList.add(sd);
            }
            if (stageList.size() > 0 && stageWindowController == null) {
                stageWindowController = new PickerWindowController(this, stageList) {
                    @Override
                    public void onDismiss() {
                        back70.setVisibility(View.GONE);
                        stageWindowController.dissmiss();
                    }
                };
                stageWindowController.setOnclicker(new PickerWindowController.OnClicker() {
                    @Override
                    public void onSubmit(PickerViewData data) {
                        stageId = data.getId();
                        tvClueSaleStage.setText(data.getText());
                        tvClueSaleStage.setTextColor(getColorById(R.color.c_main));
                        reqParamsSaleClueAddOrUpdate.setSaleStageId(data.getId());
                        stageWindowController.dissmiss();
                    }

                    @Override
                    public void onCancel() {
                        stageWindowController.dissmiss();
                    }
                });
            }
        }
    }

    /**
     * 创建交互式对话框
     */
    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Passes the dialog request to the helper created in initData and initWidget.
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void createSimpleDialog(String title, String content, String positive, String negative, String tag) {
        // Builds a two-button dialog through the same helper.
        mAlertDialogHelper.buildeSimpleDialog(title, content, positive, negative, tag);
    }

    @Override
    public void finishActivity() {
        // Also used by the cancel button in the title bar.
        this.finish();
    }

    @Override
    protected AddSaleCluePresenter createdPresenter() {
        // The presenter receives this activity so it can call back into the view methods.
        return new AddSaleCluePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection cache is a static field shared with the contact screen, so it is cleared
        // here to keep old selections from reaching the next use of that screen.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
        }
    }
}

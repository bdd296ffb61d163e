/*
 * Builds the form for creating a monthly work summary: a month picker that drives the default
 * title, text fields for the content and the plan, one approver, and a grid of copy recipients.
 * People are picked in SelectContactActivity. SelectContactConfig's static mode fields and
 * tempSelectCache carry the choice both ways: this screen sets the mode and may preload the cache
 * before launching, and onActivityResult reads the cache and then clears it. getAddContent packs
 * the form into ReqParamsAddSummary, with a first-to-last-day range for the chosen month, and
 * hands it to AddWorkSummaryPresenter. On success the presenter calls returnSummaryList, which
 * reports a refresh to the caller and closes the screen.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.CopyPersonAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAddWorkSummary;
import com.evlerio.yxb.params.ReqParamsAddSummary;
import com.evlerio.yxb.presenter.AddWorkSummaryPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.ChangeMonthView;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.DateChangeListener;
import com.evlerio.yxb.view.RoundImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 创建月报
 */
public class AddMonthlyReportActivity extends MVPBaseActivity<IViewAddWorkSummary, AddWorkSummaryPresenter> implements
        IViewAddWorkSummary {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvSure;

    @BindView(id = R.id.et_summary_title)
    private EditText etSummaryTitle;
    @BindView(id = R.id.et_summary_content)
    private EditText etSummaryContent;
    @BindView(id = R.id.et_summary_plan)
    private EditText etSummaryPlan;

    @BindView(id = R.id.tv_contacts_name)
    private TextView tvContactsName;
    @BindView(id = R.id.imv_contacts_logo, click = true)
    private RoundImageView imvContactsLog;
    @BindView(id = R.id.imv_remove, click = true)
    private ImageView imvRemove;

    @BindView(id = R.id.change_date)
    private ChangeMonthView changeMonth;

    @BindView(id = R.id.gv_copy_person)
    private CustomGridView gvCopyPerson;
    private CopyPersonAdapter adapter;
    /**
     * Holds the chosen copy recipients followed by one trailing placeholder entry that the grid
     * shows as the add button. Code that reads real recipients stops at size() - 1.
     */
    private List<Contacts> copyPersons;

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;

    private Context mContext;
    /**
     * signPerson is the approver last returned by the selector; contacts is the placeholder entry
     * appended at the end of copyPersons.
     */
    private Contacts signPerson, contacts;// 审批人
    private String startTime;
    private String endTime;
    private ReqParamsAddSummary reqParams;

    /**
     * Stays null until an approver is picked and is reset to null by the remove button.
     * getAddContent refuses to submit while it is empty.
     */
    private String approvalId;
    /**
     * Ids of every copyPersons entry except the trailing placeholder, rebuilt after each
     * copy-recipient selection.
     */
    private List<String> ccId;

    private final int REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON = 1;// 选择审批人
    private final int REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON = 2;// 选择抄送人

    /**
     * 给presenter赋值
     *
     * @return T 子类对象
     */
    @Override
    protected AddWorkSummaryPresenter createdPresenter() {
        mPresenter = new AddWorkSummaryPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_monthly_report);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;

        // Caps the month picker at the current moment, so future months cannot be chosen.
        changeMonth.setMaxDate(Calendar.getInstance().getTimeInMillis());

        // Placeholder with an empty name and the "localImg" head image; it is always kept as the
        // last grid item so that the grid has an add cell.
        contacts = new Contacts();
        contacts.setUsersName("");
        contacts.setHeadImg("localImg");
        copyPersons = new ArrayList<>();
        copyPersons.add(contacts);
        // The adapter is given the same list instance, so later in-place edits of copyPersons
        // reach it.
        adapter = new CopyPersonAdapter(mContext, copyPersons);
        ccId = new ArrayList<>();

    }

    /**
     * 初始化控件,为空间设值
     */
    @Override
    public void initWidget() {
        super.initWidget();

        tvTitle.setText(R.string.text_add_monthly_report);
        tvSure.setVisibility(View.VISIBLE);

        tvContactsName.setVisibility(View.GONE);
        imvRemove.setVisibility(View.GONE);
        imvContactsLog.setImageResource(R.mipmap.ic_add_copy);

        // Fills the default title from the picker's current month formatted as "M月"; the cursor is
        // then moved to the end of the text.
        etSummaryTitle
                .setText(String.format(getString(R.string.text_monthly_paper_def_tilte), Util.getDate("M月", changeMonth.getCurrentTime().getTime())));
        etSummaryTitle.setSelection(etSummaryTitle.getText().length());

        gvCopyPerson.setAdapter(adapter);
        gvCopyPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell (the placeholder) reacts; clicks on real recipients do
                // nothing.
                if (adapter.getItemId(position) == copyPersons.size() - 1) {
                    // 点击添加抄送人
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    // Preloads the shared selection cache with the current recipients, excluding
                    // the placeholder, so the selector opens with them already ticked. This is
                    // skipped when there are none or when the cache was nulled by an earlier
                    // onDestroy.
                    if (copyPersons.size() > 1 && SelectContactConfig.tempSelectCache != null) {
                        SelectContactConfig.tempSelectCache.clear();
                        for (int i = 0; i < copyPersons.size() - 1; i++) {
                            SelectContactConfig.tempSelectCache.add(copyPersons.get(i));
                        }
                    }

                    Intent intent = new Intent(mContext, SelectContactActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON);
                }
            }
        });
        // Any month change rewrites the title through mDateChangeListener and replaces whatever
        // the user typed.
        changeMonth.setDateChangeListener(mDateChangeListener);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        switch (v.getId()) {
            // Opens the selector in single-choice mode; the pick is read back under
            // REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON.
            case R.id.imv_contacts_logo:
                // 选择审批人
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                intent = new Intent(mContext, SelectContactActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON);
                break;
            // Drops the approver and restores the empty add icon, so the next submit is blocked
            // until a new approver is picked.
            case R.id.imv_remove:
                Log.e("移除联系人的逻辑");
                approvalId = null;
                tvContactsName.setVisibility(View.GONE);
                imvRemove.setVisibility(View.GONE);
                imvContactsLog.setImageResource(R.mipmap.ic_add_copy);
                break;
            case R.id.imv_back:
                finish();
                break;

            case R.id.tv_click_action:
                getAddContent();
                break;
            default:
                break;
        }
    }

    /**
     * 获取添加内容
     */
    private void getAddContent() {
        reqParams = new ReqParamsAddSummary(mContext);
        // Summary type "2" is sent for every summary created here.
        reqParams.setSummaryType("2");
        reqParams.setTitle(etSummaryTitle.getText().toString());
        reqParams.setLastContent(etSummaryContent.getText().toString());
        reqParams.setNextContent(etSummaryPlan.getText().toString());


        if (StringUtils.isEmpty(approvalId)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_summary_approval_empty));
        } else {
            reqParams.setApproverId(approvalId);

            // cc ids are attached only when at least one copy recipient was chosen; otherwise the
            // request leaves them unset.
            if (!ccId.isEmpty()) {
                reqParams.setCcIds(ccId);
            }
            // The range is built from the chosen month's "yyyy-MM" plus day suffixes, e.g. a
            // chosen month gives "yyyy-MM-01" as the start and its last day as the end.
            startTime = Util.getDate("yyyy-MM", changeMonth.getCurrentTime().getTime()) + "-01";
            reqParams.setStartTime(startTime);
            String month = Util.getDate("yyyy-MM", changeMonth.getCurrentTime().getTime());
            Calendar monthCal = Calendar.getInstance();
            monthCal.clear();
            // Year comes from characters 0–3 and month from 5–6 of "yyyy-MM"; one is subtracted
            // because Calendar months start at 0. clear() first leaves no leftover time fields,
            // and getActualMaximum then yields the month length, e.g. 30 for April, so the end
            // becomes "yyyy-04-30".
            monthCal.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
            endTime = month + "-" + monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            reqParams.setEndTime(endTime);
            // Throttle shared through the static CommonConstants.spaceTime: a submit within 1500
            // ms of the last sent request, from this or another screen using the same field, is
            // silently dropped. The timestamp moves only when a request is sent.
            if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                mPresenter.addSummary(reqParams);
                CommonConstants.spaceTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 回调更新月度选择
     */
    private DateChangeListener mDateChangeListener = new DateChangeListener() {
        // Keeps the title in step with the picker using the same "M月" format as initWidget.
        @Override
        public void afterChange(Calendar calendar) {
            etSummaryTitle
                    .setText(String
                            .format(getString(R.string.text_monthly_paper_def_tilte), Util.getDate("M月", calendar.getTime()))
                    );
            etSummaryTitle.setSelection(etSummaryTitle.getText().length());
        }
    };

    /**
     * 选人的返回值
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The selector is expected to leave the chosen approver at index 0 of tempSelectCache.
            // Its id becomes approvalId, and the cache is cleared so the next selection starts
            // empty.
            case REQUEST_CODE_SELECT_CONTACT_TO_SIGN_PERSON:
                if (resultCode == RESULT_OK) {
                    // 选人逻辑
                    signPerson = SelectContactConfig.tempSelectCache.get(0);
                    if (signPerson != null) {
                        tvContactsName.setVisibility(View.VISIBLE);
                        imvRemove.setVisibility(View.VISIBLE);
                        ImageUtil.displayImage(signPerson.getHeadImg(), imvContactsLog);
                        tvContactsName.setText(signPerson.getUsersName());
                        approvalId = signPerson.getId();
                        SelectContactConfig.tempSelectCache.clear();
                    }
                }
                break;
            case REQUEST_CODE_SELECT_CONTACT_TO_COPY_PERSON:
                // An OK result with an empty cache leaves the current recipients untouched, so the
                // list cannot be emptied through the selector.
                if (resultCode == RESULT_OK && SelectContactConfig.tempSelectCache.size() > 0) {
                    // 选择抄送人
                    copyPersons.clear();
                    copyPersons.addAll(SelectContactConfig.tempSelectCache);
                    copyPersons.add(contacts);
                    adapter.setItemList(copyPersons);
                    adapter.notifyDataSetChanged();
                    ccId.clear();
                    for (int i = 0; i < copyPersons.size() - 1; i++) {
                        ccId.add(copyPersons.get(i).getId());
                    }
                    SelectContactConfig.tempSelectCache.clear();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tempSelectCache is static and outlives this screen, so it is emptied and nulled here;
        // the grid click handler checks for null before it is used again.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
            SelectContactConfig.tempSelectCache = null;
        }
    }

    /**
     * Called by the presenter after a successful add. It returns RESULT_OK with "data_return" =
     * "refreshList" so the caller can reload its list, then closes.
     */
    @Override
    public void returnSummaryList() {
        Intent intent = new Intent();
        intent.putExtra("data_return", "refreshList");
        setResult(RESULT_OK, intent);
        UiUtil.showToast(mContext, R.string.text_add_summary_success);
        finish();
    }
}

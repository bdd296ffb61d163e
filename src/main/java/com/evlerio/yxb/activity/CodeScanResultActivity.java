/*
 * Shows a scan result. When a UserMessageBean arrives, it fills the header with name and title and
 * builds parallel label and value lists for the RecyclerView, also keeping each value in a field
 * for saving. Otherwise it shows only the raw display text. initWidget relies on the extras and
 * empty lists prepared in initData. Tapping the result text writes the kept fields to the contacts
 * on an AsyncTask and shows a toast when it finishes.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.ScanUserInfoAdapter;
import com.evlerio.yxb.bean.UserMessageBean;
import com.evlerio.yxb.util.ContactUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.recyclerview.divider.ItemDecorations;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * @Function: 名片扫描结果界面
 */
public class CodeScanResultActivity extends BaseActivity {

  private Context context;
  @BindView(id = R.id.rv_user_info)
  private RecyclerView rvUserInfo;
  @BindView(id = R.id.img_user_header)
  private ImageView imgHeader;
  @BindView(id = R.id.tv_title)
  private TextView tvUserName;
  @BindView(id = R.id.tv_user_position)
  private TextView tvUserPosition;
  @BindView(id = R.id.tv_code_scan_result,click = true)
  private TextView tvResult;
  @BindView(id = R.id.tv_show_everything)
  private TextView tvEvertThing;
  @BindView(id = R.id.rl_operetion)
  private RelativeLayout rlOperation;
  @BindView(id = R.id.tv_operation)
  private TextView tvOperation;
  @BindView(id = R.id.rl_header)
  private RelativeLayout rlHeader;
  @BindView(id = R.id.tv_sub_title)
  private TextView tvSubTitle;

  @BindView(id = R.id.rl_back, click = true)
  public RelativeLayout rlBack;
  @BindView(id = R.id.imv_back)
  public ImageView imvBack;

  /**
   * Display text from the scanner, shown on its own when no contact bean was passed.
   */
  private String result;
  private UserMessageBean userMessageBean;
  /**
   * listTitle and listContent stay parallel: entry i of one is the label for entry i of the other,
   * and the adapter receives both.
   */
  private List<String> listTitle;
  private List<String> listContent;

  /**
   * Each field stays null when the card lacks that value and is passed as-is to
   * ContactUtil.addContact.
   */
  private String name, title, telPhoneNumber, workPhoneNumber, homePhoneNumber, workAddress, homeAddress, workEmail, homeEmail, org, note, url;

  @Override
  public void setRootView() {
    super.setRootView();
    setContentView(R.layout.aty_code_scan_result);
    context = this;
  }

  @Override
  public void initData() {
    super.initData();
    Intent intent = getIntent();
    result = intent.getStringExtra("result");
    // Null when the scanner matched no contact format.
    userMessageBean = (UserMessageBean) intent.getSerializableExtra("userMessage");
    listTitle = new ArrayList<>();
    listContent = new ArrayList<>();
  }

  @Override
  public void initWidget() {
    super.initWidget();
    rlBack.setVisibility(View.VISIBLE);
    imvBack.setVisibility(View.VISIBLE);

    // This screen has no header operation button.
    rlOperation.setVisibility(View.INVISIBLE);
    tvOperation.setVisibility(View.INVISIBLE);

    tvSubTitle.setText(getString(R.string.text_scan_result));

    initRv();

    if (userMessageBean != null) {

      // Only the first name is displayed and saved.
      if (userMessageBean.getNames().length > 0) {
        tvUserName.setText(userMessageBean.getNames()[0]);
        name = userMessageBean.getNames()[0];
      }
      tvUserPosition.setText(userMessageBean.getTitle());
      title = userMessageBean.getTitle();
      org = userMessageBean.getOrg();
      if (userMessageBean.getPhoneNumbers() != null) {
        // A lone number is always labelled as a cellphone whatever its type. With any other count,
        // numbers are matched to types by index.
        if (userMessageBean.getPhoneNumbers().length == 1) {
          listTitle.add(getString(R.string.text_cellphone_number));
          listContent.add(userMessageBean.getPhoneNumbers()[0]);
          telPhoneNumber = userMessageBean.getPhoneNumbers()[0];
        } else if (userMessageBean.getPhoneTypes().length > 0) {
          // Types other than CELL, WORK and HOME add no row. For example, types ["WORK","FAX"]
          // list only the work number.
          for (int i = 0; i < userMessageBean.getPhoneTypes().length; i++) {
            if (TextUtils.equals(userMessageBean.getPhoneTypes()[i], "CELL")) {
              listTitle.add(getString(R.string.text_cellphone_number));
              listContent.add(userMessageBean.getPhoneNumbers()[i]);
              // A second CELL entry adds another row but replaces the saved field, so the last one
              // wins.
              telPhoneNumber = userMessageBean.getPhoneNumbers()[i];
            } else if (TextUtils.equals(userMessageBean.getPhoneTypes()[i], "WORK")) {
              listTitle.add(getString(R.string.text_work_number));
              listContent.add(userMessageBean.getPhoneNumbers()[i]);
              workPhoneNumber = userMessageBean.getPhoneNumbers()[i];
            } else if (TextUtils.equals(userMessageBean.getPhoneTypes()[i], "HOME")) {
              listTitle.add(getString(R.string.text_home_number));
              listContent.add(userMessageBean.getPhoneNumbers()[i]);
              homePhoneNumber = userMessageBean.getPhoneNumbers()[i];
            }
          }
        }
      }

      if (userMessageBean.geteMails() != null) {
        // A lone email is labelled and saved as a work email whatever its type.
        if (userMessageBean.geteMails().length == 1) {
          listTitle.add(getString(R.string.text_work_email));
          listContent.add(userMessageBean.geteMails()[0]);
          workEmail = userMessageBean.geteMails()[0];
        } else if (userMessageBean.geteMailTypes().length > 0) {
          // Emails are matched to types by index; only WORK and HOME produce rows.
          for (int i = 0; i < userMessageBean.geteMailTypes().length; i++) {
            if (TextUtils.equals(userMessageBean.geteMailTypes()[i], "WORK")) {
              listTitle.add(getString(R.string.text_work_email));
              listContent.add(userMessageBean.geteMails()[i]);
              workEmail = userMessageBean.geteMails()[i];
            } else if (TextUtils.equals(userMessageBean.geteMailTypes()[i], "HOME")) {
              listTitle.add(getString(R.string.text_personal_email));
              listContent.add(userMessageBean.geteMails()[i]);
              homeEmail = userMessageBean.geteMails()[i];
            }
          }
        }

      }

      if (userMessageBean.getAddress() != null) {
        // A lone address is labelled and saved as a work address whatever its type.
        if (userMessageBean.getAddress().length == 1) {
          listTitle.add(getString(R.string.text_work_address));
          listContent.add(userMessageBean.getAddress()[0]);
          workAddress = userMessageBean.getAddress()[0];
        } else if (userMessageBean.getAddressTypes().length > 0) {
          for (int i = 0; i < userMessageBean.getAddressTypes().length; i++) {
            if (TextUtils.equals(userMessageBean.getAddressTypes()[i], "WORK")) {
              listTitle.add(getString(R.string.text_work_address));
              listContent.add(userMessageBean.getAddress()[i]);
              workAddress = userMessageBean.getAddress()[i];
            } else if (TextUtils.equals(userMessageBean.getAddressTypes()[i], "HOME")) {
              listTitle.add(getString(R.string.text_personal_address));
              listContent.add(userMessageBean.getAddress()[i]);
              homeAddress = userMessageBean.getAddress()[i];
            }
          }
        }
      }

      // Website and note rows are appended last, after phones, emails and addresses.
      if (userMessageBean.getUrl() != null) {
        listTitle.add(getString(R.string.text_company_website));
        listContent.add(userMessageBean.getUrl());
        url = userMessageBean.getUrl();
      }
      if (userMessageBean.getNote() != null) {
        listTitle.add(getString(R.string.text_remark));
        listContent.add(userMessageBean.getNote());
        note = userMessageBean.getNote();
      }

      // The adapter is attached only in the contact case; the else branch hides the list instead.
      rvUserInfo.setAdapter(new ScanUserInfoAdapter(context, listTitle, listContent));
    } else {
      // Without a bean, the list, the header and the save-to-contacts text are hidden, and the raw
      // text is shown instead.
      rvUserInfo.setVisibility(View.GONE);
      rlHeader.setVisibility(View.GONE);
      tvResult.setVisibility(View.GONE);
      tvEvertThing.setVisibility(View.VISIBLE);
      tvEvertThing.setText(result);
    }
  }

  private void initRv() {
    rvUserInfo.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    rvUserInfo.setLayoutManager(linearLayoutManager);
    // Adds a divider drawable between the vertical rows.
    rvUserInfo.addItemDecoration(
        ItemDecorations.vertical(context)
            .type(0, getResources().getDrawable(R.drawable.recycler_item_divider))
            .create()
    );
  }

  @Override
  public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.rl_back:
        finish();
        break;
      // Only clickable in the contact case, because the raw-text case hides this view.
      case R.id.tv_code_scan_result:
        // 在后台把名片保存到通讯录
        new AsyncTask<Void, Void, Void>() {
          @Override
          protected Void doInBackground(Void... voids) {
            // Any field left null is passed through unchanged.
            ContactUtil.addContact(name, telPhoneNumber, workPhoneNumber, homePhoneNumber, workAddress, homeAddress, workEmail, homeEmail, org, title, url, note, context);
            return null;
          }

          @Override
          protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The success toast appears whenever doInBackground returns without throwing, since
            // addContact returns nothing to check.
            UiUtil.showToast(CodeScanResultActivity.this, getString(R.string.text_save_success));
          }
        }.execute();
        break;
    }
  }

}

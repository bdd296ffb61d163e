/*
 * Builds and submits a new assigned task. The user enters a topic and content, picks receivers
 * through SelectContactActivity, and may switch on a time limit chosen from a bottom picker.
 * initData seeds the receiver grid with a placeholder "add" entry that stays last.
 * onActivityResult rebuilds the receiver list and the parallel receiverIds from the static
 * SelectContactConfig.tempSelectCache that the picker fills. Time-limit choices are written
 * straight into the one reqParams object, which getAddContent completes and passes to the
 * presenter behind a 1.5 second guard shared through CommonConstants.spaceTime.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.CopyPersonAdapter;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.iView.IViewAddAssignTask;
import com.evlerio.yxb.params.ReqParamsAddAssignTask;
import com.evlerio.yxb.presenter.AddAssignTaskPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class AddAssignTaskActivity extends MVPBaseActivity<IViewAddAssignTask, AddAssignTaskPresenter>
        implements IViewAddAssignTask {
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.et_assign_topic)
    private EditText etAssignTopic;
    @BindView(id = R.id.et_assign_content)
    private EditText etAssignContent;
    @BindView(id = R.id.gv_receiver)
    private GridView gvReceiver;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(click = true,id = R.id.tv_click_action)
    private TextView tvSure;
    @BindView(click = true, id = R.id.tv_time_limit)
    private TextView tvTimeLimit;
    @BindView(click = true, id = R.id.tbtn_remind)
    private ToggleButton tbtnRemind;
    private Context mContext;
    private String[] itemsChooseWeek;
    private PickerWindowController popupWindowWeek;
    /**
     * Created once in initData and reused for every submit, so the time limit set by the toggle or
     * the picker stays on it until it is changed again.
     */
    private ReqParamsAddAssignTask reqParams;
    /**
     * Ids from R.array.time_limit_id, matched by index with the labels in itemsChooseWeek; the
     * picker needs at least as many ids as labels, or building it throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] timeLimitIds;
    /**
     * Placeholder contact with an empty name and the "localImg" head image; it is kept as the
     * final element of receivers, and tapping it opens the contact picker.
     */
    private Contacts contactsEntrance;
    /**
     * Chosen receivers followed by contactsEntrance, so the list always has at least one element
     * and the real receivers sit at indices 0 to size - 2.
     */
    private List<Contacts> receivers;
    private CopyPersonAdapter recieverAdapter;
    /**
     * Ids of the real receivers in list order, rebuilt after each non-empty pick; while it is
     * empty, getAddContent refuses to submit.
     */
    private List<String> receiverIds;

    private static final int REQUEST_CODE_SELECT_CONTACT_TO_RECEIVERS=1;

    @Override
    protected AddAssignTaskPresenter createdPresenter() {
        return new AddAssignTaskPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_assign_task);

    }

    @Override
    public void initData() {
        super.initData();
        mContext=this;
        reqParams=new ReqParamsAddAssignTask(mContext);
        itemsChooseWeek = getResources().getStringArray(R.array.choose_time_limit);
        timeLimitIds=getResources().getStringArray(R.array.time_limit_id);

        receiverIds=new ArrayList<>();

        contactsEntrance = new Contacts();
        contactsEntrance.setUsersName("");
        contactsEntrance.setHeadImg("localImg");

        receivers = new ArrayList<>();
        receivers.add(contactsEntrance);

        recieverAdapter = new CopyPersonAdapter(mContext, receivers);
        gvReceiver.setAdapter(recieverAdapter);
        gvReceiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last item is the "add" entrance
                if (recieverAdapter.getItemId(position) == receivers.size() - 1) {
                    // Static settings read by the picker: server contacts, multiple selection, and
                    // the two flags turned off.
                    SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                    SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                    SelectContactConfig.isAccessControl = false;
                    SelectContactConfig.isShowSelf = false;
                    // Preloads the shared cache with the current receivers, minus the placeholder,
                    // so earlier picks come back selected; when only the placeholder is present,
                    // the cache is left as it is.
                    if (receivers.size() > 1 && SelectContactConfig.tempSelectCache != null) {
                        SelectContactConfig.tempSelectCache.clear();
                        for (int i = 0; i < receivers.size() - 1; i++) {
                            SelectContactConfig.tempSelectCache.add(receivers.get(i));
                        }
                    }
                    startActivityForResult(new Intent(mContext, SelectContactActivity.class),
                            REQUEST_CODE_SELECT_CONTACT_TO_RECEIVERS);
                }
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_task_assigned);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(R.string.text_title_sure);
        tbtnRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tbtnRemind.setChecked(isChecked);
                // Turning the time limit on shows its field and sets the limit id to "5", with its
                // label, until the picker chooses another. Turning it off hides the field and sets
                // the limit to null.
                if (isChecked) {
                    tvTimeLimit.setVisibility(View.VISIBLE);
                    tvTimeLimit.setText(itemsChooseWeek[0]);
                    reqParams.setTimeLimit("5");
                } else {
                    tvTimeLimit.setVisibility(View.GONE);
                    reqParams.setTimeLimit(null);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_time_limit:
                triggerWeekPopupWindow();
                break;
            case  R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                getAddContent();
                break;
        }
    }

    /**
     * Checks topic, then content, then receivers, and stops with a toast at the first one missing.
     * Only after all three pass does it write them into reqParams; the time limit is already there
     * from the toggle or the picker.
     */
    private void getAddContent(){
        String assignTopic=etAssignTopic.getText().toString();
        if (StringUtils.isEmpty(assignTopic)){
            UiUtil.showToast(mContext,getString(R.string.pmt_assign_topic_empty));
            return;
        }
        String assignContent=etAssignContent.getText().toString();
        if (StringUtils.isEmpty(assignContent)){
            UiUtil.showToast(mContext,getString(R.string.pmt_assign_content_empty));
            return;
        }
        if (receiverIds==null||receiverIds.isEmpty()){
            UiUtil.showToast(mContext,getString(R.string.pmt_receiver_empty));
            return;
        }
        reqParams.setTitle(assignTopic);
        reqParams.setContent(assignContent);
        reqParams.setReceiverIds(receiverIds);
        // ignore repeated submits within 1.5 seconds
        if ((System.currentTimeMillis()-CommonConstants.spaceTime) > 1500) {
            mPresenter.addAssignTask(reqParams);
            CommonConstants.spaceTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds the picker only on first use, pairing each label with the id at the same index, and
     * reuses that window on later calls; each call shows it at the bottom of llRoot.
     */
    private void triggerWeekPopupWindow() {
        if (popupWindowWeek == null) {
            List<PickerViewData> dataList = new ArrayList<>();
            for (int i = 0; i < itemsChooseWeek.length; i++) {
                PickerViewData pickerViewData = new PickerViewData();
                pickerViewData.setText(itemsChooseWeek[i]);
                pickerViewData.setId(timeLimitIds[i]);
                dataList.add(pickerViewData);
            }
            popupWindowWeek = new PickerWindowController(this, dataList) {
                @Override
                public void onDismiss() {

                }
            };
            popupWindowWeek.setOnclicker(new PickerWindowController.OnClicker() {
                @Override
                public void onSubmit(PickerViewData data) {
                    // Submit copies the chosen label into the field and its id into reqParams,
                    // replacing whatever limit the toggle set.
                    tvTimeLimit.setText(data.getText());
                    reqParams.setTimeLimit(data.getId());
                    popupWindowWeek.dissmiss();
                }

                @Override
                public void onCancel() {
                    popupWindowWeek.dissmiss();
                }
            });
        }
        popupWindowWeek.showWindow(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls restore on the static picker settings that this screen changed before opening
        // SelectContactActivity.
        SelectContactConfig.restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
          case REQUEST_CODE_SELECT_CONTACT_TO_RECEIVERS:
              if (resultCode==RESULT_OK) {
                  // A result with an empty cache leaves the current receivers untouched. Otherwise
                  // the list becomes the cache contents with the placeholder appended: picks A and
                  // B give [A, B, entrance], and the id loop stops before the last index, so
                  // receiverIds gets only A's and B's ids.
                  if (SelectContactConfig.tempSelectCache.size() > 0) {
                      if (receivers == null) {
                          receivers = new ArrayList<>();
                          receivers.add(contactsEntrance);
                      }
                      receivers.clear();
                      receivers.addAll(SelectContactConfig.tempSelectCache);
                      receivers.add(contactsEntrance);

                      recieverAdapter.setItemList(receivers);
                      recieverAdapter.notifyDataSetChanged();
                      if (receiverIds==null){
                          receiverIds=new ArrayList<>();
                      }
                      receiverIds.clear();
                      for (int i=0;i<receivers.size()-1;i++) {
                          receiverIds.add(receivers.get(i).getId());
                      }
                      // Emptying the shared cache after copying keeps this selection out of the
                      // next use of the picker, apart from what the grid click preloads.
                      SelectContactConfig.tempSelectCache.clear();
                  }
              }
              break;
            default:
                break;
        }
    }

    @Override
    public void returnAssignTaskList() {
        UiUtil.showToast(mContext,R.string.text_add_task_success);
        Intent intent = new Intent();
        intent.putExtra("data_return", "refreshList");
        setResult(RESULT_OK, intent);
        finish();
    }
}

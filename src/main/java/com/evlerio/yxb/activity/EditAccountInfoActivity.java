/*
 * Shows the signed-in account's profile and lets the user change the real name, email, position
 * and head image before submitting through the presenter. initData fills the views from the
 * application-wide AccountInfo and requests the position list, which comes back through
 * triggerPositionChoose and builds the picker. A head image comes either from the album, read from
 * the shared static Bimp.tempSelectBitmap list, or from the camera, written to tPicPath. On
 * finish, getEditContent validates the email and either uploads the picked image first, continuing
 * in editInfo with its URL, or submits reqParams directly. refreshAccountInfo then returns
 * RESULT_CODE_EDIT_FINISH to the caller.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.plugin.photo.util.Bimp;
import com.evlerio.plugin.photo.util.FileUtils;
import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.PositionBean;
import com.evlerio.yxb.carrier.CarrierGetPosition;
import com.evlerio.yxb.iView.IViewEditAccountInfo;
import com.evlerio.yxb.params.ReqParamsEditAccountInfo;
import com.evlerio.yxb.presenter.EditAccountInfoPresenter;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.RoundImageView;
import com.evlerio.yxb.view.popupwindow.GetPhotoPopUpWindows;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 修改账号信息
 */
public class EditAccountInfoActivity extends MVPBaseActivity<IViewEditAccountInfo, EditAccountInfoPresenter> implements IViewEditAccountInfo {
    /**
     * Passed to setResult in refreshAccountInfo, so the calling screen can tell that the profile
     * was saved.
     */
    public static final int RESULT_CODE_EDIT_FINISH = 1;
    /**
     * Assigned to the static Bimp.max in initData, which limits the album picker to a single
     * image.
     */
    private static final int LIMIT_COUNT = 1;
    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvSure;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(click = true, id = R.id.rl_edit_headImg)
    private RelativeLayout rlEditHeadImg;
    @BindView(click = true, id = R.id.tv_choose_position)
    private TextView tvChoosePosition;
    @BindView(click = true, id = R.id.tv_mobile)
    private TextView tvMobile;
    @BindView(id = R.id.imv_head_log)
    private RoundImageView imvHeadLog;
    @BindView(id = R.id.et_real_name)
    private EditText etRealName;
    @BindView(id = R.id.et_email)
    private EditText etEmail;
    @BindView(id = R.id.tv_company)
    private TextView tvCompany;
    @BindView(id = R.id.tv_department)
    private TextView tvDepartment;
    @BindView(id = R.id.tv_company_homepage)
    private TextView tvCompanyHomepage;
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;

    /**
     * Target file for the camera, set anew in getPic before each capture and read back in the
     * REQUEST_CODE_CAMERA branch of onActivityResult.
     */
    private String tPicPath;
    /**
     * Stays null until triggerPositionChoose receives a non-empty list; while it is null, tapping
     * the position field shows a toast instead of the picker.
     */
    private PickerWindowController popupWindowWeek;

    private Context mContext;
    /**
     * Collects the real name, email, position id and head image URL across several calls, and is
     * sent as a whole by editAccountInfo.
     */
    private ReqParamsEditAccountInfo reqParams;
    /**
     * Non-null only after a new album or camera image has been chosen, and that decides whether
     * the submission uploads an image first.
     */
    private ImageItem selectImageItem;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_edit_account_info);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        reqParams = new ReqParamsEditAccountInfo(mContext);
        Bimp.max = LIMIT_COUNT;//单选模式
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        ImageUtil.displayImage(accountInfo.getHeadImg(),imvHeadLog);
        etRealName.setText(accountInfo.getRealName());
        // A null name is skipped here because calling length() on it would throw; otherwise the
        // cursor is placed after the last character.
        if (accountInfo.getRealName() != null) {
            etRealName.setSelection(accountInfo.getRealName().length());
        }
        tvCompany.setText(accountInfo.getEnterpriseName());
        tvDepartment.setText(accountInfo.getOrgName());
        tvChoosePosition.setText(accountInfo.getPositionName());
        tvMobile.setText(accountInfo.getMobile());
        etEmail.setText(accountInfo.getEmail());
        tvCompanyHomepage.setText(accountInfo.getUrl());
        // Requested once per screen; the reply builds the position picker in
        // triggerPositionChoose.
        mPresenter.getPosition();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.title_edit_data);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(R.string.finish);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_edit_headImg:
                getPic();
                break;
            case R.id.tv_choose_position://选择职业
                hideSoftInputFromWindow();
                // Null means the list has not arrived yet or came back empty.
                if (popupWindowWeek == null) {
                    UiUtil.showToast(mContext, R.string.pmt_position_empty);
                } else {
                    popupWindowWeek.showWindow(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_mobile://修改手机号
                Intent intent = new Intent(mContext, EditMobileActivity.class);
                // EditMobileActivity reads the "mobile" extra in its initData as the account whose
                // password is checked.
                intent.putExtra("mobile", tvMobile.getText().toString());
                startActivity(intent);
                break;
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                getEditContent();
                break;
            default:
                break;
        }
    }

    /**
     * The real name is always copied, even when empty. An empty email is skipped, so reqParams
     * keeps any earlier value. A non-empty but malformed email such as "a@b" shows a toast and
     * returns before anything is sent.
     */
    private void getEditContent() {
        reqParams.setRealName(etRealName.getText().toString());
        if (!StringUtils.isEmpty(etEmail.getText())) {//邮箱
            if (StringUtils.isEmail(etEmail.getText())) {
                reqParams.setEmail(etEmail.getText().toString());
            } else {
                UiUtil.showToast(mContext, R.string.pmt_clue_please_input_right_email);
                return;
            }
        }
        //头像
        if (selectImageItem != null) {
            // The progress dialog stays up for the upload.
            UiUtil.showRoundProcessDialog(mContext, true);
            HttpParams params = new HttpParams();
            params.put("enterpriseId", YxbApplication.getAccountInfo().getEnterpriseId());
            File imageFile = new File(selectImageItem.getImagePath());
            //压缩图片
            FileUtils.compress(imageFile, selectImageItem.getBitmap());
            params.put("file0", imageFile);
            // The head image URL is only known after the upload, so the profile is sent later from
            // editInfo rather than here.
            mPresenter.uploadImg(params);
        } else {
            mPresenter.editAccountInfo(reqParams);
        }
    }

    private void getPic() {
        // The millisecond suffix makes each capture path different, for example the storage root
        // plus "/yxb" followed by the current time, with no file extension.
        tPicPath = Environment.getExternalStorageDirectory() + "/yxb" + System.currentTimeMillis();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tPicPath)));
        // The popup receives the camera intent, and its results come back to onActivityResult
        // under REQUEST_CODE_ALBUM or REQUEST_CODE_CAMERA.
        GetPhotoPopUpWindows pop = new GetPhotoPopUpWindows(this, openCameraIntent);
        pop.show(llRoot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static picker state, including the single-image limit set in initData,
        // so later screens start without it; nothing is reset when the list is null.
        if (Bimp.tempSelectBitmap != null) {
            Bimp.tempSelectBitmap.clear();
            Bimp.customPicCount = 0;
            Bimp.max = 0;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GetPhotoPopUpWindows.REQUEST_CODE_ALBUM://设置头像
                if (RESULT_OK == resultCode) {
                    int imgSize = Bimp.tempSelectBitmap.size();
                    // A new pick is recognized when the list holds more items than customPicCount,
                    // e.g. size 1 against a count of 0; only item 0 is used, and the list is
                    // cleared so the next pick starts empty.
                    if (imgSize > Bimp.customPicCount) {//判断是否添加了新的照片
                        selectImageItem = Bimp.tempSelectBitmap.get(0);
                        imvHeadLog.setImageBitmap(selectImageItem.getBitmap());
                        Bimp.tempSelectBitmap.clear();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    UiUtil.showToast(this, getString(R.string.cancel));
                }
                break;
            case GetPhotoPopUpWindows.REQUEST_CODE_CAMERA://拍照
                if (RESULT_OK == resultCode) {
                    // The capture is decoded from tPicPath and saved as a new ".JPEG" file under
                    // FileUtils.SDPATH with a timestamp name; that copy's path is what
                    // getEditContent later uploads.
                    Bitmap bitmap = Util.getSmallBitmap(tPicPath);
                    String format = ".JPEG";
                    String fileName = String.valueOf(System.currentTimeMillis());
                    FileUtils.saveBitmap(bitmap, fileName, format);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    takePhoto.setImagePath(FileUtils.SDPATH + fileName + format);
                    selectImageItem = takePhoto;
                    imvHeadLog.setImageBitmap(selectImageItem.getBitmap());
                } else if (resultCode == RESULT_CANCELED){
                    UiUtil.showToast(this, getString(R.string.cancel));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected EditAccountInfoPresenter createdPresenter() {
        return new EditAccountInfoPresenter(this);
    }

    @Override
    public void refreshAccountInfo() {
        setResult(RESULT_CODE_EDIT_FINISH);
        finish();
    }

    /**
     * The picker is built only the first time a non-empty list arrives; while the picker exists,
     * later lists are ignored, and an empty or null list leaves it null.
     */
    @Override
    public void triggerPositionChoose(CarrierGetPosition positionList) {
        List<PositionBean> positions = positionList.getList();
        if (positions != null && positions.size() > 0) {
            List<PickerViewData> dataList = new ArrayList<>();
            for (PositionBean positionBean : positions) {
                PickerViewData data = new PickerViewData();
                data.setText(positionBean.getName());
                data.setId(positionBean.getId());
                dataList.add(data);
            }
            if (popupWindowWeek == null) {
                popupWindowWeek = new PickerWindowController(this, dataList) {
                    @Override
                    public void onDismiss() {
                    }
                };
                popupWindowWeek.setOnclicker(new PickerWindowController.OnClicker() {
                    @Override
                    public void onSubmit(PickerViewData data) {
                        tvChoosePosition.setText(data.getText());
                        // The chosen id is stored for the next editAccountInfo; the label only
                        // changes on screen.
                        reqParams.setPositionId(data.getId());
                        popupWindowWeek.dissmiss();
                    }

                    @Override
                    public void onCancel() {
                        popupWindowWeek.dissmiss();
                    }
                });
            }
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Each call replaces mAlertDialogHelper with a new helper.
        mAlertDialogHelper = new AlertDialogHelper(this);
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void editInfo(String imgUrl) {
        // Fills in the uploaded image URL and then sends all collected fields in one request.
        reqParams.setHeadImg(imgUrl);
        mPresenter.editAccountInfo(reqParams);
    }
}

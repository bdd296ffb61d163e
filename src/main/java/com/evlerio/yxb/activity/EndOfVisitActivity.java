/*
 * Collects an end-of-visit report and submits it through EndOfVisitPresenter. Customer details
 * come from the VISIT_RECORD_VO extra or, without one, are fetched by customer id, and the
 * presenter calls back into the IViewEndOfVisit methods to fill the form, build the pickers and
 * show dialogs. Sale stage and customer level are picked from popups, and location arrives
 * asynchronously from LocationCurrent. Photos live in pictrues, whose last entry is an "add"
 * placeholder that every path editing the list keeps last. Photo selections are exchanged with the
 * gallery and album screens through the static Bimp state, which is cleared after each exchange
 * and on destroy.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.plugin.photo.util.Bimp;
import com.evlerio.plugin.photo.util.FileUtils;
import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.plugin.photo.util.PublicWay;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.CustomerContactsAdapter;
import com.evlerio.yxb.adapter.SelectPicResultAdapter;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerInfo;
import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.bean.SaleStage;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewEndOfVisit;
import com.evlerio.yxb.presenter.EndOfVisitPresenter;
import com.evlerio.yxb.util.LocationCurrent;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.CustomListView;
import com.evlerio.yxb.view.ISimpleDialogCancelListener;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.popupwindow.GetPhotoPopUpWindows;
import com.evlerio.yxb.view.popupwindow.ListPopupWindowController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class EndOfVisitActivity extends MVPBaseActivity<IViewEndOfVisit, EndOfVisitPresenter> implements IViewEndOfVisit {

	private static final int REQUEST_CODE_PREVIEW_PICTURE = 1;// 预览照片
	/**
	 * Tag of the remove-photo dialog, matched in onSured.
	 */
	private static final String TAG_REMOVE_PIC = "tag_remove_pic";// 删除照片
	/**
	 * Counts real photos only; the placeholder is not included, so pictrues may hold up to ten
	 * entries.
	 */
	private static final int LIMIT_COUNT = 9;// 限制图片的数量

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.gv_select_result)
	private CustomGridView gvSelectResult;

	@BindView(id = R.id.lv_customer_contacts)
	private CustomListView lvCustomerContacts;

	@BindView(id = R.id.tv_customer_name)
	private TextView tvCustomerName;

	@BindView(id = R.id.tv_follower_name)
	private TextView tvFollowerName;

	@BindView(click = true, id = R.id.tv_sale_stage_name)
	private TextView tvSaleStage;

	@BindView(click = true, id = R.id.tv_customer_level_name)
	private TextView tvCustomerLevel;

	@BindView(click = true, id = R.id.tv_left_operation)
	private TextView tvLeftOperation;

	@BindView(click = true, id = R.id.tv_right_operation)
	private TextView tvRightOperation;

	@BindView(id = R.id.et_summary)
	private EditText etSummary;

	@BindView(id = R.id.tb_publish_work_cycle)
	private ToggleButton tbPublishWorkCycle;

	@BindView(click = true, id = R.id.ll_end_of_visit_layout)
	private LinearLayout llEndOfVisitLayout;

	@BindView(id = R.id.sv_end_of_visit_layout)
	private ScrollView svEndOfVisitLayout;

	private String customerId;
	private String visitPlanId;
	private VisitRecordVo mVisitRecordVo;
	/**
	 * Sale-stage progress string; only the exact value "100" makes submission pass isCreateOrder
	 * as true.
	 */
	private String progress;// 进度

	private SelectPicResultAdapter selectPicResultAdapter;
	/**
	 * Real photos sit at indices 0 to size-2 with the placeholder after them; new photos are
	 * inserted at the front.
	 */
	private List<ImageItem> pictrues;
	private CustomerContactsAdapter adapter;
	private List<CustomerContactVo> customerContactList;
	private ListPopupWindowController levelController;
	private ListPopupWindowController stageController;

	private String customerName;
	/**
	 * Both ids fall back to "0" when the customer info has none, and are replaced by popup
	 * choices.
	 */
	private String saleStageId;
	private String customerLevelId;

	private LocationCurrent mLocationCurrent;

	/**
	 * Filled by the location callback; if no fix arrives they stay unset and are sent as they are.
	 */
	private String endLongitude;
	private String endLattitude;
	private String endAddress;
	/**
	 * File the camera writes to; it is kept in the saved state, so the camera result can still be
	 * read after the activity is recreated.
	 */
	private String tPicPath;
	/**
	 * Grid position chosen by long press, held until the remove dialog is confirmed; -1 means
	 * none.
	 */
	private int operationPicIndex = -1;


	@Override
	protected EndOfVisitPresenter createdPresenter() {
		mPresenter = new EndOfVisitPresenter(this);
		return mPresenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the same keys as onRestoreInstanceState except picPaths, which only
		// onRestoreInstanceState reads back into the photo list.
		if (savedInstanceState != null) {
			customerName = savedInstanceState.getString("customerName");
			endAddress = savedInstanceState.getString("endAddress");
			endLongitude = savedInstanceState.getString("endLongitude");
			endLattitude = savedInstanceState.getString("endLattitude");
			saleStageId = savedInstanceState.getString("saleStageId");
			customerLevelId = savedInstanceState.getString("customerLevelId");
			tPicPath = savedInstanceState.getString("tPicPath");
			customerId = savedInstanceState.getString("customerId");
			visitPlanId = savedInstanceState.getString("visitPlanId");
			progress = savedInstanceState.getString("progress");
			mVisitRecordVo = savedInstanceState.getParcelable("mVisitRecordVo");
		}
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.aty_end_of_visit);
	}

	@Override
	public void initData() {
		super.initData();
		mAlertDialogHelper = new AlertDialogHelper(this);
		customerContactList = new ArrayList<>();
		pictrues = new ArrayList<>();
		Intent intent = getIntent();
        // Intent extras fill these first; initWidget may overwrite visitPlanId and customerId from
        // the record.
        mVisitRecordVo = intent.getParcelableExtra("VISIT_RECORD_VO");
        customerId = intent.getStringExtra("CUSTOMER_ID");
        visitPlanId = intent.getStringExtra("VISIT_PLAN_ID");

		// 设置拍照 添加图片
		Bitmap cachedBitmap = Util.drawable2Bitmap(getDrawableById(R.mipmap.ic_add_copy));
		ImageItem imageItem = new ImageItem();
		imageItem.setBitmap(cachedBitmap);
		// Resets the static selection and its limit so picks left in Bimp are not carried into
		// this list.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = LIMIT_COUNT;

		// The placeholder goes in first, so the list starts as just the add tile.
		pictrues.add(imageItem);

		// 获取定位
		mLocationCurrent = new LocationCurrent(this);
		startLocation();
		
		// 查询客户等级和销售阶段数据
		showRoundProcessDialog(true);
		mPresenter.getSaleStageAndCustomerLevel();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		lvCustomerContacts.setScrollView(svEndOfVisitLayout);
		lvCustomerContacts.setMaxHeight(480);

		tvTitle.setText(R.string.text_end_of_visit);

		// A record with customer info fills the form directly; with only a customer id, the
		// details are fetched through the presenter instead.
		if (mVisitRecordVo != null && mVisitRecordVo.getCustomerInfoVo() != null) {
			// A missing plan id falls back to "0", so this path never leaves visitPlanId null.
			visitPlanId = (mVisitRecordVo.getVisitPlanId() != null) ? mVisitRecordVo.getVisitPlanId() : "0";
			customerId = mVisitRecordVo.getCustomerId();
			CustomerInfo ci = mVisitRecordVo.getCustomerInfoVo();
			customerName = ci.getName();
			ci.getAddress();
			tvCustomerName.setText(ci.getName());
			tvFollowerName.setText(ci.getRealName());
			progress = ci.getProgress();
			tvSaleStage.setText(ci.getSaleStageName());
			tvSaleStage.setTextColor(getColorById(R.color.c_main));
			tvCustomerLevel.setText(ci.getCustomerLevelName());
			tvCustomerLevel.setTextColor(getColorById(R.color.c_main));
			saleStageId = (ci.getSaleStageId() != null) ? ci.getSaleStageId() : "0";
			customerLevelId = (ci.getCustomerLevelId() != null) ? ci.getCustomerLevelId() : "0";
			// The contacts list stays hidden unless there is at least one contact.
			if (ci.getCustomerContactVo() != null && ci.getCustomerContactVo().size() > 0) {
				lvCustomerContacts.setVisibility(View.VISIBLE);
				customerContactList = ci.getCustomerContactVo();
				adapter = new CustomerContactsAdapter(this, customerContactList);
				lvCustomerContacts.setAdapter(adapter);
			}
		} else if (!StringUtils.isEmpty(customerId)) {
			showRoundProcessDialog(false);
			mPresenter.getCustomerInfo(customerId);
		}

		gvSelectResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInputFromWindow();
				// The last cell is the placeholder, so tapping it opens the photo source popup;
				// any other cell opens a preview.
				if (position == pictrues.size() - 1) {
					getPic();
				} else {
					// Copies every real photo, not the placeholder, into the shared selection for
					// the gallery; e.g. with 3 photos, indices 0 to 2 are copied and the tapped
					// position is passed as ID.
					for (int i = 0; i < pictrues.size() - 1; i++) {
						Bimp.tempSelectBitmap.add(pictrues.get(i));
					}
					Intent intent = new Intent(EndOfVisitActivity.this, GalleryActivity.class);
					intent.putExtra("ID", position);
					startActivityForResult(intent, REQUEST_CODE_PREVIEW_PICTURE);
				}
			}
		});

		gvSelectResult.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInputFromWindow();
				// A long press on the placeholder does nothing; for a photo, the index is held and
				// onSured performs the removal after confirmation.
				if (position != gvSelectResult.getCount() - 1) {
					operationPicIndex = position;
					// The activity is passed in as well, and its onSured handles TAG_REMOVE_PIC.
					mAlertDialogHelper = new AlertDialogHelper(EndOfVisitActivity.this, EndOfVisitActivity.this);
					mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note), getString(R.string.pmt_sure_remove_picture),
							getString(R.string.sure), getString(R.string.cancel), TAG_REMOVE_PIC);

				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		// Builds the grid adapter over pictrues itself, so later edits to the list only need
		// notifyDataSetChanged.
		setSelectResultList(pictrues);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_sale_stage_name:
			// A null controller means the stage and level lists have not arrived or were null or
			// empty, so there is nothing to show.
			if (stageController == null) {
				UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
				return;
			}
			stageController.showWindowAsDropDown();
			break;
		case R.id.tv_customer_level_name:
			if (levelController == null) {
				UiUtil.showToast(this, getString(R.string.pmt_data_load_fail));
				return;
			}
			levelController.showWindowAsDropDown();
			break;
		case R.id.tv_left_operation:
			hideSoftInputFromWindow();
			finish();
			break;
		case R.id.tv_right_operation:
			// The toggle is sent as "1" when checked and "0" otherwise.
			boolean isShareWorkCycle = tbPublishWorkCycle.isChecked();
			String shareWorkCycle = "0";
			if (isShareWorkCycle)
				shareWorkCycle = "1";

			final String summary = etSummary.getText().toString();
			// An empty summary blocks submission before any upload starts.
			if (StringUtils.isEmpty(summary)) {
				UiUtil.showToast(this, getString(R.string.pmt_input_summary));
				return;
			}

			// Progress comes from the customer info or from the last picked stage.
			final boolean isCreateOrder = ((this.progress != null) && this.progress.equals("100")) ? true : false;
			showRoundProcessDialog(false);

			// 照片上传
			if (pictrues != null) {
				// Subtracts the placeholder; e.g. 3 photos give size 4, length 3 and parts file0
				// to file2. With no photos length is 0, and the endOfVisit call below runs with
				// null in place of photo data.
				int length = pictrues.size() - 1;
				if (length > 0) {
					showRoundProcessDialog(false);
					int count = 0;
					HttpParams params = new HttpParams();
					params.put("enterpriseId", YxbApplication.getAccountInfo().getEnterpriseId());
					for (int i = 0; i < length; i++) {
						ImageItem imageItem = pictrues.get(i);
						File f = new File(imageItem.getImagePath());
						FileUtils.compress(f, imageItem.getBitmap());
						params.put("file" + count, f);
						count++;
					}

					// The upload call carries every report field, and the return stops the
					// no-photo endOfVisit call below from also running.
					mPresenter.uploadPictrue(visitPlanId, endAddress, endLongitude, endLattitude, summary, saleStageId, customerLevelId, params, isCreateOrder, shareWorkCycle);
					return;
				}
			}

			// 没有拜访图片
			mPresenter.endOfVisit(visitPlanId, endAddress, endLongitude, endLattitude, null, summary, saleStageId, customerLevelId, isCreateOrder, shareWorkCycle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("customerName", customerName);
		outState.putString("endAddress", endAddress);
		outState.putString("endLongitude", endLongitude);
		outState.putString("endLattitude", endLattitude);
		outState.putString("saleStageId", saleStageId);
		outState.putString("customerLevelId", customerLevelId);
		outState.putString("tPicPath", tPicPath);
		outState.putString("customerId", customerId);
		outState.putString("visitPlanId", visitPlanId);
		outState.putString("progress", progress);
		outState.putParcelable("mVisitRecordVo", mVisitRecordVo);
		// Only paths of real photos are saved; subList leaves out the placeholder.
		outState.putStringArrayList("picPaths", Bimp.paths(pictrues.subList(0, pictrues.size() - 1)));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			customerName = savedInstanceState.getString("customerName");
			endAddress = savedInstanceState.getString("endAddress");
			endLongitude = savedInstanceState.getString("endLongitude");
			endLattitude = savedInstanceState.getString("endLattitude");
			saleStageId = savedInstanceState.getString("saleStageId");
			customerLevelId = savedInstanceState.getString("customerLevelId");
			tPicPath = savedInstanceState.getString("tPicPath");
			customerId = savedInstanceState.getString("customerId");
			visitPlanId = savedInstanceState.getString("visitPlanId");
			progress = savedInstanceState.getString("progress");
			mVisitRecordVo = savedInstanceState.getParcelable("mVisitRecordVo");
			ArrayList<String> picPaths = savedInstanceState.getStringArrayList("picPaths");
			if (picPaths != null && pictrues != null) {
				// Restored items go in before the placeholder, keeping it last.
				pictrues.addAll(pictrues.size() - 1, Bimp.items(picPaths));
				setSelectResultList(pictrues);
			}
		}
	}

	@Override
	public void updateUiCustomerInfo(CustomerInfo customerInfo) {
		// Fills the same fields as initWidget's record branch, with the same "0" fallbacks for
		// missing ids, but leaves contacts to updateUiContactsList.
		if (customerInfo != null) {
			customerName = customerInfo.getName();
			String followerName = customerInfo.getRealName();
			tvCustomerName.setText(customerName);
			tvFollowerName.setText(followerName);
			this.progress = customerInfo.getProgress();
			tvSaleStage.setText(customerInfo.getSaleStageName());
			tvSaleStage.setTextColor(getColorById(R.color.c_main));
			tvCustomerLevel.setText(customerInfo.getCustomerLevelName());
			tvCustomerLevel.setTextColor(getColorById(R.color.c_main));
			saleStageId = (customerInfo.getSaleStageId() != null) ? customerInfo.getSaleStageId() : "0";
			customerLevelId = (customerInfo.getCustomerLevelId() != null) ? customerInfo.getCustomerLevelId() : "0";

		}
	}

	@Override
	public void updateUiContactsList(List<CustomerContactVo> customerContacts) {
		if (customerContacts != null && customerContacts.size() > 0) {
			// Contacts are appended to the existing list; the adapter is created on the first
			// non-empty data and only refreshed after that.
			customerContactList.addAll(customerContacts);
			if (adapter == null) {
				lvCustomerContacts.setVisibility(View.VISIBLE);
				adapter = new CustomerContactsAdapter(EndOfVisitActivity.this, customerContactList);
				lvCustomerContacts.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void initClientLevelAndSalesStageUI(List<CustomerLevel> customerLevels, List<SaleStage> saleStages) {
		// If either list is null neither popup is built, and tapping stage or level shows the
		// load-failure toast.
		if (customerLevels == null || saleStages == null) {
			return;
		}

		List<SortBean> levelList = new ArrayList<>();
		for (CustomerLevel cls : customerLevels) {
			SortBean c = new SortBean();
			c.setId(cls.getId());
			c.setText(cls.getName());
			c.setIsChecked(false);
			levelList.add(c);
		}

		// The controller is built once; a later call with new data does not replace it.
		if (levelList.size() > 0 && levelController == null) {
			View view = getLayoutInflater().inflate(R.layout.v_window_stage_and_level, null);
			levelController = new ListPopupWindowController(this, view, levelList) {

				@Override
				public void onWindowDismiss() {

				}

				@Override
				public void onItemClick(List<SortBean> items) {
					// Every checked item is applied in turn, so if several are checked the last
					// one wins.
					for (SortBean c : items) {
						if (c.isChecked()) {
							tvCustomerLevel.setText(c.getText());
							tvCustomerLevel.setTextColor(getColorById(R.color.c_main));
							customerLevelId = c.getId();
						}
					}
				}
			};
			levelController.init(tvCustomerLevel);
		}

		List<SortBean> stageList = new ArrayList<>();
		for (SaleStage cls : saleStages) {
			SortBean d = new SortBean();
			d.setId(cls.getId());
			d.setText(cls.getName());
			d.setProgress(cls.getProgress());
			d.setIsChecked(false);
			stageList.add(d);
		}

		if (stageList.size() > 0 && stageController == null) {
			View view = getLayoutInflater().inflate(R.layout.v_window_stage_and_level, null);
			stageController = new ListPopupWindowController(this, view, stageList) {

				@Override
				public void onWindowDismiss() {

				}

				@Override
				public void onItemClick(List<SortBean> items) {
					for (SortBean c : items) {
						if (c.isChecked()) {
							// Picking a stage also replaces progress, which decides isCreateOrder
							// on submit.
							progress = c.getProgress();
							tvSaleStage.setText(c.getText());
							tvSaleStage.setTextColor(getColorById(R.color.c_main));
							saleStageId = c.getId();
						}
					}
				}
			};
			stageController.init(tvSaleStage);
		}
	}

	@Override
	public void createConfirmDialog(String title, String content, String positive, String tag) {
		// Uses whichever mAlertDialogHelper was created last: the one from initData, from the
		// long-press handler or from createSimpleDialog.
		mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
	}

	@Override
	public void createSimpleDialog(String title, String content, String positive, String negative, String tag) {
		// Confirming with tag "add_order" opens the order screen and closes this one, cancelling
		// closes this screen whatever the tag, and confirming any other tag does nothing here.
		mAlertDialogHelper = new AlertDialogHelper(this, new ISimpleDialogSureListener() {
			@Override
			public void onSured(String tag) {
				if (tag.equals("add_order")) {
					goToCreateOrderActivity();
					finishActivity();
				}
			}
		}, new ISimpleDialogCancelListener() {
			@Override
			public void onCancelled(String tag) {
				finishActivity();
			}
		});
		mAlertDialogHelper.buildeSimpleDialog(title, content, positive, negative, tag);
	}

	@Override
	public void goToCreateOrderActivity() {
		Intent intent = new Intent(this, AddOrderActivity.class);
		// Hands the customer id and name on to AddOrderActivity.
		intent.putExtra("CUSTOMER_ID", customerId);
		intent.putExtra("CUSTOMER_NAME", customerName);
		startActivity(intent);
	}

	@Override
	public void finishActivity() {
		finish();
	}

	// 获取当前定位信息
	private void startLocation() {
		mLocationCurrent.startLocation(new LocationCurrent.OnResult() {

			@Override
			public void resultLocation(LocationBean mLocation) {
				// A null result or a failure leaves the previous location values, which are then
				// sent unchanged on submit.
				if (mLocation != null) {
					endAddress = mLocation.getAddress();
					endLattitude = String.valueOf(mLocation.getLatitude());
					endLongitude = String.valueOf(mLocation.getLongitude());
				}
			}

			@Override
			public void locationFail() {

			}
		});
	}

	public void setSelectResultList(List<ImageItem> imageItems) {
		// The adapter keeps the list it was built with, so later calls must pass the same pictrues
		// list for the refresh to show changes.
		if (selectPicResultAdapter == null) {
			selectPicResultAdapter = new SelectPicResultAdapter(this, imageItems);
			gvSelectResult.setAdapter(selectPicResultAdapter);
		} else {
			selectPicResultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取图片
	 */
	private void getPic() {
		PublicWay.activityList.clear();
		// Counts real photos; e.g. 3 photos give size 4, so Bimp.max becomes 9 - 3 = 6 more picks,
		// while 9 photos reach the limit and show the toast.
		if ((pictrues.size() - 1) >= LIMIT_COUNT) {
			UiUtil.showToast(this, String.format(getString(R.string.pmt_over_count), LIMIT_COUNT));
			return;
		} else {
			Bimp.max = LIMIT_COUNT - (pictrues.size() - 1);
		}

		/**
         * 相机拍照
         */
        tPicPath = Environment.getExternalStorageDirectory() + "/yxb"
                + System.currentTimeMillis();
        // The camera is asked to write to tPicPath, a timestamped path under external storage, and
        // the popup is given this intent and anchored to the root layout.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tPicPath)));
        GetPhotoPopUpWindows pop = new GetPhotoPopUpWindows(this,openCameraIntent);
        pop.show(llEndOfVisitLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_PREVIEW_PICTURE: // 预览照片完成:
			// With RESULT_CODE_CHANGED the list is rebuilt from the gallery's edited selection, and
			// the placeholder is re-added at the end. In every case the shared selection is cleared
			// afterwards.
			if (GalleryActivity.RESULT_CODE_CHANGED == resultCode) {
				pictrues.clear();
				if (Bimp.tempSelectBitmap.size() > 0) {
					pictrues.addAll(Bimp.tempSelectBitmap);
				}
				Bitmap cachedBitmap = Util.drawable2Bitmap(getDrawableById(R.mipmap.ic_add_copy));
				ImageItem imageItem = new ImageItem();
				imageItem.setBitmap(cachedBitmap);
				pictrues.add(imageItem);
				selectPicResultAdapter.notifyDataSetChanged();
			}
			Bimp.tempSelectBitmap.clear();
			break;
		case GetPhotoPopUpWindows.REQUEST_CODE_ALBUM:// 从相册获取图片
			if (RESULT_OK == resultCode) {
				// Album picks go to the front of the list, and the shared selection is cleared
				// afterwards so they are not added a second time.
				if (Bimp.tempSelectBitmap.size() > 0) {
					pictrues.addAll(0, Bimp.tempSelectBitmap);
					setSelectResultList(pictrues);
					Bimp.tempSelectBitmap.clear();
				}
			} else if (resultCode == RESULT_CANCELED) {
				UiUtil.showToast(this, getString(R.string.cancel));
			}
			break;
		case GetPhotoPopUpWindows.REQUEST_CODE_CAMERA:// 拍照获取图片
			if (RESULT_OK == resultCode) {
				// The captured file is loaded through getSmallBitmap and saved again under
				// FileUtils.SDPATH with a timestamp name and ".JPEG"; that saved copy's path is
				// the one the upload later reads.
				Bitmap bitmap = Util.getSmallBitmap(tPicPath);
				String format = ".JPEG";
				String fileName = String.valueOf(System.currentTimeMillis());
				FileUtils.saveBitmap(bitmap, fileName, format);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bitmap);
				takePhoto.setImagePath(FileUtils.SDPATH + fileName + format);
				// New photos go first, leaving the placeholder last.
				pictrues.add(0, takePhoto);
				setSelectResultList(pictrues);
			} else if (resultCode == RESULT_CANCELED) {
				UiUtil.showToast(this, getString(R.string.cancel));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static Bimp counters so a later screen using them does not inherit this
		// screen's limit or picks.
		if (Bimp.tempSelectBitmap != null) {
			Bimp.tempSelectBitmap.clear();
			Bimp.customPicCount = 0;
			Bimp.max = 0;
		}
	}

	@Override
	public void onSured(String tag) {
		super.onSured(tag);
		if (tag.equals(TAG_REMOVE_PIC)) {
			// Rechecks the index against the current list, since the list may change while the
			// dialog is open; the placeholder's index is excluded.
			if (operationPicIndex > -1 && operationPicIndex < pictrues.size() - 1) {
				pictrues.remove(operationPicIndex);
				selectPicResultAdapter.notifyDataSetChanged();
			}
		}
	}
}

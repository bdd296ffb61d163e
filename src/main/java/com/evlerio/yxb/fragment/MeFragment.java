/*
 * Shows the signed-in account's head image, name and position, read from the application-wide
 * account info, and opens another screen from each entry. onClick maps each entry's view id to an
 * activity to start. The info is drawn when the view is built and again whenever an
 * "update_use_info" event arrives on EventBus, and the head image is reloaded on every onResume.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.CardCodeActivity;
import com.evlerio.yxb.activity.CodeScanActivity;
import com.evlerio.yxb.activity.MyAttendanceActivity;
import com.evlerio.yxb.activity.MyHonorActivity;
import com.evlerio.yxb.activity.SysSettingActivity;
import com.evlerio.yxb.activity.ViewAccountInfo;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.iView.IViewMe;
import com.evlerio.yxb.presenter.MePresenter;
import com.evlerio.yxb.util.ImageUtil;
import com.ypy.eventbus.EventBus;

public class MeFragment extends MVPBaseFragment<IViewMe, MePresenter> implements View.OnClickListener {

	private View rootView;
	private ImageView ivHead;
	private TextView tvName;
	private TextView tvPosition;

	@Override
	protected MePresenter createdPresenter() {
		return new MePresenter(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the inflated view on recreation and detaches it from its old parent, which
		// removes every child of that parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_me, container, false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		initData();
		// Runs on every onCreateView, so listeners are set again and the account info is redrawn
		// even when rootView is reused.
		initView();
		EventBus.getDefault().register(this);
		return rootView;
	}

	private void initData() {

	}

	private void initView() {
		RelativeLayout rlBack = (RelativeLayout) rootView.findViewById(R.id.rl_back);
		// INVISIBLE hides these title bar buttons but, unlike GONE, keeps the space they take.
		rlBack.setVisibility(View.INVISIBLE);
		TextView tvMiddle = (TextView) rootView.findViewById(R.id.tv_middle);
		tvMiddle.setText("我");

		RelativeLayout rlSave = (RelativeLayout) rootView.findViewById(R.id.rl_add);
		rlSave.setVisibility(View.INVISIBLE);

		ivHead = (ImageView) rootView.findViewById(R.id.iv_head_img);
		tvName = (TextView) rootView.findViewById(R.id.tv_name);
		tvPosition = (TextView) rootView.findViewById(R.id.tv_position);
		// Needs ivHead, tvName and tvPosition assigned, so it must follow the lookups above it.
		updateMyInfo();
		
		Button btnViewPofile = (Button) rootView.findViewById(R.id.btn_view_profile);
		btnViewPofile.setOnClickListener(this);
		TextView tvCardCode = (TextView) rootView.findViewById(R.id.tv_card_coder);
		tvCardCode.setOnClickListener(this);
		TextView tvSweepCode = (TextView) rootView.findViewById(R.id.tv_sweep_coder);
		tvSweepCode.setOnClickListener(this);
		TextView tvMyCalendar = (TextView) rootView.findViewById(R.id.tv_my_calendar);
		tvMyCalendar.setOnClickListener(this);
		TextView tvMyHoner = (TextView) rootView.findViewById(R.id.tv_my_honer);
		tvMyHoner.setOnClickListener(this);
		TextView tvSetting = (TextView) rootView.findViewById(R.id.tv_setting);
		tvSetting.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// 加载头像
		ImageView ivHead = (ImageView) rootView.findViewById(R.id.iv_head_img);
		// Reloaded on each resume, for example after coming back from an activity started by
		// onClick.
		ImageUtil.displayImage(YxbApplication.getAccountInfo().getHeadImg(), ivHead);
	}

	@Override
	public void onClick(View v) {
		// Clicks on ids without a case do nothing.
		switch (v.getId()) {
		case R.id.btn_view_profile:// 查看个人资料
			startActivity(new Intent(getActivity(), ViewAccountInfo.class));
			break;
		case R.id.tv_card_coder:// 名片二维码
			startActivity(new Intent(getActivity(), CardCodeActivity.class));
			break;
		case R.id.tv_sweep_coder:// 扫一扫
			startActivity(new Intent(getActivity(), CodeScanActivity.class));
			break;
		case R.id.tv_my_calendar:// 我的考勤日历
			startActivity(new Intent(getActivity(), MyAttendanceActivity.class));
			break;
		case R.id.tv_my_honer:// 我的荣誉册
			startActivity(new Intent(getActivity(), MyHonorActivity.class));
			break;
		case R.id.tv_setting:// 系统设置
			startActivity(new Intent(getActivity(), SysSettingActivity.class));
			break;
		}
	}

	/** 接收来自EventBus的消息提示 */
	public void onEventMainThread(Event event) {
		// Comparing from the constant side keeps a null flag from throwing.
		if (event != null&&"update_use_info".equals(event.getEventFlag())) {
			updateMyInfo();
		}
	}

	private void updateMyInfo() {
		AccountInfo accountInfo = YxbApplication.getAccountInfo();
		ImageUtil.displayImage(accountInfo.getHeadImg(), ivHead);
		tvName.setText(accountInfo.getRealName());
		tvPosition.setText(accountInfo.getPositionName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView so the fragment is not registered twice
		// when its view is rebuilt.
		EventBus.getDefault().unregister(this);
	}

}

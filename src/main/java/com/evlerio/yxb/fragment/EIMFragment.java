/*
 * Hosts a message tab and an address book tab under one title bar, switched by two radio buttons.
 * Each child fragment is created on its first selection and added to one container, then only
 * hidden or shown, so it keeps its state. While the fragment is between onResume and onStop, a
 * chat SDK listener passes each new message to EaseUI's notifier and asks the message tab to
 * refresh on the UI thread. An EventBus subscription toggles the unread red dot, and the add
 * button opens a popup that starts the chat or announcement screen.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.AnnounceActivity;
import com.evlerio.yxb.activity.GoToChatActivity;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.popupwindow.MessageWindowController;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

/****
 * 聊天界面主页面
 * 
 */
public class EIMFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Children are added to the manager that holds this fragment, not to a child manager.
	 */
	private FragmentManager fragmentManager;
	private MessageFragment msgFragment;
	private AddressBookFragment addressBookFragment;

	// 单选框（聊天，通讯录）
	private RadioButton rbtnMsg, rbtnAddressBook;
	/**
	 * Starts at 0 and changes only in onCheckedChanged; refreshUIWithMessage reads it to decide
	 * whether to refresh.
	 */
	private int currentTabIndex;

	private View rootView;// 整个fragment
	private ImageButton ibtnAdd;
	private RelativeLayout rlTopTitleBar;
	private LinearLayout llParent;
	private MessageWindowController messageWindowController;

	private ImageView imvSmallRedDot;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_eim, container, false);
			fragmentManager = getFragmentManager();
			// Runs only on the first inflate; on reuse the existing children stay as they were.
			setTabSelection(0);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		initView();
		// Registered on every onCreateView and unregistered in onDestroyView, keeping the two
		// calls paired across view recreation.
		EventBus.getDefault().register(this);

		return rootView;
	}

	/***
	 * 消息监听
	 */
	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// notify new message
			for (EMMessage message : messages) {
				EaseUI.getInstance().getNotifier().onNewMsg(message);
			}
			// Called from the SDK's callback, so the refresh is handed to the UI thread before the
			// child fragment is touched.
			refreshUIWithMessage();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Added in onResume but removed in onStop, not onPause, so messages still reach the
		// listener while the fragment is paused but visible.
		EMClient.getInstance().chatManager().addMessageListener(messageListener);

	}

	@Override
	public void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onStop();
	}

	private void refreshUIWithMessage() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// 刷新UI
				if (currentTabIndex == 0 && msgFragment != null) {
					msgFragment.refresh();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		// Looked up in the activity's layout, not in rootView; the add popup is anchored to it.
		llParent = (LinearLayout) mActivity.findViewById(R.id.ll_parent);
		rlTopTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_top_title_bar);
		rbtnMsg = (RadioButton) rootView.findViewById(R.id.rbtn_msg);
		rbtnAddressBook = (RadioButton) rootView.findViewById(R.id.rbtn_address_book);
		imvSmallRedDot = (ImageView) rootView.findViewById(R.id.imv_red_small_dot);// 未读消息小红点
		ibtnAdd = (ImageButton) rootView.findViewById(R.id.ibtn_add);

		rbtnMsg.setOnCheckedChangeListener(this);
		rbtnAddressBook.setOnCheckedChangeListener(this);

		// 打开添加窗口
		ibtnAdd.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				openAddWindow();
			}
		});

	}

	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏所有的fragment，以防遗留有残影
		hideFragments(transaction);

		// An index other than 0 or 1 leaves both children hidden.
		switch (index) {
		case 0:
			// 第一个卡片
			if (msgFragment == null) {
				msgFragment = new MessageFragment();
				transaction.add(R.id.fl_container_view, msgFragment);
			} else {
				transaction.show(msgFragment);
			}
			break;
		case 1:
			// 第二个卡片
			if (addressBookFragment == null) {
				addressBookFragment = new AddressBookFragment();
				transaction.add(R.id.fl_container_view, addressBookFragment);
			} else {
				transaction.show(addressBookFragment);
			}
			break;
		default:
			break;
		}

		// commit schedules the transaction on the main thread rather than applying it at once.
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {

		if (msgFragment != null) {
			transaction.hide(msgFragment);

		}
		if (addressBookFragment != null) {
			transaction.hide(addressBookFragment);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching buttons fires once for the unchecked one with isChecked false, which is
		// ignored, so each switch acts once.
		switch (buttonView.getId()) {
		case R.id.rbtn_msg:
			if (isChecked) {
				ibtnAdd.setVisibility(View.VISIBLE);
				setTabSelection(0);
				currentTabIndex = 0;
			}
			break;
		case R.id.rbtn_address_book:
			if (isChecked) {
				ibtnAdd.setVisibility(View.GONE);
				setTabSelection(1);
				currentTabIndex = 1;
			}
			break;

		default:
			break;
		}
	}

	private void openAddWindow() {
		// The popup is built once and reused on later clicks.
		if (messageWindowController == null) {
			messageWindowController = new MessageWindowController(mActivity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
				@Override
				public void onClick(int which) {
					switch (which) {
					case 1:// 转到聊天界面
						startActivity(new Intent(mActivity, GoToChatActivity.class));
						break;
					case 2:// 公告
						startActivity(new Intent(mActivity, AnnounceActivity.class));

						break;
					}
				}
			};
		}
		// The x offset is 10dp converted to pixels; y is the title bar's bottom plus 55 raw
		// pixels, e.g. a bottom of 144 gives 199.
		messageWindowController.showWindow(llParent, Gravity.END | Gravity.TOP, DensityUtils.dip2px(mActivity, 10.0F), rlTopTitleBar.getBottom() + 55);
	}

	/** 接收来自EventBus的消息提示 */
	public void onEvent(Event event) {
		// A null event is ignored; unknown flags fall to default and change nothing.
		if (event != null) {
			switch (event.getEventFlag()) {
			case "event_no_read_msg":
				imvSmallRedDot.setVisibility(View.GONE);
				break;
			case "event_have_read_msg":
				imvSmallRedDot.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Shows client details read-only. The name, follower and sale stage come from the Intent extras
 * "name", "user" and "sale". The title bar's back area closes the screen, its back text is made
 * invisible and its add area is hidden.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;

public class ClientInfoAssistanceActivity extends BaseActivity{

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.aty_client_detail_assistance);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		TextView tvBack = (TextView) findViewById(R.id.textView_back);
		// INVISIBLE keeps the text's space in the layout while the surrounding rl_back area still
		// handles taps.
		tvBack.setVisibility(View.INVISIBLE);
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvMiddle = (TextView) findViewById(R.id.tv_middle);
		tvMiddle.setText(getString(R.string.text_title_client_info));

		RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
		// GONE removes the add area entirely, since nothing can be added from this view.
		rlAdd.setVisibility(View.GONE);
		Intent intent = getIntent();
		TextView tvName = (TextView) findViewById(R.id.tv_com_name);
		tvName.setText(intent.getStringExtra("name"));
		TextView tvFollower = (TextView) findViewById(R.id.tv_follower);
		tvFollower.setText(intent.getStringExtra("user"));
		TextView tvSale = (TextView) findViewById(R.id.tv_sale_stage);
		tvSale.setText(intent.getStringExtra("sale"));
	}

	@Override
	public void initData() {
		super.initData();
	}
}

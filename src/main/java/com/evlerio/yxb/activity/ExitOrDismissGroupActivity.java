/*
 * Shows a confirmation screen for leaving a group, with a hint text that an optional
 * "dismissToast" extra replaces; the caller reads the choice from the result.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlerio.yxb.R;

public class ExitOrDismissGroupActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_exit_or_dismiss_group);
		TextView tv = (TextView) findViewById(R.id.tv_hint);
		Button btn = (Button) findViewById(R.id.btn_exit);
		tv.setText(R.string.exit_group_hint);
		String st = getIntent().getStringExtra("dismissToast");
		if(st!=null){
			tv.setText(st);
		}
		btn.setText(R.string.exit_group);
	}
	
	/**
	 * Only this path sets RESULT_OK, while cancel and stray touches finish with the default
	 * result.
	 */
	public void logout(View view){
		setResult(RESULT_OK);
		finish();
	}
	
	public void cancel(View view){
		finish();
	}
	
	/**
	 * Any touch no child view consumes closes the screen, as cancel does.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}

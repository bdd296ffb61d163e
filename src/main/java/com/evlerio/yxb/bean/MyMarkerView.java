package com.evlerio.yxb.bean;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Util;

/**
 * 曲线图点击显示浮动布局
 */

public class MyMarkerView extends MarkerView {
  private Context context;
  private TextView tvSaleTrend;

  public MyMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    this.context = context;
    // The super constructor inflates layoutResource first. That layout must contain
    // tv_mark_view_sale_trend, or this field ends up null.
    tvSaleTrend = (TextView) findViewById(R.id.tv_mark_view_sale_trend);
  }

  // callbacks every time the MarkerView is redrawn, can be used to update the
  // content (user-interface)
  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // The entry value goes through Util.savePointCount with 0 as the second argument. The
    // text_yuan string is then appended.
    String result = Util.savePointCount(String.valueOf(e.getVal()), 0);
    tvSaleTrend.setText(result.concat(context.getString(R.string.text_yuan)));
  }

  /**
   * Example: a measured width of 200 gives an offset of -100.
   */
  @Override
  public int getXOffset(float xpos) {
    // this will center the marker-view horizontally
    return -(getMeasuredWidth() / 2);
  }

  /**
   * Example: a measured height of 80 gives -80.
   */
  @Override
  public int getYOffset(float ypos) {
    // this will cause the marker-view to be above the selected value
    return -getMeasuredHeight();
  }
}

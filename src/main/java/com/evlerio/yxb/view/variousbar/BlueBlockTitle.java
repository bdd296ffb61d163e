/*
 * A three-tab title bar built from an inflated layout holding three TextViews. Both constructors
 * inflate the layout into this view and then call onFinishInflate themselves. That call collects
 * the three titles and gives each the same click listener. A tap restyles the tabs through
 * exchangeChecked, then reports the tab index, 0 to 2, to the observer if one is set.
 */
package com.evlerio.yxb.view.variousbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

/**
 * 功能描述:蓝色模块标题
 */
public class BlueBlockTitle extends LinearLayout {
    /**
     * There are exactly three slots, matching the three ids looked up in onFinishInflate.
     */
    private TextView[] tvTitles = new TextView[3];
    private String[] texts;

    private OnClickObserver observer;

    public BlueBlockTitle(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.v_blue_block_title, this, true);
        // Inflating into this view from code does not trigger onFinishInflate, so it is called
        // here. If the framework calls it again after XML inflation, it only repeats the lookups
        // and listener setup.
        onFinishInflate();
    }

    public BlueBlockTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_blue_block_title, this, true);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tvTitles[0] = (TextView) findViewById(R.id.tv_title1);
        tvTitles[1] = (TextView) findViewById(R.id.tv_title2);
        tvTitles[2] = (TextView) findViewById(R.id.tv_title3);

        for (TextView t : tvTitles){
            t.setOnClickListener(noDoubleClickListener);
        }
    }

    /**
     * 设置text
     */
    public void setTitleText(String[] texts) {
        this.texts = texts;
        // texts must have at most three entries, since each index is written into tvTitles. Fewer
        // entries leave the later titles unchanged.
        for (int i = 0; i < texts.length; i++) {
            tvTitles[i].setText(texts[i]);
        }
    }

    /**
     * 交换选中效果
     */
    public void exchangeChecked(int which) {
        // Each case sets text colours and backgrounds so that only the chosen tab gets c_white
        // text. Values other than 0, 1 or 2 leave the styling as it is.
        switch (which) {
            case 0:
                tvTitles[0].setTextColor(getResources().getColor(R.color.c_white));
                tvTitles[0].setBackgroundResource(R.drawable.bg_blue2deep_fillet_left);

                tvTitles[1].setTextColor(getResources().getColor(R.color.c_emphasize_blue));
                tvTitles[1].setBackgroundResource(R.drawable.bg_white_blue_stork);

                tvTitles[2].setTextColor(getResources().getColor(R.color.c_emphasize_blue));
                tvTitles[2].setBackgroundResource(R.drawable.bg_white_right_corner);
                // Padding is set again after the backgrounds because a background drawable with
                // its own padding can replace the view's padding.
                for (TextView t : tvTitles)
                    t.setPadding(5, 5, 5, 5);
                break;
            case 1:
                tvTitles[0].setTextColor(getResources().getColor(R.color.c_emphasize_blue));
                tvTitles[1].setTextColor(getResources().getColor(R.color.c_white));
                tvTitles[2].setTextColor(getResources().getColor(R.color.c_emphasize_blue));

                tvTitles[0].setBackgroundResource(R.drawable.bg_white_left_corner);
                tvTitles[1].setBackgroundResource(R.color.c_emphasize_blue);
                tvTitles[2].setBackgroundResource(R.drawable.bg_white_right_corner);

                for (TextView t : tvTitles)
                    t.setPadding(5, 5, 5, 5);
                break;
            case 2:
                tvTitles[0].setTextColor(getResources().getColor(R.color.c_emphasize_blue));
                tvTitles[1].setTextColor(getResources().getColor(R.color.c_emphasize_blue));
                tvTitles[2].setTextColor(getResources().getColor(R.color.c_white));

                tvTitles[0].setBackgroundResource(R.drawable.bg_white_left_corner);
                tvTitles[1].setBackgroundResource(R.drawable.bg_white_blue_stork);
                tvTitles[2].setBackgroundResource(R.drawable.bg_blue2deep_fillet_right);
                for (TextView t : tvTitles)
                    t.setPadding(5, 5, 5, 5);
                break;
        }
    }

    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * they call onFinishInflate. Each branch restyles before notifying, so the observer sees the
     * new tab already highlighted.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.tv_title1:
                    exchangeChecked(0);
                    if (observer!=null)
                        observer.onClick(0);
                    break;
                case R.id.tv_title2:
                    exchangeChecked(1);
                    if (observer!=null)
                        observer.onClick(1);
                    break;
                case R.id.tv_title3:
                    exchangeChecked(2);
                    if (observer!=null)
                        observer.onClick(2);
                    break;
            }
        }
    };

    /**
     * 点击监听器
     */
    public interface OnClickObserver{
        void onClick(int position);
    }

    /**
     * 设置点击事件
     */
    public void setOnClickObserver(OnClickObserver observer){
        this.observer = observer;
    }
}

/*
 * Top bar with a left action area, a right action area and a middle title container, each side
 * area holding an icon and a text. init inflates R.layout.v_top_bar into this view and caches the
 * child views; every later call only changes those cached children, so init must run first, which
 * each constructor does. Show and hide methods use GONE, so hidden parts take no room in the
 * layout.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;

public class TopTitleView extends RelativeLayout {
    private Context context;
    private LinearLayout llTitleLayout;
    private RelativeLayout rlTopBar;

    private RelativeLayout rlLeftOperation;
    private ImageView imvLeftIcon;
    private TextView tvLeftText;
    private RelativeLayout rlRightOpreration;
    private ImageView imvRightIcon;
    private TextView tvRightText;

    public TopTitleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TopTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a non-null root is given, inflate attaches the layout here and returns this
        // view, so rlTopBar is the TopTitleView itself and background changes apply to the whole
        // bar.
        rlTopBar = (RelativeLayout) inflater.inflate(R.layout.v_top_bar, this);

        llTitleLayout = (LinearLayout) rlTopBar.findViewById(R.id.ll_title_layout);

        rlLeftOperation = (RelativeLayout) rlTopBar.findViewById(R.id.rl_left_operation);
        imvLeftIcon = (ImageView) rlTopBar.findViewById(R.id.imv_left_icon);
        tvLeftText = (TextView) rlTopBar.findViewById(R.id.tv_left_text);

        rlRightOpreration = (RelativeLayout) rlTopBar.findViewById(R.id.rl_right_opreration);
        imvRightIcon = (ImageView) rlTopBar.findViewById(R.id.imv_right_icon);
        tvRightText = (TextView) rlTopBar.findViewById(R.id.tv_right_text);
    }

    public void setLeftOperationListener(OnClickListener leftOperationListener) {
        // Clicks are handled on the whole left container rather than on the icon or text alone.
        rlLeftOperation.setOnClickListener(leftOperationListener);
    }

    public void setRightOperationListener(OnClickListener rightOperationListener) {
        rlRightOpreration.setOnClickListener(rightOperationListener);
    }

    public void setTopBarBackgroundColor(int colorId) {
        // Takes a color resource id, not a color value; getColor resolves it, and an unknown id
        // throws Resources.NotFoundException.
        rlTopBar.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public void setTopBarBackground(Drawable topBarBackground) {
        // setBackgroundDrawable replaces the whole background, including any color set before.
        rlTopBar.setBackgroundDrawable(topBarBackground);
    }

    public void setLeftText(String leftText) {
        tvLeftText.setText(leftText);
    }

    public void setLeftTextColor(int leftTextColorId) {
        tvLeftText.setTextColor(context.getResources().getColor(leftTextColorId));
    }

    public void showLeftText(boolean isShow) {
        if (isShow) {
            tvLeftText.setVisibility(View.VISIBLE);
        } else {
            tvLeftText.setVisibility(GONE);
        }
    }

    public void setLeftIcon(int leftIconId) {
        imvLeftIcon.setImageResource(leftIconId);
    }

    public void showLeftIcon(boolean isShow) {
        if (isShow) {
            imvLeftIcon.setVisibility(VISIBLE);
        } else {
            imvLeftIcon.setVisibility(GONE);
        }
    }

    /**
     * Hiding the container hides its icon and text whatever their own visibility; showing it
     * restores them only if they are themselves visible.
     */
    public void showLeftLayout(boolean isShow) {
        if (isShow) {
            rlLeftOperation.setVisibility(View.VISIBLE);
        } else {
            rlLeftOperation.setVisibility(View.GONE);
        }
    }

    public void setRightText(String rightText) {
        tvRightText.setText(rightText);
    }

    public void setRightTextColor(int rightTextColorId) {
        // Like setLeftTextColor, this expects a color resource id.
        tvRightText.setTextColor(context.getResources().getColor(rightTextColorId));
    }

    public void showRightText(boolean isShow) {
        if (isShow) {
            tvRightText.setVisibility(View.VISIBLE);
        } else {
            tvRightText.setVisibility(GONE);
        }
    }

    public void setRightIcon(int rightIconId) {
        imvRightIcon.setImageResource(rightIconId);
    }

    public void showRightIcon(boolean isShow) {
        if (isShow) {
            imvRightIcon.setVisibility(VISIBLE);
        } else {
            imvRightIcon.setVisibility(GONE);
        }
    }

    /**
     * Same container-level rule as showLeftLayout, for the right area.
     */
    public void showRightLayout(boolean isShow) {
        if (isShow) {
            rlRightOpreration.setVisibility(View.VISIBLE);
        } else {
            rlRightOpreration.setVisibility(View.GONE);
        }
    }

    public void showMiddleTitle(boolean isShow) {
        if (isShow) {
            llTitleLayout.setVisibility(View.VISIBLE);
        } else {
            llTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Convenience overload that passes no layout params.
     */
    public void addMiddleTitleView(View middleTitleView) {
        addMiddleTitleView(middleTitleView, null);
    }

    public void addMiddleTitleView(View middleTitleView, LayoutParams layoutParams) {
        // Does nothing when the view is null; otherwise the title container is made visible, even
        // if showMiddleTitle(false) hid it.
        if (middleTitleView != null && llTitleLayout != null) {
            llTitleLayout.setVisibility(View.VISIBLE);
            // Any previous middle view is removed, so the container holds at most one title view
            // at a time.
            if (llTitleLayout.getChildCount() > 0) {
                llTitleLayout.removeAllViews();
            }
            // Without params the container's default layout params are used.
            if (layoutParams != null) {
                llTitleLayout.addView(middleTitleView, layoutParams);
            } else {
                llTitleLayout.addView(middleTitleView);
            }
        }
    }
}

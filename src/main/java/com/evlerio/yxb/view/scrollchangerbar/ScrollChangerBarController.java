/*
 * Switches one bar layout between two faces: a single user card showing an image, name, department
 * and position, and a horizontal scroll of item views. The constructor looks up the child views
 * once and registers itself as click listener on the card and on the right-hand changer button.
 * Each toScrollView variant also registers it on every item it adds. onClick routes the card and
 * the button by view id, and routes any other view by identity against the last list or array
 * passed in. Each click is forwarded to the OnClicks callback only if one is set. current_view
 * records which face is showing and starts as COMMON.
 */
package com.evlerio.yxb.view.scrollchangerbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.Log;

import java.util.List;

/**
 * 功能描述: 控制器
 */
public class ScrollChangerBarController implements View.OnClickListener {
    private View scrollChangerBar;
    private Context context;

    private HorizontalScrollView hsvScrollView;
    private LinearLayout llItemsParent;
    private RelativeLayout rlUserView;
    private TextView tvChangerBtn;
    private LinearLayout llItem;

    /**
     * Holds the items from the list form of toScrollView. Each item stores the view inflated for
     * it, and onClick compares clicked views against these.
     */
    private List<ItemsOfScrollView> itemsOfScrollViews;

    /**
     * Holds the views given to the array form of toScrollView, kept so onClick can match a clicked
     * view against them.
     */
    private LinearLayout[] views;

    private OnClicks onClicks;
    private LayoutInflater layoutInflater;

    private CURRENT_VIEW current_view = CURRENT_VIEW.COMMON;

    public ScrollChangerBarController(@NonNull Context context, @NonNull View scrollChangerBar) {
        this.context = context;
        this.scrollChangerBar = scrollChangerBar;
        layoutInflater = LayoutInflater.from(context);
        init();
    }


    private void init() {
        hsvScrollView = (HorizontalScrollView) scrollChangerBar.findViewById(R.id.hsv_horizontal_items_view);
        llItemsParent = (LinearLayout) scrollChangerBar.findViewById(R.id.ll_container_of_items);
        rlUserView = (RelativeLayout) scrollChangerBar.findViewById(R.id.rl_common_view);

        rlUserView.setOnClickListener(this);

        tvChangerBtn = (TextView) scrollChangerBar.findViewById(R.id.tv_scroll_changer_right);
        tvChangerBtn.setOnClickListener(this);
    }

    /**
     * 设置两个view的点击监听器
     */
    public void setOnViewsClickListener(OnClicks onClicks) {
        this.onClicks = onClicks;
    }

    /**
     * 切换成普通View
     */
    public void toCommonView(CommonView commonView) {
        if (commonView != null) {
            ImageView imageView = (ImageView) rlUserView.findViewById(R.id.iv_user_image);
            // A non-empty URL wins; failing that the item's own drawable is used, and failing both
            // the default head portrait. Example: URL "" and no drawable gives the default.
            if (commonView.getImgUrl() != null && !commonView.getImgUrl().equals("")) {
                ImageUtil.displayImage(commonView.getImgUrl(), imageView);
            } else {
                if (commonView.getImageSource() != null) {
                    imageView.setImageDrawable(commonView.getImageSource());
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_def_head_portrait));
                }
            }
            ((TextView) rlUserView.findViewById(R.id.tv_title)).setText(commonView.getName());
            ((TextView) rlUserView.findViewById(R.id.tv_department)).setText(commonView.getDepartment());
            ((TextView) rlUserView.findViewById(R.id.tv_position)).setText(commonView.getPosition());
            rlUserView.setVisibility(View.VISIBLE);
            hsvScrollView.setVisibility(View.GONE);
            current_view = CURRENT_VIEW.COMMON;
        } else {
            // A null card leaves the visible face and current_view unchanged and only logs.
            Log.e("toCommonView(),CommonView数据有错");
        }


    }

    /**
     * 切换到ScrollView视图
     */
    public void toScrollView(List<ItemsOfScrollView> itemsOfScrollViews) {
        if (itemsOfScrollViews != null && !itemsOfScrollViews.isEmpty()) {
            // This is replaced only on valid input, so a null or empty list keeps the previous
            // items and their click routing.
            this.itemsOfScrollViews = itemsOfScrollViews;
            // Clears earlier items, including any added by the array form, before new ones are
            // inflated.
            llItemsParent.removeAllViews();
            // One LayoutParams object is shared by every item and gives each a 10-pixel left
            // margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            for (ItemsOfScrollView item : itemsOfScrollViews) {
                // The layout is inflated without a parent, so its layout params are set explicitly
                // below.
                LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.v_item_scroll_change_view, null);
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.iv_item);
                if (item.getImgUrl() != null && !item.getImgUrl().equals("")) {
                    ImageUtil.displayImage(item.getImgUrl(), imageView);
                } else {
                    if (item.getDrawable() != null) {
                        imageView.setImageDrawable(item.getDrawable());
                    } else {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_def_head_portrait));
                    }
                }
                ((TextView) linearLayout.findViewById(R.id.tv_item)).setText(item.getText());
                linearLayout.setOnClickListener(this);
                linearLayout.setLayoutParams(layoutParams);
                // The item keeps its view so onClick can map a click back to this item.
                item.setView(linearLayout);
                llItemsParent.addView(linearLayout);
            }

            rlUserView.setVisibility(View.GONE);
            hsvScrollView.setVisibility(View.VISIBLE);
            current_view = CURRENT_VIEW.SCROLL;
        } else {
            Log.e("toScrollView()传入参数有错！！！");
        }

    }

    public void toScrollView(LinearLayout[] views) {
        // Unlike the list form, this clears the bar and stores the array before the null check. A
        // null array therefore still empties the bar while current_view stays as it was.
        llItemsParent.removeAllViews();
        this.views = views;
        if (views != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            for (View view : views) {
                // Views are added as given, keeping whatever layout params they already carry.
                llItemsParent.addView(view);
                view.setOnClickListener(this);
            }
            rlUserView.setVisibility(View.GONE);
            hsvScrollView.setVisibility(View.VISIBLE);
            current_view = CURRENT_VIEW.SCROLL;
        } else {
            Log.e("toScrollView()传入参数有错！！！");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_common_view:
                if (onClicks != null) {
                    onClicks.onCommonViewClick();
                }
                break;
            case R.id.tv_scroll_changer_right:
                if (onClicks != null) {
                    onClicks.onChangerClick();
                }
                break;
            default:
                // The list is searched first, and a match returns at once, so a view found there
                // is never also matched in the array.
                if (itemsOfScrollViews != null) {
                    for (ItemsOfScrollView item : itemsOfScrollViews) {
                        if (item.getView() == v) {
                            if (onClicks != null) {
                                onClicks.onScrollItemClick(item);
                            }
                            return;
                        }
                    }
                }
                if (views != null) {
                    for (LinearLayout view : views) {
                        if (view == v) {
                            if (onClicks != null) {
                                onClicks.onScrollItemClick(view);
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }


    /**
     * Callbacks for the card, the changer button and the two kinds of scroll item. onClick invokes
     * them only when a listener is set.
     */
    public interface OnClicks {
        void onCommonViewClick();

        void onChangerClick();

        void onScrollItemClick(LinearLayout view);

        void onScrollItemClick(ItemsOfScrollView item);
    }


    public enum CURRENT_VIEW {
        SCROLL, COMMON,
    }

    /**
     * Reports the face shown by the last successful toCommonView or toScrollView call. A rejected
     * call does not change it.
     */
    public CURRENT_VIEW getCurrent_view() {
        return current_view;
    }

    @Nullable
    public List<ItemsOfScrollView> getCurrentItems() {
        return itemsOfScrollViews;
    }

}

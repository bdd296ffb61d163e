/*
 * Drives a two-level filter popup: tapping a type row in the left list loads that type's options
 * into the right list, and tapping an option records at most one choice per type as a CheckedBean
 * plus a chip view in a strip. checkedBeans is the working selection that both adapters are given,
 * and savedBeans is the last submitted one. Submit copies working into saved and reports it
 * through OnFilterUpdate, and Reset empties both. When the window closes, onDismiss rolls the
 * working selection back to the saved one, so unsubmitted taps are dropped. Callers construct it,
 * call initAnchor, then showWindow.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.FilterOptonAdapter;
import com.evlerio.yxb.adapter.FilterTypeAdapter;
import com.evlerio.yxb.view.BoundListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public abstract class FilterController implements PopupWindow.OnDismissListener {
    private LinearLayout llFilterContainer;
    private BoundListView typeListView, optionListView;
    /**
     * Shared by every chip view; the constructor gives it a 10 pixel left margin.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private FilterTypeAdapter filterTypeAdapter;
    private FilterOptonAdapter filterOptonAdapter;
    private LayoutInflater layoutInflater;
    private List<ItemsBean> itemsBeans;
    /**
     * The working selection, kept index-aligned with checkedItemViews.
     */
    private List<CheckedBean> checkedBeans;
    /**
     * The last submitted selection, used by onDismiss to restore the working one.
     */
    private List<CheckedBean> savedBeans;
    private TextView tvReset, tvSubmit;
    private DownPopupWindow downPopupWindow;
    private View headerView;
    private Context context;
    private LinearLayout llFiltersItemsParent;
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset also empties savedBeans, so the next dismiss finds nothing saved and clears
            // again.
            if (v == tvReset) {
                clearChecked();
            } else if (v == tvSubmit) {
                // Saved is refreshed before dismiss so that onDismiss finds both lists equal and
                // keeps the selection.
                savedBeans.clear();
                savedBeans.addAll(checkedBeans);
                OnFilterUpdate(checkedBeans);
                downPopupWindow.dismiss();
            }
        }
    };
    private AdapterView.OnItemClickListener typeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The option adapter and its header are built on the first type tap. The header is
            // added before setAdapter, and it shifts every option position by one, which is why
            // optionListener uses position - 1.
            if (filterOptonAdapter == null) {
                headerView = layoutInflater.inflate(R.layout.v_item_listview_headview, null);
                optionListView.addHeaderView(headerView);
                filterOptonAdapter = new FilterOptonAdapter(context, itemsBeans.get(position).getSub(), checkedBeans);
                optionListView.setAdapter(filterOptonAdapter);
            } else {
                filterOptonAdapter.setItems(itemsBeans.get(position).getSub());
                filterOptonAdapter.notifyDataSetChanged();
            }
            // Only the visible rows are recoloured; child i maps to adapter position i + first
            // visible, so with first visible 3, child 2 is position 5.
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (i + parent.getFirstVisiblePosition() != position) {
                    parent.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.c_white));
                } else {
                    parent.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.c_magor_layout_bg));
                }
            }
            optionListView.setVisibility(View.VISIBLE);
            // optionListener reads this to know which type's options are shown.
            currentType = position;
        }
    };
    /**
     * Index into itemsBeans of the type whose options are shown.
     */
    private int currentType;
    /**
     * Chip views in the same order as checkedBeans; both are appended together, so indices taken
     * from checkedBeans are used here too.
     */
    private List<View> checkedItemViews;
    private AdapterView.OnItemClickListener optionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the header view: clears the selection of the current type
            if (position == 0) {
                // Collects the checkedBeans indices that belong to the current type.
                List<Integer> temp = new ArrayList<>();
                for (CheckedBean checkedBean : checkedBeans) {
                    if (itemsBeans.get(currentType).getId().equals(checkedBean.getTypeId())) {
                        temp.add(checkedBeans.indexOf(checkedBean));
                    }
                }
                for (int i = 0; i < temp.size(); i++) {
                    checkedBeans.remove((int) temp.get(i));
                    llFiltersItemsParent.removeView(checkedItemViews.get(temp.get(i)));
                }
                for (int i = 0; i < temp.size(); i++) {
                    checkedItemViews.remove((int) temp.get(i));
                }

                // The chip strip is hidden once no chips remain.
                if (checkedItemViews.isEmpty()){
                    llFiltersItemsParent.setVisibility(View.GONE);
                }

                filterOptonAdapter.notifyDataSetChanged();
                filterTypeAdapter.notifyDataSetChanged();
                return;
            }

            // Tapping the option already chosen for this type does nothing; a match needs both the
            // option id and the type id.
            for (CheckedBean checkedBean : checkedBeans) {
                if (itemsBeans.get(currentType).getSub().get(position - 1).getId().equals(checkedBean.getOptionId())) {
                    if (itemsBeans.get(currentType).getId().equals(checkedBean.getTypeId())) {
                        return;
                    }
                }
            }

            // Keeps one choice per type. If type A has option 1 and option 2 is tapped, the A/1
            // bean and its chip are removed, then A/2 is appended at the end.
            List<Integer> temp = new ArrayList<>();

            for (CheckedBean checkedBean : checkedBeans) {
                if (itemsBeans.get(currentType).getId().equals(checkedBean.getTypeId())) {
                    temp.add(checkedBeans.indexOf(checkedBean));
                }
            }
            for (int i = 0; i < temp.size(); i++) {
                checkedBeans.remove((int) temp.get(i));
                llFiltersItemsParent.removeView(checkedItemViews.get(temp.get(i)));
            }
            for (int i = 0; i < temp.size(); i++) {
                checkedItemViews.remove((int) temp.get(i));
            }

            if (checkedItemViews.isEmpty()){
                llFiltersItemsParent.setVisibility(View.GONE);
            }


            // Ids and titles come from itemsBeans[currentType] and its option at position - 1.
            CheckedBean checkedBean = new CheckedBean();
            checkedBean.setTypeId(itemsBeans.get(currentType).getId());
            checkedBean.setTypeText(itemsBeans.get(currentType).getTitle());
            checkedBean.setOptionId(itemsBeans.get(currentType).getSub().get(position - 1).getId());
            checkedBean.setOptionText(itemsBeans.get(currentType).getSub().get(position - 1).getTitle());

            checkedBeans.add(checkedBean);

            // Each chip shows the type and option titles and also holds both ids in text views.
            View view1 = layoutInflater.inflate(R.layout.v_filter_checked_item_view, null);
            TextView tvType = ((TextView) view1.findViewById(R.id.tv_type));
            TextView tvOption = ((TextView) view1.findViewById(R.id.tv_option));
            TextView tvTypeId = ((TextView) view1.findViewById(R.id.tv_type_id));
            TextView tvOptionId = ((TextView) view1.findViewById(R.id.tv_option_id));
            tvType.setText(itemsBeans.get(currentType).getTitle());
            tvOption.setText(itemsBeans.get(currentType).getSub().get(position - 1).getTitle());
            tvTypeId.setText(itemsBeans.get(currentType).getId());
            tvOptionId.setText(itemsBeans.get(currentType).getSub().get(position - 1).getId());
            view1.setLayoutParams(layoutParams);
            llFiltersItemsParent.setVisibility(View.VISIBLE);
            llFiltersItemsParent.setGravity(Gravity.CENTER_VERTICAL);
            llFiltersItemsParent.addView(view1);
            checkedItemViews.add(view1);
            filterOptonAdapter.notifyDataSetChanged();
            filterTypeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The lists are created before init because init hands checkedBeans to the type adapter.
     */
    public FilterController(Context context, List<ItemsBean> itemsBeans) {
        this.context = context;
        this.itemsBeans = itemsBeans;
        checkedBeans = new ArrayList<>();
        savedBeans = new ArrayList<>();
        checkedItemViews = new ArrayList<>();
        init();
        setListeners();
        layoutParams.setMargins(10, 0, 0, 0);
    }

    /**
     * Returns the live working list itself, not a copy.
     */
    public List<CheckedBean> getCheckedBeans() {
        return checkedBeans;
    }

    private void init() {

        layoutInflater = LayoutInflater.from(context);
        llFilterContainer = (LinearLayout) layoutInflater.inflate(R.layout.v_filter_window, null);
        filterTypeAdapter = new FilterTypeAdapter(context, itemsBeans, checkedBeans);
        typeListView = ((BoundListView) llFilterContainer.findViewById(R.id.blv_first_list));
        typeListView.setAdapter(filterTypeAdapter);
        optionListView = ((BoundListView) llFilterContainer.findViewById(R.id.blv_second_list));
        llFiltersItemsParent = ((LinearLayout) llFilterContainer.findViewById(R.id.ll_filters_items_parent));
        tvReset = ((TextView) llFilterContainer.findViewById(R.id.tv_reset));
        tvSubmit = ((TextView) llFilterContainer.findViewById(R.id.tv_submit));
        downPopupWindow = new DownPopupWindow(context, llFilterContainer, false);
        // The window height is 60% of the screen height, rounded; a 1920 pixel screen gives 1152.
        downPopupWindow.setHeight((int) (DensityUtils.getScreenH(context) * 0.6f + 0.5));
        downPopupWindow.setOnDismissListener(this);
    }

    private void setListeners() {
        typeListView.setOnItemClickListener(typeListener);
        optionListView.setOnItemClickListener(optionListener);
        tvReset.setOnClickListener(onClickListener);
        tvSubmit.setOnClickListener(onClickListener);
    }

    /**
     * Returns this so that the call can be chained with showWindow.
     */
    public FilterController initAnchor(View anchor) {
        downPopupWindow.initPopupWindow(anchor, null);
        return this;
    }

    public void showWindow() {
        downPopupWindow.showAsDefine();
    }

    /**
     * Clears both selections, removes every chip, hides the option list and whitens the visible
     * type rows. The option adapter is null if no type has been tapped yet.
     */
    private void clearChecked() {
        savedBeans.clear();
        checkedBeans.clear();
        checkedItemViews.clear();
        llFiltersItemsParent.removeAllViews();
        llFiltersItemsParent.setVisibility(View.GONE);
        if (filterOptonAdapter!=null)
            filterOptonAdapter.notifyDataSetChanged();
        filterTypeAdapter.notifyDataSetChanged();
        optionListView.setVisibility(View.GONE);
        for (int i = 0; i < typeListView.getChildCount(); i++) {
            typeListView.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.c_white));
        }
    }

    /**
     * Rebuilds chips from the stored titles and ids rather than from itemsBeans. This is only
     * reached with a non-empty saved list, and that needs an earlier option tap, so the option
     * adapter exists.
     */
    private void setCurrentSaved(List<CheckedBean> beans) {
        checkedBeans.clear();
        checkedItemViews.clear();
        llFiltersItemsParent.removeAllViews();
        checkedBeans.addAll(beans);
        for (CheckedBean checkedBean:beans){
            View view1 = layoutInflater.inflate(R.layout.v_filter_checked_item_view, null);
            TextView tvType = ((TextView) view1.findViewById(R.id.tv_type));
            TextView tvOption = ((TextView) view1.findViewById(R.id.tv_option));
            TextView tvTypeId = ((TextView) view1.findViewById(R.id.tv_type_id));
            TextView tvOptionId = ((TextView) view1.findViewById(R.id.tv_option_id));
            tvType.setText(checkedBean.getTypeText());
            tvOption.setText(checkedBean.getOptionText());
            tvTypeId.setText(checkedBean.getTypeId());
            tvOptionId.setText(checkedBean.getOptionId());
            view1.setLayoutParams(layoutParams);
            llFiltersItemsParent.setVisibility(View.VISIBLE);
            llFiltersItemsParent.setGravity(Gravity.CENTER_VERTICAL);
            llFiltersItemsParent.addView(view1);
            checkedItemViews.add(view1);
        }
        filterOptonAdapter.notifyDataSetChanged();
        filterTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        // Nothing submitted means the whole working selection is dropped.
        if (savedBeans.isEmpty()) {
            clearChecked();
        } else {
            // Counts the working beans that equal some saved bean, using CheckedBean.equals.
            List<Integer> indexs = new ArrayList<>();
            for (int i = 0; i < checkedBeans.size(); i++) {
                for (int j = 0; j < savedBeans.size(); j++) {
                    if (checkedBeans.get(i).equals(savedBeans.get(j))){
                        indexs.add(i);
                    }
                }
            }
            // The rebuild is skipped when every working bean matches and both sizes agree. Saved
            // [A/1] with working [A/1] gives indexs [0], so it returns; working [A/2] gives an
            // empty indexs, so the rebuild runs.
            if (indexs.size() == checkedBeans.size() && indexs.size() == savedBeans.size()){
                onWindowDismiss();
                return;
            }

            setCurrentSaved(savedBeans);
        }
        onWindowDismiss();
    }

    /**
     * Called on every close, after any rollback.
     */
    public abstract void onWindowDismiss();

    /**
     * Receives the working list on submit, right after it is copied into savedBeans.
     */
    public abstract void OnFilterUpdate(@Nullable List<CheckedBean> checkedBeans);
}

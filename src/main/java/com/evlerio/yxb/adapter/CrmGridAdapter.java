/*
 * Draws the feature grid on the CRM page, where each cell shows an icon drawable and a title.
 * getView inflates a cell or reuses one through its tag-held holder, then copies the item's
 * drawable and title into it. The items are supplied through the base adapter's list.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;

/**
 * CRM 页的功能宫格：每格一个图标和一个标题
 */
public class CrmGridAdapter extends YxbBaseAdapter<CrmGridAdapter.Items> {

    public CrmGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the grid with attachToRoot false, so the cell's layout params from
            // its XML apply.
            convertView = inflater.inflate(R.layout.item_crm_grid, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_crm_grid_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_crm_grid_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon and title are both set on every bind, so a recycled cell shows the current item; a
        // null drawable clears the icon.
        Items items = itemList.get(position);
        holder.ivIcon.setImageDrawable(items.getImageDrawable());
        holder.tvTitle.setText(items.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }

    /**
     * 一格的内容
     */
    public static class Items {
        /**
         * A plain holder with no checks; a null drawable or title passes straight to the cell's
         * views.
         */
        private Drawable imageDrawable;
        private String title;

        public Drawable getImageDrawable() {
            return imageDrawable;
        }

        public void setImageDrawable(Drawable imageDrawable) {
            this.imageDrawable = imageDrawable;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

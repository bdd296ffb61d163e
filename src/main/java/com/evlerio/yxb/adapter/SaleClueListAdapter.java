/*
 * Binds sales leads to rows that show name, share state, source, time, contact, creator and
 * follow-up remark. Each row's action button stores its position in its tag. OnClickHandleView
 * reads that position back and passes the matching bean to a listener the caller sets through
 * setOnItemClickListener. Button text and background depend on whether the lead is shared.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.SaleClueBean;

import org.kymjs.kjframe.utils.StringUtils;

public class SaleClueListAdapter extends YxbBaseAdapter<SaleClueBean> {

    /**
     * Stays null until setOnItemClickListener is called. Button clicks are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * No list is set here, so itemList has to be assigned before rows are requested.
     */
    public SaleClueListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.v_item_sale_clue, null);
            viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            viewHolder.tvClueShareStatus = (TextView) convertView.findViewById(R.id.tv_clue_share_status);
            viewHolder.tvClueSource = (TextView) convertView.findViewById(R.id.tv_clue_source);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            viewHolder.tvContactWay = (TextView) convertView.findViewById(R.id.tv_contact_way);
            viewHolder.tvClueCreater = (TextView) convertView.findViewById(R.id.tv_clue_creater);
            viewHolder.tvClueFollow = (TextView) convertView.findViewById(R.id.tv_clue_follow);
            viewHolder.tvHandle = (TextView) convertView.findViewById(R.id.tv_handle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

		//set data
        viewHolder.tvCustomerName.setText(itemList.get(position).getName());
        // Only a shared value of "1" counts as shared, and any other string takes the unshared
        // branch. The value must not be null, or equals throws.
        if (itemList.get(position).getShared().equals("1")) {
            viewHolder.tvClueShareStatus.setText(context.getString(R.string.text_clue_shared));
            viewHolder.tvHandle.setText(context.getString(R.string.text_clue_cancel_share));
            viewHolder.tvHandle.setBackgroundResource(R.drawable.bg_red2deep_fillet_bottom);
            // Padding is set after the background because applying a background drawable can
            // replace the view's padding with the drawable's own.
            viewHolder.tvHandle.setPadding(5, 5, 5, 5);
        } else {
            viewHolder.tvClueShareStatus.setText(context.getString(R.string.text_clue_un_share));
            viewHolder.tvHandle.setText(context.getString(R.string.text_clue_handle));
            viewHolder.tvHandle.setBackgroundResource(R.drawable.bg_blue2deep_fillet_bottom);
            viewHolder.tvHandle.setPadding(5, 5, 5, 5);
        }
        // The position is stored on the button, so a single click class can tell which row was
        // tapped, even after the view is recycled.
        viewHolder.tvHandle.setTag(position);
        // Each bind attaches a fresh listener, which replaces the one left by an earlier bind of
        // this row.
        viewHolder.tvHandle.setOnClickListener(new OnClickHandleView());
        viewHolder.tvClueSource.setText(itemList.get(position).getSourceName());
        viewHolder.tvCreateTime.setText(itemList.get(position).getCreateTime());
        viewHolder.tvContactWay.setText(itemList.get(position).getTel());
        viewHolder.tvClueCreater.setText(itemList.get(position).getCreateUser());
        // An empty remark falls back to a default follow-up string.
        if (StringUtils.isEmpty(itemList.get(position).getRemark())) {
            viewHolder.tvClueFollow.setText(context.getString(R.string.text_clue_remark_def));
        } else {
            viewHolder.tvClueFollow.setText(itemList.get(position).getRemark());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvCustomerName;
        TextView tvClueShareStatus;
        TextView tvClueSource;
        TextView tvCreateTime;
        TextView tvContactWay;
        TextView tvClueCreater;
        TextView tvClueFollow;
        TextView tvHandle;
    }

    /**
     * Turns a button click into a listener call. It reads the row position from the tag and
     * resolves the bean from the current list.
     */
    public class OnClickHandleView implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unboxes the Integer set in getView. It relies on the tag always being set before the
            // click.
            int position = (Integer) v.getTag();
            if (itemList != null && onItemClickListener != null) {
                // Guards against a list that has shrunk since the row was bound. For example, a
                // tag of 5 with a 5-item list is ignored.
                if (position < itemList.size()) {
                    onItemClickListener.itemClickListener(position,itemList.get(position));
                }
            }
        }

    }

    /**
     * Replaces any earlier listener. Passing null turns button callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row's position and its bean from the current list.
     */
    public interface OnItemClickListener{
        public void itemClickListener(int position,SaleClueBean bean);
    }
}

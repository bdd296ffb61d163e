/*
 * Binds sales-clue rows with name, source, creation time, creator and remark. It also wires a
 * shared click handler that sends the row index, the clicked view's id and the item to a
 * registered OnItemClickListener. Each bind stores the row position in the clickable views' tags,
 * and the handler reads the tag back on click. The delete icon appears only on clues whose userId
 * matches the logged-in account.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.SaleClueBean;

import org.kymjs.kjframe.utils.StringUtils;

public class SaleCluePoolListAdapter extends YxbBaseAdapter<SaleClueBean> {

    public SaleCluePoolListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflating with a null parent skips the list's layout params; the holder lookups run
            // once per new row, and recycled rows reuse the tagged holder.
            convertView = inflater.inflate(R.layout.v_item_sale_clue_pool, null);
            vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            vh.imvDelete = (ImageView) convertView.findViewById(R.id.imv_delete);
            vh.tvClueSource = (TextView) convertView.findViewById(R.id.tv_clue_source);
            vh.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            vh.tvClueCreater = (TextView) convertView.findViewById(R.id.tv_clue_creater);
            vh.tvClueFollow = (TextView) convertView.findViewById(R.id.tv_clue_follow);
            vh.tvHandle = (TextView) convertView.findViewById(R.id.tv_handle);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvCustomerName.setText(itemList.get(position).getName());
        // getUserId() must be non-null, because equals is called on it; a clue shows the delete
        // icon only when its owner id matches YxbApplication's current account id.
        if (itemList.get(position).getUserId().equals(YxbApplication.getAccountInfo().getId())){
            vh.imvDelete.setVisibility(View.VISIBLE);
            // The tag is rewritten on every bind, so a recycled icon always reports the row it
            // currently shows.
            vh.imvDelete.setTag(position);
            vh.imvDelete.setOnClickListener(new OnClickHandleView());
        }else{
            vh.imvDelete.setVisibility(View.GONE);
        }
        // The handle button is wired on every row, whoever owns the clue, and it uses the same
        // handler as the delete icon.
        vh.tvHandle.setTag(position);
        vh.tvHandle.setOnClickListener(new OnClickHandleView());

        vh.tvClueSource.setText(itemList.get(position).getSourceName());
        vh.tvCreateTime.setText(itemList.get(position).getCreateTime());
        vh.tvClueCreater.setText(itemList.get(position).getCreateUser());

        // When StringUtils.isEmpty reports the remark empty, the row shows the
        // text_clue_remark_def string so it does not keep the previous row's remark.
        if (StringUtils.isEmpty(itemList.get(position).getRemark())) {
            vh.tvClueFollow.setText(context.getString(R.string.text_clue_remark_def));
        }else {
            vh.tvClueFollow.setText(itemList.get(position).getRemark());
        }
        return convertView;
    }

    /**
     * 自定义类
     */
    private class ViewHolder{
        TextView tvCustomerName, tvClueSource, tvCreateTime, tvClueCreater, tvClueFollow, tvHandle;
        ImageView imvDelete;
    }

    /**
     * Both click targets share this handler; the listener tells them apart by the view id passed
     * as the second argument.
     */
    public class OnClickHandleView implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (itemList != null){
                if (onItemClickListener != null){
                    // A tag can outlive a shrunk list; with 5 rows cut to 3 before a redraw, a
                    // click tagged 4 is dropped here instead of indexing past the end.
                    if (position < itemList.size()){
                        onItemClickListener.itemClickListener(position, v.getId(), itemList.get(position));
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        /**
         * id is the clicked view's id, which is R.id.imv_delete or R.id.tv_handle in this adapter.
         */
        void itemClickListener(int position, int id, SaleClueBean saleClueBean);
    }
}

/*
 * Binds each honor record to one row of a list: icon, name, explanation, count and unit. The list
 * comes in through the constructor and is read by position in getView. Rows are reused through a
 * ViewHolder kept in the view's tag, so each bind sets every field again, with a fallback resource
 * or an empty string when a value is empty. This keeps a recycled row from showing another
 * record's data.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.MyHonorBean;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 *
 * ClassName: MyHonorAdapter
 * Function:
 *	 我的荣誉适配器类
 *
 */
public class MyHonorAdapter extends YxbBaseAdapter<MyHonorBean> {
    /**
     * Keeps the caller's list reference as the adapter's items, so later changes to that list
     * appear after the adapter is refreshed.
     */
    public MyHonorAdapter(Context context, List<MyHonorBean> myHonorBeans) {
        super(context);
        itemList = myHonorBeans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and cached in the tag. Recycled rows reuse that cache.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_honor, null);
            viewHolder.civHonorImg = (ImageView) convertView.findViewById(R.id.civ_honor_img);
            viewHolder.tvHonorName = (TextView) convertView.findViewById(R.id.tv_honor_name);
            viewHolder.tvHonorExplain = (TextView) convertView.findViewById(R.id.tv_honor_explain);
            viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //防止传进来的集合异常
        MyHonorBean myHonorBean = itemList.get(position);
        // A null entry skips every setter, so a recycled row keeps whatever the previous record
        // put into it.
        if (myHonorBean != null) {
            // An empty image address falls back to a local icon. Setting an image in both branches
            // stops a reused row from showing another record's picture.
            if (!StringUtils.isEmpty(myHonorBean.getBroadcastImg())) {
                ImageUtil.displayImage(itemList.get(position).getBroadcastImg(), viewHolder.civHonorImg);
            }else {
                viewHolder.civHonorImg.setImageResource(R.mipmap.ic_complete_order);
            }

            // Empty names and explanations are cleared to "" rather than left alone, so recycled
            // rows don't show stale text.
            if (StringUtils.isEmpty(myHonorBean.getHonorName())) {
                viewHolder.tvHonorName.setText("");
            }else {
                viewHolder.tvHonorName.setText(myHonorBean.getHonorName());
            }

            if (StringUtils.isEmpty(myHonorBean.getRatingGistName())) {
                viewHolder.tvHonorExplain.setText("");
            }else {
                viewHolder.tvHonorExplain.setText(myHonorBean.getRatingGistName());
            }

            // An empty count shows a default string and the large size. The size is set here too,
            // because a recycled row may still hold the smaller size.
            if (StringUtils.isEmpty(myHonorBean.getHonorCount())) {
                viewHolder.tvQuantity.setText(context.getString(R.string.text_def_count));
                viewHolder.tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.extra_large_text_size));
            }else {
                viewHolder.tvQuantity.setText(myHonorBean.getHonorCount());
                // The size unit is pixels, which matches getDimension. Counts longer than 4
                // characters get the smaller size, e.g. "12345" uses big_text_size and "1234" uses
                // extra_large_text_size. Both branches set a size, so a recycled row gets its size
                // reset.
                if (myHonorBean.getHonorCount().length() > 4) {
                    viewHolder.tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.big_text_size));
                }else {
                    viewHolder.tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.extra_large_text_size));
                }

            }

            // An empty unit falls back to a default unit string.
            if (StringUtils.isEmpty(myHonorBean.getUnit())) {
                viewHolder.tvUnit.setText(context.getString(R.string.text_unit_01));
            }else {
                viewHolder.tvUnit.setText(myHonorBean.getUnit());
            }

        }
        return convertView;
    }

    /**
     * Caches the five row views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView civHonorImg;//荣誉图标
        TextView tvHonorName;//荣誉名称
        TextView tvHonorExplain;//荣誉说明
        TextView tvQuantity;//个数
        TextView tvUnit;//个数单位
    }
}

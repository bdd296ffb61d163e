/*
 * Shows achievement rows, each with an icon, name, explanation, quantity and unit, taken from the
 * list given at construction. The quantity text is sized by its length so that long values fit.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.MyAchieveBean;

import java.util.List;

/**
 * 我的成就列表数据适配器
 */
public class MyAchieveAdapter extends YxbBaseAdapter<MyAchieveBean> {

    public MyAchieveAdapter(Context context, List<MyAchieveBean> myAchieveBean) {
        super(context);
        itemList = myAchieveBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_my_honor, null);
            viewHolder.civHonorLogo = (ImageView) convertView.findViewById(R.id.civ_honor_img);
            viewHolder.tvHonorName = (TextView) convertView.findViewById(R.id.tv_honor_name);
            viewHolder.tvHonorExplain = (TextView) convertView.findViewById(R.id.tv_honor_explain);
            viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bean supplies a drawable resource id, which is set directly as the image.
        viewHolder.civHonorLogo.setImageResource(itemList.get(position).getAchieveIconRes());
        viewHolder.tvHonorName.setText(itemList.get(position).getAchieveName());
        viewHolder.tvHonorExplain.setText(itemList.get(position).getAchieveExplain());
        viewHolder.tvQuantity.setText(itemList.get(position).getAchieveQuantity());
        // More than four characters switches to big_text_size: "12345" gets big_text_size, while
        // "1234" gets extra_large_text_size. Both branches set a size, so a recycled row never
        // keeps the other size.
        if (itemList.get(position).getAchieveQuantity().length() > 4) {
            // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX. The default
            // scaled-pixel unit would scale the value a second time.
            viewHolder.tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.big_text_size));
        } else {
            viewHolder.tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.extra_large_text_size));
        }
        viewHolder.tvUnit.setText(itemList.get(position).getAchieveUnit());

        return convertView;
    }

    private class ViewHolder {
        ImageView civHonorLogo;
        TextView tvHonorName;
        TextView tvHonorExplain;
        TextView tvQuantity;
        TextView tvUnit;
    }
}

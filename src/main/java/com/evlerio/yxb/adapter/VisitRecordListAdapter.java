/*
 * Lists visit records with customer name, address, start time and an action label whose look and
 * behavior depend on the record's status. Status "0" turns the label into a green button that
 * opens EndOfVisitActivity with that record. Any other status shows a plain, non-clickable visited
 * label. Views are cached in a ViewHolder stored as the row tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.EndOfVisitActivity;
import com.evlerio.yxb.bean.VisitRecordVo;

import org.kymjs.kjframe.utils.DensityUtils;

public class VisitRecordListAdapter extends YxbBaseAdapter<VisitRecordVo> {

    public VisitRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.v_items_visit_record_list,null);
            viewHolder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tvAddress=(TextView)convertView.findViewById(R.id.tv_address);
            viewHolder.tvStartTime=(TextView)convertView.findViewById(R.id.tv_start_visit_time);
            viewHolder.tvBtnEndVisit=(TextView)convertView.findViewById(R.id.tv_btn_end_visit);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.tvName.setText(itemList.get(position).getCustomerName());
        viewHolder.tvAddress.setText(itemList.get(position).getCustomerAddress());
        viewHolder.tvStartTime.setText(itemList.get(position).getStartTime());
        // The position in the tag is read back in onClick, so the click opens the record at the
        // row's current position.
        viewHolder.tvBtnEndVisit.setTag(position);
        // getStatus must not be null. Both branches set background, text color, text and click
        // handling, because a recycled row may come from a record in the other state and would
        // otherwise keep its old look or listener.
        if(itemList.get(position).getStatus().equals("0")){
            viewHolder.tvBtnEndVisit.setBackgroundResource(R.drawable.bg_green2deep_fillet);
            viewHolder.tvBtnEndVisit.setTextColor(context.getResources().getColor(R.color.c_white));
            // Padding is 10dp horizontally and 2dp vertically, converted to pixels; at a density
            // of 2.0 that is 20px and 4px.
            viewHolder.tvBtnEndVisit.setPadding(DensityUtils.dip2px(context,10.0F),DensityUtils.dip2px(context,2.0F),DensityUtils.dip2px(context,10.0F),DensityUtils.dip2px(context,2.0F));
            viewHolder.tvBtnEndVisit.setText(context.getString(R.string.text_end_visit));
            viewHolder.tvBtnEndVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=(Integer)v.getTag();
                    Intent intent=new Intent(context,EndOfVisitActivity.class);
                    VisitRecordVo vrv=itemList.get(index);
                    Bundle bundle=new Bundle();
                    // The record goes in as a Parcelable under the key "VISIT_RECORD_VO", which
                    // the started activity must read with the same key.
                    bundle.putParcelable("VISIT_RECORD_VO",vrv);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else{
            viewHolder.tvBtnEndVisit.setBackgroundResource(R.color.c_white);
            viewHolder.tvBtnEndVisit.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
            viewHolder.tvBtnEndVisit.setText(context.getString(R.string.text_visited));
            viewHolder.tvBtnEndVisit.setOnClickListener(null);
            viewHolder.tvBtnEndVisit.setClickable(false);
        }
        return convertView;
    }

    class ViewHolder{
        TextView tvName;
        TextView tvAddress;
        TextView tvStartTime;
        TextView tvBtnEndVisit;
    }
}

/*
 * Binds location candidates to rows with a numbered name, a marker icon and a check mark for the
 * selected entry. Selection lives on each bean. initSelectedStatus clears it across the list, and
 * getView reads it when it draws the icon and check mark.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.PoiBean;

public class PoiAdapter extends YxbBaseAdapter<PoiBean>{

	/**
	 * The list is not set here, so itemList has to be filled before the list view asks for rows.
	 */
	public PoiAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_location_poi, null);
			viewHolder.imvLocation = (ImageView) convertView.findViewById(R.id.imv_location);
			viewHolder.tvLocationAddress = (TextView) convertView.findViewById(R.id.tv_location_address);
			viewHolder.imvCheck = (ImageView) convertView.findViewById(R.id.imv_check);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the check visibility and the icon, so a recycled row never keeps the
		// previous bean's selection look.
		if(itemList.get(position).isSelected()){
			viewHolder.imvCheck.setVisibility(View.VISIBLE);
			viewHolder.imvLocation.setImageResource(R.mipmap.ic_location_s);
		}else{
			viewHolder.imvCheck.setVisibility(View.GONE);
			viewHolder.imvLocation.setImageResource(R.mipmap.ic_location_u);
		}
		
		// Numbering is 1-based: position 0 with name "A" shows "1.A".
		StringBuffer showText = new StringBuffer();
		showText.append(position + 1).append(".").append(itemList.get(position).getName());
		viewHolder.tvLocationAddress.setText(showText.toString());
		return convertView;
	}
	
	/**
	 * Clears the selection flag on every bean and does nothing when the list is null. It doesn't
	 * call notifyDataSetChanged, so visible rows change only when the caller refreshes.
	 */
	public void initSelectedStatus(){
		if(itemList != null){
			for (PoiBean bean : itemList) {
				bean.setIsSelected(false);
			}
		}
	}
	
	private class ViewHolder{
		ImageView imvLocation;//地址图标
		TextView tvLocationAddress;//地址名称
		ImageView imvCheck;//被选中标识
	}

}

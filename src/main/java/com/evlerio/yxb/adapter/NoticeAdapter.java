/*
 * Binds notices to list rows that show a title, a red unread dot, an abstract rendered from HTML
 * and a creation time. Views are cached in a ViewHolder stored in the row's tag and reused when
 * Android recycles rows.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.NoticeBean;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class NoticeAdapter extends YxbBaseAdapter<NoticeBean>{

	public NoticeAdapter(Context context, List<NoticeBean> listNoticeInfo) {
		super(context);
		this.itemList = listNoticeInfo;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_notice, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.imvSmallRedDot = (ImageView) convertView.findViewById(R.id.imv_small_red_dot);
			viewHolder.tvAbstracts = (TextView) convertView.findViewById(R.id.tv_abstracts);
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The title is set straight from the bean, with no fallback for empty values.
		viewHolder.tvTitle.setText(itemList.get(position).getTitle());
		// A hasRead value of "1" hides the dot and "0" shows it. Any other value, null included,
		// leaves the visibility unchanged, so a recycled row keeps the previous record's dot
		// state.
		if(!StringUtils.isEmpty(itemList.get(position).getHasRead()) && itemList.get(position).getHasRead().equals("1")){
			viewHolder.imvSmallRedDot.setVisibility(View.GONE);
		}else if("0".equals(itemList.get(position).getHasRead())){
			viewHolder.imvSmallRedDot.setVisibility(View.VISIBLE);
		}
		// The abstract is parsed as HTML, so markup in the text shows as styling instead of raw
		// tags.
		viewHolder.tvAbstracts.setText(Html.fromHtml(itemList.get(position).getAbstracts()));
		viewHolder.tvCreateTime.setText(itemList.get(position).getCreateTime());
		return convertView;
	}
	
	private class ViewHolder{
		TextView tvTitle;
		ImageView imvSmallRedDot;
		TextView tvAbstracts;
		TextView tvCreateTime;
	}
}

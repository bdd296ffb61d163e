/*
 * Binds receivers to rows showing an avatar and a name, with the remove button always hidden.
 * Views are cached in a ViewHolder stored in the row's tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.ReceiverBean;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

public class ReceiversAdapter extends YxbBaseAdapter<ReceiverBean> {

	public ReceiversAdapter(Context context, List<ReceiverBean> items) {
		super(context);
		this.itemList = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflates through LayoutInflater.from(context) instead of the inherited inflater. The
			// layout is a shared contact-result layout, which is why it contains a remove button.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_contacts_result, null);
			holder.headImg = (ImageView)convertView.findViewById(R.id.imv_contacts_logo);
			holder.removeImg = (ImageView)convertView.findViewById(R.id.imv_remove);
			holder.usersName = (TextView)convertView.findViewById(R.id.tv_contacts_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Loads the avatar from the bean's address into the cached ImageView, once for each bind.
		ImageUtil.displayImage(itemList.get(position).getHeadImg(),holder.headImg);
		holder.usersName.setText(itemList.get(position).getRecriverName());
		// Hidden on every bind, so this list never offers removal, even on recycled rows.
		holder.removeImg.setVisibility(View.GONE);
		return convertView;
	}
	
	class ViewHolder{
		ImageView headImg; //头像
		ImageView removeImg; //移除按钮
		TextView usersName;
	}

}

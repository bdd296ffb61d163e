/*
 * Binds AnnouncementBean items to announcement rows showing avatar, title, an HTML-rendered
 * abstract, publisher, publish time and an unread marker. Row views are reused: child views are
 * found once, kept in a ViewHolder stored in the view's tag, and rebound for each position. The
 * list is the one passed to the constructor. The only state per row is the red dot, whose
 * visibility follows the item's read flag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.AnnouncementBean;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.view.RoundImageView;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class AnnouncementAdapter extends YxbBaseAdapter<AnnouncementBean>{
    public AnnouncementAdapter(Context context, List<AnnouncementBean> list) {
        super(context);
        this.itemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_announcement, null);
            viewHolder.imvHead = (RoundImageView) convertView.findViewById(R.id.imv_logo);
            viewHolder.imvSmallRedDot = (ImageView) convertView.findViewById(R.id.imv_red_small_dot);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAbstracts = (TextView) convertView.findViewById(R.id.tv_abstract);
            // The publisher text is bound to the view whose id is tv_abstracts, while the abstract
            // goes to tv_abstract.
            viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_abstracts);
            viewHolder.tvPublishTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.displayImage(itemList.get(position).getHeadImg(), viewHolder.imvHead);
        // A read flag of "1" hides the red dot and "0" shows it. Null, empty or any other value
        // leaves the dot's visibility as the reused view last had it.
        if (!StringUtils.isEmpty(itemList.get(position).getHasRead()) && itemList.get(position).getHasRead().equals("1")){
            viewHolder.imvSmallRedDot.setVisibility(View.GONE);
        }else if ("0".equals(itemList.get(position).getHasRead())){
            viewHolder.imvSmallRedDot.setVisibility(View.VISIBLE);
        }
        viewHolder.tvTitle.setText(itemList.get(position).getTitle());
        // The abstract is parsed as HTML, so markup in it renders as styled text rather than
        // showing as raw tags.
        viewHolder.tvAbstracts.setText(Html.fromHtml(itemList.get(position).getAbstracts()));
        viewHolder.tvPublisher.setText(itemList.get(position).getPublisher());
        viewHolder.tvPublishTime.setText(itemList.get(position).getPublishTime());
        return convertView;
    }

    /**
     * Caches the six child views of an announcement row between binds.
     */
    private class ViewHolder{
        RoundImageView imvHead;
        ImageView imvSmallRedDot;
        TextView tvTitle;
        TextView tvAbstracts;
        TextView tvPublisher;
        TextView tvPublishTime;
    }
}

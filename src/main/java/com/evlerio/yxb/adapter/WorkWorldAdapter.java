/*
 * Binds each WorkWorldContentBean in itemList to a row of item_work_world for a list view, reusing
 * recycled rows through a ViewHolder kept in the row's tag. Each row gets the publisher's avatar,
 * name, organisation, time, HTML content, address, like icon and counts, and fields with no value
 * are hidden. Pictures use one of two layouts: a single ImageView for one picture, or a
 * CustomGridView fed by a new WorkWorldPicAdapter for several. Tapping a picture opens
 * PhotoViewActivity. Tapping the like or comment area opens WorkWorldDetailActivity with the bean,
 * a show-comment flag and the row position.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.PhotoViewActivity;
import com.evlerio.yxb.activity.WorkWorldDetailActivity;
import com.evlerio.yxb.bean.WorkWorldContentBean;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.CustomGridView;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class WorkWorldAdapter extends YxbBaseAdapter<WorkWorldContentBean> {

    /**
     * Holds the picture adapter that getView made most recently. Each row with two or more images
     * gets a new instance, which is also set on that row's grid, so this field refers only to the
     * last one made.
     */
    private WorkWorldPicAdapter adapter;

    public WorkWorldAdapter(Context context, List<WorkWorldContentBean> itemList) {
        super(context);
        // The list reference is stored as given, and getView reads items from it by position on
        // each call.
        this.itemList = itemList;
    }

    /**
     * Reuses a recycled convertView with its cached ViewHolder, or inflates a new row otherwise.
     * Every field is then rewritten from itemList.get(position), because a recycled row still
     * shows the previous item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the root layout attributes of item_work_world that need a
            // parent's layout params are not applied here.
            convertView = inflater.inflate(R.layout.item_work_world, null);
            holder.imvLogo = (ImageView) convertView.findViewById(R.id.imv_publisher_logo);
            holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
            holder.tvOrg = (TextView) convertView.findViewById(R.id.tv_org);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvFullText = (TextView) convertView.findViewById(R.id.tv_full_text);
            holder.flPicContainer = (FrameLayout) convertView.findViewById(R.id.fl_pic_container);
            holder.imvPic = (ImageView) convertView.findViewById(R.id.imv_pic);
            holder.gvPic = (CustomGridView) convertView.findViewById(R.id.gv_pic);
            // A colour of 0 is fully transparent, so tapping a thumbnail shows no highlight
            // selector.
            holder.gvPic.setSelector(new ColorDrawable(0));
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.llClickFavour = (LinearLayout) convertView.findViewById(R.id.ll_click_favour);
            holder.llClickComment = (LinearLayout) convertView.findViewById(R.id.ll_click_comment);
            holder.imvLove = (ImageView) convertView.findViewById(R.id.imv_love);
            holder.tvFavourCount = (TextView) convertView.findViewById(R.id.tv_favour_count);
            holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            // The holder is stored on the view, so the else branch gets it back without repeating
            // the lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //用户头像
        ImageUtil.displayImage(itemList.get(position).getUserHeadPic(), holder.imvLogo);
        //用户名
        holder.tvPublisher.setText(itemList.get(position).getUserName());
        //所在公司
        if(itemList.get(position).getOrgName().equals("")){
            holder.tvOrg.setVisibility(View.GONE);
        }else{
            holder.tvOrg.setVisibility(View.VISIBLE);
            holder.tvOrg.setText(itemList.get(position).getOrgName());
        }

        //发布时间
        holder.tvTime.setText(itemList.get(position).getCreateTime());
        //内容
        holder.tvContent.setText(Html.fromHtml(itemList.get(position).getContent()));
        //图片
        if(itemList.get(position).getImg() != null){
            if(itemList.get(position).getImg().size() == 0){
                holder.flPicContainer.setVisibility(View.GONE);
            }else if(itemList.get(position).getImg().size() == 1){
                holder.flPicContainer.setVisibility(View.VISIBLE);
                holder.imvPic.setVisibility(View.VISIBLE);
                holder.gvPic.setVisibility(View.GONE);
                ImageUtil.displayImage(itemList.get(position).getImg().get(0).startsWith("http://")
                        || itemList.get(position).getImg().get(0).startsWith("https://") ?
                        itemList.get(position).getImg().get(0) :
                        GetInterfaceConfig.URL_IMAGE_SERVER+itemList.get(position).getImg().get(0), holder.imvPic);
                // Opens PhotoViewActivity with the clicked view's tag, cast to String, as the
                // picture to show.
                holder.imvPic.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        PhotoViewActivity.startPhotoViewActivity(context, (String) view.getTag());
                    }
                });
            }else if(itemList.get(position).getImg().size() > 1){
                holder.flPicContainer.setVisibility(View.VISIBLE);
                holder.imvPic.setVisibility(View.GONE);
                holder.gvPic.setVisibility(View.VISIBLE);
                // A new WorkWorldPicAdapter is built from this row's image list on every bind,
                // replacing whatever adapter the grid held for an item it showed earlier.
                adapter = new WorkWorldPicAdapter(context, itemList.get(position).getImg());
                // Stores the row position on the grid so the item-click handler can find which
                // feed item's images to open. A recycled grid has its tag overwritten here.
                holder.gvPic.setTag(position);
                // The callback returns true only for touches that land on a real grid item, that
                // is, any position other than AdapterView.INVALID_POSITION.
                holder.gvPic.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int position) {
                        return position != AdapterView.INVALID_POSITION;
                    }
                });
                holder.gvPic.setAdapter(adapter);
                holder.gvPic.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                    @Override
                    public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid's tag gives the feed position, and position gives the tapped
                        // thumbnail's index. For example, feed row 3 and thumbnail 2 open row 3's
                        // image list at picture 2.
                        int selectPosition = (int) parent.getTag();
                        PhotoViewActivity.startPhotoViewActivity(context, itemList.get(selectPosition).getImg(), position);
                    }
                });
            }
        }else{
            holder.flPicContainer.setVisibility(View.GONE);
        }

        //位置信息
        if(StringUtils.isEmpty(itemList.get(position).getAddress())){
            holder.tvAddress.setVisibility(View.GONE);
        }else{
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(itemList.get(position).getAddress());
        }

        //是否喜欢
        if(StringUtils.isEmpty(itemList.get(position).getIsEm()) || !itemList.get(position).getIsEm().equals("1")){
            holder.imvLove.setImageResource(R.mipmap.ic_love_black);
        }else{
            holder.imvLove.setImageResource(R.mipmap.ic_love_yellow);
        }
        //喜欢数
        if(StringUtils.isEmpty(itemList.get(position).getEmCount())){
            holder.tvFavourCount.setVisibility(View.GONE);
        }else{
            holder.tvFavourCount.setVisibility(View.VISIBLE);
            holder.tvFavourCount.setText(itemList.get(position).getEmCount());
        }
        //评论数
        if(StringUtils.isEmpty(itemList.get(position).getCommentCount())){
            holder.tvCommentCount.setVisibility(View.GONE);
        }else{
            holder.tvCommentCount.setVisibility(View.VISIBLE);
            holder.tvCommentCount.setText(itemList.get(position).getCommentCount());
        }

        // Storing the position in the tag and reading it back on click makes the handler act on
        // the item the row shows now, even after recycling.
        holder.llClickFavour.setTag(position);
        // The like area opens the detail screen with IS_SHOW_COMMENT false, and the comment area
        // below does the same with true. OPERATION_INDEX carries the list position. Passing the
        // bean as an extra requires WorkWorldContentBean to be Parcelable or Serializable.
        holder.llClickFavour.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                int selectPosition = (int) view.getTag();
                Intent intent = new Intent(context, WorkWorldDetailActivity.class);
                intent.putExtra("WORK_WORLD_CONTENT_BEAN", itemList.get(selectPosition));
                intent.putExtra("IS_SHOW_COMMENT", false);
                intent.putExtra("OPERATION_INDEX", selectPosition);
                context.startActivity(intent);
            }
        });

        holder.llClickComment.setTag(position);
        holder.llClickComment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                int selectPosition = (int) view.getTag();
                Intent intent = new Intent(context, WorkWorldDetailActivity.class);
                intent.putExtra("WORK_WORLD_CONTENT_BEAN", itemList.get(selectPosition));
                intent.putExtra("IS_SHOW_COMMENT", true);
                intent.putExtra("OPERATION_INDEX", selectPosition);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{

        ImageView imvLogo;
        TextView tvPublisher;
        TextView tvOrg;
        TextView tvTime;
        TextView tvContent;
        TextView tvFullText;

        FrameLayout flPicContainer;
        ImageView imvPic;
        CustomGridView gvPic;

        TextView tvAddress;

        LinearLayout llClickFavour;
        LinearLayout llClickComment;

        ImageView imvLove;
        TextView tvFavourCount;
        TextView tvCommentCount;

    }

}

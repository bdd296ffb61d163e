/*
 * Binds each visit record row: header fields, a comment count label, a nested list of the record's
 * comments and a grid of visit photos. Comments come from the record's own list. When that list is
 * empty but the count is not "0", binding fires a CommentQuery request for them. Taps go to the
 * host activity's openCommentInputWindow, the text goes out through sendComment, and
 * onCommentSuccess raises the count and requests that record's comments again. showCommentList
 * redraws the rows, which rebuilds each nested comment list from the records' current data.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.PhotoViewActivity;
import com.evlerio.yxb.activity.VisitRecordDetailActivity;
import com.evlerio.yxb.bean.VisitRecordDetail;
import com.evlerio.yxb.presenter.CommentQuery;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.CustomGridView;
import com.evlerio.yxb.view.CustomListView;

public class VisitRecordDetailAdapter extends YxbBaseAdapter<VisitRecordDetail> {

    /** 拜访记录评论查询Presenter */
    private CommentQuery commentQuery;
    /**
     * Host activity that opens the comment input window. Both click handlers call it directly, so
     * it must be non-null by the time a row is tapped.
     */
    private VisitRecordDetailActivity activity;

    public VisitRecordDetailAdapter(Context context,VisitRecordDetailActivity activity) {
        super(context);
        this.commentQuery =new CommentQuery(context,this);
        this.activity=activity;
    }

    /**
     * Holds a row's views after its first inflation, so recycled rows reuse them through the view
     * tag instead of looking them up again.
     */
    public class ViewHolder{
        /** 标题 */
        TextView tvUserName;
        /** 到店时间 */
        TextView tvEndVisitTime;
        /** 到店地址 */
        TextView tvVisitAddress;
        /** 到店文字信息 */
        TextView tvTextContent;
        /** 头像 */
        ImageView ivHeadImage;
        /** 到店图片信息 */
        CustomGridView gvImgContainer;
        /** 评论按钮 */
        TextView btnComment;
        /** 评论内容 */
        EditText etComment;
        /** 用户机构 */
        TextView tvOrg;
        /** 评论展示列表 */
        CustomListView lvComments;
        /** 评论发送 */
        TextView tvSendComment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.v_visit_record_model,null);
            viewHolder.tvUserName=(TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.tvEndVisitTime=(TextView)convertView.findViewById(R.id.tv_end_visit_time);
            viewHolder.tvVisitAddress=(TextView)convertView.findViewById(R.id.tv_visit_address);
            viewHolder.tvTextContent=(TextView)convertView.findViewById(R.id.tv_visit_text_content);
            viewHolder.ivHeadImage=(ImageView)convertView.findViewById(R.id.iv_head_img);
            viewHolder.gvImgContainer=(CustomGridView)convertView.findViewById(R.id.gv_img_container);
            viewHolder.btnComment=(TextView)convertView.findViewById(R.id.btn_comment);
            viewHolder.etComment=(EditText)convertView.findViewById(R.id.et_send_comment);
            viewHolder.tvOrg=(TextView)convertView.findViewById(R.id.tv_user_org);
            viewHolder.lvComments=(CustomListView)convertView.findViewById(R.id.lv_comments);
            viewHolder.tvSendComment=(TextView)convertView.findViewById(R.id.tv_send_comment);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Final copy of the row view, so the click listeners below can pass the row itself to
        // openCommentInputWindow.
        final View thisView=convertView;

        viewHolder.tvUserName.setText(itemList.get(position).getUserName());
        viewHolder.tvEndVisitTime.setText(itemList.get(position).getEndTime());
        viewHolder.tvVisitAddress.setText(itemList.get(position).getEndAddress());
        viewHolder.tvOrg.setText(itemList.get(position).getOrgName());
        viewHolder.tvTextContent.setText(itemList.get(position).getSummary());
        // The label is the text_adjust string followed by the raw count string; for example, a
        // count of "3" shows that label with 3 appended.
        String btnCommentText=context.getString(R.string.text_adjust)+itemList.get(position).getCommentCount();
        viewHolder.btnComment.setText(btnCommentText);
        // The row position is stored in the tag and read back when the view is tapped, so the
        // handler looks up the record in itemList at tap time rather than capturing it.
        viewHolder.tvSendComment.setTag(position);
        viewHolder.tvSendComment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                int p=(Integer)view.getTag();
                String id=itemList.get((Integer)view.getTag()).getId();
                // The first two arguments are null here; a tap on an existing comment fills them
                // with that commenter's real name and user id instead.
                activity.openCommentInputWindow(null,null,id,thisView);
            }
        });

        // A fresh comment adapter is made on every bind, so nothing from a recycled row's previous
        // record carries over into the nested list.
        VisitRecordCommentAdapter adapter=new VisitRecordCommentAdapter(context);
        viewHolder.lvComments.setAdapter(adapter);
        // Uses the comments already on the record. If there are none but the count string is not
        // "0", it asks the presenter to load them for this record; a count of "0" leaves the
        // nested list empty with no request. This runs on every bind, so scrolling back to a row
        // whose list is still empty asks again.
        if(itemList.get(position).getCommentList()!=null&&!itemList.get(position).getCommentList().isEmpty()){
            adapter.setItems(itemList.get(position).getCommentList());
        }else if(!itemList.get(position).getCommentCount().equals("0")){
            commentQuery.getComment(itemList.get(position));
        }
        viewHolder.lvComments.setTag(position);
        /**评论列表点击事件**/
        viewHolder.lvComments.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                activity.openCommentInputWindow(itemList.get((Integer)parent.getTag()).getCommentList().get(position).getUserRealName(),itemList.get((Integer)parent.getTag()).getCommentList().get(position).getUserId(),itemList.get((int)parent.getTag()).getId(),thisView);
            }
        });


        ImageUtil.displayImage(itemList.get(position).getHeadImg(),viewHolder.ivHeadImage);

        // getEndImg must not be null. An empty list hides the grid; otherwise the grid gets a new
        // image adapter, and tapping a photo opens the viewer on the whole list, starting at that
        // photo's index.
        if(!itemList.get(position).getEndImg().isEmpty()){

            viewHolder.gvImgContainer.setVisibility(View.VISIBLE);
            viewHolder.gvImgContainer.setTag(position);
            final VisitRecordDetailGridViewAdapter adapter2=new VisitRecordDetailGridViewAdapter(context);
            viewHolder.gvImgContainer.setAdapter(adapter2);
            adapter2.setItems(itemList.get(position).getEndImg());
            viewHolder.gvImgContainer.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                @Override
                public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    // The record index comes from the grid's tag, and position is the index of the
                    // tapped image within that record's list.
                    int selectPosition=(Integer)parent.getTag();
                    PhotoViewActivity.startPhotoViewActivity(context,itemList.get(selectPosition).getEndImg(),position);
                }
            });
        }
        else{
            viewHolder.gvImgContainer.setVisibility(View.GONE);
        }
        return convertView;
    }


    //刷新展示评论列表
    public void showCommentList(){
        // notifyDataSetChanged makes the list call getView again for the visible rows, which
        // rebuilds each nested comment adapter from the records' current comment lists.
        this.notifyDataSetChanged();
    }

    //发送评论
    public void sendComment(String recordId,String targetUserId,String comment){
        // Empty text is dropped without a request. comment must not be null, since equals is
        // called on it.
        if(!comment.equals("")){
            commentQuery.saveComment(recordId,targetUserId,comment);
        }
    }

    //评论成功,修改评论数量
    public void onCommentSuccess(String recordId){
        // Every record with a matching id is updated, not just the first. The count string must be
        // a decimal integer, for example "4" becomes "5"; anything else makes parseInt throw
        // NumberFormatException. The record's comments are then requested again.
        for(VisitRecordDetail v:itemList){
            if(v.getId().equals(recordId)){
                v.setCommentCount(String.valueOf(Integer.parseInt(v.getCommentCount())+1));
                commentQuery.getComment(v);
            }
        }
    }
}

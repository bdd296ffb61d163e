/*
 * Shows one work-world post passed in through the launching Intent, with its publisher, content,
 * pictures and counts, and below it one shared list that holds either the em records or the
 * comments of that post. Which list is active is kept in isShowComment; each switch asks the
 * presenter for the other list, the presenter answers through updateEmList or updateCommentList,
 * and setButtomCommentLayout swaps the bottom bar between the em button and the comment input.
 * Toggling em and sending a comment also go through the presenter, whose emSuccess and
 * commentSuccess callbacks set isDataChange and reload the list. When something changed, onDestroy
 * posts the new counts and em state over EventBus, tagged with the index the caller passed in.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.MomentCommentAdapter;
import com.evlerio.yxb.adapter.MomentEmAdapter;
import com.evlerio.yxb.adapter.WorkWorldPicAdapter;
import com.evlerio.yxb.bean.CommentBean;
import com.evlerio.yxb.bean.EmBean;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.WorkWorldContentBean;
import com.evlerio.yxb.bean.WorkWorldUpdateBean;
import com.evlerio.yxb.iView.IViewWorkWorldDetail;
import com.evlerio.yxb.params.ReqParamsAddMomComment;
import com.evlerio.yxb.params.ReqParamsAddOrcancelEm;
import com.evlerio.yxb.params.ReqParamsGetMomCommentList;
import com.evlerio.yxb.params.ReqParamsGetMomEmList;
import com.evlerio.yxb.presenter.WorkWorldDetailPresenter;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @desc 工作圈详情的Activity
 */

public class WorkWorldDetailActivity extends MVPBaseActivity<IViewWorkWorldDetail, WorkWorldDetailPresenter> implements IViewWorkWorldDetail {


    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;


    @BindView(id = R.id.imv_publisher_logo, click = false)
    private ImageView imvPublisherLogo;
    @BindView(id = R.id.tv_publisher, click = false)
    private TextView tvPublisher;
    @BindView(id = R.id.tv_org, click = false)
    private TextView tvOrg;
    @BindView(id = R.id.tv_publish_time, click = false)
    private TextView tvPublishTime;
    @BindView(id = R.id.tv_content, click = false)
    private TextView tvContent;

    @BindView(id = R.id.fl_pic_container, click = false)
    private FrameLayout flPicContainer;
    @BindView(id = R.id.imv_pic, click = false)
    private ImageView imvPic;

    @BindView(id = R.id.tv_address, click = false)
    private TextView tvAddress;
    @BindView(id = R.id.tv_full_text, click = true)
    private TextView tvFullText;
    @BindView(id = R.id.tv_em_count, click = true)
    private TextView tvEmCount;
    @BindView(id = R.id.imv_love, click = true)
    private ImageView imvLove;
    @BindView(id = R.id.tv_comment_count, click = true)
    private TextView tvCommentCount;
    @BindView(id = R.id.imv_comment, click = true)
    private ImageView imvComment;

    /**
     * Post shown on this screen, read from the Intent; its em count, comment count and isEm fields
     * are changed in place and sent back in onDestroy. initWidget fills the views only when it is
     * non-null.
     */
    private WorkWorldContentBean workWorldContentBean;
    @BindView(id = R.id.lv_comment_em_records, click = false)
    private ListView lvCommentEmRecords;
    @BindView(id = R.id.gv_pic, click = false)
    private GridView gvPic;

    @BindView(id = R.id.tv_empty_data, click = false)
    private TextView tvEmptyData;
    /**
     * True while the comment list and comment input bar are active, false while the em list and em
     * button are; starts from the "IS_SHOW_COMMENT" extra, which defaults to false.
     */
    private boolean isShowComment;
    /**
     * Set by a successful em toggle or comment; onDestroy posts the update event only when it is
     * true.
     */
    private boolean isDataChange;


    @BindView(id = R.id.ll_buttom_comment_layout)
    private LinearLayout llButtomCommentLayout;
    @BindView(id = R.id.et_work_comment_content)
    private EditText etWorkCommentContent;
    @BindView(click = true, id = R.id.btn_work_world_send)
    private Button btnWorkWorldSend;

    @BindView(id = R.id.rl_buttom_em_layout)
    private RelativeLayout rlButtomEmLayout;
    @BindView(click = true, id = R.id.imv_buttom_em)
    private ImageView imvButtomEm;
    @BindView(click = true, id = R.id.tv_buttom_em_text)
    private TextView tvButtomEmText;
    @BindView(id = R.id.tv_em_text, click = true)
    private TextView tvEmText;
    @BindView(id = R.id.tv_comment_text, click = true)
    private TextView tvCommentText;
    @BindView(id = R.id.imv_em_buttom_line, click = false)
    private ImageView imvEmButtomLine;
    @BindView(id = R.id.imv_comment_buttom_line, click = false)
    private ImageView imvCommentButtomLine;
    @BindView(click = true, id = R.id.rl_em_layout)
    private ImageView rlEmLayout;
    @BindView(click = true, id = R.id.rl_comment_layout)
    private ImageView rlCommentLayout;


    /**
     * Request parameter objects are created on first use and then reused, with every field set
     * again before each request.
     */
    private ReqParamsGetMomEmList reqParamsGetMomEmList;
    private ReqParamsAddOrcancelEm reqParamsAddOrcancelEm;
    @BindView(id = R.id.rl_main_top)
    private RelativeLayout rlMainTop;
    @BindView(click = true, id = R.id.imv_left_icon)
    private ImageView imvLeftIcon;


    private ReqParamsAddMomComment reqParamsAddMomComment;
    private ReqParamsGetMomCommentList reqParamsGetMomCommentList;


    /**
     * Sender of the comment the user tapped to reply to; null means a plain comment on the post.
     * It is sent as the receiver of the next comment and cleared after a successful send or when a
     * comment-tab control is pressed.
     */
    private String receiverId;
    private String receiverName;
    /**
     * Looked up lazily the first time a hint is set and the keyboard is requested.
     */
    private InputMethodManager imm;

    /**
     * One third of the display height in pixels, set in initWidget; for a display 1920 pixels tall
     * it is 640.
     */
    private int keyHeight;
    /**
     * Shown only while the soft keyboard is judged open; it takes every touch and hides the
     * keyboard when the touch is lifted.
     */
    @BindView(id = R.id.invisible_back,click = true)
    private View ViewBack;
    @BindView(id = R.id.tv_right_text)
    private TextView tvRightText;
    @BindView(click = true, id = R.id.rl_left_operation)
    private RelativeLayout rlLeftOperation;

    private AlertDialogHelper mAlerDialogHelper;

    /**
     * Reads the extras here so they are in place before initWidget uses them. With no Intent the
     * fields keep their defaults (null, false, 0); with an Intent lacking "OPERATION_INDEX" the
     * index becomes -1.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_work_world_detail);
        Intent intent = getIntent();
        if (intent != null) {
            workWorldContentBean = intent.getParcelableExtra("WORK_WORLD_CONTENT_BEAN");
            isShowComment = intent.getBooleanExtra("IS_SHOW_COMMENT", false);
            operationIndex = intent.getIntExtra("OPERATION_INDEX", -1);
        }
    }

    /**
     * Position of this post in the caller's list, echoed back unchanged in the update event.
     */
    private int operationIndex;

    @Override
    public void initData() {
        super.initData();
        // Built here so createConfirmDialog can use it as soon as the presenter calls back.
        mAlerDialogHelper=new AlertDialogHelper(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        tvFullText.setVisibility(View.GONE);
        imvLeftIcon.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setTextColor(getColorById(R.color.c_white));
        rlMainTop.setBackgroundColor(getColorById(R.color.c_common_title_bar_bg));

        tvMiddleTitle.setText(getString(R.string.title_work_world_detail));


        // Uses the display size reported by the window manager, in pixels.
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        keyHeight = size.y / 3;

        // Re-checked on every layout pass of the root, since the visible window shrinks when the
        // keyboard opens and grows back when it closes.
        llRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               if (isKeyboardShown(v)){
                   ViewBack.setVisibility(View.VISIBLE);
               }else {
                   ViewBack.setVisibility(View.GONE);
               }
            }
        });

        ViewBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event, so touches on the overlay never reach
                // views beneath it while the keyboard is up.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    hideSoftInputFromWindow();
                }
                return true;
            }
        });


        // Empty publisher, time or content leaves the layout's text in place, while empty org or
        // address hides that view.
        if (workWorldContentBean != null) {
            ImageUtil.displayImage(workWorldContentBean.getUserHeadPic(), imvPublisherLogo);

            if (!StringUtils.isEmpty(workWorldContentBean.getUserName())) {
                tvPublisher.setText(workWorldContentBean.getUserName());
            }
            if (!StringUtils.isEmpty(workWorldContentBean.getOrgName())) {
                tvOrg.setVisibility(View.VISIBLE);
                tvOrg.setText(workWorldContentBean.getOrgName());
            } else {
                tvOrg.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(workWorldContentBean.getCreateTime())) {
                tvPublishTime.setText(workWorldContentBean.getCreateTime());
            }
            if (!StringUtils.isEmpty(workWorldContentBean.getContent())) {
                // Content is rendered as HTML rather than shown as raw text.
                tvContent.setText(Html.fromHtml(workWorldContentBean.getContent()));
            }
            if (!StringUtils.isEmpty(workWorldContentBean.getAddress())) {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(workWorldContentBean.getAddress());
            } else {
                tvAddress.setVisibility(View.GONE);
            }

            final List<String> imgs = workWorldContentBean.getImg();
            // No pictures hides the whole container; exactly one uses the single ImageView; two or
            // more use the grid, where a tap opens the photo viewer at the tapped position over
            // the whole list.
            if (imgs != null && imgs.size() > 0) {
                flPicContainer.setVisibility(View.VISIBLE);
                if (imgs.size() > 1) {
                    imvPic.setVisibility(View.GONE);
                    gvPic.setVisibility(View.VISIBLE);
                    gvPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    WorkWorldPicAdapter adapter = new WorkWorldPicAdapter(this, imgs);
                    gvPic.setAdapter(adapter);
                    gvPic.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                        @Override
                        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                            PhotoViewActivity.startPhotoViewActivity(WorkWorldDetailActivity.this, imgs, position);
                        }
                    });
                } else {
                    imvPic.setVisibility(View.VISIBLE);
                    gvPic.setVisibility(View.GONE);
                    // Absolute http or https paths are used as they are; any other path is
                    // prefixed with the image server URL, so "a/b.jpg" becomes URL_IMAGE_SERVER +
                    // "a/b.jpg".
                    ImageUtil.displayImage(imgs.get(0).startsWith("http://") || imgs.get(0).startsWith("https://") ? imgs.get(0) : GetInterfaceConfig.URL_IMAGE_SERVER + imgs.get(0), imvPic);
                    imvPic.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            PhotoViewActivity.startPhotoViewActivity(WorkWorldDetailActivity.this, (String) v.getTag());
                        }
                    });
                }
            } else {
                flPicContainer.setVisibility(View.GONE);
            }
            // An empty count string hides the count view; otherwise the string is shown as is,
            // including "0".
            if (StringUtils.isEmpty(workWorldContentBean.getEmCount())) {
                tvEmCount.setVisibility(View.GONE);
            } else {
                tvEmCount.setText(workWorldContentBean.getEmCount());
            }
            if (StringUtils.isEmpty(workWorldContentBean.getCommentCount())) {
                tvCommentCount.setVisibility(View.GONE);
            } else {
                tvCommentCount.setText(workWorldContentBean.getCommentCount());
            }
            // Only the value "1" switches both love icons to yellow; any other value keeps the
            // layout's default icons.
            if (workWorldContentBean.getIsEm() != null && workWorldContentBean.getIsEm().equals("1")) {
                imvLove.setImageResource(R.mipmap.ic_love_yellow);
                imvButtomEm.setImageResource(R.mipmap.ic_love_yellow);
            }
            // The bottom bar is set to match the starting tab before the first list request.
            setButtomCommentLayout();

            // Opening on the comment tab also shows the plain comment hint and asks for the
            // keyboard.
            if (isShowComment) {
                setCommentContentHint(getString(R.string.text_work_world_comment));
                getCommentList();
            } else {
                getEmList();
            }

        }
    }

    /**
     * Receives clicks from the views bound with click = true.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_left_operation:
            case R.id.imv_left_icon:
                finish();
                break;

            case R.id.rl_em_layout:
            case R.id.imv_love:
            case R.id.tv_em_text:
            case R.id.tv_em_count:
                // Em-tab controls act only when switching from the comment tab; pressing them
                // while the em list is shown does nothing.
                if (isShowComment){
                    getEmList();
                    isShowComment=false;
                    setButtomCommentLayout();
                }
                break;
            case R.id.rl_comment_layout:
            case R.id.imv_comment:
            case R.id.tv_comment_text:
            case R.id.tv_comment_count:
                // Comment-tab controls always clear the reply target and ask for the keyboard with
                // the plain hint, even when already on the comment tab; the list is reloaded only
                // on a real switch.
                receiverId = null;
                receiverName = null;
                setCommentContentHint(getString(R.string.text_work_world_comment));
                if (!isShowComment){
                    getCommentList();
                    isShowComment=true;
                    setButtomCommentLayout();
                }

                break;

            case R.id.tv_buttom_em_text:
            case R.id.imv_buttom_em:
                // The same request is sent whether the post is em'd or not; the local isEm value
                // and icons change only when emSuccess is called.
                if (reqParamsAddOrcancelEm == null) {
                    reqParamsAddOrcancelEm = new ReqParamsAddOrcancelEm(this);
                }
                reqParamsAddOrcancelEm.setContentId(workWorldContentBean.getId());
                reqParamsAddOrcancelEm.setUserId(YxbApplication.getAccountInfo().getId());
                reqParamsAddOrcancelEm.setOrgId(YxbApplication.getAccountInfo().getOrgId());
                reqParamsAddOrcancelEm.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
                mPresenter.addOrCancelEm(reqParamsAddOrcancelEm);
                break;

            case R.id.btn_work_world_send:
                // Empty input shows a toast and returns focus to the field; otherwise receiverId,
                // possibly null, marks whether this is a reply.
                if (StringUtils.isEmpty(etWorkCommentContent.getText())){
                    UiUtil.showToast(this,getString(R.string.pmt_input_comment_content));
                    etWorkCommentContent.requestFocus();
                }else{
                    if (reqParamsAddMomComment==null){
                        reqParamsAddMomComment=new ReqParamsAddMomComment(this);
                    }
                    reqParamsAddMomComment.setContentId(workWorldContentBean.getId());
                    reqParamsAddMomComment.setUserId(YxbApplication.getAccountInfo().getId());
                    reqParamsAddMomComment.setOrgId(YxbApplication.getAccountInfo().getOrgId());
                    reqParamsAddMomComment.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
                    reqParamsAddMomComment.setReceiverId(receiverId);
                    reqParamsAddMomComment.setCommentContent(etWorkCommentContent.getText().toString());
                    mPresenter.addMomentComment(reqParamsAddMomComment);
                }

                break;
        }
    }


    /**
     * Called by the presenter with the em records; the count is the list size, so three records
     * set "3" on both the view and the bean.
     */
    @Override
    public void updateEmList(List<EmBean> emBeans) {
        if (emBeans!=null&&emBeans.size()>0){
            lvCommentEmRecords.setVisibility(View.VISIBLE);
            tvEmptyData.setVisibility(View.GONE);
            String c = String.valueOf(emBeans.size());
            tvEmCount.setText(c);
            workWorldContentBean.setEmCount(c);
            MomentEmAdapter adapter = new MomentEmAdapter(this);
            adapter.setItems(emBeans);
            // Clears the reply listener set by updateCommentList, so tapping an em row does not
            // change the comment reply target.
            lvCommentEmRecords.setOnItemClickListener(null);
            lvCommentEmRecords.setAdapter(adapter);
        }else{
            // With no records the count text is emptied and the empty-data view replaces the list.
            // The bean's count is reset to zero.
            tvEmCount.setText("");
            workWorldContentBean.setEmCount("0");
            lvCommentEmRecords.setVisibility(View.GONE);
            tvEmptyData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the em list so the count follows the server, then flips isEm locally: "1" becomes
     * "0" with black icons, and any other value, empty or null included, becomes "1" with yellow
     * icons.
     */
    @Override
    public void emSuccess() {
        isDataChange=true;
        getEmList();
        if (!StringUtils.isEmpty(workWorldContentBean.getIsEm()) && workWorldContentBean.getIsEm().equals("1")) {
            workWorldContentBean.setIsEm("0");
            imvLove.setImageResource(R.mipmap.ic_love_black);
            imvButtomEm.setImageResource(R.mipmap.ic_love_black);
        } else {
            workWorldContentBean.setIsEm("1");
            imvLove.setImageResource(R.mipmap.ic_love_yellow);
            imvButtomEm.setImageResource(R.mipmap.ic_love_yellow);
        }
    }

    /**
     * Hides the keyboard, clears the input and reply target, and resets the hint directly instead
     * of through setCommentContentHint, so the keyboard is not asked to reopen.
     */
    @Override
    public void commentSuccess() {
        hideSoftInputFromWindow();
        isDataChange=true;
        etWorkCommentContent.setText("");
        receiverId = null;
        receiverName = null;
        etWorkCommentContent.setHint(getString(R.string.text_work_world_comment));

        getCommentList();

    }

    /**
     * Requests one page holding up to 1000 comments; updateCommentList shows the number of
     * comments returned on that page as the count.
     */
    private void getCommentList(){
        if (reqParamsGetMomCommentList==null){
            reqParamsGetMomCommentList=new ReqParamsGetMomCommentList(this);
        }
        reqParamsGetMomCommentList.setContentId(workWorldContentBean.getId());
        reqParamsGetMomCommentList.setUserId(YxbApplication.getAccountInfo().getId());
        reqParamsGetMomCommentList.setOrgId(YxbApplication.getAccountInfo().getOrgId());
        reqParamsGetMomCommentList.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParamsGetMomCommentList.setPageNo("1");
        reqParamsGetMomCommentList.setPageSize("1000");
        mPresenter.getCommentList(reqParamsGetMomCommentList);

    }

    /**
     * Sends only the post, user, org and enterprise ids; no paging fields are set for the em list.
     */
    private void getEmList(){
        if (reqParamsGetMomEmList == null) {
            reqParamsGetMomEmList = new ReqParamsGetMomEmList(this);
        }
        reqParamsGetMomEmList.setContentId(workWorldContentBean.getId());
        reqParamsGetMomEmList.setUserId(YxbApplication.getAccountInfo().getId());
        reqParamsGetMomEmList.setOrgId(YxbApplication.getAccountInfo().getOrgId());
        reqParamsGetMomEmList.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        mPresenter.getEmList(reqParamsGetMomEmList);

    }


    /**
     * Called by the presenter with the comments; the count is the list size, so five comments set
     * "5" on the view and the bean. With no comments the count text is emptied but the bean's
     * comment count is left as it was.
     */
    @Override
    public void updateCommentList(List<CommentBean> commentBeans) {
        if (commentBeans!=null&&commentBeans.size()>0){
            lvCommentEmRecords.setVisibility(View.VISIBLE);
            tvEmptyData.setVisibility(View.GONE);
            String s = String.valueOf(commentBeans.size());
            tvCommentCount.setText(s);
            workWorldContentBean.setCommentCount(s);

            MomentCommentAdapter adapter=new MomentCommentAdapter(this) ;
            adapter.setItems(commentBeans);
            // Tapping a comment makes its sender the receiver of the next comment and shows the
            // reply hint formatted with the sender's name.
            lvCommentEmRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommentBean cb = (CommentBean) parent.getItemAtPosition(position);
                    receiverId = cb.getSenderId();
                    receiverName = cb.getSenderName();
                    String reply = String.format(getString(R.string.text_work_world_reply_comment), receiverName);
                    setCommentContentHint(reply);
                }
            });
            lvCommentEmRecords.setAdapter(adapter);
        }else{
            tvCommentCount.setText("");
            lvCommentEmRecords.setVisibility(View.GONE);
            tvEmptyData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Passes the values straight to the dialog helper built in initData.
        mAlerDialogHelper.buildConfirmDialog(title,content,positive,tag);
    }

    @Override
    protected WorkWorldDetailPresenter createdPresenter() {
        return new WorkWorldDetailPresenter(this);
    }

    /**
     * Sets the hint, takes focus as if touched, then asks for the keyboard; SHOW_IMPLICIT lets the
     * system decline if the request is not judged user-driven.
     */
    private void setCommentContentHint(String hint) {
        etWorkCommentContent.setHint(hint);
        etWorkCommentContent.requestFocusFromTouch();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        imm.showSoftInput(etWorkCommentContent, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Only one of the comment input bar and the em button is visible at a time, and the tab
     * underline follows; hidden underlines use INVISIBLE so they keep their space in the tab row.
     */
    private void setButtomCommentLayout() {
        if (isShowComment) {
            llButtomCommentLayout.setVisibility(View.VISIBLE);
            rlButtomEmLayout.setVisibility(View.GONE);

            imvCommentButtomLine.setVisibility(View.VISIBLE);
            imvEmButtomLine.setVisibility(View.INVISIBLE);
        } else {
            llButtomCommentLayout.setVisibility(View.GONE);
            rlButtomEmLayout.setVisibility(View.VISIBLE);

            imvCommentButtomLine.setVisibility(View.INVISIBLE);
            imvEmButtomLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts the "event_refresh_work_world_em" event before the base teardown, carrying the post
     * id, current counts, isEm and the caller's index so the list screen can update that row.
     */
    @Override
    protected void onDestroy() {
        if (isDataChange){
            WorkWorldUpdateBean workWorldUpdateBean=new WorkWorldUpdateBean();
            workWorldUpdateBean.setId(workWorldContentBean.getId());
            workWorldUpdateBean.setCommentCount(workWorldContentBean.getCommentCount());
            workWorldUpdateBean.setEmCount(workWorldContentBean.getEmCount());
            workWorldUpdateBean.setIsEm(workWorldContentBean.getIsEm());
            workWorldUpdateBean.setOperationIndex(operationIndex);
            EventBus.getDefault().post(new Event("event_refresh_work_world_em", workWorldUpdateBean));
        }
        super.onDestroy();
    }

    /**
     * Treats the keyboard as open when the root view's bottom lies more than 100dp below the
     * visible window frame's bottom. With density 3.0 the threshold is 300 pixels; a root bottom
     * of 1920 against a visible bottom of 1100 gives 820, so the keyboard counts as shown.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
        return isKeyboardShown;
    }

}

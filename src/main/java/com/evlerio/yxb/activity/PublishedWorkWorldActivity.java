/*
 * Lets the user compose a post from rich text, selected topics and up to nine pictures, then hands
 * it to the presenter for publishing. The pictrues list holds the chosen pictures followed by one
 * add-placeholder item, and each insertion goes at the front so the placeholder stays last; most
 * index checks subtract one for it. Pictures move to and from the gallery, album and preview
 * screens through the shared static Bimp.tempSelectBitmap list, which is filled or read around
 * each startActivityForResult call and then cleared. Account ids, topics, the camera path and
 * picture paths are saved in onSaveInstanceState and read back when the activity is recreated.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.plugin.photo.util.Bimp;
import com.evlerio.plugin.photo.util.FileUtils;
import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.plugin.photo.util.PublicWay;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.SelectPicResultAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.OriginalBean;
import com.evlerio.yxb.bean.TopicBean;
import com.evlerio.yxb.iView.IViewPublishedWorkWorld;
import com.evlerio.yxb.presenter.PublishedWorkWorldPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.TopicEditText;
import com.evlerio.yxb.view.popupwindow.GetPhotoPopUpWindows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 描述：发布工作圈  <br>
 */
public class PublishedWorkWorldActivity extends MVPBaseActivity<IViewPublishedWorkWorld, PublishedWorkWorldPresenter>
            implements IViewPublishedWorkWorld {
    /**
     * Grid of selected pictures whose last cell is the placeholder; tapping that cell opens the
     * picker, and tapping any other cell opens the preview.
     */
    @BindView(id = R.id.gv_select_pic_result)
    private GridView gvSelectPicResult;//图片选择结果列表
    private SelectPicResultAdapter selectPicResultAdapter;//图片选择结果适配器
    /**
     * Real pictures followed by the placeholder, so size() - 1 is the picture count; for example,
     * three photos give a size of 4.
     */
    private List<ImageItem> pictrues;
    /**
     * getPic refuses to open the picker at this count and otherwise sets Bimp.max to the slots
     * left.
     */
    private static final int LIMIT_COUNT = 9;//最多可选图片数
    /**
     * Must differ from REQUEST_CODE_TOPIC_SELECT and the GetPhotoPopUpWindows codes, because all
     * of them are cases of one switch in onActivityResult.
     */
    private static final int REQUEST_CODE_PREVIEW_PICTURE = 1;//预览图片
    /**
     * Passed to the confirmation dialog on long press and matched again in onSured to know that a
     * removal was confirmed.
     */
    private static final String TAG_REMOVE_PIC = "tag_remove_pic";//移除图片标示

    /***********************Title***********************/
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.tv_left_operation)
    private TextView tvLeftOperation;
    @BindView(click = true, id = R.id.tv_right_operation)
    private TextView tvRightOperation;

    @BindView(id = R.id.ll_published_work_world_layout)
    private LinearLayout llPublishedWorkWorldLayout;//主布局
    /**
     * Set in getPic before the camera starts and read when REQUEST_CODE_CAMERA returns; it is kept
     * in the saved state so a recreated activity can still find the photo.
     */
    private String tPicPath;//拍照的临时图片路径

    @BindView(id = R.id.et_content)
    private TopicEditText etContent;
    @BindView(click = true, id = R.id.btn_select_topic)
    private TextView tvSelectTopic;
    private GetPhotoPopUpWindows pop;

    private String enterpriseId;
    private String orgId;
    private String userId;
    /**
     * Stays null unless it is restored from saved state, and is passed unchanged to both presenter
     * calls.
     */
    private String id = null;
    private String content;
    private ArrayList<String> topicIds;
    private final static int REQUEST_CODE_TOPIC_SELECT = 2;
    /**
     * None of these three location fields is assigned anywhere else in this class, so the
     * presenter receives null for each of them.
     */
    private String address = null;
    private String longitude = null;
    private String latitude = null;

    /**
     * Names that replaceTopicStr wraps in colour tags before the content is sent.
     */
    private ArrayList<String> topicList;
    //添加用#号括号起来的字符串显示成蓝色
    private String prefix = "<font color = \"#12b7f5\">";
    private String suffix = "</font>";

    /*****
     *
     * 恢复销毁前通过onSaveInstanceState保存的信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // 恢复临时图片路径信息
            tPicPath = savedInstanceState.getString("tPicPath");
            enterpriseId = savedInstanceState.getString("enterpriseId");
            orgId = savedInstanceState.getString("orgId");
            userId = savedInstanceState.getString("userId");
            id = savedInstanceState.getString("id");
            topicIds = savedInstanceState.getStringArrayList("topicIds");
            topicList = savedInstanceState.getStringArrayList("topicList");
        }
    }
    /**
     * -1 means no picture is marked; a long press sets it and onSured uses it to remove that
     * picture.
     */
    private int operationPicIndex = -1;//已经选择图片中操作的图片在list中的索引，用来做删除操作

    @Override
    protected PublishedWorkWorldPresenter createdPresenter() {
        mPresenter = new PublishedWorkWorldPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_published_work_world);
    }

    @Override
    public void initData() {
        super.initData();
        // Without account info none of the lists is created, and the initial setSelectResultList
        // call receives null.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            enterpriseId = accountInfo.getEnterpriseId();
            orgId = accountInfo.getOrgId();
            userId = accountInfo.getId();
            pictrues = new ArrayList<>();
            topicIds = new ArrayList<String>();
            //新建一个保存话题名的容器
            topicList = new ArrayList<String>();
            mAlertDialogHelper = new AlertDialogHelper(this);//通过alertdialoghelper来实现

            //设置图片结果ImageView
            Bitmap bitmap = Util.drawable2Bitmap(getDrawableById(R.mipmap.ic_add_copy));
            // The placeholder has only a bitmap and no image path; the loops that upload or save
            // paths stop before it.
            ImageItem localImageItem = new ImageItem();
            localImageItem.setBitmap(bitmap);
            // Clears the shared staging list and sets the limit before any picking, so selections
            // left over from another screen do not leak in.
            Bimp.tempSelectBitmap.clear();//清除临时文件
            Bimp.max = LIMIT_COUNT;//图片最大数

            //设置选择列表
            pictrues.add(localImageItem);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_work_world_published);
        tvRightOperation.setText(R.string.text_work_world_publish);
        tvSelectTopic.setText(Html.fromHtml(getString(R.string.text_topic_2)));


            gvSelectPicResult.setOnItemClickListener(new OnItemNoDoubleClickListener() {//单击预览
                @Override
                public void onItemNoDoubleClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hideSoftInputFromWindow();
                    // The last grid position is the placeholder; with three pictures the count is
                    // 4, so position 3 opens the picker.
                    if (i == gvSelectPicResult.getCount() - 1) {//点击添加按钮
                        getPic();
                    } else {
                        // Copies the real pictures into the staging list for GalleryActivity,
                        // which gets the tapped index as "ID"; the preview branch of
                        // onActivityResult clears the list again on return.
                        for (int j = 0; j < (pictrues.size() - 1); j++) {
                            Bimp.tempSelectBitmap.add(pictrues.get(j));
                        }
                        Intent intent = new Intent(PublishedWorkWorldActivity.this, GalleryActivity.class);
                        intent.putExtra("ID", i);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW_PICTURE);
                    }
                }
            });
            gvSelectPicResult.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hideSoftInputFromWindow();
                    // Only records the index and asks for confirmation; the picture is removed in
                    // onSured. Returning true consumes the long press.
                    if (i != gvSelectPicResult.getCount() - 1) {//长按的不是添加按钮
                        operationPicIndex = i;
                        mAlertDialogHelper = new AlertDialogHelper(PublishedWorkWorldActivity.this, PublishedWorkWorldActivity.this);

                        mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note), getString(R.string.pmt_sure_remove_picture),
                                getString(R.string.sure), getString(R.string.cancel), TAG_REMOVE_PIC);

                    }
                    return true;
                }
            });
        etContent.setActionListener(new TopicEditText.ActionListener() {
            @Override
            public void onTopicClick(View view, int clickType, OriginalBean bean) {

            }

            @Override
            public void onAtSomeOneClick(View view, int clickType, OriginalBean name) {

            }
        });
            // The first call creates the adapter on this list object; later changes to pictrues
            // only need a refresh.
            setSelectResultList(pictrues);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_left_operation:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.tv_right_operation://发表动态
                // The content is read as HTML, and the topic ids are rebuilt from the editor on
                // every publish, so ids of topics deleted from the text are dropped.
                content = etContent.getContentForHtml();
                topicIds.clear();
                topicIds.addAll(etContent.getTopicList());
                // The placeholder is excluded, so this branch runs only when at least one real
                // picture is present.
                if (pictrues != null && pictrues.size() - 1 > 0) {//带有图片
                    UiUtil.showRoundProcessDialog(this, true);

                    int i = 0;
                    HttpParams params = new HttpParams();
                    params.put("enterpriseId", YxbApplication.getAccountInfo().getEnterpriseId());
                    // Each real picture is compressed into its own file and attached as file0,
                    // file1 and so on; two pictures give the keys file0 and file1, and the loop
                    // bound skips the placeholder.
                    for (i = 0; i < (pictrues.size() - 1); i++) {
                        ImageItem item = pictrues.get(i);
                        File file = new File(item.getImagePath());
                        FileUtils.compress(file, item.getBitmap());
                        params.put("file" + i, file);
                    }
                    // Unlike the text-only branch below, this path sends even when the content is
                    // empty.
                    mPresenter.uploadPicture(params, enterpriseId, orgId, userId, id, replaceTopicStr(content), topicIds, address, longitude, latitude);
                } else {//不带有图片
                    // Stops a post that has neither pictures nor text; the break leaves the switch
                    // without calling the presenter.
                    if (StringUtils.isEmpty(content)) {
                        UiUtil.showToast(this, getString(R.string.pmt_input_moment_content));
                        break;
                    }
                    // An empty list stands for the pictures of a text-only post.
                    mPresenter.publish(enterpriseId, orgId, userId, id, replaceTopicStr(content), topicIds, new ArrayList<String>(), address, longitude, latitude);
                }

                break;
            //选择话题
            case R.id.btn_select_topic:
                // The chosen topic comes back in onActivityResult under REQUEST_CODE_TOPIC_SELECT.
                Intent i = new Intent(this, SearchTopicActivity.class);
                startActivityForResult(i, REQUEST_CODE_TOPIC_SELECT);
                break;
        }
    }



    /****
     *
     * 屏幕旋转等情况下系统会销毁并重新创建Activity，这时候Activity的一些数据就会丢失，
     * 针对这种情况，在这里保存数据
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //销毁时保存临时图片路径信息
        outState.putString("tPicPath", tPicPath);
        outState.putString("enterpriseId", enterpriseId);
        outState.putString("orgId", orgId);
        outState.putString("userId", userId);
        outState.putString("id", id);
        outState.putStringArrayList("topicIds", topicIds);
        outState.putStringArrayList("topicList", topicList);
        // subList leaves out the trailing placeholder, so only the paths of real pictures are
        // saved.
        if (pictrues != null) {
            outState.putStringArrayList("picPaths", Bimp.paths(pictrues.subList(0, pictrues.size() - 1)));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        //还原时恢复临时图片路径信息
        if (savedInstanceState != null) {
            // 恢复临时图片路径信息
            tPicPath = savedInstanceState.getString("tPicPath");
            enterpriseId = savedInstanceState.getString("enterpriseId");
            orgId = savedInstanceState.getString("orgId");
            userId = savedInstanceState.getString("userId");
            id = savedInstanceState.getString("id");
            topicIds = savedInstanceState.getStringArrayList("topicIds");
            topicList = savedInstanceState.getStringArrayList("topicList");
            // Restored pictures are inserted before the placeholder so it stays last, and the
            // adapter is then created or refreshed.
            ArrayList<String> picPaths = savedInstanceState.getStringArrayList("picPaths");
            if (picPaths != null && pictrues != null) {
                pictrues.addAll(0, Bimp.items(picPaths));
                setSelectResultList(pictrues);
            }
        }
    }


    /**
     * 给话题加上文字颜色
     */
    private String replaceTopicStr(String source) {
        // Each name is used as a regular expression by replaceAll, so characters such as + or ( in
        // a name change what matches; the topic "#a#" turns "x #a#" into "x " + prefix + "#a#" +
        // suffix.
        for (int i = 0; i < topicList.size(); i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(prefix).append(topicList.get(i)).append(suffix);
            source = source.replaceAll(topicList.get(i), sb.toString());
        }
        return source;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW_PICTURE://预览图片
                // RESULT_CODE_CHANGED means the preview changed the selection; the list is rebuilt
                // from the staging list and the add placeholder is appended again to keep it last.
                if (GalleryActivity.RESULT_CODE_CHANGED == resultCode) {
                    pictrues.clear();
                    if (Bimp.tempSelectBitmap.size() > 0) {
                        pictrues.addAll(Bimp.tempSelectBitmap);
                    }
                    Bitmap bitmap = Util.drawable2Bitmap(getDrawableById(R.mipmap.ic_add_copy));
                    ImageItem localImageItem = new ImageItem();
                    localImageItem.setBitmap(bitmap);
                    pictrues.add(localImageItem);
                    selectPicResultAdapter.notifyDataSetChanged();
                }
                // Runs whether or not the preview changed anything, because the tap handler filled
                // the staging list before opening the preview.
                Bimp.tempSelectBitmap.clear();
                break;
            case REQUEST_CODE_TOPIC_SELECT://选择话题
                // A cancelled or empty result leaves the editor unchanged.
                if (Activity.RESULT_OK != resultCode || null == data) {
                    return;
                }
                TopicBean topic = (TopicBean)data.getSerializableExtra("topicVo");
                OriginalBean bean = new OriginalBean();
                // Without a topicVo extra the result is a newly typed topic name, which gets the
                // id "-1" instead of an id from a TopicBean.
                if (topic == null) {
                    String topicName = data.getStringExtra("newTopicName");
                    bean.setId("-1");
                    bean.setName(topicName);
                } else {
                    String topicName = topic.getName();
                    String topicId = topic.getId();
                    topic.getType();
                    bean.setId(topicId);
                    bean.setName(topicName);
                }
                // The editor keeps the topic, and getTopicList reads it back when the post is
                // published.
                etContent.setTopic(bean);
                break;
            case GetPhotoPopUpWindows.REQUEST_CODE_CAMERA://拍照
                if (RESULT_OK == resultCode) {
                    // The photo is read back from tPicPath, which survives recreation through the
                    // saved state.
                    Bitmap bitmap = Util.getSmallBitmap(tPicPath);
                    // The photo is stored again under SDPATH as a timestamp name with a .JPEG
                    // extension, and the item path is built from the same parts so the upload loop
                    // can open that file.
                    String absoluteFilePath = FileUtils.SDPATH;
                    String picName = ".JPEG";
                    String picPath = String.valueOf(System.currentTimeMillis());
                    FileUtils.saveBitmap(bitmap, picPath, picName);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    takePhoto.setImagePath(absoluteFilePath + picPath + picName);
                    // Inserting at index 0 keeps the placeholder last.
                    pictrues.add(0, takePhoto);
                    setSelectResultList(pictrues);

                } else if (resultCode == RESULT_CANCELED) {//取消拍照
                    UiUtil.showToast(this, getString(R.string.cancel));
                    // Once the adapter exists this only refreshes it, so the staging list passed
                    // here does not replace pictrues.
                    setSelectResultList(Bimp.tempSelectBitmap);
                }
                break;
            case GetPhotoPopUpWindows.REQUEST_CODE_ALBUM://选择图片结果

                if (RESULT_OK == resultCode) {
                    if (Bimp.tempSelectBitmap.size() > 0) {
                        // Album picks arrive through the staging list; they are inserted before
                        // the placeholder, and the list is then cleared so they are not added
                        // again.
                        pictrues.addAll(0, Bimp.tempSelectBitmap);
                        setSelectResultList(pictrues);
                        Bimp.tempSelectBitmap.clear();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    UiUtil.showToast(this, getString(R.string.cancel));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static selection state so the next screen that uses Bimp does not
        // inherit this screen's pictures, count or limit.
        if (Bimp.tempSelectBitmap != null) {
            Bimp.tempSelectBitmap.clear();//清空已选择图片
            Bimp.customPicCount = 0;//清空已经选择存储图片个数
            Bimp.max = 0;//选择图片最大值清零
        }
    }



    /**
     * The adapter keeps the list it was first built with, so on later calls the argument is
     * ignored and only a refresh happens.
     */
    public void setSelectResultList(List<ImageItem> pictrues) {
        if (null == selectPicResultAdapter) {
            selectPicResultAdapter = new SelectPicResultAdapter(this, pictrues);
            gvSelectPicResult.setAdapter(selectPicResultAdapter);
        } else {
            selectPicResultAdapter.notifyDataSetChanged();
        }
    }

    private void getPic() {
        PublicWay.activityList.clear();
        // With four pictures selected, Bimp.max becomes 9 - 4 = 5 for the album picker.
        int selectedCount = pictrues.size() - 1;
        if (selectedCount >= LIMIT_COUNT) {
            UiUtil.showToast(this, String.format(getString(R.string.pmt_over_count), LIMIT_COUNT));
        } else {
            Bimp.max = LIMIT_COUNT - (pictrues.size() - 1);
            // The camera output path is fixed here and stored in tPicPath, so the result handler
            // knows where the camera wrote the photo.
            tPicPath = Environment.getExternalStorageDirectory() + "/yxb" + System.currentTimeMillis();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(new File(tPicPath)));
            // The pop-up gets the prepared camera intent, and its result returns with either
            // REQUEST_CODE_CAMERA or REQUEST_CODE_ALBUM.
            GetPhotoPopUpWindows pop = new GetPhotoPopUpWindows(this, intent);
            pop.show(llPublishedWorkWorldLayout);
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String message, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, message, tag);
    }

    @Override
    public void finishActivity() {
        finish();
    }
    @Override
    public void onSured(String tag) {
        super.onSured(tag);
        if (tag.equals(TAG_REMOVE_PIC)) {
            //移除图片，选择图片集合中最后一个索引的是加号图片，不允许被删除
            if (operationPicIndex > -1 && operationPicIndex < pictrues.size() - 1) {
                pictrues.remove(operationPicIndex);
                selectPicResultAdapter.notifyDataSetChanged();
            }
        }
    }
}

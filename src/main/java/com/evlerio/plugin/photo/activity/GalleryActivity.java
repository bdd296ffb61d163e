/*
 * Shows the shared list Bimp.tempSelectBitmap one image per page and lets the user delete the
 * current image. When started with EXTRA_PICK, it only launches the system gallery and appends the
 * chosen images to that same list. Both modes report back through setResult plus the shared list
 * itself, so the caller reads Bimp.tempSelectBitmap once the result arrives. Pick mode finishes as
 * soon as the gallery replies. Viewing mode ends on the back label, or when the list is empty at
 * start or becomes empty after a deletion.
 */
package com.evlerio.plugin.photo.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.plugin.photo.util.Bimp;
import com.evlerio.plugin.photo.util.FileUtils;
import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 大图浏览 Bimp.tempSelectBitmap 中的图片 (从 "ID" 指定的那张开始)，可以删除其中一张；删除过时
 * 结果码为 RESULT_CODE_CHANGED，Bimp.tempSelectBitmap 就是剩下的图片。
 * 带 EXTRA_PICK 启动时只做相册选图: 打开系统相册，把选中的图片缩小存到 FileUtils.SDPATH 并加入
 * Bimp.tempSelectBitmap (不超过 Bimp.max 张)，然后以 RESULT_OK 返回。
 */
public class GalleryActivity extends BaseActivity {

    /** 图片被删除过 */
    public static final int RESULT_CODE_CHANGED = 2;
    /** boolean: 只从相册选图 */
    public static final String EXTRA_PICK = "PICK_FROM_ALBUM";

    /**
     * Matches the gallery's reply in onActivityResult; replies with any other request code are
     * passed over.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    /**
     * Given to the dialog and checked in onSured, so confirmations from other dialogs never delete
     * an image.
     */
    private static final String TAG_REMOVE_PIC = "tag_gallery_remove_pic";
    /**
     * Bundle key under which isAlbumOpen survives recreation.
     */
    private static final String STATE_ALBUM_OPEN = "albumOpen";

    @BindView(click = true, id = R.id.tv_gallery_back)
    private TextView tvBack;
    @BindView(id = R.id.tv_gallery_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.tv_gallery_delete)
    private TextView tvDelete;
    @BindView(id = R.id.vp_gallery)
    private ViewPager vpGallery;

    /**
     * True only when the starter passed EXTRA_PICK; in that mode the pager and adapter are never
     * set up.
     */
    private boolean isPick;
    /** 相册已打开 (界面重建时不再打开一次) */
    private boolean isAlbumOpen;
    /**
     * Index of the page on screen. It starts from the "ID" extra, follows swipes, and is pulled
     * back inside the list after a deletion.
     */
    private int position;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so anything the base class runs during its own onCreate
        // already sees the restored flag.
        isAlbumOpen = savedInstanceState != null && savedInstanceState.getBoolean(STATE_ALBUM_OPEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated instance, whose gallery is still on top, does not launch a
        // second gallery; the reply still arrives in onActivityResult.
        outState.putBoolean(STATE_ALBUM_OPEN, isAlbumOpen);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_gallery);
    }

    @Override
    public void initData() {
        super.initData();
        isPick = getIntent().getBooleanExtra(EXTRA_PICK, false);
        // The start index may be out of range; initWidget clamps it before use.
        position = getIntent().getIntExtra("ID", 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (isPick) {
            // After recreation the gallery is already open, so this instance just waits for
            // onActivityResult.
            if (!isAlbumOpen) {
                openAlbum();
            }
            return;
        }
        // With nothing to show, the activity closes without setting a result.
        if (Bimp.tempSelectBitmap.isEmpty()) {
            finish();
            return;
        }
        // Clamps into 0..size-1: with 3 images, an ID of 5 becomes 2 and an ID of -1 becomes 0.
        position = Math.max(0, Math.min(position, Bimp.tempSelectBitmap.size() - 1));
        adapter = new GalleryAdapter();
        vpGallery.setAdapter(adapter);
        vpGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                showTitle();
            }
        });
        // Moving to the page already shown (index 0) fires no onPageSelected, so the title is set
        // explicitly right after.
        vpGallery.setCurrentItem(position);
        showTitle();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_gallery_back:
                finish();
                break;
            case R.id.tv_gallery_delete:
                // The user's choice comes back through onSured with TAG_REMOVE_PIC.
                mAlertDialogHelper = new AlertDialogHelper(this, this);
                mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note),
                        getString(R.string.pmt_sure_remove_picture), getString(R.string.sure),
                        getString(R.string.cancel), TAG_REMOVE_PIC);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSured(String tag) {
        super.onSured(tag);
        // The bound check keeps remove from throwing if the list is already shorter than position.
        if (TAG_REMOVE_PIC.equals(tag) && position < Bimp.tempSelectBitmap.size()) {
            Bimp.tempSelectBitmap.remove(position);
            // Set on every deletion, so the caller learns the list changed even if the user keeps
            // browsing.
            setResult(RESULT_CODE_CHANGED);
            if (Bimp.tempSelectBitmap.isEmpty()) {
                finish();
                return;
            }
            // Deleting the last of 3 images (index 2) leaves 2, so position becomes min(2, 1) = 1;
            // deleting index 0 keeps 0.
            position = Math.min(position, Bimp.tempSelectBitmap.size() - 1);
            // getItemPosition returns POSITION_NONE, so every page is rebuilt from the shortened
            // list; false skips the scroll animation.
            adapter.notifyDataSetChanged();
            vpGallery.setCurrentItem(position, false);
            showTitle();
        }
    }

    private void showTitle() {
        // Passes a 1-based index and the total, e.g. position 1 in a list of 5 gives 2 and 5.
        tvTitle.setText(getString(R.string.photo_gallery_index, position + 1, Bimp.tempSelectBitmap.size()));
    }

    /** 打开系统相册 */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Multiple selection is offered only while more than one slot remains: max 9 with 8
        // selected leaves 1, so it is false.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Bimp.max - Bimp.tempSelectBitmap.size() > 1);
        try {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
            // Set only after the launch succeeded, so a failed launch never blocks a later
            // attempt.
            isAlbumOpen = true;
        } catch (android.content.ActivityNotFoundException e) {
            UiUtil.showToast(this, getString(R.string.photo_open_album_fail));
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_ALBUM) {
            return;
        }
        // A cancelled gallery, or one that returned no data, yields RESULT_CANCELED and leaves the
        // list untouched.
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<Uri>();
            // A multi-select reply carries ClipData; a single pick carries only getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int failed = 0;
            String format = ".JPEG";
            for (int i = 0; i < uris.size(); i++) {
                // Stops once the list reaches Bimp.max; a max of 0 sets no cap here.
                if (Bimp.max > 0 && Bimp.tempSelectBitmap.size() >= Bimp.max) {
                    break;
                }
                Bitmap bitmap = null;
                try {
                    // Exceptions from opening or decoding are counted as failures, just like a
                    // null bitmap.
                    bitmap = Bimp.revisionImageSize(this, uris.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    failed++;
                    continue;
                }
                // The loop index keeps names distinct when several images are saved within the
                // same millisecond.
                String fileName = System.currentTimeMillis() + "_" + i;
                FileUtils.saveBitmap(bitmap, fileName, format);
                ImageItem item = new ImageItem();
                item.setBitmap(bitmap);
                // Same path that saveBitmap composes: SDPATH + name + ".JPEG".
                item.setImagePath(FileUtils.SDPATH + fileName + format);
                Bimp.tempSelectBitmap.add(item);
            }
            // One toast covers any number of unreadable images.
            if (failed > 0) {
                UiUtil.showToast(this, getString(R.string.photo_read_fail));
            }
            // RESULT_OK is set even when no image was added.
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** 每页一张大图 */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the shared list live, so the count follows deletions made in onSured.
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            ImageView imageView = new ImageView(GalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page shows the bitmap already held by the ImageItem; nothing is decoded again
            // here.
            imageView.setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // The object is the ImageView returned by instantiateItem, which isViewFromObject also
            // relies on.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后全部重建
            return POSITION_NONE;
        }
    }
}

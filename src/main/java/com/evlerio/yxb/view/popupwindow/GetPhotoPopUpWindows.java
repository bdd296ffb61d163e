/*
 * Inflates a full-screen popup with three choices and a dim outside area, and turns a click into
 * one of two activity launches on the caller's activity. Every click dismisses the popup first.
 * Take photo starts the caller's camera Intent, choose from album starts GalleryActivity, and
 * cancel or the outside area only close the popup. The caller tells the results apart by the two
 * request codes.
 */
package com.evlerio.yxb.view.popupwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.FileUriExposedException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.yxb.R;
import com.evlerio.yxb.util.UiUtil;

/**
 * 底部弹出的取图窗口: 拍照 (用调用者给的相机 Intent，requestCode 9) / 从相册选择 (requestCode 8，
 * 选中的图片放在 Bimp.tempSelectBitmap 中) / 取消。结果回到调用者的 onActivityResult。
 */
public class GetPhotoPopUpWindows extends PopupWindow {

    /**
     * onActivityResult in the caller compares against these codes to tell album results from
     * camera results.
     */
    public static final int REQUEST_CODE_ALBUM = 8;
    public static final int REQUEST_CODE_CAMERA = 9;

    private Activity activity;
    private Intent cameraIntent;

    public GetPhotoPopUpWindows(Activity activity, Intent cameraIntent) {
        super(activity);
        this.activity = activity;
        this.cameraIntent = cameraIntent;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_get_photo, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Half-transparent black fills the whole window behind the content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        view.findViewById(R.id.tv_take_photo).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_choose_from_album).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel_get_photo).setOnClickListener(clickListener);
        view.findViewById(R.id.v_get_photo_outside).setOnClickListener(clickListener);
    }

    /** 在 parent 所在窗口的底部显示 */
    public void show(View parent) {
        // Bottom gravity anchors the content to the bottom of the window; parent is used to find
        // that window.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing before the launch closes the popup whichever choice was made, including
            // cancel and the outside area, which have no other branch.
            dismiss();
            if (v.getId() == R.id.tv_take_photo) {
                try {
                    activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } catch (ActivityNotFoundException e) {
                    UiUtil.showToast(activity, activity.getString(R.string.photo_open_camera_fail));
                } catch (FileUriExposedException e) {
                    // 调用者用 file:// 作为输出位置，新系统不允许交给相机
                    UiUtil.showToast(activity, activity.getString(R.string.photo_open_camera_fail));
                }
            } else if (v.getId() == R.id.tv_choose_from_album) {
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra(GalleryActivity.EXTRA_PICK, true);
                activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        }
    };
}

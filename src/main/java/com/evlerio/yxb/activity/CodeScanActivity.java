/*
 * Runs a camera barcode scanner screen and a gallery-image scanner that share one parsing and
 * navigation path. The camera opens only once the preview surface exists, either right away in
 * onResume or later from surfaceCreated; then a CaptureActivityHandler and its DecodeThread feed
 * decoded results to handleDecode. A picked image is decoded on a worker thread and posted to the
 * inner CodeScanHandler. Both paths try the DoCoMo address-book parser first and then the vCard
 * parser, keep the Result in codeScanResult, and pass the text and any contact bean to the
 * presenter's goActivity. onPause tears down the decode handler and camera driver, and onDestroy
 * stops the inactivity timer and releases the beep player.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.VCardResultParser;
import com.evlerio.plugin.zxing.ZXingUtils;
import com.evlerio.plugin.zxing.camera.CameraManager;
import com.evlerio.plugin.zxing.decoding.DecodeThread;
import com.evlerio.plugin.zxing.decoding.InactivityTimer;
import com.evlerio.plugin.zxing.view.ViewfinderResultPointCallback;
import com.evlerio.plugin.zxing.view.ViewfinderView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.UserMessageBean;
import com.evlerio.yxb.iView.ICodeScanView;
import com.evlerio.yxb.presenter.CodeScanPresenter;
import com.evlerio.yxb.util.CaptureActivityHandler;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.UriUtils;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;

import java.util.Vector;

import org.kymjs.kjframe.ui.BindView;

/**
 * @ClassName: CodeScanActivity
 * @Function: 扫一扫界面
 */
public class CodeScanActivity extends MVPBaseActivity<ICodeScanView, CodeScanPresenter> implements SurfaceHolder.Callback, ICodeScanView {


    @BindView(id = R.id.view_scan_code)
    private ViewfinderView viewScanCode;
    @BindView(id = R.id.surface_view)
    private SurfaceView surfaceView;
    @BindView(id = R.id.tv_middle)
    private TextView tvTitle;

    @BindView(id = R.id.rl_operetion, click = true)
    private RelativeLayout rlOperation;
    @BindView(id = R.id.tv_operation)
    private TextView tvOperation;
    @BindView(id = R.id.rl_back, click = true)
    public RelativeLayout rlBack;

    /**
     * Set only by surfaceCreated and cleared by surfaceDestroyed and initWidget; onResume reads it
     * to choose between opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface; // 摄像头表面是否已创建

    /**
     * Recomputed on every onResume from the ringer mode, so it follows changes made while the
     * screen was in the background.
     */
    private boolean playBeep; // 是否播放提示音
    private boolean vibrate;  // 是否振动
    private MediaPlayer mediaPlayer; // 多媒体播放器
    private Context context;

    /**
     * One vCard parser is reused for every scan, while the DoCoMo parser is created fresh for each
     * scan.
     */
    private VCardResultParser vCardResultParser = new VCardResultParser();

    /**
     * Identifies the gallery picker's reply in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    // 描绘条码所支持的格式
    private Vector<BarcodeFormat> decodeFormats;
    // 解释器
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private String characterSet;

    private String photo_path;

    /**
     * What codes that a gallery-decoding worker posts to CodeScanHandler; a fail message carries
     * the text to show as msg.obj.
     */
    private static final int PARSE_BARCODE_SUC = 300;
    private static final int PARSE_BARCODE_FAIL = 303;
    private static final long VIBRATE_DURATION = 200L;//振动时间

    /**
     * Dialog tag handed to the alert helper so the scan-failure dialog can be told apart from
     * other dialogs.
     */
    private static final String TAG_CODE_SCAN_FAIL = "tag_caode_scan_fail";


    /**
     * parse, userMessageBean and codeScanResult are overwritten by each decode, whether it comes
     * from the camera or the gallery; judgeGoActivity later re-parses codeScanResult.
     */
    private AddressBookParsedResult parse;
    private UserMessageBean userMessageBean;
    private AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
    private Result codeScanResult;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * running setRootView; the gallery worker posts to it so parsing and navigation run there.
     */
    private CodeScanHandler myHandler;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_code_scan);
        context = this;
        // Must run before any CameraManager.get() call in initCamera or onPause.
        CameraManager.init(getApplication());
        myHandler = new CodeScanHandler();
    }

    /**
     * 打开网页
     *
     * @param url
     */
    private void openWebBrowser(String url) {
        // Only reached from handleDecode, after Util.isWeb has accepted the scanned text.
        Uri uri = Uri.parse(url);

        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当我们从后台重新进入程序这时候surface已经初始化完成。
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface still exists, the camera can open at once; otherwise surfaceCreated
        // opens it once the surface is ready.
        if (hasSurface) {
            // 调用initCamera() 打开摄像头，开始预览
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated() 来调用 initCamera()
            surfaceHolder.addCallback(this);
            // The push-buffers type is what the older camera preview path expects for its surface.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Reset on each resume, so any handler and decode thread built afterwards get null formats
        // and a null character set.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;//播放提示音
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both turn the beep off for this session.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only when a beep is wanted and none exists yet, so repeated resumes
        // reuse one player.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is dropped so that the next initCamera builds a fresh handler and decode
        // thread against the reopened camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // The camera is released on every pause and reopened by onResume or surfaceCreated.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The timer is created in initWidget.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public ViewfinderView getViewfinderView() {
        return viewScanCode;
    }

    public void drawViewfinder() {
        viewScanCode.drawViewfinder();
    }


    /**
     * Entry point for a camera decode. It tries the MECARD-style DoCoMo parser first, then vCard,
     * then opens the text as a web page if it looks like one.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        // Clearing both fields first means a plain-text or URL result reaches the presenter with a
        // null bean rather than the previous scan's contact.
        parse = null;
        userMessageBean = null;
        String resultString = result.getText();
        playBeepSoundAndVibrate();
        // 编码解析
        AddressBookDoCoMoResultParser addressBookDoCoMoResultParser = new AddressBookDoCoMoResultParser();
        // The parser returns null when the text is not in its format, which routes control to the
        // vCard branch.
        parse = addressBookDoCoMoResultParser.parse(result);
        if (parse != null) {//编码解析
            userMessageBean = new UserMessageBean(
                    parse.getAddresses(),
                    parse.getAddressTypes(),
                    parse.getBirthday(), parse.getDisplayResult(),
                    parse.getEmails(),
                    parse.getEmailTypes(),
                    parse.getInstantMessenger(),
                    parse.getNames(),
                    parse.getNote(),
                    parse.getOrg(),
                    parse.getPhoneNumbers(),
                    parse.getPhoneTypes(),
                    parse.getPronunciation(),
                    parse.getTitle(),
                    parse.getURL(),
                    parse.getType());
        } else {//名片解析
            parse = vCardResultParser.parse(result);
            if (parse != null) {
                userMessageBean = new UserMessageBean(
                        parse.getAddresses(),
                        parse.getAddressTypes(),
                        parse.getBirthday(),
                        parse.getDisplayResult(),
                        parse.getEmails(),
                        parse.getEmailTypes(),
                        parse.getInstantMessenger(),
                        parse.getNames(),
                        parse.getNote(),
                        parse.getOrg(),
                        parse.getPhoneNumbers(),
                        parse.getPhoneTypes(),
                        parse.getPronunciation(),
                        parse.getTitle(),
                        parse.getURL(),
                        parse.getType());
            } else {
                if (Util.isWeb(result.getText())) {
                    openWebBrowser(result.getText());
                }
            }
        }
        // Kept for judgeGoActivity, which rebuilds the display text from it.
        codeScanResult = result;
        Log.e(result.getText());

        // Passes the original text, plus a bean that is null when no contact format matched.
        mPresenter.goActivity(resultString, userMessageBean);
    }

    private void playBeepSoundAndVibrate() {
        // The beep plays only when the ringer was normal at resume and a player was created.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, which is 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera driver a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume register the callback and wait instead of opening the camera on
        // a dead surface.
        hasSurface = false;
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) { //打开相机失败
            UiUtil.showToast(context, getString(R.string.toast_code_scan_open_camera_fail));
            return;
        }
        // An existing handler is kept. After onPause it is null, so a resume always builds a new
        // pair.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            // The decode thread gets the same formats and character set, plus a callback that
            // draws candidate result points on the viewfinder.
            DecodeThread decodeThread = new DecodeThread(handler, decodeFormats,
                    characterSet, new ViewfinderResultPointCallback(getViewfinderView()));
            decodeThread.start();
            handler.setDecodeThread(decodeThread);
        }
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // 默认从媒体音量流播放
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void initData() {//重写此方法，初始化数据。
        super.initData();
        mPresenter.initData();
    }


    @Override
    protected CodeScanPresenter createdPresenter() {
        return new CodeScanPresenter(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Starts with no surface, so the first onResume waits for surfaceCreated.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Shows the header's operation button, which opens the gallery picker in widgetClick.
        rlOperation.setVisibility(View.VISIBLE);
        tvOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {// 监听事件回调
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_operetion:
                // 打开本地图库选取要识别的二维码图片
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                innerIntent.setType("image/*");
                // The chooser lets the user choose which gallery app to pick the image from.
                Intent wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.text_choose_code_img));
                startActivityForResult(wrapperIntent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode == RESULT_OK) {
            Log.e("code: " + requestCode);
            switch (requestCode) {
                case REQUEST_CODE:
                    // The path is resolved on the main thread; only the image decoding moves to
                    // the worker below.
                    photo_path = UriUtils.getPath(this, data.getData());
                    // The worker touches no views; its outcome reaches the UI only through
                    // myHandler messages.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = ZXingUtils.scanningImage(photo_path);
                            if (result != null) {
                                Message m = myHandler.obtainMessage();
                                m.what = PARSE_BARCODE_SUC;
                                m.obj = result;
                                myHandler.sendMessage(m);
                            } else {
                                Message m = myHandler.obtainMessage();
                                m.what = PARSE_BARCODE_FAIL;
                                m.obj = getString(R.string.text_scan_fail);
                                myHandler.sendMessage(m);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    @Override
    public void judgeGoActivity(String resultString, UserMessageBean userMessageBean) {
        // An empty result text shows the scan-failure dialog instead of navigating.
        if (TextUtils.isEmpty(resultString)) {
            alertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), getString(R.string.text_scan_fail), getString(R.string.sure), TAG_CODE_SCAN_FAIL);
        } else if (!resultString.startsWith("http://") && !resultString.startsWith("https://")) {
            // The static parseResult, reached through the subclass name, picks whichever ZXing
            // parser matches, so plain text still gets a display string.
            String displayResult = VCardResultParser.parseResult(codeScanResult).getDisplayResult();
            Intent intent = new Intent(this, CodeScanResultActivity.class);
            intent.putExtra("result", displayResult);
            // The bean may be null; the result screen then shows only the display text.
            intent.putExtra("userMessage", userMessageBean);
            startActivity(intent);
        }
    }

    @Override
    public void buildConfirmDialog(String content, String tag) {
        alertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), content, getString(R.string.sure), tag);
    }

    /**
     * Handles gallery-decode results on myHandler's looper, with the same parser order as
     * handleDecode but with no beep, inactivity ping or browser opening.
     */
    private class CodeScanHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PARSE_BARCODE_SUC: //解析二维码图片成功
                    parse = null;
                    userMessageBean = null;
                    Result result = (Result) msg.obj;
                    AddressBookDoCoMoResultParser addressBookDoCoMoResultParser = new AddressBookDoCoMoResultParser();
                    parse = addressBookDoCoMoResultParser.parse(result);
                    if (parse != null) {//编码解析
                        userMessageBean = new UserMessageBean(
                                parse.getAddresses(),
                                parse.getAddressTypes(),
                                parse.getBirthday(), parse.getDisplayResult(),
                                parse.getEmails(),
                                parse.getEmailTypes(),
                                parse.getInstantMessenger(),
                                parse.getNames(),
                                parse.getNote(),
                                parse.getOrg(),
                                parse.getPhoneNumbers(),
                                parse.getPhoneTypes(),
                                parse.getPronunciation(),
                                parse.getTitle(),
                                parse.getURL(),
                                parse.getType());
                        Log.e(result.getText());
                    } else {//名片解析
                        parse = vCardResultParser.parse(result);
                        if (parse != null) {
                            userMessageBean = new UserMessageBean(
                                    parse.getAddresses(),
                                    parse.getAddressTypes(),
                                    parse.getBirthday(), parse.getDisplayResult(),
                                    parse.getEmails(),
                                    parse.getEmailTypes(),
                                    parse.getInstantMessenger(),
                                    parse.getNames(),
                                    parse.getNote(),
                                    parse.getOrg(),
                                    parse.getPhoneNumbers(),
                                    parse.getPhoneTypes(),
                                    parse.getPronunciation(),
                                    parse.getTitle(),
                                    parse.getURL(),
                                    parse.getType());
                        }
                    }

                    codeScanResult = result;
                    mPresenter.goActivity(result.getText(), userMessageBean);
                    break;
                case PARSE_BARCODE_FAIL:
                    // Shows the failure text that the worker placed in msg.obj.
                    mPresenter.showConfirmDialog((String) msg.obj, TAG_CODE_SCAN_FAIL);
                    break;
            }
        }
    }
}

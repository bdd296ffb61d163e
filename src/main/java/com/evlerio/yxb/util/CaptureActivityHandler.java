/*
 * Runs the scan loop on the main thread as a three-state machine. It starts in SUCCESS, so nothing
 * is requested until setDecodeThread supplies the decode thread and restartPreviewAndDecode moves
 * to PREVIEW and asks the camera for a frame. In PREVIEW a failed decode asks for another frame,
 * while a successful one moves to SUCCESS and hands the Result to the activity; a RESTART_PREVIEW
 * message starts the loop again. quitSynchronously sets DONE, after which decode results are
 * ignored.
 */
package com.evlerio.yxb.util;

import android.os.Handler;
import android.os.Message;

import com.evlerio.plugin.zxing.Ids;
import com.evlerio.plugin.zxing.camera.CameraManager;
import com.evlerio.plugin.zxing.decoding.DecodeThread;
import com.evlerio.yxb.activity.CodeScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面主线程上的Handler：设置解码线程后开始预览，一帧一帧请求解码，
 * 解码失败就再要一帧，成功就把结果交给 CodeScanActivity.handleDecode 并停在那里。
 * 码制和编码由界面同样交给解码线程，解码线程按它们识别。
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CodeScanActivity activity;
    private DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CodeScanActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        // Starting in SUCCESS lets the first restartPreviewAndDecode through; a restart while
        // already in PREVIEW is ignored, so frames are never requested twice at once.
        this.state = State.SUCCESS;
    }

    /**
     * 解码线程已启动：开始预览并请求第一帧
     */
    public void setDecodeThread(DecodeThread decodeThread) {
        this.decodeThread = decodeThread;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case Ids.RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case Ids.DECODE_SUCCEEDED:
                // Only the first success in a PREVIEW round reaches the activity; results arriving
                // in SUCCESS or DONE are dropped.
                if (state == State.PREVIEW) {
                    state = State.SUCCESS;
                    // 解码线程不另给码的图片
                    activity.handleDecode((Result) message.obj, null);
                }
                break;
            case Ids.DECODE_FAILED:
                // Failures after a success or after quitting stop the loop instead of asking for
                // another frame.
                if (state == State.PREVIEW && decodeThread != null) {
                    CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), Ids.DECODE);
                }
                break;
        }
    }

    /**
     * 停止预览，让解码线程结束并等它(最多半秒)，丢掉还没处理的结果
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), Ids.QUIT).sendToTarget();
            try {
                // Waits at most 500 ms; if interrupted, the interrupt flag is restored and
                // shutdown goes on.
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Clears results the decode thread already posted, so none is handled after quitting.
        removeMessages(Ids.DECODE_SUCCEEDED);
        removeMessages(Ids.DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS && decodeThread != null) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), Ids.DECODE);
            activity.drawViewfinder();
        }
    }
}

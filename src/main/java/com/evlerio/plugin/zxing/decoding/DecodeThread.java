/*
 * Runs a Looper-backed worker that decodes camera preview frames away from the caller's thread.
 * The caller starts the thread, takes its Handler through getHandler, which waits until run has
 * built it, and posts DECODE messages. Each one is cropped through CameraManager and passed to a
 * reusable zxing reader, and every DECODE is answered with exactly one success or failure message.
 * QUIT stops the Looper and so ends the thread.
 */
package com.evlerio.plugin.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlerio.plugin.zxing.Ids;
import com.evlerio.plugin.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：自己的Looper上收 Ids.DECODE(arg1=宽, arg2=高, obj=预览帧)，
 * 用zxing解码取景框部分，把 Ids.DECODE_SUCCEEDED(obj=Result) 或 Ids.DECODE_FAILED
 * 发回结果Handler；收到 Ids.QUIT 时结束。
 */
public final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Released by run once the Handler exists, so getHandler cannot return before then.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param decodeFormats 要识别的码制，为空时识别二维码和常见的条码
     * @param characterSet  码中文字的编码，为空时由zxing推断
     */
    public DecodeThread(Handler resultHandler, Vector<BarcodeFormat> decodeFormats,
                        String characterSet, ResultPointCallback resultPointCallback) {
        super("DecodeThread");
        this.resultHandler = resultHandler;
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // A null or empty list falls back to QR, Data Matrix and the common EAN, UPC and Code
        // 128/39 formats.
        Collection<BarcodeFormat> formats = decodeFormats;
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Without this hint, zxing guesses the text encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            // Lets the caller receive candidate points found while a frame is being decoded.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    /**
     * 解码线程的Handler，线程的Looper准备好之前会等待
     */
    public Handler getHandler() {
        try {
            // Blocks until run has counted down; if interrupted, it restores the interrupt flag
            // and may return null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Prepared before the Handler is created, so DecodeHandler binds to this thread's Looper
        // rather than the starter's.
        Looper.prepare();
        handler = new DecodeHandler(resultHandler, hints);
        // Counted down only after the field is assigned, so threads released by the latch see the
        // Handler.
        handlerInitLatch.countDown();
        // Blocks here until QUIT makes the Looper quit; then run returns and the thread ends.
        Looper.loop();
    }

    private static final class DecodeHandler extends Handler {
        private final Handler resultHandler;
        /**
         * One reader serves every frame; its hints are set once in the constructor.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Handler resultHandler, Map<DecodeHintType, Object> hints) {
            this.resultHandler = resultHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Ids.DECODE:
                    // Width and height arrive in arg1 and arg2, the layout that CameraManager's
                    // preview callback sends.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case Ids.QUIT:
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        // quit discards any frames still queued, so those get no reply.
                        looper.quit();
                    }
                    break;
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            CameraManager cameraManager = CameraManager.get();
            // Missing data, an uninitialised CameraManager or a non-positive size all count as
            // failure without decoding.
            if (data != null && cameraManager != null && width > 0 && height > 0) {
                try {
                    LuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    result = null;
                } catch (RuntimeException e) {
                    // 帧数据与尺寸不符等
                    result = null;
                } finally {
                    // decodeWithState keeps state between calls, so the reader is reset after
                    // every frame, whatever the outcome.
                    reader.reset();
                }
            }
            if (result != null) {
                // The Result travels as obj; a failure carries no payload.
                Message.obtain(resultHandler, Ids.DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(resultHandler, Ids.DECODE_FAILED).sendToTarget();
            }
        }
    }
}

/*
 * Single shared wrapper around the old Camera API for scanning. Callers init once, then
 * openDriver, startPreview, and requestPreviewFrame, each request delivering at most one frame to
 * a Handler. It also maps the on-screen framing square into preview-frame coordinates, so decoders
 * crop only that area, and maps decoded points back onto the screen. Public methods that touch the
 * camera or the cached rectangles share the instance lock, so frames can be requested and decoded
 * on other threads.
 */
package com.evlerio.plugin.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭、开始/停止预览、把下一帧预览交给解码Handler，
 * 以及屏幕上的取景框和它在预览帧中对应的区域。init 后由 get() 取得唯一实例。
 */
public final class CameraManager {

    /**
     * Null until init runs; get() returns whatever init stored.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Makes startPreview and stopPreview idempotent, and makes frame requests do nothing while no
     * preview runs.
     */
    private boolean previewing;
    /**
     * Preview size read after the parameters are applied; sent as the frame's width and height and
     * used by toScreen.
     */
    private Point previewResolution;
    private Rect framingRect;
    /**
     * Cached crop area. It is cleared whenever the camera, its preview size or the framing square
     * changes.
     */
    private Rect framingRectInPreview;

    /**
     * Pending one-shot request; null means no frame is owed to anyone.
     */
    private Handler previewHandler;
    private int previewMessage;

    /**
     * 一帧预览到来时把 (宽, 高, 数据) 发给请求它的Handler，只发一次
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler;
            int message;
            Point resolution;
            // The callback may run on another thread, so the request is read and cleared under the
            // lock; clearing it limits each request to one delivery.
            synchronized (CameraManager.this) {
                handler = previewHandler;
                message = previewMessage;
                resolution = previewResolution;
                previewHandler = null;
            }
            if (handler != null && resolution != null) {
                // Sent outside the lock; the frame's bytes go as obj with the preview width and
                // height in arg1 and arg2.
                handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // Keeps the application context, so the long-lived singleton does not hold on to an
            // Activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并把预览显示到holder上；打不开时抛出IOException
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none, hence the check below.
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("cannot open camera: " + e.getMessage());
            }
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Reads the parameters again after setParameters, so the recorded size is the one the
            // camera actually uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewResolution = size == null ? null : new Point(size.width, size.height);
            framingRectInPreview = null;
            if (isPortrait()) {
                // 竖屏时预览画面转正；预览帧本身仍是横向的
                camera.setDisplayOrientation(90);
            }
        } catch (IOException e) {
            // Any failure releases the camera, so a later call can start again; runtime errors are
            // rethrown as IOException, giving callers a single type to handle.
            closeDriver();
            throw e;
        } catch (RuntimeException e) {
            closeDriver();
            throw new IOException("cannot set up camera: " + e.getMessage());
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first also drops the one-shot callback and any pending request before
            // release.
            stopPreview();
            camera.release();
            camera = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Removing the one-shot callback keeps a late frame from reaching a handler after
            // stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Cleared even when no preview was running, so a stale request never survives.
        previewHandler = null;
    }

    /**
     * 请求一帧预览，到来时以 message(arg1=宽, arg2=高, obj=数据) 发给handler
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Ignored while closed or stopped, so the caller then gets no frame at all.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 屏幕上的取景框：居中的正方形，边长为屏幕短边的5/8
     */
    public synchronized Rect getFramingRect() {
        Point screen = getScreenResolution();
        // On a 1080x1920 screen: side = 1080*5/8 = 675, left = (1080-675)/2 = 202, top =
        // (1920-675)/2 = 622.
        int side = Math.min(screen.x, screen.y) * 5 / 8;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        // Rebuilt only when the screen size changed, e.g. after rotation; the preview mapping is
        // then stale too.
        if (framingRect == null || framingRect.left != left || framingRect.top != top
                || framingRect.width() != side) {
            framingRect = new Rect(left, top, left + side, top + side);
            framingRectInPreview = null;
        }
        return framingRect;
    }

    /**
     * 取景框在 width x height 预览帧中对应的区域；竖屏时预览帧的x轴对应屏幕的y轴
     */
    public synchronized Rect getFramingRectInPreview(int width, int height) {
        Rect rect = getFramingRect();
        // The cache is reused only while it still fits inside the frame size given.
        if (framingRectInPreview != null && framingRectInPreview.right <= width
                && framingRectInPreview.bottom <= height) {
            return framingRectInPreview;
        }
        Point screen = getScreenResolution();
        Rect inPreview;
        // Portrait with a landscape frame swaps axes. Screen 1080x1920 and frame 1920x1080 map
        // (202,622,877,1297) to (622,202,1297,877).
        if (isPortrait() && width > height) {
            inPreview = new Rect(rect.top * width / screen.y, rect.left * height / screen.x,
                    rect.bottom * width / screen.y, rect.right * height / screen.x);
        } else {
            inPreview = new Rect(rect.left * width / screen.x, rect.top * height / screen.y,
                    rect.right * width / screen.x, rect.bottom * height / screen.y);
        }
        // Clips to the frame; if nothing overlaps, the whole frame is used, so the crop is never
        // empty.
        if (!inPreview.intersect(0, 0, width, height) || inPreview.isEmpty()) {
            inPreview = new Rect(0, 0, width, height);
        }
        framingRectInPreview = inPreview;
        return inPreview;
    }

    /**
     * 解码找到的点(在预览帧取景区域内的坐标)换算到屏幕上；还没有解码过时返回null
     */
    public synchronized Point toScreen(float x, float y) {
        Rect frame = getFramingRect();
        Rect inPreview = framingRectInPreview;
        // framingRectInPreview is null until getFramingRectInPreview has run since the last open,
        // so no point can be mapped before the first decode.
        if (inPreview == null || inPreview.isEmpty() || previewResolution == null) {
            return null;
        }
        if (isPortrait() && previewResolution.x > previewResolution.y) {
            // 预览画面顺时针转了90度：帧的y向左，帧的x向下
            return new Point(frame.left + (int) ((inPreview.height() - y) * frame.width() / inPreview.height()),
                    frame.top + (int) (x * frame.height() / inPreview.width()));
        }
        return new Point(frame.left + (int) (x * frame.width() / inPreview.width()),
                frame.top + (int) (y * frame.height() / inPreview.height()));
    }

    /**
     * 预览帧(YUV)中取景框部分的亮度数据，交给zxing解码
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop must lie inside the frame for PlanarYUVLuminanceSource, which the clipping in
        // getFramingRectInPreview ensures.
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The floor of 1 keeps the mappings from dividing by zero when the metrics report no size.
        return new Point(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels));
    }

    private boolean isPortrait() {
        Point screen = getScreenResolution();
        // A square screen counts as landscape, so no rotation is applied to it.
        return screen.y > screen.x;
    }
}

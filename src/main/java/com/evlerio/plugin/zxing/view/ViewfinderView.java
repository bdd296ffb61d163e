/*
 * Draws the scanning overlay on every frame. It dims the area around the framing rectangle from
 * CameraManager, marks that rectangle's corners, moves a scan line down it and plots candidate
 * points queued by the decoding thread. Each onDraw schedules its own redraw 40 ms later, and that
 * loop drives the line animation. addPossibleResultPoint, drawViewfinder and onDraw share the
 * point list under its lock.
 */
package com.evlerio.plugin.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evlerio.plugin.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框：框外变暗，框角和一条上下移动的扫描线，以及解码时找到的可能特征点。
 * 取景框的位置来自 CameraManager.getFramingRect()。
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 40L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF1E88E5;
    private static final int POINT_COLOR = 0xC0FFBD21;
    /**
     * Cap on queued points: adding a 21st drops the oldest, so at most 20 are drawn in one frame.
     */
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    /**
     * The scan line's distance below frame.top, kept across draws so the line keeps moving.
     */
    private int laserOffset;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // With no camera manager there is no frame to draw around, so nothing is drawn and no
        // further redraw is scheduled.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // Four rectangles cover the areas above, left of, right of and below the frame, which
        // leaves the frame itself undimmed.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四个框角
        int corner = Math.max(8, frame.width() / 10);
        // Each corner is two bars, corner long and 6 px thick; corner is a tenth of the frame
        // width but at least 8 px, so a 600 px wide frame gets 60 px arms.
        int thick = 6;
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // 扫描线
        laserOffset = (laserOffset + 5) % Math.max(1, frame.height());
        // The offset above grows by 5 px per draw and wraps at the frame height. With a 400 px
        // frame, the line returns to the top after 80 draws, about 3.2 s at 40 ms. Math.max keeps
        // the modulus at 1 or more for a zero-height frame.
        int y = frame.top + laserOffset;
        canvas.drawRect(frame.left + thick, y, frame.right - thick, y + 2, paint);

        // 可能的特征点(坐标在预览帧的取景区域内，由CameraManager换算到屏幕)
        List<ResultPoint> points;
        // Copies and empties the queue under the lock so the decoding thread can keep adding while
        // the canvas is drawn; each queued point is drawn once.
        synchronized (possibleResultPoints) {
            points = new ArrayList<ResultPoint>(possibleResultPoints);
            possibleResultPoints.clear();
        }
        if (!points.isEmpty()) {
            paint.setColor(POINT_COLOR);
            for (ResultPoint point : points) {
                Point p = cameraManager.toScreen(point.getX(), point.getY());
                if (p != null) {
                    canvas.drawCircle(p.x, p.y, 6f, paint);
                }
            }
        }

        // Only the frame area is redrawn, 40 ms later; this call is what keeps the scan line
        // moving.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新开始扫描时清掉上次的特征点并重画
     */
    public void drawViewfinder() {
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        invalidate();
    }

    /**
     * 解码线程调用：记下一个可能的特征点
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
    }
}

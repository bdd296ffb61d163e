/*
 * Holds the selection state shared by the screens that take or pick photos and by GalleryActivity,
 * as static fields that all of them read and change. It also loads a picked image scaled down, and
 * turns the list into paths and back, so a screen that is recreated can keep its selection.
 */
package com.evlerio.plugin.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evlerio.yxb.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中待上传的图片: 拍照/选图的界面和 GalleryActivity 共用的静态状态。
 */
public class Bimp {

    /** 长边不超过这么多像素 */
    private static final int MAX_SIDE = 1000;

    /** 本次最多还能选的张数 */
    public static int max = 0;
    /** 已经存下的图片张数，tempSelectBitmap 比它多时说明选了新图 */
    public static int customPicCount = 0;
    /** 选中的图片 */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * 读入一张图片 (相册返回的 Uri)，按 2 的幂缩小到长边不超过 MAX_SIDE；不是图片时返回 null。
     */
    public static Bitmap revisionImageSize(Context context, Uri uri) throws IOException {
        // The first pass reads only the bounds, so the sample size is known before any pixels are
        // allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is used up by the bounds pass, so a second stream is opened for the real
            // decode.
            in.close();
        }
        // A size of zero or less means the data could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles until both sides fit: 3000x2000 gives 1500x1000 at 2, still too wide, then
        // 750x500 at 4.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 图片的路径，界面被系统重建前存进 Bundle。
     */
    public static ArrayList<String> paths(List<ImageItem> items) {
        // Keeps list order, so items() rebuilds the images in the same order.
        ArrayList<String> paths = new ArrayList<String>();
        for (ImageItem item : items) {
            paths.add(item.getImagePath());
        }
        return paths;
    }

    /**
     * 按存下的路径重新读入图片，界面重建后用。
     */
    public static ArrayList<ImageItem> items(List<String> paths) {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            // Reloads each bitmap from its path through Util.getSmallBitmap and keeps the path
            // unchanged.
            item.setBitmap(Util.getSmallBitmap(path));
            item.setImagePath(path);
            items.add(item);
        }
        return items;
    }
}

/*
 * Two independent static helpers on top of zxing. One reads an image file at reduced size and runs
 * the multi-format reader over all of its pixels. The other encodes text as a QR matrix and paints
 * it into a black-and-white bitmap. Neither keeps any state between calls.
 */
package com.evlerio.plugin.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片文件中的二维码/条码，把文字做成二维码图片
 */
public class ZXingUtils {

    /**
     * 解码前把图片缩到长边不超过这个像素数
     */
    private static final int MAX_SIDE = 1024;

    /**
     * 识别图片文件path中的码，识别不出或读不了图片时返回null
     */
    public static Result scanningImage(String path) {
        // An empty or null path returns null before any file access.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the bounds, so the sample size is known before pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until the long side fits: 4000x3000 gives 2000 at 2, then 1000 at 4, so
        // sampleSize is 4. A zero or negative size leaves it at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file is missing or is not a decodable image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the pixel array is used from here on, so the bitmap's memory is freed at once.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER trades decoding time for better recognition on a still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 把文字(按UTF-8编码)做成边长约size像素的二维码图片，黑码白底；文字太长做不成时返回null
     */
    public static Bitmap createQRCode(String text, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The quiet zone around the code is one module wide instead of zxing's default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // The matrix can be larger than size when the text needs more modules than size pixels, so
        // the bitmap takes its dimensions from the matrix.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout, matching the stride of width passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

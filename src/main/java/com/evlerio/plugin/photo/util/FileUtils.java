/*
 * Keeps photo files under one directory, SDPATH, chosen once when the class loads. saveBitmap
 * writes a picked or taken bitmap there at fixed quality. compress writes a bitmap to any file,
 * lowering the quality step by step to get close to the upload size limit. Write errors are
 * printed and swallowed, so callers get no signal of failure.
 */
package com.evlerio.plugin.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evlerio.yxb.YxbApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件: 拍照和选图得到的位图存在 SDPATH 下，上传前再压缩。
 */
public class FileUtils {

    /** 图片目录 (应用自己的存储中)，以 "/" 结尾 */
    public static final String SDPATH = photoDir();

    /** 上传的图片压到这个大小以内 (字节) */
    private static final int MAX_UPLOAD_BYTES = 200 * 1024;

    /**
     * 把位图存成 SDPATH + picName + format (如 ".JPEG")，JPEG 格式。
     */
    public static void saveBitmap(Bitmap bm, String picName, String format) {
        // A null bitmap writes nothing and creates no directory.
        if (bm == null) {
            return;
        }
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Quality 90 with no size limit; shrinking for upload happens only in compress.
        write(new File(dir, picName + format), bm, 90);
    }

    /**
     * 把位图压缩写入 file: 降低 JPEG 质量直到不超过 MAX_UPLOAD_BYTES (最低 30)。
     */
    public static void compress(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return;
        }
        // Tries qualities 90, 80, …, 30. Once quality reaches 30 the loop stops, even if the data
        // is still over MAX_UPLOAD_BYTES.
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_UPLOAD_BYTES && quality > 30) {
            quality -= 10;
            // Clears the buffer so each attempt is measured on its own, not added to the last one.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The file is written only once, after the final quality is chosen.
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
    }

    /**
     * Runs during class initialisation, so whatever YxbApplication.getContext() returns at that
     * moment fixes SDPATH for the whole process.
     */
    private static String photoDir() {
        Context context = YxbApplication.getContext();
        File dir;
        if (context != null) {
            dir = context.getExternalFilesDir("photo");
            // getExternalFilesDir gives null when shared storage is unavailable, so the app's
            // internal files directory is used instead.
            if (dir == null) {
                dir = new File(context.getFilesDir(), "photo");
            }
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "yxb/photo");
        }
        // The trailing "/" lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Any IOException is printed, and the stream is still closed in finally.
     */
    private static void write(File file, Bitmap bm, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
    }

    /**
     * A null stream is skipped; this covers the case where the FileOutputStream constructor itself
     * failed.
     */
    private static void close(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}

/*
 * Three helpers cooperate: getPath decides by scheme and document type, queryDataColumn asks the
 * content resolver for the media data column, and copyToCache streams the content into the app
 * cache dir when no readable path comes back. Query and read failures are logged and become null
 * rather than exceptions, so getPath returns null instead of throwing on a failed query or copy.
 */
package com.evlerio.yxb.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选图等返回的Uri换成可以读的文件路径
 */
public class UriUtils {

    /**
     * file:// 直接取路径；媒体库的Uri(含文档形式的)查出文件路径；
     * 查不到路径的content://把内容复制到缓存目录，返回复制的文件。都不行时返回null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Any other scheme, such as http, gives null with no copy attempt.
            return null;
        }
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档id形如 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only image documents are looked up; any other document type leaves path null and
            // goes straight to the copy below.
            if (split.length == 2 && "image".equals(split[0])) {
                try {
                    Uri mediaUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
                    path = queryDataColumn(context, mediaUri);
                } catch (NumberFormatException e) {
                    // A non-numeric id cannot become a media store row id, so it also ends in the
                    // copy below.
                    path = null;
                }
            }
        } else {
            path = queryDataColumn(context, uri);
        }
        // A stored path that no longer exists or that this app cannot read is not returned; the
        // copy reads through the content resolver instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider without the data column gives index -1 and thus null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // Providers may throw on an unknown column or missing permission; such
            // RuntimeExceptions are logged and the lookup counts as failed.
            Log.w("UriUtils", "cannot query " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Each call makes a new file named by the current time in milliseconds; nothing here
            // deletes earlier copies.
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks; read returns -1 only at end of stream, and only the n bytes
            // just read are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("UriUtils", "cannot read " + uri + ": " + e.getMessage());
            return null;
        } catch (RuntimeException e) {
            Log.w("UriUtils", "cannot read " + uri + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}

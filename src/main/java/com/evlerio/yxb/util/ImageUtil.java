/*
 * Wraps the Universal Image Loader singleton, which is fetched once in the static block with
 * slow-network handling enabled. The displayImage overloads validate their input and choose a
 * route: a tag-checked display that skips reloading an image already shown, a direct display, or a
 * cache-only load. displayImageCustom and one loadImage overload build their own options on each
 * call: fade-in, memory and disk caching, EXIF handling and RGB_565 bitmaps. The other loadImage
 * overload uses the loader's defaults.
 */
package com.evlerio.yxb.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageUtil {
    public final static int MODE_JPEG = 0;//显示jpeg类型图片的mode
    public final static int MODE_PNG = 1;//显示png类型图片的mode
    public final static int MODE_CACHE = 2;//下载缓存图片的mode，仅缓存，不显示
    private static ImageLoader imageLoader;

    static {
        imageLoader = ImageLoader.getInstance();
        imageLoader.handleSlowNetwork(true);
    }

    /**
     * A null view or an empty or null URL returns without touching the view. MODE_JPEG goes
     * through the tag check, MODE_PNG always reloads, and MODE_CACHE loads with no target view so
     * the image only fills the caches. Any other opt value does nothing.
     */
    public static void displayImage(String imageUrl, ImageView shownImage,
                                    int opt) {
        if (shownImage == null || imageUrl == null
                || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (opt == MODE_JPEG) {
            displayImage(imageUrl, shownImage);
        } else if (opt == MODE_PNG) {
            imageLoader.displayImage(imageUrl, shownImage);
        } else if (opt == MODE_CACHE) {
            imageLoader.loadImage(imageUrl, null);
        }
    }

    public static void displayImage(String imageUrl, ImageView shownImage) {
        if (shownImage != null) {
            // The view's tag must be a String or null; any other tag type throws
            // ClassCastException at this cast.
            String url = (String) shownImage.getTag();
            // The load is skipped only when the view was last asked for the same URL and already
            // holds a drawable, which avoids flicker when a view is rebound to the same image.
            if (url != null && TextUtils.equals(imageUrl, url)
                    && shownImage.getDrawable() != null) {
            } else {
                imageLoader.displayImage(imageUrl, shownImage);
            }
            // The tag is set even when the load was skipped or has not finished, so it records the
            // last requested URL rather than the URL shown.
            shownImage.setTag(imageUrl);
        }
    }

    /**
     * loadImg, failedImg and emptyImg are drawable resource ids for the loading, failed and
     * empty-URI states. RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes at
     * a power-of-two reduced size. There is no tag check, so every call reloads.
     */
    public static void displayImageCustom(String imageUrl,
                                          ImageView shownImage, int loadImg, int failedImg, int emptyImg) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(800))
                .resetViewBeforeLoading(true).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).showImageOnFail(failedImg)
                .showImageOnLoading(loadImg) // 加载中的图片
                .showImageForEmptyUri(emptyImg)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage(imageUrl, shownImage, options);
    }

    /**
     * Uses the same options as displayImageCustom but without placeholders, and loads with no
     * target size so the listeners receive the bitmap.
     */
    public static void loadImage(String imageUrl,
                                 ImageLoadingListener loadingListener,
                                 ImageLoadingProgressListener progressListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(800))
                .resetViewBeforeLoading(true).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.loadImage(imageUrl, null, options, loadingListener,
                progressListener);
    }

    public static void loadImage(String imageUrl,
                                 ImageLoadingListener loadingListener) {
        // Uses the loader's default options, not the RGB_565 options built above.
        imageLoader.loadImage(imageUrl, loadingListener);
    }

    /**
     * 加载本地或网络图片
     *
     * @param uri        图片uri
     * @param imgView    ImageView图片载体
     * @param isFilePath uri是否为filepath
     */
    public static void displayImage(String uri, ImageView imgView, boolean isFilePath) {
        if (isFilePath) {
            displayImage(String.format("file://%s", uri), imgView);
        } else {
            displayImage(uri, imgView);
        }
    }
}

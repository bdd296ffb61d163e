/*
 * Plain holder that pairs an image file's path with its bitmap; GalleryActivity and Bimp fill it
 * through the setters.
 */
package com.evlerio.plugin.photo.util;

import android.graphics.Bitmap;

/**
 * 一张选中或拍摄的图片: 文件路径和它的位图
 */
public class ImageItem {

    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

/*
 * Pages through a list of image addresses, creating a plain ImageView for each page on demand and
 * removing it in destroyItem. The page object is the view itself, which is why isViewFromObject
 * compares by identity. Relative addresses get the image server base prefixed before loading, and
 * a tap finishes the hosting Activity.
 */
package com.evlerio.yxb.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

/**
 * 图片查看页的 ViewPager 适配器：每页一张图片，地址为完整网址或图片服务器上的相对路径。
 * 点击图片关闭查看页。
 */
public class PhotoViewVPAdapter extends PagerAdapter {

    private List<String> urls;

    public PhotoViewVPAdapter(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = urls.get(position);
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = GetInterfaceConfig.URL_IMAGE_SERVER + url;
        }
        ImageUtil.displayImage(url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the container's context is not an Activity, such as a ContextWrapper, the tap
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // The view is added at full size before being returned as the page key; destroyItem
        // removes this same view.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Shows one or more image URLs in a swipeable pager, with an "n/total" counter only when there are
 * at least two. Callers use the static helpers, which pass either a list with a start index or a
 * single URL. initData prefers the single URL when one is present, falls back to the list, and
 * uses an empty list with no adapter when neither is given. The page listener keeps the counter
 * current as the user swipes.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.PhotoViewVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vpPhotoView;
    private TextView tvNumber;
    public static final String KEY_PHOTOS = "PHOTOS";
    public static final String KEY_SELECTED_INDEX = "SELECTED_INDEX";
    public static final String KEY_PHOTO = "PHOTO";
    private int selectIndex;
    private List<String> urls;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_photo_view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        super.initData();
        vpPhotoView= (ViewPager) findViewById(R.id.vp_photo_view);
        tvNumber= (TextView) findViewById(R.id.tv_pv_number);
        // Page gap of 15 dp converted to pixels; at density 2.0 this is 30 px.
        vpPhotoView.setPageMargin((int) (getResources().getDisplayMetrics().density * 15.0F));
        Intent intent=getIntent();
        String photo = intent.getStringExtra(KEY_PHOTO);
        if (TextUtils.isEmpty(photo)) {
            urls=intent.getStringArrayListExtra(KEY_PHOTOS);
            if (urls!=null){
                vpPhotoView.setAdapter(new PhotoViewVPAdapter(urls));
            } else {
                // An empty list stands in for a missing extra so the size checks below never see
                // null.
                urls=new ArrayList<>();
            }
        } else {
            urls=new ArrayList<>();
            urls.add(photo);

            vpPhotoView.setAdapter(new PhotoViewVPAdapter(urls));
        }
        // Shown only for several photos; with 4 URLs the counter starts at "1/4", and a single
        // photo leaves the view's own text.
        if (urls.size() > 1) {
            tvNumber.setText("1/"+urls.size());
        }
        selectIndex=intent.getIntExtra(KEY_SELECTED_INDEX,0);
        // An index past the end is ignored and the pager stays on page 0. With index 2 of 4, the
        // pager opens on the third photo, and calling onPageSelected directly sets the counter to
        // "3/4".
        if (selectIndex<urls.size()){
            vpPhotoView.setCurrentItem(selectIndex);
            onPageSelected(selectIndex);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Registered here, so the direct onPageSelected call in initData is what sets the counter
        // for the starting page.
        vpPhotoView.addOnPageChangeListener(this);
    }
    public static void startPhotoViewActivity(Context context, List<String> urls) {
        startPhotoViewActivity(context,urls,0);

    }

    public static void startPhotoViewActivity(Context context,List<String> urls, int selectedIndex) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException.
        intent.putStringArrayListExtra(KEY_PHOTOS, (ArrayList<String>) urls);
        intent.putExtra(KEY_SELECTED_INDEX,selectedIndex);
        context.startActivity(intent);
    }

    /**
     * No index extra is sent, so initData reads the default 0.
     */
    public static void startPhotoViewActivity(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_PHOTO, url);
        context.startActivity(intent);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (urls.size() > 1) {
            tvNumber.setText((position+1)+"/"+urls.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Detached before the base teardown so the pager holds no reference back to this activity.
        vpPhotoView.removeOnPageChangeListener(this);
        super.onDestroy();
    }
}

/*
 * Shows a full-screen set of guide pages with indicator dots. The last page has a button that
 * opens LoginActivity and closes the guide. initWidget inflates one item view into each child page
 * of GuideScrollLayout and fills its texts and image by page index. It also wires the dot in the
 * same position. Swiping calls OnViewChange and tapping a dot calls onClick. Both go through
 * setCurPoint, which keeps mCurSel as the index of the one enabled dot.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.ActivityHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.view.scroll.GuideScrollLayout;
import com.evlerio.yxb.view.scroll.OnViewChangeListener;

import org.kymjs.kjframe.ui.BindView;

/**
 * 引导页 Activity
 */
public class GuidePageActivity extends BaseActivity implements OnViewChangeListener {

    @BindView(id = R.id.gsl_scroll_layout)
    private GuideScrollLayout gslScrollLayout;

    //导航小圆点
    private ImageView[] mImageViews;
    /**
     * Set from the scroll layout's child count. It indexes topText, buttomText, imgRes and the
     * dots in llayout, so each of these needs at least that many entries.
     */
    private int mViewCount;
    /**
     * Index of the page whose dot is enabled; it starts at 0.
     */
    private int mCurSel;

    //图片资源数组
    private int[] imgRes = new int[]{R.mipmap.img_guide_page_01,
            R.mipmap.img_guide_page_02,
            R.mipmap.img_guide_page_03,
            R.mipmap.img_guide_page_04};
    private String[] topText;
    private String[] buttomText;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The full-screen flag is applied right after the content view is set, so the guide covers
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_guide_page);
        ActivityHelper.getInstance().clearOtherActivitys(this);
    }

    @Override
    public void initData() {
        super.initData();
        topText = getResources().getStringArray(R.array.guide_page_top_text);
        buttomText = getResources().getStringArray(R.array.guide_page_buttom_text);
    }

    @Override
    public void initWidget() {
        isChangeStatus=false;
        super.initWidget();

        // Find linearlayout
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
        // The number of pages comes from the layout's children, not from the length of imgRes.
        mViewCount = gslScrollLayout.getChildCount();
        mImageViews = new ImageView[mViewCount];
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < mViewCount; i++) {
            // 获得装载页面的FrameLayout
            FrameLayout frameLayout = (FrameLayout) gslScrollLayout.getChildAt(i);
            View itemGuidePage = mInflater.inflate(R.layout.item_guide_page, null);
            TextView tvGuidePageTopText = (TextView) itemGuidePage.findViewById(R.id.tv_guide_page_top_text);
            ImageView imvGuidePageImg = (ImageView) itemGuidePage.findViewById(R.id.imv_guide_page_img);
            TextView tvGuidePageButtomText = (TextView) itemGuidePage.findViewById(R.id.tv_guide_page_buttom_text);
            Button btnGuideStartUse = (Button) itemGuidePage.findViewById(R.id.btn_guide_start_use);

            tvGuidePageTopText.setText(topText[i]);
            tvGuidePageButtomText.setText(buttomText[i]);
            imvGuidePageImg.setImageResource(imgRes[i]);
            // Only the last page shows the start button. Earlier pages use INVISIBLE, so they keep
            // the button's space and the page layouts stay aligned.
            if (i == mViewCount - 1) {
                btnGuideStartUse.setVisibility(View.VISIBLE);
                btnGuideStartUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(GuidePageActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing the guide means Back from the login screen doesn't return to
                        // it.
                        finish();
                    }
                });
            } else {
                btnGuideStartUse.setVisibility(View.INVISIBLE);
            }
            frameLayout.addView(itemGuidePage);
            // Dot i is the i-th child of llayout. It starts disabled and is tagged with i so
            // onClick knows which page it stands for.
            mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
            mImageViews[i].setEnabled(false);
            mImageViews[i].setOnClickListener(this);
            mImageViews[i].setTag(i);
        }
        gslScrollLayout.setPageSize(mImageViews.length);
        mCurSel = 0;
        mImageViews[mCurSel].setEnabled(true);
        gslScrollLayout.setOnViewChangeListener(this);
    }


    /**
     * 设置当前的引导页
     */
    private void setCurPoint(int index) {
        // Out-of-range or unchanged indexes are ignored. With 4 pages, index 4 or -1 returns
        // early, and so does tapping the dot already selected.
        if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
            return;
        }
        mImageViews[mCurSel].setEnabled(false);
        mImageViews[index].setEnabled(true);
        gslScrollLayout.setPosition(index);
        mCurSel = index;
    }
    /**
     * 滑动页面后更新小圆点的显示
     */
    @Override
    public void OnViewChange(int position) {
        setCurPoint(position);
    }

    /**
     * 小圆点的点击事件
     */
    @Override
    public void onClick(View v) {
        // A view with no tag falls back to page 0.
        int pos = (Integer) (v.getTag() == null ? 0 : v.getTag());
        setCurPoint(pos);
        // The snap runs even when setCurPoint returned early, so the layout still scrolls to the
        // tapped page.
        gslScrollLayout.snapToScreen(pos);
    }
}

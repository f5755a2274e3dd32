/*
 * Shows a four-page swipeable introduction with a row of dot indicators and a start button that
 * leads to login. initView creates the page ImageViews and dot Views in code and finds the layout
 * views. loadData then fills the images, adds the dots, attaches the pager adapter and sets a
 * shared maintenance flag. Scrolling the pager updates which dot is enabled and shows the start
 * button only on the last page. Tapping the button saves true through AppUtil.saveAuth, opens the
 * login route and closes this screen, and onDestroy drops the bitmaps and Glide's memory cache.
 */
package com.mobile.main.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.main.R;
import com.mobile.main.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class LMGuideActivity extends BaseActivity {

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private LinearLayout pointLL;
    private View mPointView1;
    private View mPointView2;
    private View mPointView3;
    private View mPointView4;

    private ViewPager viewPager;
    /**
     * Page views in display order; the adapter serves positions 0 to 3 from this list and reuses
     * the same views after they are removed and added again.
     */
    private List<ImageView> list;
    /**
     * Dot views in the same order as list, so dot j stands for page j.
     */
    private List<View> pointViewList;
    private TextView startImg;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        // Saves true through AppUtil.saveAuth, then opens the login route with from=1 and a
        // slide-up transition, and finishes so pressing back does not return to the guide.
        startImg.setOnClickListener(view -> {
            AppUtil.saveAuth(this, true);
            ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                    .withInt("from", 1)
                    .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM).navigation(this);
            finish();
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // ViewPager passes the index of the leftmost visible page. While swiping forward
                // from page 0 to 1 the dots still show 0 until the page settles, while swiping
                // back switches the dot at once.
                changePointStatus(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_lmguide;
    }

    @Override
    public boolean setStatusBarImmersion() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pages and dots are built in code rather than inflated; their images, sizes and placement
        // are set later in loadData.
        imageView1 = new ImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView4 = new ImageView(this);
        imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);

        pointLL = findViewById(R.id.ll_point);
        mPointView1 = new View(this);
        mPointView1.setBackgroundResource(R.drawable.welcome_point_selector);
        mPointView2 = new View(this);
        mPointView2.setBackgroundResource(R.drawable.welcome_point_selector);
        mPointView3 = new View(this);
        mPointView3.setBackgroundResource(R.drawable.welcome_point_selector);
        mPointView4 = new View(this);
        mPointView4.setBackgroundResource(R.drawable.welcome_point_selector);

        startImg = findViewById(R.id.tv_start);
        viewPager = findViewById(R.id.viewPager);

    }

    @Override
    protected void loadData() {
        // Order matters: setGuideImg builds list and setIndicator builds pointViewList before the
        // adapter and the scroll handler read them.
        setGuideImg();
        setIndicator();
        setViewPager();
        setMaintenance();
    }


    private void setMaintenance() {
        // Sets a static flag in AppMacro that stays true for the process; nothing in this class
        // resets it.
        AppMacro.SERVER_INFO_MAINTENANCE = true;
    }



    private void setGuideImg() {
        // Each guide image is decoded as a bitmap with no fade-in and is not written to Glide's
        // disk cache.
        Glide.with(this)
                .load(R.mipmap.lm_img_help_bg1)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView1);
        Glide.with(this)
                .load(R.mipmap.lm_img_help_bg2)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView2);
        Glide.with(this)
                .load(R.mipmap.lm_img_help_bg3)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView3);
        Glide.with(this)
                .load(R.mipmap.lm_img_help_bg4)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView4);
        // The order items are added here is the order the pages appear in.
        list = new ArrayList<ImageView>();
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);

    }


    private void setIndicator() {
        pointViewList = new ArrayList<View>();
        pointViewList.add(mPointView1);
        pointViewList.add(mPointView2);
        pointViewList.add(mPointView3);
        pointViewList.add(mPointView4);

        for (int i = 0; i < pointViewList.size(); i++) {
            View point = pointViewList.get(i);
            // Each dot is 8dp square, converted to pixels for the current screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (DensityUtil.dip2px(this, 8), DensityUtil.dip2px(this, 8));
            // only the first point starts enabled; the others are spaced out from the previous one
            if (i != 0) {
                // This margin is a raw pixel count, not dp, so the visible gap changes with screen
                // density.
                layoutParams.leftMargin = 20;
                point.setEnabled(false);
            } else {
                point.setEnabled(true);
            }
            pointLL.addView(point, layoutParams);
        }
    }


    private void setViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Four pages, one for each ImageView in list.
                return list.size();
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached from the pager; it stays in list and is added again if
                // the user swipes back to it.
                container.removeView(list.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(list.get(position));
                // Returns the page view itself as the page key, which isViewFromObject then
                // matches by identity.
                return list.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return (view == object);
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Enables the indicator point of the given page and shows the start button on the last page.
     */
    private void changePointStatus(int i) {
        for (int j = 0; j < pointViewList.size(); j++) {
            View pointView = pointViewList.get(j);
            if (j == i) {
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
            }
        }
        // With four dots the last index is 3, so the button is visible only while page 3 is the
        // leftmost visible page and is GONE otherwise.
        if (i == (pointViewList.size() - 1)) {
            startImg.setVisibility(View.VISIBLE);
        } else {
            startImg.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void clearImageView() {
        // Each view is checked for null, so this also runs safely if the views were never created.
        if (imageView1 != null) {
            imageView1.setImageBitmap(null);
        }
        if (imageView2 != null) {
            imageView2.setImageBitmap(null);
        }
        if (imageView3 != null) {
            imageView3.setImageBitmap(null);
        }
        if (imageView4 != null) {
            imageView4.setImageBitmap(null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views release their bitmaps before Glide's in-memory cache is cleared.
        clearImageView();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onDetach() {

    }




}

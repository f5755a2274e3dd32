/*
 * Builds a five-tab bottom navigation bar (device, alarm, vision, points, my) from an inflated
 * layout, keeps track of which tab looks selected, and reports the chosen page index to a single
 * BottonClickListener. A tap goes through onClick, which recolors every label, checks exactly one
 * radio button, pulses the chosen icon to 1.15x and back, and calls getindex. setDefault makes the
 * same selection from code but skips the shrink-back step. Page indexes shift with the visibility
 * of the vision and points tabs, which getPointsTabIndex and getMineTabIndex read from the live
 * views. The device tab shows either its normal label or a scroll-to-top face, driven by
 * isDeviceTop and setRadDeviceStyle.
 */
package com.zenbeto.wiget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.zenbeto.R;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 底部导航
 */

public class BottomView extends LinearLayout implements View.OnClickListener {

    private LinearLayout bvLinDevice;
    private TextView bvTxtDevice;
    private LinearLayout bvLinAlarm;
    private TextView bvTxtAlarm;
    private LinearLayout bvLinVision;
    private TextView bvTxtVision;
    private LinearLayout bvLinMy;
    private TextView bvTxtMy;
    private Context mContext;
    private RadioButton bvRadDevice;
    private RadioButton bvRadAlarm;
    private RadioButton bvRadVision;
    private RadioButton bvRadMy;
    /**
     * Receiver of tab events. It must be set through setLinstener before onClick or setDefault
     * run, because both call it directly.
     */
    BottonClickListener inteface;
    /**
     * Whether bvTxtCount should be visible. It starts true and each setCout call rewrites it from
     * the count it is given.
     */
    private boolean flag = true;
    /**
     * Count badge. Its text comes from setCout, and every tab selection swaps its text color and
     * background to suit the selected tab.
     */
    private TextView bvTxtCount;
    private ImageView ivUserNotice;
    /**
     * Device tab face stored by setDevicesTopping: true gives the normal device label and false
     * gives the scroll-to-top arrow. onClick reapplies it when the device tab is tapped, while
     * selecting any other tab restores the normal label without touching this field.
     */
    private boolean isDeviceTop;
    private ConstraintLayout clPoints;
    private TextView tvPointsBadge;
    private TextView bvTxtPoints;
    private RadioButton bvRadPoints;
    /**
     * Separator that setVisionVisibility shows and hides together with the vision tab.
     */
    private View visionLine;
    /**
     * Separator paired with the points tab; setPointsVisibility checks it for null before using
     * it.
     */
    private View pointsLine;

    /**
     * Replaces any earlier listener, because only one receiver is kept.
     */
    public void setLinstener(BottonClickListener listener) {
        inteface = listener;
    }

    /**
     * Each constructor stores the context first because init inflates through mContext. attrs and
     * defStyle are passed on, but init does not read them.
     */
    public BottomView(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0);
    }


    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as the root attaches the layout's children to this view, so every
        // findViewById lookup below must come after it.
        LayoutInflater.from(mContext).inflate(R.layout.sample_bottom_view, this);
        bvLinDevice = (LinearLayout) findViewById(R.id.bv_lin_device);
        bvTxtDevice = (TextView) findViewById(R.id.bv_txt_device);
        bvLinAlarm = (LinearLayout) findViewById(R.id.bv_lin_alarm);
        bvTxtAlarm = (TextView) findViewById(R.id.bv_txt_alarm);
        bvLinVision = (LinearLayout) findViewById(R.id.bv_lin_vision);
        bvTxtVision = (TextView) findViewById(R.id.bv_txt_vision);
        visionLine = findViewById(R.id.vision_line);
        bvLinMy = (LinearLayout) findViewById(R.id.bv_lin_my);
        ivUserNotice = (ImageView) findViewById(R.id.iv_user_notice);
        bvTxtMy = (TextView) findViewById(R.id.bv_txt_my);

        // Clicks go to the tab containers rather than to the radio buttons, so onClick compares
        // container ids.
        bvLinDevice.setOnClickListener(this);
        bvLinAlarm.setOnClickListener(this);
        bvLinVision.setOnClickListener(this);
        bvLinMy.setOnClickListener(this);

        bvRadDevice = (RadioButton) findViewById(R.id.bv_rad_device);
        bvRadAlarm = (RadioButton) findViewById(R.id.bv_rad_alarm);
        bvRadVision = (RadioButton) findViewById(R.id.bv_rad_vision);
        bvRadMy = (RadioButton) findViewById(R.id.bv_rad_my);

        clPoints = (ConstraintLayout) findViewById(R.id.cl_points);
        tvPointsBadge = (TextView) findViewById(R.id.tv_points_badge);
        bvTxtPoints = (TextView) findViewById(R.id.bv_txt_points);
        bvRadPoints = (RadioButton) findViewById(R.id.bv_rad_points);
        pointsLine = findViewById(R.id.points_line);
        // The points tab is wired here on its ConstraintLayout, once its own child views have been
        // looked up.
        clPoints.setOnClickListener(this);

        bvTxtCount = (TextView) findViewById(R.id.bv_txt_count);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the notice icon frees its space when it is hidden.
     */
    public void setUserNoticeVisible(boolean show) {
        if (show) {
            ivUserNotice.setVisibility(VISIBLE);
        } else {
            ivUserNotice.setVisibility(GONE);
        }
    }

    /**
     * 外部设置设备置顶状态
     */
    public void setDevicesTopping(boolean topping){
        // Stores the state before restyling, so a later device-tab tap in onClick can reapply the
        // same face.
        isDeviceTop = topping;
        setRadDeviceStyle(topping);
    }

    /**
     * 设置设备的底部tab
     */
    public void setRadDeviceStyle(boolean middle){
        // Each branch compares the current label with its target text and changes the background
        // and label only when they differ. Example: middle true while the label already shows the
        // device text skips both setters.
        if (middle){
            if (!bvTxtDevice.getText().toString().trim().equals(BCLStringUtils.getString(R.string.hm_device_remoteplay_device))){
                bvRadDevice.setBackgroundResource(R.drawable.hm_device_rad_bg);
                bvTxtDevice.setText(BCLStringUtils.getString(R.string.hm_device_remoteplay_device));
            }
        }else {
            // Switches the tab to the circle-top arrow drawable and its label. onClick treats any
            // label other than the device text as this face.
            if (!bvTxtDevice.getText().toString().trim().equals(BCLStringUtils.getString(R.string.hm_home_bottom_circle_top))){
                bvRadDevice.setBackgroundResource(R.drawable.hm_circle_top_arrow);
                bvTxtDevice.setText(BCLStringUtils.getString(R.string.hm_home_bottom_circle_top));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        // A tap that AppUtils reports as a continuous click is dropped whole, so no color, radio,
        // animation or listener call happens.
        if (AppUtils.isContinuousClick()) {
            return;
        }
        // Branches are matched by the tapped view's id. An id not listed here falls through and
        // nothing happens.
        if (view.getId() == R.id.bv_lin_device) {
            // 设备tab显示为“回到顶部”时，再次点击让列表滚动到顶部
            if (!bvTxtDevice.getText().toString().trim().equals(BCLStringUtils.getString(R.string.hm_device_remoteplay_device))){
                inteface.deviceScrollToTop();
            }
            // The label test above must run before this call, because setDevicesTopping may
            // rewrite the label. Example: with the arrow showing and isDeviceTop false,
            // deviceScrollToTop fires and the arrow face stays.
            setDevicesTopping(isDeviceTop);
            // The selected label takes Style_Color and all the others take Style_NormalColor.
            // Every branch follows this pattern for its own tab, and the points tab uses its own
            // color resource.
            bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadDevice.setChecked(true);
            bvRadAlarm.setChecked(false);
            bvRadVision.setChecked(false);
            bvRadMy.setChecked(false);
            // With the device tab selected, the count uses Alert_TipsColor on the normal
            // background. In onClick the alarm, vision and points tabs use white on the select
            // background, and the my tab uses bottomRed on the normal background.
            bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Alert_TipsColor));
            bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_nomal_bg);

            bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadPoints.setChecked(false);
            // Points is reset here because the four-tab animation block below leaves it out.
            // Without this reset, a previously selected points icon would stay enlarged.
            bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            // The device tab is page 0, whatever tabs are hidden.
            inteface.getindex(0);

            // The chosen icon grows to 1.15x over 300 ms while the others return to 1x. The
            // delayed task below then shrinks it back, which gives one pulse.
            bvRadDevice.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
            bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            // Each tap creates a fresh one-thread scheduler that runs the shrink after 300 ms.
            // That matches the length of the grow animation, so shrinking starts when growing
            // ends.
            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            //延时执行
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    // The scheduler runs the task on a background thread, and view animations must
                    // start on the main thread, so the work is posted there.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                        }
                    });
                }
            }, 300L, TimeUnit.MILLISECONDS);
            // Calling shutdown right after scheduling still lets the delayed task run, by the
            // default policy of ScheduledThreadPoolExecutor. The thread then ends, so a tap leaves
            // no running pool behind.
            scheduledExecutorService.shutdown();

        } else if (view.getId() == R.id.bv_lin_alarm) {
            // Leaving the device tab restores its normal background and label, but isDeviceTop
            // keeps its value for the next device tap.
            bvRadDevice.setBackgroundResource(R.drawable.hm_device_rad_bg);
            bvTxtDevice.setText(BCLStringUtils.getString(R.string.hm_device_remoteplay_device));

            bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadDevice.setChecked(false);
            bvRadAlarm.setChecked(true);
            bvRadVision.setChecked(false);
            bvRadMy.setChecked(false);
            bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
            bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_select_bg);

            bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadPoints.setChecked(false);
            bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            // The alarm tab is page 1.
            inteface.getindex(1);
            bvRadAlarm.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
            bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            //延时执行
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                        }
                    });
                }
            }, 300L, TimeUnit.MILLISECONDS);
            scheduledExecutorService.shutdown();

        } else if (view.getId() == R.id.bv_lin_vision) {
            bvRadDevice.setBackgroundResource(R.drawable.hm_device_rad_bg);
            bvTxtDevice.setText(BCLStringUtils.getString(R.string.hm_device_remoteplay_device));

            bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadDevice.setChecked(false);
            bvRadAlarm.setChecked(false);
            bvRadVision.setChecked(true);
            bvRadMy.setChecked(false);
            bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
            bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_select_bg);

            bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadPoints.setChecked(false);
            bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            // Vision reports the fixed index 2. The later tabs compute their index because hiding
            // vision shifts them down.
            inteface.getindex(2);
            bvRadVision.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
            bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            //延时执行
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                        }
                    });
                }
            }, 300L, TimeUnit.MILLISECONDS);
            scheduledExecutorService.shutdown();

        } else if (view.getId() == R.id.cl_points) {
            bvRadDevice.setBackgroundResource(R.drawable.hm_device_rad_bg);
            bvTxtDevice.setText(BCLStringUtils.getString(R.string.hm_device_remoteplay_device));

            bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            // The selected points label uses a fixed color resource instead of the theme's
            // Style_Color.
            bvTxtPoints.setTextColor(getResources().getColor(R.color.hm_points_text_selected));
            bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadDevice.setChecked(false);
            bvRadAlarm.setChecked(false);
            bvRadVision.setChecked(false);
            bvRadPoints.setChecked(true);
            bvRadMy.setChecked(false);
            bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
            bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_select_bg);

            // This index is 3 when the vision tab is visible and 2 when it is hidden.
            inteface.getindex(getPointsTabIndex());
            bvRadPoints.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
            bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            //延时执行
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                        }
                    });
                }
            }, 300L, TimeUnit.MILLISECONDS);
            scheduledExecutorService.shutdown();

        }else if (view.getId() == R.id.bv_lin_my) {
            bvRadDevice.setBackgroundResource(R.drawable.hm_device_rad_bg);
            bvTxtDevice.setText(BCLStringUtils.getString(R.string.hm_device_remoteplay_device));

            bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            bvRadDevice.setChecked(false);
            bvRadAlarm.setChecked(false);
            bvRadVision.setChecked(false);
            bvRadMy.setChecked(true);
            // On the my tab the count text turns bottomRed on the normal background.
            bvTxtCount.setTextColor(getResources().getColor(R.color.bottomRed));
            bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_nomal_bg);

            bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
            bvRadPoints.setChecked(false);
            bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            // Example: vision visible and points hidden gives 3 + 0 = 3; vision hidden and points
            // visible gives 2 + 1 = 3; both visible gives 3 + 1 = 4.
            inteface.getindex(getMineTabIndex());
            bvRadMy.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
            bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();

            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            //延时执行
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                        }
                    });
                }
            }, 300L, TimeUnit.MILLISECONDS);
            scheduledExecutorService.shutdown();

        }
    }

    //放大
    private void blow_up(View view) {
        // Scales the view on both axes from 1 to 1.5 through six keyframes over 150 ms, with the X
        // and Y animators started together.
        AnimatorSet animSet = new AnimatorSet();
        float[] scale = {1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f};
        //水平放大
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        //垂直放大
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(150);
        animSet.start();
    }

    //缩小
    private void narrow(View view) {
        // Mirror of blow_up: the same six keyframes in reverse, from 1.5 back to 1 over 150 ms.
        float[] scale = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(150);
        animSet.start();
    }

    /**
     * Callback that onClick and setDefault use for tab events.
     */
    public interface BottonClickListener {
        /**
         * Receives the page index of the selected tab, already adjusted for hidden vision and
         * points tabs.
         */
        void getindex(int index);
        /**
         * Called from onClick only when the device tab is tapped while its label is not the device
         * text.
         */
        void deviceScrollToTop();
    }

    /**
     * 控制底部导航页是否展示
     */
    public void setVisionVisibility(int visibility){
        // Also shifts the page indexes, since getPointsTabIndex reads the visibility of
        // bvLinVision.
        visionLine.setVisibility(visibility);
        bvLinVision.setVisibility(visibility);
    }

    /**
     * 控制积分商城是否显示
     */
    public void setPointsVisibility(int visibility){
        // visibility is an Android View constant such as VISIBLE or GONE. The badge below ignores
        // it and follows AppUtils alone.
        clPoints.setVisibility(visibility);
        if (pointsLine != null) {
            pointsLine.setVisibility(visibility);
        }
        // Badge visibility is set from AppUtils.isSupportPointsCenterBadge on every call, even
        // when the points tab itself is being hidden.
        tvPointsBadge.setVisibility(AppUtils.isSupportPointsCenterBadge() ? VISIBLE : GONE);
    }

    /**
     * Visibility is read from the view itself, so this check and isPointsVisible follow the latest
     * setVisionVisibility or setPointsVisibility call.
     */
    public boolean isVisionVisible() {
        return bvLinVision.getVisibility() == VISIBLE;
    }

    public boolean isPointsVisible() {
        return clPoints.getVisibility() == VISIBLE;
    }

    /**
     * Points sits right after vision when vision is shown, and takes vision's slot when vision is
     * hidden.
     */
    public int getPointsTabIndex() {
        return isVisionVisible() ? 3 : 2;
    }

    /**
     * Adds one slot only when the points tab is visible.
     */
    public int getMineTabIndex() {
        return getPointsTabIndex() + (isPointsVisible() ? 1 : 0);
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, so hiding it does not move its neighbours.
     */
    private void showCount(boolean show){
        if (show){
            bvTxtCount.setVisibility(VISIBLE);
        }else {
            bvTxtCount.setVisibility(INVISIBLE);
        }
    }
    public void setCout(int count){

        // Counts above 99 are capped to "99+", and 1 to 99 are shown as they are. Zero or a
        // negative count clears flag and the text, and hides the badge.
        if (count > 99){
            bvTxtCount.setText("99+");
            flag = true;
        }else if (count > 0){
            bvTxtCount.setText(count + "");
            flag = true;
        }else {
            bvTxtCount.setText("");
            flag = false;
        }
        showCount(flag);
    }

    public void setDefault(int num) {
        // num is in the listener's index space. When vision is hidden, 2 and 3 move up by one to
        // reach the points and my cases, because those tabs slide down in index. Example: vision
        // hidden and num 2 gives case 3, the points tab, which reports getPointsTabIndex() = 2.
        // The values 0, 1 and 4 pass unchanged.
        if (!isVisionVisible()) {
            if (num == 2)
                num = 3;
            else if (num == 3)
                num = 4;
        }
        // Unlike onClick, no case schedules a shrink, so the chosen icon stays at 1.15x until
        // another selection resets it. A num outside 0 to 4 matches no case and changes nothing.
        switch (num) {
            case 0://设备
                // The device case keeps the current device face. The other cases force the normal
                // label through setRadDeviceStyle(true) and leave isDeviceTop unchanged.
                bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));

                bvRadDevice.setChecked(true);
                bvRadAlarm.setChecked(false);
                bvRadVision.setChecked(false);
                bvRadMy.setChecked(false);
                bvRadPoints.setChecked(false);
                bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Alert_TipsColor));
                bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_nomal_bg);

                inteface.getindex(0);

                bvRadDevice.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
                bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                break;
            case 4://我的
                // Restores the normal device label; isDeviceTop keeps whatever value it had.
                setRadDeviceStyle(true);
                bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));

                bvRadDevice.setChecked(false);
                bvRadAlarm.setChecked(false);
                bvRadVision.setChecked(false);
                bvRadMy.setChecked(true);
                bvRadPoints.setChecked(false);
                // Unlike the my branch of onClick, this case colors the count with
                // Alert_TipsColor.
                bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Alert_TipsColor));
                bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_nomal_bg);

                // Uses the same visibility-dependent index as a tap on the my tab.
                inteface.getindex(getMineTabIndex());

                bvRadMy.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
                bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                break;
            case 1://警报
                setRadDeviceStyle(true);
                bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvRadDevice.setChecked(false);
                bvRadAlarm.setChecked(true);
                bvRadVision.setChecked(false);
                bvRadMy.setChecked(false);
                bvRadPoints.setChecked(false);

                bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
                bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_select_bg);

                inteface.getindex(1);

                bvRadAlarm.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
                bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                break;
            case 2://云视界
                setRadDeviceStyle(true);
                bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtPoints.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvRadDevice.setChecked(false);
                bvRadAlarm.setChecked(false);
                bvRadVision.setChecked(true);
                bvRadMy.setChecked(false);
                bvRadPoints.setChecked(false);
                bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
                bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_select_bg);

                inteface.getindex(2);

                bvRadVision.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
                bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadPoints.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                break;
            case 3://积分商城
                setRadDeviceStyle(true);
                bvTxtDevice.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtAlarm.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtVision.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvTxtPoints.setTextColor(getResources().getColor(R.color.hm_points_text_selected));
                bvTxtMy.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor));
                bvRadDevice.setChecked(false);
                bvRadAlarm.setChecked(false);
                bvRadVision.setChecked(false);
                bvRadPoints.setChecked(true);
                bvRadMy.setChecked(false);
                bvTxtCount.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
                bvTxtCount.setBackgroundResource(R.drawable.hm_alarm_right_text_select_bg);

                // Reports the same shifting index as a tap on the points tab, 2 or 3 depending on
                // whether vision is visible.
                inteface.getindex(getPointsTabIndex());

                bvRadPoints.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).start();
                bvRadAlarm.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadDevice.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadMy.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                bvRadVision.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                break;
        }

    }

    /**
     * Returns the last value passed to setDevicesTopping, or false until the first call.
     */
    public boolean isDeviceTop(){
        return isDeviceTop;
    }



}

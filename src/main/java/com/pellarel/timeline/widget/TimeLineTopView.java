/*
 * A header bar for a timeline screen that inflates its own layout, wires click handling and
 * exposes setters for its visual state. Clicks on the date arrows, date text, record-type box,
 * cloud and device toggles, mode switch and search box first pass the AppUtils.isContinuousClick
 * check. They are then forwarded to an optional TimelineTopDelegate, and with no delegate set they
 * do nothing. State lives in the child views: the mode is the selected flag of the mode icon, and
 * the storage type is read from whether the cloud toggle has a background. setHor restyles the
 * whole bar and re-runs setRightBtnEnable so the next-date arrow keeps its enabled look.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

public class TimeLineTopView extends FrameLayout {
    /**
     * Receives forwarded clicks; may be null, and every listener checks for null before calling
     * it.
     */
    private TimelineTopDelegate delegate;
    private StringTextView dateTV, recordTypeTV;
    private LinearLayout llModeChange;
    //修改当前时间
    private ImageView moduleImageView, dateSubView, dateAddView, recordTypeRightIV;
    private TextView tvModeChange;
    private View rlChangePlayType;
    private RelativeLayout rlCloudPlay, rlDevicePlay;
    private ConstraintLayout clAiSearch;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    private StringTextView tvSearchLogo;

    /**
     * Chosen theme, also read by setRightBtnEnable to pick the enabled arrow image for that theme.
     */
    private boolean isHor;

    public TimeLineTopView(Context context) {
        super(context);
        initView(context);
    }

    public TimeLineTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeLineTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Each constructor calls this. The inflate call attaches the layout to this view so the
     * findViewById lookups resolve against its children, and addListener must run last because it
     * uses the found views.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cw_timeline_top, this);
        dateTV = findViewById(R.id.v_date);
        recordTypeTV = findViewById(R.id.v_record_type);
        llModeChange = findViewById(R.id.ll_mode_change);
        moduleImageView = findViewById(R.id.pi_mode_change);
        tvModeChange = findViewById(R.id.tv_mode_change);
        rlChangePlayType = findViewById(R.id.rl_change_play_type);
        rlCloudPlay = findViewById(R.id.rl_cloud_play);
        rlDevicePlay = findViewById(R.id.rl_device_play);
        imgCloudPlay = findViewById(R.id.img_cloud_play);
        imgDevicePlay = findViewById(R.id.img_device_play);

        dateAddView = findViewById(R.id.iv_right_arrow);
        dateSubView = findViewById(R.id.iv_left_arrow);
        recordTypeRightIV = findViewById(R.id.iv_record_type);
        clAiSearch = findViewById(R.id.cl_search);
        tvSearchLogo = findViewById(R.id.text_search_logo);
        addListener();
    }

    private void addListener() {
        dateAddView.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (null != delegate) delegate.onClickDateAdd();
        });
        dateSubView.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (null != delegate) delegate.onClickDateSub();
        });
        dateTV.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (null != delegate) delegate.onClickShowDatePopView();
        });

        findViewById(R.id.cl_record_type).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (null != delegate) delegate.onClickShowRecordType();
        });

        rlCloudPlay.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (null != delegate) delegate.onClickShowCloudRecord();

        });
        rlDevicePlay.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickShowDeviceRecord();
            }
        });
        llModeChange.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            // A selected icon means mode 1, so a click flips to the other mode. Example: with the
            // icon selected, mode becomes 0, the icon is deselected, the text becomes
            // cw_mode_time_axis and the delegate gets 0. Unlike setMode, the view updates itself
            // and then notifies the delegate.
            int mode = moduleImageView.isSelected() ? 0 : 1;
            moduleImageView.setSelected(mode == 1);
            tvModeChange.setText(BCLStringUtils.getString(mode == 1 ? R.string.cw_mode_file : R.string.cw_mode_time_axis));
            if (null != delegate) {
                delegate.onClickModeChange(mode);
            }
        });
        clAiSearch.setOnClickListener(view1 -> {
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickAISearch();
            }
        });
    }

    public TimeLineTopView setDelegate(TimelineTopDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * A null or empty string leaves the current date text unchanged; returns this for chaining.
     */
    public TimeLineTopView upDate(String date) {
        if (TextUtils.isEmpty(date)) return this;
        dateTV.setText(date);
        return this;
    }

    public void setHor(boolean isHor) {
        this.isHor = isHor;

        dateTV.setTextColor(getResources().getColor(isHor ? R.color.white : R.color.timeline_default_color));
        recordTypeTV.setTextColor(getResources().getColor(isHor ? R.color.white : R.color.timeline_default_color));

        findViewById(R.id.cl_date).setBackgroundResource(isHor ? R.drawable.cw_bg_hor_cloud_play_change : R.drawable.cw_bg_cloud_play_change);
        findViewById(R.id.cl_record_type).setBackgroundResource(isHor ? R.drawable.cw_bg_hor_cloud_play_change : R.drawable.cw_bg_cloud_play_change);
        moduleImageView.setImageResource(isHor ? R.drawable.cw_hor_time_line_mode_change_selector : R.drawable.cw_time_line_mode_change_selector);

        dateSubView.setImageResource(isHor ? R.drawable.cw_hor_left_arrow : R.drawable.cw_left_arrow);
        // Re-applies the current enabled state so an enabled right arrow picks up the new theme's
        // image.
        setRightBtnEnable(dateAddView.isEnabled());
        recordTypeRightIV.setImageResource(isHor ? R.drawable.cw_hor_right_arrow : R.drawable.cw_right_arrow);
        tvModeChange.setTextColor(getResources().getColor(isHor ? R.color.white : R.color.colorTextContent));
        rlChangePlayType.setBackgroundResource(isHor ? R.drawable.cw_bg_hor_cloud_play_change : R.drawable.cw_bg_cloud_play_change);
    }

    /**
     * A disabled arrow uses cw_right_arrow_disable whatever isHor is; an enabled one follows the
     * theme set by the last setHor call.
     */
    public void setRightBtnEnable(boolean enable) {
        dateAddView.setEnabled(enable);
        if (enable) {
            dateAddView.setImageResource(isHor ? R.drawable.cw_hor_right_arrow : R.drawable.cw_right_arrow);
        } else {
            dateAddView.setImageResource(R.drawable.cw_right_arrow_disable);
        }
    }

    public TimeLineTopView setSupportCloud(boolean supportCloud) {
        rlChangePlayType.setVisibility(supportCloud ? VISIBLE : GONE);
        return this;
    }

    /**
     * The search box and its logo are always shown or hidden together.
     */
    public void setAISearchViewShow(boolean show) {
        clAiSearch.setVisibility(show ? VISIBLE : GONE);
        tvSearchLogo.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRecordTypeName(String name) {
        recordTypeTV.setText(name);
    }

    public String getRecordTypeName() {
        return recordTypeTV.getText().toString();
    }

    /**
     * A value of 1 selects file mode and any other value gives time-axis mode; the delegate is not
     * notified.
     */
    public TimeLineTopView setMode(int mode) {
        moduleImageView.setSelected(mode == 1);
        tvModeChange.setText(BCLStringUtils.getString(mode == 1?R.string.cw_mode_file:R.string.cw_mode_time_axis));
        return this;
    }

    public TimeLineTopView topViewSetSupportRecordType(boolean supportRecordType) {
        // INVISIBLE rather than GONE keeps the record-type box's space in the layout.
        findViewById(R.id.cl_record_type).setVisibility(supportRecordType? View.VISIBLE: View.INVISIBLE);
        return this;
    }

    /**
     * Mirrors setMode: returns 1 while the icon is selected, otherwise 0.
     */
    public int getTopMode(){
        return moduleImageView.isSelected() ? 1 : 0;
    }

    /**
     * There is no separate field for this. It reports 1 when the cloud toggle has a background,
     * which changeStorageType(1) sets and changeStorageType(0) clears; before either call it
     * reflects whatever background the inflated layout gave.
     */
    public int getStorageType() {
        return (rlCloudPlay.getBackground() != null) ? 1 : 0;
    }

    /**
     * A value of 1 highlights the cloud toggle and 0 the device toggle; any other value changes
     * nothing. The toggle click listeners only notify the delegate and do not change this
     * highlight themselves.
     */
    public void changeStorageType(int type) {
        if (type == 1) {
            rlCloudPlay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
        } else if (type == 0) {
            rlDevicePlay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cw_bg_cloud_play_change_select));
            rlCloudPlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);
        }
    }

    /**
     * Delegates directly to changeStorageType with the same rules.
     */
    public void setStorageType(int type) {
        changeStorageType(type);
    }


    /**
     * Callbacks for header clicks, each made from a click listener only after the repeat-click
     * check passes.
     */
    public interface TimelineTopDelegate {
        void onClickDateSub();

        void onClickDateAdd();

        void onClickModeChange(int mode);

        void onClickShowCloudRecord();

        void onClickShowDeviceRecord();

        void onClickShowDatePopView();

        void onClickShowRecordType();

        void onClickAISearch();
    }


}

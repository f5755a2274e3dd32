/*
 * A popup panel that lists presets and lets the user act on the selected one, in either preset
 * mode or cruise mode. showStreamView sets the mode, relabels the title and both action buttons,
 * disables the buttons, sizes the layout and shows the popup along the bottom or as a side panel.
 * Tapping a row records it in the adapter, turns it into a one-based position and enables the
 * buttons. The buttons then call the delegate with a fixed type code, speed 3 and that position,
 * and hiddenStreamView resets the adapter selection and dismisses the popup.
 */
package com.torreZa.remotesetting.alert;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.dradatro.utils.LanguageUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DCMVideoPresettingSetting extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
    private RelativeLayout presettingRl;
    private ImageView backImg;
    /**
     * Its content is this layout, since inflate with a root returns that root; it neither takes
     * focus nor closes on outside touches.
     */
    protected PopupWindow videoParamPopupWindow;
    private ListView presettingList;
    private DCMfrmPresettingAdapter presettingAdapter;
    private TextView titleTextView;

    /**
     * One-based preset index set by onItemClick and sent with each delegate call; it keeps its
     * value after the popup is hidden.
     */
    private int position;
    /**
     * Set only by showStreamView and unboxed by onClick and onItemClick, so showStreamView must
     * run before either is used.
     */
    private Boolean isPresetting;
    private RelativeLayout startRl;
    private RelativeLayout stopRl;
    private TextView startTxt;
    private TextView stopTxt;
    protected View view;

    private VideoPresettingSettingViewDelegate delegate;

    private int normalSpeed = 3;

    public DCMVideoPresettingSetting(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls in initView search it.
        view = LayoutInflater.from(context).inflate(R.layout.dcm_dlg_videoplay_presetting_settingscreen_view, this);
        initView(view);
        addListener();
    }

    private void initView(View view) {
        presettingRl = findViewById(R.id.rtv_center_presetting);
        presettingList = findViewById(R.id.presetting_listview);
        titleTextView = findViewById(R.id.dlg_title);
        startRl = findViewById(R.id.rl_preset_set);
        stopRl = findViewById(R.id.rl_preset_call);
        startTxt = findViewById(R.id.txt_start);
        stopTxt = findViewById(R.id.txt_stop);
        backImg = findViewById(R.id.back_img);

        videoParamPopupWindow = new PopupWindow(this);
        videoParamPopupWindow.setContentView(view);
        videoParamPopupWindow.setOutsideTouchable(false);
        videoParamPopupWindow.setFocusable(false);
        videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        presettingList.setOnItemClickListener(this);
        startRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * The first call creates and attaches the adapter; later calls pass the new list to updateList
     * on the same adapter, so the ListView keeps one adapter.
     */
    public void setDataList(List list) {
        if(presettingAdapter == null) {
            presettingAdapter = new DCMfrmPresettingAdapter(getContext(), list);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(list);
            presettingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // setDelegate must run before any action button is clicked, because the delegate is called
        // directly in every branch.
        if (id == R.id.back_img) {
            videoParamPopupWindow.dismiss();
        } else if (id == R.id.rl_preset_set) {
            // In preset mode the set action sends type 115 and then hides the panel; in cruise
            // mode the start action sends type 124 and leaves the panel open.
            if(isPresetting) {
                delegate.preSetting(115, normalSpeed, position);
                hiddenStreamView();
            } else {
                delegate.startCruise(124, normalSpeed, position);
            }
        } else if (id == R.id.rl_preset_call) {
            // The second button sends type 116 in preset mode, or type 0 to stop cruising, and
            // does not close the panel.
            if(isPresetting) {
                delegate.requestPresetting(116, normalSpeed, position);
            } else {
                delegate.stopCruise(0, normalSpeed, position);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        presettingAdapter.recordPosition(i);
        presettingAdapter.notifyDataSetChanged();
        // ListView rows are zero-based but delegate positions are one-based: tapping the third row
        // (i = 2) gives position 3.
        position = i + 1;
        if(position == 0) {
            startTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_set));
            stopTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_call));
            startRl.setEnabled(false);
            stopRl.setEnabled(false);
            startTxt.setTextColor(ThemeUtils.getThemeColor(this.getContext(), R.attr.Style_Color));
            stopTxt.setTextColor(ThemeUtils.getThemeColor(this.getContext(), R.attr.Style_Color));
        } else {
            // The buttons become enabled and take the theme's Style_Color only once a row has been
            // chosen.
            if(isPresetting) {
                titleTextView.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_title));
                startTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_set));
                stopTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_call));
            } else {
                titleTextView.setText(BCLStringUtils.getString(R.string.dcm_ptz_cruise_title));
                startTxt.setText(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_open));
                stopTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_cruise_stop));
            }
            startRl.setEnabled(true);
            stopRl.setEnabled(true);
            startTxt.setTextColor(ThemeUtils.getThemeColor(this.getContext(), R.attr.Style_Color));
            stopTxt.setTextColor(ThemeUtils.getThemeColor(this.getContext(), R.attr.Style_Color));
        }
    }

    public void showStreamView(View view, int popHeight, int popWidth, int xoff, int yoff, boolean isPresetting, boolean isBottom) {
        this.isPresetting = isPresetting;
        if(isPresetting) {
            titleTextView.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_title));
            startTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_set));
            stopTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_preset_call));
        } else {
            titleTextView.setText(BCLStringUtils.getString(R.string.dcm_ptz_cruise_title));
            startTxt.setText(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_open));
            stopTxt.setText(BCLStringUtils.getString(R.string.dcm_ptz_cruise_stop));
        }
        // Both buttons start disabled in selectedtext_color each time the panel opens, until a row
        // is tapped.
        startRl.setEnabled(false);
        stopRl.setEnabled(false);
        startTxt.setTextColor(this.getResources().getColor(R.color.selectedtext_color));
        stopTxt.setTextColor(this.getResources().getColor(R.color.selectedtext_color));
        // Local x offset for the side placement, shadowing the field; it stays 0 unless
        // LanguageUtil.isNeedTurn is true, when it becomes the full screen width.
        int position = 0;
        //显示位置调整
        if(LanguageUtil.isNeedTurn(getContext())){
            position = ScreenUtils.getScreenWidth(getContext());
        }

        // Bottom mode uses the caller's popWidth and popHeight and anchors at bottom center with
        // no offset; the layout height is also set to popHeight so the content matches the window.
        if(isBottom) {
            // 重新配置布局高度
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = popHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);
            videoParamPopupWindow.setHeight(popHeight);
            videoParamPopupWindow.setWidth(popWidth);

            videoParamPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // 重新配置布局高度
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = popHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);
            // Side mode ignores popWidth: the window is as tall as the anchor view and a third of
            // the screen wide, e.g. 360 px on a 1080 px screen, placed at the end edge and
            // centered vertically.
            videoParamPopupWindow.setHeight(view.getHeight());
            videoParamPopupWindow.setWidth(ScreenUtils.getScreenWidth(getContext()) * 1 / 3);

            videoParamPopupWindow.showAtLocation(view, Gravity.END | Gravity.CENTER_VERTICAL, position, 0);
        }
    }

    public void closeVideoPresettingView() {
        videoParamPopupWindow.dismiss();
    }

    public void setDelegate(VideoPresettingSettingViewDelegate videoPresettingSettingViewDelegate) {
        this.delegate = videoPresettingSettingViewDelegate;
    }

    /**
     * Checks the adapter and window for null, so it can run before setDataList; the recorded row
     * goes back to -1, undoing the recordPosition(i) made on tap.
     */
    public void hiddenStreamView () {
        if(presettingAdapter != null) {
            presettingAdapter.recordPosition(-1);
            presettingAdapter.notifyDataSetChanged();
        }

        if(videoParamPopupWindow != null) {
            videoParamPopupWindow.dismiss();
        }
    }

    /**
     * showStreamView and onItemClick later replace this text with the title for the current mode.
     */
    public void setTitle(int resId) {
        titleTextView.setText(BCLStringUtils.getString(resId));
    }

    /**
     * Each call carries a type code chosen by the clicked button and the mode, the speed, and the
     * one-based preset position.
     */
    public interface VideoPresettingSettingViewDelegate {
        void preSetting(int type, int speed, int position);
        void requestPresetting(int type, int speed, int position);
        void startCruise(int type, int speed, int position);
        void stopCruise(int type, int speed, int position);
    }
}

/*
 * Builds a vertical-menu PTZ panel whose control buttons are laid out in up to three rows, based
 * on what the camera reports it can do. onCreateContentView inflates the layout, looks up the
 * three row containers and creates each button once. setBtnsVisible then runs each time capability
 * info arrives: it clears the rows, collects the supported buttons in a fixed order and spreads
 * them across the rows with equal widths taken from the screen's shorter side. The buttons and
 * most other fields belong to the parent view, and the parent's setBtnsState is called last to
 * apply button states from the same info.
 */
package com.garsavia.menu.vermenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class RPMVerPTZListView extends RPMVerPTZView {
    /**
     * Row containers filled top to bottom by setBtnsVisible; they are looked up in
     * onCreateContentView, so setBtnsVisible must not run before it.
     */
    private LinearLayout llPtzControl1;
    private LinearLayout llPtzControl2;
    private LinearLayout llPtzControl3;

    public RPMVerPTZListView (Context context) {
        super (context);
    }

    public RPMVerPTZListView (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public RPMVerPTZListView (Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout () {
        return R.layout.rm_view_cloud_platform_list;
    }

    @Override
    public void onCreateContentView (Context context) {
        // Inflating with this view as the root attaches the layout directly, so the findViewById
        // calls below can see its children.
        LayoutInflater.from (context).inflate (getLayout (), this);

        scrollViewRoot = findViewById (R.id.scroll_view_root);

        llPtzControl1 = (LinearLayout) findViewById (R.id.ll_ptz_control_1);
        llPtzControl2 = (LinearLayout) findViewById (R.id.ll_ptz_control_2);
        llPtzControl3 = (LinearLayout) findViewById (R.id.ll_ptz_control_3);

        // The row containers are resolved before the buttons are built, and the buttons are
        // created before initOtherView and initControlEvent run.
        initPTZControlView ();
        initOtherView ();
        initControlEvent ();
    }

    /**
     * Each button is inflated from the same single-TextView layout with no parent, so it has no
     * layout params until it is added to a row; every button is built once here and re-added to
     * rows on each setBtnsVisible call.
     */
    private void initPTZControlView () {
        mIvZoomIn = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconZoomIn = getResources ().getDrawable (R.drawable.rm_zoom_in, mContext.getTheme ());
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without this the icon above the text would have no size.
        iconZoomIn.setBounds (0, 0, iconZoomIn.getMinimumWidth (), iconZoomIn.getMinimumHeight ());
        mIvZoomIn.setCompoundDrawables (null, iconZoomIn, null, null);
        mIvZoomIn.setText (BCLStringUtils.getString (R.string.rpm_ptz_zoom_in));

        mIvZoomOut = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconZoomOut = getResources ().getDrawable (R.drawable.rm_zoom_out, mContext.getTheme ());
        iconZoomOut.setBounds (0, 0, iconZoomOut.getMinimumWidth (), iconZoomOut.getMinimumHeight ());
        mIvZoomOut.setCompoundDrawables (null, iconZoomOut, null, null);
        mIvZoomOut.setText (BCLStringUtils.getString (R.string.rpm_ptz_zoom_out));

        mIvFocusIn = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconFocusIn = getResources ().getDrawable (R.drawable.rm_focus_in, mContext.getTheme ());
        iconFocusIn.setBounds (0, 0, iconFocusIn.getMinimumWidth (), iconFocusIn.getMinimumHeight ());
        mIvFocusIn.setCompoundDrawables (null, iconFocusIn, null, null);
        mIvFocusIn.setText (BCLStringUtils.getString (R.string.rpm_ptz_focus_near));

        mIvFocusOut = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconFocusOut = getResources ().getDrawable (R.drawable.rm_focus_out, mContext.getTheme ());
        iconFocusOut.setBounds (0, 0, iconFocusOut.getMinimumWidth (), iconFocusOut.getMinimumHeight ());
        mIvFocusOut.setCompoundDrawables (null, iconFocusOut, null, null);
        mIvFocusOut.setText (BCLStringUtils.getString (R.string.rpm_ptz_focus_far));

        mTvReset = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconReset = getResources ().getDrawable (R.drawable.rm_reset, mContext.getTheme ());
        iconReset.setBounds (0, 0, iconReset.getMinimumWidth (), iconReset.getMinimumHeight ());
        mTvReset.setCompoundDrawables (null, iconReset, null, null);
        mTvReset.setText (BCLStringUtils.getString (R.string.rpm_ptz_reset));

        mTvWiper = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconWiper = getResources ().getDrawable (R.drawable.rm_wipe, mContext.getTheme ());
        iconWiper.setBounds (0, 0, iconWiper.getMinimumWidth (), iconWiper.getMinimumHeight ());
        mTvWiper.setCompoundDrawables (null, iconWiper, null, null);
        mTvWiper.setText (BCLStringUtils.getString (R.string.rpm_ptz_wiper));

        mTvDLocation = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable icon3DLocation = getResources ().getDrawable (R.drawable.rm_threedlocation, mContext.getTheme ());
        icon3DLocation.setBounds (0, 0, icon3DLocation.getMinimumWidth (), icon3DLocation.getMinimumHeight ());
        mTvDLocation.setCompoundDrawables (null, icon3DLocation, null, null);
        mTvDLocation.setText (BCLStringUtils.getString (R.string.rpm_ptz_3d_positional));

        mTvNavigation = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconNavigation = getResources ().getDrawable (R.drawable.rm_navigation, mContext.getTheme ());
        iconNavigation.setBounds (0, 0, iconNavigation.getMinimumWidth (), iconNavigation.getMinimumHeight ());
        mTvNavigation.setCompoundDrawables (null, iconNavigation, null, null);
        mTvNavigation.setText (BCLStringUtils.getString (R.string.rpm_ptz_cruise));

        mTvPreLocation = (TextView) LayoutInflater.from (mContext).inflate (R.layout.rm_view_ptz_control, null);
        Drawable iconPreLocation = getResources ().getDrawable (R.drawable.rm_pre_location, mContext.getTheme ());
        iconPreLocation.setBounds (0, 0, iconPreLocation.getMinimumWidth (), iconPreLocation.getMinimumHeight ());
        mTvPreLocation.setCompoundDrawables (null, iconPreLocation, null, null);
        mTvPreLocation.setText (BCLStringUtils.getString (R.string.rpm_ptz_preset));
    }

    @Override
    public void setBtnsVisible (TDPtzAbilityInfo ptzInfo) {
        // Without info nothing changes, and the rows keep whatever buttons they already hold.
        if (ptzInfo == null) {
            BCLLog.e ("info == null");
            return;
        }

        mJoystick.setVisibility (ptzInfo.isDirection () ? VISIBLE : GONE);

        // Using the smaller of width and height bases button widths on the short side, so a
        // rotated screen gives the same widths as portrait.
        int screenWidth = ScreenUtils.getScreenWidth ();
        if (screenWidth > ScreenUtils.getScreenHeight ()) {
            screenWidth = ScreenUtils.getScreenHeight ();
        }

        // A view can have only one parent and the same button objects are reused, so the rows are
        // emptied before any button is added again.
        llPtzControl1.removeAllViews ();
        llPtzControl2.removeAllViews ();
        llPtzControl3.removeAllViews ();

        // The order of these checks sets the on-screen order, row by row, and at most nine buttons
        // can be collected.
        List<TextView> list = new ArrayList<> ();
        if (ptzInfo.isZoom ()) {
            list.add (mIvZoomIn);
            list.add (mIvZoomOut);
        }
        if (ptzInfo.isFocus ()) {
            list.add (mIvFocusIn);
            list.add (mIvFocusOut);
        }
        if (ptzInfo.isPathReset ()) {
            list.add (mTvReset);
        }
        if (ptzInfo.isD3 ()) {
            list.add (mTvDLocation);
        }
        if (ptzInfo.isCruise ()) {
            list.add (mTvNavigation);
        }
        if (ptzInfo.isPreset ()) {
            list.add (mTvPreLocation);
        }
        if (ptzInfo.isWiper ()) {
            list.add (mTvWiper);
        }

        // buttons per row: 4, or 5 when exactly five buttons fit on one row
        int divisor = 4;
        if (list.size () == 0) {
            mIvCancel.setVisibility (GONE);
        } else {
            if (list.size () == 5) {
                divisor = 5;
            }
        }
        // With a short side of 1080 and nine buttons, divisor stays 4 and each button is 270 wide:
        // indices 0-3 fill the first row, 4-7 the second and 8 the third. With exactly five
        // buttons, divisor is 5, each is 216 wide and all sit in the first row.
        int itemWidth = screenWidth / divisor;
        for (int i = 0; i < list.size (); i++) {
            TextView textView = list.get (i);
            if (textView == null) {
                continue;
            }

            if (i < divisor) {
                llPtzControl1.addView (textView);
            } else if (i < divisor * 2) {
                llPtzControl2.addView (textView);
            } else if (i < divisor * 3) {
                llPtzControl3.addView (textView);
            }

            // The params are read only after addView, because the LinearLayout supplies them when
            // the parentless view is added; they are then resized and set back so the row lays out
            // again.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams ();
            params.width = itemWidth;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // With fewer buttons than fit in one row, the first row centres them instead of
            // packing them to the start.
            if (list.size () < divisor) {
                llPtzControl1.setGravity (Gravity.CENTER_HORIZONTAL);
            }
            textView.setLayoutParams (params);
        }

        setBtnsState (ptzInfo);
    }

}

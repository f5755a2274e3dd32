/*
 * Builds the landscape right-side menu by inflating its layout into this FrameLayout and turning
 * taps on its capture, play/pause, record and playback controls into calls on an optional
 * delegate. The delegate field is read at each tap, so it can be set or replaced after
 * construction, and taps while it is null do nothing. The host drives the look from outside
 * through the setters: icon for play state, tint for recording state, visibility of the button
 * group, and enabled state.
 */
package com.dradatro.menu.rigmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.dradatro.R;
import com.dranonix.bclstring.StringTextView;

/**
 * <pre>
 *     desc   :横屏右侧菜单，包括录像、抓拍、播放暂停和回放四个按钮
 * </pre>
 */
public class PBMHorRightMenu extends FrameLayout {

    /**
     * Receives all four button taps; it may stay null, in which case every tap is dropped without
     * error.
     */
    private PBMHorRightMenuDelegate mPBMHorRightMenuDelegate;

    private PressEffectImageView mIvCapture;
    private PressEffectImageView mIvPlayPause;
    private PressEffectImageView mIvRecord;
    private StringTextView tvPlayBack;
    private LinearLayout llRightMenu;
    private boolean isPlay;
    private boolean isRecording;

    public interface PBMHorRightMenuDelegate {
        void hrm_onClickCatchPictureBtn();

        void hrm_onClickPlayPauseBtn();

        void hrm_onClickRecordBtn();

        void hrm_onClickPlayBackBtn();
    }

    public PBMHorRightMenu(Context context) {
        super(context);
        initView(context);
    }

    public PBMHorRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PBMHorRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PBMHorRightMenuDelegate getPBMHorRightMenuDelegate() {
        return mPBMHorRightMenuDelegate;
    }

    public void setPBMHorRightMenuDelegate(PBMHorRightMenuDelegate mPBMHorRightMenuDelegate) {
        this.mPBMHorRightMenuDelegate = mPBMHorRightMenuDelegate;
    }

    /**
     * Called from every constructor. Inflating with this view as root attaches the layout's
     * children here, so the findViewById lookups below must come after the inflate or they find
     * nothing.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pm_hor_right_menu, this);

        mIvCapture = findViewById(R.id.iv_capture);
        mIvPlayPause = findViewById(R.id.iv_play_pause);
        mIvRecord = findViewById(R.id.iv_record);
        tvPlayBack = findViewById(R.id.tv_hor_playback);
        llRightMenu = findViewById(R.id.ll_right_menu);

        mIvCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorRightMenuDelegate != null) {
                    mPBMHorRightMenuDelegate.hrm_onClickCatchPictureBtn();
                }
            }
        });

        mIvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorRightMenuDelegate != null) {
                    mPBMHorRightMenuDelegate.hrm_onClickPlayPauseBtn();
                }
            }
        });

        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorRightMenuDelegate != null) {
                    mPBMHorRightMenuDelegate.hrm_onClickRecordBtn();
                }
            }
        });

        tvPlayBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorRightMenuDelegate != null) {
                    mPBMHorRightMenuDelegate.hrm_onClickPlayBackBtn();
                }
            }
        });
    }

    // 回放按钮始终隐藏，参数不参与判断
    public void setPlayBackView(boolean isCurrentChannelHasDecoder) {
        tvPlayBack.setVisibility(GONE);
    }

    public void setRightMenu(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button group gives up its space in the layout.
        llRightMenu.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRecordBtnState(boolean isRecording) {
        // The colour is resolved from a theme attribute at call time, so it follows the active
        // theme; true gives the theme's Alert_TipsColor, false the white icon colour.
        int recordColorAttrId = isRecording ? R.attr.Alert_TipsColor : R.attr.Color_icon_white;
        mIvRecord.setColorFilter(ThemeUtils.getThemeColor(getContext(), recordColorAttrId));
    }

    public void setPlayPauseBtnState(boolean isPlay) {
        // While playing, the icon shows pause, the action a tap would take; while stopped it shows
        // play.
        mIvPlayPause.setImageResource(isPlay ? R.drawable.rm_hor_pause : R.drawable.rm_hor_play);
    }

    /**
     * Enables or disables capture, play/pause and record together; the playback text view is not
     * touched.
     */
    public void setAllBtnEnable(boolean enable) {
        mIvCapture.setEnabled(enable);
        // Only enabling resets the capture tint to white; disabling keeps whatever tint the icon
        // already has.
        if (enable) {
            mIvCapture.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
        }
        mIvPlayPause.setEnabled(enable);
        mIvRecord.setEnabled(enable);
    }

}

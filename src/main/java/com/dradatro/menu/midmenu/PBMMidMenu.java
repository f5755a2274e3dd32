/*
 * A playback control bar that inflates a row of capture, record, play/pause, fast-forward,
 * single-frame, fisheye, time-zone, download and mode-change buttons and forwards each tap to one
 * delegate. Construction inflates the layout, wires every click listener and then disables the six
 * core buttons through setAllBtnEnable(false). The host then calls the setters to enable buttons,
 * swap icon and label for record, play/pause, mode and fisheye, and show or hide the optional
 * containers. Fisheye styling and enable styling share the isPlayFishEey flag: setButtonEnabled
 * colours the fisheye button from the value stored by the most recent setFishEyeStyleState call.
 */
package com.dradatro.menu.midmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class PBMMidMenu extends FrameLayout{

    /**
     * 抓拍
     */
    private TextView mTvCapture;

    /**
     * 录制
     */
    private TextView mTvRecord;

    /**
     * 播放暂停
     */
    private TextView mTvPlayPause;

    /**
     * 快进
     */
    private TextView mTvFastForward;

    /**
     * 单帧播放
     */
    private TextView mTvSingleFrame;

    /**
     * 鱼眼
     */
    private TextView mTvFishEye;

    /**
     * 时区
     */
    private TextView mTvTimeZone ;
    /**
     * Containers around the fisheye and time-zone labels; visibility is toggled on the container
     * so the label and its icon hide together.
     */
    private FrameLayout rlFishEye, rlTimeZone;

    private FrameLayout rlDownload ;
    private TextView mTvDownload ;
    private FrameLayout flModeChange;
    private TextView mTvModeChange ;
    /**
     * Last value passed to setFishEyeStyleState, false until that is first called;
     * setButtonEnabled reads it to pick the fisheye text colour and icon tint.
     */
    private boolean isPlayFishEey;

    /**
     * Callback contract for the bar; each click listener in initView calls exactly one of these
     * methods, on the thread that delivers the click.
     */
    public interface PBMMidMenuDelegate {

        /**
         * 点击录制按钮
         */
        void mm_onClickRecordBtn();

        /**
         * 点击抓拍按钮
         */
        void mm_onClickCatchPictureBtn();

        /**
         * 点击通道列表按钮
         */
        void mm_onClickChannelListBtn();

        /**
         * 点击回放前进按钮
         */
        void mm_onClickVideoFrontBtn();

        /**
         * 单帧播放
         */
        void mm_onClickStepBtn();
        /**
         * 点击播放或暂停按钮
         */
        void mm_onClickPlayPauseBtn();

        /**
         *  时区
         */
        void  mm_onClickTimeZoneBtn();
        void  mm_onClickFishEyeBtn();
        void  mm_onClickDownloadBtn();

        /**
         * 模式切换
         */
        void  mm_onClickModeChangeBtn();

    }

    /**
     * Null until setPBMMidMenuDelegate is called; while null, every click is silently ignored.
     */
    private PBMMidMenuDelegate mPBMMidMenuDelegate;

    public PBMMidMenuDelegate getPBMMidMenuDelegate() {
        return mPBMMidMenuDelegate;
    }

    public void setPBMMidMenuDelegate(PBMMidMenuDelegate PBMMidMenuDelegate) {
        this.mPBMMidMenuDelegate = PBMMidMenuDelegate;
    }

    public PBMMidMenu(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PBMMidMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PBMMidMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; inflating with this as root attaches the layout children
     * directly under this FrameLayout, so findViewById below searches them.
     */
    private void initView(Context context){
        if(context == null){
            BCLLog.e("context == null");
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.pm_mid_menu, this);

        mTvCapture = findViewById(R.id.tv_capture);
        mTvRecord = findViewById(R.id.tv_record);
        mTvPlayPause = findViewById(R.id.tv_play_pause);
        mTvFastForward = findViewById(R.id.tv_fast_forward);
        // The parent cell of the fast-forward button is hidden at construction, so the button
        // stays off screen even though its listener is wired and setForwardBtnEnable still
        // restyles it.
        if (mTvFastForward != null && mTvFastForward.getParent() instanceof View) {
            ((View) mTvFastForward.getParent()).setVisibility(View.GONE);
        }
        mTvSingleFrame = findViewById(R.id.tv_single_frame);
        mTvFishEye = findViewById(R.id.tv_fisheye);
        rlFishEye = findViewById(R.id.fl_fisheye);
        mTvTimeZone = findViewById(R.id.tv_time_zone);
        rlTimeZone = findViewById(R.id.fl_time_zone);
        rlDownload = findViewById(R.id.fl_download);
        mTvDownload = findViewById(R.id.tv_download);
        flModeChange = findViewById(R.id.fl_mode_change);
        mTvModeChange = findViewById(R.id.tv_mode_change);

        // Each listener checks the delegate at click time rather than at wiring time, so the
        // delegate can be set or replaced after construction.
        mTvCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickCatchPictureBtn();
                }
            }
        });

        mTvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickRecordBtn();
                }
            }
        });

        mTvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickPlayPauseBtn();
                }
            }
        });

        mTvFastForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickVideoFrontBtn();
                }
            }
        });
        mTvSingleFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickStepBtn();
                }
            }
        });


        mTvTimeZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickTimeZoneBtn();
                }
            }
        });

        mTvFishEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickFishEyeBtn();
                }
            }
        });
        mTvDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickDownloadBtn();
                }
            }
        });
        mTvModeChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPBMMidMenuDelegate != null){
                    mPBMMidMenuDelegate.mm_onClickModeChangeBtn();
                }
            }
        });
        // 默认所有按钮都不可用
        setAllBtnEnable(false);
    }

    /**
     * Does nothing while the record button is disabled, so a state pushed before enabling is lost;
     * for example setAllBtnEnable(false) then setRecordBtnState(true) keeps the old icon and label
     * until it is called again after enabling.
     */
    public void setRecordBtnState(boolean isRecording){
        if(mTvRecord.isEnabled()) {
            BCLLog.d("setAllBtnEnable mTvRecord setRecordBtnState =" + isRecording);
            Drawable drawable = getContext().getResources().getDrawable(isRecording ? R.drawable.pm_recording : R.drawable.pm_record, getContext().getTheme());
            if (drawable == null) {
                BCLLog.e("drawable == null");
                return;
            }
            // setCompoundDrawables draws the drawable with the bounds it already has, so without
            // these intrinsic bounds the icon would render at zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvRecord.setCompoundDrawables(null, drawable, null, null);
            // Label text and colour follow the icon: recording shows the recording string in the
            // recording red, otherwise the record string in black.
            mTvRecord.setText(BCLStringUtils.getString(isRecording ? R.string.pbm_rm_recording : R.string.pbm_rm_record));
            mTvRecord.setTextColor(isRecording? ColorUtils.getColor(R.color.pbm_recording_red) :Color.BLACK);
        }
    }

    /**
     * 播放暂停按钮
     * @param isPlay :true表文字是暂停；false表文字是播放
     */
    public void setPlayPauseBtnState(boolean isPlay){
        // True shows the pause icon and the pbm_play_pause label, which is the exact text
        // isPlaying compares against; unlike the record setter this runs even when the button is
        // disabled and leaves the text colour alone.
        Drawable drawable = getContext().getResources().getDrawable(isPlay ? R.drawable.pm_play_pause : R.drawable.pm_play, getContext().getTheme());
        if(drawable == null){
            BCLLog.e("drawable == null");
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvPlayPause.setCompoundDrawables(null, drawable, null, null);
        mTvPlayPause.setText(BCLStringUtils.getString(isPlay ? R.string.pbm_play_pause : R.string.pbm_play));
    }

    /**
     * 模式切换按钮
     */
    public void setModeBtnState(boolean isPlay){
        // True selects the speciality icon with the professional-mode label, false the normal icon
        // with the standard-mode label.
        Drawable drawable = getContext().getResources().getDrawable(isPlay ? R.drawable.pm_mode_change_speciality : R.drawable.pm_mode_change_normal, getContext().getTheme());
        if(drawable == null){
            BCLLog.e("drawable == null");
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvModeChange.setCompoundDrawables(null, drawable, null, null);
        mTvModeChange.setText(BCLStringUtils.getString(isPlay ? R.string.pbm_professional_mode : R.string.pbm_standard_model));
    }

    /**
     * Returns true only when the label equals the pbm_play_pause string, which is what
     * setPlayPauseBtnState(true) sets. Any other text, including the initial layout text, gives
     * false.
     */
    public boolean isPlaying(){
        if(TextUtils.equals(mTvPlayPause.getText().toString(), BCLStringUtils.getString(R.string.pbm_play_pause))){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The other setters below assume initView ran with a non-null context; only this one and the
     * mode-change methods tolerate a missing view.
     */
    public void setPlayPauseBtnEnable(boolean isEnable){
        if(mTvPlayPause != null){
            setButtonEnabled(mTvPlayPause, isEnable);
        }
    }
    public void setForwardBtnEnable(boolean isEnable){
            setButtonEnabled(mTvFastForward, isEnable);
    }

    public void setDownloadBtnEnable(boolean isEnable){
            setButtonEnabled(mTvDownload, isEnable);
    }

    public void setStepBtnEnable(boolean isEnable){
            setButtonEnabled(mTvSingleFrame, isEnable);
    }


    /**
     * Worked cases: (true, false) gives the fisheyelinearing icon and red text in the new style or
     * the theme Style_Color otherwise; (true, true) gives the fisheyelinear icon with black text;
     * (false, either) gives the fisheyelinear icon with black text.
     */
    public void setFishEyeStyleState(boolean isPlayFishEey, boolean isFishImageEqual){
        if(getContext() == null){
            BCLLog.e("context == null");
            return;
        }

        Drawable drawable;
        if (isPlayFishEey) {
            drawable = isFishImageEqual
                    ? getContext().getResources().getDrawable(R.drawable.pm_fisheye_fisheyelinear, getContext().getTheme())
                    : getContext().getResources().getDrawable(R.drawable.pm_fisheye_fisheyelinearing, getContext().getTheme());
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.pm_fisheye_fisheyelinear, getContext().getTheme());
        }
        if(drawable == null){
            BCLLog.e("drawable == null");
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvFishEye.setCompoundDrawables(null, drawable, null, null);
        // These colours are set regardless of whether the button is enabled; a later
        // setButtonEnabled call on the fisheye button replaces them.
        if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
            if (isPlayFishEey ) {
                if (isFishImageEqual) {
                    mTvFishEye.setTextColor(Color.BLACK);
                } else {
                    mTvFishEye.setTextColor(ColorUtils.getColor(R.color.pbm_recording_red));
                }
            }else {
                mTvFishEye.setTextColor(Color.BLACK);
            }
        } else {
            if (isPlayFishEey ) {
                if (isFishImageEqual) {
                    mTvFishEye.setTextColor(Color.BLACK);
                } else {
                    mTvFishEye.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                }
            } else {
                mTvFishEye.setTextColor(Color.BLACK);
            }
        }

        // Stored only after the icon was applied; an early return above leaves the previous flag
        // in place.
        this.isPlayFishEey = isPlayFishEey;
    }

    /**
     * Covers six buttons only; time zone, download and mode change keep their own state and are
     * driven through their own setters.
     */
    public void setAllBtnEnable(boolean isEnable){
        setButtonEnabled(mTvCapture, isEnable);
        BCLLog.d("setAllBtnEnable mTvRecord enable=" + isEnable);
        setButtonEnabled(mTvRecord, isEnable);
        setButtonEnabled(mTvPlayPause, isEnable);
        setButtonEnabled(mTvFastForward, isEnable);
        setButtonEnabled(mTvSingleFrame, isEnable);
        setButtonEnabled(mTvFishEye, isEnable);

    }
    /**
     * Hides with GONE, so the remaining buttons reflow into the freed space instead of leaving a
     * gap.
     */
    public void updateTimeZoneView(boolean visible){
        rlTimeZone.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Mode change is dimmed with alpha 0.4 instead of the colour filter used by setButtonEnabled,
     * so its icon keeps its own colours when disabled.
     */
    public void setModeChangeBtnEnable(boolean isEnable) {
        if (mTvModeChange == null) {
            return;
        }
        mTvModeChange.setEnabled(isEnable);
        mTvModeChange.setAlpha(isEnable ? 1.0f : 0.4f);
    }

    /**
     * Returns false rather than throwing when the view was never inflated.
     */
    public boolean isModeChangeBtnEnable() {
        return mTvModeChange != null && mTvModeChange.isEnabled();
    }

    public void updateModeChangeView(boolean visible) {
        flModeChange.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateDownloadtView(boolean visible) {
        rlDownload.setVisibility(visible ? VISIBLE : GONE);
    }
    public void setFishEyeVisibility(boolean visible){
        rlFishEye.setVisibility(visible? VISIBLE : GONE);
    }

    /**
     * Sets text colour, enabled state and icon tint together. Text: a disabled button always gets
     * the disabled colour; an enabled fisheye button while isPlayFishEey is true gets red in the
     * new style or the theme Style_Color otherwise; everything else gets black. For example, with
     * the new style off and isPlayFishEey true, enabling the fisheye button gives Style_Color text
     * and a Style_Color icon.
     */
    public void  setButtonEnabled(TextView textView, boolean isEnable){
        int disEnableColor = ContextCompat.getColor(getContext(), R.color.pbm_editable_menu_disable);
        if(textView.getId()==R.id.tv_fisheye){
            if (isPlayFishEey) {
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    textView.setTextColor(isEnable ? ColorUtils.getColor(R.color.pbm_recording_red) : disEnableColor);
                } else {
                    textView.setTextColor(isEnable ? ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color) : disEnableColor);
                }
            } else {
                textView.setTextColor(isEnable ? Color.BLACK : disEnableColor);
            }
        }else{
            textView.setTextColor(isEnable? Color.BLACK : disEnableColor);
        }
        textView.setEnabled(isEnable);
        // getCompoundDrawables returns four slots (left, top, right, bottom); this class only
        // fills the top slot, so the null checks skip the other three.
        for(Drawable drawable : textView.getCompoundDrawables()){
            if(drawable != null){
                if(isEnable){
                    if (textView.getId() == R.id.tv_fisheye) {
                        if (isPlayFishEey) {
                            // SRC_ATOP keeps the icon's alpha shape and replaces its colour with
                            // the tint. An enabled fisheye button in fisheye play always uses
                            // Style_Color, whatever the view style.
                            drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                                drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor), PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                    } else {
                        // Non-fisheye buttons, and fisheye outside fisheye play, use Style_Color
                        // in the new style and Style_NormalColor otherwise.
                        if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                            drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }else{
                    drawable.setColorFilter(disEnableColor, PorterDuff.Mode.SRC_ATOP);
                }
                // Requests a redraw of the bar so the changed tint appears; it runs once per
                // non-null drawable.
                invalidate();
            }
        }
    }

}

/*
 * Shows a full-screen popup holding a control bar whose buttons each forward a click to an
 * AlarmHorMidMenuDelegate. Callers may set button states before or after the views are bound. Each
 * setter stores its value in a field and updates the view only when that view exists.
 * initPopupContent then replays the stored record, play/pause, download-visibility and stream-type
 * values once the layout is inflated. After layout, the control bar is stretched to the screen
 * width and its contents are aligned to the end edge.
 */
package com.ixmedex.alarmtab.menu.hormenu;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixmedex.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dranonix.bclstring.BCLStringUtils;

public class AMAlarmHorMidMenu extends FullScreenPopupView {

    // 播放暂停按钮状态：true - 正在播放，false - 暂停播放
    private boolean playPauseState;
    private boolean isPlayState = false;
    private Context mContext;
    private PressEffectTextView tvRealPlay;
    private PressEffectTextView tvPlayBack;
    private PressEffectTextView tvAlarm;
    private AlarmHorMidMenuDelegate mDelegate;
    private boolean playPauseEnable;
    private boolean captureEnable;
    private boolean recordEnable;
    private boolean recordState;
    private PressEffectImageView mIvCapture;
    private PressEffectImageView mIvPlayPause;
    private AppCompatImageView mIvRecord;
    private PressEffectImageView mTvOpenSound;
    private FrameLayout flMidMenu;
    private boolean streamTypeEnable;
    /**
     * Boxed so that null can mean no stream type has been set yet; initPopupContent skips applying
     * it in that case.
     */
    private Integer streamType;
    private PressEffectTextView mTvSaveStream;
    private PressEffectTextView tvHorDownload;
    private boolean downloadState;
    private boolean downloadEnable;
    // 保存闹钟轴状态
    private boolean isSeekBarShow;
    //控制区容器
    private LinearLayout llHorBottomMenu;

    public AMAlarmHorMidMenu(Context context) {
        super(context);
        // Kept for the theme colour lookup in setRecordBtnState and the screen-width lookup in
        // setupRightAlignedPopup.
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_hor_mid_menu;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mIvCapture = (PressEffectImageView) findViewById(R.id.iv_capture);
        tvHorDownload = (PressEffectTextView) findViewById(R.id.tv_hor_download);
        mIvPlayPause = (PressEffectImageView) findViewById(R.id.iv_play_pause);
        mIvRecord = (AppCompatImageView) findViewById(R.id.iv_record);
        mTvSaveStream = (PressEffectTextView) findViewById(R.id.tv_save_stream);
        mTvOpenSound = (PressEffectImageView) findViewById(R.id.iv_hor_open_sound);
        flMidMenu = (FrameLayout) findViewById(R.id.fl_mid_menu);
        tvRealPlay = findViewById(R.id.tv_real_play);
        tvPlayBack = findViewById(R.id.tv_play_back);
        tvAlarm = findViewById(R.id.tv_alarm);

        //设置控制区容器
        llHorBottomMenu = (LinearLayout) findViewById(R.id.ll_hor_bottom_menu);
        // Posted rather than called directly, so the resize runs on a later pass of the UI thread
        // with the container attached and its LayoutParams available.
        llHorBottomMenu.post(new Runnable() {
            @Override
            public void run() {
                setupRightAlignedPopup();
            }
        });

        // 初始化按钮状态
        setRecordBtnState(recordState);
        // Together with the record state above, this replays values that setters stored before the
        // views existed; enable flags are not replayed here but through refreshBtnEnable.
        setPlayPauseBtnState(playPauseState);
        setDownloadVisibility(downloadState);
        // Skipped while streamType is still null, so the button keeps the text from the layout
        // until a type is set.
        if (streamType != null) {
            setStreamTypeBtnState(streamType);
        }
        // Listeners are attached only after every view field has been found, because each handler
        // is bound to a field set above.
        addListener();
    }


    /**
     * The delegate is read at click time, so setAMMidMenuDelegate may be called before or after
     * the popup is shown; clicks made while it is null are ignored.
     */
    private void addListener() {
        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickRecordBtn();
                }
            }
        });

        mIvCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickCatchPictureBtn();
                }
            }
        });

        mIvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickPlayPauseBtn();
                }
            }
        });

        tvHorDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickDownloadBtn();
                }
            }
        });

        mTvSaveStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickStreamTypeBtn();
                }
            }
        });

        mTvOpenSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickSoundBtn();
                }
            }
        });

        tvRealPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickRealPlayBtn();
                }
            }
        });

        tvPlayBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickPlayBackBtn();
                }
            }
        });

        tvAlarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.hm_onClickAlarmBtn();
                }
            }
        });
    }

    // 设置播放暂停按钮状态
    public void setPlayPauseBtnState(boolean playPause) {
        // The value is stored first so initPopupContent can apply it later; true shows the pause
        // icon and false the play icon.
        playPauseState = playPause;
        if (mIvPlayPause != null) {
            mIvPlayPause.setImageResource(playPause ? R.drawable.am_hor_pause : R.drawable.am_hor_play);
        }
    }

    // 设置播放暂停按钮是否可用
    public void setPlayPauseBtnEnable(boolean enable) {
        playPauseEnable = enable;
        if (mIvPlayPause != null) {
            mIvPlayPause.setEnabled(enable);
        }
    }

    // 设置视频抓拍按钮是否可用
    public void setCaptureBtnEnable(boolean enable) {
        captureEnable = enable;
        if (mIvCapture != null) {
            mIvCapture.setEnabled(enable);
        }
    }

    // 设置录制录像按钮是否可用
    public void setRecordBtnEnable(boolean enable) {
        recordEnable = enable;
        if (mIvRecord != null) {
            mIvRecord.setEnabled(enable);
        }
    }

    /**
     * Reapplies the stored enable flags for capture, record, download and stream type to the
     * current views; the play/pause and sound buttons are not included.
     */
    public void refreshBtnEnable(){
        setCaptureBtnEnable(captureEnable);
        setRecordBtnEnable(recordEnable);
        setDownloadBtnEnable(downloadEnable);
        setStreamTypeBtnEnable(streamTypeEnable);
    }

    // 设置录制录像按钮状态：true - 正在录制，false - 暂停录制
    public void setRecordBtnState(boolean record) {
        // Picks a theme attribute, not a colour: recording tints the icon with Alert_TipsColor,
        // otherwise with Color_icon_white, and ThemeUtils resolves it against mContext.
        int resId = record ? R.attr.Alert_TipsColor : R.attr.Color_icon_white;
        recordState = record;
        if (mIvRecord != null) {
            mIvRecord.setColorFilter(ThemeUtils.getThemeColor(mContext, resId));
        }
    }

    //设置下载按钮是否可用
    public void setDownloadBtnEnable(boolean enable) {
        downloadEnable = enable;
        if (tvHorDownload != null) {
            tvHorDownload.setEnabled(enable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching this full-screen view dismisses the popup when
        // dismiss-on-touch-outside is set, is forwarded to the dialog through passClick, and is
        // always consumed by returning true.
        if (popupInfo != null && popupInfo.isDismissOnTouchOutside) {
            dismiss();
        }
        if (dialog != null) {
            dialog.passClick(event);
        }
        return true;
    }

    //设置流类型按钮状态
    public void setStreamTypeBtnState(int type) {
        // Cached so initPopupContent can restore it; type 0 shows the HD string, and 1 or any
        // other value shows the SD string.
        streamType = type;
        if (mTvSaveStream != null) {
            //0-HD，其它SD
            int typeText = (type == 0) ? R.string.am_device_remoteplay_hd : R.string.am_device_remoteplay_sd;
            mTvSaveStream.setText(BCLStringUtils.getString(typeText));
        }
    }

    //设置流类型按钮是否可用
    public void setStreamTypeBtnEnable(boolean enable) {
        streamTypeEnable = enable;
        if (mTvSaveStream != null) {
            mTvSaveStream.setEnabled(enable);
        }
    }

    //设置下载按钮是否显示
    public void setDownloadVisibility(boolean visible) {
        downloadState = visible;
        if (tvHorDownload != null) {
            tvHorDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // NoAnimation is passed, so the popup appears in place instead of sliding in.
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.NoAnimation);
    }

    //设置声音按钮是否可用及图标
    public void setSoundBtnState(boolean enable,boolean isOpenSound) {

            // Not cached like the other states: a call made before the view exists is lost, and the
            // tab view sets it again when the menu shows.
            if (mTvOpenSound != null) {
                mTvOpenSound.setEnabled(enable);
                mTvOpenSound.setImageResource(isOpenSound ? R.drawable.am_hor_open_sound : R.drawable.am_hor_no_sound);
            }

    }

    /**
     * Each callback matches exactly one listener set in addListener.
     */
    public interface AlarmHorMidMenuDelegate {

        // 点击录制录像按钮
        void hm_onClickRecordBtn();

        // 点击视频抓拍按钮
        void hm_onClickCatchPictureBtn();

        // 点击播放暂停按钮
        void hm_onClickPlayPauseBtn();

        //点击下载按钮
        void hm_onClickDownloadBtn();

        //点击流类型按钮（高清/标清）
        void hm_onClickStreamTypeBtn();

        void hm_onClickSoundBtn();

        void hm_onClickRealPlayBtn();

        void hm_onClickPlayBackBtn();

        void hm_onClickAlarmBtn();


    }

    public void setAMMidMenuDelegate(AlarmHorMidMenuDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Returns null until initPopupContent has run.
     */
    public FrameLayout getHorSeekBarMidMenu() {
        return flMidMenu;
    }

    //录制与抓拍功能
    public void setAllBtnEnable(boolean enable) {
        // Changes only capture and record and caches both flags, so a later refreshBtnEnable keeps
        // them.
        setCaptureBtnEnable(enable);
        setRecordBtnEnable(enable);
    }

    //调整pop宽度和位置
    public void setupRightAlignedPopup() {
        // Returns without resizing if the content is not bound yet.
        if (llHorBottomMenu == null ||mContext==null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // 通过LayoutParams来设置宽度
        ViewGroup.LayoutParams params = llHorBottomMenu.getLayoutParams();
        // For example, on a 2340 px wide screen the bar becomes 2340 px wide, and Gravity.END then
        // pushes its buttons to the right edge.
        params.width = screenWidth;
        llHorBottomMenu.setLayoutParams(params);
        llHorBottomMenu.setGravity(Gravity.END);
    }

    public void setAlarmSeekBarShow(boolean alarmSeekBarShow) {
        // Only records the flag for callers to read back; no view changes here.
        isSeekBarShow = alarmSeekBarShow;
    }
    public boolean isAlarmSeekBarShow() {
        return isSeekBarShow;
    }

    @Override
    public int getAnimationDuration() {
        // Show and dismiss animations last 180 ms.
        return 180;
    }
}

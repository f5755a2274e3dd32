/*
 * Provides a menu bar with capture, record, play/pause and download buttons that forwards each
 * click to a delegate. initView inflates the layout, attaches the four listeners and starts with
 * every button disabled. Callers then drive it: setAllBtnEnable and the enable setters grey out or
 * tint buttons, while setRecordBtnState and setPlayPauseBtnState swap the icon and label and
 * record the state that later clicks pass to the delegate. The record state is stored only while
 * the record button is enabled, so enable it before setting that state.
 */
package com.ixmedex.alarmtab.menu.vermenu;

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

import androidx.core.content.ContextCompat;

import com.ixmedex.R;
import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class AMMidMenu extends FrameLayout {

    private TextView mTvCapture;
    private TextView mTvRecord;
    private TextView mTvPlayPause, mTvDownload;
    /**
     * isRecording changes only through setRecordBtnState while the record button is enabled;
     * isPlayState changes through setPlayPauseBtnState.
     */
    private boolean isRecording, isPlayState;
    private AMMidMenu.AMMidMenuDelegate mDelegate;
    private FrameLayout rlDownload;

    public AMMidMenu(Context context) {
        super(context);
        // Each constructor resets both flags before initView, because the click listeners read
        // them.
        isRecording = false;
        isPlayState = false;
        initView(context);
    }

    public AMMidMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        isRecording = false;
        isPlayState = false;
        initView(context);
    }

    public AMMidMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRecording = false;
        isPlayState = false;
        initView(context);
    }

    public AMMidMenu.AMMidMenuDelegate getAMMidMenuDelegate() {
        return mDelegate;
    }

    public void setAMMidMenuDelegate(AMMidMenu.AMMidMenuDelegate delegate) {
        mDelegate = delegate;
    }

    private void initView(Context context) {
        // With no context the layout is never inflated and every view field stays null.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.am_mid_menu, this);
        mTvCapture = findViewById(R.id.tv_capture);
        mTvRecord = findViewById(R.id.tv_record);
        mTvPlayPause = findViewById(R.id.tv_play_pause);
        rlDownload = findViewById(R.id.fl_download);
        mTvDownload = findViewById(R.id.tv_download);
        //默认下载按钮不可点
        setDownloadBtnEnable(false);
        mTvCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.mm_onClickCatchPictureBtn();
                }
            }
        });
        mTvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    // Passes isRecording(), which returns the negation of the stored flag: false
                    // while recording, true otherwise.
                    mDelegate.mm_onClickRecordBtn(isRecording());
                }

            }
        });
        mTvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    // Passes the raw stored play state, unlike the record button, which passes the
                    // negated flag.
                    mDelegate.mm_onClickPlayPauseBtn(isPlayState);
                }
            }
        });
        mTvDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.mm_onClickDownloadBtn();
                }

            }
        });
        // Capture and record start disabled too, and the next line disables play/pause, so all
        // four buttons start unusable until a caller enables them.
        setAllBtnEnable(false);
        setButtonEnabled(mTvPlayPause, false);
    }

    /**
     * 设置录像按钮状态
     */
    public void setRecordBtnState(boolean isRecording) {
        if (getContext() == null) {
            return;
        }
        // While the record button is disabled, the call changes nothing, including the isRecording
        // flag.
        if (mTvRecord.isEnabled()) {
            BCLLog.d("setAllBtnEnable mTvRecord setRecordBtnState =" + isRecording);
            // Picks the recording icon, label and red text when recording, otherwise the idle
            // icon, the idle label and black text.
            Drawable drawable = getContext().getResources().getDrawable(isRecording ? R.drawable.am_recording : R.drawable.am_record, getContext().getTheme());
            if (drawable == null) {
                BCLLog.e("drawable == null");
                return;
            }

            // Compound drawables need explicit bounds; the intrinsic size keeps the icon at its
            // natural dimensions above the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvRecord.setCompoundDrawables(null, drawable, null, null);
            mTvRecord.setText(BCLStringUtils.getString(isRecording ? R.string.am_device_remoteplay_recording : R.string.am_device_remoteplay_record));
            mTvRecord.setTextColor(isRecording ? ColorUtils.getColor(R.color.am_recording_red) : Color.BLACK);
            // Stored only after the icon and label are updated, so an early return above leaves
            // the old state in place.
            this.isRecording = isRecording;
        }
    }

    /**
     * 设置播放暂停按钮状态
     */
    public void setPlayPauseBtnState(boolean isPlay) {
        if (getContext() == null) {
            return;
        }
        // Stored before the drawable lookup, so the state changes even if the icon update returns
        // early.
        this.isPlayState = isPlay;
        // Play true shows the pause icon and label; false shows the play icon and label.
        Drawable drawable = getContext().getResources().getDrawable(isPlay ? R.drawable.am_play_pause : R.drawable.am_play, getContext().getTheme());
        if (drawable == null) {
            BCLLog.e("drawable == null");
            return;
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvPlayPause.setCompoundDrawables(null, drawable, null, null);
        mTvPlayPause.setText(BCLStringUtils.getString(isPlay ? R.string.am_device_alarmplay_pause : R.string.am_device_alarmplay_play));
    }

    public boolean isPlaying() {
        // Returns true exactly when the label equals the am_device_alarmplay_play string, which
        // setPlayPauseBtnState(false) sets.
        if (TextUtils.equals(mTvPlayPause.getText().toString(), BCLStringUtils.getString(R.string.am_device_alarmplay_play))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置播放暂停按钮是否可以点击
     */
    public void setPlayPauseBtnEnable(boolean isEnable) {
        if (mTvPlayPause != null) {
            setButtonEnabled(mTvPlayPause, isEnable);
        }
    }

    /**
     * 设置下载按钮是否可以点击
     */
    public void setDownloadBtnEnable(boolean isEnable) {
        if (getContext() != null && mTvDownload != null) {
            // Uses the overload whose disabled icon tint comes from the theme attribute
            // Color_style_not_clickable, while the disabled text keeps the shared disable color.
            setButtonEnabled(mTvDownload, isEnable, ThemeUtils.getThemeColor(getContext(), R.attr.Color_style_not_clickable));
        }
    }

    /**
     * 设置抓图和录像按钮是否可以点击
     */
    public void setAllBtnEnable(boolean isEnable) {
        // Touches only capture and record; play/pause and download have their own setters.
        setButtonEnabled(mTvCapture, isEnable);
        BCLLog.d("setAllBtnEnable mTvRecord enable=" + isEnable);
        setButtonEnabled(mTvRecord, isEnable);

    }

    public boolean isPlayState() {
        return isPlayState;
    }

    public boolean isRecording() {
        // Returns the opposite of the stored recording flag; the record click hands this value to
        // the delegate.
        return !isRecording;
    }

    /**
     * Callbacks for the four buttons; the boolean arguments are the values the click listeners
     * read at click time.
     */
    public interface AMMidMenuDelegate {

        void mm_onClickPlayPauseBtn(boolean playState);

        void mm_onClickRecordBtn(boolean recordState);

        void mm_onClickCatchPictureBtn();

        void mm_onClickDownloadBtn();
    }

    public void setButtonEnabled(TextView button, boolean enabled) {
        if (getContext() == null) {
            return;
        }
        if (button == null) {
            return;
        }
        // One disable color serves both the text and the icon tint when the button is disabled.
        int color = ContextCompat.getColor(getContext(), R.color.am_editable_menu_disable);
        button.setTextColor(enabled ? Color.BLACK : color);
        button.setEnabled(enabled);
        // Tints only the drawables present now, so icons swapped in later by setRecordBtnState or
        // setPlayPauseBtnState are not tinted by an earlier call.
        for (Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) {
                if (enabled) {
                    // Enabled icons take the theme's Style_Color when the new view style is on,
                    // otherwise Style_NormalColor.
                    if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                        drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor), PorterDuff.Mode.SRC_ATOP);
                    }

                } else {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                // Requests a redraw once for each non-null drawable, so the new tint shows.
                invalidate();
            }
        }
    }

    /**
     * Same as the two-argument form, except that unenableColor tints disabled icons while disabled
     * text still uses am_editable_menu_disable.
     */
    public void setButtonEnabled(TextView button, boolean enabled, int unenableColor) {
        if (getContext() == null) {
            return;
        }
        if (button == null) {
            return;
        }
        button.setTextColor(enabled ? Color.BLACK : ContextCompat.getColor(getContext(), R.color.am_editable_menu_disable));
        button.setEnabled(enabled);
        for (Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) {
                if (enabled) {
                    if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                        drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalColor), PorterDuff.Mode.SRC_ATOP);
                    }

                } else {
                    drawable.setColorFilter(unenableColor, PorterDuff.Mode.SRC_ATOP);
                }
                invalidate();
            }
        }
    }

    public void setDownloadVisibility(boolean isShow) {
        // GONE removes the download container from layout, so the other buttons can take its
        // space; VISIBLE restores it.
        rlDownload.setVisibility(isShow ? VISIBLE : GONE);
    }
}

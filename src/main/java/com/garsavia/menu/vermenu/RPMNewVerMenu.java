/*
 * A vertical playback toolbar that inflates its own buttons and forwards their clicks to an
 * RPMNewVerMenuDelegate set through setRPMNewVerMenuDelegate. With no delegate set, clicks only
 * toggle local state. The stream button's label holds the stream state. setStreamTypeBtnState
 * writes it from a transport/buffer pair or a definition level, and the click handler reads the
 * same label back to recover the pair it reports. Sound and full-screen clicks flip local booleans
 * before reporting them, and the split button reports the count last set by setSplitBtnState. The
 * play-rate button is enabled only while it is both visible and allowed.
 */
package com.garsavia.menu.vermenu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class RPMNewVerMenu extends LinearLayout {
    private PressEffectImageView mIvPlay;
    private PressEffectTextView mTvStream;
    private FrameLayout flStream;
    private PressEffectImageView mIvScreens;
    private PressEffectImageView mIvFullScreen;
    private PressEffectTextView mTvPlayRate;
    private View flPlayRate;

    /**
     * Recomputed from the stream label on each getSelectedStreanType call; it is not an
     * independent setting.
     */
    private int selectedStremType;
    private int selectedBufferCount;
    /**
     * Remembered so that setPlayRateBtnVisible can reapply the allowed state when the button is
     * shown again.
     */
    private boolean playRateBtnEnabled = false;

    /**
     * Starts true and is flipped before each sound click is reported, so the first click reports
     * false.
     */
    boolean playSound = true;
    /**
     * Flipped before each full-screen click is reported, so the first click reports true.
     */
    boolean fullScreen = false;

    RPMNewVerMenuDelegate mRPMVerMenuDelegate;

    private int selectedScreen = 4; //默认四宫格
    LinearLayout llRoot;

    /**
     * Every constructor inflates the layout, so the buttons exist as soon as the view is built.
     */
    public RPMNewVerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithFrame(context);
    }

    public RPMNewVerMenu(Context context) {
        super(context);

        initWithFrame(context);
    }

    public RPMNewVerMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithFrame(context);
    }

    public ImageView getIvScreens() {
        return mIvScreens;
    }

    public int getSelectedScreen() {
        return selectedScreen;
    }

    public void setSelectedScreen(int selectedScreen) {
        this.selectedScreen = selectedScreen;
    }

    /**
     * Maps the current label to a transport type. The HD and HD high-fluent labels give 0; the SD
     * label and any other label, such as auto or a resolution title, give 1. The comparison is
     * against the current string values, so the label must have been set from the same string
     * resources.
     */
    public int getSelectedStreanType(){
        if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd))){
            selectedStremType = 0;
        } else if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent))){
            selectedStremType = 0;
        } else if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd))){
            selectedStremType = 1;
        } else {
            selectedStremType = 1;
        }

        return selectedStremType;
    }

    /**
     * Only the HD high-fluent label gives 50; every other label gives 5. Together with
     * getSelectedStreanType this reverses the table in setStreamTypeBtnState: (0,5) is HD, (0,50)
     * is high fluent, (1,5) is SD.
     */
    public int getSelectedBufferCount(){
        if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd))){
            selectedBufferCount = 5;
        } else if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent))){
            selectedBufferCount = 50;
        } else if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd))){
            selectedBufferCount = 5;
        } else {
            selectedBufferCount = 5;
        }

        return selectedBufferCount;
    }

    public int getLayoutId() {
        return R.layout.rm_view_rpm_new_ver_menu;
    }

    public void initWithFrame(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout. Play, full-screen, split and stream views are used below without null
        // checks, so the layout must provide them.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mTvStream = view.findViewById(R.id.tv_stream);
        flStream = view.findViewById(R.id.fl_stream);
        mIvScreens = view.findViewById(R.id.iv_screens);
        mIvFullScreen = view.findViewById(R.id.iv_full_screen);
        mTvPlayRate = view.findViewById(R.id.tv_play_rate);
        flPlayRate = view.findViewById(R.id.fl_play_rate);
        // The play-rate button starts disabled until setPlayRateBtnEnable and
        // setPlayRateBtnVisible allow it.
        if (mTvPlayRate != null) {
            mTvPlayRate.setEnabled(false);
            flPlayRate.setEnabled(false);
        }

        if (flPlayRate != null) {
            flPlayRate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRPMVerMenuDelegate != null) {
                        mRPMVerMenuDelegate.vm_onClickPlayRateBtn();
                    }
                }
            });
        }

        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound = !playSound;
                if (mRPMVerMenuDelegate != null) {
                    mRPMVerMenuDelegate.vm_onClickSoundBtn(playSound);
                }
            }
        });

        mIvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if (mRPMVerMenuDelegate != null) {
                    mRPMVerMenuDelegate.vm_onClickFullScreenBtn(fullScreen);
                }

                // The same image resource is set on every click, whatever fullScreen now holds.
                mIvFullScreen.setImageResource(R.drawable.rm_fullscreen);
            }
        });

        mIvScreens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMVerMenuDelegate != null) {
                    // Reports the count last stored by setSplitBtnState or setSelectedScreen,
                    // which is 4 until either is called.
                    mRPMVerMenuDelegate.vm_onClickSplitBtn(getSelectedScreen());
                }
            }
        });

        flStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMVerMenuDelegate!=null){
                    // The pair is derived from the label at click time, not from the values last
                    // passed to setStreamTypeBtnState.
                    mRPMVerMenuDelegate.vm_onClickStreamTypeBtn(getSelectedStreanType(), getSelectedBufferCount());
                }
            }
        });
    }

    /**
     * setBtnEnable and setSoundBtnEnable both act only on the sound button; only this one
     * tolerates a missing view.
     */
    public void setBtnEnable(boolean enable) {
        if (mIvPlay != null) {
            mIvPlay.setEnabled(enable);
            BCLLog.d("setBtnEnable, enable=" + enable);
        }
    }

    public void setStreamTypeBtnEnable(boolean enable){
        flStream.setEnabled(enable);
        mTvStream.setEnabled(enable);
    }

    public void setSoundBtnEnable(boolean enable) {
        BCLLog.d("setSoundBtnEnable, enable=" + enable);
        mIvPlay.setEnabled(enable);
    }

    /**
     * Only 0 (HD) and 1 (SD) change the label; any other value leaves it as it was.
     */
    public void setStreamTypeBtnState(int buffer) {
        if (mTvStream == null)
            return;

        if (buffer == 0) {
            mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd));
        } else if (buffer == 1) {
            mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd));
        }
    }

    /**
     * A non-null definition takes priority over the transport/buffer pair. Level -1 shows auto, 0
     * shows SD, a positive level shows a title from its resolution, and a level below -1 leaves
     * the label unchanged. Without a definition, pairs other than (0,5), (0,50) and (1,5) also
     * leave the label unchanged.
     */
    public void setStreamTypeBtnState(int transportStream, int dataBufferCount, CGIDefinition.DefinitionPara definitionPara) {
        if (definitionPara != null) {
            if (definitionPara.getLevelId() == -1){
                mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_auto));
            } else if (definitionPara.getLevelId() == 0){
                mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd));
            } else if (definitionPara.getLevelId() > 0){
                mTvStream.setText(getStreamTypeTitle(definitionPara.getVideoWidth(), definitionPara.getVideoHeight()));
            }
        } else {
            if(transportStream == 0 && dataBufferCount == 5) {
                mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd));
            }else if(transportStream == 0 && dataBufferCount == 50) {
                mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent));
            }else if(transportStream == 1 && dataBufferCount == 5) {
                mTvStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd));
            }
        }
    }

    /**
     * Picks a title from the pixel count width × height. For example, 1920×1080 = 2073600 is HD,
     * and 2560×1440 = 3686400 is at most 4665600, so it is super-high. 3840×2160 = 8294400 is
     * within 4096×2160 = 8847360, so it is extremely-high. Anything larger, even past 7680×4320,
     * is 8K.
     */
    public String getStreamTypeTitle(int videoWidth, int videoHeight) {
        String streamType;
        int videoCount = videoWidth * videoHeight;
        if(videoCount <= 1920 * 1080) {
            streamType = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        }else if(videoCount <= 4665600) {
            streamType = BCLStringUtils.getString(R.string.rpm_device_remoteplay_superhight);
        }else if(videoCount <= 4096 * 2160) {
            streamType = BCLStringUtils.getString(R.string.rpm_device_remoteplay_extremely_hight);
        }else if(videoCount <= 7680 * 4320) {
            streamType = BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
        }else {
            streamType = BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
        }

        return streamType;
    }

    /**
     * With two screens, windowSize 1, 0 or 2 picks the icon. Unknown combinations keep the old
     * image, but selectedScreen is still updated to splitNum.
     */
    public void setSplitBtnState(int splitNum, int windowSize) {
        int icon = -1;
        if (splitNum == 1) {
            icon = R.drawable.rm_single_screen;
        } else if (splitNum == 2) {
            if (windowSize == 1) {
                icon = R.drawable.rm_two_screens;
            } else if (windowSize == 0) {
                icon = R.drawable.rm_two_screen_small_window;
            } else if (windowSize == 2) {
                icon = R.drawable.rm_two_screen_up_down;
            }
        } else if (splitNum == 4) {
            icon = R.drawable.rm_four_screens;
        } else if (splitNum == 9) {
            icon = R.drawable.rm_nine_screens;
        } else if (splitNum == 16) {
            icon = R.drawable.rm_sixty_screens;
        }

        if (icon != -1) {
            // The icon is tinted with the theme placeholder colour. SRC_ATOP paints that colour
            // over the icon's opaque pixels and keeps its transparent areas.
            Drawable drawable = getResources().getDrawable(icon, getContext().getTheme());
            int themeColor = ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            drawable.setColorFilter(porterDuffColorFilter);
            mIvScreens.setImageDrawable(drawable);
        }
        selectedScreen = splitNum;
    }

    public void setSplitBtnBtnEnable(boolean enabled) {
        mIvScreens.setEnabled(enabled);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the button's space in the layout.
     */
    public void setSplitBtnVisibility(boolean show) {
      if (show){
          mIvScreens.setVisibility(VISIBLE);
      }else {
          mIvScreens.setVisibility(GONE);
      }
    }

    public TextView getTvStream() {
        return mTvStream;
    }

    public TextView getTvPlayRate() {
        return mTvPlayRate;
    }


    /**
     * Enables the button only if it is shown and setPlayRateBtnEnable last allowed it, so showing
     * it again restores the stored permission.
     */
    public void setPlayRateBtnVisible(boolean btnVisible) {
        if (mTvPlayRate == null) {
            return;
        }

        mTvPlayRate.setVisibility(btnVisible ? VISIBLE : GONE);
        mTvPlayRate.setEnabled(btnVisible && playRateBtnEnabled);
        flPlayRate.setEnabled(btnVisible && playRateBtnEnabled);
    }

    /**
     * The flag is stored even when the button is hidden or missing, and takes effect once
     * setPlayRateBtnVisible(true) is called.
     */
    public void setPlayRateBtnEnable(boolean enable) {
        this.playRateBtnEnabled = enable;
        if (mTvPlayRate == null) {
            return;
        }

        if (mTvPlayRate.getVisibility() != VISIBLE) {
            mTvPlayRate.setEnabled(false);
            flPlayRate.setEnabled(false);
        } else {
            mTvPlayRate.setEnabled(enable);
            flPlayRate.setEnabled(enable);
        }
    }

    public void setPlayRateBtnTitle(String title) {
        if (mTvPlayRate == null) {
            return;
        }

        // Null or empty titles fall back to "1x".
        if (title == null || title.length() == 0) {
            title = "1x";
        }
        mTvPlayRate.setText(title);
    }

    /**
     * Uses the view's selected state, which is separate from its enabled state.
     */
    public void setPlayRateBtnHighlighted(boolean highlighted) {
        if (mTvPlayRate != null) {
            mTvPlayRate.setSelected(highlighted);
        }
    }

    /**
     * Changes only the icon. playSound, which decides what the next click reports, is left as it
     * is.
     */
    public void setSoundBtnState(boolean on) {
        mIvPlay.setImageResource(on ? R.drawable.rm_volum_open : R.drawable.rm_volum_muse);
    }

    public RPMNewVerMenuDelegate getRPMNewVerMenuDelegate() {
        return mRPMVerMenuDelegate;
    }

    public void setRPMNewVerMenuDelegate(RPMNewVerMenuDelegate rpmVerMenuDelegate) {
        this.mRPMVerMenuDelegate = rpmVerMenuDelegate;
    }

}

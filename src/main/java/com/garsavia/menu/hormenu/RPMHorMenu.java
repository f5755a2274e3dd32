/*
 * Inflates a landscape bar of icon buttons and a stream-quality label, forwards each tap to a
 * single RPMHorMenuDelegate, and exposes setters a controller uses to swap icons, show or hide
 * buttons and enable or disable them. Recording, talking, sound and split state live in fields
 * that only the set*State methods change. Each click hands the current value to the delegate
 * without toggling it, so the delegate must call the matching setter back for the icon and the
 * next click to reflect the new state. Every visibility setter ends by calling setMenuWight, which
 * recomputes button widths whenever the number of visible buttons changes.
 */
package com.garsavia.menu.hormenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.garsavia.R;
import com.garsavia.realply.common.util.AnimationUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * RealPlay horizontal menu.
 */
public class RPMHorMenu extends FrameLayout implements IRPMHorMenu {

    /**
     * Button views found by id in initView; each must exist in rm_view_hor_menu or the listener
     * setup that follows will throw.
     */
    private ImageView mIvRmHorPlayback, mIvRmHorSoundOpen, mIvRmHorToPort, mIvRmHorCatchPicture, mIvRmHorRecord, mIvRmHorTalk, mIvRmHorFourScreens;
    private ImageView mIvRmHorizentalModeFit, mIvRmHorizentalVideoBlock, mIvRmHorizentalCloudPlatform, mIvRmHorizentalFishEyePlatform, mIvRmHorizentalAudioAlertBtn, mIvRmHorizentalTurnOff;
    private ImageView mIvRmHorRoutes;
    private TextView mTvRmSaveStream;
    /**
     * Container whose children setMenuWight counts and resizes; it holds the buttons laid out side
     * by side.
     */
    private LinearLayout llMenu;
    /**
     * Last recording state applied by setRecordBtnState; passed unchanged to hm_onClickRecordBtn
     * on a record tap.
     */
    private boolean isRecording = false;
    /**
     * Last talk state applied by setTalkBtnState; passed to hm_onClickTalkBtn.
     */
    private boolean isTalking = false;
    /**
     * Sound state, true until setSoundBtnState says otherwise; passed to hm_onClickSoundBtn.
     */
    private boolean isOpen = true;
    /**
     * Current split count from setSplitBtnState, starting at 1; the split button sends it to
     * hm_onClickSplitBtn.
     */
    private int splitState = 1;

    /**
     * Each constructor delegates to initView, so the view tree and listeners exist however the
     * view is created, from code or from XML.
     */
    public RPMHorMenu(Context context) {
        super(context);
        initView(context);
    }

    public RPMHorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RPMHorMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the delegate that receives button taps, or null if none has been set.
     */
    public RPMHorMenuDelegate getRPMHorMenuDelegate() {
        return mRPMHorMenuDelegate;
    }

    /**
     * Replaces the tap receiver; while it is null every tap except talk does nothing, and talk
     * still runs its throttle check and animation setup.
     */
    public void setRPMHorMenuDelegate(RPMHorMenuDelegate rpmHorMenuDelegate) {
        mRPMHorMenuDelegate = rpmHorMenuDelegate;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Changes only the flag, not the icon; setRecordBtnState updates both.
     */
    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public boolean isTalking() {
        return isTalking;
    }

    /**
     * Changes only the flag, not the icon; setTalkBtnState updates both.
     */
    public void setTalking(boolean talking) {
        isTalking = talking;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Changes only the flag, not the icon; setSoundBtnState updates both.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Inflates the layout into this FrameLayout, binds every button, sizes them once, then
     * attaches the click listeners.
     */
    private void initView(Context context) {
        // Passing this as the root attaches the inflated views as children here, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.rm_view_hor_menu, this);
        llMenu = (LinearLayout) findViewById(R.id.ll_menu_layout);
        mIvRmHorRoutes = (ImageView) findViewById(R.id.iv_rm_hor_routes);
        mIvRmHorSoundOpen = (ImageView) findViewById(R.id.iv_rm_hor_sound_open);
        mIvRmHorizentalFishEyePlatform = (ImageView) findViewById(R.id.iv_rm_horizental_fisheye_platform);
        mIvRmHorizentalModeFit = (ImageView) findViewById(R.id.iv_rm_horizental_mode_fit);
        mIvRmHorizentalVideoBlock = (ImageView) findViewById(R.id.iv_rm_horizental_video_block);
        mIvRmHorizentalTurnOff = (ImageView) findViewById(R.id.iv_rm_horizental_turn_off);
        mIvRmHorizentalAudioAlertBtn = (ImageView) findViewById(R.id.iv_rm_horizental_audio_alert_btn);

        mIvRmHorPlayback = (ImageView) findViewById(R.id.iv_rm_horizental_playback);
        mIvRmHorFourScreens = (ImageView) findViewById(R.id.iv_rm_hor_four_screens);
        mTvRmSaveStream = (TextView) findViewById(R.id.tv_rm_save_stream);

        mIvRmHorToPort = (ImageView) findViewById(R.id.iv_rm_hor_to_port);
        mIvRmHorCatchPicture = (ImageView) findViewById(R.id.iv_rm_hor_catch_picture);
        mIvRmHorRecord = (ImageView) findViewById(R.id.iv_rm_hor_record);
        mIvRmHorTalk = (ImageView) findViewById(R.id.iv_rm_hor_talk);
        mIvRmHorizentalCloudPlatform = (ImageView) findViewById(R.id.iv_rm_horizental_cloud_platform);

        // Sizes the buttons from the layout's initial visibilities; later visibility setters call
        // it again.
        setMenuWight();
        // Each listener below follows the same pattern: when a delegate is set, call
        // AnimationUtil.getIntence().setNum(10), then invoke the matching callback.
        mIvRmHorRoutes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickChanelListBtn();
                }
            }
        });
        mIvRmHorSoundOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Sends the current sound state, not its inverse; the receiver decides the new
                    // state and reports it back through setSoundBtnState.
                    mRPMHorMenuDelegate.hm_onClickSoundBtn(isOpen);
                }
            }
        });

        mIvRmHorizentalFishEyePlatform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickFishEyeBtn();
                }
            }
        });

        mIvRmHorizentalModeFit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickWindowStyle();
                }
            }
        });

        mIvRmHorizentalVideoBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickVideoBlock();
                }
            }
        });

        mIvRmHorizentalTurnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickTurnOff();
                }
            }
        });

        mIvRmHorizentalAudioAlertBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickAudioAlert();
                }
            }
        });

        mIvRmHorPlayback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickPlayback();
                }
            }
        });
        mIvRmHorFourScreens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Sends the stored split count, for example 4 after setSplitBtnState(4, ...),
                    // so the receiver knows which layout is showing.
                    mRPMHorMenuDelegate.hm_onClickSplitBtn(splitState);
                }
            }
        });
        mTvRmSaveStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Always passes true, whatever text the label shows.
                    mRPMHorMenuDelegate.hm_onClickStreamTypeBtn(true);
                }
            }
        });
        mIvRmHorToPort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickToPort();
                }
            }
        });
        mIvRmHorCatchPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickCatchPicBtn();
                }
            }
        });
        mIvRmHorRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Sends the state from the last setRecordBtnState; a second tap before that
                    // call arrives sends the same value again.
                    mRPMHorMenuDelegate.hm_onClickRecordBtn(isRecording);
                }
            }
        });
        mIvRmHorTalk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with no action when AppUtils.isContinuousClick(1500) returns true.
                // Unlike the other buttons, setNum(10) runs before the delegate check, so it
                // happens even with no delegate.
                if (AppUtils.isContinuousClick(1500)) return;
                AnimationUtil.getIntence().setNum(10);
                if (mRPMHorMenuDelegate != null) {
                    mRPMHorMenuDelegate.hm_onClickTalkBtn(isTalking);
                }
            }
        });
        // The only listener that skips the AnimationUtil call and goes straight to the delegate.
        mIvRmHorizentalCloudPlatform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    mRPMHorMenuDelegate.hm_onClickPTZBtn();
                }
            }
        });
    }

    /**
     * Empty: the channel-list button keeps its state whatever is passed.
     */
    @Override
    public void setChannelListBtnState(boolean isEnabled) {
    }

    /**
     * Stores the flag and swaps between the selected and plain talk icons; the enabled state is
     * left as it was.
     */
    @Override
    public void setTalkBtnState(boolean isTalking) {
        this.isTalking = isTalking;
        if (isTalking) {
            mIvRmHorTalk.setImageResource(R.drawable.rm_hor_talk_select);
        } else {
            mIvRmHorTalk.setImageResource(R.drawable.rm_hor_talk);
        }
        mIvRmHorTalk.setEnabled(mIvRmHorTalk.isEnabled());
    }

    /**
     * Affects only the talk button; setBtnEnable and setVideoBlockBtnEnable also overwrite this.
     */
    @Override
    public void setTalkBtnEnable(boolean isEnable) {
        mIvRmHorTalk.setEnabled(isEnable);
    }

    /**
     * Stores the flag read by the record click and swaps between the selected and plain record
     * icons.
     */
    @Override
    public void setRecordBtnState(boolean isRecording) {
        this.isRecording = isRecording;
        if (isRecording) {
            mIvRmHorRecord.setImageResource(R.drawable.rm_hor_record_select);
        } else {
            mIvRmHorRecord.setImageResource(R.drawable.rm_hor_record);
        }
        mIvRmHorRecord.setEnabled(mIvRmHorRecord.isEnabled());
    }

    /**
     * GONE removes the button from the row, so the width pass that follows can give its share to
     * the remaining buttons.
     */
    @Override
    public void setPTZBtnVisibility(boolean isPTZ) {
        mIvRmHorizentalCloudPlatform.setVisibility(isPTZ ? View.VISIBLE : View.GONE);
        setMenuWight();
    }
    
    /**
     * Only swaps the icon; nothing in this class stores whether PTZ is selected, and the PTZ click
     * sends no state.
     */
    @Override
    public void setPTZBtnState(boolean isSelect) {
        if (isSelect) {
            mIvRmHorizentalCloudPlatform.setImageResource(R.drawable.rm_horizental_cloud_platform_select);
        } else {
            mIvRmHorizentalCloudPlatform.setImageResource(R.drawable.rm_horizental_cloud_platform);
        }
        mIvRmHorizentalCloudPlatform.setEnabled(mIvRmHorizentalCloudPlatform.isEnabled());
    }

    /**
     * Returns the split count last given to setSplitBtnState, 1 if it was never called.
     */
    public int getCurrentSplitBtnState() {
        return splitState;
    }

    /**
     * Returns whatever text setStreamTypeBtnState last wrote, or the layout's initial text.
     */
    public String getStreamBtnText() {
        return mTvRmSaveStream.getText().toString();
    }

    /**
     * Shows or hides the fit/fill button, then re-runs the width pass.
     */
    @Override
    public void setWindowStyleVisibility(boolean isFitWindow) {
        if (isFitWindow){
            mIvRmHorizentalModeFit.setVisibility(VISIBLE);
        }else {
            mIvRmHorizentalModeFit.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Shows or hides the turn-off button, then re-runs the width pass.
     */
    @Override
    public void setSoftShutdownVisibility(boolean isSoftShutdown) {
        if (isSoftShutdown){
            mIvRmHorizentalTurnOff.setVisibility(VISIBLE);
        }else {
            mIvRmHorizentalTurnOff.setVisibility(GONE);
        }
        setMenuWight();
    }


    /**
     * Shows or hides the audio-alert button, then re-runs the width pass.
     */
    @Override
    public void setAudioAlertBtnShow(boolean isAudioSupport) {
        if (isAudioSupport) {
            mIvRmHorizentalAudioAlertBtn.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalAudioAlertBtn.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Shows or hides the routes button, then re-runs the width pass.
     */
    @Override
    public void setRoutesStyleVisibility(boolean isRoutesStyle) {
        if (isRoutesStyle){
            mIvRmHorRoutes.setVisibility(VISIBLE);
        }else {
            mIvRmHorRoutes.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Style 0 shows the fill icon; every other value, negatives included, shows the fit icon.
     */
    @Override
    public void setWindowStyleState(int style) {
        if (style == 0) {
            mIvRmHorizentalModeFit.setImageResource(R.drawable.rm_horizental_mode_fill);
        } else {
            mIvRmHorizentalModeFit.setImageResource(R.drawable.rm_horizental_mode_fit);
        }
        mIvRmHorizentalModeFit.setEnabled(mIvRmHorizentalModeFit.isEnabled());
    }

    /**
     * Shows or hides the fisheye button, then re-runs the width pass.
     */
    @Override
    public void setFishEyeVisibility(boolean isFourFish) {
        if (isFourFish) {
            mIvRmHorizentalFishEyePlatform.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalFishEyePlatform.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Selects between the two fisheye icons; visibility is handled separately by
     * setFishEyeVisibility.
     */
    @Override
    public void setFishEyeStyleState(boolean isSelect) {
        if (isSelect) {
            mIvRmHorizentalFishEyePlatform.setImageResource(R.drawable.rm_horizental_fisheyelinearing);
        } else {
            mIvRmHorizentalFishEyePlatform.setImageResource(R.drawable.rm_horizental_fisheyelinear);
        }
        mIvRmHorizentalFishEyePlatform.setEnabled(mIvRmHorizentalFishEyePlatform.isEnabled());
    }

    /**
     * Shows or hides the video-block button, then re-runs the width pass.
     */
    @Override
    public void setVideoBlockVisibility(boolean isVideoBlock) {
        if (isVideoBlock){
            mIvRmHorizentalVideoBlock.setVisibility(VISIBLE);
        }else {
            mIvRmHorizentalVideoBlock.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Swaps between the open and closed video-block icons without changing visibility.
     */
    @Override
    public void setVideoBlockState(boolean isVideoBlockOpen) {
        if (isVideoBlockOpen) {
            mIvRmHorizentalVideoBlock.setImageResource(R.drawable.rm_horizental_video_blocking);
        } else {
            mIvRmHorizentalVideoBlock.setImageResource(R.drawable.rm_horizental_video_block);
        }
        mIvRmHorizentalVideoBlock.setEnabled(mIvRmHorizentalVideoBlock.isEnabled());
    }

    /**
     * Touches only the video-block button; setBtnEnable also sets it, while setVideoBlockBtnEnable
     * leaves it alone.
     */
    @Override
    public void setVideoBlockEnable(boolean isEnable) {
        mIvRmHorizentalVideoBlock.setEnabled(isEnable);
    }

    /**
     * Stores the flag read by the sound click and shows the open or closed icon to match.
     */
    @Override
    public void setSoundBtnState(boolean sound) {
        this.isOpen = sound;
        if (sound) {
            mIvRmHorSoundOpen.setImageResource(R.drawable.rm_hor_sound_open);
        } else {
            mIvRmHorSoundOpen.setImageResource(R.drawable.rm_hor_sound_close);
        }
        mIvRmHorSoundOpen.setEnabled(mIvRmHorSoundOpen.isEnabled());
    }

    /**
     * Shows or hides the split button, then re-runs the width pass.
     */
    @Override
    public void setSplitBtnVisibility(boolean isMultiScreen) {
        if (isMultiScreen) {
            mIvRmHorFourScreens.setVisibility(VISIBLE);
        } else {
            mIvRmHorFourScreens.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Stores splitState before picking an icon, so the click sends the new value even when no icon
     * matches. Only 1, 2, 4, 9 and 16 have icons; for 2 the icon depends on videoBlockNumPerScreen
     * being 1, 0 or 2.
     */
    @Override
    public void setSplitBtnState(int splitState, int videoBlockNumPerScreen) {
        this.splitState = splitState;
        // -1 marks that no icon was chosen; a case such as splitState 3, or splitState 2 with
        // videoBlockNumPerScreen 5, keeps the old icon and logs an error.
        int drawableRes = -1;
        if (splitState == 1) {
            drawableRes = R.drawable.rm_hor_single_screen;
        } else if (splitState == 2) {
            if (videoBlockNumPerScreen == 1){
                drawableRes = R.drawable.rm_hor_two_screens_new;
            }else if (videoBlockNumPerScreen == 0){
                drawableRes = R.drawable.rm_two_screen_small_window;
            }else if (videoBlockNumPerScreen == 2){
                drawableRes = R.drawable.rm_two_screen_up_down;
            }
        } else if (splitState == 4) {
            drawableRes = R.drawable.rm_hor_four_screens_new;
        } else if (splitState == 9) {
            drawableRes = R.drawable.rm_hor_nine_screens_new;
        } else if (splitState == 16) {
            drawableRes = R.drawable.rm_hor_sixty_screens_new;
        }
        if (drawableRes != -1) {
            mIvRmHorFourScreens.setImageResource(drawableRes);
        } else {
            BCLLog.e("RPMHorMenu", "setSplitBtnState_drawableRes == -1");
        }
    }

    /**
     * A true argument applies a white color filter and enables the button. A false argument
     * disables it but leaves any filter applied earlier.
     */
    public void setSplitBtnBtnEnable(boolean isBusy) {
        if (isBusy){
            mIvRmHorFourScreens.setColorFilter(Color.WHITE);
        }
        mIvRmHorFourScreens.setEnabled(isBusy);
    }

    /**
     * Title selection: a non-null definitionPara wins and is keyed on its level id; otherwise the
     * pair streamType/defaultDefinition chooses among three fixed titles. Any unmatched input
     * leaves the label text unchanged.
     */
    @Override
    public void setStreamTypeBtnState(final int streamType, int defaultDefinition, CGIDefinition.DefinitionPara definitionPara) {
        String streamTypeTitle = null;
        if (definitionPara != null){
            // Level -1 shows the auto title and level 0 the SD title. Each branch returns, so only
            // one title is written.
            if (definitionPara.getLevelId() == -1){
                streamTypeTitle = BCLStringUtils.getString(R.string.rpm_device_remoteplay_auto);
                mTvRmSaveStream.setText(streamTypeTitle);
                return;
            }
            if (definitionPara.getLevelId() == 0){
                streamTypeTitle = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
                mTvRmSaveStream.setText(streamTypeTitle);
                return;
            }
            // Positive levels are titled by pixel count through getStreamTypeTitle; level ids
            // below -1 match no branch and write nothing.
            if (definitionPara.getLevelId() > 0){
                streamTypeTitle = getStreamTypeTitle(definitionPara.getVideoWidth(),definitionPara.getVideoHeight());
                mTvRmSaveStream.setText(streamTypeTitle);
                return;
            }
        }else {
            // Only (0,5) HD, (0,50) high-fluency HD and (1,5) SD have titles; for example (1,50)
            // changes nothing.
            if ((streamType == 0) && (defaultDefinition == 5)) {
                streamTypeTitle = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
                mTvRmSaveStream.setText(streamTypeTitle);
            } else if ((streamType == 0) && (defaultDefinition == 50)){
                streamTypeTitle = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent);
                mTvRmSaveStream.setText(streamTypeTitle);
            }else if ((streamType == 1) && (defaultDefinition == 5)) {
                streamTypeTitle = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
                mTvRmSaveStream.setText(streamTypeTitle);
            }
        }
    }

    /**
     * Classifies by total pixel count width*height, so orientation does not matter. For example
     * 2560x1440 = 3,686,400 exceeds 1920x1080 = 2,073,600 but is within 2160x2160 = 4,665,600,
     * giving the superhight title. 3840x2160 = 8,294,400 falls in the extremely_hight band, which
     * ends at 3840x2304 = 8,847,360.
     */
    public String getStreamTypeTitle(int width, int height){
        int widthHeight = width * height;
        if (widthHeight <= 1920 * 1080) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        } else if (widthHeight <= 2160 * 2160) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_superhight);
        } else if (widthHeight <= 3840 * 2304) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_extremely_hight);
        } else if (widthHeight <= 7680 * 4320) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
        }
        // Counts above 7680x4320 get the same 8K title as the last band, so every size past
        // 3840x2304 maps to 8K.
        return BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
    }

    /**
     * Enables or disables the nine feature buttons together. The routes, playback, to-port, split,
     * turn-off and stream controls are not touched.
     */
    @Override
    public void setBtnEnable(boolean isEnable) {
        mIvRmHorizentalModeFit.setEnabled(isEnable);
        mIvRmHorizentalFishEyePlatform.setEnabled(isEnable);
        mIvRmHorizentalVideoBlock.setEnabled(isEnable);
        mIvRmHorSoundOpen.setEnabled(isEnable);
        mIvRmHorCatchPicture.setEnabled(isEnable);
        mIvRmHorRecord.setEnabled(isEnable);
        mIvRmHorTalk.setEnabled(isEnable);
        mIvRmHorizentalCloudPlatform.setEnabled(isEnable);
        mIvRmHorizentalAudioAlertBtn.setEnabled(isEnable);
    }

    /**
     * Same as setBtnEnable but leaves the video-block and sound buttons unchanged, so the
     * video-block button stays usable while the others follow isEnable.
     */
    public void setVideoBlockBtnEnable(boolean isEnable) {
        mIvRmHorizentalModeFit.setEnabled(isEnable);
        mIvRmHorizentalFishEyePlatform.setEnabled(isEnable);
        mIvRmHorCatchPicture.setEnabled(isEnable);
        mIvRmHorRecord.setEnabled(isEnable);
        mIvRmHorTalk.setEnabled(isEnable);
        mIvRmHorizentalCloudPlatform.setEnabled(isEnable);
        mIvRmHorizentalAudioAlertBtn.setEnabled(isEnable);
    }

    /**
     * Enables or disables only the stream-quality label.
     */
    @Override
    public void setStreamTypeBtnEnable(boolean isEnable) {
        mTvRmSaveStream.setEnabled(isEnable);
    }

    public void isShowPlayBack(boolean isShowPlayBack) {
        if (isShowPlayBack) {
            mIvRmHorPlayback.setVisibility(View.VISIBLE);
        } else {
            mIvRmHorPlayback.setVisibility(View.GONE);
        }
        setMenuWight();
    }

    /**
     * Package-private and null until setRPMHorMenuDelegate; every listener checks it before use.
     */
    RPMHorMenuDelegate mRPMHorMenuDelegate;
    /**
     * Visible-child count from the last width pass; it starts at 0 and lets setMenuWight skip work
     * when visibility changes leave the count the same.
     */
    private int count;

    /**
     * Callbacks for each button tap. Those with a parameter receive the menu's current stored
     * state, not a toggled value.
     */
    public static interface RPMHorMenuDelegate {
        public void hm_onClickChanelListBtn();

        public void hm_onClickPTZBtn();

        public void hm_onClickSoundBtn(boolean isOpen);

        public void hm_onClickCatchPicBtn();

        public void hm_onClickRecordBtn(boolean isRecording);

        public void hm_onClickTalkBtn(boolean isTalking);

        public void hm_onClickStreamTypeBtn(boolean isDefaultFluency);

        public void hm_onClickSplitBtn(int splitState);

        public void hm_onClickPlayback();

        public void hm_onClickToPort();

        public void hm_onClickFishEyeBtn();

        public void hm_onClickWindowStyle();

        public void hm_onClickVideoBlock();

        public void hm_onClickTurnOff();

        public void hm_onClickAudioAlert();
    }

    /**
     * Set the width of the button.
     */
    public void setMenuWight() {

        // First pass counts only VISIBLE children; INVISIBLE and GONE ones are excluded from the
        // division.
        int childCount = llMenu.getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = llMenu.getChildAt(i);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        // Returns when the visible count equals the cached one, so hiding one button and showing
        // another of the same type keeps the old widths. On a first call with no visible children,
        // the match with the initial 0 also returns before the division below.
        if (this.count == count){
            return;
        }
        this.count = count;

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // Takes the longer screen side, so the widths match landscape even if measured while the
        // device is in portrait.
        int screenW = screenWidth > screenHeight ? screenWidth : screenHeight;
        // Reserves DensityUtil.dip2px for 250 and splits the rest evenly. For example, if the long
        // side is 2340 px and 250 converts to 750 px, 1590 px remain; with 6 visible buttons each
        // gets 265 px.
        int screen = screenW - DensityUtil.dip2px(getContext(), 250);
        int widthI = screen / count;
        // Horizontal padding centres the icon: with 22 converting to 66 px, (265 - 66) / 2 = 99 px
        // on each side.
        int paddingLR = (widthI - DensityUtil.dip2px(getContext(), 22)) / 2;
        // Second pass sets widths on all children, hidden ones included, so a button shown later
        // already has a width, though one computed for the count at that time.
        for (int i = 0; i < childCount; i++) {
            View childAt = llMenu.getChildAt(i);
            if (childAt != null) {
                // Icon buttons get the shared width plus fixed vertical padding from dip2px(10).
                if (childAt instanceof PressEffectImageView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                    layoutParams.width = widthI;
                    childAt.setPadding(paddingLR, DensityUtil.dip2px(getContext(), 10), paddingLR, DensityUtil.dip2px(getContext(), 10));
                    childAt.setLayoutParams(layoutParams);
                } else {
                    // Any other child, such as a text view, gets the shared width plus dip2px(10)
                    // and keeps its own padding. The cast assumes every child of the LinearLayout
                    // has LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                    layoutParams.width = widthI + DensityUtil.dip2px(getContext(), 10);
                    childAt.setLayoutParams(layoutParams);
                }
            }
        }
    }
}

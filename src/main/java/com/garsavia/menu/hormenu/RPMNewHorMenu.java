/*
 * Builds the landscape control bar for a live-play screen by inflating a layout, caching its
 * buttons and forwarding each click to an externally set RPMHorMenuDelegate. The caller pushes
 * state in through the IRPMHorMenu setters, which swap icons and update the cached flags isOpen,
 * isRecording, isTalking and splitState. Click handlers hand those cached values back to the
 * delegate, so the delegate sees whatever state it last pushed. Each visibility setter ends by
 * calling setMenuWight, which divides the bar's width evenly among the visible buttons.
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

public class RPMNewHorMenu extends FrameLayout implements IRPMHorMenu {

    /**
     * Receiver of all button clicks; while it is null, every click is dropped, except that the
     * talk button still runs its debounce and animation step.
     */
    RPMHorMenuDelegate mRPMHorMenuDelegate;
    private LinearLayout llMenu;
    private ImageView mIvRmHorSoundOpen;
    private ImageView mIvRmHorizentalFishEyePlatform;
    private ImageView mIvRmHorizentalModeFit;
    private ImageView mIvRmHorizentalVideoBlock;
    private ImageView mIvRmHorizentalTurnOff;
    private ImageView mIvRmHorizentalAudioAlertBtn;
    private ImageView mIvRmHorFourScreens;
    private TextView mTvRmSaveStream;
    private ImageView mIvRmHorToPort;
    private ImageView mIvRmHorCatchPicture;
    private ImageView mIvRmHorRecord;
    private ImageView mIvRmHorTalk;
    private ImageView mIvRmHorizentalCloudPlatform;

    private boolean isRecording = false;
    private boolean isTalking = false;
    /**
     * Starts true, so a sound click before any setSoundBtnState call reports the sound as open.
     */
    private boolean isOpen = true;
    /**
     * Last split mode passed to setSplitBtnState, sent unchanged to hm_onClickSplitBtn; starts at
     * 1, the single-screen value.
     */
    private int splitState = 1;

    /**
     * Number of visible menu children at the last width pass; setMenuWight skips its layout work
     * while this number is unchanged.
     */
    private int count;

    public RPMNewHorMenu(Context context) {
        super(context);
        initView(context);
    }

    public RPMNewHorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RPMNewHorMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RPMHorMenuDelegate getRPMHorMenuDelegate() {
        return mRPMHorMenuDelegate;
    }

    public void setRPMHorMenuDelegate(RPMHorMenuDelegate mRPMHorMenuDelegate) {
        this.mRPMHorMenuDelegate = mRPMHorMenuDelegate;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public void setTalking(boolean talking) {
        this.isTalking = talking;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    /**
     * Every constructor calls this, so the views exist before any setter can run; setters called
     * on an instance built another way would hit null fields.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rm_view_new_hor_menu, this);
        llMenu = findViewById(R.id.ll_menu_layout);
        mIvRmHorSoundOpen = findViewById(R.id.iv_rm_hor_sound_open);
        mIvRmHorizentalFishEyePlatform = findViewById(R.id.iv_rm_horizental_fisheye_platform);
        mIvRmHorizentalModeFit = findViewById(R.id.iv_rm_horizental_mode_fit);
        mIvRmHorizentalVideoBlock = findViewById(R.id.iv_rm_horizental_video_block);
        mIvRmHorizentalTurnOff = findViewById(R.id.iv_rm_horizental_turn_off);
        mIvRmHorizentalAudioAlertBtn = findViewById(R.id.iv_rm_horizental_audio_alert_btn);
        mIvRmHorFourScreens = findViewById(R.id.iv_rm_hor_four_screens);
        mTvRmSaveStream = findViewById(R.id.tv_rm_save_stream);
        mIvRmHorToPort = findViewById(R.id.iv_rm_hor_to_port);
        mIvRmHorCatchPicture = findViewById(R.id.iv_rm_hor_catch_picture);
        mIvRmHorRecord = findViewById(R.id.iv_rm_hor_record);
        mIvRmHorTalk = findViewById(R.id.iv_rm_hor_talk);
        mIvRmHorizentalCloudPlatform = findViewById(R.id.iv_rm_horizental_cloud_platform);
        // The playback and alarm views are only needed for their listeners, so they are kept as
        // locals rather than fields.
        TextView mTvPlayBtn = findViewById(R.id.tv_rm_play_back);
        TextView tvAlarmBtn = findViewById(R.id.tv_rm_alarm);

        // Sizes the buttons once for the visibility set in the inflated layout; later visibility
        // changes size them again.
        setMenuWight();

        // Each of the following handlers checks the delegate first, then calls AnimationUtil's
        // setNum(10), then forwards the click, passing the cached state where the delegate method
        // takes one.
        mIvRmHorSoundOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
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
        mIvRmHorFourScreens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Sends the stored split mode, not a mode to switch to; the delegate decides
                    // the next mode and reports it back through setSplitBtnState.
                    mRPMHorMenuDelegate.hm_onClickSplitBtn(splitState);
                }
            }
        });
        mTvRmSaveStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Always passes true for isVideoStream; this bar has no other stream-type
                    // entry.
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
                    mRPMHorMenuDelegate.hm_onClickRecordBtn(isRecording);
                }
            }
        });
        mIvRmHorTalk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks less than 1500 ms after the previous one are ignored, per
                // AppUtils.isContinuousClick; unlike the other handlers, setNum runs here before
                // the delegate null check.
                if (!AppUtils.isContinuousClick(1500)) {//防止多次点击事件
                    AnimationUtil.getIntence().setNum(10);
                    if (mRPMHorMenuDelegate != null) {
                        mRPMHorMenuDelegate.hm_onClickTalkBtn(isTalking);
                    }
                }
            }
        });
        // This handler and the playback and alarm handlers below forward the click without calling
        // setNum.
        mIvRmHorizentalCloudPlatform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    mRPMHorMenuDelegate.hm_onClickPTZBtn();
                }
            }
        });
        mTvPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRPMHorMenuDelegate != null) {
                    mRPMHorMenuDelegate.hm_onClickPlayback();
                }
            }
        });
        tvAlarmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRPMHorMenuDelegate != null) {
                    mRPMHorMenuDelegate.hm_onClickAlarm();
                }
            }
        });
    }

    /**
     * Records the talk state so the next talk click reports it, then swaps between the selected
     * and plain icon.
     */
    @Override
    public void setTalkBtnState(boolean state) {
        this.isTalking = state;
        if (state) {
            mIvRmHorTalk.setImageResource(R.drawable.rm_hor_talk_select);
        } else {
            mIvRmHorTalk.setImageResource(R.drawable.rm_hor_talk);
        }
        // Passes the button's own enabled flag back in, so the enabled state stays as it was; only
        // setTalkBtnEnable or the group enable methods change it.
        mIvRmHorTalk.setEnabled(mIvRmHorTalk.isEnabled());
    }

    @Override
    public void setTalkBtnEnable(boolean canUse) {
        mIvRmHorTalk.setEnabled(canUse);
    }


    @Override
    public void setRecordBtnState(boolean state) {
        this.isRecording = state;
        if (state) {
            mIvRmHorRecord.setImageResource(R.drawable.rm_hor_record_select);
        } else {
            mIvRmHorRecord.setImageResource(R.drawable.rm_hor_record);
        }
        mIvRmHorRecord.setEnabled(mIvRmHorRecord.isEnabled());
    }

    /**
     * Showing or hiding the PTZ button changes the visible count, so the widths are recomputed.
     */
    @Override
    public void setPTZBtnVisibility(boolean show) {
        mIvRmHorizentalCloudPlatform.setVisibility(show ? VISIBLE : GONE);
        setMenuWight();
    }

    /**
     * Only the icon changes; unlike the sound, record and talk setters, no flag is kept, and the
     * PTZ click passes no state.
     */
    @Override
    public void setPTZBtnState(boolean state) {
        if (state) {
            mIvRmHorizentalCloudPlatform.setImageResource(R.drawable.rm_horizental_cloud_platform_select);
        } else {
            mIvRmHorizentalCloudPlatform.setImageResource(R.drawable.rm_horizental_cloud_platform);
        }
        mIvRmHorizentalCloudPlatform.setEnabled(mIvRmHorizentalCloudPlatform.isEnabled());
    }


    /**
     * Returns the mode last stored by setSplitBtnState, or 1 if it was never called.
     */
    public int getCurrentSplitBtnState() {
        return splitState;
    }

    /**
     * Reads the label as currently shown, which is the last text set by setStreamTypeBtnState or
     * the layout default.
     */
    public String getStreamBtnText() {
        return mTvRmSaveStream.getText().toString();
    }

    @Override
    public void setWindowStyleVisibility(boolean show) {
        if (show) {
            mIvRmHorizentalModeFit.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalModeFit.setVisibility(GONE);
        }
        setMenuWight();
    }

    @Override
    public void setSoftShutdownVisibility(boolean show) {
        if (show) {
            mIvRmHorizentalTurnOff.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalTurnOff.setVisibility(GONE);
        }
        setMenuWight();
    }

    @Override
    public void setAudioAlertBtnShow(boolean isShow) {
        if (isShow) {
            mIvRmHorizentalAudioAlertBtn.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalAudioAlertBtn.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * State 0 shows the fill icon; any other value, including negatives, shows the fit icon.
     */
    @Override
    public void setWindowStyleState(int state) {
        //当前不填充
        if (state == 0) {
            mIvRmHorizentalModeFit.setImageResource(R.drawable.rm_horizental_mode_fill);
        } else {
            mIvRmHorizentalModeFit.setImageResource(R.drawable.rm_horizental_mode_fit);
        }
        mIvRmHorizentalModeFit.setEnabled(mIvRmHorizentalModeFit.isEnabled());
    }


    @Override
    public void setFishEyeVisibility(boolean show) {
        if (show) {
            mIvRmHorizentalFishEyePlatform.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalFishEyePlatform.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * true selects the fisheyelinearing icon, false the fisheyelinear icon; no flag is kept.
     */
    @Override
    public void setFishEyeStyleState(boolean isLinearing) {
        if (isLinearing) {
            mIvRmHorizentalFishEyePlatform.setImageResource(R.drawable.rm_horizental_fisheyelinearing);
        } else {
            mIvRmHorizentalFishEyePlatform.setImageResource(R.drawable.rm_horizental_fisheyelinear);
        }
        mIvRmHorizentalFishEyePlatform.setEnabled(mIvRmHorizentalFishEyePlatform.isEnabled());
    }

    @Override
    public void setVideoBlockVisibility(boolean isShow) {
        if (isShow) {
            mIvRmHorizentalVideoBlock.setVisibility(VISIBLE);
        } else {
            mIvRmHorizentalVideoBlock.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * Icon swap only; enabling is handled separately by setVideoBlockEnable and setBtnEnable.
     */
    @Override
    public void setVideoBlockState(boolean isShowVideoBlock) {
        if (isShowVideoBlock) {
            mIvRmHorizentalVideoBlock.setImageResource(R.drawable.rm_horizental_video_blocking);
        } else {
            mIvRmHorizentalVideoBlock.setImageResource(R.drawable.rm_horizental_video_block);
        }
        mIvRmHorizentalVideoBlock.setEnabled(mIvRmHorizentalVideoBlock.isEnabled());
    }

    @Override
    public void setVideoBlockEnable(boolean canUse) {
        mIvRmHorizentalVideoBlock.setEnabled(canUse);
    }

    /**
     * Stores the flag that the next sound click sends to hm_onClickSoundBtn; true shows the open
     * icon, false the closed icon.
     */
    @Override
    public void setSoundBtnState(boolean state) {
        this.isOpen = state;
        if (state) {
            mIvRmHorSoundOpen.setImageResource(R.drawable.rm_hor_sound_open);
        } else {
            mIvRmHorSoundOpen.setImageResource(R.drawable.rm_hor_sound_close);
        }
        mIvRmHorSoundOpen.setEnabled(mIvRmHorSoundOpen.isEnabled());
    }

    @Override
    public void setSplitBtnVisibility(boolean show) {
        if (show) {
            mIvRmHorFourScreens.setVisibility(VISIBLE);
        } else {
            mIvRmHorFourScreens.setVisibility(GONE);
        }
        setMenuWight();
    }

    /**
     * splitState is stored before the icon lookup, so even an unmatched mode is what the next
     * split click reports.
     */
    @Override
    public void setSplitBtnState(int splitModle, int splitType) {
        splitState = splitModle;
        int drawableRes = -1;
        // Modes 1, 4, 9 and 16 map straight to icons; mode 2 also needs splitType 0, 1 or 2. For
        // example (2, 2) picks the up-down icon, while (2, 5) or (3, 0) leaves drawableRes at -1.
        if (splitModle == 1) {
            drawableRes = R.drawable.rm_hor_single_screen;
        } else if (splitModle == 2) {
            if (splitType == 1) {
                drawableRes = R.drawable.rm_hor_two_screens_new;
            } else if (splitType == 0) {
                drawableRes = R.drawable.rm_two_screen_small_window;
            } else if (splitType == 2) {
                drawableRes = R.drawable.rm_two_screen_up_down;
            }
        } else if (splitModle == 4) {
            drawableRes = R.drawable.rm_hor_four_screens_new;
        } else if (splitModle == 9) {
            drawableRes = R.drawable.rm_hor_nine_screens_new;
        } else if (splitModle == 16) {
            drawableRes = R.drawable.rm_hor_sixty_screens_new;
        }
        // When no icon matched, the old icon stays on screen and only an error is logged.
        if (drawableRes != -1) {
            mIvRmHorFourScreens.setImageResource(drawableRes);
        } else {
            BCLLog.e("RPMHorMenu", "setSplitBtnState_drawableRes == -1");
        }
    }

    /**
     * The white color filter is applied only when enabling; disabling changes the enabled flag but
     * leaves any filter already set.
     */
    public void setSplitBtnBtnEnable(boolean canUse) {
        if (canUse) {
            mIvRmHorFourScreens.setColorFilter(Color.WHITE);
        }
        mIvRmHorFourScreens.setEnabled(canUse);
    }

    /**
     * A non-null para takes precedence and straemType and deviceType are then ignored. Level -1
     * shows auto, 0 shows SD, and a positive level derives the label from the resolution. A level
     * below -1 leaves the text unchanged.
     */
    @Override
    public void setStreamTypeBtnState(int straemType, int deviceType, CGIDefinition.DefinitionPara para) {
        if (para != null) {
            if (para.getLevelId() == -1) {
                mTvRmSaveStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_auto));
            } else if (para.getLevelId() == 0) {
                mTvRmSaveStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd));
            } else if (para.getLevelId() > 0) {
                mTvRmSaveStream.setText(getStreamTypeTitle(para.getVideoWidth(), para.getVideoHeight()));
            }
        } else {
            // Without para, only three pairs set a label: (0, 5) HD, (0, 50) HD fluent, (1, 5) SD;
            // every other pair keeps the previous text.
            if (straemType == 0 && deviceType == 5) {//主码流
                mTvRmSaveStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd));
            } else if (straemType == 0 && deviceType == 50) {//高清流畅
                mTvRmSaveStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent));
            } else if (straemType == 1 && deviceType == 5) {//子码流
                mTvRmSaveStream.setText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd));
            }
        }
    }

    /**
     * Classifies by total pixel count rather than by either side. For example, 2560x1440 is
     * 3,686,400 pixels, above 1920x1080 = 2,073,600 and below 2880x1620 = 4,665,600, so it gets
     * the super-high label. Counts above 3840x2304 go to the 8K label, with or without exceeding
     * 7680x4320.
     */
    public String getStreamTypeTitle(int width, int height) {
        int allPx = width * height;
        if (allPx <= 1920 * 1080) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        } else if (allPx <= 2880 * 1620) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_superhight);
        } else if (allPx <= 3840 * 2304) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_extremely_hight);
        } else if (allPx <= 7680 * 4320) {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
        } else {
            return BCLStringUtils.getString(R.string.rpm_device_remoteplay_8K);
        }
    }

    @Override
    public void setChannelListBtnState(boolean state) {

    }


    // 设置设备操作是否可用的逻辑
    @Override
    public void setBtnEnable(boolean canUse) {
        mIvRmHorizentalModeFit.setEnabled(canUse);
        mIvRmHorizentalFishEyePlatform.setEnabled(canUse);
        mIvRmHorizentalVideoBlock.setEnabled(canUse);
        mIvRmHorSoundOpen.setEnabled(canUse);
        mIvRmHorCatchPicture.setEnabled(canUse);
        mIvRmHorRecord.setEnabled(canUse);
        mIvRmHorTalk.setEnabled(canUse);
        mIvRmHorizentalCloudPlatform.setEnabled(canUse);
        mIvRmHorizentalAudioAlertBtn.setEnabled(canUse);
    }

    /**
     * Same group as setBtnEnable minus the video block and sound buttons, so they stay usable
     * while the others are switched.
     */
    public void setVideoBlockBtnEnable(boolean isCanUse) {
        mIvRmHorizentalModeFit.setEnabled(isCanUse);// 填充模式
        mIvRmHorizentalFishEyePlatform.setEnabled(isCanUse);// 鱼眼
        mIvRmHorCatchPicture.setEnabled(isCanUse);// 截图
        mIvRmHorRecord.setEnabled(isCanUse);// 录像
        mIvRmHorTalk.setEnabled(isCanUse);// 对讲
        mIvRmHorizentalCloudPlatform.setEnabled(isCanUse);// 云台
        mIvRmHorizentalAudioAlertBtn.setEnabled(isCanUse);
    }

    public void isShowPlayBack(boolean isShow) {

    }

    @Override
    public void setRoutesStyleVisibility(boolean show) {

    }

    @Override
    public void setStreamTypeBtnEnable(boolean canUse) {
        mTvRmSaveStream.setEnabled(canUse);
    }

    // 动态设置菜单权重
    public void setMenuWight() {
        // The last child of the menu layout is left out of both the count and the resizing, so its
        // width is never changed here.
        int childCount = llMenu.getChildCount() - 1;
        int childVisCount = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = llMenu.getChildAt(i);
            if (childView != null) {
                if (childView.getVisibility() == VISIBLE) {
                    childVisCount++;
                }
            }
        }
        // Returns before any division when the visible count is unchanged, so repeated visibility
        // calls with the same outcome cost no relayout. This includes a first call with nothing
        // visible, since count starts at 0. Screen size alone never triggers a new pass.
        if (count == childVisCount) {
            return;
        }
        count = childVisCount;
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        // The longer screen side is used whatever the current orientation, so widths are the same
        // whether this runs in portrait or landscape.
        int btnTranslationX = width < height ? height : width;
        // 300 dp of the long side is held back from the buttons. For example, a long side of 2340
        // px at density 3 leaves 2340 - 900 = 1440 px to share.
        int childWidth = btnTranslationX - DensityUtil.dip2px(getContext(), 300.0F);
        // Each visible child gets an equal share: 1440 px across 8 visible children gives 180 px
        // each. Hidden children also get this width, but GONE views take no space in a
        // LinearLayout.
        int itemWidth = childWidth / childVisCount;
        // Horizontal padding centres a 22 dp icon in its slot: (180 - 66) / 2 = 57 px at density
        // 3.
        int paddingus = (itemWidth - DensityUtil.dip2px(getContext(), 22.0F)) / 2;
        for (int i = 0; i < childCount; i++) {
            final View childView = llMenu.getChildAt(i);
            if (childView != null) {
                // Image buttons get the slot width with the centring padding and 10 dp top and
                // bottom padding. Any other child, such as the stream text, gets the slot plus 10
                // dp (210 px in the example) and keeps its own padding.
                if (childView instanceof PressEffectImageView) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    params.width = itemWidth;
                    childView.setPadding(paddingus, DensityUtil.dip2px(getContext(), 10.0F), paddingus, DensityUtil.dip2px(getContext(), 10.0F));
                    childView.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    params.width = itemWidth + DensityUtil.dip2px(getContext(), 10.0F);
                    childView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Callbacks for the menu's buttons; the boolean and int arguments carry the state the menu
     * last received from its setters, not the state after the click.
     */
    public interface RPMHorMenuDelegate {

        void hm_onClickSoundBtn(boolean isOpen);

        void hm_onClickRecordBtn(boolean isRecording);

        void hm_onClickPTZBtn();

        void hm_onClickTalkBtn(boolean isTalking);

        void hm_onClickSplitBtn(int splitState);

        void hm_onClickChanelListBtn();

        void hm_onClickCatchPicBtn();

        /**
         * This class always passes true for isVideoStream.
         */
        void hm_onClickStreamTypeBtn(boolean isVideoStream);

        void hm_onClickToPort();

        void hm_onClickWindowStyle();

        void hm_onClickFishEyeBtn();

        void hm_onClickTurnOff();

        void hm_onClickVideoBlock();

        void hm_onClickAudioAlert();

        void hm_onClickPlayback();

        void hm_onClickAlarm();

    }
}

/*
 * Builds the landscape top menu by inflating its layout into this FrameLayout and forwarding taps
 * on back, rewind, play rate, single step, channel list, fisheye, sound, stream type and split
 * controls to an optional delegate. Two controls carry local state into their callbacks: the sound
 * button flips a stored open flag before reporting it, and the split button reports the split
 * state last given to setSplitBtnState. A sync-play row toggles a switch, and the switch's
 * checked-change listener reports the new state to the delegate. The host otherwise drives icons,
 * titles, visibility and enabled state through the setters.
 */
package com.dradatro.menu.topmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * <pre>
 *     desc   :横屏时顶部菜单，包括后退快退鱼眼停帧等控件
 * </pre>
 */
public class PBMHorTopMenu extends FrameLayout {

    private PBMHorTopMenuDelegate mPBMHorTopMenuDelegate;
    private PressEffectTextView mTvPmHorBackForward;
    private PressEffectTextView mTvPmHorFastForward;
    private PressEffectTextView mTvPmHorSingleFrame;
    private PressEffectImageView mIvPmHorRoutes;
    private PressEffectImageView mIvPmHorOpenSound;
    private PressEffectTextView mTvPmSaveStream;
    private PressEffectImageView mIvPmHorFourScreens;
    /**
     * Starts at 1, the single-screen state, and is replaced by each setSplitBtnState call; the
     * split button reports this value rather than computing a new one.
     */
    private int splitState = 1;
    /**
     * Local sound state: flipped on each sound tap and overwritten by setSoundBtnState, so the
     * next tap flips from whatever the host last set.
     */
    private boolean isOpen;
    private PressEffectImageView mIvPmHorFishEye;
    private RelativeLayout mRlBack;
    private AssSwitchButton syncPlaySwipeView;
    private View syncGroupView;
    private boolean mSyncChecked;


    public PBMHorTopMenu(Context context) {
        super(context);
        initView(context);
    }

    public PBMHorTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PBMHorTopMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PBMHorTopMenuDelegate getPBMHorTopMenuDelegate() {
        return mPBMHorTopMenuDelegate;
    }

    public void setPBMHorTopMenuDelegate(PBMHorTopMenuDelegate mPBMHorTopMenuDelegate) {
        this.mPBMHorTopMenuDelegate = mPBMHorTopMenuDelegate;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pm_hor_top_menu, this);
        mTvPmHorBackForward = findViewById(R.id.tv_pm_hor_back_forward);
        mTvPmHorFastForward = findViewById(R.id.tv_pm_hor_fast_forward);
        mTvPmHorSingleFrame = findViewById(R.id.tv_pm_hor_single_frame);
        mIvPmHorRoutes = findViewById(R.id.iv_pm_hor_routes);
        mIvPmHorOpenSound = findViewById(R.id.iv_pm_hor_open_sound);
        mTvPmSaveStream = findViewById(R.id.tv_pm_save_stream);
        mIvPmHorFourScreens = findViewById(R.id.iv_pm_hor_four_screens);
        mIvPmHorFishEye = findViewById(R.id.iv_pm_hor_fisheye);
        syncGroupView = findViewById(R.id.ll_play_sync);
        // The whole row is clickable, not only the switch; rapid repeat taps are ignored when
        // AppUtils.isContinuousClick reports one.
        View stPlaySync = syncGroupView.findViewById(R.id.st_play_sync);
        stPlaySync.setOnClickListener(view -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            // The lambda reads syncPlaySwipeView at tap time, so assigning that field a few lines
            // below is enough for it to be set before any tap.
            syncPlaySwipeView.toggle(true);
        });
        syncPlaySwipeView = syncGroupView.findViewById(R.id.cb_play_sys);

        // The delegate learns the new sync state only through this checked-change listener,
        // whether the row tap or the switch itself changed it.
        syncPlaySwipeView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPBMHorTopMenuDelegate != null) {
                mPBMHorTopMenuDelegate.syncPlaySwipeStatus(isChecked);
            }
        });
        mRlBack = findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickBack();
                }
            }
        });
        mTvPmHorBackForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickVideoBackBtn();
                }
            }
        });

        mTvPmHorFastForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickPlayRateBtn();
                }
            }
        });

        mTvPmHorSingleFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickStepBtn();
                }
            }
        });

        mIvPmHorRoutes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickChannelListBtn();
                }
            }
        });

        mIvPmHorFishEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickFishEyeBtn();
                }
            }
        });

        mIvPmHorOpenSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before the callback, so the delegate receives the requested
                // new state: a tap while closed reports true.
                isOpen = !isOpen;
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickSoundBtn(isOpen);
                }
            }
        });

        mTvPmSaveStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    mPBMHorTopMenuDelegate.htm_onClickStreamTypeBtn();
                }
            }
        });

        mIvPmHorFourScreens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorTopMenuDelegate != null) {
                    // Sends the stored state, e.g. 4 after setSplitBtnState(4), leaving the
                    // delegate to decide the next layout.
                    mPBMHorTopMenuDelegate.hm_onClickSplitBtn(splitState);
                }
            }
        });
    }

    public void setSyncPlaySwipeVisible(boolean visible) {
        syncGroupView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSyncPlaySwipeStatus(boolean isChecked) {
        mSyncChecked = isChecked;
        syncPlaySwipeView.setChecked(isChecked);
    }

    public void setForwardBtnEnable(boolean enable) {
        mTvPmHorFastForward.setEnabled(enable);
    }

    /**
     * Exposes the view itself so callers can act on it beyond the setters here.
     */
    public PressEffectTextView getPlayRateBtn() {
        return mTvPmHorFastForward;
    }

    /**
     * Null or empty resets the text to "1x" and keeps any compound drawables; a real title such as
     * "2x" first removes all compound drawables, then shows the text alone.
     */
    public void setPlayRateBtnTitle(String title) {
        if (title == null || title.length() == 0) {
            mTvPmHorFastForward.setText("1x");
        } else {
            mTvPmHorFastForward.setCompoundDrawables(null, null, null, null);
            mTvPmHorFastForward.setText(title);
        }
    }

    public void setBackwardBtnEnable(boolean enable) {
        mTvPmHorBackForward.setEnabled(enable);
    }

    public void setStepBtnEnable(boolean enable) {
        mTvPmHorSingleFrame.setEnabled(enable);
    }

    /**
     * Keeps the local flag in step with the icon so the next tap toggles from the host's value,
     * not a stale one.
     */
    public void setSoundBtnState(boolean isOpen) {
        this.isOpen = isOpen;

        mIvPmHorOpenSound.setImageResource(isOpen? R.drawable.pm_hor_open_sound: R.drawable.pm_hor_no_sound);
    }

    public void setStreamTypeBtnState(int streamTypeIndex) {
        // Index 0 picks the high-quality label; every other index, including negatives, picks the
        // save-stream label.
        mTvPmSaveStream.setText(BCLStringUtils.getString(streamTypeIndex == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
    }

    public void setRoutesVisibility(boolean visible) {
        mIvPmHorRoutes.setVisibility(visible? VISIBLE : GONE);
    }

    /**
     * Defaults mode to 1, which for two screens falls through to the side-by-side icon.
     */
    public void setSplitBtnState(int splitState) {
        setSplitBtnState(splitState, 1);
    }

    /**
     * The state is stored even when no icon matches, so a value such as 3 leaves the old icon on
     * screen but is still sent on the next split tap.
     */
    public void setSplitBtnState(int splitState, int mode) {
        this.splitState = splitState;
        int id = -1;
        if (splitState == 1) {
            id = R.drawable.pm_hor_single_screen;
        } else if (splitState == 2) {
            // 两分屏：2 为上下，0 为小窗口，其余为左右
            if (mode == 2) {
                id = R.drawable.pm_two_screen_up_down;
            } else if (mode == 0) {
                id = R.drawable.pm_two_screen_small_window;
            } else {
                id = R.drawable.pm_two_screens;
            }
        } else if (splitState == 4) {
            id = R.drawable.pm_hor_four_screens_new;
        }
        if (id != -1) {
            Drawable drawable = getResources().getDrawable(id, getContext().getTheme());
            // SRC_ATOP paints white only where the drawable already has pixels, keeping its shape
            // while forcing the icon colour to white.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            mIvPmHorFourScreens.setImageDrawable(drawable);
        }
    }

    public void setBackShow(boolean visible) {
        mRlBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFishEyeStyleState(boolean isLinearing) {
        if (isLinearing) {
            mIvPmHorFishEye.setImageResource(R.drawable.pm_hor_fisheyelinearing);
        } else {
            mIvPmHorFishEye.setImageResource(R.drawable.pm_hor_fisheyelinear);
        }
        // Passes the current enabled flag back in, so the image changes while the enabled state
        // stays as it was.
        mIvPmHorFishEye.setEnabled(mIvPmHorFishEye.isEnabled());
    }

    /**
     * Back, routes, stream type and split controls are not affected here and keep their own
     * enabled state.
     */
    public void setAllBtnEnable(boolean enable) {
        mTvPmHorBackForward.setEnabled(enable);
        mTvPmHorFastForward.setEnabled(enable);
        mTvPmHorSingleFrame.setEnabled(enable);
        mIvPmHorOpenSound.setEnabled(enable);
        // When enabling, the sound icon follows the stored open flag; when disabling, it always
        // shows the muted icon without changing that flag, so re-enabling restores the right icon.
        if (enable) {
            if (isOpen) {
                mIvPmHorOpenSound.setImageResource(R.drawable.pm_volum_open);
            } else {
                mIvPmHorOpenSound.setImageResource(R.drawable.pm_volum_muse);
            }
        } else {
            mIvPmHorOpenSound.setImageResource(R.drawable.pm_volum_muse);
        }
        mIvPmHorFishEye.setEnabled(enable);
    }

    /**
     * Returns the label currently shown, i.e. the localized text set by setStreamTypeBtnState, not
     * the stream index.
     */
    public String getStreamBtnText() {
        return mTvPmSaveStream.getText().toString();
    }

    public void setSplitBtnBtnEnable(boolean enable) {
        mIvPmHorFourScreens.setEnabled(enable);
    }

    public void setSplitBtnVisible(boolean enable) {
        mIvPmHorFourScreens.setVisibility(enable? VISIBLE : GONE);
    }

    public void setStreamTypeBtnEnable(boolean enable) {
        mTvPmSaveStream.setEnabled(enable);
    }

    public void setFishEyeVisibility(boolean visible) {
        mIvPmHorFishEye.setVisibility(visible? VISIBLE : GONE);
    }

    /**
     * Host-side callbacks for the menu's controls; each is called only while a delegate is set,
     * with the sound and split callbacks carrying this view's stored state.
     */
    public interface PBMHorTopMenuDelegate {
        void htm_onClickBack();
        void htm_onClickVideoBackBtn();
        void htm_onClickVideoFrontBtn();
        void htm_onClickPlayRateBtn();
        void htm_onClickStepBtn();
        void htm_onClickChannelListBtn();
        void htm_onClickFishEyeBtn();
        void htm_onClickSoundBtn(boolean isOpen);
        void htm_onClickStreamTypeBtn();
        void hm_onClickSplitBtn(int state);
        void syncPlaySwipeStatus(boolean isChecked);
    }

}

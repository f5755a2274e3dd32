/*
 * A vertical toolbar of player controls (sound, stream type, playback rate, full screen and split
 * screen), inflated from pm_ver_menu into this LinearLayout. Each tap is forwarded to one
 * PBMVerMenuDelegate. Sound and full screen flip a local flag first and pass the new value, while
 * split and stream pass the state the menu currently holds. The owner pushes state back in through
 * the set…State methods, which change icons or text without calling the delegate. Stream type is
 * kept as the label text itself and turned back into a code on demand.
 */
package com.dradatro.menu.vermenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

public class PBMVerMenu extends LinearLayout {

    /**
     * 声音按钮
     */
    private ImageView mIvPlay;

    /**
     * 码流按钮
     */
    private TextView mTvStream;

    /**
     * 回放倍速
     */
    private TextView mTvPlayRate;

    /**
     * 全屏按钮
     */
    private ImageView mIvFullScreen;

    /**
     * 分屏按钮
     */
    private PressEffectImageView mIvScreens;

    /**
     * 按钮代理类
     */
    private PBMVerMenuDelegate mPBMVerMenuDelegate;


    /**
     * Toggled on each sound tap and set by setSoundBtnState; it decides the icon whenever the
     * button is enabled.
     */
    boolean playSound = true;
    /**
     * Flips on every full-screen tap; nothing else in this class resets it.
     */
    boolean fullScreen = false;

    /**
     * 选中的码流
     */
    private int selectedStremType;

    private boolean isFullScreen;

    /**
     * Last value passed to setSplitBtnState or setSelectedScreen, handed to the delegate on a
     * split tap.
     */
    private int selectedScreen;

    public TextView getTvStream() {
        return mTvStream;
    }

    public TextView getTvPlayRate() {
        return mTvPlayRate;
    }

    public int getSelectedScreen() {
        return selectedScreen;
    }

    public boolean getPlaySound() {
        return playSound;
    }

    public void setSelectedScreen(int selectedScreen) {
        this.selectedScreen = selectedScreen;
    }

    public ImageView getIvScreens() {
        return mIvScreens;
    }

    public int getSelectedStreanType() {
        // The code is derived from the label. Text equal to the high-quality string gives 0, and
        // anything else, including the save-stream string, gives 1, overwriting any value set
        // through setSelectedStreanType.
        if (mTvStream.getText().equals(BCLStringUtils.getString(R.string.pbm_rm_high_quality))) {
            selectedStremType = 0;
        } else {
            selectedStremType = 1;
        }
        return selectedStremType;
    }

    public void setSelectedStreanType(int selectedStremType) {
        this.selectedStremType = selectedStremType;
    }

    public PBMVerMenu(Context context) {
        super(context);
        initWithFrame(context);
    }

    public PBMVerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithFrame(context);
    }

    public PBMVerMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithFrame(context);
    }

    public void initWithFrame(Context context) {
        // Passing this as root attaches the layout to the menu, so findViewById on view and on
        // this find the same children.
        View view = LayoutInflater.from(context).inflate(R.layout.pm_ver_menu, this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mTvStream = view.findViewById(R.id.tv_stream);
        mTvPlayRate = view.findViewById(R.id.tv_play_rate);
        mIvFullScreen = view.findViewById(R.id.iv_full_screen);
        mIvScreens = view.findViewById(R.id.iv_screens);

        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the call so the delegate gets the new state; the icon is not
                // changed here and follows only setSoundBtnState or setBtnEnable.
                playSound = !playSound;
                if (mPBMVerMenuDelegate != null) {
                    mPBMVerMenuDelegate.vm_onClickSoundBtn(playSound);
                }
            }
        });

        mIvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if (mPBMVerMenuDelegate != null) {
                    mPBMVerMenuDelegate.vm_onClickFullScreenBtn(fullScreen);
                }
                // The same drawable is set on every tap, whatever fullScreen now holds.
                mIvFullScreen.setImageResource(R.drawable.pbm_fullscreen);
            }
        });

        mIvScreens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMVerMenuDelegate != null) {
                    mPBMVerMenuDelegate.vm_onClickSplitBtn(getSelectedScreen());
                }
            }
        });

        mTvStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMVerMenuDelegate != null) {
                    mPBMVerMenuDelegate.vm_onClickStreamTypeBtn(getSelectedStreanType());
                }
            }
        });
        // Every use of mTvPlayRate checks for null, so the play-rate calls do nothing if
        // pm_ver_menu has no tv_play_rate.
        if (mTvPlayRate != null) {
            mTvPlayRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPBMVerMenuDelegate != null) {
                        mPBMVerMenuDelegate.vm_onClickPlayRateBtn();
                    }
                }
            });
        }
    }

    /**
     * 启用按钮
     */
    public void setBtnEnable(boolean state) {
        // Disabling always shows the muted icon without touching playSound. Enabling again
        // restores the icon that playSound last recorded; for example, true gives pm_volum_open.
        if (mIvPlay != null) {
            if (state == true) {
                mIvPlay.setImageResource(playSound ? R.drawable.pm_volum_open : R.drawable.pm_volum_muse);
            } else {
                mIvPlay.setImageResource(R.drawable.pm_volum_muse);
            }
            mIvPlay.setEnabled(state);
        }

    }

    /**
     * 设置分屏按钮状态
     */
    public void setSplitBtnState(int selected) {
        setSplitBtnState(selected, 1);
    }

    /**
     * 设置分屏按钮状态
     *
     * @param selected    选择的分屏
     * @param screenStyle 分屏视图样式
     */
    public void setSplitBtnState(int selected, int screenStyle) {
        // Only 1, 2 and 4 change the icon. For 2, style 2 gives up-down, 0 gives a small window
        // and any other style gives the side-by-side icon. Other values, such as 9, keep the old
        // icon but are still stored below.
        if (selected == 1) {
            mIvScreens.setImageResource(R.drawable.pm_single_screen);
        } else if (selected == 2) {
            if (screenStyle == 2) {
                mIvScreens.setImageResource(R.drawable.pm_two_screen_up_down);
            } else if (screenStyle == 0) {
                mIvScreens.setImageResource(R.drawable.pm_two_screen_small_window);
            } else {
                mIvScreens.setImageResource(R.drawable.pm_two_screens);
            }
        } else if (selected == 4) {
            mIvScreens.setImageResource(R.drawable.pm_hor_four_screens_new);
        }
        selectedScreen = selected;
    }

    public void setAISearchMenuState(boolean aiSearch) {
    }

    /**
     * 分屏按钮启用
     */
    public void setSplitBtnBtnEnable(boolean isEnable) {
        mIvScreens.setEnabled(isEnable);
    }

    /**
     * 分屏按钮显示
     */
    public void setSplitBtnBtnVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the container and its divider both drop out of the
        // layout.
        int visible = isVisible ? VISIBLE : GONE;
        findViewById(R.id.fl_screens).setVisibility(visible);
        findViewById(R.id.v_line_screens).setVisibility(visible);
    }

    /**
     * 码流类型按钮启用
     */
    public void setStreamTypeBtnEnable(boolean isEnable) {
        mTvStream.setEnabled(isEnable);
    }

    /**
     * 回放倍速按钮启用
     */
    public void setPlayRateBtnEnable(boolean isEnable) {
        if (mTvPlayRate != null) {
            mTvPlayRate.setEnabled(isEnable);
        }
    }

    /**
     * 回放倍速按钮标题
     */
    public void setPlayRateBtnTitle(String title) {
        if (mTvPlayRate == null) {
            return;
        }
        if (title == null || title.length() == 0) {
            // A null or empty title falls back to the title for option 0.
            mTvPlayRate.setText(PBMPlayRateOption.menuTitleForOption(0));
        } else {
            mTvPlayRate.setText(title);
        }
    }

    /**
     * 回放倍速按钮高亮
     */
    public void setPlayRateBtnHighlighted(boolean isHighlighted) {
        if (mTvPlayRate != null) {
            mTvPlayRate.setSelected(isHighlighted);
        }
    }

    /**
     * 声音按钮启用
     */
    public void setSoundBtnEnable(boolean isEnable) {
        mIvPlay.setEnabled(isEnable);
    }

    /**
     * 码流类型按钮状态
     */
    public void setStreamTypeBtnState(int selected) {
        // Inverse of getSelectedStreanType: 1 writes the save-stream text, 0 the high-quality
        // text, and any other value leaves the label as it is.
        if (selected == 1) {
            mTvStream.setText(BCLStringUtils.getString(R.string.pbm_rm_save_stream));
        } else if (selected == 0) {
            mTvStream.setText(BCLStringUtils.getString(R.string.pbm_rm_high_quality));
        }
    }

    /**
     * 设置声音按钮状态
     */
    public void setSoundBtnState(boolean flag) {
        // Updates the flag and icon without notifying the delegate, so the next sound tap toggles
        // from this value.
        playSound = flag;
        mIvPlay.setImageResource(playSound ? R.drawable.pm_volum_open : R.drawable.pm_volum_muse);
    }

    public PBMVerMenuDelegate getRPMVerMenuDelegate() {
        return mPBMVerMenuDelegate;
    }

    public void setRPMVerMenuDelegate(PBMVerMenuDelegate mPBMVerMenuDelegate) {
        this.mPBMVerMenuDelegate = mPBMVerMenuDelegate;
    }
}

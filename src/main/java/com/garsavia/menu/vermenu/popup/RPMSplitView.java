/*
 * Shows a popup in which the user picks how many video panes to show (1, 2, 4, 9 or 16) and, for
 * two panes, one of three arrangements, and passes each choice to a delegate. The constructor
 * picks a horizontal or vertical layout. onViewCreated then binds the seven image buttons and
 * their click handlers, so the state and visibility setters depend on it having run first.
 * setScreenBtnState tints the button that matches the current split, the setSupport methods and
 * setLimitSplitChannelSize hide choices that cannot be used, and dismissing the popup by any route
 * is reported back through the delegate.
 */
package com.garsavia.menu.vermenu.popup;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;

import razerdp.basepopup.BasePopupWindow;

public class RPMSplitView extends BasePopupWindow {
    /**
     * Receives every choice made in the popup; it may stay null, in which case clicks do nothing
     * and dismissal only closes the popup.
     */
    RPMSplitDelegate mRPMSplitDelegate;
    private Context mContext;
    /**
     * Chooses the horizontal layout when true, and when false lets a tap on the translucent area
     * close the popup.
     */
    private boolean isHor;

    /**
     * One button per choice, all assigned in onViewCreated; mIvSixtyScreen sends, and is tinted
     * for, a count of 16.
     */
    private ImageView mIvOneScreen;
    private ImageView mIvTwoScreen;
    private ImageView mIvTwoScreenSmallWindow;
    private ImageView mIvTwoScreenUpDown;
    private ImageView mIvFourScreen;
    private ImageView mIvNineScreen;
    private ImageView mIvSixtyScreen;

    private int selected;

    /**
     * Kept so that setLimitSplitChannelSize can reapply the last setSupportOneScreen choice
     * instead of always showing the one-pane button.
     */
    private boolean mSupportOneScreen = true;

    /**
     * Callbacks into the owner. For two panes a click sends the style first, then the saved count,
     * then the split; four, nine and sixteen send only the split.
     */
    public interface RPMSplitDelegate {
        void sw_onClickCloseSplit ();

        void sv_onClickSplitBtn (int screen);

        /**
         * 分别分屏时保存分屏数
         *
         * @param screen
         */
        void sv_onClickSplitSaveScreen (int screen);

        /**
         * @param style 1 left-right, 0 small window, 2 up-down
         */
        void vm_onClickScreenStyleBtn (int style);
    }

    public boolean isHor () {
        return isHor;
    }

    public void setHor (boolean hor) {
        isHor = hor;
    }

    /**
     * isHor is set before setContentView because it selects which layout is loaded.
     */
    public RPMSplitView (Context context, int width, int height, boolean isHor) {
        super (context, width, height);
        this.isHor = isHor;

        mContext = context;
        setContentView (isHor ? R.layout.rm_hor_view_screens : R.layout.rm_view_screens);
    }

    public RPMSplitView (Context context, boolean isHor) {
        super (context);
        this.isHor = isHor;

        mContext = context;

        setContentView (isHor ? R.layout.rm_hor_view_screens : R.layout.rm_view_screens);
    }

    public RPMSplitDelegate getRPMTalkViewDelegate () {
        return mRPMSplitDelegate;
    }

    public void setRPMTalkViewDelegate (RPMSplitDelegate RPMTalkViewDelegate) {
        mRPMSplitDelegate = RPMTalkViewDelegate;
    }

    /**
     * Clears the tint on all seven buttons, then tints at most one with the theme's Style_Color
     * attribute. For example, splitScreen 2 with selectedStyle 0 tints the small-window button,
     * while a count outside 1, 2, 4, 9 and 16, or a two-pane style other than 0, 1 or 2, leaves
     * none tinted. The buttons are null until onViewCreated has run.
     */
    public void setScreenBtnState (int splitScreen, int selectedStyle) {
        mIvOneScreen.clearColorFilter ();
        mIvTwoScreen.clearColorFilter ();
        mIvTwoScreenSmallWindow.clearColorFilter ();
        mIvTwoScreenUpDown.clearColorFilter ();
        mIvFourScreen.clearColorFilter ();
        mIvNineScreen.clearColorFilter ();
        mIvSixtyScreen.clearColorFilter ();


        if (splitScreen == 1) {
            mIvOneScreen.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
        } else if (splitScreen == 2) {
            if (selectedStyle == 1) {
                mIvTwoScreen.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
            } else if (selectedStyle == 0) {
                mIvTwoScreenSmallWindow.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
            } else if (selectedStyle == 2) {
                mIvTwoScreenUpDown.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
            }
        } else if (splitScreen == 4) {
            mIvFourScreen.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
        } else if (splitScreen == 9) {
            mIvNineScreen.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
        } else if (splitScreen == 16) {
            mIvSixtyScreen.setColorFilter (ThemeUtils.getThemeColor (getContext (), R.attr.Style_Color));
        }
    }

    @Override
    public void onViewCreated (View contentView) {
        // A zero colour int is fully transparent, so only the layout's own background shows.
        setBackgroundColor (0);

        // Only the vertical layout has the translucent area wired to close the popup; in the
        // horizontal layout that view is never looked up.
        if (!isHor) {
            contentView.findViewById (R.id.ll_translucent).setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    dismiss ();
                }
            });

        }

        mIvOneScreen = (ImageView) contentView.findViewById (R.id.iv_one_screen);
        mIvTwoScreen = (ImageView) contentView.findViewById (R.id.iv_two_screen);
        mIvTwoScreenSmallWindow = (ImageView) contentView.findViewById (R.id.iv_two_screen_small_window);
        mIvTwoScreenUpDown = (ImageView) contentView.findViewById (R.id.iv_two_screen_up_down);
        mIvFourScreen = (ImageView) contentView.findViewById (R.id.iv_four_screen);
        mIvNineScreen = (ImageView) contentView.findViewById (R.id.iv_nine_screen);
        mIvSixtyScreen = (ImageView) contentView.findViewById (R.id.iv_sixty_screen);

        mIvOneScreen.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    // Choosing one pane sends no style, only the saved count and then the split.
                    mRPMSplitDelegate.sv_onClickSplitSaveScreen (1);
                    mRPMSplitDelegate.sv_onClickSplitBtn (1);
                }
            }
        });

        mIvTwoScreen.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    // The style codes match the delegate's documentation: 1 is left-right here, 0
                    // the small window and 2 up-down.
                    mRPMSplitDelegate.vm_onClickScreenStyleBtn (1);
                    mRPMSplitDelegate.sv_onClickSplitSaveScreen (2);
                    mRPMSplitDelegate.sv_onClickSplitBtn (2);
                }
            }
        });

        mIvTwoScreenSmallWindow.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.vm_onClickScreenStyleBtn (0);
                    mRPMSplitDelegate.sv_onClickSplitSaveScreen (2);
                    mRPMSplitDelegate.sv_onClickSplitBtn (2);
                }
            }
        });

        mIvTwoScreenUpDown.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.vm_onClickScreenStyleBtn (2);
                    mRPMSplitDelegate.sv_onClickSplitSaveScreen (2);
                    mRPMSplitDelegate.sv_onClickSplitBtn (2);
                }
            }
        });

        // Four, nine and sixteen panes call only sv_onClickSplitBtn, with no
        // sv_onClickSplitSaveScreen call and no style.
        mIvFourScreen.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn (4);
                }
            }
        });

        mIvNineScreen.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn (9);
                }
            }
        });

        mIvSixtyScreen.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn (16);
                }
            }
        });

    }

    public void setSupportSmallWindow (boolean supportSmallWindow) {
        // The small-window choice needs both the flag and an API level above M, so on API 23 or
        // lower it stays hidden even when supported.
        if (supportSmallWindow && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            mIvTwoScreenSmallWindow.setVisibility (View.VISIBLE);
        } else {
            mIvTwoScreenSmallWindow.setVisibility (View.GONE);
        }
    }

    public void setSupportScreenUpDown (boolean supportScreenUpDown) {
        if (supportScreenUpDown) {
            mIvTwoScreenUpDown.setVisibility (View.VISIBLE);
        } else {
            mIvTwoScreenUpDown.setVisibility (View.GONE);
        }
    }

    public void setSupportLeftRight (boolean supportLeftRight) {
        if (supportLeftRight) {
            mIvTwoScreen.setVisibility (View.VISIBLE);
        } else {
            mIvTwoScreen.setVisibility (View.GONE);
        }
    }


    public void setSupportOneScreen (boolean mSupportOneScreen) {
        // The flag is stored as well as applied now, so a later setLimitSplitChannelSize keeps it.
        this.mSupportOneScreen = mSupportOneScreen;
        if (mSupportOneScreen) {
            mIvOneScreen.setVisibility (View.VISIBLE);
        } else {
            mIvOneScreen.setVisibility (View.GONE);
        }
    }

    @Override
    public void onDismiss () {
        // Runs on every dismissal, including the translucent-area tap and any dismiss called by
        // the owner, so the delegate hears of each close.
        super.onDismiss ();

        if (mRPMSplitDelegate != null) {
            mRPMSplitDelegate.sw_onClickCloseSplit ();
        }
    }

    /**
     * 限制分屏数
     *
     * @param limitSplitChannelSize
     */
    public void setLimitSplitChannelSize (int limitSplitChannelSize) {
        // Maps the channel limit to the counts on offer. A limit of 1 shows nothing beyond one
        // pane, 2 adds the three two-pane styles, 3 to 4 adds four, and 5 to 9 adds nine. Anything
        // else, including 0, negative values and values above 9, shows everything. For example, 6
        // shows two, four and nine but hides sixteen.
        boolean canSupportDouble;
        boolean canSupportSmallWindow;
        boolean canSupportScreenUpDown;

        boolean canSupportFour;
        boolean canSupportNine;
        boolean canSupportSixty;

        if (limitSplitChannelSize == 1) {
            canSupportDouble = false;
            canSupportSmallWindow = false;
            canSupportScreenUpDown = false;
            canSupportFour = false;
            canSupportNine = false;
            canSupportSixty = false;
        } else if (limitSplitChannelSize == 2) {
            canSupportDouble = true;
            canSupportSmallWindow = true;
            canSupportScreenUpDown = true;
            canSupportFour = false;
            canSupportNine = false;
            canSupportSixty = false;
        } else if (limitSplitChannelSize > 2 && limitSplitChannelSize <= 4) {
            canSupportDouble = true;
            canSupportSmallWindow = true;
            canSupportScreenUpDown = true;
            canSupportFour = true;
            canSupportNine = false;
            canSupportSixty = false;
        } else if (limitSplitChannelSize > 4 && limitSplitChannelSize <= 9) {
            canSupportDouble = true;
            canSupportSmallWindow = true;
            canSupportScreenUpDown = true;
            canSupportFour = true;
            canSupportNine = true;
            canSupportSixty = false;
        } else {
            canSupportDouble = true;
            canSupportSmallWindow = true;
            canSupportScreenUpDown = true;
            canSupportFour = true;
            canSupportNine = true;
            canSupportSixty = true;
        }

        // These calls replace any visibility set earlier by the setSupport methods, so whichever
        // is called last wins. Here the small-window button is shown without the API-level check
        // that setSupportSmallWindow applies, and the one-pane button follows the stored
        // mSupportOneScreen rather than the limit.
        mIvOneScreen.setVisibility (mSupportOneScreen ? View.VISIBLE : View.GONE);
        mIvTwoScreen.setVisibility (canSupportDouble ? View.VISIBLE : View.GONE);
        mIvTwoScreenSmallWindow.setVisibility (canSupportSmallWindow ? View.VISIBLE : View.GONE);
        mIvTwoScreenUpDown.setVisibility (canSupportScreenUpDown ? View.VISIBLE : View.GONE);
        mIvFourScreen.setVisibility (canSupportFour ? View.VISIBLE : View.GONE);
        mIvNineScreen.setVisibility (canSupportNine ? View.VISIBLE : View.GONE);
        mIvSixtyScreen.setVisibility (canSupportSixty ? View.VISIBLE : View.GONE);
    }
}

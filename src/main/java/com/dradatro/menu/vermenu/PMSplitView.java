/*
 * A popup offering 1, 4, 9 or 16 split-screen layouts, where each button reports its count to a
 * PMSplitDelegate. The constructor chooses a horizontal or vertical layout from isHor.
 * onViewCreated binds the four image buttons and, in vertical mode, makes a tap on the translucent
 * area dismiss the popup. setScreenBtnState marks the current layout by tinting one button with
 * the theme color, so it relies on the buttons already being bound.
 */
package com.dradatro.menu.vermenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dradatro.R;

import razerdp.basepopup.BasePopupWindow;

public class PMSplitView extends BasePopupWindow {

    /**
     * Read in the constructor to pick the layout, so calling setHor afterwards does not swap the
     * layout already set.
     */
    private boolean isHor;

    /**
     * 1/4/9/16分屏按钮
     */
    private ImageView mIvOneScreen, mIvFourScreen, mIvNineScreen, mIvSixtyScreen;

    /**
     * 分屏按钮代理类
     */
    PMSplitDelegate mPMSplitDelegate;

    /**
     * 默认选择的分屏编号
     */
    private int selected;
    private Context mContext;

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public PMSplitDelegate getmPMSplitDelegate() {
        return mPMSplitDelegate;
    }

    public void setmPMSplitDelegate(PMSplitDelegate mPMSplitDelegate) {
        this.mPMSplitDelegate = mPMSplitDelegate;
    }

    public PMSplitView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        this.mContext = context;
        setContentView(isHor ? R.layout.pm_hor_view_screens : R.layout.pm_view_screens);
    }

    public PMSplitView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        this.mContext = context;
        setContentView(isHor ? R.layout.pm_hor_view_screens : R.layout.pm_view_screens);
    }

    /**
     * 设置分屏按钮状态
     */
    public void setScreenBtnState(int selected) {

        // All four filters are cleared first so that only one button carries the tint; a value
        // other than 1, 4, 9 or 16 leaves every button plain.
        mIvOneScreen.clearColorFilter();
        mIvFourScreen.clearColorFilter();
        mIvNineScreen.clearColorFilter();
        mIvSixtyScreen.clearColorFilter();
        if (selected == 1) {
            // The tint is read from the theme's Style_Color attribute on each call, so it follows
            // the current theme.
            mIvOneScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else if (selected == 4) {
            mIvFourScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else if (selected == 9) {
            mIvNineScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else if (selected == 16) {
            mIvSixtyScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }

    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);

        // Only the vertical layout gets a dismiss handler on ll_translucent; in the horizontal
        // layout no tap here dismisses the popup.
        if (!isHor) {
            contentView.findViewById(R.id.ll_translucent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        mIvOneScreen = contentView.findViewById(R.id.iv_one_screen);
        mIvFourScreen = contentView.findViewById(R.id.iv_four_screen);
        mIvNineScreen = contentView.findViewById(R.id.iv_nine_screen);
        mIvSixtyScreen = contentView.findViewById(R.id.iv_sixty_screen);

        mIvOneScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPMSplitDelegate != null) {
                    // The delegate receives the screen count itself, the same values
                    // setScreenBtnState checks.
                    mPMSplitDelegate.sv_onClickSplitBtn(1);
                }
            }
        });

        mIvFourScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPMSplitDelegate != null) {
                    mPMSplitDelegate.sv_onClickSplitBtn(4);
                }
            }
        });

        mIvNineScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPMSplitDelegate != null) {
                    mPMSplitDelegate.sv_onClickSplitBtn(9);
                }
            }
        });

        mIvSixtyScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPMSplitDelegate != null) {
                    mPMSplitDelegate.sv_onClickSplitBtn(16);
                }
            }
        });


    }

    public interface PMSplitDelegate {
        void sv_onClickSplitBtn(int selected);

    }

}

/*
 * A popup that offers two stream choices, a save stream and a high-quality stream, and reports the
 * tap to a delegate as 1 or 0. The constructor picks a horizontal or vertical layout from isHor,
 * and onViewCreated binds the two labels and their listeners. setColorText greys both labels and
 * then tints the one whose text matches, so it needs the views bound first. In the vertical layout
 * a tap anywhere on the content dismisses the popup, while the horizontal layout has no such
 * handler.
 */
package com.dradatro.menu.vermenu;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import razerdp.basepopup.BasePopupWindow;

public class PBMStreamTypeView extends BasePopupWindow {

    /**
     * Read in the constructor to pick the layout, so calling setHor afterwards does not swap the
     * layout already set.
     */
    private boolean isHor;
    /**
     * 普通流
     */
    private TextView mTvSaveStream;
    /**
     * 高清流
     */
    private TextView mTvHighQuality;
    /**
     * 按钮代理类
     */
    private RPMStreamTypeDelegate mRPMStreamTypeDelegate;

    public RPMStreamTypeDelegate getRPMStreamTypeDelegate() {
        return mRPMStreamTypeDelegate;
    }

    public void setRPMStreamTypeDelegate(RPMStreamTypeDelegate mRPMStreamTypeDelegate) {
        this.mRPMStreamTypeDelegate = mRPMStreamTypeDelegate;
    }

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public PBMStreamTypeView(Context context) {
        super(context);
        // isHor still holds its default false here, so this constructor always uses the vertical
        // layout.
        setContentView(isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);
    }

    public PBMStreamTypeView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        setContentView(isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);
    }

    public PBMStreamTypeView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(isHor ? R.layout.rm_hor_view_stream : R.layout.rm_view_stream);
    }

    /**
     * Both labels are reset to gray first, so only a label whose text equals msg ends up in the
     * theme color; with no match both stay gray.
     */
    public void setColorText(String msg) {
        mTvSaveStream.setTextColor(ColorUtils.getColor(R.color.pbm_common_text_gray));
        mTvHighQuality.setTextColor(ColorUtils.getColor(R.color.pbm_common_text_gray));
        if (mTvSaveStream.getText().equals(msg)) {
            mTvSaveStream.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
        if (mTvHighQuality.getText().equals(msg)) {
            mTvHighQuality.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
    }

    @Override
    protected Animator onCreateShowAnimator() {
        // Returning null gives the popup no custom show animation.
        return null;
    }

    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }

        if (!isHor) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setBlurBackgroundEnable(false);
        setBackgroundColor(Color.TRANSPARENT);
        // The labels are bound here, so setColorText only works once this has run.
        mTvSaveStream = contentView.findViewById(R.id.tv_save_stream);
        mTvHighQuality = contentView.findViewById(R.id.tv_high_quality);
        mTvSaveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMStreamTypeDelegate != null) {
                    // 1 is the save-stream code, the same value PBMVerMenu.getSelectedStreanType
                    // returns for any label that is not the high-quality text.
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(1);
                }
            }
        });
        mTvHighQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMStreamTypeDelegate != null) {
                    mRPMStreamTypeDelegate.st_onClickStreamTypeBtn(0);
                }
            }
        });

    }

    public interface RPMStreamTypeDelegate {
        void st_onClickStreamTypeBtn(int streamType);

    }

}

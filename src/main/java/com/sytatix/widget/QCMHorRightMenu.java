/*
 * Right-side bar holding a single pan-tilt-zoom button, inflated from a layout; a click is
 * forwarded to hm_onClickPTZBtn on the delegate, if one is set.
 */
package com.sytatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytatix.R;

public class QCMHorRightMenu extends FrameLayout {

    private ImageView mIvHorizentalCloudPlatform;

    public QCMHorRightMenu(Context context) {
        super(context);
        initView(context);
    }

    public QCMHorRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QCMHorRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qcm_view_hor_right_menu, this);
        mIvHorizentalCloudPlatform = findViewById(R.id.iv_horizental_cloud_platform);

        // mDelegate is read on each click, so setting or replacing the delegate after inflation
        // takes effect at once; with no delegate, the click is ignored.
        mIvHorizentalCloudPlatform.setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.hm_onClickPTZBtn();
            }
        });
    }


    QCMHorRightMenuDelegate mDelegate;

    public void setHorRightMenuDelegate(QCMHorRightMenuDelegate delegate) {
        this.mDelegate = delegate;
    }

    public interface QCMHorRightMenuDelegate {
        /**
         * 点击云台按钮
         */
        void hm_onClickPTZBtn();
    }


}

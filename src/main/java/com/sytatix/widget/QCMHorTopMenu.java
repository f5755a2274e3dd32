/*
 * Top bar showing a device-call title and a call-time text, inflated from a layout; callers push
 * text through the two setters, which write it straight into the TextViews.
 */
package com.sytatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytatix.R;

public class QCMHorTopMenu extends FrameLayout {

    private TextView tvTitle;
    private TextView tvState;

    public QCMHorTopMenu(Context context) {
        super(context);
        initView(context);
    }

    public QCMHorTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QCMHorTopMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qcm_view_hor_top_menu, this);
        tvTitle = findViewById(R.id.text_title);
        tvState = findViewById(R.id.tv_start);
    }

    /**
     * 设置标题
     */
    public void setDeviceCallTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置通话时间
     */
    public void setDeviceCallTime(String time) {
        // The time goes into the view with id tv_start, held as tvState; the string is shown as
        // given, with no formatting here.
        tvState.setText(time);
    }

}

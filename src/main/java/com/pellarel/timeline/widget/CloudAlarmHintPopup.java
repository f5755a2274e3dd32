package com.pellarel.timeline.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranonix.bclstring.BCLStringUtils;
import com.pellarel.R;

/**
 * The hint shown under the question mark of the cloud time line: cloud storage keeps alarm
 * recordings only, so the alarms of the device must be on. Its "check" link calls the listener
 * (the page opens the alarm settings) and closes the hint. A tap outside closes it too. In
 * landscape (isHor) it uses the landscape layout.
 */
public class CloudAlarmHintPopup extends PopupWindow {

    public interface OnCheckClickListener {
        void onCheckClick();
    }

    private OnCheckClickListener onCheckClickListener;

    public CloudAlarmHintPopup(Context context, boolean isHor) {
        super(LayoutInflater.from(context).inflate(isHor ? R.layout.cw_hor_cloud_alarm_hint_popup : R.layout.cw_cloud_alarm_hint_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        TextView tvHint = content.findViewById(R.id.tv_cloud_alarm_hint);
        tvHint.setText(BCLStringUtils.getString(R.string.cw_cloud_alarm_hint));
        TextView tvCheck = content.findViewById(R.id.tv_cloud_alarm_check);
        tvCheck.setText(BCLStringUtils.getString(R.string.cw_cloud_alarm_check));
        tvCheck.setOnClickListener(v -> {
            dismiss();
            if (onCheckClickListener != null) {
                onCheckClickListener.onCheckClick();
            }
        });
    }

    public void setOnCheckClickListener(OnCheckClickListener listener) {
        this.onCheckClickListener = listener;
    }
}

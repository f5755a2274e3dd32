/*
 * Compound seek bar view that inflates the am_alarm_ver_seek_bar layout into itself and keeps
 * references to the seek bar, the time row and its start and end labels. All three constructors
 * share initView, so the children exist however the view is created. Callers wire listeners and
 * text through the getters rather than through this class. If the context is null, nothing is
 * inflated and the fields stay null, so the getters return null and setAlarmVideoTimeVisibility
 * would throw.
 */
package com.ixmedex.alarmtab.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixmedex.R;
import com.dranonix.bclloglibrary.core.BCLLog;

public class AMSeekBarMenu extends FrameLayout {
    private SeekBar seekBar;
    private LinearLayoutCompat llAlarmVideoTime;
    private TextView startTime;
    private TextView endTime;

    public AMSeekBarMenu(Context context) {
        super(context);
        initView(context);
    }

    public AMSeekBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AMSeekBarMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below search the new children.
        LayoutInflater.from(context).inflate(R.layout.am_alarm_ver_seek_bar, this);
        seekBar = findViewById(R.id.seekBar_alarm_remote);
        llAlarmVideoTime = findViewById(R.id.ll_alarm_video_time);
        startTime = findViewById(R.id.text_alarm_video_start_time);
        endTime = findViewById(R.id.text_alarm_video_end_time);

    }

    /**
     * Shows or hides only the start/end time row; the seek bar itself stays visible.
     */
    public void setAlarmVideoTimeVisibility(int visibility) {
        llAlarmVideoTime.setVisibility(visibility);
    }

    public SeekBar getSeekBarView() {
        return seekBar;
    }

    public TextView getStartTimeView() {
        return startTime;
    }

    public TextView getEndTimeView() {
        return endTime;
    }
}

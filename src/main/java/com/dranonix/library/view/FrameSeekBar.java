/*
 * Lets the user pick a jank threshold in frames, from 0 up to
 * FrameMonitorManager.SCREEN_REFRESH_RATE. It starts at the manager's current threshold. Each move
 * writes the new value back to the manager and refreshes a label that shows both the frame count
 * and the millisecond value.
 */
package com.dranonix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranonix.library.FrameMonitorLog;
import com.dranonix.library.FrameMonitorManager;
import com.dranonix.library.R;

public class FrameSeekBar extends LinearLayout {
    SeekBar seekBar;
    TextView tvThreshold;

    TextView tvMax;

    public FrameSeekBar(Context context) {
        this(context, null);
    }

    public FrameSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.frame_seekbar_view, null);

        tvThreshold = view.findViewById(R.id.tv_threshod);
        TextView tvScreenRate = view.findViewById(R.id.tv_screen_rate_num);
        tvMax = view.findViewById(R.id.tv_end);

        int threshold = FrameMonitorManager.getInstance().getThreshold();
        setThreshold(threshold);

        tvScreenRate.setText(String.valueOf(FrameMonitorManager.SCREEN_REFRESH_RATE));

        seekBar = (SeekBar) view.findViewById(R.id.sb_caton);
        // The listener is attached only after this initial progress is set, so loading the
        // starting value does not write it back to the manager.
        seekBar.setProgress(threshold);

        setMaxThresholdFrame(FrameMonitorManager.SCREEN_REFRESH_RATE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The manager is updated before the label, because the label's millisecond part is
                // read from FrameMonitorLog.threshold and not computed here.
                FrameMonitorManager.getInstance().setThreshold(progress);
                setThreshold(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setThreshold(int threshold) {
        // The view is called before seekBar exists (from the constructor), so each field is
        // null-checked.
        if (tvThreshold != null)
            tvThreshold.setText(threshold + "f = " + Math.round(FrameMonitorLog.threshold) + "ms");
    }

    public void setMaxThresholdFrame(int frame) {
        if (seekBar != null)
            seekBar.setMax(frame);
        if (tvMax != null)
            tvMax.setText(String.format("%df", frame));
    }
}

/*
 * Wraps a SeekBar in a FrameLayout. Each constructor inflates pm_ver_seek_bar into this view and
 * keeps the bar with id sb_playback_progress, which callers reach through getSeekBarView.
 */
package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;

public class PBMSeekBarMenu extends FrameLayout {

    private SeekBar seekBar;

    public PBMSeekBarMenu(Context context) {
        super(context);
        initView(context);
    }

    public PBMSeekBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PBMSeekBarMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With a null context it logs and returns before inflating. seekBar then stays null, and
        // getSeekBarView returns null.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Passing this as the root attaches the inflated layout as a child of this FrameLayout, so
        // findViewById below can find the bar.
        LayoutInflater.from(context).inflate(R.layout.pm_ver_seek_bar, this);

        seekBar = (SeekBar) findViewById(R.id.sb_playback_progress);
    }

    public SeekBar getSeekBarView() {
        return seekBar;
    }
}

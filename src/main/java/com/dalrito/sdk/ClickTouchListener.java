/*
 * Turns a tap on a view into a click report: the down event is copied and held until the matching
 * up event, then both go to the owner's privacy click listener, and after that the owner's ad
 * controller is told of a splash click.
 */
package com.dalrito.sdk;

import android.view.MotionEvent;
import android.view.View;

public class ClickTouchListener implements View.OnTouchListener {
    public MotionEvent downEvent;
    public final SplashController owner;

    public ClickTouchListener(SplashController owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // With no privacy click object the touch is not consumed, so other handlers still get it.
        if (this.owner.privacyClick == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // obtain makes a copy, because the event passed in may be reused once dispatch
            // returns.
            this.downEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.downEvent == null) {
                // If no down was seen, the up event stands for both ends.
                this.downEvent = event;
            }
            // Each call has its own try, so a failing listener still lets onSplashClick run.
            try {
                this.owner.privacyClick.getClickListener().onClick(this.downEvent, event);
            } catch (Throwable e) {
                Logger.error("splash privacy click macro set ", e);
            }
            try {
                this.owner.adController.onSplashClick();
            } catch (Throwable t) {
                Logger.error(t);
                ErrorReporter.report(t);
            }
        }
        return true;
    }
}

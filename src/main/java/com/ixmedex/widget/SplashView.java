/*
 * Plain white view that fades from fully opaque to fully transparent over one second, then reports
 * to its delegate with the index passed to showAnimation. The end callback calls the delegate
 * directly, so setDelegate has to come before showAnimation.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixmedex.R;

public class SplashView extends View {
    /**
     * Fade duration in milliseconds.
     */
    private static final int ANINATIONTIME = 1000;

    private Context context;
    private MdlgSplashViewDelegate delegate;
    /**
     * Stored only to be handed back unchanged when the fade ends, so the caller can tell which
     * request finished.
     */
    private int index;

    public SplashView(Context context) {
        super(context);
        this.context = context;

    }

    public SplashView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.colorWhite));
    }

    public void showAnimation(int index){
        this.index = index;
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ANINATIONTIME);
        // Keeps the view at alpha 0 after the fade, instead of snapping back to opaque white.
        animation.setFillAfter(true);
        this.startAnimation(animation);
    }

    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // Resource id 0 clears any background.
        this.setBackgroundResource(0);
        delegate.onSetAnimationEnd(index);
    }

    public interface MdlgSplashViewDelegate{
        void onSetAnimationEnd(int index);
    }
}

/*
 * Splash view that paints itself white and, when asked, fades out over one second, then reports
 * back to its delegate. The index given to showAnimation is stored and returned to the delegate in
 * onAnimationEnd, so setDelegate must be called before the fade finishes.
 */
package com.mobile.rnapimodule.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.rnapimodule.R;

/**
 * 启动页面动画
 */

public class SplashView extends View {

    private static final int ANINATIONTIME = 1000;
    private Context context;
    private MdlgSplashViewDelegate delegate;
    private int index;

    public SplashView(Context context) {
        super(context);
        this.context = context;
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * 显示动画
     *
     * @param index
     */
    public void showAnimation(int index) {
        this.index = index;
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ANINATIONTIME);
        // Keeps the view fully transparent after the fade ends instead of letting it snap back to
        // opaque.
        alphaAnimation.setFillAfter(true);
        startAnimation(alphaAnimation);
    }

    /**
     * 设置代理
     *
     * @param delegate
     */
    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        setBackgroundResource(0);
        // The delegate is called without a null check, so it must be set before the animation
        // ends.
        delegate.onSetAnimationEnd(index);
    }


    public interface MdlgSplashViewDelegate {
        void onSetAnimationEnd(int index);
    }
}

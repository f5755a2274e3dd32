/*
 * A plain white view that fades from opaque to transparent over one second and, when the fade
 * ends, reports the index given to showAnimation to its delegate.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.garsavia.R;

public class SplashView extends View {

    private Context context;

    private static final int ANINATIONTIME = 1000;
    private int index;


    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SplashView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.white));
    }

    /**
     * 处理动画
     */
    public void showAnimation(int index) {
        // The index is stored so onAnimationEnd can report it back.
        this.index = index;
        //创建动画对象，从1-0渐变
        Animation anima = new AlphaAnimation(1, 0);
        //设置动画时间
        anima.setDuration(ANINATIONTIME);
        //停留在动画结束时的状态
        anima.setFillAfter(true);
        //开始动画
        startAnimation(anima);
    }

    /**
     * 动画完成回调
     */
    public interface SplashViewDelegate {
        void onSetAnimationEnd(int index);
    }

    private SplashViewDelegate delegate;

    public void setDelegate(SplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        //移除背景
        setBackgroundResource(0);
        // setDelegate must be called before the fade ends, because the delegate is used here with
        // no null check.
        delegate.onSetAnimationEnd(index);
    }

}

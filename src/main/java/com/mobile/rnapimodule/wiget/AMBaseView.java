/*
 * Base LinearLayout for composite views: the constructor runs three abstract hooks in a fixed
 * order (inflate the layout, set up the views, attach listeners). Clicks that reach onClick are
 * passed straight to onClickListener.
 */
package com.mobile.rnapimodule.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * View基类
 */

public abstract class AMBaseView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected View view;
    protected Object delegate;

    public AMBaseView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // These hooks run inside the superclass constructor, before any subclass field
        // initializers, and the layout must exist before views are looked up and listeners are
        // attached.
        setInflate();
        initViews();
        addListener();
    }

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    /**
     * 加载布局文件
     */
    protected abstract void setInflate();

    /**
     * 初始化view
     */
    protected abstract void initViews();

    /**
     * 点击事件监听
     *
     * @param v
     */
    protected abstract void onClickListener(View v);

    /**
     * 添加监听器或代理
     */
    protected abstract void addListener();

    /**
     * 初始化数据
     */
    public abstract void initData(Object... list);

    /**
     * 设置代理
     *
     * @param delegate
     */
    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

}

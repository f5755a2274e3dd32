/*
 * Abstract LinearLayout base that fixes the setup order for its subclasses and routes every click
 * it listens to into onClickListener. The delegate is an untyped object that subclasses cast to
 * their own callback interface.
 */
package com.zenbeto.notify.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * BaseView
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected View view;
    protected Object delegate;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These hooks run inside this constructor, before subclass field initializers, so subclass
        // fields set here must not have initializers or they would be overwritten afterwards.
        setInflate();
        initViews();
        addListener();
    }

    protected abstract void setInflate();

    protected abstract void initViews();

    protected abstract void addListener();

    protected abstract void onClickListener(View v);

    public abstract void initData(Object... params);

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }
}

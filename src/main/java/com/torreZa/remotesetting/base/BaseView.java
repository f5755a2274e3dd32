/*
 * Gives custom LinearLayout views a fixed setup order of inflate, find children, then wire
 * listeners, and forwards every click this view handles to the subclass's onClickListener.
 */
package com.torreZa.remotesetting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout implements View.OnClickListener{
    protected Context context;
    protected View view;
    protected Object delegate;
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These run inside the superclass constructor, before subclass field initializers run;
        // inflating comes first so initViews can find the child views.
        setInflate();
        initViews();
        addListener();
    }

    protected abstract void setInflate();

    protected abstract void initViews();

    protected abstract void addListener();

    protected abstract void onClickListener(View view);

    public abstract void initData(Object... object);

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    public void setDelegate(Object obj){
        this.delegate = obj;
    }
}

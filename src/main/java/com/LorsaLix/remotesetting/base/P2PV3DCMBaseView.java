/*
 * Gives custom panels a shared setup: the constructor calls setInflate, initViews and addListener
 * in that order, and every click goes to onClickListener. Subclass fields with explicit
 * initializers are assigned after this constructor returns, so a value a hook stores in such a
 * field is overwritten.
 */
package com.LorsaLix.remotesetting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class P2PV3DCMBaseView extends LinearLayout implements View.OnClickListener
{
    protected Context context;
    protected View view;
    /**
     * Typed as Object, so subclasses check its interface with instanceof before calling it.
     */
    protected Object delegate;
	
    public P2PV3DCMBaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Inflation must come first so initViews can find children, and views must exist before
        // addListener attaches listeners.
        setInflate();
        initViews();
        addListener();
    }


    @Override
    public void onClick(View v) {
        // Every view registered with this listener ends up in the subclass's onClickListener.
        onClickListener(v);
    }

    public abstract void initData(Object... params);

    protected abstract void onClickListener(View v);
    protected abstract void initViews();
    protected abstract void setInflate();
    protected abstract void addListener();

    /**
     * @Description 设置代理
     */
    public void setDelegate(Object delegate)
    {
        this.delegate = delegate;
    }


}

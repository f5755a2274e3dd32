/*
 * Base LinearLayout for custom views: its constructor runs setInflate, initViews and addListener
 * in that order, and onClick forwards every click to onClickListener; delegate holds whatever
 * object the owner passes in.
 */
package com.zalrevio.smartadd.newsmart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * <p>
 * 基类 View
 * </p>
 * 
 *
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {

	protected View view;
	protected Context context;
	protected Object delegate;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// These overrides run while the superclass constructor is still executing, before any
		// subclass field initializers, so they cannot rely on values those initializers set.
		setInflate();
		initViews();
		addListener();
	}

	@Override
	public void onClick(View v) {
		onClickListener(v);
	}

	public void setDelegate(Object object) {
		this.delegate = object;
	}

	protected abstract void onClickListener(View view);

	protected abstract void setInflate();

	protected abstract void initViews();

	protected abstract void addListener();

	public abstract void initData(Object... params);
}

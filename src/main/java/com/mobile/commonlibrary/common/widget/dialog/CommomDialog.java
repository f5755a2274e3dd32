/*
 * A confirm/cancel dialog that keeps its title, sub-title, button texts and content in fields and
 * copies them into views once onCreate() inflates the layout and initView() looks the views up.
 * Setters write the field and, if the view already exists, the view as well, so they work before
 * or after the first show(). The size, bold and visibility methods touch only the view and do
 * nothing before onCreate(). A click on either button first dismisses the dialog, then calls the
 * matching listener with this dialog.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.commonlibrary.R;

/**
 * Dialog with a title, an optional sub-title and confirm/cancel buttons. Its views are bound only
 * in onCreate(); texts set before the first show() are applied then.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	/**
	 * content can only be given through a constructor, since no setter exists, so it is shown only
	 * when set before onCreate().
	 */
	private String content;
	private String title;
	private String titleInfo;
	private String positiveName;
	private String negativeName;
	private TextView contentTxt;
	private TextView titleTxt;
	private TextView submitTxt;
	private TextView cancelTxt;
	private TextView titleInfoTxt;
	private EditText updateEdit;
	/**
	 * Called for the confirm button (dialog_ok); leftClickListener is called for the cancel
	 * button.
	 */
	private OnCloseListener listener;
	private OnLeftClickListener leftClickListener;

	public CommomDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CommomDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	public CommomDialog(Context context, int themeResId, String title, OnCloseListener listener) {
		super(context, themeResId);
		this.mContext = context;
		this.title = title;
		this.listener = listener;
	}

	protected CommomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public CommomDialog(Context context, int themeResId, String content) {
		super(context, themeResId);
		mContext = context;
		this.content = content;
	}

	/**
	 * titleTxt is null until onCreate() runs; a title set before the first show() is applied there.
	 */
	public CommomDialog setTitle(String title){
		this.title =title;
		if(titleTxt!=null){
			titleTxt.setText(title);
		}
		return this;
	}
	
	public CommomDialog setOnLeftClickListener(OnLeftClickListener Listener){
		leftClickListener =Listener;
		return this;
	}
	
	public CommomDialog setTitleInfo(String titleInfo){
		this.titleInfo =titleInfo;
		if(titleInfoTxt!=null){
			titleInfoTxt.setText(titleInfo);
		}
		return this;
	}
	
	
	/**
	 * Like setTitleSize and setTitleThickening, this returns silently when called before
	 * onCreate(), so the change is dropped rather than deferred; call it after show().
	 */
	public void isShowTitleInfo(boolean isShowTitleInfo){
		if(titleInfoTxt==null){
			return;
		}
		if(isShowTitleInfo){
			titleInfoTxt.setVisibility(View.VISIBLE);
		}else{
			titleInfoTxt.setVisibility(View.GONE);
		}
	}
	
	public void setTitleSize(int titleSize){
		if(titleTxt==null){
			return;
		}
		titleTxt.setTextSize(titleSize);
	}
	
	public void setTitleThickening(){
		if(titleTxt==null){
			return;
		}
		titleTxt.getPaint().setFakeBoldText(true);
	}
	
	/**
	 * Same effect as setTitle, but without returning the dialog for chaining.
	 */
	public void updateTitle(String title){
		this.title =title;
		if(titleTxt!=null){
			titleTxt.setText(title);
		}
	}

	public CommomDialog setListener(OnCloseListener listener) {
		this.listener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ass_alert);
		// Only outside touches are blocked; the back key can still cancel, because setCancelable
		// is not changed here.
		setCanceledOnTouchOutside(false);
		initView();
	}

	public CommomDialog setPositiveName(String positiveName) {
		this.positiveName = positiveName;
		if(submitTxt!=null){
			submitTxt.setText(positiveName);
		}
		return this;
	}

	public CommomDialog setNegativeName(String negativeName) {
		this.negativeName = negativeName;
		if(cancelTxt!=null){
			cancelTxt.setText(negativeName);
		}
		return this;
	}

	/**
	 * 初始化界面的确定和取消监听
	 */
	private void initView() {
		titleTxt = (TextView) findViewById(R.id.title);
		submitTxt = (TextView) findViewById(R.id.dialog_ok);
		cancelTxt = (TextView) findViewById(R.id.cancel);
		titleInfoTxt = (TextView) findViewById(R.id.title_info);
		contentTxt = (TextView) findViewById(R.id.content);
		submitTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);

		// Empty or null values are skipped, so the layout's own text stays as the default for any
		// field that was never set.
		if(!TextUtils.isEmpty(positiveName)){
			submitTxt.setText(positiveName);
		}

		if(!TextUtils.isEmpty(negativeName)){
			cancelTxt.setText(negativeName);
		}
		if(!TextUtils.isEmpty(title)){
			titleTxt.setText(title);
		}
		if(!TextUtils.isEmpty(titleInfo)){
			titleInfoTxt.setText(titleInfo);
		}
		if(!TextUtils.isEmpty(content)){
			contentTxt.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		// dismiss() is called before the callback, so the listener runs after this dialog has
		// already been asked to close.
		if (v.getId() == R.id.cancel) {
			this.dismiss();
			if(leftClickListener!=null){
				leftClickListener.onClick(this);
			}
		} else if (v.getId() == R.id.dialog_ok) {
			this.dismiss();
			if (listener != null) {
				listener.onClick(this);
			}
		}

	}

	/**
	 * Both listener types have the same shape and differ only in which button triggers them.
	 */
	public interface OnCloseListener {
		void onClick(Dialog dialog);
	}

	public interface OnLeftClickListener {
		void onClick(Dialog dialog );
	}
}

/*
 * Bottom-anchored, full-width dialog that offers four share targets for one file. Callers set the
 * path and whether it is a video through setShareFilePath before show, and show then hides the
 * friend-share row for video. Each click passes the path and MIME type to TDShareManager with a
 * target index, or opens the system share sheet, and then hides the dialog.
 */
package com.bravobex.album.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bravobex.R;
import com.mobile.commonlibrary.common.utils.TDShareManager;

public class MDlgShareToOtherApplicationView extends Dialog implements View.OnClickListener {

	private LinearLayout wechatLL;
	private LinearLayout qqLL;
	private LinearLayout otherLL;
	private LinearLayout wechatFriendLL;
	private String mImgPath;
	private Context context;
	private TDShareManager tdShareManager ;
	private String imgFormat = "image/*";

	public MDlgShareToOtherApplicationView(Context context) {
		super(context, R.style.shareDialogTheme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		setContentView(R.layout.dlg_share_to_other);

		// Anchors the window to the bottom edge and stretches it to screen width, with a height
		// that fits its content.
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);

		initView();
		addListener();
		tdShareManager = new TDShareManager(context);
	}

	private void initView() {
		wechatLL = findViewById(R.id.ll_share_wechat);
		wechatFriendLL = findViewById(R.id.ll_share_wechat_friend);
		qqLL = findViewById(R.id.ll_share_qq);
		otherLL = findViewById(R.id.ll_share_other);

		// This reflects only the format at first creation; show applies it again so later format
		// changes take effect.
		if (imgFormat.equals("image/*")) {
			wechatFriendLL.setVisibility(View.VISIBLE);
		} else {
			wechatFriendLL.setVisibility(View.GONE);
		}

	}

	private void addListener() {
		wechatLL.setOnClickListener(this);
		wechatFriendLL.setOnClickListener(this);
		qqLL.setOnClickListener(this);
		otherLL.setOnClickListener(this);

	}


	public void setShareFilePath(String shareImgPath, boolean isVideo) {

		mImgPath = shareImgPath;
		if (isVideo) {
			imgFormat = "video/*";
		} else {
			imgFormat = "image/*";
		}
	}

	@Override
	public void show() {
		super.show();
		// onCreate runs inside the first super.show, so the row views exist here even on the first
		// call.
		wechatFriendLL.setVisibility(imgFormat.equals("image/*") ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Builds a manager from the stored context if none exists yet, so the share calls below
		// always have one.
		if (tdShareManager == null){
			tdShareManager = new TDShareManager(context);
		}
		int id = v.getId();
		// Indexes 0, 1 and 2 select the target inside TDShareManager; the fourth row uses the
		// system chooser instead.
		if (id == R.id.ll_share_wechat) {
			tdShareManager.shareImage(0,mImgPath, imgFormat);
		} else if (id == R.id.ll_share_wechat_friend) {
			tdShareManager.shareImage(1,mImgPath,imgFormat);
		} else if (id == R.id.ll_share_qq) {
			tdShareManager.shareImage(2,mImgPath,imgFormat);
		} else if (id == R.id.ll_share_other) {
			tdShareManager.showSystemShareBord(mImgPath,imgFormat);
		}
		// hide keeps the dialog instance, so it can be shown again after a new setShareFilePath.
		hide();
	}
}

/*
 * Shows the numbers 1 to 30 in a full-width list and returns the tapped number to the caller. A
 * tap finishes with result code 20 and the number in the "StrageTime" extra; a touch that no child
 * view consumes finishes with result code 21 and no data.
 */
package com.torreZa.remotesetting;

import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeStrageAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torreZa.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class MdlgRemoteSettingRecordModeStorageTime extends Activity implements
														AdapterView.OnItemClickListener {
	private P2PV3DCMRemoteSettingRecordModeStrageAdapter adapter;
	private ListView listView;
	/**
	 * Result code for leaving without a choice, sent with no data.
	 */
	private int CLICK_BACK = 21;
	/**
	 * Result code sent together with the chosen number.
	 */
	private int STRAGE_TIME = 20;
	private List<Integer> list=new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(ThemeUtils.getAppTheme());
		setContentView(R.layout.dlg_remote_setting_record_mode_storage_time);
		// initViews must run before addListener and getListData because both use listView.
		initViews();
		addListener();
		getListData();
		setViewStyle();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setViewStyle() {
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The factor 1.0 makes the window exactly as wide as the display.
		lp.width = (int) (display.getWidth() * 1.0); //设置宽度
		this.getWindow().setAttributes(lp);
	}

	/**
	 * 获取数据
	 */
	private void getListData() {
		// Fills the list with 1 through 30, so list position p holds the value p + 1.
		for (int i = 1; i < 31; i++) {
			list.add(i);
		}
		adapter = new P2PV3DCMRemoteSettingRecordModeStrageAdapter(this,list);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_remote_setting_record_mode_strage_time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		Intent intent = new Intent();
		// For example, tapping the first row returns 1 and tapping the last returns 30.
		intent.putExtra("StrageTime", list.get(position));
		this.setResult(STRAGE_TIME, intent);
		this.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only by touches that no view in the layout consumed, so any such touch closes
		// the dialog without a value.
		this.setResult(CLICK_BACK);
		this.finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

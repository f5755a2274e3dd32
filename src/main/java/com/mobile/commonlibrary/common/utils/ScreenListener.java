/*
 * Turns the system screen-off and user-present broadcasts into calls on a ScreenStateListener. The
 * constructor keeps the context and builds one receiver. begin stores the listener and registers
 * that receiver, and unregisterListener removes it from the same context, so begin must come
 * first.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 屏幕锁屏/解锁（用户开始锁屏使用）状态监听
 */

public class ScreenListener {

	private Context mContext;
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStateListener mScreenStateListener;

	/**
	 * 初始化当前上下文和创建 ScreenBroadcastReceiver
	 * @param context
	 */
	public ScreenListener(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}
	
	/**
	 * 开始监听屏幕状态
	 * @param listener
	 */
	public void begin(ScreenStateListener listener) {
		mScreenStateListener = listener;
		registerListener();
	}
	
	/**
	 * 停止监听屏幕状态
	 */
	public void unregisterListener() {
		if (null == mContext) {
			BCLLog.e("mContext == null");
			return;
		}
		if (null == mScreenReceiver) {
			BCLLog.e("mScreenReceiver == null");
			return;
		}
		// Android throws IllegalArgumentException when the receiver is not currently registered,
		// so this must follow a successful begin and run once per registration.
		mContext.unregisterReceiver(mScreenReceiver);
	}
	
	/**
	 * 注册广播
	 */
	private void registerListener() {
		if (null == mContext) {
			BCLLog.e("mContext == null");
			return;
		}
		if (null == mScreenReceiver) {
			BCLLog.e("mScreenReceiver == null");
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// From API 33 registration passes an explicit export flag; older releases use the
		// two-argument overload, which has none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(mScreenReceiver, filter);
		}
	}
	
	/**
	 * 屏幕状态广播接收器
	 *
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive with no listener set are logged and dropped; any action other
			// than the two registered ones is ignored.
			if (null == mScreenStateListener) {
				BCLLog.e("mScreenStateListener == null");
				return;
			}
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏

				mScreenStateListener.onScreenOff();

			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁屏幕/有可能不是用户直接操作解锁，需要过滤

				mScreenStateListener.onUserPresent();

			}
		}
		
	}
	
	/**
	 * 屏幕状态监听器
	 *
	 */
	public interface ScreenStateListener {
		void onScreenOff();
		void onUserPresent();
	}
}

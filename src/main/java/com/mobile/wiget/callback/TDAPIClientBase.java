/*
 * Gives one shared client for device, cloud, event, share and login requests. getInstance tries to
 * create an implementation class by name through reflection and falls back to this base class. In
 * this base class every request method is empty and both status checks return false. Callers
 * therefore get real behaviour only when the named subclass is present and overrides them. The
 * string constants are shared response keys.
 */
package com.mobile.wiget.callback;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLoginCallback;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDWebCallback;

import java.util.List;

public class TDAPIClientBase {
	
	/**
	 * The field is volatile, so a thread that sees it non-null also sees the fully built object
	 * that double-checked locking published.
	 */
	private static volatile TDAPIClientBase instance = null;
	/**
	 * Protected, so the reflectively loaded subclass can call it while other code goes through
	 * getInstance.
	 */
	protected TDAPIClientBase() {
	
	}
	
	public static TDAPIClientBase getInstance() {
		// The first check skips the lock once set. The second check, under the lock, stops two
		// threads from both creating an instance.
		if (instance == null) {
			synchronized (TDAPIClientBase.class) {
				if (instance == null) {
					try {
						// forName throws when the class is absent, so that case reaches the catch.
						// newInstance needs an accessible no-argument constructor. A loaded class
						// that is not a subclass throws ClassCastException, which the catch also
						// handles.
						Class<?> c = Class.forName("com.mobile.tdalisdk.TDAliAPIClient");
						if (c != null) {
							instance = (TDAPIClientBase) c.newInstance();
						} else {
							instance = new TDAPIClientBase();
						}
					} catch (Exception e) {
						// A stack trace is printed whenever the fallback is used, including when
						// the class is simply absent.
						e.printStackTrace();
						instance = new TDAPIClientBase();
					}
				}
			}
		}
		return instance;
	}
	
	/**
	 * This and every other callback-taking method here returns without invoking its callback. A
	 * caller that waits for a response gets none from the base class.
	 */
	public void bindDevice(String userName,String iotId,TDWebCallback callback){
		
	}
	
	public void unbindDeviceByDeviceId(String deviceId, TDWebCallback callback) {
		
	}
	
	public void getDeviceList(TDWebCallback callback) {
		
	}
	
	public void getSpeechUrlUrl( String iotId, String encryptType, int second,
			String audioCode, TDWebCallback callback) {
		
	}
	
	public void getVodFileNameByiotId( String iotId, String time,
			TDWebCallback callback) {
		
	}
	
	public void kickoff(String mac, String src, String dst,
			TDWebCallback callback) {
		
	}
	
	public void getListBindingWithIotId(String iotId,
			TDWebCallback callback) {
		
	}
	
	public void unBindByManagerWithUserId(String userName,
			List<String> iotIdArray, TDWebCallback callback) {
		
	}
	
	
	public void updateHostNameByDeviceId(String deviceID, String name,
			TDWebCallback callback) {
		
	}
	
	public void downloadVideoWithIotId(String iotId, String deviceId,
			TDWebCallback callback) {
	
	}
	
	public void getSubDeviceList( String deviceID, TDWebCallback callback) {
		
	}
	
	/**
	 * The base class always reports the network as offline.
	 */
	public boolean isNetWorkOnLine() {
		return false;
	}
	
	public void findCloudbackFileList(String deviceID, int SearchType,
			int SearchbeginTime, int SearchendTime,
			int start, int end, TDWebCallback callback) {
		
	}
	
	public void setCloudStorageStatus( String iotId, boolean isOpen,
			TDWebCallback callback) {
		
	}
	
	public void getCloudStorageStatus( String iotId,
			TDWebCallback callback) {
		
	}
	
	public void getRecordDaysWithChannelNo( String iotId,
			String recordData, TDWebCallback callback) {
		
	}
	
	public void userLoginWithUserName( String productKey,
			String password, TDLoginCallback callback) {
		
	}
	
	public void regcheck( String productKey, TDWebCallback callback) {
		
	}
	
	public void userLogout(TDLogoutCallback callback) {
		
	}
	
	public void loadEventListWithDeviceIdArray(int page, int size, String orderType, long startTime,
			long endTime, int channelNo, String eventType, String deviceId, List<String> deviceIds,
			long minTid, int minIndex, int maxIndex, TDWebCallback callback){
	
	}
	public void modifyAlarmReadStatus(String alarmIds, TDWebCallback callback){
		
	}
	
	public void loadEventListWithDeviceIdArrayInThread(int page, int size, String orderType, long startTime, long endTime, int channelNo, String eventType, String deviceId, List<String> deviceIds, long minTid, int minIndex, int maxIndex, TDDataSDKLisenter.listener callback) {
	
	}
	
	public void getEventInfoByIotIds(String tid, final List<String> iotId, boolean isAliIot,boolean isHCIot,final TDWebCallback myCallback) {
	
	}
	
	public void shareDeviceWithIotId(List<String> iotIds, String userName, TDWebCallback callback){
		
	}
	
	public void getShareDeviceName(String iotId, String userName, TDWebCallback callback){
		
	}
	
	public void setShareDeviceName(String iotId, String userName, String alias, TDWebCallback callback){
		
	}
	
	public void bindAliPushUser(){
		
	}
	
	public void unbindAliPushUser(){
		
	}
	
	public void bindMobileChannelAcoount(){
	
	}
	
	/**
	 * The base class always reports itself as not logged in.
	 */
	public boolean isALiLogin() {
		return false;
	}

	public void downloadAlarmPicWithIotId(String iotId, String imgUrl, int reqType, TDWebCallback callback){
		
	}
	
	
	
	 
	/**
	 * Keys for the message, code and data fields. Nothing in this class reads them; callers use
	 * them to read responses.
	 */
	public static final String ResponseKeyLocalizedMsg = "LocalizedMsg";
	public static final String ResponseKeyCode ="code";
	public static final String ResponseKeyData ="data";
	
	
}

/*
 * Wraps the native business library behind one process-wide instance. Nearly every method passes
 * its arguments to BusinessJNIAPI and returns the native result unchanged. A few methods parse
 * JSON strings from the native side into Host, Channel, SystemConfig, DownloadRecordInfo and
 * RemoteConfigInfo objects. The in-memory host list is the one piece of shared state:
 * getAllHostsBySortType rebuilds it, refreshHost and refershCacheHost patch or extend it, and
 * getHostById, syncChannelName, getHosts and getAllCachHost read it, so lookups by id find nothing
 * until one of the first three has filled it. System settings travel to and from native code as a
 * JSON object with matching keys, and checkFileSize uses them to prune record files on a
 * background thread.
 */
package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.blankj.utilcode.util.SDCardUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.tddatasdk.bean.ADModelIconBean;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataConstants;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BusinessController; startTask and stopTaskEx go to the superclass, and the other methods
 * call BusinessJNIAPI.GetInstance().
 */
public class TDDataBusinessController extends BusinessController {

	private static final String TAG = "TDDataBusinessController";
	/**
	 * Created lazily by getInstance; changeAreaIp also hands this instance to the native side as
	 * its user data object.
	 */
	private static TDDataBusinessController uniqueInstance = null;
	/**
	 * Minimum free external storage needed before video is saved: 500 * 1048576 = 524,288,000,
	 * which still fits in an int before it is widened to long.
	 */
	private static final long MaxDownloadDiskVideoSize = 500 * 1048576;

	/**
	 * Synchronized, so two threads making the first call at once cannot build two instances; on
	 * that first call the base controller's own getInstance runs before this object is
	 * constructed.
	 */
	public synchronized static TDDataBusinessController getInstance() {
		if (uniqueInstance == null) {
			BusinessController.getInstance();
			uniqueInstance = new TDDataBusinessController();
		}
		return uniqueInstance;
	}

	/**
	 * Both paths must be non-null and non-empty, otherwise -1 is returned and native code is not
	 * called; for example initDB("db", "") yields -1. When both paths are given, the native return
	 * code is passed through.
	 */
	public int initDB(String db_path, String rec_path) {
		if (db_path == null || db_path.equals("")) {
			BCLLog.e(TAG, "db_path == null || db_path.equals('')");
			return -1;
		}
		if (rec_path == null || rec_path.equals("")) {
			BCLLog.e(TAG, "rec_path == null || rec_path.equals('')");
			return -1;
		}
		return BusinessJNIAPI.GetInstance().buss_init_db(db_path, rec_path);
	}

	/**
	 * ---------------------------User Operations-------------------------
	 */
	public String getSipUserid() {
		return BusinessJNIAPI.GetInstance().buss_data_get_sip_userid();
	}

	public int logoutEx() {
		return BusinessJNIAPI.GetInstance().buss_logout_ex();
	}

	public long modifyPassword(String oldPassword, String newPassword, Object userdata) {
		return BusinessJNIAPI.GetInstance().buss_modify_password(oldPassword, newPassword, userdata);
	}

	public long modifyUsername(String newUsername, Object userdata) {
		return BusinessJNIAPI.GetInstance().buss_modify_username(newUsername, userdata);
	}

	public long resetPassword(String password, String endpointId, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_set_password(password, endpointId, pUserData);
	}

	/**
	 * ----------------------------Host Operation- -------------------------
	 * 
	 */

	public int addLocalP2PHost(Host host) {
		// An empty or null QR code is filled from the product id before the host goes to native
		// code, so the caller's Host object changes in place; qrcode "" with product id "ABC" is
		// sent as qrcode "ABC".
		if (host.getStrQrcode() == null || "".equals(host.getStrQrcode())) {
			host.setStrQrcode(host.getStrProductId());
		}
		return BusinessJNIAPI.GetInstance().buss_add_local_p2p_host(host);
	}

	public long modifyHostCaption(String hostId, String modifyName, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_modify_host_caption(hostId, modifyName, pUserData);
	}

	public long addHostById(Host host, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_add_host_by_id(host, pUserData);
	}

	public int getDirectoryServerInfo(Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_directory_server_info(pUserData);
	}

	public long loginWithCaptcha(String username, String password, int loginType, String strMobileInfo, String codeID,
			String customServerAddr, String userAddr, String mobileId, String countryCode, String clientId,
			int platformType, String userName, String nickName, String headPic, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_login_with_captcha(username, password, loginType, strMobileInfo,
				codeID, customServerAddr, userAddr, mobileId, countryCode, clientId, platformType, userName, nickName,
				headPic, pUserData);
	}

	public long checkIdentityCodeForEasyLive(String cellPhone, String areaCode, String verifyCode, int verifyCodeType,
			String countryCode, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_check_identity_code_for_easylive(cellPhone, areaCode, verifyCode,
				verifyCodeType, countryCode, pUserData);
	}

	public int setWiFiInfo(String strSSID, String strPwd, boolean bIsHidden) {
		return BusinessJNIAPI.GetInstance().buss_set_wifi_info(strSSID, strPwd, bIsHidden);
	}

	public String getWiFiInfo(String mac) {
		return BusinessJNIAPI.GetInstance().buss_get_wifi_info(mac);
	}

	public int startSearchSmartIPC(String deviceId, String secondDevice, String vendor, String softVersion,
			Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc(deviceId, secondDevice, vendor,
				softVersion, pUserData);
	}

	public int searchFinishedResponse(Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_sdk_search_finished_response(pUserData);
	}

	public int islogin() {
		return BusinessJNIAPI.GetInstance().buss_is_login();
	}

	public int startSearchSmartIPCByDeviceCodeEx(int productType, String deviceId, String verifyCode, String vendor,
			String softVersion, String ts, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_by_device_code_ex(productType, deviceId,
				verifyCode, vendor, softVersion, ts, pUserData);
	}

	public int startSearchSmartIPCByDeviceCodeOldEx(int productType, String deviceId, String verifyCode, String vendor,
			String softVersion, String ts, Object pUserData) {
		// Calls the same native function with the same arguments as
		// startSearchSmartIPCByDeviceCodeEx, so both methods give the same result.
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_by_device_code_ex(productType, deviceId,
				verifyCode, vendor, softVersion, ts, pUserData);
	}

	public Host getHostInfoByQRcode(String qrcode) {
		String strJson = "";
		Host host = null;
		strJson = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(qrcode);
		// A null native result gives null. Malformed JSON or a missing key also gives null.
		if (strJson == null) {
			BCLLog.e(TAG, "strJson == null");
			return null;
		}
		// The Host is created only after the null check, and a missing key among the five read
		// below drops it, so callers get either a host with all five fields set or null.
		host = new Host();
		JSONObject jobject;
		try {
			jobject = new JSONObject(strJson);
			host.setStrProductId(jobject.getString("product_id"));
			host.setiDevTypeId(jobject.getInt("device_type"));
			host.setStrDevTypeCaption(jobject.getString("dev_type_caption"));
			host.setiChannelCount(jobject.getInt("channel_count"));
			host.setiAlarmInCount(jobject.getInt("alarmin_count"));
		} catch (JSONException e) {
			BCLLog.e(TAG, "getHostInfoByQRcode parse error");
			e.printStackTrace();
			return null;
		}
		return host;

	}

	public int stopSearchSmartIPC(int searchID) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_search_smart_ipc(searchID);
	}

	public long loginEx(String headPic, String sUserName, String sPassword, int autoAdd, int timeoutInMs,
			String sUserUrl, String sServerUrl, String devName, String tdServerAddress, String equipmentId,
			int platformType, String userName, String nickName, Object pUserData) {
		// headPic comes first in this method's parameters but is passed to the native call after
		// nickName; the other arguments keep their order.
		return BusinessJNIAPI.GetInstance().buss_login_ex(sUserName, sPassword, autoAdd, timeoutInMs, sUserUrl,
				sServerUrl, devName, tdServerAddress, equipmentId, platformType, userName, nickName, headPic,
				pUserData);
	}

	public long modifyLocalP2PHost(Host host, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host(host, pUserData);
	}

	public long getCloudSynIdentifycodeByEmail(String dsetIdentifycodeByEmail, String cellPhone, int eCodeType,
			int identifycodeLength, int identifycodeExpire, int intervalTime, String countryCode, String endpointId,
			String dateStr, String sign, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_cloud_syn_identifycode_by_email(dsetIdentifycodeByEmail,
				cellPhone, eCodeType, identifycodeLength, identifycodeExpire, intervalTime, countryCode, endpointId,
				dateStr, sign, pUserData);
	}

	public long userRegiste(String userName, String userEmail, int regType, String userPassword, String nickName,
			String rdCode, int intervalTime, String accountName, Object nUserData) {
		return BusinessJNIAPI.GetInstance().buss_user_registe(userName, userEmail, regType, userPassword, nickName,
				rdCode, intervalTime, accountName, nUserData);
	}

	public long getIdentifycodeByPhone(String cellPhone, String verifyCode, int productId, int eCodeType,
			int identifycodeLength, String userName, int nInvalidTime, String endID, String dateStr, String sign,
			String nickName, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_identifycode_by_phone(cellPhone, verifyCode, productId, eCodeType,
				identifycodeLength, userName, nInvalidTime, endID, dateStr, sign, nickName, pUserData);

	}

	public String getQrCodeEx(String sUserName, String sPassword, String sEndpointId, String sChannelInfo) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode_ex(sUserName, sPassword, sEndpointId, sChannelInfo);
	}

	public int sdkMakeQrcodePicture(String in, String picturePath) {
		return BusinessJNIAPI.GetInstance().buss_make_qrcode_picture(in, picturePath);
	}

	public long addDDNSHost(Host host, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_add_ddns_host(host, pUserData);
	}

	/**
	 * Get alarm information based on the device IDs and channel numbers
	 */
	public long getAlarmInfoByHostList(List<Host> hosts, int deviceType, List<Channel> channels, int alarmType,
			int bookmark, String date, String adjuvant, String endId, Object pUserData) {
		// mHostIDs stays null when the host list is empty, so the native call then gets null
		// rather than an empty string; the channel string instead falls back to "".
		String mHostIDs = null;
		String mChannelIDs;
		StringBuilder mCHanellIDs = new StringBuilder();
		StringBuilder mDevStr = new StringBuilder();
		// Null hosts are skipped, and each id gets a trailing comma that the substring below cuts
		// off; ids A and B build "A,B," and become "A,B".
		for (Host _host : hosts) {
			if (_host == null) {
				continue;
			}
			mDevStr.append(_host.getStrId()).append(",");
		}
		if (hosts.size() > 0) {
			mHostIDs = mDevStr.substring(0, mDevStr.length() - 1).trim();
		}
		if (channels != null && channels.size() > 0) {
			for (Channel _channel : channels) {
				// Channel numbers are held one-based (the parsers in this class add one to the
				// native num), so one is subtracted to send zero-based numbers; channels 1 and 3
				// are sent as "0,2".
				mCHanellIDs.append(_channel.getiNum() - 1).append(",");
			}
			mChannelIDs = mCHanellIDs.substring(0, mCHanellIDs.length() - 1).trim();
		} else {
			mChannelIDs = "";
		}
		return BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_host_list(mHostIDs, deviceType, mChannelIDs,
				alarmType, bookmark, date, adjuvant, endId, pUserData);
	}

	public long getAlarmInfoByAlarmId(String alarmId, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_alarm_id(alarmId, pUserData);
	}

	public long signAlarmsAsReaded(String alarmIds, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_sign_alarms_as_readed(alarmIds, pUserData);
	}

	@Override
	public long startTask(long _utaskID) {
		return super.startTask(_utaskID);
	}

	@Override
	public long stopTaskEx(long _utaskID) {
		return super.stopTaskEx(_utaskID);
	}

	public SystemConfig getSystemConfig() {
		String json_config = "";
		json_config = BusinessJNIAPI.GetInstance().buss_sdk_get_system_config();
		if (json_config == null) {
			BCLLog.e("json_config == null");
			return null;
		}
		JSONObject mJobject = null;
		// A null native string yields null, but a parse failure still returns this object. Every
		// value is read before any setter runs, so a JSONException on a required key returns it
		// with none of its setters called.
		SystemConfig mSystemConfig = new SystemConfig();
		try {
			mJobject = new JSONObject(json_config);
			// getInt throws when a key is missing or not numeric, so these nine keys are required
			// for any value to be applied.
			int mNet_notify = mJobject.getInt("net_notify");
			int mNet_flow = mJobject.getInt("net_flow");
			int mAlarm_push = mJobject.getInt("alarm_push");
			int mAuto_check_update = mJobject.getInt("auto_check_update");
			int mShow_model = mJobject.getInt("show_model");
			int mLinkMixChannel = mJobject.getInt("link_mix_channel");
			int mScreenshots_number = mJobject.getInt("screenshots_number");
			int mDisk_reserved_space = mJobject.getInt("disk_reserved_space");
			int mSplit_Snap = mJobject.getInt("split_snap");
			// These two keys are optional and default to 0 when absent, so stored configs without
			// them still parse.
			int mDownload_picture = 0;
			if (mJobject.has("download_picture")) {
				mDownload_picture = mJobject.getInt("download_picture");
			}
			int onlyWifiDownloadVideo = 0;
			if (mJobject.has("only_wifi_download_video")) {
				onlyWifiDownloadVideo = mJobject.getInt("only_wifi_download_video");
			}

			mSystemConfig.setMobile_net_notify(mNet_notify);
			mSystemConfig.setMobile_net_flow(mNet_flow);
			mSystemConfig.setAlarm_push(mAlarm_push);
			mSystemConfig.setAuto_check_update(mAuto_check_update);
			mSystemConfig.setShow_model(mShow_model);
			mSystemConfig.setLinkMixChannel(mLinkMixChannel);
			mSystemConfig.setDisk_reserved_space(mDisk_reserved_space);
			mSystemConfig.setScreenshots_number(mScreenshots_number);
			mSystemConfig.setSplit_snap(mSplit_Snap);
			mSystemConfig.setDownload_picture(mDownload_picture);
			mSystemConfig.setOnlyWifiDownloadVideo(onlyWifiDownloadVideo);
		} catch (JSONException e) {
			BCLLog.d("TDDataBusinessController", "json_config ERROR");
			e.printStackTrace();
		}

		return mSystemConfig;
	}

	/**
	 * In a background thread: when the record files exceed the reserved disk
	 * space, deletes files from the start of the reversed list until about half
	 * of the reserved space is in use.
	 */
	public void checkFileSize() {
		// Runs on a new thread, so the method returns at once and callers get no result or
		// completion signal; the anonymous Thread subclass adds nothing to Thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SystemConfig config = getSystemConfig();
				if (config == null) {
					BCLLog.e("systemConfig == null");
					return;
				}
				// Get the reserved disk space setting
				int disk_reserved_space = config.getDisk_reserved_space();
				// Get video file information
				List<RecodeFile> list = BusinessController.getInstance().getAllRecordFiles();

				// Reversing puts the end of the native list first, and the deletion loop walks
				// from the front, so files at the end of the list from getAllRecordFiles are
				// removed first.
				Collections.reverse(list);

				long sumSize = 0;
				for (int i = 0; i < list.size(); i++) {
					sumSize += list.get(i).getiFileSize();
				}
				// The byte total is divided by 1024 before it is compared, so disk_reserved_space
				// is treated as a count of 1024-unit blocks of file size.
				if (sumSize / 1024 > disk_reserved_space) {
					// Clean space
					sumSize = sumSize - disk_reserved_space * 1024 / 2;
					long tmp_size = 0;
					int j = 0;

					ArrayList<RecodeFile> needDelfiles = new ArrayList<RecodeFile>();
					// Files are collected until their sizes reach the target or the list runs out;
					// the last file taken can overshoot, so slightly more than the target may be
					// freed.
					while (tmp_size < sumSize && j < list.size()) {
						tmp_size += list.get(j).getiFileSize();
						needDelfiles.add(list.get(j));
						j++;
					}

					for (int i = 0; i < needDelfiles.size(); i++) {
						// Ids are parsed as ints for the base controller's delete call; a
						// non-numeric id throws NumberFormatException, which ends the thread and
						// leaves the remaining collected files in place.
						BusinessController.getInstance()
								.deleteRecordFile(Integer.parseInt(needDelfiles.get(i).getStrId()));
					}
				}
			}
		}) {

		}.start();
	}

	public boolean checkRecordSizeCanSave() {

		// Returns true only when available external storage is at least MaxDownloadDiskVideoSize;
		// exactly 524,288,000 counts as enough.
		long sdcardSize = SDCardUtils.getExternalAvailableSize();

		if (sdcardSize < MaxDownloadDiskVideoSize) {
			return false;
		} else {
			return true;
		}
	}

	public String deviceFindPwd(String base64Code) {
		return BusinessJNIAPI.GetInstance().buss_decode_base64_to_des_to_src(base64Code);
	}

	public String getAesDecrypt(String info) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_aes_decrypt(info);
	}

	/**
	 * Holds the sort type of the latest getAllHostsBySortType call; it is set before the native
	 * call, so it changes even when loading fails.
	 */
	private TDDataConstants.TDHostSortType sortType;

	/**
	 * The devices in the cache are retrieved according to the sort type
	 * 
	 * @param type
	 * @return
	 */
	public List<Host> getAllHostsBySortType(TDDataConstants.TDHostSortType type) {
		sortType = type;
		try {
			// The native side receives the sort type's name string, not the enum.
			String strJson = BusinessJNIAPI.GetInstance().buss_get_all_sorted_hosts(type.getName());
			if (strJson == null) {
				BCLLog.e("strJson == null");
				// A null native result leaves the cache untouched and returns it as it was, so a
				// failed fetch keeps the previous hosts.
				return hosts;
			}
			// The shared cache is cleared before parsing, so after a failure part-way through it
			// holds only the hosts parsed up to that point.
			hosts.clear();
			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				for (int i = 0; i < jarray.length(); i++) {
					Host host = new Host();
					// optJSONObject yields null for a non-object element, and the getString that
					// follows then throws a NullPointerException, which the outer catch handles.
					JSONObject jobject = jarray.optJSONObject(i);
					host.setStrId(jobject.getString("id"));
					host.setStrCaption(jobject.getString("caption"));
					host.setStrQrcode(jobject.getString("qrcode"));
					host.setStrDevTypeCaption(jobject.getString("devTypeCaption"));
					host.setStrProductId(jobject.getString("productId"));
					host.setStrFuncList(jobject.getString("funcList"));
					// optInt and optLong fields default to 0 when missing, while any getString or
					// getInt key that is absent aborts the whole parse.
					host.setiDevTypeId(jobject.optInt("devTypeId"));
					host.setiChannelCount(jobject.getInt("channelCount"));
					host.setiAlarmInCount(jobject.getInt("alarmInCount"));
					host.setPublicStatus(jobject.getInt("isPublic"));
					host.setStrOwnerId(jobject.getString("ownerId"));
					host.setIsOnline(jobject.getInt("isOnLine"));
					host.setiConnType(jobject.getInt("connType"));
					host.setiSubConnType(jobject.getInt("connSubType"));
					host.setAddress(jobject.getString("devAddress"));
					host.setServerUsername(jobject.getString("serverUserName"));
					host.setServerPassword(jobject.getString("serverPassword"));
					host.setUsername(jobject.getString("userName"));
					host.setPassword(jobject.getString("password"));
					host.setiPort(jobject.getInt("port"));
					host.setWgVersion(jobject.getString("wgVersion"));
					host.setSmartIpcType(jobject.getInt("smartIpcType"));
					host.setOwnerCaption(jobject.getString("ownerCaption"));
					host.setBindStatus(jobject.getInt("bind"));
					host.setiUserCount(jobject.getInt("iUseCount"));
					host.setCreateTime(jobject.optLong("createTime"));
					// Integer flags become booleans by comparison with 1, so any other value,
					// including 2, reads as false; isHaveNewVersion below follows the same rule.
					host.setShare(jobject.getInt("isShare") == 1);
					host.setShareToOther(jobject.optInt("shareToOther"));
					host.setSynchronized(jobject.getInt("synchronized") == 1);
					if (jobject.getInt("isHaveNewVersion") == 1) {
						host.setNeedUpdate(true);
					} else {
						host.setNeedUpdate(false);
					}
					host.setStrAblity(jobject.getString("ability"));
					host.setServerId(jobject.getString("serverId"));
					host.setProductKey(jobject.getString("productKey"));
					host.setDeviceName(jobject.getString("deviceName"));
					host.setProductType(jobject.getInt("productType"));
					// productExtend itself is required, but its contents are parsed separately. An
					// empty value leaves the host without an ADModelIconBean, malformed JSON in it
					// is only printed and the host is still added, and absent flags inside read as
					// 0.
					String extend = jobject.getString("productExtend");
					try {
						if (!TextUtils.isEmpty(extend)) {
							JSONObject obj = new JSONObject(extend);
							ADModelIconBean adModelIconBean = new ADModelIconBean();
							int iSupportWiredAdd = obj.optInt("iSupportWiredAdd");
							int iSupportAp = obj.optInt("iSupportAp");
							int iSupportIndicatorLight = obj.optInt("iSupportIndicatorLight");
							int iSupportBatteryWifi = obj.optInt("iSupportBatteryWifi");
							int iSupportBluetooth = obj.optInt("iSupportBluetooth");
							int isSupportSuperGestureZoom = obj.optInt("isSupportSuperGestureZoom");
							int isSupportBatteryShakeMachine = obj.optInt("isSupportBatteryShakeMachine");
							int isDualLensNonStitching = obj.optInt("iDualLensNonStitching");
							adModelIconBean.setiSupportWiredAdd(iSupportWiredAdd);
							adModelIconBean.setiSupportAp(iSupportAp);
							adModelIconBean.setiSupportIndicatorLight(iSupportIndicatorLight);
							adModelIconBean.setiSupportBatteryWifi(iSupportBatteryWifi);
							adModelIconBean.setiSupportBluetooth(iSupportBluetooth);
							adModelIconBean.setIsSupportSuperGestureZoom(isSupportSuperGestureZoom);
							adModelIconBean.setIsSupportBatteryShakeMachine(isSupportBatteryShakeMachine);
							adModelIconBean.setIsDualLensNonStitching(isDualLensNonStitching);
							host.setAdModelIconBean(adModelIconBean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// channels is required. Each channel's index is its position in this array,
					// and its num is shifted to one-based.
					JSONArray jsonarray = jobject.getJSONArray("channels");

					Channel mChannel;
					List<Channel> list = new ArrayList<Channel>();
					if (jsonarray.length() > 0) {
						for (int j = 0; j < jsonarray.length(); j++) {
							mChannel = new Channel();
							mChannel.setIndex(j);
							JSONObject job = jsonarray.optJSONObject(j);
							mChannel.setStrId(job.getString("id"));
							String caption = job.getString("caption");
							if (TextUtils.isEmpty(caption)) {
								// An empty caption is replaced by one built from the one-based
								// number, so num 0 becomes "Channel1".
								caption = "Channel" + (job.getInt("num") + 1);
							}
							mChannel.setStrCaption(caption);
							mChannel.setStrThumbnailPath(job.getString("thumbnailPath"));
							mChannel.setiNum(job.getInt("num") + 1);
							list.add(mChannel);
						}

					}
					// A host whose channel array is empty gets an empty list, not null.
					host.setChannels(list);
					// DDNS hosts are left out of the cache unless TDCommon.IS_SUPPORT_DDNS is set;
					// hosts of every other connection type are kept.
					if (TDCommon.IS_SUPPORT_DDNS
							|| host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue()) {
						hosts.add(host);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getAllHosts error");
				BCLLog.printActionLog("[getAllHostsBySortType]- Failed to parse data Message:" + e.getMessage()
						+ " LocalizedMessage:" + e.getLocalizedMessage());
				// On a JSONException the method returns null rather than the cache, although the
				// cache keeps the hosts added before the error.
				return null;
			}
		}catch (Exception e){
			e.printStackTrace();
			BCLLog.printActionLog("[getAllHostsBySortType]- Get all device exceptions Message:" + e.getMessage()
					+ " LocalizedMessage:" + e.getLocalizedMessage());
		}
		BCLLog.printActionLog("[getAllHostsBySortType]-Get all devices according to the sort type hosts.size:" + hosts.size());
		// Returns the cache object itself, so the caller holds the same list that getHosts and
		// getAllCachHost return.
		return hosts;
	}

	/**
	 * Copies captions from the caller's channels onto the cached host's channels. Nothing happens
	 * when the id is empty, the host is not cached, or either channel list is null.
	 */
	public void syncChannelName(String hostId, List<Channel> allChannels) {
		if (TextUtils.isEmpty(hostId)) {
			BCLLog.e("TextUtils.isEmpty(hostId)");
			return;
		}
		Host host = getHostById(hostId);
		if (host == null) {
			BCLLog.e("host == null");
			return;
		}
		if (allChannels == null) {
			BCLLog.e("allChannels == null");
			return;
		}
		List<Channel> allChannels2 = host.getChannels();
		if (allChannels2 == null) {
			BCLLog.e("channels == null");
			return;
		}
		replaceChannelName(allChannels, allChannels2);

	}

	/**
	 * Channels are matched by id, and null entries and entries with an empty id are ignored. When
	 * several entries in allChannels1 share an id, the last one's caption wins because the inner
	 * loop keeps overwriting. Channels in allChannels2 with no match keep their caption.
	 */
	private void replaceChannelName(List<Channel> allChannels1, List<Channel> allChannels2) {
		if (allChannels1 == null) {
			BCLLog.e("allChannels == null");
			return;
		}
		if (allChannels2 == null) {
			BCLLog.e("channels == null");
			return;
		}
		for (int i = 0; i < allChannels2.size(); i++) {
			Channel tempChannel = allChannels2.get(i);
			if (tempChannel == null) {
				continue;
			}
			for (int j = 0; j < allChannels1.size(); j++) {
				Channel tempChannel2 = allChannels1.get(j);
				if (tempChannel2 == null) {
					continue;
				}
				if (!TextUtils.isEmpty(tempChannel.getStrId()) && tempChannel.getStrId().equals(tempChannel2.getStrId())) {
					tempChannel.setStrCaption(tempChannel2.getStrCaption());
				}
			}
		}
	}

	/**
	 * Get all the sorted channels of the host
	 * 
	 * @param hostId
	 * @return
	 */
	public List<Channel> getAllChannels(String hostId) {
		// A null native result gives an empty list. A JSONException returns the channels parsed
		// before it, and any other exception also falls through to return that partial list.
		String strJson = "";
		List<Channel> list = new ArrayList<Channel>();
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_all_sorted_channels(hostId);
			if (strJson == null) {
				BCLLog.e("strJson == null");
				return list;
			}

			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				for (int i = 0; i < jarray.length(); i++) {
					Channel mChannel = new Channel();
					JSONObject jobject = jarray.optJSONObject(i);
					mChannel.setStrId(jobject.getString("id"));
					mChannel.setStrCaption(jobject.getString("caption"));
					// num is stored one-based, matching getAllHostsBySortType; a missing index or
					// iStorageType reads as 0.
					mChannel.setiNum(jobject.getInt("num") + 1);
					mChannel.setStrThumbnailPath(jobject.getString("thumbnailPath"));
					mChannel.setIndex(jobject.optInt("index"));
					mChannel.setStorageType(jobject.optInt("iStorageType"));
					// Each channel records the host id it was fetched for, which the host parser
					// does not set.
					mChannel.setHostId(hostId);
					list.add(mChannel);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getAllHosts error");
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Get all the sorted channels of the host
	 * 
	 * @param hostId
	 * @return
	 */
	public List<Channel> getAllChannelsFromDB(String hostId) {
		// Uses the same native call and parsing as getAllChannels, so both return equal lists for
		// the same host.
		String strJson = "";
		List<Channel> list = new ArrayList<Channel>();
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_all_sorted_channels(hostId);
			if (strJson == null) {
				BCLLog.e("strJson == null");
				return list;
			}

			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				for (int i = 0; i < jarray.length(); i++) {
					Channel mChannel = new Channel();
					JSONObject jobject = jarray.optJSONObject(i);
					mChannel.setStrId(jobject.getString("id"));
					mChannel.setStrCaption(jobject.getString("caption"));
					mChannel.setiNum(jobject.getInt("num") + 1);
					mChannel.setStrThumbnailPath(jobject.getString("thumbnailPath"));
					mChannel.setIndex(jobject.optInt("index"));
					mChannel.setStorageType(jobject.optInt("iStorageType"));
					mChannel.setHostId(hostId);
					list.add(mChannel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getAllHosts error");
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	public int setVideoDecrypt(int type, String hostID, String key) {
		return BusinessJNIAPI.GetInstance().buss_set_video_decrypt(type, hostID, key);
	}
	
	public String getVideoDecrypt(int type, String hostID) {
		return BusinessJNIAPI.GetInstance().buss_get_video_decrypt(type, hostID);
	}

	/**
	 * Get the maintenance information of the server.
	 * 
	 * @return
	 */
	public long getMaintenance(Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_maintenance(pUserData);
	}

	/**
	 * Get the latest version (upgrade) information.
	 */
	public long getLastestVersion(int code, int count, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_lastest_version(code, count, pUserData);
	}

	/**
	 * Set the system configuration
	 * 
	 * @param _config
	 */
	public int setSystemConfig(SystemConfig _config) {
		// A null config, or a JSONException while building, sends an empty string to the native
		// side instead of returning early; the native result is returned in every case.
		String json_config = "";
		JSONObject mJSONObject = null;
		if (_config == null) {
			BCLLog.d("TDDataBusinessController", "_config =null");
		} else {
			int mNet_notify = _config.getMobile_net_notify();
			int mNet_flow = _config.getMobile_net_flow();
			int mAlarm_push = _config.getAlarm_push();
			int mAuto_check_update = _config.getAuto_check_update();
			int mShow_model = _config.getShow_model();
			int mLinkMixChannel = _config.getLinkMixChannel();
			int mScreenshots_number = _config.getScreenshots_number();
			int mDisk_reserved_space = _config.getDisk_reserved_space();
			int mSplit_Snap = _config.getSplit_snap();
			int iDownloadPicture = _config.getDownload_picture();
			int onlyWifiDownloadVideo = _config.getOnlyWifiDownloadVideo();

			try {
				// Writes the same eleven keys that getSystemConfig reads, so a config that is
				// read, changed and written back round-trips.
				mJSONObject = new JSONObject();
				mJSONObject.put("net_notify", mNet_notify);
				mJSONObject.put("net_flow", mNet_flow);
				mJSONObject.put("alarm_push", mAlarm_push);
				mJSONObject.put("auto_check_update", mAuto_check_update);
				mJSONObject.put("show_model", mShow_model);
				mJSONObject.put("link_mix_channel", mLinkMixChannel);
				mJSONObject.put("screenshots_number", mScreenshots_number);
				mJSONObject.put("disk_reserved_space", mDisk_reserved_space);
				mJSONObject.put("split_snap", mSplit_Snap);
				mJSONObject.put("download_picture", iDownloadPicture);
				mJSONObject.put("only_wifi_download_video", onlyWifiDownloadVideo);

				json_config = mJSONObject.toString();
			} catch (JSONException e) {
				BCLLog.d("TDDataBusinessController", "json_config ERROR");
				e.printStackTrace();
			}
		}
		return BusinessJNIAPI.GetInstance().buss_sdk_set_system_config(json_config);
	}

	public long getDownLoadurl(int type, int fileId, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_download_url(type, fileId, pUserData);
	}

	/**
	 * Feedback
	 */
	public long addFeedback(String sPzacketID, String fileId, String logLevel, String nHasOtherLog, String userName,
			String phone, String myEMail, int feedbackType, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_add_feedback(sPzacketID, fileId, logLevel, nHasOtherLog, userName,
				phone, myEMail, feedbackType, pUserData);
	}

	public int setLogConfig(int consoleLevel, int fileLevel) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_log_config(consoleLevel, fileLevel);
	}

	public int updateChannelIndex(String hostId, int oldChannelIndex, int newChannelIndex) {
		// Only the old index is shifted down by one before the native call; moving from 3 to 1
		// sends 2 and 1.
		return BusinessJNIAPI.GetInstance().buss_modify_channel_index(hostId, oldChannelIndex - 1, newChannelIndex);
	}

	public int updateChannelThumbnail(String hostId, int iChannelIndex, String Thumbnail) {
		// The one-based channel index is sent zero-based, so 1 becomes 0.
		return BusinessJNIAPI.GetInstance().buss_modify_channel_thumbnail(hostId, iChannelIndex - 1, Thumbnail);
	}

	public int addRecordFile(String strPath, String strDisplayPath, Object iStartTime, Object iEndTime,
			int iStreamType, String iFileType, int iFileSize, String strDuration) {
		return BusinessJNIAPI.GetInstance().buss_add_record_file(strPath, strDisplayPath, iStartTime, iEndTime,
				iStreamType, iFileType, iFileSize, strDuration);
	}

	public long addChannels(String hostId, Channel[] array) {
		return BusinessJNIAPI.GetInstance().buss_add_channels(hostId, array);
	}

	/**
	 * Searches the cache linearly by string id, skips null entries and returns the first match. An
	 * empty id, or a cache not yet filled, gives null.
	 */
	public Host getHostById(String hostId) {
		if (TextUtils.isEmpty(hostId)) {
			return null;
		}
		if (hosts == null || hosts.isEmpty()) {
			return null;
		}
		for (int i = 0; i < hosts.size(); i++) {
			Host _mHost = hosts.get(i);
			if (_mHost == null) {
				continue;
			}
			if (TextUtils.equals(_mHost.getStrId(), hostId)) {
				return hosts.get(i);
			}
		}
		return null;
	}

	/**
	 * Host cache shared by every lookup in this class. The list object is never replaced, only
	 * cleared and refilled, so references already handed out keep seeing its current contents.
	 */
	private List<Host> hosts = new ArrayList<Host>();

	public List<Host> getHosts() {
		return hosts;
	}

	/**
	 * Delete the specified alarms
	 * 
	 * @return
	 */
	public long deleteAlarms(String mAlarmIds, Object pUserData) {
		// buss_delete_alarms_no_user
		return BusinessJNIAPI.GetInstance().buss_delete_alarms_no_user(mAlarmIds, pUserData);
	}

	/**
	 * Update the device in the local database
	 */

	public int updateHostInfo(Host host) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host_ex(host);
	}

	/**
	 * Delete device
	 */
	public long deleteHost(String mHostId, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_delete_host(mHostId, pUserData);
	}

	public long deleteLocalHost(String mHostId) {
		return BusinessJNIAPI.GetInstance().buss_delete_local_host(mHostId);
	}

	/**
	 * Adds integer copies of three boolean flags to each host object before saving, and the
	 * boolean keys stay as well. Missing flags read as false and become 0, while share true gives
	 * is_share 1. Malformed JSON returns -1 without calling native code.
	 */
	public int saveLocalAliHostList(String json) {
		try {
			JSONArray jCarrayArray = new JSONArray(json);
			for (int i = 0; i < jCarrayArray.length(); i++) {
				JSONObject jCarrayObj = jCarrayArray.optJSONObject(i);
				boolean needUpdate = jCarrayObj.optBoolean("needUpdate");
				boolean share = jCarrayObj.optBoolean("share");
				boolean isSynch = jCarrayObj.optBoolean("synchronized");

				if (needUpdate) {
					jCarrayObj.put("is_need_update", 1);
				} else {
					jCarrayObj.put("is_need_update", 0);
				}

				if (share) {
					jCarrayObj.put("is_share", 1);
				} else {
					jCarrayObj.put("is_share", 0);
				}
				if (isSynch) {
					jCarrayObj.put("is_synchronized", 1);
				} else {
					jCarrayObj.put("is_synchronized", 0);
				}
			}
			// The array, now holding both the boolean and the integer keys, is serialized and
			// saved in one native call, whose result is returned.
			return BusinessJNIAPI.GetInstance().buss_save_local_ali_hosts(jCarrayArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int modifyChannelCaption(String iChannelIndex, String strCaption) {
		return BusinessJNIAPI.GetInstance().buss_modify_channel_caption(iChannelIndex, strCaption);
	}

	public long multiModifyChannelCaption(String strDevId, Channel[] array) {
		return BusinessJNIAPI.GetInstance().buss_modify_channel_captions(strDevId, array);
	}

	public long modifyDDNSHost(Host host, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_modify_ddns_host(host, pUserData);
	}

	/**
	 * For user and device binding
	 * buss_synchronized_and_bind_device
	 *
	 * @param: Object
	 *             pUserData
	 */
	public long synchronizedAndBindDevice(Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_synchronized_and_bind_device(pUserData);
	}

	/**
	 * Delete video file based on path
	 */

	public int deleteRecordFileByPath(String filename) {
		return BusinessJNIAPI.GetInstance().buss_delete_record_file_by_path(filename);
	}

	public long getShareChannelList(String strUserName, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_share_channel_list(strUserName, pUserData);
	}

	/*
	 * buss_modify_local_p2p_host_ex2
	 *
	 * @param: Host
	 *             host
	 * @return: int
	 */
	public int modifyLocalP2pDeviceEx2(final Host host) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host_ex2(host);
	}

	public int modifyLocalDDNSDevice(final Host host) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_ddns_host(host);
	}

	public int changeAreaIp(int areaId, String key) {
		if (key == null) {
			BCLLog.e("ip == null ");
			return -1;
		}
		// A null key returns -1 before any native call.
		return BusinessJNIAPI.GetInstance().buss_change_ip(areaId, key, uniqueInstance);
	}

	/**
	 * According to the incoming host to update the cache data
	 * 
	 * @param host
	 */

	public void refershCacheHost(Host host, boolean isNotGetChannelsByCache) {

		if (host == null) {
			return;
		}
		// A host that is not cached yet is added as given, with no channel refresh.
		Host cacheHost = getHostById(host.getStrId());
		if (cacheHost == null) {
			hosts.add(host);
			return;
		}
		// For a cached host only the device type is copied; the other fields on the cached object
		// are left alone.
		cacheHost.setiDevTypeId(host.getiDevTypeId());
		// Fresh channels are fetched from native code for every cached host, whatever its
		// connection type.
		List<Channel> allChannels = getAllChannels(host.getStrId());
		List<Channel> channels = cacheHost.getChannels();
		// Channels are replaced only for ALI, P2P and P2PPRO hosts, and only when the cached host
		// has no channels or a different count than native code reports. With 4 cached and 8
		// fetched, the channels are replaced; with 8 and 8, the cached channels and their captions
		// stay.
		if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
				|| host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
				|| host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
			if (channels == null || channels.size() <= 0
					|| (allChannels == null ? false : allChannels.size() != channels.size())) {
				for (Channel channel : allChannels) {
					channel.setiNum(channel.getiNum());
				}
				if (channels == null || channels.size() <= 0 || (allChannels.size() != channels.size())
						|| isNotGetChannelsByCache) {
					cacheHost.setChannels(allChannels);
				}

			}
		}
	}

	/**
	 * Return to the cache device
	 * 
	 * @return
	 */
	public List<Host> getAllCachHost() {
		// Returns the same list object as getHosts.
		return hosts;
	}

	/**
	 * Delete all local hosts.
	 */
	public int deleteAllLocalHost() {
		return BusinessJNIAPI.GetInstance().buss_sdk_delete_all_host();
	}

	public int ptGetRecTemplate(String strName, String strTemplate, String strGuard, String strId, int iTemplateType,
			Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_get_rec_template(strName, strTemplate, strGuard, strId,
				iTemplateType, pUserData);
	}

	public int ptGetRecTemplateEx(String strName, String strTemplate, String strGuard, String strId, int iTemplateType,
			String strBrand, int iMainDevType, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_get_rec_template_ex(strName, strTemplate, strGuard, strId,
				iTemplateType, strBrand, iMainDevType, pUserData);
	}

	/**
	 * Description : buss_add_favorite_group_with_tag
	 * 
	 * @param strGroupName
	 * @param strTag
	 * @param strChannelIDs
	 * @return
	 */
	public int addFavouriteGroupWithNameAndTag(String strGroupName, String strTag, String strChannelIDs) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_with_tag(strGroupName, strTag, strChannelIDs);
	}

	/**
	 * Description : buss_add_favorite_group
	 * 
	 * @param strGroupName
	 * @param strChannelIDs
	 * @return
	 */
	public int addFavoriteGroup(String strGroupName, String strChannelIDs) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group(strGroupName, strChannelIDs);
	}

	/**
	 * Description : buss_add_favorite_group_ex
	 * 
	 * @param strGroupName
	 * @param type
	 * @param strChannelIDs
	 * @return
	 */
	public int addFavoriteGroupEx(String strGroupName, int type, String strChannelIDs){
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_ex(strGroupName, type, strChannelIDs);
	}

	/**
	 * Description : buss_modify_favorite_group
	 * 
	 * @param iGroupID
	 * @param strGroupName
	 * @return
	 */
	public int modifyFavoriteGroup(String iGroupID, String strGroupName) {
		return BusinessJNIAPI.GetInstance().buss_modify_favorite_group(iGroupID, strGroupName);
	}

	/**
	 * Description : buss_delete_favorite_group
	 * 
	 * @param iGroupID
	 * @return
	 */
	public int deleteFavoriteGroup(String iGroupID) {
		return BusinessJNIAPI.GetInstance().buss_delete_favorite_group(iGroupID);
	}

	/**
	 * Description : buss_add_favorite_group_channel
	 * 
	 * @param iGroupID
	 * @param iChannelID
	 * @return
	 */
	public int addFavoriteGroupChannel(String iGroupID, String iChannelID) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel(iGroupID, iChannelID);
	}

	/**
	 * Description : buss_add_favorite_group_channel_ex
	 * 
	 * @param strDevID
	 * @param strGroupName
	 * @param channels
	 * @return
	 */
	public int addFavoriteGroupChannelEx(String strDevID, String strGroupName, String channels) {
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex(strDevID, strGroupName, channels);
	}

	/**
	 * Description : buss_delete_favorite_group_channel
	 * 
	 * @param iGroupID
	 * @param iChannelID
	 * @return
	 */
	public int deleteFavoriteGroupChannel(String iGroupID, String iChannelID) {
		return BusinessJNIAPI.GetInstance().buss_delete_favorite_group_channel(iGroupID, iChannelID);
	}

	/**
	 * Description : buss_get_all_favorite_group
	 * 
	 * @return
	 */
	public String getAllFavoriteGroup() {
		return BusinessJNIAPI.GetInstance().buss_get_all_favorite_group();
	}

	/**
	 * Description : buss_pt_query_dev_tree
	 * 
	 * @param strID
	 * @param pUserData
	 * @return
	 */
	public int ptQueryDevTree(String strID, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_query_dev_tree(strID, pUserData);
	}

	/**
	 * Description : buss_pt_query_obj_by_parent_id
	 * 
	 * @param strParentID
	 * @param objType
	 * @param iPageIdx
	 * @param iPageSize
	 * @param strKey
	 * @param pUserData
	 * @return
	 */
	public int ptQueryObjByParentId(String strParentID, String objType, String iPageIdx, long iPageSize, String strKey,
			Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_query_obj_by_parent_id(strParentID, objType, iPageIdx, iPageSize,
				strKey, pUserData);
	}

	/**
	 * Description : buss_pt_get_objs_by_area_id
	 * 
	 * @param strID
	 * @param strObjs
	 * @param pUserData
	 * @return
	 */
	public long ptGetObjsByAreaId(String strID, String strObjs, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_get_objs_by_area_id(strID, strObjs, pUserData);
	}

	public int ptGetItemByIdEx(String strID, String DevInfo, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id_ex(strID, DevInfo, pUserData);
	}

	/**
	 * Description :buss_pt_query_area_channel_num
	 * 
	 * @param strID
	 * @param pUserData
	 * @return
	 */
	public int ptQueryAreaChannelNum(String strID, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_pt_query_area_channel_num(strID, pUserData);
	}

	/**
	 * Description : buss_delete_all_local_ali_hosts
	 * 
	 * @return
	 */
	public int deleteAllLocalAliHost() {
		return BusinessJNIAPI.GetInstance().buss_delete_all_local_ali_hosts();
	}

	/**
	 * Unlike the channel getters, a null native result returns null rather than an empty list, and
	 * a JSONException also returns null.
	 */
	public ArrayList<DownloadRecordInfo> getDownRecordById(String mUserId, int mlocalDeviceId) {
		String strJson = "";
		ArrayList<DownloadRecordInfo> list = new ArrayList<DownloadRecordInfo>();
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_downRecord_by_id(mUserId, mlocalDeviceId);
			if (strJson == null) {
				BCLLog.e("strJson == null");
				return null;
			}

			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				for (int i = 0; i < jarray.length(); i++) {
					DownloadRecordInfo dRecordInfo = new DownloadRecordInfo();
					JSONObject job = jarray.optJSONObject(i);

					// The user id is taken from the argument, not from the JSON.
					dRecordInfo.setUserId(mUserId);
					dRecordInfo.setFileId(job.getString("id"));
					dRecordInfo.setTransIotId(job.getString("iotId"));
					dRecordInfo.setTransFileName(job.getString("fileName"));
					// status arrives as a string and is parsed to an int. A non-numeric value
					// throws NumberFormatException, which the outer catch swallows, so the records
					// parsed before it are returned.
					dRecordInfo.setSuccessStatus(Integer.parseInt(job.getString("status")));
					dRecordInfo.setCreateTime(job.getString("recordTime"));
					dRecordInfo.setVideoFileName(job.getString("name"));
					dRecordInfo.setVideoFileDir(job.getString("filePath"));
					dRecordInfo.setBeginTime(job.getString("startTime"));
					dRecordInfo.setEndTime(job.getString("endTime"));
					// optInt and optString fields default to 0 or an empty string, while each
					// getString key above must be present or the whole result is null.
					dRecordInfo.setRecordType(job.optInt("recordType"));
					dRecordInfo.setStorageType(job.optInt("storageType"));
					dRecordInfo.setChannelNo(job.optInt("channelNo"));
					dRecordInfo.setStreamType(job.optInt("streamType"));
					dRecordInfo.setCloudType(job.optInt("cloudType"));
					dRecordInfo.setServerId(job.optString("serverId"));
					dRecordInfo.setFileSize(job.optInt("fileSize"));
					list.add(dRecordInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getDownRecordById error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses the same way as getDownRecordById but reads fewer fields: no file path, cloud type,
	 * server id or file size is set.
	 */
	public ArrayList<DownloadRecordInfo> getDownRecordByFileName(String mUserId) {
		String strJson = "";
		ArrayList<DownloadRecordInfo> list = new ArrayList<DownloadRecordInfo>();
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_downRecord_by_fileName(mUserId);
			if (strJson == null) {
				BCLLog.e("strJson == null");
				return null;
			}

			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				for (int i = 0; i < jarray.length(); i++) {
					DownloadRecordInfo dRecordInfo = new DownloadRecordInfo();
					JSONObject job = jarray.optJSONObject(i);

					dRecordInfo.setUserId(mUserId);
					dRecordInfo.setFileId(job.getString("id"));
					dRecordInfo.setTransIotId(job.getString("iotId"));
					dRecordInfo.setTransFileName(job.getString("fileName"));
					dRecordInfo.setSuccessStatus(Integer.parseInt(job.getString("status")));
					dRecordInfo.setCreateTime(job.getString("recordTime"));
					dRecordInfo.setVideoFileName(job.getString("name"));
					dRecordInfo.setBeginTime(job.getString("startTime"));
					dRecordInfo.setEndTime(job.getString("endTime"));
					dRecordInfo.setRecordType(job.optInt("recordType"));
					dRecordInfo.setStorageType(job.optInt("storageType"));
					dRecordInfo.setChannelNo(job.optInt("channelNo"));
					dRecordInfo.setStreamType(job.optInt("streamType"));
					list.add(dRecordInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getDownRecordByFileName error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public int updateDownRecordCfg(DownloadRecordInfo mDownInfo) {

		return BusinessJNIAPI.GetInstance().buss_update_downRecord_cfg(mDownInfo);
	}

	public int deleteDownRecordById(String mDownloadId) {
		return BusinessJNIAPI.GetInstance().buss_delete_downRecord_by_id(mDownloadId);
	}

	public int clearDownRecordCfg(String userName, int connType) {
		return BusinessJNIAPI.GetInstance().buss_clear_downRecord_cfg(userName, connType);
	}

	public String getShareAuthSingle(String params) {

		return BusinessJNIAPI.GetInstance().buss_get_share_auth_single(params);
	}

	public int setShareAuth(String params) {

		return BusinessJNIAPI.GetInstance().buss_refresh_share_auth(params);
	}

	public int deleteShareAuth(String params) {

		return BusinessJNIAPI.GetInstance().buss_delete_share_auth(params);
	}

	public String getAesEncrypt(String _server) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_aes_encrypt(_server);
	}

	public String getAesEncryptByType(String _server, int type) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_aes_encrypt_by_type(_server, type);
	}

	/**
	 * Account binding device
	 * 
	 * @param userName
	 *            User name
	 * @param nick
	 *            nickname
	 * @param macs
	 *            A mac connection
	 * @param iotIds
	 *            Nomenclature connection
	 * @param pUserData
	 * @return
	 */
	public long uploadBindAliSuccessDevice(String userName, String nick, String macs, String iotIds, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_upload_bind_ali_success_device(userName, nick, macs, iotIds,
				pUserData);
	}


	/**
	 * Get the owner by DN
	 * 
	 * @param userName
	 *            User name
	 * @param phone
	 *            mobile phone number
	 * @param enterpriseNo
	 *            Facility IDC
	 * @param pUserData
	 * @return
	 */
	public long getOwnerByDn(String userName, String phone, String enterpriseNo, Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_get_owner_by_dn(userName, phone, enterpriseNo, pUserData);
	}

	public int addRemoteConfig(RemoteConfigInfo info) {
		return BusinessJNIAPI.GetInstance().buss_add_remote_config(info);

	}

	public int muliAddOrUpdateRemoteConfig(RemoteConfigInfo[] infos) {
		return BusinessJNIAPI.GetInstance().buss_muli_add_or_update_remote_config(infos);

	}

	public int deleteRemoteConfigByDevId(String devId) {
		return BusinessJNIAPI.GetInstance().buss_remote_config_delete(devId);

	}

	public int deleteRemoteConfigByConfigName(String devId, String configName) {
		return BusinessJNIAPI.GetInstance().buss_remote_config_delete_by_name(devId, configName);

	}

	public int updateRemoteConfig(RemoteConfigInfo info) {
		return BusinessJNIAPI.GetInstance().buss_update_remote_config(info);

	}

	/**
	 * A null native result gives an empty list, but a JSONException gives null. Missing keys read
	 * as empty strings or 0 because only opt getters are used.
	 */
	public List<RemoteConfigInfo> getRemoteConfigsByDevId(String deviId) {
		String strJson = "";
		List<RemoteConfigInfo> list = new ArrayList<RemoteConfigInfo>();
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_all_remote_configs(deviId);
			if (strJson == null) {
				BCLLog.e("strJson == null");
				return list;
			}

			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				for (int i = 0; i < jarray.length(); i++) {
					RemoteConfigInfo info = new RemoteConfigInfo();
					JSONObject job = jarray.optJSONObject(i);
					info.setDevId(job.optString("dev_id"));
					info.setConfigName(job.optString("config_name"));
					info.setState(job.optInt("config_state"));
					info.setId(job.optString("config_id"));
					list.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getAllHosts error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Only the first element of the returned array is read; an empty array or a null native result
	 * gives null.
	 */
	public RemoteConfigInfo getAbilityByDevIdAndName(String deviId, String configName) {
		String strJson = "";
		RemoteConfigInfo info = null;
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_remote_config(deviId, configName);
			if (strJson == null) {
				BCLLog.e("strJson == null");
				return null;
			}

			JSONArray jarray;
			try {
				jarray = new JSONArray(strJson);
				if (jarray.length() > 0) {
					info = new RemoteConfigInfo();
					JSONObject job = jarray.optJSONObject(0);
					info.setDevId(job.optString("dev_id"));
					info.setConfigName(job.optString("config_name"));
					info.setState(job.optInt("config_state"));
					info.setId(job.optString("config_id"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				BCLLog.e("getRemoteConfigsByDevIdAndName error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Platform, wg, p2p and IP device connectivity test
	 * 
	 * @param pUserData
	 */
	public long testOnline(Object pUserData) {
		return BusinessJNIAPI.GetInstance().buss_test_online(pUserData);
	}

	/**
	 * Encrypt with DES and encode as Base64.
	 * 
	 * @param prefix
	 * @param suffix
	 * @return
	 */
	public String encryptToDesAndBase64(String prefix, String suffix) {

		String data = BusinessJNIAPI.GetInstance().buss_encrypt_to_des_and_base64_src(prefix, suffix);

		return data;

	}

	public String toMD5Code(String strs) {
		String code = null;
		code = BusinessJNIAPI.GetInstance().buss_sdk_md5_encrypt(strs);
		return code;
	}

	public int setLoginInfo(String userName, String password) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_login_info(userName, password);
	}

	/**
	 * Update the cached host's device type and channels, or add the host to the
	 * cache.
	 * 
	 * @param host
	 */

	public void refreshHost(Host host) {
		// Unlike refershCacheHost, a cached host takes the incoming channel list whole, whatever
		// its connection type or channel count, and no native call is made.
		if (host == null) {
			return;
		}
		Host cacheHost = getHostById(host.getStrId());
		if (cacheHost == null) {
			hosts.add(host);
			return;
		}
		cacheHost.setiDevTypeId(host.getiDevTypeId());
		cacheHost.setChannels(host.getChannels());
	}

	/**
	 * Convert an SDV file to MP4
	 * @param sdvPath
	 * @param mp4Path
	 * @param password
	 * @return
	 */
	public int transSdvToMp4(String sdvPath, String mp4Path, String password) {
		return BusinessJNIAPI.GetInstance().buss_sdk_trans_sdv_to_mp4(sdvPath, mp4Path, password);
	}

	public void multiAddOrUpdateDeviceAbility(String devid, String abilityInfo) {
		BusinessJNIAPI.GetInstance().buss_multi_add_or_update_device_ability(devid, abilityInfo);
	}

	public void setP2PDomainIP(String ip) {
		BusinessJNIAPI.GetInstance().buss_set_p2p_domain_ip(ip);
	}
	
	public String getBaiDuAk(){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_baidu_ak();
	}

	public int initEnableSrcPortScan(int Enable, int Port, int PeerPort) {
		return BusinessJNIAPI.GetInstance().buss_init_enable_src_port_scan(Enable, Port, PeerPort);
	}

	public void setDnsServers(String dsn){
		BusinessJNIAPI.GetInstance().buss_p2ppro_set_dns_servers(dsn);
	}
	public void modifyHostShareStatus(String hostId,int status){
		BusinessJNIAPI.GetInstance().buss_modify_host_share_status(hostId, status);
	}

	public byte[] getAesCTREncrypt(byte[] data, String key) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_aes_ctr_encrypt(data, key);
	}

	public int saveLocalDNKHostList(String json) {
		try {
			// Every host object gets fixed flags: not needing an update, not shared, and
			// synchronized. Non-object entries are skipped, and malformed JSON returns -1 without
			// saving.
			JSONArray jCarrayArray = new JSONArray(json);
			for (int i = 0; i < jCarrayArray.length(); i++) {
				JSONObject jCarrayObj = jCarrayArray.optJSONObject(i);
				if (jCarrayObj == null) {
					continue;
				}
				jCarrayObj.put("is_need_update", 0);
				jCarrayObj.put("is_share", 0);
				jCarrayObj.put("is_synchronized", 1);
			}
			return BusinessJNIAPI.GetInstance().buss_save_local_dnk_hosts(jCarrayArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setTestDeviceParam(int port) {
		BusinessJNIAPI.GetInstance().buss_sdk_set_test_device_param(port);
	}
}

package com.mobile.tdalisdk;
import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.ConfigAlarmLink;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.FormatDiskConfig;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 阿里平台设备类
 * </pre>
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

	/**
	 * Every request goes through this panel and uses its IoT id. While it is null, the request
	 * methods return without calling any callback.
	 */
	PanelDevice devicePannel;


	@Override
	public void getOneKeyUndefendParam(int channel, int type, final TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack callBack) {
		// The checks run in a fixed order. A null callback or a null panel returns without
		// notifying anyone. Offline and no-CGI cases report an error code through the callback.
		if (callBack == null) {
			BCLLog.e("callBack == null");
			return;
		}

		if (devicePannel == null) {
			BCLLog.e("devicePannel == null");
			return;
		}

		// Only an online value of exactly 1 lets the request go out; any other value is treated as
		// offline.
		if (getIsOnline() != 1) {
			BCLLog.e("getOneKeyUndefendParam:DEVICE_IS_ONLINE");
			callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
			return;
		}

		if (!isSupportCGI()) {
			callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
			return;
		}

		String params;
		// NetVideoServer devices use the path without a Model segment. Every other device type
		// gets "/Model/1" appended, so type 2 becomes "/CGI/System/OneKeyUndefend/type/2/Model/1".
		if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
			params = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/System/OneKeyUndefend/type/%d", type));
		} else {
			params = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/System/OneKeyUndefend/type/%d/Model/%d", type, 1));
		}

		// An empty request string is reported to the caller as TD_SDK_DEVICE_NOT_ONLINE, the same
		// code as an offline device, not as a request error.
		if (TextUtils.isEmpty(params)) {
			BCLLog.e("getOneKeyUndefendParam:params is empty");
			callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
			return;
		}

		devicePannel.invokeService(params, new TDPanelCallback() {
			@Override
			public void onMainThreadComplete(boolean success, Object result) {
				if (callBack == null) {
					BCLLog.e("setImageStyleListener==null");
					return;
				}

				// A reply counts only if all of these hold: "code" is exactly 200, "data" is an
				// object, and "data.content" is a non-empty array. optInt returns 0 when "code" is
				// absent, so a reply without a code is treated as a failure.
				if (success && result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result.toString());

						int httpCode = jsonObject.optInt("code");
						if (httpCode != 200) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							return;
						}
						JSONObject data = jsonObject.optJSONObject("data");
						if (data == null) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							return;
						}
						JSONArray content = data.optJSONArray("content");
						if (content == null || content.length() == 0) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							return;
						}


						CGIResponseOneKeyUndefend deviceResponse = CGIUtil.xmlToObject(content, CGIResponseOneKeyUndefend.class);
						if (deviceResponse == null) {
							// A content array that cannot be turned into the bean gives
							// TD_HTTPS_DATA_ERROR. Transport and envelope problems give
							// TD_HTTPS_REQUEST_ERROR.
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
							return;
						}

						callBack.onSuccess(deviceResponse);

					} catch (Exception e) {
						e.printStackTrace();
						callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
					}
				} else {
					callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
				}
			}
		});

	}

	/**
	 * Sends info as the body of a PUT to the same path that getOneKeyUndefendParam reads. The
	 * request path follows the same NetVideoServer rule for the Model segment.
	 */
	@Override
	public void setOneKeyUndefendParam(int channel, int type, CGIResponseOneKeyUndefend info, final TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack callBack) {
		if (callBack == null) {
			BCLLog.e("callBack == null");
			return;
		}

		if (devicePannel == null) {
			BCLLog.e("devicePannel == null");
			return;
		}

		if (getIsOnline() != 1) {
			BCLLog.e("getOneKeyUndefendParam:DEVICE_IS_ONLINE");
			callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
			return;
		}

		if (!isSupportCGI()) {
			callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
			return;
		}

		String params;
		if (this.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
			params = getCGIPutRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/System/OneKeyUndefend/type/%d", type), info);
		} else {
			params = getCGIPutRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/System/OneKeyUndefend/type/%d/Model/%d", type, 1), info);
		}

		if (TextUtils.isEmpty(params)) {
			BCLLog.e("getOneKeyUndefendParam:params is empty");
			callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
			return;
		}

		devicePannel.invokeService(params, new TDPanelCallback() {
			@Override
			public void onMainThreadComplete(boolean success, Object result) {
				if (callBack == null) {
					BCLLog.e("setImageStyleListener==null");
					return;
				}
				if (success && result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result.toString());

						int httpCode = jsonObject.optInt("code");
						if (httpCode != 200) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							return;
						}
						JSONObject data = jsonObject.optJSONObject("data");
						if (data == null) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							return;
						}
						JSONArray content = data.optJSONArray("content");
						if (content == null || content.length() == 0) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							return;
						}


						// The set reply is parsed as a status bean, not as the undefend
						// parameters.
						CGIResponseStatusBean deviceResponse = CGIUtil.xmlToObject(content, CGIResponseStatusBean.class);
						if (deviceResponse == null) {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
							return;
						}

						// The status must equal "OK" exactly, with case significant. A null status
						// string throws inside the try and is reported as TD_HTTPS_REQUEST_ERROR.
						if (deviceResponse.getStatusString().equals("OK")) {
							callBack.onSuccess();
						} else {
							callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
						}

					} catch (Exception e) {
						e.printStackTrace();
						callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
					}
				} else {
					callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
				}

			}
		});

	}

	/**
	 * Unlike the undefend methods, this query does not check whether the device is online before
	 * sending.
	 */
	@Override
	public void getSupportOneKeyDefendChannels(final TDSDKListener.TDOneKeyDefendChannelsCallback callback) {

		if (callback == null) {
			BCLLog.e("callback == null");
			return;
		}

		if (devicePannel == null) {
			BCLLog.e("devicePannel == null");
			return;
		}

		if (!isSupportCGI()) {
			BCLLog.e("!isSupportCGI()");
			callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
			return;
		}

		// Asks the device for the channels it supports by posting a capability description whose
		// type is "OneKeyUndefendChn".
		CapDiscriptionBean capDiscription = new CapDiscriptionBean();
		String strCapType = "OneKeyUndefendChn";
		capDiscription.setStrCapType(strCapType);

		String params = getCGIPostRequestParams(devicePannel.getIotId(), "/CGI/System/channels/capabilities", capDiscription);
		if (devicePannel != null) {
			devicePannel.invokeService(params, new TDPanelCallback() {
				@Override
				public void onMainThreadComplete(boolean success, Object result) {
					if (callback == null) {
						BCLLog.e("callBack==null");
						return;
					}
					if (success && result != null) {
						try {
							JSONObject jsonObject = new JSONObject(result.toString());

							int httpCode = jsonObject.optInt("code");
							if (httpCode != 200) {
								if (callback != null) {
									callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
								}
								return;
							}
							JSONObject data = jsonObject.optJSONObject("data");
							if (data == null) {
								if (callback != null) {
									callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
								}
								return;
							}
							JSONArray content = data.optJSONArray("content");
							if (content == null || content.length() == 0) {
								if (callback != null) {
									callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
								}
								return;
							}

							// In this method a content array that cannot be parsed is reported as
							// TD_HTTPS_REQUEST_ERROR, not TD_HTTPS_DATA_ERROR as in the undefend
							// methods.
							CGIResponseOneKeyDefendBean deviceResponse = CGIUtil.xmlToObject(content, CGIResponseOneKeyDefendBean.class);
							if (deviceResponse == null) {
								if (callback != null) {
									callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
								}
								return;
							}

							if (callback != null) {
								callback.onSuccess(deviceResponse);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (callback != null) {
								callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
							}
						}
					}
				}
			});
		}
	}

	private void getAudioSampleRate(int channel, int enable) {
	}

	/*** 根据发过来的值判断音频采样 */
	private int getSampleRateByEnable(int enable) {
		int sampleRate = 8000;
		switch (enable) {
			case 1:
				sampleRate = 8000;
				break;
			case 2:
				sampleRate = 16000;
				break;
			case 4:
				sampleRate = 32000;
				break;
			case 8:
				sampleRate = 48000;
				break;
		}
		return sampleRate;
	}

	/**
	 * These overrides have empty bodies on this platform. Callbacks passed to them are never
	 * called, so callers waiting on them get no reply.
	 */
	@Override
	public void activateDeviceP2PConfig(TDSDKListener.TDWifiDeviceConfigCallBack back) {

	}

	@Override
	public void activationDevice(String userName, String pwd, TDSDKListener.TDWifiActivationCallBack back) {

	}

	@Override
	public void addAudioRecord(RecordingAudioEx audioRecord, TDSDKListener.TDAddAudioRecordCallBack timAudioRecord) {

	}

	@Override
	public void changeDeviceWifiWorkMode(TDSDKListener.TDWifiSTACallBack back) {

	}

	@Override
	public void changeLogonHostInfo(String url, String password, TDSDKListener.TDChangeLogonHostInfoCallBack back) {

	}

	@Override
	public void deleteAudioRecording(String audioRecord, TDSDKListener.TDDeleteAudioRecordingCallBack back) {

	}

	@Override
	public void formatDisk(FormatDiskConfig formatDiskConfig, TDSDKListener.TDFormatDiskCallBack back) {

	}

	@Override
	public void getAlarmRecordEnable(int channelNo, TDSDKListener.TDGetAlarmRecordEnableCallBack back) {

	}

	@Override
	public void getAlertAlarmDetail(TDSDKListener.TDGetAlertAlarmDetailCallBack back) {

	}

	@Override
	public void getAlertPlanState(int alertPlanNum, TDSDKListener.TDGetAlertPlanStateCallBack back) {

	}

	@Override
	public void getAliSn(TDSDKListener.TDAliSNCallBack back) {

	}

	@Override
	public void getDevTimeEnable(ConfigDevTime configDevTime, TDSDKListener.TDGetDevTimeEnable back) {

	}

	@Override
	public void getDevctivationStatus(TDSDKListener.TDWifiActivationStatusCallBack back) {

	}

	@Override
	public void getDeviceFactoryID(TDSDKListener.TDWifiGetDeviceFactoryIDCallBack back) {

	}

	@Override
	public void getDeviceWifiState(TDSDKListener.TDGetDeviceWifiStateCallBack back) {

	}

	@Override
	public void getDevisCN(TDSDKListener.TDWifiGetDevisCNCallBack back) {

	}

	/**
	 * Returns null for every cloud type, so callers must handle a missing account.
	 */
	@Override
	public CloudAccount getHostCloudInfo(String cloudType) {
		return null;
	}

	@Override
	public void getHostInfoByFactoryId(String factoryId, TDSDKListener.TDWifiGetHostInfoByFactoryIdIDCallBack back) {

	}

	@Override
	public void getInfraredLamStatus(TDSDKListener.TDGetInfraredLamStatusCallBack back) {

	}

	@Override
	public void getLightStatus(TDSDKListener.TDGetLightStatusCallBack back) {

	}

	@Override
	public void getManualRecord(int channelNo, SetManualRecord manualRecord, TDSDKListener.TDGetManualRecordCallBack back) {

	}

	@Override
	public void getNetworkWhiteBlackList(TDSDKListener.TDGetNetworkWhiteBlackList back) {

	}

	@Override
	public void getP2PDeviceVersionInfo(TDSDKListener.TDGetP2PDeviceVersionInfoCallBack back) {

	}

	@Override
	public void getP2PUpdateStatus(DeviceVersion deviceVersion, TDSDKListener.TDGetP2PUpdateStatusCallBack back) {

	}

	/**
	 * Always 0 on this platform, and setPort does not change it.
	 */
	@Override
	public int getPort() {
		return 0;
	}

	@Override
	public void getProgressNum(TDSDKListener.TDGetProgressNumCallBack back) {

	}

	@Override
	public void getRecordConfigEnable(TDSDKListener.TDGetAbilityObjectCallBack back) {

	}

	/**
	 * Always reports 1 as the SIP login state.
	 */
	@Override
	public int getSipLoginState() {
		return 1;
	}

	@Override
	public void getSmartAudios(TDSDKListener.TDGetSmartAudiosCallBack callBack) {

	}

	/**
	 * Always null, and setStrAddress does not store anything.
	 */
	@Override
	public String getStrAddress() {
		return null;
	}

	@Override
	public void getSupportTimeZoneAndSummerTime(TDSDKListener.TDGetAbilityObjectCallBack back) {

	}

	@Override
	public void getTFCardInformation(TDSDKListener.TDGetTFCardInformationCallBack back) {

	}

	@Override
	public void getTalkEnable(TDSDKListener.TDGetAbilityObjectCallBack back) {

	}

	@Override
	public void getUsersManage(TDSDKListener.TDGetUserManegeCallBack back) {

	}

	@Override
	public void getWifiIPCConfig(TDSDKListener.TDGetWifiIPConfigCallBack back) {

	}

	/**
	 * Always reports admin rights, and the change flag below always stays false whatever
	 * setAdminAuthChange receives.
	 */
	@Override
	public boolean isAdminAuth() {
		return true;
	}

	@Override
	public boolean isAdminAuthChange() {
		return false;
	}

	@Override
	public void modifyAudioRecording(RecordingAudioEx recordingAudioEx, TDSDKListener.TDModifyAudioRecordingCallBack back) {

	}

	@Override
	public void modifyDeviceVersion(DeviceVersion deviceVersion, TDSDKListener.TDModifyDeviceVersionCallBack back) {

	}

	@Override
	public void modifyPwdToActiveDevice(String pwd, TDSDKListener.TDWifiModifyPwdCallBack back) {

	}

	@Override
	public void playSmartAudio(String audioId, TDSDKListener.TDPlaySmartAudioCallBack back) {

	}

	@Override
	public int rejectCall(int callID) {
		return 0;
	}

	@Override
	public void set3DPoint(int channel, int pointCount, LocationPoint[] locationPointArr, TDSDKListener.TDSet3DPointCallBack back) {

	}

	@Override
	public void setAdminAuthChange(boolean isChange) {

	}

	@Override
	public void setAlarmRecordEnable(int channelNo, int recordEnable, TDSDKListener.TDSetAlarmRecordEnableCallBack back) {

	}

	@Override
	public void setChangeSvrIP(TDSDKListener.TDSetChangeSvrIPCallBack back) {

	}

	@Override
	public void setChannelFilpDown(int channel, TDSDKListener.TDSetChannelFilpCallBack back) {

	}

	@Override
	public void setChannelFilpUp(int channel, TDSDKListener.TDSetChannelFilpCallBack back) {

	}

	@Override
	public void setDevTimeEnable(ConfigDevTime configDevTime, TDSDKListener.TDGetDevTimeEnable back) {

	}

	@Override
	public void setDeviceDHCP(TDSDKListener.TDSetDHCPCallBack back) {

	}

	@Override
	public void setDeviceWifiState(WifiState wifiState, TDSDKListener.TDDeviceWifiStateCallBack back) {

	}

	@Override
	public void setInfraredLamStatus(ConfigCommonPara configCommonPara, TDSDKListener.TDSetInfraredLamStatusCallBack back) {

	}

	@Override
	public void setLightStatus(LightStatus lightStatus, TDSDKListener.TDSetLightStatusCallBack back) {

	}

	@Override
	public void setManualRecord(int channelNo, SetManualRecord manualRecord, TDSDKListener.TDSetManualRecordCallBack back) {

	}

	@Override
	public void setNetworkWhiteBlackList(ConfigBlackwhite configBlackwhite, TDSDKListener.TDSetNetworkWhiteBlackList back) {

	}

	@Override
	public void setPort(int mPort) {

	}

	@Override
	public void setSmartAlarmLink(ConfigAlarmLink configAlarmLink, TDSDKListener.TDSetSmartAlarmLinkCallBack back) {

	}

	@Override
	public void setStrAddress(String strAddress) {

	}

	@Override
	public void setWifiIPCConfig(WLANInfo wlanInfo, TDSDKListener.TDWifiIPConfigCallBack back) {

	}

	/**
	 * Always returns handle 0 without starting playback.
	 */
	@Override
	public long startAudioAMRPlay(String url, TDSDKListener.TDStartAudioAMRPlayCallBack back) {
		return 0;
	}

	@Override
	public void startP2PDeviceUpdate(DeviceVersion deviceVersion, TDSDKListener.TDStartP2PDeviceUpdateCallBack back) {

	}

	@Override
	public int startRecordAMR(String path) {
		return 0;
	}

	@Override
	public int startUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartUploadFacePicCallBack back) {
		return 0;
	}

	@Override
	public int stopAudioAMRPlay(long handle) {
		return 0;
	}

	@Override
	public int stopRecordAMR(int result) {
		return 0;
	}

	@Override
	public int stopUploadFacePic(int openType, TDSDKListener.TDStopUploadFacePicCallBack back) {
		return 0;
	}

	@Override
	public int uploadFacePicFile(int openType, byte[] faceFile) {
		return 0;
	}

	/**
	 * Returns a fixed XML sample of a motion-detection configuration with an 18 by 22 grid and a
	 * sensitivity of 69. It sends no request to the device.
	 */
	public String getTestData() {
		return "<MotionDetection>\n<enabled>true</enabled>\n<regionType>grid</regionType>\n<Grid>\n<rowGranularity>18</rowGranularity>\n<columnGranularity>22</columnGranularity>\n</Grid>\n<MotionDetectionLayout>\n<sensitivityLevel>69</sensitivityLevel>\n<layout>\n<gridMap>0000000000000000000ffe000ffe000ffe000ffe000ffe000ffe000ffe000ffe000ffe00000000000000000000000000000000000000</gridMap>\n</layout>\n</MotionDetectionLayout>\n</MotionDetection>";
	}

}

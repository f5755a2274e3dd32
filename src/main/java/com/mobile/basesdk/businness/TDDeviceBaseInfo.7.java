package com.mobile.basesdk.businness;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * Base for device types: every request method here reports failure by default. A subclass
 * overrides only what its device supports. A null callback makes each default a silent no-op, with
 * no exception thrown.
 */
public abstract class TDDeviceBaseInfo implements Serializable {

    private TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack;

    /**
     * Default for devices without the capability: one onError with the TD_DEFAULT_ERROR value, and
     * no request is made.
     */
    public void getPwmArbitrarilyEnableWithChannelNo(int mChannel, TDSDKListener.TDGetPwmArbitrarilyCallBack callback){
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getNewPreRecordListAbility(TDSDKListener.TDGetNewPreRecordAbilityCallBack callback) {
        if (tdGetAbilityObjectCallBack != null) {
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void deviceFaceDiscernAbility(int mChannel, TDSDKListener.TDFaceDiscernCallBack callback) {
        if (tdGetAbilityObjectCallBack != null) {
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Passes the literal -1, not the TD_DEFAULT_ERROR value. Callers matching on the enum code
     * should not assume the two are equal.
     */
    public void commonCGIRequest(int mChannel, int requestId, Map<String, Object> map, TDSDKListener.TDCommonCGICallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * Same literal -1 failure as the generic request above. The channel is ignored.
     */
    public void getNewCloudUpdateInfo(int mChannel, TDSDKListener.TDGetNewCloudupdatePackTypeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }
    /**
     * The pack type and channel are ignored, and the callback always gets onError(-1).
     */
    public void getNewCloudPackageInfo(String packType, int mChannel,TDSDKListener.TDGetNewCloudupdateInfoCallBack callback){
        if(callback !=null){
          callback.onError(-1);
        }
    }
    /**
     * Takes no channel, so an override has to pick the channel or device-level target itself.
     */
    public void getNewChanCloudUpdateInfo(TDSDKListener.TDGetNewParaCloudVersionInfoCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * The code and the message come from different TDMessageCode entries: the TD_DEFAULT_ERROR
     * value with the TD_HTTPS_REQUEST_ERROR name. Callers should not expect them to match.
     */
    public void getP2PChannelDynamicInspectionEnableConfig(TDSDKListener.TDGetDynamicInspectionAlarmCallBack callback){
        if(callback !=null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * Same mixed code and message pair as the dynamic inspection default above.
     */
    public void getP2PNVRIntelligentAnalyseEnableConfig(TDSDKListener.TDGetIntelligentAnalyseAlarmCallBack callback){
        if(callback !=null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * Fails through onFail, not onError, with code -1 and an empty message. Callers that show the
     * message get blank text.
     */
    public void getMotionDynamicInspectionInfo(int mChannel, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        if (callback != null) {
            callback.onFail(-1,"");
        }
    }

    /**
     * The request bean is not read. Like the getter, this fails with -1 and an empty message.
     */
    public void setMotionDynamicInspectionInfo(int mChannel, CGIMotionDetectionBean requestBean, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        if (callback != null) {
            callback.onFail(-1,"");
        }
    }

    /**
     * The message is the fixed name of TD_SDK_DEVICE_NOT_ONLINE. It is sent without checking
     * whether the device is online, so it does not show connectivity.
     */
    public void getMotionDynamicSmartAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    public void setMotionDynamicSmartAlarm(int mChannel, CGISmartAlarmAreaBean requestBean, TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    /**
     * Uses the TD_HTTPS_REQUEST_ERROR name as the message even though no request is sent.
     */
    public void getMotionDynamicEventTriggerAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void setMotionDynamicEventTriggerAlarm(int mChannel, CGIEventTriggerBean eventRequestBean, TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * The getter reports the HTTPS request error name, but its setter below reports the
     * device-not-online name. Callers cannot branch on the text to tell the pair apart.
     */
    public void getMotionDynamicScheduleSoundAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void setMotionDynamicScheduleSoundAlarm(int mChannel, CGIScheduleRequestBean requestBean, TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }

    /**
     * Two-argument onError with the literal -1, not the TD_DEFAULT_ERROR value used by the ability
     * checks that follow.
     */
    public void getLinkCaptureAbility(int mChannel, TDSDKListener.TDGetChannelSnapModeCallBack callback) {
        if (callback != null) {
            callback.onError(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * This ability check and the three after it share the same default: the TD_DEFAULT_ERROR value
     * with the TD_HTTPS_REQUEST_ERROR name.
     */
    public void getSupportAlarmLinkTrackAbility(int mChannel, TDSDKListener.TDGetChannelTrackCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }

    }

    public void getWhiteLampForBodyAbility(int mChannel, TDSDKListener.TDGetChannelWhiteLampCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }

    }

    public void getActivateDualLightAbility(int mChannel, TDSDKListener.TDGetChannelActivateDualLightCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void getLinkguardSoundAbility(int mChannel, TDSDKListener.TDGetChannelGuardSoundCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * The serial argument is ignored. AP config, session check and both logon methods fail the
     * same way, with a single-argument onError.
     */
    public void getAPConfig(String oldAPDeviceEsn, TDSDKListener.TDGetConfig callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAPSessionCheck(String oldAPDeviceEsn, TDSDKListener.TDGetSessionCheckCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * None of the credentials or address arguments are read or kept by this default.
     */
    public void startAPDeviceLogon(String oldAPDeviceEsn, String pwd, String devDomain, String devPort, TDSDKListener.TDGetAPLoginCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Same single-argument failure as the newer logon path. The user code, password and auth
     * string are not used.
     */
    public void startOldAPDeviceLogon(String esn, String userCode,String pwd, String autoStr, TDSDKListener.TDGetAPOldLoginCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }


    /**
     * The OSD overlay getter and setter share one callback type and both fail with the
     * TD_DEFAULT_ERROR value.
     */
    public void getOsdOverlayChannelStart(int mChannel, TDSDKListener.TDGetAPOverlaysCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setOsdOverlayChannelStart(int mChannel, CGIVideoOverlayBean requestBean, TDSDKListener.TDGetAPOverlaysCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAPDeviceTime(TDSDKListener.TDGetSummerTimeInfoCallBack callback) {
        if(callback !=null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
    /**
     * The only default here that reports TDDeviceNotSupport, not TD_DEFAULT_ERROR. Callers can use
     * this to tell "unsupported" apart from a generic failure.
     */
    public void getDeviceStatus(boolean p2pWifiAlarm, String devID, TDSDKListener.TDDeviceStatusCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TDDeviceNotSupport.getValue());
        }
    }

    /**
     * The preset is not touched. The callback gets the TD_DEFAULT_ERROR value.
     */
    public void deletePreset(int channel, int presetId, TDSDKListener.TDDeletePTZPresetCallback callback){
        if(callback != null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }


    /**
     * Device-level query with no channel. The per-channel state methods below take one.
     */
    public void getCryDetectionAlarmEnable(TDSDKListener.TDCryDetectionAlarmEnableCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    };

    public void getPetDetectionAlarmEnable(TDSDKListener.TDPetDetectionAlarmEnableCallBack tdPetDetectionAlarmEnableCallBack) {
        if (tdPetDetectionAlarmEnableCallBack != null) {
            tdPetDetectionAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
    public void getAlarmExcludeEnable(TDSDKListener.TDAlarmExcludeEnableCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCryDetectionAlarmState(int mChannel, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    };

    /**
     * The bean argument is not read. This fails like the matching getter.
     */
    public void setCryDetectionAlarmState(CGICarDetectionCapBean carDetectionCapBean, int mChannel, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    };

    public void getPetDetectionAlarmState(int channel, TDSDKListener.TDPetDetectionAlarmStateCallBack tdPetDetectionAlarmStateCallBack) {
        if (tdPetDetectionAlarmStateCallBack != null) {
            tdPetDetectionAlarmStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    };

    /**
     * The channel comes after the bean here, the reverse of the getter's order. Overrides must
     * keep this parameter order.
     */
    public void setPetDetectionAlarmState(CGIPetDetectionCapBean cgiPetDetectionCapBean, int channel, TDSDKListener.TDPetDetectionAlarmStateCallBack tdPetDetectionAlarmStateCallBack) {
        if (tdPetDetectionAlarmStateCallBack != null) {
            tdPetDetectionAlarmStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    };

    public void getPetDetectionLinkType(int channel, TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack tdGetSupportPetDetectionLinkTypeCallback) {
        if (tdGetSupportPetDetectionLinkTypeCallback != null) {
            tdGetSupportPetDetectionLinkTypeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getPetDetectionLinkTypeActionEnable(int channel, TDSDKListener.TDGetPetDetectionLinkTypeActionEnableCallBack tdGetPetDetectionLinkTypeActionEnableCallback) {
        if (tdGetPetDetectionLinkTypeActionEnableCallback != null) {
            tdGetPetDetectionLinkTypeActionEnableCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setPetDetectionLinkTypeActionEnable(int channel, CGIEventTriggerBean cgiEventTriggerBean, TDSDKListener.TDSetPetDetectionLinkTypeActionEnableCallBack tdSetPetDetectionLinkTypeActionEnableCallBack) {
        if (tdSetPetDetectionLinkTypeActionEnableCallBack != null) {
            tdSetPetDetectionLinkTypeActionEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDefinitionParaList(int channel, TDSDKListener.TDGetDefinitionParaCallBack tdGetDefinitionParaCallBack) {
        if (tdGetDefinitionParaCallBack != null) {
            tdGetDefinitionParaCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getVideoStream(int channel, int chanType, TDSDKListener.TDGetVideoStreamCallBack callback) {
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setVideoDefinitionPara(int channel, CGIDefinitionRequest request, TDSDKListener.TDSetVideoDefinitionCallBack callback) {
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Reports through the generic ability-object callback with the TD_DEFAULT_ERROR value.
     */
    public void getIsSupportTalkEnableWithChannelNo(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Same callback type as the talk check above, but passes the literal -1.
     */
    public void getDeviceAlarmLinkSetEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * All one-key undefend defaults, for enable, params and channel list, pass the literal -1.
     */
    public void getOneKeyUndefendEnable(int channel, TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setOneKeyUndefendEnable(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * The alarm message type comes before the channel. The setter below keeps the same order.
     */
    public void getOneKeyUndefendParam(int alarmMsgType, int channel,TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setOneKeyUndefendParam(int alarmMsgType, int channel, CGIResponseOneKeyUndefend request, TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getSupportOneKeyDefendChannels(TDSDKListener.TDOneKeyDefendChannelsCallback callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getSupportSetServerAdd(int channel, TDSDKListener.TDGetSupportSetServerAddCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * The request string is not read or sent.
     */
    public void setServerInfo(String request, TDSDKListener.TDSetServerAddCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Search, SIM slot and SIM switch defaults pass the literal -1.
     */
    public void getSupportPersonCarSearch(TDSDKListener.TDPersonCarSearchCallback callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getSupportSimSlotSwitch(int channel, TDSDKListener.TDGetSimSlotSwitchCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void switchSim(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDSwitchSimCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }
    public void getNVRAISearchAndSearchTypeEnable(int channel,TDSDKListener.AISearchCapabilitiesCallback callback){
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Car query type reuses the human-body listener type, so both report through the same onError
     * path.
     */
    public void getHumanBodyQueryType(TDSDKListener.OnHumanBodyQueryTypeListener listener) {
        if (listener != null) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCarQueryType(TDSDKListener.OnHumanBodyQueryTypeListener listener) {
        if (listener != null) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * The query condition is not read. No page is fetched, and the listener only gets onError.
     */
    public void getAISearchQueryListWithPageNo(SmartPicQueryCondition queryCondition, TDSDKListener.AISerchQueryResultListener listener) {
        if (listener != null) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getIsSupportSuperResolution(int channel, TDSDKListener.TDGetSuperResolutionCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDeviceZoomInfo(int channel,TDSDKListener.TDGetDeviceZoomInfoCallback callback){
        if(callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Starts at -1. Only a value of exactly 1 counts as enabled.
     */
    private int retrievalEnable = -1;
    /**
     * Returns false for the initial -1, for 0, and for every value other than 1.
     */
    public boolean getRetrievalEnable(){
        return retrievalEnable == 1;
    }

    /**
     * All three watermark defaults pass the literal -1.
     */
    public void getIsSupportTDWaterMark(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getTDWaterMarkEnable(int channel, TDSDKListener.TDGetTDWaterMarkEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setTDWaterMarkEnable(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDSetTDWaterMarkEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * Fence detection mirrors the pet detection group: enable, state, link type and link action
     * all fail with the TD_DEFAULT_ERROR value.
     */
    public void getFenceDetectionAlarmEnable(TDSDKListener.TDFenceDetectionAlarmEnableCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
    public void getFenceDetectionAlarmState(int mChannel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * The bean comes before the channel, as in the pet and cry setters.
     */
    public void setFenceDetectionAlarmState(CGIFenceDetectionCapBean carDetectionCapBean, int mChannel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getFenceDetectionLinkType(int channel, TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack tdGetSupportFenceDetectionLinkTypeCallback) {
        if (tdGetSupportFenceDetectionLinkTypeCallback != null) {
            tdGetSupportFenceDetectionLinkTypeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getFenceDetectionLinkTypeActionEnable(int channel, TDSDKListener.TDGetFenceDetectionLinkTypeActionEnableCallBack tdGetFenceDetectionLinkTypeActionEnableCallback) {
        if (tdGetFenceDetectionLinkTypeActionEnableCallback != null) {
            tdGetFenceDetectionLinkTypeActionEnableCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setFenceDetectionLinkTypeActionEnable(int channel, CGIEventTriggerBean cgiEventTriggerBean, TDSDKListener.TDSetFenceDetectionLinkTypeActionEnableCallBack tdSetFenceDetectionLinkTypeActionEnableCallBack) {
        if (tdSetFenceDetectionLinkTypeActionEnableCallBack != null) {
            tdSetFenceDetectionLinkTypeActionEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Schedule plan methods use onFail with a message. The getter sends the HTTPS request error
     * name and the setter sends the device-not-online name.
     */
    public void getFenceDetectionScheduleAlarmPlan(int channel, TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    public void setFenceDetectionScheduleAlarmPlan(int channel, CGIScheduleRequestBean requestBean, TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
        }
    }


    /**
     * Device-level query with no channel argument. It fails with the TD_DEFAULT_ERROR value.
     */
    public void getFaceRecognitionAlarmEnable(TDSDKListener.TDFaceRecognitionAlarmEnableCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

}

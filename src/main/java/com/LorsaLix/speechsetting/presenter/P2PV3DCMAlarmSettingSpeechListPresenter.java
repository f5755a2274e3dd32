/*
 * Drives an alarm sound settings screen: it calls a device handle and sends the results to a view.
 * getEasyDevice must run first; without that handle, device calls show a cannot-set message,
 * return false or stop. Listing runs getSpeechList, then for some hosts getCustomAlertToneEnable
 * and a one-request-at-a-time custom name walk, and ends in refreshSpeechList, which merges fixed
 * and device speeches for the view. Upload support runs getSpeechUploadEnable, then a firmware
 * version check, then getAudioChannelDetails. onDetach may clear the view while a request is
 * pending, so callbacks that touch the view check it again first.
 */
package com.LorsaLix.speechsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.speechsetting.contract.P2PV3DCMAlarmSettingSpeechListContract;
import com.LorsaLix.speechsetting.model.P2PV3DCMAlarmSettingSpeechListModel;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 语音列表
 */

public class P2PV3DCMAlarmSettingSpeechListPresenter implements P2PV3DCMAlarmSettingSpeechListContract.SpeechSettingPresenter {

    private P2PV3DCMAlarmSettingSpeechListContract.SpeechSettingModel model;
    /**
     * View that receives all results; onDetach sets it to null, so callbacks that use it check it
     * again.
     */
    private P2PV3DCMAlarmSettingSpeechListContract.SpeechSettingView mView;
    private Context mContext;
    /**
     * Device speech list last passed to refreshSpeechList, without the fixed entries, or whatever
     * setSpeechList stored.
     */
    private List<Speech> speechList;
    /**
     * Host channels with voice upload permission; cleared and refilled when a detail query
     * succeeds while the view is attached. getAudioChannels hands out this same instance.
     */
    List<Channel> audioChannels = new ArrayList<Channel>();
    /**
     * Index of the next speech whose custom name is requested, which is also the number of names
     * already fetched; reset to 0 before each walk.
     */
    private int getCustomNameCount;
    /**
     * Size of the list being walked, rewritten on every step; reaching it ends the walk with a
     * refresh.
     */
    private int customNameNeedDealCount;
    /**
     * Device handle set by getEasyDevice; stays null until that call receives a non-empty host id.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Fixed speeches from the latest getSpeechList success; refreshSpeechList puts them ahead of
     * the device speeches.
     */
    private List<Speech> fixedList;

//    联动类型：0表示抓拍，1表示录像，2表示联动跟踪，3表示声光报警
    public final static int LinkTypeSnapshot = 0;
    public final static int LinkTypeRecord = 1;
    public final static int LinkTypeFollow = 2;
    public final static int LinkTypeGuardSound = 3;

    /**
     * Trigger notification method names; the fence alarm path compares only against the guard
     * sound one.
     */
    private final String TRIGGER_LINK_TYPE_SNAPSHOT = "snapshot";
    private final String TRIGGER_LINK_TYPE_RECORD = "record";
    private final String TRIGGER_LINK_TYPE_LINK_FOLLOW = "linkFollow";
    private final String TRIGGER_LINK_TYPE_LINK_GUARD_SOUND = "guardsound";

    /**
     * Keeps the view and context and creates the model; the device handle is not set here, so
     * getEasyDevice must follow before device calls work.
     */
    public P2PV3DCMAlarmSettingSpeechListPresenter(P2PV3DCMAlarmSettingSpeechListContract.SpeechSettingView mView, Context mContext) {
        this.mView = mView;
        this.model = new P2PV3DCMAlarmSettingSpeechListModel();
        this.mContext = mContext;
    }

    @Override
    public void getEasyDevice(String hostId) {
        // An empty or null host id leaves any earlier handle in place.
        if (!TextUtils.isEmpty(hostId)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void playSpeech(Speech speech, final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.playSpeech(channelNum, speech.getName(), new TDSDKListener.TDPlaySpeechCallBack() {
            @Override
            public void onSuccess(int result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_camera_is_playing_record));
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_audioAuditionFail)+"("+errorCode+")");
            }
        });
    }

    /**
     * Decides whether speech upload is offered. It checks the firmware version with isNewWgVersion
     * against 1001 and, if that passes, calls getAudioChannelDetails. On an older version the
     * dialog is hidden and the view is not told either way. If the version query fails, the view
     * is told upload is unsupported.
     */
    public void getSpeechUploadEnable(final String hostId, final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        mView.showMyProgressDialog();
        //获取设备固件版本信息接口
        tdEasyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
            @Override
            public void onSuccess(String wg) {
                // A passing version hands over to getAudioChannelDetails with the dialog still
                // showing; that method hides it once its own request finishes.
                if (CheckWgVersionUtil.isNewWgVersion(1001, wg)) {
                    getAudioChannelDetails(hostId, channelNum);
                } else {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    //当前版本不支持语音上传
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.isSupportSpeechUpload(false);
            }
        });
    }

    /**
     * 音频通道即语音上传的通道，语音上传通道和该通道是否有权限这两个信息需要根据getAudioChannelDetails()接口进行确定
     */
    private void getAudioChannelDetails(final String hostId, final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            mView.hiddenProgressDialog();
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            mView.hiddenProgressDialog();
            return;
        }
        // The host is looked up before the request so its channel list can be matched against the
        // returned permissions.
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.hiddenProgressDialog();
            return;
        }

        // A channel number of -1 is treated as channel 1, so the auth entry read below is then
        // index 0.
        final int finalChannelNum = channelNum == -1 ? 1 : channelNum;
        tdEasyDevice.getAudioChannelDetails(finalChannelNum, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> channelAuths) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (audioChannels == null) {
                    BCLLog.e("audioChannels == null");
                    return;
                }
                // Cleared on each success so permissions from an earlier query do not linger.
                audioChannels.clear();
                mView.hiddenProgressDialog();
                //-1无权限，否则有权限 -- 用于获取当前语音类型
                if (tdEasyDevice.getChannelAuths() != null) {
                    tdEasyDevice.getChannelAuths();
                }
                // Auth entries are read by position: channel N uses index N-1, so channel 2 needs
                // at least two entries. A missing entry or a voice type of -1 reports -1 to the
                // view.
                if (channelAuths != null && channelAuths.size() > finalChannelNum - 1) {
                    int voiceType = -1;
                    if (channelAuths.get(finalChannelNum - 1) != null && channelAuths.get(finalChannelNum - 1).getVoiceType() != -1) {
                        voiceType = channelAuths.get(finalChannelNum - 1).getVoiceType();
                    }
                    mView.setVoiceType(voiceType);
                }

                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                List<Channel> hostChannels = host.getChannels();
                if (hostChannels == null) {
                    BCLLog.e("channels == null");
                    return;
                }
                boolean isHaveAudioAuth = false;
                if (channelAuths == null) {
                    BCLLog.e("channelAuths == null");
                    mView.isSupportSpeechUpload(false);
                    return;
                }

                // Only entries whose voice upload status equals the have-auth value are used; each
                // host channel with the same iNum is collected.
                for (TDChannelAuth channelAuth : channelAuths) {
                    if (channelAuth == null) {
                        continue;
                    }
                    if (channelAuth.getVoiceUploadEnable() != TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                        //没有语音上传权限
                        continue;
                    }
                    //有语音上传，即查找 所有有语音上传权限的通道
                    for (Channel channel : hostChannels) {
                        if (channel == null) {
                            continue;
                        }
                        if (channel.getiNum() == channelAuth.getiNum()) {
                            audioChannels.add(channel);
                        }
                        // The flag is set when the permitted entry's number equals the requested
                        // channel; this check runs once for each host channel in the inner loop.
                        if (finalChannelNum == channelAuth.getiNum()) {
                            //有当前通道的语音上传权限
                            isHaveAudioAuth = true;
                        }
                    }
                }

                // Support is reported only when some channel was collected and the requested
                // channel itself is permitted. For channel 1 with only channel 2 permitted, the
                // list holds channel 2 but the view gets false.
                if (audioChannels.size() > 0 && isHaveAudioAuth) {
                    //有语音上传通道，而且当前通道有权限
                    mView.isSupportSpeechUpload(true);
                } else {
                    //没有
                    mView.isSupportSpeechUpload(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });

    }

    /**
     * Returns the live list filled by getAudioChannelDetails; it stays empty until a detail query
     * succeeds.
     */
    public List<Channel> getAudioChannels() {
        return audioChannels;
    }

    @Override
    public void getSpeechList(final String hostId, int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getSpeechList(channelNum, new TDSDKListener.TDGetSpeechListCallBack() {

            @Override
            public void onSuccess(final List<Speech> list, final List<Speech> fixedSpeechList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (TextUtils.isEmpty(hostId)) {
                    BCLLog.e("TextUtils.isEmpty(hostId)");
                    mView.hiddenProgressDialog();
                    return;
                }
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    BCLLog.e("host == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                // Stored before branching so every route into refreshSpeechList merges the same
                // fixed entries.
                fixedList = fixedSpeechList;
                // Custom names are queried only for non-empty lists from IP cameras connected by
                // ALI or P2PPRO. Any other host goes straight to refresh; an IP camera on another
                // connection type, for example, refreshes at once.
                if(list == null || list.isEmpty() || (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() &&
                        host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) || host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()){
                    //过滤不支持的 设备类型
                    refreshSpeechList(list);
                }else{
                    //获取能力是否支持
                    getCustomAlertToneEnable(list);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * Asks whether the device supports custom alert tones. A status of 1 starts the name walk; any
     * other status, or an error, shows the list without custom names.
     */
    private void getCustomAlertToneEnable(final List<Speech> list){
        if(tdEasyDevice == null){
            BCLLog.e("tdEasyDevice == null");
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }

        tdEasyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int status) {
                if(status == 1){
                    getCustomAlertRealNameByList(list);
                }else{
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int errorCode) {
                //接口异常需要刷新
                refreshSpeechList(list);
            }
        });

    }

    /**
     * Resets the counter to the first entry and starts the chain; the counter is a field that
     * every step of the chain shares.
     */
    private void getCustomAlertRealNameByList(final List<Speech> list){
        if(list == null){
            BCLLog.e("list == null");
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (tdEasyDevice == null) {
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }
        getCustomNameCount = 0;
        getCustomAlertRealName(tdEasyDevice, list);
    }

    /**
     * Requests the real name of one speech at a time, using that speech's channel and its 1-based
     * position (counter + 1), and calls itself again from the success callback. With three
     * speeches, positions 1, 2 and 3 are requested in turn. After the third success the counter
     * equals 3 and the list is refreshed. A null entry or a missing device stops the walk after
     * hiding the dialog, without a refresh.
     */
    private void getCustomAlertRealName(final TDEasyDevice easyDevice, final List<Speech> list){
        if(list == null){
            BCLLog.e("list == null");
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }

        if(easyDevice == null){
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }

        customNameNeedDealCount = list.size();
        // A counter at or past the end, including on an empty list, hides the dialog and stops.
        if(list.size() <= getCustomNameCount){
            BCLLog.e("list.size() <= getCustomNameCount");
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }
        Speech speech = list.get(getCustomNameCount);
        if(speech == null){
            BCLLog.e("speech == null");
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }

        easyDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String realName) {
                // Checked again because the list and counter are read anew when the asynchronous
                // reply arrives.
                if(list == null || list.size() <= getCustomNameCount){
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    if(mView != null){
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                Speech mSpeech = list.get(getCustomNameCount);
                if(mSpeech == null){
                    BCLLog.e("speech == null");
                    if(mView != null){
                        mView.hiddenProgressDialog();
                    }
                    return;
                }

                // Stored on the same Speech object, so the list later handed to the view carries
                // the custom name.
                mSpeech.setSupportCustom(true);
                mSpeech.setCustomName(realName);

                // Advancing before the check below makes the count equal the list size right after
                // the last entry.
                getCustomNameCount ++;

                if(getCustomNameCount == customNameNeedDealCount){
                    refreshSpeechList(list);
                    return;
                }

                getCustomAlertRealName(easyDevice, list);
            }

            @Override
            public void onError(int errorCode) {
                //接口异常，继续刷新页面
                refreshSpeechList(list);
            }
        });
    }

    /**
     * Ends the listing flow. It hides the dialog, remembers the device list and builds a new list
     * with fixed speeches first. Ids are 1-based positions in the merged list: two fixed and three
     * device speeches get ids 1-2 and 3-5. A null entry is skipped but still takes its position,
     * so the ids then skip a number. setId changes the Speech objects themselves, fixed ones
     * included.
     */
    private void refreshSpeechList(List<Speech> list){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.hiddenProgressDialog();
        // Only the device part is kept here; the fixed entries stay in fixedList.
        speechList = list;

        final List<Speech> mList = new ArrayList<>();
        if(fixedList != null){
            mList.addAll(fixedList);
        }
        if(list != null){
            mList.addAll(list);
        }

        for(int i = 0; i < mList.size(); i++){
            Speech mSpeech = mList.get(i);
            if(mSpeech == null){
                continue;
            }
            mSpeech.setId(i + 1);
        }

        mView.setAlertSoundList(mList);
    }

    //获取设备能力
    @Override
    public boolean isSupportIntellectLink(int linkType, int channelNum) {
        if(tdEasyDevice == null){
            return false;
        }
        return tdEasyDevice.isSupportIntellectLink(channelNum, linkType);
    }

    /**
     * Returns the stored list as it is; it is null before any refresh or setSpeechList.
     */
    public List<Speech> getSpeechList() {
        return speechList;
    }

    @Override
    public void setSpeechList(ArrayList<Speech> list) {
        this.speechList = list;
    }

    @Override
    public void onClickSetAlarm(int channelNum, int alarmType, final SmartAlarmEnable smartAlarmEnable, final boolean isBack) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_cannot_set));
            return;
        }
        TDChannelAuth channelAuth = tdEasyDevice.getChannelAuth(channelNum);
        if (channelAuth == null) {
            BCLLog.e("channelAuth == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.setSmartAlarmEnable(channelNum, alarmType, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(int result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (result == 0) {
                    if (isBack) {
                        mView.gotoBack();
                    } else {
                        mView.updateSmartAlarmEnable(smartAlarmEnable);
                    }
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    @Override
    public void onClickSetAlarm(int channelNum, int alarmType, final SmartAlarmEnable smartAlarmEnable, final boolean isBack, CGIEventTriggerBean fenceCGIEventTriggerBean) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (fenceCGIEventTriggerBean == null) {
            BCLLog.e("fenceCGIEventTriggerBean == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_cannot_set));
            return;
        }
        TDChannelAuth channelAuth = tdEasyDevice.getChannelAuth(channelNum);
        if (channelAuth == null) {
            BCLLog.e("channelAuth == null");
            return;
        }

        mView.showMyProgressDialog();

        List<CGIEventTriggerBean.EventTriggerNotification> trigerList = fenceCGIEventTriggerBean.getEventTriggerNotifications();
        if(trigerList == null){
            BCLLog.e("trigerList == null");
            mView.hiddenProgressDialog();
            return;
        }
        List<CGIEventTriggerBean.EventTriggerNotification> addList = new ArrayList<>();
        boolean isHaveGuardingSound = false;

        // An explicit iterator lets unselected guard-sound triggers be removed during the walk;
        // triggers with other notification methods are left as they are.
        for (Iterator<CGIEventTriggerBean.EventTriggerNotification> iterator = trigerList.iterator();iterator.hasNext();){
            CGIEventTriggerBean.EventTriggerNotification mTrigger = iterator.next();
            if(mTrigger == null){
                continue;
            }
            if(!TextUtils.equals(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND, mTrigger.getNotificationMethod())){
                continue;
            }
            // With sound enabled, each guard-sound trigger gets the chosen sound number and an id
            // built from it: sound 3 gives sound ID 3 and id guardsound-3.
            if(smartAlarmEnable.getSound_enable() == 1){
                //选中，增加or修改
                mTrigger.setSoundID(smartAlarmEnable.getSound_number());
                mTrigger.setId(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND + "-" + smartAlarmEnable.getSound_number());
            }else{
                //取消选中，删除
                iterator.remove();
            }
            // Set for any matched trigger, whether updated or removed, so unselecting never
            // creates a new one.
            isHaveGuardingSound = true;
        }
        //不存在，且选中，新建
        if(!isHaveGuardingSound && smartAlarmEnable.getSound_enable() == 1){
            CGIEventTriggerBean.EventTriggerNotification mTrigger = new CGIEventTriggerBean.EventTriggerNotification();
            mTrigger.setId(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND + "-" + smartAlarmEnable.getSound_number());
            mTrigger.setNotificationMethod(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND);
            mTrigger.setSoundID(smartAlarmEnable.getSound_number());
            addList.add(mTrigger);
        }

        // Appended after the loop, so the iterator never visits the new trigger.
        trigerList.addAll(addList);
        tdEasyDevice.setFenceDetectionLinkTypeActionEnable(channelNum, fenceCGIEventTriggerBean,
                new TDSDKListener.TDSetFenceDetectionLinkTypeActionEnableCallBack() {
                    @Override
                    public void onSuccess(CGIEventTriggerBean cgiEventTriggerBean) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        if(isBack){
                            mView.gotoBack();
                        }else{
                            mView.updateSmartAlarmEnable(smartAlarmEnable);
                        }

                        BCLLog.e("setFenceDetectionLinkTypeActionEnable：onSuccess");
            }

                    @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));

                        BCLLog.e("setFenceDetectionLinkTypeActionEnable：error_errorCode==" + errorCode);
                    }
                });

    }

}

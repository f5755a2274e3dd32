/*
 * Drives the alarm sound list page by calling asynchronous TDEasyDevice operations and reporting
 * results to the view. getEasyDevice must run first, because every device operation shows a
 * "cannot set" message or hides the dialog when no device is held. Most operations follow one
 * pattern: check the view and device, show the progress dialog, call the device, then in the
 * callback check the view again, since onDetach may have cleared it, and hide the dialog. The
 * sound list flow goes from getSpeechList through an optional capability check and a one-at-a-time
 * custom name fetch to refreshSpeechList. Upload support is checked from the gateway version, then
 * from the channel capabilities.
 */
package com.torreZa.speechsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.speechsetting.contract.DCMAlarmSettingSpeechListContract;
import com.torreZa.speechsetting.model.DCMAlarmSettingSpeechListModel;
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
import java.util.List;

/**
 * 描述：语音广播列表界面 Presenter
 */
public class DCMAlarmSettingSpeechListPresenter implements DCMAlarmSettingSpeechListContract.SpeechSettingPresenter {

    /**
     * Set to null by onDetach, so every callback checks it again before touching the UI.
     */
    private DCMAlarmSettingSpeechListContract.SpeechSettingView mView;
    private DCMAlarmSettingSpeechListContract.SpeechSettingModel model;
    /**
     * Filled by getAudioChannelDetails. It is cleared and refilled on each successful query.
     */
    List<Channel> audioChannels = new ArrayList<Channel>();
    private List<Speech> speechList;// 下载的自定义广播
    private List<Speech> fixedList;// 下载的固定广播
    /**
     * Assigned only by getEasyDevice with a non-empty id; until then it is null and device
     * operations report that settings cannot be made.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Size of the custom list in the current name fetch, recomputed from the list on each step of
     * the chain.
     */
    private int customNameNeedDealCount;
    /**
     * Index of the next custom sound whose name is requested; the device call receives it plus one
     * as a 1-based position.
     */
    private int getCustomNameCount;
    private Context mContext;

    public DCMAlarmSettingSpeechListPresenter(DCMAlarmSettingSpeechListContract.SpeechSettingView mView, Context context) {
        this.mView = mView;
        this.model = new DCMAlarmSettingSpeechListModel();
        this.mContext = context;
    }

    @Override
    public void getEasyDevice(String deviceId) {
        // An empty or null id leaves any previously fetched device in place.
        if (!TextUtils.isEmpty(deviceId)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        }
    }

    @Override
    public void onDetach() {
        // Clearing the view and context here makes any device callback that arrives later return
        // without updating the page.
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

    /**
     * 播放语音广播
     *
     * @param speech     speech
     * @param channelNum channelNum
     */
    @Override
    public void playSpeech(Speech speech, int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // The view is checked before the device so the toast can be shown; the speech is checked
        // after, so a null speech only logs.
        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }

        mView.showMyProgressDialog();
        // The device plays the sound by its name on the given channel; success shows a "playing"
        // toast, and failure shows a failure toast with the error number in parentheses.
        tdEasyDevice.playSpeech(channelNum, speech.getName(), new TDSDKListener.TDPlaySpeechCallBack() {
            @Override
            public void onSuccess(int ret) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.dcm_camera_is_playing_record));
            }

            @Override
            public void onError(int errorNum) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();

                mView.showToast(
                        BCLStringUtils.getString(R.string.dcm_audioAuditionFail) + "(" + errorNum + ")");
            }
        });
    }

    /**
     * 检查是否支持语音广播
     */
    public void getSpeechUploadEnable(final String hostId, final int channelNum) {

        // Nothing is reported to the view here when the view or device is missing; only the device
        // case shows a toast.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
            @Override
            public void onSuccess(String wgVersion) {

                // 是否支持语音广播
                if (CheckWgVersionUtil.isNewWgVersion(1001, wgVersion)) {
                    getAudioChannelDetails(hostId, channelNum);
                } else {

                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int errorNum) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // A failed version query is reported as no upload support.
                mView.isSupportSpeechUpload(false);
            }
        });

    }

    /**
     * 获取语音广播通道能力集
     */
    private void getAudioChannelDetails(final String hostId, final int channelNum) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            mView.hiddenProgressDialog();
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            mView.hiddenProgressDialog();
            return;
        }

        // The host is resolved before the device call and captured for the callback, which reads
        // its channel list.
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.hiddenProgressDialog();
            return;
        }

        // -1 maps to channel 1, so with -1 the capability entry at index 0 is used below.
        final int finalChannelNum = channelNum == -1 ? 1 : channelNum;
        tdEasyDevice.getAudioChannelDetails(finalChannelNum, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuths) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                if (audioChannels == null) {
                    BCLLog.e("audioChannels == null");
                    return;
                }
                // Cleared only on a successful query, so the list never mixes results of two
                // queries; on error it keeps the previous contents.
                audioChannels.clear();

                mView.hiddenProgressDialog();

                List<TDChannelAuth> channelAuths = tdEasyDevice.getChannelAuths();
                if (channelAuths != null) {
                    channelAuths = tdEasyDevice.getChannelAuths();
                }

                // 包含语音和语音类型的通道列表
                if (tdChannelAuths != null && tdChannelAuths.size() > finalChannelNum - 1) {
                    int voiceType = -1;
                    TDChannelAuth channelAuth = tdChannelAuths.get(finalChannelNum - 1);
                    if (channelAuth != null) {
                        voiceType = tdChannelAuths.get(finalChannelNum - 1).getVoiceType() != -1
                                ? tdChannelAuths.get(finalChannelNum - 1).getVoiceType() : -1;
                    }

                    if (mView != null) {
                        mView.setVoiceType(voiceType);
                    }
                }

                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }

                List<Channel> channels = host.getChannels();// 所有通道号列表
                if (channels == null) {
                    BCLLog.e("channels == null");
                    return;
                }

                boolean isVoiceBoxVideoInChannels = false;
                // A null capability list reports no upload support; the voice type step above has
                // already been skipped in that case.
                if (tdChannelAuths == null) {
                    BCLLog.e("tdChannelAuths == null");
                    mView.isSupportSpeechUpload(false);
                    return;
                }

                // 判断音视频通道是否有语音广播
                for (TDChannelAuth tdChannelAuth : tdChannelAuths) {
                    if (tdChannelAuth == null) {
                        continue;
                    }

                    if (tdChannelAuth.getVoiceUploadEnable() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {

                        for (Channel channel : channels) {

                            if (channel == null) {
                                continue;
                            }

                            if (channel.getiNum() == tdChannelAuth.getiNum()) {
                                audioChannels.add(channel);
                            }

                            if (finalChannelNum == tdChannelAuth.getiNum()) {
                                isVoiceBoxVideoInChannels = true;
                            }
                        }
                    }
                }

                // Support requires both some matching channel and upload enabled for the requested
                // channel; for example, enabled entries only for channel 2 with channel 1
                // requested give false.
                if (audioChannels.size() > 0 && isVoiceBoxVideoInChannels) {
                    mView.isSupportSpeechUpload(true);
                } else {
                    mView.isSupportSpeechUpload(false);
                }

            }

            @Override
            public void onError(int errorNum) {

                // On error only the dialog is hidden; the view is not told whether upload is
                // supported.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * Returns the presenter's own list, so its contents change when the next successful query
     * clears and refills it.
     */
    public List<Channel> getAudioChannels() {
        return audioChannels;
    }

    /**
     * @param hostId     设备id
     * @param channelNum 通道
     */
    @Override
    public void getSpeechList(final String hostId, int channelNum) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getSpeechList(channelNum, new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(List<Speech> customList, List<Speech> fixedList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // The host id is checked only after the device has answered, so an empty id still
                // costs a device round trip.
                if (TextUtils.isEmpty(hostId)) {
                    BCLLog.e("TextUtils.isEmpty(hostId)");
                    mView.hiddenProgressDialog();
                    return;
                }

                final Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    BCLLog.e("host == null");
                    mView.hiddenProgressDialog();
                    return;
                }

                // Stored before branching, because every path ends in refreshSpeechList, which
                // puts these fixed sounds first.
                DCMAlarmSettingSpeechListPresenter.this.fixedList = fixedList;

                // ipc支持自定义广播名
                if (customList != null && !customList.isEmpty() && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                        && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    // Custom names are fetched only for a non-empty custom list on a host whose
                    // connection type is ALI or P2PPRO and whose device type is IpCamera;
                    // otherwise the list is shown as received.
                    getCustomAlertToneEnable(customList);
                } else {
                    refreshSpeechList(customList);
                }
            }

            @Override
            public void onError(int errorNum) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
            }
        });
    }


    /**
     * 判断设备是否支持自定义设备能力集操作
     */
    private void getCustomAlertToneEnable(final List<Speech> list) {

        // The progress dialog from getSpeechList is still showing here, so each early exit hides
        // it when the view exists.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");

            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        tdEasyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int num) {
                // A result of 1 starts the name fetch; any other value or an error shows the list
                // without custom names.
                if (num == 1) {
                    getCustomAlertRealNameByList(list);
                } else {
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int errorNum) {
                refreshSpeechList(list);
            }
        });
    }

    private void getCustomAlertRealNameByList(final List<Speech> list) {

        if (list == null) {
            BCLLog.e("list == null");

            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        // Copied to a local variable so the whole chain uses one device, even if the field is
        // replaced meanwhile.
        final TDEasyDevice tdEasyDevice = this.tdEasyDevice;
        if (tdEasyDevice == null) {

            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        // Reset so each new chain starts at the first custom sound.
        getCustomNameCount = 0;// 处理的个数
        getCustomAlertRealName(tdEasyDevice, list);
    }


    private void getCustomAlertRealName(final TDEasyDevice tdEasyDevice, final List<Speech> list) {

        if (list == null) {
            BCLLog.e("list == null");

            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        if (tdEasyDevice == null) {
            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        customNameNeedDealCount = list.size();// 需要处理的个数

        // Reached when the index has passed the end of the list; the dialog is hidden but no list
        // is pushed to the view.
        if (list.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");

            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        final Speech speech = list.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");

            if (mView == null) {
                return;
            }

            mView.hiddenProgressDialog();
            return;
        }

        // Requests are sent one at a time: the next starts only from this callback, so for the
        // third sound the position argument is 3.
        tdEasyDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String realName) {

                // The index is a shared field and is checked again against the list when the
                // answer arrives.
                if (list == null || list.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");

                    if (mView == null) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    return;
                }

                Speech customAlertRealName = list.get(getCustomNameCount);
                if (customAlertRealName == null) {
                    BCLLog.e("speech == null");

                    if (mView == null) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    return;
                }

                customAlertRealName.setSupportCustom(true);
                customAlertRealName.setCustomName(realName);// 设置自定义名称
                // With 3 custom sounds the count goes 1, 2, 3; at 3 it equals the needed count and
                // the list is shown, otherwise the next name is requested.
                getCustomNameCount++;

                if (getCustomNameCount == customNameNeedDealCount) {
                    DCMAlarmSettingSpeechListPresenter.this.refreshSpeechList(list);
                } else {
                    getCustomAlertRealName(tdEasyDevice, list);
                }
            }

            @Override
            public void onError(int errorNum) {
                // An error at any step shows the list as it stands, with custom names on the
                // entries already fetched and none on the rest.
                refreshSpeechList(list);
            }
        });
    }

    /**
     * 显示广播列表, 更新自定义广播
     *
     * @param list list
     */
    private void refreshSpeechList(List<Speech> list) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.hiddenProgressDialog();
        // The list given here, custom names included, becomes the stored custom list returned by
        // getSpeechList.
        speechList = list;
        List<Speech> showList = new ArrayList<Speech>();

        if (fixedList != null) {
            showList.addAll(fixedList);
        }

        if (speechList != null) {
            showList.addAll(speechList);
        }

        // Ids are 1-based across the combined list with fixed sounds first: 2 fixed and 3 custom
        // give ids 1 and 2, then 3 to 5. A null entry keeps no id but still uses up its position.
        for (int i = 0; i < showList.size(); i++) {
            Speech speech = showList.get(i);

            if (speech == null) {
                continue;
            }

            speech.setId(i + 1);
        }
        mView.setAlertSoundList(showList);
    }

    @Override
    public boolean isSupportIntellectLink(int uid, int notifyType) {
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.isSupportIntellectLink(notifyType, uid);
    }

    public List<Speech> getSpeechList() {
        return speechList;
    }

    @Override
    public void setSpeechList(ArrayList<Speech> speechList) {
        this.speechList = speechList;
    }

    /**
     * 修改报警消息设置选项
     */
    @Override
    public void onClickSetAlarm(int action, int notifyType, final SmartAlarmEnable smartAlarmEnable, final boolean isBack) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }


        // This path uses showMessage rather than a toast.
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.dcm_cannot_set));
            return;
        }

        // With no authority entry for this action it returns silently, before the progress dialog
        // is shown.
        TDChannelAuth channelAuth = tdEasyDevice.getChannelAuth(action);
        if (channelAuth == null) {
            BCLLog.e("channelAuth == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.setSmartAlarmEnable(action, notifyType, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {

            @Override
            public void onSuccess(int methodRet) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // Only a return value of 0 counts as saved; the same SmartAlarmEnable object
                // passed in is handed to the view, and any other value shows the failure message.
                if (methodRet == 0) {
                    if (isBack) {
                        mView.gotoBack();
                    } else {
                        mView.updateSmartAlarmEnable(smartAlarmEnable);
                    }
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.dcm_set_smart_alarm_failed));
                }
            }

            @Override
            public void onError(int errorNum) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.dcm_set_smart_alarm_failed));
            }

        });
    }

}

/*
 * Drives the smart alarm settings screen by turning view requests into asynchronous calls on a
 * TDEasyDevice and routing each callback result back to the view. getEasyDevice must run first,
 * because it stores the host id and looks up the device; while the device is null, the device
 * methods show a cannot-set message or return without a call. Most requests open a progress dialog
 * before the device call and close it in their callbacks. The speech list flow chains several
 * callbacks: the list fetch, an optional custom-tone ability check, then custom name lookups one
 * at a time, and finally a merged list pushed to the view.
 */
package com.ixmedex.smartalarm.presenter;

import android.text.TextUtils;
import android.view.View;

import com.ixmedex.R;
import com.ixmedex.smartalarm.contract.SmartAlarmContract;
import com.ixmedex.smartalarm.model.SmartAlarmModel;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.L;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartAlarmPresenter implements SmartAlarmContract.SmartAlarmPresenter {

    private SmartAlarmContract.SmartAlarmView mView;
    private SmartAlarmContract.SmartAlarmModel model;
    /**
     * Null until getEasyDevice finds a device for the host; each method that calls the device
     * checks it before making any call.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Device-side speeches last passed to refreshSpeechList, without the fixed entries; null until
     * the first refresh.
     */
    private List<Speech> speechList;
    private String hostId;
    /**
     * Index of the next speech whose custom name is requested; it is reset to 0 only when a name
     * chain starts and advances in each successful lookup callback.
     */
    private int getCustomNameCount;
    /**
     * Length of the list in the running name chain; the chain refreshes the list when the index
     * reaches it.
     */
    private int customNameNeedDealCount;
    /**
     * Requested notice state, kept so that the success callback stores and reports the same value
     * that was sent.
     */
    private boolean noticeEnabled;
    /**
     * Entries from the second list of the speech list callback; refreshSpeechList places them
     * ahead of the device list.
     */
    private List<Speech> fixedList;
    private boolean supportFollow;

    public SmartAlarmPresenter(SmartAlarmContract.SmartAlarmView view) {
        mView = view;
        model = new SmartAlarmModel();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onClickSetAlarm(int channelNo, int alarmType, SmartAlarmEnable smartAlarmEnable) {

        if (tdEasyDevice == null) {
            mView.showMessage(StringUtils.getString(R.string.am_cannot_set));
            return;
        } else {

            mView.showMyProgressDialog();
            tdEasyDevice.setSmartAlarmEnable(channelNo, alarmType, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
                @Override
                public void onSuccess(int code) {
                    mView.hiddenProgressDialog();
                    // A result code of 0 closes the screen; any other code, or an error, only
                    // shows the failure message.
                    if (code == 0) {
                        mView.gotoBack();
                    } else {
                        mView.showMessage(StringUtils.getString(R.string.am_set_smart_alarm_failed));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    mView.hiddenProgressDialog();
                    mView.showMessage(StringUtils.getString(R.string.am_set_smart_alarm_failed));
                }
            });
        }

    }

    @Override
    public void getEasyDevice(String hostId) {
        // The host id is kept for the later host lookups in the speech list and alert sound
        // ability flows; a call with another host replaces both the id and the device.
        this.hostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    /**
     * 播放语音: the device plays the alert sound once; the view hears the outcome as a message.
     */
    @Override
    public void playSpeech(Speech speech, int channelNo) {
        if (mView == null || speech == null) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(StringUtils.getString(R.string.am_cannot_set));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.playSpeech(channelNo, speech.getName(), new TDSDKListener.TDPlaySpeechCallBack() {
            @Override
            public void onSuccess(int ret) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(StringUtils.getString(R.string.am_camera_is_playing_record));
            }

            @Override
            public void onError(int errorNum) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The error number is appended in brackets: an errorNum of -1 gives the failure
                // text followed by (-1).
                mView.showMessage(StringUtils.getString(R.string.am_audio_audition_fail) + "(" + errorNum + ")");
            }
        });
    }

    /**
     * Returns the device-only list of the latest refresh, not the merged list sent to the view;
     * returns null before any refresh.
     */
    public List<Speech> getSpeechList() {
        return speechList;
    }

    @Override
    public void getSpeechList(int channelNo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(StringUtils.getString(R.string.am_cannot_set));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getSpeechList(channelNo, new TDSDKListener.TDGetSpeechListCallBack() {

            @Override
            public void onSuccess(List<Speech> list, List<Speech> list2) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // hostId comes from getEasyDevice; without it the host's connection and device
                // type cannot be read, so the dialog is closed and nothing is listed.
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

                // Stored before branching because the branches may reach refreshSpeechList only
                // after further callbacks, and refreshSpeechList reads this field at that point.
                fixedList = list2;
                // Custom names are looked up only for a non-empty list from an IP camera on the
                // ALI connection type; other hosts show the list as returned.
                if (list != null
                        && !list.isEmpty()
                        && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    getCustomAlertToneEnable(list);
                } else {
                    refreshSpeechList(list);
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
     * Ends the speech list flows that reach it: it records the device list, closes the progress
     * dialog and sends the view a newly built merged list.
     */
    private void refreshSpeechList(List<Speech> list) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        speechList = list;
        mView.hiddenProgressDialog();
        // Fixed entries come first, so ids count across both lists: two fixed and three device
        // speeches get ids 1 and 2, then 3, 4 and 5.
        List<Speech> newList = new ArrayList<>();
        if (fixedList != null) {
            newList.addAll(fixedList);
        }
        if (list != null) {
            newList.addAll(list);
        }
        // 给识别码赋值
        for (int i = 0; i < newList.size(); i++) {
            Speech speech = newList.get(i);
            if (speech != null) {
                speech.setId(i + 1);
            }
        }
        // A null entry keeps its number but is not listed.
        newList.removeAll(Collections.singleton(null));
        mView.setAlertSoundList(newList);
    }

    private void getCustomAlertToneEnable(List<Speech> list) {
        if (tdEasyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        tdEasyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                // 返回1表示设备支持自定义报警音
                if (enable == 1) {
                    getCustomAlertRealNameByList(list);
                } else {
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int code) {
                // On error the ability is treated as unsupported and the list is shown without
                // custom names.
                refreshSpeechList(list);
            }
        });
    }

    private void getCustomAlertRealNameByList(List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (tdEasyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        // Starts the chain at the first speech; the index field is shared across callbacks, so it
        // is reset here rather than in the recursive step.
        getCustomNameCount = 0;
        getCustomAlertRealName(tdEasyDevice, list);
    }

    /**
     * Requests one custom name per call, for the speech at getCustomNameCount, and calls itself
     * again from the success callback, so requests run one after another. For a list of three,
     * positions 1, 2 and 3 are asked in turn; after the third success the count equals 3 and the
     * list is refreshed.
     */
    private void getCustomAlertRealName(TDEasyDevice easyDevice, List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (easyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        customNameNeedDealCount = list.size();
        // An index at or past the end stops the chain with the dialog closed but no list sent to
        // the view.
        if (list.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        Speech speech = list.get(getCustomNameCount);
        // A null entry stops the chain early and shows the list with the names found so far.
        if (speech == null) {
            BCLLog.e("speech == null");
            refreshSpeechList(list);
            return;
        }

        // The second argument is the speech's 1-based position in the device list.
        easyDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String s) {
                if (list == null || list.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                Speech speech = list.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                // The name is stored before the index moves on, so a later refresh sees it on this
                // speech.
                speech.setSupportCustom(true);
                speech.setCustomName(s);
                getCustomNameCount++;
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechList(list);
                } else {
                    getCustomAlertRealName(easyDevice, list);
                }
            }

            @Override
            public void onError(int i) {
                // A failed lookup stops the chain; speeches already named keep their names and the
                // rest are shown as returned.
                refreshSpeechList(list);
            }
        });
    }

    @Override
    public void getAlertSoundAbility(int type, int channelNo) {

        if (tdEasyDevice == null) {
            mView.showMessage(StringUtils.getString(R.string.am_cannot_set));
            return;
        } else if (!isViewAttach()) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // NetVideoServer hosts skip the device query: recording is shown, the alert sound row is
        // hidden and linkage capture follows isSnapEnable.
        if (host != null
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            mView.updateRecordVisible(View.VISIBLE);
            mView.updateAlertSoundView(false);
            int visible = View.GONE;
            if (tdEasyDevice.isSnapEnable()) {
                visible = View.VISIBLE;
            }
            mView.updateLinkageCaptureVisiblity(visible);
        } else {
            mView.showMyProgressDialog();
            tdEasyDevice.getAlertSoundAbility(type, new TDSDKListener.TDGetAlertSoundAbilityListener() {
                @Override
                public void onSuccess(int param) {

                    if (!isViewAttach()) {
                        return;
                    }

                    // Reads single bits of the ability value: bit 0 drives the alert sound row,
                    // bit 6 the follow option and bit 7 the record row. For param 0xC1 all three
                    // bits are set; for 0x40 only the follow bit is set.
                    boolean alertSoundVisible = (param & 0x01) == 1;
                    boolean supportFollow = ((param >> 6) & 0x01) == 1;
                    mView.hiddenProgressDialog();
                    boolean supportRecord = ((param >> 7) & 0x01) == 1;
                    if (supportRecord) {
                        mView.updateRecordVisible(View.VISIBLE);
                    } else {
                        mView.updateRecordVisible(View.GONE);
                    }

                    // && binds tighter than ||, so the sound row and follow option are hidden for
                    // type 3, or for type 1 when the channel auth's isEnableIntelAlarm is false.
                    if (type == 1 && !tdEasyDevice.getChannelAuth(channelNo).isEnableIntelAlarm() || type == 3) {
                        mView.updateAlertSoundView(false);
                        mView.setFollowVisible(false);
                    } else {
                        if (alertSoundVisible) {
                            mView.updateAlertSoundView(true);
                            // Fetching the list opens its own progress dialog after this callback
                            // closed the first one.
                            getSpeechList(channelNo);
                        } else {
                            mView.updateAlertSoundView(false);
                        }

                        mView.setFollowVisible(supportFollow);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    mView.hiddenProgressDialog();
                    mView.showMessage(StringUtils.getString(R.string.am_get_alert_sound_ability_failed));
                }
            });
        }

    }

    @Override
    public void getSmartAlarmEnable(int type, int channelNo) {

        if (tdEasyDevice == null) {
            mView.showMessage(StringUtils.getString(R.string.am_cannot_set));
            return;
        } else if (!isViewAttach()) {
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getSmartAlarmEnable(channelNo, type, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(SmartAlarmEnable param) {
                mView.hiddenProgressDialog();
                mView.updateSmartAlarmEnable(param);
                // The defense area shows only for type 1, with isEnableIntelAlarm true on the
                // channel auth and a device type id other than NetVideoServer.
                if (type == 1 && tdEasyDevice.getChannelAuth(channelNo).isEnableIntelAlarm() && tdEasyDevice.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
                    mView.showDefenseAreaView(true);
                } else {
                    mView.showDefenseAreaView(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                mView.hiddenProgressDialog();
                mView.showMessage(StringUtils.getString(R.string.am_get_alarm_param_failed));
            }
        });
    }

    @Override
    public boolean isShowDeviceNotice(String hostId, AlarmEnable alarmEnable) {
        if (alarmEnable == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        return host != null
                && host.getStrOwnerId() != null
                && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && alarmEnable.isSupportMobilePush();
    }

    @Override
    public void setDeviceNoticeEnabled(String hostId, int channelNo, AlarmEnable alarmEnable) {
        if (mView == null
                || hostId == null
                || tdEasyDevice == null
                || alarmEnable == null) {
            BCLLog.e("mView == null || hostId == null || " +
                    "tdEasyDevice == null || alarmEnable == null");
            return;
        }
        // The dialog opens before the host lookup, so each early exit below closes it again.
        mView.showMyProgressDialog();
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.hiddenProgressDialog();
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            mView.hiddenProgressDialog();
            return;
        }
        String channelId = "";
        // Scans every channel for the matching number; if several match, the last one's id wins,
        // and if none match the initial empty id is sent.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                if (channelNo == channel.getiNum()) {
                    channelId = channel.getStrId();
                }
            }
        }
        String eventId = "";
        noticeEnabled = false;
        TDAliDeviceNoticeInfo tdAliDeviceNoticeInfo = alarmEnable.getMobilePushInfo();
        if (tdAliDeviceNoticeInfo != null) {
            eventId = tdAliDeviceNoticeInfo.getEventId();
            noticeEnabled = tdAliDeviceNoticeInfo.isNoticeEnabled();
        }
        // The request inverts the stored state: an enabled notice asks to disable, and a disabled
        // notice or missing push info asks to enable.
        noticeEnabled = !noticeEnabled;
        tdEasyDevice.setDeviceNoticeEnabled(channelId, eventId, noticeEnabled, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                // On success the new state is written back into the caller's alarmEnable, so the
                // next toggle starts from it.
                if (alarmEnable != null) {
                    TDAliDeviceNoticeInfo tdAliDeviceNoticeInfo = alarmEnable.getMobilePushInfo();
                    if (tdAliDeviceNoticeInfo != null) {
                        tdAliDeviceNoticeInfo.setNoticeEnabled(noticeEnabled);
                    }
                }
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.setDeviceNoticeSuccess(noticeEnabled);
                }
            }

            @Override
            public void onError(int code) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.setDeviceNoticeFailure();
                }
            }
        });
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onClickSetOpenState(int type, int enable, int channelNo) {
        if (!isViewAttach()) {
            return;
        } else if (tdEasyDevice == null) {
            return;
        }

        mView.showMyProgressDialog();

        tdEasyDevice.setP2PAlarmEnable(type, enable, channelNo, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int param) {
                mView.hiddenProgressDialog();
                // The view receives the requested state, enable equal to 1, not a value read back
                // from the device.
                mView.setChannelEnableSuccess(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                L.d("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.setChannelEnableFailure(type, errorCode);
            }
        });
    }

    @Override
    public String getTitleString(int type, boolean isSupport) {
        // Type 1 picks the advanced move title when isSupport is true and the move title
        // otherwise; type 3 picks the cover title; other types get an empty title.
        if (type == 1) {
            if (isSupport) {
                return StringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move);
            } else {
                return StringUtils.getString(R.string.am_remote_setting_alarm_enable_type_move);
            }
        } else if (type == 3) {
            return StringUtils.getString(R.string.am_remote_setting_alarm_enable_type_cover);
        } else {
            return "";
        }
    }

    @Override
    public void getGuiVcaSmartAreaMultiLineEnable() {
        if (mView == null) {
            L.e("mView==null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(StringUtils.getString(R.string.am_cannot_set));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getGuiVcaSmartAreaMultiLineEnable(new TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener() {
            @Override
            public void onSuccess(int result) {
                if (mView == null) {
                    L.e("mView==null");
                    return;
                }
                mView.hiddenProgressDialog();
                // A result of 1 enables the multi-line option; any other value, or an error,
                // disables it.
                mView.onGuiVcaSmartAreaMultiLineEnable(result == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    L.e("mView==null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onGuiVcaSmartAreaMultiLineEnable(false);
            }
        });
    }
}

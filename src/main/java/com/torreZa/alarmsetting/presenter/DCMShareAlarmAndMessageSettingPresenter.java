/*
 * Presenter that reads and changes one alarm type's push-notification switch for a device channel,
 * and reports results to the view. getEasyDevice must run first, since it caches the TDEasyDevice
 * that both getDeviceNoticeList and onClickSetAlarmReceivePush require. Each of these two
 * operations looks up the host through TDDataSDK and maps the channel number to that channel's
 * string id. Each then picks one of two back ends under the same JPush-and-ALI test. A successful
 * non-JPush read stores the matching notice in deviceNoticeInfo, which a later set call reuses for
 * its event id. Every asynchronous callback returns early once onDetach has cleared the view.
 */
package com.torreZa.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.alarmsetting.contract.DCMShareAlarmAndMessageSettingContract;
import com.torreZa.alarmsetting.model.DCMShareAlarmAndMessageSettingModel;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * Presenter for the shared alarm push switch. It reads and writes the switch through TDDataSDK
 * when the JPush area setting applies to an ALI-added device, and through the TDEasyDevice
 * notice API otherwise.
 */
public class DCMShareAlarmAndMessageSettingPresenter implements
        DCMShareAlarmAndMessageSettingContract.ShareAlarmPresenter {

    private DCMShareAlarmAndMessageSettingContract.ShareAlarmModel model;
    private Context mContext;
    private DCMShareAlarmAndMessageSettingContract.ShareAlarmView mView;
    /**
     * Set only when a non-JPush device notice lookup finds a matching alarm type. While it is
     * null or of another type, onClickSetAlarmReceivePush sends an empty event id and the
     * requested alarm type.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    /**
     * Null until getEasyDevice runs. While it is null, getDeviceNoticeList only logs, and
     * onClickSetAlarmReceivePush shows a cannot-set message.
     */
    private TDEasyDevice tdEasyDevice;
    private String hostId;

    public DCMShareAlarmAndMessageSettingPresenter(Context context, DCMShareAlarmAndMessageSettingContract.ShareAlarmView view) {
        this.mView = view;
        mContext = context;
        model = new DCMShareAlarmAndMessageSettingModel();
    }

    @Override
    public void getEasyDevice(String hostId) {
        this.hostId = hostId;
        // Caches the device for this host id. The other methods check it for null rather than
        // assuming the lookup succeeded.
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    @Override
    public void onDetach() {
        // Only the view and model are cleared. Pending SDK callbacks still fire, but each one
        // checks mView and returns without touching the UI.
        mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onClickSetAlarmReceivePush(String hostId, int channelId, final boolean checked, final AlarmEnable alarmEnable) {
        // These checks run before the progress dialog is shown, so returning here leaves no dialog
        // to hide. Only the tdEasyDevice case tells the user.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("mView == null");
            return;
        }
        // The host must already be known to TDDataSDK. A missing host or a missing channel list
        // ends the call with just a log entry.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> list = host.getChannels();
        if (null == list) {
            BCLLog.e("channels == null");
            return;
        }
        // If no channel has number channelId, strai stays empty and the call still goes on with an
        // empty string id. The break makes the first matching channel win.
        String strai = "";
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);
            if (null != channel) {
                if (channelId == channel.getiNum()) {
                    strai = channel.getStrId();
                    break;
                }
            }
        }

        TDEasyDevice easyDevice = tdEasyDevice;
        // Stops, with only a log entry, when the device holds no authorization record for this
        // channel number.
        if (null == easyDevice.getChannelAuth(channelId)) {
            BCLLog.e("channelAuth == null");
            return;
        }

        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        // From here on, every path hides this dialog: in the SDK callback, or in
        // alarmInfoSetNotifyStatus when mContext is null.
        mView.showMyProgressDialog();
        // Setting needs both the JPush area setting and an ALI-added device. Reading in
        // getDeviceNoticeList checks the same two conditions.
        if (AreaUtil.aliDevIsUseJpush(mContext)
                && tdEasyDevice.getAddType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // Passes the raw alarm type; alarmInfoSetNotifyStatus adds one before calling the SDK.
            alarmInfoSetNotifyStatus(strai, checked, (int) alarmEnable.getType());
        } else {
            // By default an empty event id and the requested type are sent. For example, if the
            // last read cached a notice of type 2 and the user toggles type 2, that notice's event
            // id and type are sent; toggling type 3 instead sends an empty id and 3.
            String templateId = "";
            int alarmType = (int) alarmEnable.getType();
            if (deviceNoticeInfo != null && deviceNoticeInfo.getAlarmType() == alarmEnable.getType()) {
                templateId = deviceNoticeInfo.getEventId();
                alarmType = deviceNoticeInfo.getAlarmType();
            }
            // On success the view takes the new state, shows a success message and leaves the
            // screen. On error the switch state is not updated and a failure message is shown.
            easyDevice.setDeviceNoticeEnabled(strai, templateId, checked, alarmType, channelId, new TDSDKListener.TDSetDeviceNoticeCallback() {
                @Override
                public void onSuccess() {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.setPushEnableState(checked);
                    mView.hiddenProgressDialog();
                    mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                    mView.gotoBack();
                }

                @Override
                public void onError(int i) {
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

    @Override
    public String getTitleString(int type, boolean isAli) {
        // Maps alarm type codes to title strings. Code 1 depends on isAli and picks the smart or
        // the mobile alarm text; 2, 3 and 4 each have one string. Any other value, such as 0 or 5,
        // yields an empty string.
        if (type == 1) {
            if (isAli) {
                return BCLStringUtils.getString(R.string.dcm_smart_alarm_set);
            } else {
                return BCLStringUtils.getString(R.string.dcm_mobile_alarm_set);
            }
        } else if (type == 3) {
            return BCLStringUtils.getString(R.string.dcm_cover_alarm_set);
        } else if (type == 2) {
            return BCLStringUtils.getString(R.string.dcm_lost_alarm_set);
        } else if (type == 4) {
            return BCLStringUtils.getString(R.string.dcm_intel_alarm_set);
        }
        return "";
    }

    /**
     * Sets push state through TDDataSDK for the signed-in user; it is used for the JPush-with-ALI
     * case. The caller has already shown the progress dialog, so each exit that still has a view
     * hides it.
     */
    private void alarmInfoSetNotifyStatus(String strai, final boolean isOpen, int alarmType) {
        if (null == mView) {
            return;
        }
        if (null == mContext) {
            mView.hiddenProgressDialog();
            mView.showMessage(BCLStringUtils.getString(R.string.dcm_set_smart_alarm_failed));
            return;
        }
        // The SDK type is alarmType plus one, matching the read in getDeviceNoticeList; for
        // example, alarm type 0 is sent as 1. The switch is sent as 1 for on and 0 for off.
        TDDataSDK.getInstance().setAlarmNotifyStatus(LoginUtils.getUserId(mContext), strai, alarmType + 1, isOpen ? 1 : 0, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int result) {
                if (null == mView) {
                    return;
                }
                mView.setPushEnableState(isOpen);
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                mView.gotoBack();
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.dcm_set_smart_alarm_failed));
            }
        });
    }

    /**
     * Reads the current push state for alarmEnable's type on channel chl and passes it to the
     * view. Guard failures only log; they neither hide the progress dialog nor change the switch.
     */
    @Override
    public void getDeviceNoticeList(String hostId, final AlarmEnable alarmEnable, int chl) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }

        List<Channel> list = host.getChannels();
        if (null == list) {
            BCLLog.e("channels == null");
            return;
        }
        // Unlike the set path, an empty channel list stops the read here.
        if (list.isEmpty()) {
            BCLLog.e("channels.isEmpty()");
            return;
        }

        String strai = "";
        // There is no break, so if several channels share number chl, the last one's string id is
        // used. If none matches, strai stays empty.
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);

            if (null != channel) {
                if (chl == channel.getiNum()) {
                    strai = channel.getStrId();
                }
            }
        }

        if (AreaUtil.aliDevIsUseJpush(mContext)
                && tdEasyDevice.getAddType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // Uses the same plus-one offset as the set path, so type 1 is requested as 2.
            TDDataSDK.getInstance().getDeviceNotifyStatus(strai, LoginUtils.getUserId(mContext), (int) (alarmEnable.getType() + 1), new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
                @Override
                public void onSuccess(boolean isOpen) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.setPushEnableState(isOpen);
                }

                @Override
                public void onError(int i) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    // A failed read shows the switch as off.
                    mView.hiddenProgressDialog();
                    mView.setPushEnableState(false);
                }
            });
        } else {
            // This path needs no user id; the device returns its notice list for the channel.
            tdEasyDevice.getDeviceNoticeList(strai, chl,
                    new TDSDKListener.TDGetDeviceNoticeCallback() {
                        @Override
                        public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            // If no notice matches alarmEnable's type, push shows as off and no
                            // notice is stored.
                            deviceNoticeInfo = null;
                            boolean isOpen = false;
                            // A null list also shows off, and deviceNoticeInfo then stays null
                            // from the reset above.
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    TDAliDeviceNoticeInfo bean = list.get(i);
                                    // Types are compared directly, without the plus-one offset
                                    // used on the TDDataSDK path, and the first match wins.
                                    if (alarmEnable.getType() == bean.getAlarmType()) {
                                        deviceNoticeInfo = bean;
                                        isOpen = bean.isNoticeEnabled();
                                        break;
                                    }
                                }
                                mView.setPushEnableState(isOpen);
                            } else {
                                mView.setPushEnableState(false);
                            }
                        }

                        @Override
                        public void onError(int i) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            // Read errors show the switch as off. Unlike the success branch, they
                            // leave any earlier deviceNoticeInfo in place.
                            mView.setPushEnableState(false);
                            mView.hiddenProgressDialog();
                        }
                    });
        }
    }
}

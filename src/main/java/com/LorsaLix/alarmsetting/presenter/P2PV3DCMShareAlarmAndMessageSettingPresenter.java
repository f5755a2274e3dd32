/*
 * Holds a device handle looked up by id and uses it to read and change whether alarm notifications
 * of one alarm type are pushed for one channel, reporting results to an attached view.
 * getEasyDevice must run first: until it sets the handle, getDeviceNoticeList does nothing and
 * onClickSetAlarmReceivePush only shows a cannot-set message. getDeviceNoticeList records the
 * requested type and remembers the first returned notice of that type. onClickSetAlarmReceivePush
 * then sends that notice's event id and alarm type with the channel's string id. Every SDK
 * callback checks for a null view first, so results arriving after onDetach are only logged.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMShareAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMShareAlarmAndMessageSettingModel;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMShareAlarmAndMessageSettingPresenter implements P2PV3DCMShareAlarmAndMessageSettingContract.ShareAlarmPresenter {

    private Context mContext;
    private P2PV3DCMShareAlarmAndMessageSettingContract.ShareAlarmView mView;

    private P2PV3DCMShareAlarmAndMessageSettingContract.ShareAlarmModel model;

    /**
     * Null until getEasyDevice runs, and also null if the SDK returns no device for that id.
     */
    private TDEasyDevice tdEasyDevice;

    /**
     * Cleared at the start of each successful notice fetch and left untouched by a failed one.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    // The alarm type of the last getDeviceNoticeList, sent when no notice matched it.
    private int noticeType;

    /**
     * Stored by getEasyDevice, but the methods below use their own hostId parameters instead.
     */
    private String hostId;

    @Override
    public void getEasyDevice(String strId) {
        this.hostId = strId;
        this.tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
    }

    public P2PV3DCMShareAlarmAndMessageSettingPresenter(Context context, P2PV3DCMShareAlarmAndMessageSettingContract.ShareAlarmView view) {
        this.mView = view;
        this.mContext = context;
        model = new P2PV3DCMShareAlarmAndMessageSettingModel();
    }

    @Override
    public void onDetach() {
        this.mView = null;
        this.model = null;
    }

    @Override
    public boolean isViewAttach() {
        return this.mView != null;
    }

    @Override
    public void onClickSetAlarmReceivePush(String hostId, final int channelNum, final boolean enable) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (this.tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if(TextUtils.isEmpty(hostId)) {
            BCLLog.e("mView == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        // Stays "" when no channel in the host has this number, for example channels numbered 0
        // and 1 with channelNum 2, and the request is still sent with that empty id.
        String strId = "";
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channelNum == channel.getiNum()) {
                strId = channel.getStrId();
                break;
            }
        }

        // Only the presence of the channel auth is checked; none of its fields are read here.
        TDChannelAuth channelAuth = this.tdEasyDevice.getChannelAuth(channelNum);
        if (null == channelAuth) {
            BCLLog.e("channelAuth == null");
            return;
        }
        // These come from the notice matched by the last successful getDeviceNoticeList. With no
        // match so far they stay "" and the requested alarm type.
        String eventId = "";
        int alarmType = noticeType;
        if (this.deviceNoticeInfo != null) {
            eventId = this.deviceNoticeInfo.getEventId();
            alarmType = this.deviceNoticeInfo.getAlarmType();
        }

        // Shown only after every check has passed, so early returns leave no dialog open; both
        // callbacks below hide it.
        mView.showMyProgressDialog();

        this.tdEasyDevice.setDeviceNoticeEnabled(strId, eventId, enable, alarmType, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                // On success the switch takes the requested state and the screen is closed; on
                // error the switch is left as it was.
                mView.setPushEnableState(enable);
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.gotoBack();
            }

            @Override
            public void onError(int i) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    @Override
    public void getDeviceNoticeList(String hostId, AlarmEnable alarmEnable, int channelNum) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (this.tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (null == alarmEnable) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        // Recorded before the request, so even if the fetch fails, a later setting request uses
        // this type.
        noticeType = (int) alarmEnable.getType();
        this.tdEasyDevice.getProDeviceNoticeList(channelNum, (int) alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // Cleared so that a notice matched for an earlier type is not reused when the new
                // list has no match.
                P2PV3DCMShareAlarmAndMessageSettingPresenter.this.deviceNoticeInfo = null;
                boolean enable = false;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        TDAliDeviceNoticeInfo deviceNoticeInfo = list.get(i);
                        // Entries are dereferenced without a null check. Only the first entry
                        // whose alarm type matches is kept, and later setting requests read it.
                        // With no match no notice is stored and the switch shows off.
                        if (alarmEnable.getType() == deviceNoticeInfo.getAlarmType()) {
                            P2PV3DCMShareAlarmAndMessageSettingPresenter.this.deviceNoticeInfo = deviceNoticeInfo;
                            enable = deviceNoticeInfo.isNoticeEnabled();
                            break;
                        }
                    }
                    mView.setPushEnableState(enable);
                } else {
                    // A null list is treated like an empty one: the switch shows off.
                    mView.setPushEnableState(enable);
                }
            }

            @Override
            public void onError(int i) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                // The switch shows off, but a notice stored by an earlier successful fetch stays
                // in place.
                mView.setPushEnableState(false);
                mView.hiddenProgressDialog();
            }
        });
    }

    @Override
    public String getTitleString(int type, boolean isIconSmartLay) {
        // Types not listed below, for example 5, return this empty string.
        String text = "";
        if (type == 1) {
            // Type 1 is the only type whose title also depends on isIconSmartLay.
            if (isIconSmartLay) {
                text = BCLStringUtils.getString(R.string.p2pv3_dcm_smart_alarm_set);
            } else {
                text = BCLStringUtils.getString(R.string.p2pv3_dcm_mobile_alarm_set);
            }
        } else if (type == 2) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_lost_alarm_set);
        } else if (type == 3) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_cover_alarm_set);
        } else if (type == 4) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_intel_alarm_set);
        } else if (type == 10022) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_intelligent_motion_detection_alarm_set);
        } else if (type == 16) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_crydetection);
        } else if (type == 17) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_petdetection);
        } else if (type == 18) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_electronic_fence_detection);
        } else if (type == 19) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_face_recongnition);
        }
        return text;
    }
}

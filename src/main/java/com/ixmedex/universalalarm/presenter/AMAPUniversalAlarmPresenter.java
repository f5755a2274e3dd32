/*
 * Loads and changes the per-channel alarm switches of one device. channelEnableGetConfig stores
 * the host, finds its TDEasyDevice, copies device flags onto the host and requests the switch
 * config for its channel numbers. The reply is decoded, or defaulted when empty, then
 * getChannelStatus adds each channel's status before showResult hands the list to the view.
 * setChannelEnable and setDeviceNoticeEnabled reuse mEasyDevice and mHost from that load, so they
 * fail until a load has found the device. A progress dialog is shown before each request and
 * hidden on its outcome while the view is attached.
 */
package com.ixmedex.universalalarm.presenter;

import android.content.Context;

import com.ixmedex.common.util.AlarmEnableDecodeUtils;
import com.ixmedex.universalalarm.contract.AMAPUniversalAlarmContract;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the per-channel alarm switches of one device through its TDEasyDevice.
 */
public class AMAPUniversalAlarmPresenter implements AMAPUniversalAlarmContract.AMAPUniversalAlertPresenter {

    /**
     * Used only to decode or default the switch list.
     */
    private Context context;
    private AMAPUniversalAlarmContract.AMAPUniversalAlertView mView;
    /**
     * mHost and mEasyDevice are set by channelEnableGetConfig and read by the later setters.
     */
    private Host mHost;
    private TDEasyDevice mEasyDevice;

    public AMAPUniversalAlarmPresenter(Context context, AMAPUniversalAlarmContract.AMAPUniversalAlertView view) {
        this.context = context;
        this.mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void channelEnableGetConfig(final Host host, int channelCount) {
        // With no view attached nothing is requested.
        if (!isViewAttach()) {
            return;
        }
        if (host == null) {
            mView.channelEnableGetConfigError();
            return;
        }
        mHost = host;
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            mView.channelEnableGetConfigError();
            return;
        }
        // The flags are copied onto host before the request; host is what decode and defaultIt
        // receive.
        host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(mEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
        mView.showMyProgressDialog();
        mEasyDevice.getP2PChannelEnableConfig(0, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (!isViewAttach()) {
                    return;
                }
                List<Channel> channels;
                try {
                    // A decode failure hides the dialog and reports the load error; on success the
                    // dialog stays up through the status request.
                    channels = AlarmEnableDecodeUtils.decode(host, context, jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.hiddenProgressDialog();
                    mView.channelEnableGetConfigError();
                    return;
                }
                if (channels == null || channels.isEmpty()) {
                    // The device gave no switch words: every type shows switched off.
                    channels = AlarmEnableDecodeUtils.defaultIt(context, host.getChannels(), host);
                }
                getChannelStatus(channels);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("errorCode = " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.channelEnableGetConfigError();
            }
        });
    }

    /**
     * NVR channels show their own status; the channel of an IPC shows whether the device is online.
     */
    private void getChannelStatus(final List<Channel> channels) {
        mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(List<TDChannelStatus> channelStatusList) {
                for (Channel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    // NetVideoServer channels take the status with their channel number; a channel
                    // with no match keeps its old status, and with duplicate numbers the last one
                    // wins.
                    if (mEasyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && channelStatusList != null) {
                        for (TDChannelStatus status : channelStatusList) {
                            if (status != null && status.getChannelNo() == channel.getiNum()) {
                                channel.setStatus(status.getStatus());
                            }
                        }
                    } else {
                        // Other device types give every channel the device's logon status.
                        channel.setStatus(mEasyDevice.getDeviceLogonStatus());
                    }
                }
                showResult(channels);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("errorCode = " + errorCode);
                // A failed status request is not an error: the list still shows, with the logon
                // status on each channel.
                for (Channel channel : channels) {
                    if (channel != null) {
                        channel.setStatus(mEasyDevice.getDeviceLogonStatus());
                    }
                }
                showResult(channels);
            }
        });
    }

    private void showResult(List<Channel> channels) {
        if (!isViewAttach()) {
            return;
        }
        mView.hiddenProgressDialog();
        mView.channelEnableGetConfigResult(channels);
    }

    @Override
    public void setChannelEnable(final int type, final int enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (mEasyDevice == null) {
            // -1 stands for no device loaded yet.
            mView.setChannelEnableFailure(type, -1);
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(type, enable, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int channel) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Only the new on or off state is reported, not the type or channel.
                mView.setChannelEnableSuccess(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("errorCode = " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableFailure(type, errorCode);
            }
        });
    }

    @Override
    public void setDeviceNoticeEnabled(String deviceId, String eventId, final boolean noticeEnabled, final int position, final int itemPosition, final String errorMsg) {
        if (!isViewAttach()) {
            return;
        }
        // position indexes mHost.getChannels(); an out-of-range row or no loaded device fails with
        // errorMsg and sends nothing.
        if (mEasyDevice == null || mHost == null || mHost.getChannels() == null || mHost.getChannels().size() <= position) {
            mView.setDeviceNoticeFailure(errorMsg);
            return;
        }
        Channel channel = mHost.getChannels().get(position);
        // Stays 0 when the entry or its push info is missing; the request is still sent.
        int alarmType = 0;
        List<AlarmEnable> alarmEnables = channel.getLists();
        if (alarmEnables != null && alarmEnables.size() > itemPosition && alarmEnables.get(itemPosition) != null) {
            TDAliDeviceNoticeInfo noticeInfo = alarmEnables.get(itemPosition).getMobilePushInfo();
            if (noticeInfo != null) {
                alarmType = noticeInfo.getAlarmType();
            }
        }
        mView.showMyProgressDialog();
        // The channel number is the channel's iNum, not its row position.
        mEasyDevice.setDeviceNoticeEnabled(deviceId, eventId, noticeEnabled, alarmType, channel.getiNum(), new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setDeviceNoticeSuccess(noticeEnabled, position, itemPosition);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("errorCode = " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setDeviceNoticeFailure(errorMsg);
            }
        });
    }

    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> list = new ArrayList<>();
        // A null host or channel list gives an empty list; null channels are skipped, so the list
        // can be shorter than the host's channel list.
        if (host == null || host.getChannels() == null) {
            return list;
        }
        for (Channel channel : host.getChannels()) {
            if (channel != null) {
                list.add(channel.getiNum());
            }
        }
        return list;
    }
}

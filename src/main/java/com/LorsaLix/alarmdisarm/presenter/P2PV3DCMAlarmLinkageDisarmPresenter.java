/*
 * Runs the alarm-linkage disarm screen's device traffic. Each device method finds the TDEasyDevice
 * for a Host by its string id through the TDEasySDK singleton, makes one asynchronous call, and
 * forwards the outcome to the matching View callback; most show a progress dialog first and close
 * it in the callback. getSupportOneKeyDefendChannels caches the device's channel capability list
 * for getChannelStatus. It then chains into getOneKeyUndefendEnable whether its own call succeeds
 * or fails. getOneKeyUndefendParam regroups the device's flat list of time blocks into one
 * VideoBlockingParam per weekday. isHaveAlarmPermission is synchronous and asks an auth service
 * found through ARouter.
 */
package com.LorsaLix.alarmdisarm.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.alarmdisarm.contract.P2PV3DCMAlarmLinkageDisarmContract;
import com.LorsaLix.alarmdisarm.model.P2PV3DCMAlarmLinkageDisarmListModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGITimeBlock;
import com.mobile.basesdk.bean.CGITimeRange;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class P2PV3DCMAlarmLinkageDisarmPresenter implements P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmPresenter {

    /**
     * Receives every result. It is set only in the constructor and never cleared in this class, so
     * the callbacks' null checks trip only if the constructor got null.
     */
    private P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView mView;
    private P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmModel model;
    /**
     * Capability list from the last getSupportOneKeyDefendChannels success with a non-null
     * response. It is null until then and keeps its old value when the call fails.
     */
    private List<CGIResponseOneKeyDefendBean.ChanBasicCap> chanBasicCaps;
    /**
     * Kept only to hand to the auth provider in isHaveAlarmPermission.
     */
    private Context mContext;

    public P2PV3DCMAlarmLinkageDisarmPresenter(P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView mView, Context mContext) {
        this.mView = mView;
        model=new P2PV3DCMAlarmLinkageDisarmListModel();
        this.mContext = mContext;
    }

    /**
     * Does nothing, so mView stays referenced after detach.
     */
    @Override
    public void onDetach() {

    }

    /**
     * Returns false regardless of mView.
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Returns true only when the host is non-null, the auth provider resolves, and its CheckResult
     * reports isCan; any missing piece yields false instead of an exception. The check is scoped
     * to the host id and the channel number.
     */
    @Override
    public boolean isHaveAlarmPermission(Host host, int channelId) {
        boolean isHave=false;
        if (host==null){
            return isHave;
        }
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        // 7: 设备报警权限
        auMCheckAuthParam.setAuMAuthType(7);
        auMCheckAuthParam.setiChannelNo(channelId);
        auMCheckAuthParam.setStrHostId(host.getStrId());
        // Looked up by route path on every call. If no provider comes back, checkResult stays null
        // and permission is denied.
        AuMAuthProvider auMAuthProvider=((AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation());
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
        }
        if (checkResult!=null&&checkResult.isCan()){
            isHave=true;
        }
        return isHave;
    }

    /**
     * Can be null before a capability query has succeeded. Callers get the cached list itself.
     */
    @Override
    public List<CGIResponseOneKeyDefendBean.ChanBasicCap> getChannelStatus() {
        return chanBasicCaps;
    }

    /**
     * Needs a non-null view and host. If the host has no registered device, it returns silently
     * with no dialog and no callback. Its own result only updates chanBasicCaps; the View hears
     * back through the getOneKeyUndefendEnable call that follows.
     */
    @Override
    public void getSupportOneKeyDefendChannels(final Host mHost, final int channelId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (tdEasyDevice == null) {
            return;
        }
        tdEasyDevice.getSupportOneKeyDefendChannels(new TDSDKListener.TDOneKeyDefendChannelsCallback() {
            @Override
            public void onError(int errorCode) {
                // A failed capability query still moves on to the enable state, so the screen can
                // load without capabilities; chanBasicCaps keeps its previous value.
                getOneKeyUndefendEnable(mHost,channelId);
            }

            @Override
            public void onSuccess(CGIResponseOneKeyDefendBean cgiResponseSupportAlarm) {
                if (cgiResponseSupportAlarm!=null){
                    chanBasicCaps=cgiResponseSupportAlarm.getChanBasicCaps();
                }
                getOneKeyUndefendEnable(mHost,channelId);
            }
        });
    }

    /**
     * 设置全局联动撤防通道参数
     */
    @Override
    public void setOneKeyUndefendEnable(Host mHost, CGICommonEnableBean cgiCommonEnableBean,int channelId) {
        // Requires a non-null view, host and host channel list, although the channel list is only
        // checked and never read. The dialog opens only after the device is found, and both
        // callbacks close it before forwarding the result.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (mHost.getChannels() == null) {
            BCLLog.e("channels == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (tdEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        // The caller's bean goes to the device unchanged. On success the View receives whatever
        // bean the device callback supplies.
        tdEasyDevice.setOneKeyUndefendEnable(channelId,cgiCommonEnableBean, new TDSDKListener.TDDeviceLinkageDisarmCallBack() {
            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeySetUndefendEnableError(errorCode);
            }

            @Override
            public void onSuccess(CGICommonEnableBean bean) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeySetUndefendEnableSuccess(bean);
            }
        });
    }

    /**
     * 获取全局联动撤防通道参数
     */
    @Override
    public void getOneKeyUndefendEnable(Host mHost, final int channelId) {
        // Also runs as the last step of getSupportOneKeyDefendChannels. If a guard fails on that
        // path, the chain ends with no View callback.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (mHost.getChannels() == null) {
            BCLLog.e("channels == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (tdEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getOneKeyUndefendEnable(channelId,new TDSDKListener.TDDeviceLinkageDisarmCallBack() {
            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeyGetUndefendEnableError(errorCode);
            }

            @Override
            public void onSuccess(CGICommonEnableBean bean) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeyGetUndefendEnableSuccess(bean);
            }
        });
    }

    /**
     * 设置全局联动撤防通道时间段参数
     */
    @Override
    public void setOneKeyUndefendParam(final Host mHost, final int channelId,final int action,final CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend,final boolean isVideoBlcok) {
        // Unlike the other device calls, it neither requires mView up front nor shows a dialog, so
        // any progress display belongs to the caller. A null host, request or device only logs and
        // returns. Success hands back the request object itself, because this device callback
        // carries no data. isVideoBlcok is echoed to either callback.
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (cgiResponseOneKeyUndefend == null) {
            BCLLog.e("cgiResponseOneKeyUndefend == null");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.setOneKeyUndefendParam(channelId,action,cgiResponseOneKeyUndefend, new TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onError(int errorCode) {
                if (mView!=null){
                    mView.oneKeyUndefendParamError(isVideoBlcok);
                }
            }

            @Override
            public void onSuccess() {
                if (mView!=null){
                    mView.oneKeyUndefendParamSuccess(cgiResponseOneKeyUndefend,isVideoBlcok);
                }
            }
        });
    }

    /**
     * 获取全局联动撤防通道时间段参数
     */
    @Override
    public void getOneKeyUndefendParam(Host mHost, final int channelId,final int action,final boolean isVideoBlock) {
        // Requires a non-null view, host and host channel list. action goes to the device and is
        // also passed back to the View as the second argument of getOneKeyUndefendParamSuccess.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (mHost.getChannels() == null) {
            BCLLog.e("channels == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());

        if (tdEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getOneKeyUndefendParam(channelId,action, new TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getOneKeyUndefendParamError(errorCode);

            }

            @Override
            public void onSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // A null response, period list or block list closes the dialog but sends no
                // callback, so the View keeps what it showed before.
                if (cgiResponseOneKeyUndefend == null) {
                    return;
                }
                CGIResponseOneKeyUndefend.PeriodList periodList = cgiResponseOneKeyUndefend.getPeriodList();
                if (periodList == null) {
                    return;
                }
                ArrayList<CGITimeBlock> mAllVideoBlockingTimeInfo = periodList.getTimeBlockList();
                if (mAllVideoBlockingTimeInfo == null) {
                    return;
                }
                // Groups blocks by weekday. map collects each day's ranges in arrival order, and
                // dayOfWeekArrayList records each day once in first-seen order, since a HashMap
                // keeps no order. For blocks with days 1, 2, 1, the list is [1, 2] and map holds 1
                // → [first, third] and 2 → [second].
                VideoBlockingTimeInfo info = null;
                Map<Integer, ArrayList<VideoBlockingTimeInfo>> map = new HashMap<>();
                ArrayList<Integer> dayOfWeekArrayList = new ArrayList<>();
                for (int i = 0; i < mAllVideoBlockingTimeInfo.size(); i++) {
                    info = new VideoBlockingTimeInfo();
                    CGITimeBlock bean = mAllVideoBlockingTimeInfo.get(i);
                    // A null block or one without a time range is skipped and adds nothing for its
                    // day.
                    if (bean == null) {
                        continue;
                    }
                    int dayOfWeek = bean.getDayOfWeek();
                    CGITimeRange timeRange = bean.getTimeRange();
                    if (timeRange == null) {
                        continue;
                    }
                    int enableTimeRange = timeRange.isEnabledTimeRange() ? 1 : 0;
                    String beginTime = timeRange.getBeginTime();
                    String endTime = timeRange.getEndTime();
                    info.setEnable(enableTimeRange);
                    // Begin and end become second counts from timeStringToMinutes; empty text
                    // becomes 0.
                    info.setStartTm(timeStringToMinutes(beginTime));
                    info.setEndTm(timeStringToMinutes(endTime));
                    ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos = map.get(dayOfWeek);
                    if (videoBlockingTimeInfos == null) {
                        videoBlockingTimeInfos = new ArrayList<>();
                    }
                    videoBlockingTimeInfos.add(info);
                    map.put(dayOfWeek, videoBlockingTimeInfos);
                    // contains compares boxed values with equals, so a repeated day number is
                    // recorded only once.
                    if (!dayOfWeekArrayList.contains(dayOfWeek)) {
                        dayOfWeekArrayList.add(dayOfWeek);
                    }
                }
                ArrayList<VideoBlockingParam> mUitVideoBlockingParam = new ArrayList<>();
                VideoBlockingParam setInfo = null;
                // Builds one VideoBlockingParam per recorded weekday, holding that day's list from
                // map.
                for (int j = 0; j < dayOfWeekArrayList.size(); j++) {
                    setInfo = new VideoBlockingParam();
                    Integer dayOfWeek = dayOfWeekArrayList.get(j);
                    if (dayOfWeek == null) {
                        continue;
                    }
                    setInfo.setWeekInfoId(dayOfWeek);
                    ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfosGet = map.get(dayOfWeek);
                    setInfo.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfosGet);
                    mUitVideoBlockingParam.add(setInfo);
                }
                mView.getOneKeyUndefendParamSuccess(cgiResponseOneKeyUndefend, action,mUitVideoBlockingParam, isVideoBlock);
            }
        });
    }

    /**
     * Returns a count of seconds. For example, "08:30:15" gives 8*3600 + 30*60 + 15 = 30615, and
     * "08:30" gives 30600. Null, empty or colon-free text gives 0, and parts after the third are
     * ignored. A non-numeric part makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    private int timeStringToMinutes(String time) {
        int minutes = 0;
        if (TextUtils.isEmpty(time)) {
            return minutes;
        }
        String[] timeStrings = time.split(":");
        if (timeStrings.length >= 3) {
            minutes = Integer.parseInt(timeStrings[0]) * 60 * 60 + Integer.parseInt(timeStrings[1]) * 60 + Integer.parseInt(timeStrings[2]);
        } else if (timeStrings.length == 2) {
            minutes = Integer.parseInt(timeStrings[0]) * 60 * 60 + Integer.parseInt(timeStrings[1]) * 60;
        }
        return minutes;
    }

    /**
     * 查询通道是否配置了报警输入撤防
     */
    @Override
    public void getSupportInDisarm(Host mHost, final int mChannelId) {
        // Reads the undefend parameters with action 3 and reduces them to one yes or no for the
        // View: true only when the response's IO input port list is non-empty. An error is
        // reported as false. A host without a device returns with no dialog and no callback.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());

        if (tdEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getOneKeyUndefendParam(mChannelId,3, new TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
               mView.refreshAlarmInDisarm(false);
            }

            @Override
            public void onSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                ArrayList<CGIResponseOneKeyUndefend.IOInputPort> inList = cgiResponseOneKeyUndefend.getiOInputPortList();
                if (inList == null||inList.isEmpty()) {
                    mView.refreshAlarmInDisarm(false);
                    return;
                }
                mView.refreshAlarmInDisarm(true);
            }
        });
    }
}

/*
 * Drives the alarm linkage disarm screen. Most request methods resolve a TDEasyDevice from the
 * host id, start one asynchronous device call and forward the result to a view success or error
 * callback, usually wrapped in the progress dialog. A missing view, host or device makes them
 * return early. getSupportOneKeyDefendChannels caches the channel capability list for
 * getChannelStatus and then chains into getOneKeyUndefendEnable on both success and failure.
 * getOneKeyUndefendParam regroups device time blocks into per-weekday VideoBlockingParam lists.
 * Permission checks go through an auth service looked up by ARouter path.
 */
package com.torreZa.alarmdisarm.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torreZa.alarmdisarm.contract.DCMAlarmLinkageDisarmContract;
import com.torreZa.alarmdisarm.model.DCMAlarmLinkageDisarmListModel;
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

public class DCMAlarmLinkageDisarmPresenter implements DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmPresenter {
/**
 * Receives every result; set only in the constructor.
 */
private DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView mView;
private DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmModel model;
/**
 * Passed to the auth provider in isHaveAlarmPermission.
 */
private Context mContext;
    /**
     * Builds its own model instance. The view and context are kept for the presenter's lifetime.
     */
    public DCMAlarmLinkageDisarmPresenter(DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmView mView, Context mContext) {
        this.mView = mView;
        this.model = new DCMAlarmLinkageDisarmListModel();
        this.mContext=mContext;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }
    /**
     * 检查通道的报警权限
     * @param pos 通道号
     */

    public boolean isHaveAlarmPermission( Host mHost, int pos) {
        if (mHost == null) {
            return false;
        }

        // The auth service is resolved by route path. If routing yields nothing, checkResult stays
        // null and the check fails.
        Object provider;
        provider = ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (provider != null) {

            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();

            // The auth type is a fixed code combined with the channel and host id.
            checkAuthParam.setAuMAuthType(7);
            //通道号
            checkAuthParam.setiChannelNo(pos);
            //ID
            checkAuthParam.setStrHostId(mHost.getStrId());
            //检查权限并返回结果
            checkResult = ((AuMAuthProvider) provider).checkAuthWithParam(checkAuthParam, mContext);
        }
        // A null host, missing provider or null result all give false. Only a result whose isCan()
        // is true grants permission.
        return checkResult != null && checkResult.isCan();
    }

    /**
     * Replaced only when getSupportOneKeyDefendChannels gets a non-null response. A failed query
     * leaves the previous value.
     */
    private List<CGIResponseOneKeyDefendBean.ChanBasicCap> chanBasicCaps;
    @Override
    public List<CGIResponseOneKeyDefendBean.ChanBasicCap> getChannelStatus() {
        // Returns the cached reference itself, which may be null.
        return  chanBasicCaps;
    }


    @Override
    public void getSupportInDisarm(final Host mHost, final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        final TDEasyDevice  easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        // Returns before the progress dialog is shown, so nothing is left to hide.
        if (easyDevice == null) {
            return ;
        }
        mView.showMyProgressDialog();
        easyDevice.getOneKeyUndefendParam(channelNum,3, new TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
                // The view may be gone when the device answers. Returning here also skips hiding
                // the dialog.
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (cgiResponseOneKeyUndefend == null) {
                    mView.refreshAlarmInDisarm(false);
                    return;
                }
                ArrayList<CGIResponseOneKeyUndefend.IOInputPort> iOInputPortList= cgiResponseOneKeyUndefend.getiOInputPortList();
                if(iOInputPortList!=null&&!iOInputPortList.isEmpty()){
                    mView.refreshAlarmInDisarm(true);
                }else {
                    mView.refreshAlarmInDisarm(false);
                }
            }

            @Override
            public void onError(int code) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.refreshAlarmInDisarm(false);
            }
        });
    }

    @Override
    public void getOneKeyUndefendParam(final Host mHost, final int channelNum, final int paramType, final boolean isSet) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // The host must carry a channel list or no request is sent, although only its id is used
        // below.
        if (mHost.getChannels() == null) {
            BCLLog.e("channels == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.getOneKeyUndefendParam(channelNum, paramType, new TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack() {

            @Override
            public void onSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // A null response, period list or block list hides the dialog and returns without
                // any view callback, so neither success nor error is reported.
                if (cgiResponseOneKeyUndefend == null) {
                    return;
                }

                CGIResponseOneKeyUndefend.PeriodList periodList = cgiResponseOneKeyUndefend.getPeriodList();
                if (periodList == null) {
                    return;
                }

                ArrayList<CGITimeBlock> timeBlocks = periodList.getTimeBlockList();
                if (timeBlocks == null) {
                    return;
                }
                // The map collects entries per weekday. weekList records weekdays in first-seen
                // order, which sets the order of the result list.
                Map<Integer, ArrayList<VideoBlockingTimeInfo>> timeBlockMap = new HashMap<>();
                /**
                 * 用于存时间段中出现的星期
                 */
                ArrayList<Integer> weekList = new ArrayList<>();
                for (int i = 0; i < timeBlocks.size(); i++) {
                    VideoBlockingTimeInfo videoBlockingTimeInfo = new VideoBlockingTimeInfo();
                    CGITimeBlock timeBlock = timeBlocks.get(i);
                    // Null blocks and blocks without a time range are skipped. A weekday whose
                    // blocks are all skipped gets no entry.
                    if (timeBlock == null) {
                        continue;
                    }
                    int weekId = timeBlock.getDayOfWeek();
                    CGITimeRange timeRange = timeBlock.getTimeRange();
                    if (null == timeRange) {
                        continue;
                    }
                    boolean enabledTimeRange = timeRange.isEnabledTimeRange();
                    String beginTime = timeRange.getBeginTime();
                    String endTime = timeRange.getEndTime();
                    // The enabled flag becomes 1 or 0, and both times become seconds since
                    // midnight.
                    videoBlockingTimeInfo.setEnable(enabledTimeRange ? 1 : 0);
                    videoBlockingTimeInfo.setStartTm(timeStringToMinutes(beginTime));
                    videoBlockingTimeInfo.setEndTm(timeStringToMinutes(endTime));

                    ArrayList<VideoBlockingTimeInfo> sortTimes = timeBlockMap.get(weekId);
                    if (sortTimes == null) {
                        sortTimes = new ArrayList<>();
                    }
                    sortTimes.add(videoBlockingTimeInfo);


                    // The put is needed for a freshly created list. For an existing list it stores
                    // the same reference again.
                    timeBlockMap.put(weekId, sortTimes);
                    if (!weekList.contains(weekId)) {
                        weekList.add(weekId);
                    }


                }
                // Example: blocks for days 1, 3, 1 give weekList [1, 3] and two params. Day 1 gets
                // two time entries in block order and day 3 gets one.
                ArrayList<VideoBlockingParam> videoParamList=new ArrayList<>();
                for (int i = 0; i < weekList.size(); i++) {
                    VideoBlockingParam videoBlockingParam = new VideoBlockingParam();
                    Integer weekId = weekList.get(i);
                    if (weekId == null) {
                        continue;
                    }
                    videoBlockingParam.setWeekInfoId(weekId);
                    videoBlockingParam.setDcmVideoBlockingTimeInfos(timeBlockMap.get(weekId));
                    videoParamList.add(videoBlockingParam);
                }




                // Sends paramType as the second argument, together with the raw response
                // unchanged.
                mView.getOneKeyUndefendParamSuccess(cgiResponseOneKeyUndefend, paramType,videoParamList,isSet);
            }

            @Override
            public void onError(int code) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getOneKeyUndefendParamError(code);
            }
        });
    }

    /**
     * Converts "H:M:S" or "H:M" into seconds. "08:30:15" gives 8*3600 + 30*60 + 15 = 30615, and
     * "08:30" gives 30600. Null, empty or colon-free input gives 0, and fields after the third are
     * ignored. A non-numeric part makes Integer.parseInt throw NumberFormatException out of the
     * calling callback.
     */
    private int timeStringToMinutes(String timeString) {
        if (TextUtils.isEmpty(timeString)) {
            return 0;
        }
        int timeLong = 0;
        String[] timeAry = timeString.split(":");
        if (timeAry.length >= 3) {
            int hour = Integer.parseInt(timeAry[0]);
            int min = Integer.parseInt(timeAry[1]);
            int sec = Integer.parseInt(timeAry[2]);
            timeLong += hour * 60 * 60;
            timeLong += min * 60;
            timeLong += sec;
        } else if (timeAry.length == 2) {
            int hour = Integer.parseInt(timeAry[0]);
            int min = Integer.parseInt(timeAry[1]);
            timeLong += hour * 60 * 60;
            timeLong += min * 60;
        }

        return timeLong;
    }

    @Override
    public void setOneKeyUndefendParam(Host mHost, final int channelNum, final int paramType, final CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, final boolean isSet) {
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
        tdEasyDevice.setOneKeyUndefendParam(channelNum, paramType, cgiResponseOneKeyUndefend, new TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onSuccess() {
                if(mView!=null){
                    mView.oneKeyUndefendParamSuccess(cgiResponseOneKeyUndefend,isSet);
                }
            }

            @Override
            public void onError(int code) {
                if(mView!=null){
                    mView.oneKeyUndefendParamError(isSet);
                }

            }
        });

    }

    @Override
    public void getOneKeyUndefendEnable(Host mHost,
                                        final int channelNum) {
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
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.getOneKeyUndefendEnable(channelNum, new TDSDKListener.TDDeviceLinkageDisarmCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean data) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeyGetUndefendEnableSuccess(data);
            }

            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeyGetUndefendEnableError(errorCode);
            }
        });
    }

    @Override
    public void setOneKeyUndefendEnable(final Host mHost, CGICommonEnableBean cgiCommonEnableBean, final int channelNum) {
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
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.setOneKeyUndefendEnable( channelNum,cgiCommonEnableBean, new TDSDKListener.TDDeviceLinkageDisarmCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean data) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeySetUndefendEnableSuccess(data);
            }

            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                mView.oneKeySetUndefendEnableError(errorCode);
            }
        });
    }

    @Override
    public void getSupportOneKeyDefendChannels(final Host mHost, final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return ;
        }
        easyDevice.getSupportOneKeyDefendChannels(new TDSDKListener.TDOneKeyDefendChannelsCallback() {
            @Override
            public void onSuccess(CGIResponseOneKeyDefendBean cgiResponseOneKeyDefendBean) {
                if (cgiResponseOneKeyDefendBean != null) {
                    // A null response keeps the earlier cache rather than clearing it.
                    chanBasicCaps = cgiResponseOneKeyDefendBean.getChanBasicCaps();
                }
                getOneKeyUndefendEnable(mHost,channelNum);
            }

            @Override
            public void onError(int errorCode) {
                // The error code is dropped. The enable state is still fetched, and
                // getChannelStatus keeps returning the old list.
                getOneKeyUndefendEnable(mHost,channelNum);
            }
        });
    }

}

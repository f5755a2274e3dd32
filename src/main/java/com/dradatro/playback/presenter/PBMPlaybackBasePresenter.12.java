package com.dradatro.playback.presenter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate ,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate{
    public int selectStreamType;
    private PlaybackBaseView mView;

    public String deviceId ;

    /* model */
    public PBMPlaybackModelManager playbackModelManager;
    public boolean isSyncPlaying;
    public boolean isSyncChangeDay;
    private boolean isPlaybackTabMode;
    private Context mContext;

    public Host mHost;
    private AssOneBtnDialog notGetChannelDialog;

    /**
     * The split-screen sync state is checked first and uses the double-IPC config. Otherwise sync
     * needs a non-ALI connection and exactly 4 screens. In both cases the config value must be 1,
     * and a missing host or view gives false.
     */
    public boolean isSyncPlaySupport()
    {

        if (mHost!=null && mView!=null)
        {
            if(PBMBinocularSplitHelper.isSyncPlayScreenState(mHost,mView.getScreenCount())){
                int isSupportSyncSplitPlayback = AppUtils.getDoubleIPCSyncPlaybackConfig(InitApplication.getInstance().getContext());
                return isSupportSyncSplitPlayback == 1;
            } else if (mHost.getiConnType() != ConnType.ALI.getValue() && mView.getScreenCount()==4){
                int isSupportSyncPlayback = AppUtils.getSyncPlaybackConfig(InitApplication.getInstance().getContext());
                boolean isSupport =  isSupportSyncPlayback==1?true:false;
                return isSupport;
            }
        }
        return false;
    }
    public boolean getLimitReportEnable()
    {
        if(playbackModelManager == null)
        {
            return false;
        }

        return playbackModelManager.getLimitReportEnable();
    }

    private void syncPlay(final TDPlayer player, final Calendar selcTime,
                          final int queryRecordType,final int storageType,final int streamType)
    {

        // All synced channels are touched only while sync mode is on. Otherwise the call does
        // nothing.
        if(!isSyncPlaying)
        {
            return;
        }

        if(playbackModelManager == null)
        {
            return;
        }

        if(selcTime == null)
        {
            return;
        }

        if(mView == null)
        {
            return;
        }

        List<VideoSufaceView> surfaceViews = mView.getCurSelectedImageViews();
        if(surfaceViews != null){
            for(int ii = 0; ii< surfaceViews.size(); ii++)
            {
                final VideoSufaceView itemSufaceView = surfaceViews.get(ii);
                if (itemSufaceView != null) {
                    TDPlayer tmpPlayer = playbackModelManager.getPlayerWithSufaceView(itemSufaceView);
                    if (tmpPlayer != null) {
                        if(tmpPlayer.getRecordStatus())
                        {
                            stopRecord(surfaceViews.get(ii),false);
                        }
                        final Channel channel = playbackModelManager.getChannelWithChannelNum(tmpPlayer.getChannelNum());

                        if (channel == null) {
                            continue;
                        }

                        // The player is stopped before the channel's query type, storage type and
                        // start time are overwritten below, so the deferred restart reads the new
                        // settings.
                        stopPlayerPlay(tmpPlayer);

                        boolean isNeedRefreshFile = isSyncChangeDay;

                        //同步修改存储类型
                        if (tmpPlayer.getChannelNum() == player.getChannelNum()) {
                            mView.setChannelPlayType(storageType);
                        }

                        if (channel.getStorageType() != storageType) {
                            isNeedRefreshFile = true;
                        }

                        // A different query record type clears this channel's cached time-axis
                        // files, so the deferred step must search again instead of seeking.
                        if (playbackModelManager.getQueryRecordType(channel.getiNum()) !=
                                queryRecordType) {
                            clearTimeShaftFileList(channel.getiNum());
                            isNeedRefreshFile = true;
                        }

                        boolean stremIsChanged = false;
                        if (tmpPlayer.getStreamType() != streamType) {
                            // A stream type change stops playback fully. The deferred step then
                            // restarts on the same surface with the new stream, ignoring the
                            // file-refresh flag.
                            stopPlaybackWithPlayer(tmpPlayer);
                            stremIsChanged = true;
                        }

                        Calendar calendar = playbackModelManager.getStartTime(channel.getiNum());
                        if((calendar!= null && selcTime != null)){
                            // Only year, month and day of month are compared, so the hour never
                            // matters. A stored start of 23:00 on one day and a selected 01:00 on
                            // the next count as different days and force a new file search.
                            boolean isSameDay = (calendar.get(Calendar.YEAR) == selcTime.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == selcTime.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == selcTime.get(Calendar.DAY_OF_MONTH));

                            // Once a storage-type or query-type change has set the refresh flag,
                            // it stays set. The day comparison only decides when nothing else has.
                            // If the channel has no stored start time, the flag keeps its current
                            // value.
                            if(!isNeedRefreshFile){
                                isNeedRefreshFile = !isSameDay;
                            }
                        }

                        playbackModelManager.setQueryRecordType(channel.getiNum(),
                                queryRecordType);

                        playbackModelManager.setStorageType(channel.getiNum(),
                                storageType);

                        playbackModelManager.setStartTime(channel.getiNum(),
                                selcTime);

                        final int finalChannelNum = tmpPlayer.getChannelNum();
                        final boolean finalIsNeedRefreshFile = isNeedRefreshFile;
                        final boolean finalIsStreamIsChanged = stremIsChanged;
                        //刷新回放视图， 以及时间按钮， 以及文件列表
                        Observable.timer( 1000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        try {
                                            if (finalIsStreamIsChanged) {
                                                startPlaybackWithSufaceView(finalChannelNum, itemSufaceView, streamType);
                                            } else if (finalIsNeedRefreshFile) {
                                                searchPlaybackFileList(getCurSelectedHost(), channel, selcTime);
                                            } else {
                                                startPlayback(finalChannelNum,selcTime,"",false);
                                            }
                                        } catch (Exception e) {
                                            BCLLog.e("PBMSYNC delay error:" + e.getMessage());
                                        }

                                    }
                                }).subscribe();

                    }
                }
            }
        }
    }

    /*视频回放，跟当前实况一致*/
    private void startPlayBack(int index, int screenNum,boolean isNeedStop) {

        if (mView == null) return;

        if (index < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // The split must be 1 to 16 windows. Anything else is logged and ignored before playback
        // is stopped.
        if (screenNum <= 0 || screenNum > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        if(isNeedStop)
        {
            stopPlayback();
        }

        double oldPage = mView.getPage();
        // This is the page count for the view's current screen count. 10 channels on 4 screens
        // gives 2.5, rounded up to 3 pages. A changed count, page total or screen style resets the
        // split.
        double fenMu = (double) playbackModelManager.channelList.size()/(double)mView.getScreenCount();
        double newPage = Math.ceil(fenMu);

        int curScreenStyle = mView.getScreenStyle();
        boolean isScreenStyleChanged = curScreenStyle != mView.getCurScreenStyle();
        if (screenNum != mView.getScreenCount()
                || oldPage != newPage || isScreenStyleChanged) {

            //设置屏幕的分割(每屏多少个通道):显示窗口的数量
            mView.setScreenNum(screenNum);


        }
        //切换到某一屏(页)
        double division = Math.ceil((double) playbackModelManager.channelList.size() / screenNum);
        if (index > (division - 1)) index = 0;
        if(index != mView.getCurOration())
        {
            mView.scrollVideoScreenToIndex(index,false);
        }

        startPlayChannelsWithGroupIndex(index, screenNum, selectStreamType);

    }

    private void startPlayChannelsWithGroupIndex(int selectGroupIndex, int num, int streamType) {

        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }


        List<Channel> channelList = playbackModelManager.getChannelNosWithGroupIndex(selectGroupIndex, num);
        // An empty page shows the no-channel dialog only for ALI-connected hosts. Other hosts
        // return silently, without saving state.
        if (channelList == null || channelList.size() == 0) {
            /* 当主机无法获取通道时，弹出提示框 */
            Host pbcHost = playbackModelManager.getHost();
            if (null != pbcHost && pbcHost.getiConnType() == ConnType.ALI.getValue())
                showNotGetChannelDialog();
            return;
        }

        // The play state is saved before any player is touched, so it is stored even if no surface
        // is found below.
        saveCurPlayStateToUserDefault(selectGroupIndex,num, streamType,mView.getScreenCount());

        mView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex,mView.getScreenCount(),true);

        List<VideoSufaceView> curSurfaceViews = mView.getImageViewsWithIndex(selectGroupIndex);

        BCLLog.e("binoDbg", "PBMSYNC startPlayChannels group=" + selectGroupIndex
                + " groupCount=" + num
                + " channels=" + (channelList == null ? -1 : channelList.size())
                + " curSurfaceViews=" + (curSurfaceViews == null ? -1 : curSurfaceViews.size())
                + " screenCount=" + mView.getScreenCount()
                + " curScreenStyle=" + mView.getCurScreenStyle());

        if(curSurfaceViews == null || curSurfaceViews.size() == 0)
        {
            return;
        }

        for (int ii = 0; ii < channelList.size(); ii++) {
            Channel channel = channelList.get(ii);
            if (channel == null) {
                continue;
            }


            TDPlayer tmpPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());

            /* 播放器已绑定到当前屏的窗口时保留，否则停止并销毁 */
            if (tmpPlayer != null) {
                FrameLayout curSelectSurfaceView = tmpPlayer.getSurfaceView();
                boolean isContain = false;
                for (VideoSufaceView surfaceView:curSurfaceViews) {
                    if(surfaceView == null)
                    {
                        continue;
                    }

                    if(surfaceView == curSelectSurfaceView)
                    {
                        isContain = true;
                        break;
                    }
                }

                if(isContain)
                {
                    continue;
                }

                onPlayerStopPlayback(tmpPlayer);

                /* 销毁播放器 */
                playbackModelManager.destroyPlayer(tmpPlayer);

                onPlayerDestroy(tmpPlayer);
            }

            // The channel at position ii goes to surface ii. Channels beyond the page's surface
            // count get no player.
            VideoSufaceView targetSurface = null;
            if(ii < curSurfaceViews.size()){
                targetSurface = curSurfaceViews.get(ii);
            }
            BCLLog.e("binoDbg", "PBMSYNC   i=" + ii + " ch=" + channel.getiNum()
                    + " targetSurface=" + (targetSurface == null ? "null" : (targetSurface.getId() + " attached=" + targetSurface.isAttachedToWindow())));

            if(targetSurface != null){
                startPlaybackChannel(selectGroupIndex, channel.getiNum(),targetSurface,streamType);
            }

        }


        // The record-type label is refreshed after the loop even when no channel was started.
        mView.changeRecordTypeText(getRecordTypeText(mView.getCurSelectedImageView()));
    }

    private void showNotGetChannelDialog() {
        if (mView == null){
            BCLLog.e("mView == null");
            return;
        }
        final Context context = mContext;
        if (context == null){
            BCLLog.e("mContext == null");
            return;
        }
        // Only one dialog is shown at a time. Calls made while it is showing do nothing.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing())
            return;
        notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                // OK broadcasts a device-change action with isFrom set to hostChange and an empty
                // hostStrId.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.pbm_not_get_channel));
        notGetChannelDialog.show();
    }
    public void checkIsSupportTimeZone(String deviceId, boolean isOpenKeepLive)
    {
        if(mView == null)
        {
            return;
        }

        // Keep-alive starts only for low-power devices and only when requested. The time-zone
        // views are updated in every case.
        if(isLowPowerDevice(deviceId))
        {
            if(isOpenKeepLive)
            {
                startKeepLive(deviceId);
            }
        }

        mView.updateTimeZoneView(isSupportTimeZone());
        mView.supportTimeZone(isSupportTimeZone(),isOpenKeepLive,true);
    }


    public void setSpliteMenuState(){

            Host pdcHost = TDDataSDK.getInstance().getHostById(deviceId);

            if(pdcHost == null)
            {
                return;
            }

            if(playbackModelManager == null){
                BCLLog.e("playbackModelManager == null");
                return;
            }

            if(mView == null){
                BCLLog.e("mView == null");
                return;
            }

            int iDeviceTypeId = pdcHost.getiDevTypeId();
            boolean isBinocularSplitDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(pdcHost);
            // The binocular check comes first, so a binocular host with one channel falls to the
            // next branch and gets the button off. The enable state changes only when
            // isPlayFishEey is false.
            if(isBinocularSplitDevice && playbackModelManager.channelList.size() > 1){
                int screenNum = PBMBinocularSplitHelper.getDefaultScreenNum(pdcHost,InitApplication.getInstance().getContext());
                boolean currSrcIsFour = (screenNum == 2);
                mView.setSpliteBtnState(currSrcIsFour);

                if(!playbackModelManager.isPlayFishEey())
                {
                    mView.setSplitBtnBtnEnable(currSrcIsFour);
                }
            } else if (playbackModelManager.channelList.size() == 1 || iDeviceTypeId ==DevType.IpCamera.getValue()
                    || iDeviceTypeId ==DevType.SmartCamera.getValue()) {
                mView.setSpliteBtnState(false);
            }else if(pdcHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || pdcHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                boolean limitValue = getLimitReportEnable();
                mView.setSpliteBtnState(limitValue);

                if(!playbackModelManager.isPlayFishEey())
                {
                    mView.setSplitBtnBtnEnable(limitValue);
                }
            } else {
                mView.setSpliteBtnState(false);
            }

    }


    public void setPlaybackTabMode(boolean playbackTabMode) {
        isPlaybackTabMode = playbackTabMode;
    }

    //探针获取云存储
    public void getCloudRecordInfo(final String deviceId,int iNum,final TDSDKListener.TDGetCloudRecordInfoCallBack callBack)
    {
        if(callBack == null)
        {
            return;
        }

        // Each rejection reports -1 through onError. With a null callback nothing is reported at
        // all.
        if(TextUtils.isEmpty(deviceId))
        {
            callBack.onError(-1);
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null)
        {
            callBack.onError(-1);
            return;
        }

        // The request is refused only when both cloud checks fail.
        if(!PayCloudUtils.isDeviceSupportCloud(host,false) && !PayParamUtils.isEnableCloudNetWorkErrorOrUsing(host))
        {
            callBack.onError(-1);
            return;
        }

        // The array holds at most one id, the strId of the first channel whose number equals iNum.
        // With no match it stays empty.
        final JSONArray deviceIdArray = new JSONArray();
        List<Channel> channelList = host.getChannels();
        if(channelList != null && channelList.size() > 0)
        {
            for (Channel channel:channelList) {
                if(channel.getiNum() == iNum)
                {
                    deviceIdArray.put(channel.getStrId());
                    break;
                }
            }
        }

        // If the provider cannot be found, the callback is never called.
        IVSMProvider impl = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (null != impl) {
            impl.getCloudOrderActiveSimple("CLOUD_DISK", deviceIdArray.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) { }

                @Override
                public void onFailure(Call call, IOException e) {
                    if(callBack != null)
                    {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String body) throws JSONException {
                    BaseBean<List<CloudRecordInfo>> baseBean = GsonUtils.fromJson(body, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {}.getType());
                    if (baseBean.isSuccess()) {

                        List<CloudRecordInfo> items = baseBean.getContent();
                        CloudRecordInfo curRecord = null;
                        if (items != null && !items.isEmpty()) {
                            for (CloudRecordInfo item : items) {
                                if (item == null)
                                {
                                    continue;
                                }

                                // The loop does not break, so the last item with a matching device
                                // id wins.
                                if(TextUtils.equals(item.getDeviceId(), deviceIdArray.get(0).toString()))
                                {
                                    curRecord = item;
                                }
                            }
                        }

                        if(curRecord != null)
                        {
                            //当前时间大于云存储到期时间
                            long endTime = TimeUtils.string2Millis(curRecord.getEndTime());
                            long serviceTime = System.currentTimeMillis();
                            if (callBack != null) {
                                callBack.onSuccess(serviceTime > endTime);
                            }
                        }else{

                            if(callBack != null)
                            {
                                callBack.onError(-1);
                            }
                        }
                    } else {

                        if(callBack != null)
                        {
                            callBack.onError(-1);
                        }
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    if(callBack != null)
                    {
                        callBack.onError(-1);
                    }
                }
            }, this);
        }
    }

    /**
     * This does nothing for an empty id, an unknown host or a host without an easy device for its
     * strId.
     */
    public   void startKeepLive(String deviceId)
    {
        if(TextUtils.isEmpty(deviceId))
        {
            return;
        }

        final Host host  = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null)
        {
            return;
        }

        TDEasyDevice easyDev = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if(easyDev == null)
        {
            return;
        }

        PBMWakeManager.getInstance().startKeepLive(easyDev);
    }
}

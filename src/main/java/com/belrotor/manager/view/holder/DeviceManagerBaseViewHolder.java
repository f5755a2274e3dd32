/*
 * Base RecyclerView holder for device-list cards that decides whether a host's card may show
 * update prompts and runs an inline native ad slot. The update checks get a CheckUpdateProvider
 * through ARouter, read the host's CloudUpdateInfo, and branch on whether the new cloud update
 * scheme is enabled and on the device's connection and type. The ad method first reconciles a
 * shared position-to-shown map against the host list size. It then shows, hides or loads an ad
 * through AdProvider, whose callbacks write back into that same map. Card actions reach the owner
 * through the delegate set with setDelegate, and most other public methods are default bodies that
 * do nothing or return false or null.
 */
package com.belrotor.manager.view.holder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.business.calneNor.callback.DeviceNativeCallBack;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceManagerBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Outer ad container; every branch of showDeviceAdView toggles its visibility, and the load
     * and close callbacks do too.
     */
    private LinearLayout llAdContent;
    /**
     * Frame handed to AdProvider.loadDeviceNative as the place the native ad is loaded into.
     */
    private FrameLayout flAdContent;
    /**
     * Kept hidden while an ad loads, and made visible only once the exposure callback fires.
     */
    private View vwAdView;

    /**
     * Each ad view is looked up by id in the item layout; findViewById returns null when the
     * layout lacks that id.
     */
    public DeviceManagerBaseViewHolder(View itemView) {
        super(itemView);
        llAdContent = itemView.findViewById(R.id.ll_ad_content);
        flAdContent = itemView.findViewById(R.id.fl_ad_content);
        vwAdView = itemView.findViewById(R.id.vw_ad_view);
    }

    /**
     * May stay null if setDelegate is never called; the ad load callback checks it for null before
     * use.
     */
    public DMManagerDeviceDelegate managerDeviceDelegate;

    public void setDelegate(DMManagerDeviceDelegate managerDeviceDelegate) {
        this.managerDeviceDelegate = managerDeviceDelegate;
    }

    /**
     *  判断设备是否可以显示【建议升级】或者【有升级】
     */
    public boolean checkIsCanShowUpdate(Host host){
        // Shared hosts are excluded first, either by the owner-id marker or by the share flag;
        // getStrOwnerId must not be null, since equals is called on it.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            return false;
        }
        // A card qualifies only if the SDK holds a device object for this id with admin auth and
        // the bind status is not 2; a missing device object gives false.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null && easyDevice.isAdminAuth()
                && host.getBindStatus() != 2) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 检测设备是否有升级
     */
    public boolean checkUpdateInfo(Host host) {
        if (null == host) {
            return false;
        }

        // The provider is resolved by route path on every call; if the route yields null, the host
        // is reported as having no update.
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            return false;
        }

        CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(host.getStrId());
        if (cloudUpdateInfo == null) {
            return false;
        }
        // Only a P2PPRO connection combined with the NetVideoServer device type takes the
        // channel-aware path below; every other host is judged on a single device-wide entry.
        boolean isBoxDevice = host.getiConnType() == Enum.ConnType.P2PPRO.getValue()
                && host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue();
        if (isBoxDevice){
            List<Integer> newChns = new ArrayList<>();
            boolean isMasterNewUp = false;
            // New scheme: the master flag needs status 1 and a package type other than 2. Channels
            // come from versionParas, skipping entries whose chn is Integer.MAX_VALUE or whose
            // package type is -1.
            if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
                NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                isMasterNewUp = cloudVersionInfo != null && cloudVersionInfo.getNewVersionStatus() == 1
                        && cloudVersionInfo.getPackagetype() != 2;

                List<VersionParas.VersionPara> paras = cloudUpdateInfo.getVersionParas();
                if (paras != null && !paras.isEmpty()) {
                    for(VersionParas.VersionPara para : paras) {
                        if(para != null) {
                            if (para.getChn() != Integer.MAX_VALUE && para.getPackagetype() != -1){
                                newChns.add(para.getChn());
                            }
                        }
                    }
                }
            } else {
                // Legacy scheme: Integer.MAX_VALUE in needUpdateChn sets the master flag, positive
                // values are collected as channels, and zero or negative values are ignored.
                // Example: {MAX_VALUE, 3} gives master true and newChns [3].
                int[] needUpdateChns = cloudUpdateInfo.getNeedUpdateChn();
                if (needUpdateChns != null) {
                    for (int chn : needUpdateChns) {
                        if (chn == Integer.MAX_VALUE){
                            isMasterNewUp = true;
                        }else if (chn > 0) {
                            newChns.add(chn);
                        }
                    }
                }
            }
            List<Channel> channels = null;
            // A failing channel lookup is only logged, which leaves channels null, so the master
            // flag alone then decides the result.
            try {
                channels = checkUpdateProvider.getOnlineChannelList(host.getStrId());
            }catch (Exception e){
                BCLLog.e("getOnlineChannelList error: " + e.getMessage());
            }
            boolean isOnlienNewChn=false;
            if (channels != null && !channels.isEmpty()) {
                for (Channel channel : channels) {
                    // An update counts only for a channel that is online. Example: newChns [2, 5]
                    // and online channels 1 and 5 gives true at channel 5, and the loop stops
                    // there.
                    if (channel != null && newChns.contains(channel.getiNum())) {
                        isOnlienNewChn = true;
                        break;
                    }
                }
            }
            // A master update returns true even when no listed channel is online.
            if (isMasterNewUp){
                return true;
            }else {
                return isOnlienNewChn;
            }
        } else {
            // Non-box hosts on the new scheme use the same status 1 and package type other than 2
            // rule as the box master flag.
            if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
                NewCloudVersionInfo newCloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                if (newCloudVersionInfo == null) {
                    return false;
                }
                return newCloudVersionInfo.getNewVersionStatus() == 1
                        && newCloudVersionInfo.getPackagetype() != 2;
            }else {
                int[] chn = cloudUpdateInfo.getNeedUpdateChn();
                if (chn == null) {
                    BCLLog.e("device needUpdateChn= null");
                    return false;
                }
                // An IpCamera matches on channel 1, and any other type matches only on
                // Integer.MAX_VALUE. Example: {1} gives true for an IpCamera but false for a
                // NetVideoServer reached by a non-P2PPRO connection.
                for (int i : chn) {
                    if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                        if (i == 1) {
                            return true;
                        }
                    }else {
                        if (i == Integer.MAX_VALUE) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * 检测设备是否有强制升级
     */
    public boolean isForceUpdate(Host host) {
        if (null == host) {
            return false;
        }

        // Unlike checkUpdateInfo, this check looks only at the share flag; it does not test the
        // owner-id marker or admin auth.
        if (host.isShare()) {
            return false;
        }

        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            return false;
        }

        CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(host.getStrId());
        if (cloudUpdateInfo == null) {
            return false;
        }

        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            NewCloudVersionInfo newCloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
            if (newCloudVersionInfo == null) {
                return false;
            }
            // A forced update needs package type exactly 1, which is narrower than
            // checkUpdateInfo, where any package type except 2 passes.
            return newCloudVersionInfo.getNewVersionStatus() == 1 && newCloudVersionInfo.getPackagetype() == 1;
        } else {
            // The legacy force check reads versionParas, not needUpdateChn, and looks for the
            // target channel: Integer.MAX_VALUE, or 1 for an IpCamera. Example: an IpCamera with a
            // para of chn 1 and package type 1 returns true.
            int need_update_chn = Integer.MAX_VALUE;
            if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                need_update_chn = 1;
            }
            List<VersionParas.VersionPara> paras = cloudUpdateInfo.getVersionParas();
            if (paras != null) {
                for(VersionParas.VersionPara para : paras) {
                    if(para != null) {
                        if (para.getPackagetype() == 1 && para.getChn() == need_update_chn){
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Callbacks the list owner implements so that card clicks, playback coordination, payment and
     * navigation leave the holder.
     */
    public interface DMManagerDeviceDelegate{
        //设备卡片点击事件
        void itemOnClickActive(Host host);
        //设备卡片中的更多点击事件
        void onClickMore(DeviceManagerViewHolder holder);
        //点击刷新
        void onClickRefresh();
        //显示WiFi与电量提示弹窗
        void showWifiAndBatteryDialog(String cid);
        //隐藏设备更多布局
        void onClickHideDevMore(RelativeLayout llDevMore);
        //清除当前播放，停止实时预览
        void stopCurrentPlayVideo();
        //全屏点击事件
        void itemOnClickFullScreen(Host host);
        //滚动到置顶
        void scrollToTop(int index);
        //播放前检测wifi，返回true满足要求
        boolean checkWifi(Host host, DMManagerDeviceContract.ConnectApCallback connectApCallback);
        //更新设备使用次数
        void updateHostUseCount(String strContactId);
        //添加设备图片的点击事件
        void onClicAddDevice();
        //跳转到支付界面
        void goToPayActivity(Host host, String channelId, String deviceId);
        //跳转到AI支付界面
        void goToAIPayActivity(Host host, String channelId, String deviceId);
        //处理分享操作
        void onClicShare(String strContactId);
        //处理开机操作
        void onClicDevicePowerOn(String strContactId);
        //处理升级操作
        void onClicUpdate(String strContactId, int iChannelNo);
        //处理配置操作
        void onClicSetting(String strContactId, int channelNo);
        //事件：报警详情
        void onClicEvent(String strContactId, int iDevTypeId, int channelNo, int decodeList);
        //处理回放操作
        void onClicPlayBack(String strContactId, int iDevTypeId, int channelNo, int recordType);
        void showInitAndReOpenDialog(String strContactId, int channelNo);
        //检查是否已点击了更多
        boolean isOnClickMore();
        //通知刷新卡片
        void notifyItemChanged(int position);
        //重置重新播放状态
        void resetRestartPlayStatues();
        //进入精简模式
        void startLiteModel(Host host, int position);
        //播放前停止其余卡片播放
        void stopOtherHolderPlayVideo(DeviceManagerViewHolder currentHolder);

        /**
         * Overload of onClickMore that passes the layout pieces and the RecyclerView height
         * instead of the holder.
         */
        void onClickMore(RelativeLayout llDevMore, View ivDevMore, int iMore, int recyclerviewHeight, RelativeLayout rlItem);

        int clickMorePosition();
    }

    /**
     * The base playback hooks do nothing, so a plain base holder never starts or stops any video.
     */
    public void startPlay(int iDirect,boolean playLive){

    }
    public void stopPlay(){

    }
    /**
     * The default false means callers treat a base holder as not playing.
     */
    public boolean isPlay(){
        return false;
    }
    public void setPlay(boolean isPlay){

    }
    public void updateBatteryState(int batteryCapacity, int i){

    }

    /**
     * Returns null by default, so callers must handle a card without a live view.
     */
    public View getRpmRealPlayView() {
        return null;
    }

    public void hideFocusCloudUpdateView() {

    }

    /**
     * Both default to false, so a base holder never reports a playing surface or a visible
     * suggest-update mask.
     */
    public boolean curSurfaceIsPlay() {
        return false;
    }

    public boolean isSuggestUpdateMaskShowing() {
        return false;
    }

    public void showFocusCloudUpdateView() {

    }

    /**
     * Both visibility queries default to false.
     */
    public boolean isTopCanSee() {
        return false;
    }

    public boolean isBottomCanSee() {
        return false;
    }

    /**
     * The base click-binding hooks that follow are empty, so nothing is wired unless a subclass
     * overrides them.
     */
    public void setClickConfig() {

    }

    public void setClickFullScreen() {

    }

    public void setClickplayOrStop() {

    }

    public void setClickShare(){

    }

    public void setClickPowerOn(){

    }

    public void setClickUpdate(){

    }

    public void setClickFocusUpdate() {

    }

    public void setClickEvent() {

    }

    public void setClickPlayBack() {

    }

    public void setClickDevOffline() {

    }

    public void setStartPlay() {

    }

    public void setOnClickMore() {

    }

    public void updateWifiOr4GSignalLevel(int signalLevel){

    }
    public void refreshDevUpload(boolean isUploading) {

    }

    public void noNetwork() {
    }

    public void getDeviceIp() {

    }

    public void changeRealPlayWindow(int iDirect, boolean isLanVideoShowing) {
    }

    public void showSuggestCloudUpdateView() {
    }

    /**
     * adShowStatus maps a list slot to whether its ad has already been exposed. This method
     * changes that map and the callbacks write into it later, so the caller must pass the same map
     * instance for every holder.
     */
    public void showDeviceAdView(Activity activity, Map<Integer, Boolean> adShowStatus, List<Host> hostList, int holderPosition) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }

        if (adShowStatus == null || adShowStatus.isEmpty()) {
            BCLLog.e("adShowStatus == null || adShowStatus.isEmpty()");
            return;
        }

        if (hostList == null) {
            BCLLog.e("mHostList == null");
            return;
        }

        int hostListSize = hostList.size();

        Set<Map.Entry<Integer, Boolean>> entrySet = adShowStatus.entrySet();
        if (entrySet == null) {
            return;
        }

        Iterator<Map.Entry<Integer, Boolean>> iterator = entrySet.iterator();
        if (iterator == null) {
            return;
        }

        Map.Entry<Integer, Boolean> entry;
        Integer position;
        Boolean showStatus;
        Boolean movedStatus = null;
        // Entries whose key is greater than the list size are removed through the iterator, and
        // the last removed status is re-keyed to the list size. Example: size 4 and {2:false,
        // 7:true} become {2:false, 4:true}.
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry == null) {
                continue;
            }
            position = entry.getKey();
            showStatus = entry.getValue();
            if (position > hostListSize) {
                iterator.remove();
                movedStatus = showStatus;
            }
        }
        if (movedStatus != null) {
            adShowStatus.put(hostListSize, movedStatus);
        }

        // The ad slot sits after the card, so holder position 1 looks up key 2; without that key
        // the container is hidden and nothing is loaded.
        int index = holderPosition + 1;
        if (!adShowStatus.containsKey(index)) {
            llAdContent.setVisibility(View.GONE);
            return;
        }

        // The provider may be null, and each later use of it is guarded.
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        // True means this slot's ad was already exposed, so the container is shown again without
        // reloading.
        if (adShowStatus.get(index)) {
            // 广告已经展示了
            llAdContent.setVisibility(View.VISIBLE);
            return;
        }

        // The loading flag and the fail counter are reset before each fresh load request.
        llAdContent.setVisibility(View.GONE);
        if (adProvider != null) {
            adProvider.setNativeLoading(false);
        }

        // 拉广告
        llAdContent.setVisibility(View.VISIBLE);
        vwAdView.setVisibility(View.GONE);
        if (adProvider != null) {
            adProvider.resetLoadFailTimes();
        }
        if (adProvider != null) {
            adProvider.loadDeviceNative(activity, flAdContent, new DeviceNativeCallBack() {
                @Override
                public void onDeviceAdLoadSuccess() {
                    // A loaded ad is not shown while the more menu is open; the map entry stays
                    // false, so a later bind loads it again.
                    if (managerDeviceDelegate != null && managerDeviceDelegate.isOnClickMore()) {
                        BCLLog.d("The device list advertisement does not need to be displayed because more pages have been opened");
                        return;
                    }
                    if (adProvider != null) {
                        adProvider.showDeviceNative();
                    }
                }

                @Override
                public void onDeviceAdExposureSuccess() {
                    // Recording true for this index lets later binds of the same position reveal
                    // the ad without reloading, and the provider's next show time is set.
                    adShowStatus.put(index, true);
                    vwAdView.setVisibility(View.VISIBLE);
                    if (adProvider != null) {
                        adProvider.setDeviceAdNextShowTime();
                    }
                }

                @Override
                public void onDeviceAdClose() {
                    // A manual close hides both views and flags the close on the provider; the map
                    // entry is left unchanged.
                    llAdContent.setVisibility(View.GONE);
                    vwAdView.setVisibility(View.GONE);
                    if (adProvider != null) {
                        // 用户手动关闭的广告.
                        adProvider.setSelfCloseDeviceAd(true);
                    }
                }

                @Override
                public void onDeviceAdFail() {
                    // A failure hides both views and leaves the entry false, so the next bind
                    // tries to load again.
                    llAdContent.setVisibility(View.GONE);
                    vwAdView.setVisibility(View.GONE);
                }
            });
        }
    }
}

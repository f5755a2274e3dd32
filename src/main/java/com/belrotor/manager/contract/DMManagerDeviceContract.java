/*
 * Declares the MVP contract for the device list screen. It has a view interface the presenter
 * calls to show, refresh, play and navigate from hosts, and a presenter interface the screen calls
 * for user actions and lifecycle events. It also has a model that returns hosts for a sort type,
 * and two callback interfaces. Only declarations live here: DMManagerDeviceModel implements the
 * model by querying TDDataSDK, and the view and presenter behaviour sits in their implementers.
 */
package com.belrotor.manager.contract;

import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface DMManagerDeviceContract {

    /**
     * Implementers must also supply the members of ImpBaseView. Depending on the method, a host is
     * named by its string id, by an int position, or by both.
     */
    public interface DMManagerDeviceView extends ImpBaseView {
        void refreshPushIdbindRelation();

        void refreshDevShareState(String hostId);

        void jumpShareSuccess(String hostId, String status, boolean isStartPlay);

        int getShowMorePosition();

        void updateWifiSignalLevel(int position, int level);

        void turnOnSuccess(String hostId);

        void unRegistAlarmPush();

        void jumpToDevUpdate(String hostId, int position);

        void jumpToDevSetting(int position, String hostId, String channelId);

        void showHostList(List<Host> hostList);

        void deleteHost(int position, List<Host> hostList);

        void hideNormalView();

        void hideVideoTopTitle();

        void stopRefreshLayout(int type);

        void closeListRefreshEnable();

        void openListRefreshEnable();

        void startCurrentView(int position);

        void restartPlay(boolean isFromAddDevSuccess);

        void resetRestartPlayStatues();

        String getRePlayHostId();

        /**
         * There are two cloud storage dialog hooks. showCloudExpreDialog takes two HostPayState
         * lists. showCloudExpiredDialog splits hosts into fully expired and close to expiry, and
         * also receives a Runnable named joinFavorite.
         */
        void showCloudExpreDialog(List<HostPayState> did, List<HostPayState> cloudStatusHost);

        void noNetwork(int type);// 无网状态

        void setDevStatusViewTxt(String text);

        void setOrientationListenerEnable(boolean enable);

        boolean isCurrentViewShow();

        void showCloudExpiredDialog(List<HostPayState> listAllExpired, List<HostPayState> listClose7DaysToExpire, Runnable joinFavorite);

        void showNormalView();

        void showNormalEmptyView();

        void updateHostListItem(int position);

        void updateAllHostListItem();

        void resetAdapter(List<Host> hostList);

        void updateBatteryState(int position, int curHostBatteryLevelNum, int inCharge);

        void sendPowerOnMsg(String hostId);

        void hideGuidePlaceHolder(int position);

        void showPlaceHolder(int position);

        void showRefreshFailedView(boolean equals);

        void hideRefreshFailedView();

        void showToast(String showloginfailedit);

        void checkPush();

        void setProgressContent(String devConnecting);

        void stopPlay(int position);

        void setDeviceNotActivation(Host host,int position);

        void jumpDeviceInfoCheckShareSource(Host host);

        void autoEndRestartPlay(int tryPlayCount);

        void hideDevMore();

        void stopAllVideo(boolean b);

        void checkModeGuide();

        void initDevSortType(int type);

        void refreshAdState();

        int getNetworkSpeed();

        void showConnectWifiDialog(Host host);

        void startAIPlay(String hostId);

        void stopWIFIAPVideo(boolean show);

        boolean isOnClickMore();

        void showRefreshAnimation();

        void showHostListWithPayload(List<Host> listHost);

        void refreshDevUpload(String hostId, int uploadType, boolean enableUpload, int uploadProcess);

        void showRefreshAnimationOnly(boolean show);

        boolean isPort();

        /**
         * Overloads jumpShareSuccess above: this form takes the whole Host instead of an id, a
         * status and a start-play flag, so an implementer has to handle both forms.
         */
        void jumpShareSuccess(Host host);
    }

    /**
     * Implementers must also supply ImpBasePresenter's members; DMManagerDeviceHomePresenter shows
     * that these include isViewAttach and onDetach.
     */
    public interface DMManagerDevicePresenter extends ImpBasePresenter {

        void updateShareHost();

        void initData(boolean isAddDevSuccess);

        boolean checkDeviceExsitAtDragEndding(int destinationMove);

        boolean isNeedRestart(String hostId, int lastPlayType);

        void onMoveDownRefresh(boolean show);

        void onPause();

        void onResume();

        void onClickSetting(String hostId);//点击设置

        void refershShareHost(String hostId, String shareId, int increase);

        void onClickUpdate(String hostId, int position);

        void destoryAPDevice(int devPosition);

        /**
         * Same signature as devSortByType on the home presenter contract.
         */
        void devSortByType(int type);

        void setDevicePowerOn(String hostId);

        void jumpShare(String hostId);

        /**
         * Success is reported only through ConnectApCallback, whose single method
         * autoConnectApSuccess carries no data and has no failure counterpart.
         */
        void startConnectWifi(Host mHost, String ssid, String devConnectPsw, ConnectApCallback callback);

        int getDeviceNum();

        void setP2PAlarmPushEnable(String hostIds);

        void onVideoPlayError(int code);

        void hideDevMore(int devPosition);

        void checkChannelAndOpenVideoGuide(int mLastClickPosition);

        void modifyDeviceUserPassword(Host mClickHost, String newPsw, String oldPsw);

        void getCloudStorageState();

        boolean isNeedAutoPlay(String channelId, int measureWidth);

        void updateHostUseCount(String hostId);

        boolean isFragmentRelease();

        void getDNKDevicesStatus();

        void checkShowGuide(boolean isShowRightNow);
    }

    public interface DMManagerDeviceModel {
        /**
         * The int is a sort type; the shown implementation passes it unchanged to
         * TDDataSDK.getAllHostsBySortType.
         */
        List<Host> getAllHost(int devSort);
    }

    public interface ConnectApCallback {
        void autoConnectApSuccess();
    }

    /**
     * The two outcomes are reported separately: isNoInSim with no data, or getInSimCard with the
     * SIM id as a string.
     */
    public interface SimSateCallback {

        void isNoInSim();

        void getInSimCard(String simID);

    }
}

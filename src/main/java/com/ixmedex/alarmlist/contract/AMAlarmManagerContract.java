/*
 * Defines the MVP contract for the alarm list screen. The View renders pages of alarms, selection
 * state, the empty state and refresh indicators. The Model fetches alarm pages by host, alarm
 * type, channels, page and time range, answering through a NetCallback. The Presenter takes user
 * actions such as delete, mark read, paging refresh, opening details and filtering alarm types by
 * device ability.
 */
package com.ixmedex.alarmlist.contract;

import com.ixmedex.widget.bean.AlarmType;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public interface AMAlarmManagerContract {
    interface View extends ImpBaseView {

        void showProgressDialog();

        void hideProgressDialog();

        void showToast(String message);

        List<Alarm> getDataList();

        /**
         * Selection state is held by the view as a string-to-string map rather than by the
         * presenter.
         */
        HashMap<String, String> getSelectIds();

        boolean isShow();

        /**
         * 闹钟数据
         *
         * @param isLoadMore true上拉加载 false下拉刷新
         * @param findAlarmsList
         * @param isHasMore
         * @param shouldNoData
         */
        void updateAlarmList(boolean isLoadMore, List<Alarm> findAlarmsList, boolean isHasMore, boolean shouldNoData, int count);

        /**
         * 删除弹框，阿里告警类型
         *
         * @param uuids
         */
        void showDeleteDialog(List<String> uuids);

        void showDelSelectDevice();

        void hideDelSelectDevice();

        void refreshOneAlarm(int position);

        void updateAlarmTypeListByDeviceAbility(List<MultiItemEntity> data);

        /**
         * Receives the tapped alarm together with the whole list and its index in that list.
         */
        void goToDetailActivity(Alarm alarm, List<Alarm> findAlarmsList, int postion);

        List<Channel> getSelectedChannels(String strId);

        void updateAlarmItem(String alarmId, String imgKey);

        void setNoDataView(boolean b);

        void isSelectAll(boolean b);

        void refreshListData(boolean isLoadMore, boolean isRefreshData);

        void refreshDeviceAlarmTypeList(List<TDP2PProAlarmType> tdP2PProAlarmTypeList);

        void refreshAlarmList();

        void autoRefresh();

        void finishRefresh();
    }

    interface Model {
        /**
         * PAGE and PAGE_SIZE pick the page, and start and end bound the time range as strings. The
         * result arrives asynchronously through netCallback, not as a return value.
         */
        void getAlarmListInfo(List<Host> selectZnodeHosts, int alarmTypeId, List<Channel> selectedChannels, int PAGE, int PAGE_SIZE,
                              String start, String end, NetCallback netCallback);


        void getAliAlarmMessageList(NetCallback netCallback);
    }

    interface Presenter extends ImpBasePresenter {
        void deleteAlarm();

        void showDelSelectDevice();

        void setShowEdit(boolean isShow);

        void onClickDelete(String[] uuids);

        void filterAlarmTypesByDeviceAbility(List<MultiItemEntity> data, Host host);

        /**
         * Takes the current hosts, channels, chosen alarm-type entity and two day strings, plus an
         * int type.
         */
        void onMoveUpRefresh(List<Host> selectZnodeHosts, List<Channel> currentChannel, MultiItemEntity entity, String day,
                             String day1, int type);

        List<AlarmType> getAlarmTypes(Host currentPlayHost);

        List<MultiItemEntity> getCustomDeviceAlarmTypeList(Host currentPlayHost);

        void updateOneAlarm();

        void onClickMarkRead();

        /**
         * 进入告警详情或者单点击&长按点开详情，但是不是选中（0）要进缩略图大图
         * @param position
         */
        void onClickAlarmDetall(int position);

        /**
         * isLoadMore is the same flag View.updateAlarmList takes, separating a next-page append
         * from a reload.
         */
        void refreshListData(List<Host> selectZnodeHosts, List<Channel> currentChannel, int type, String day,
                             String day1, String keyWord, boolean isRead, int type1, boolean isLoadMore);

        List<AlarmType> getAlarmTypes();

        /**
         * Returns an RxJava Observable, so the host list is delivered on subscription rather than
         * returned directly.
         */
        Observable<List<Host>> getAllHost();

        void clearHostPortAlarm();

        List<TDP2PProAlarmType> getTdP2PProAlarmTypeList();

        void addDownloadAlarmImageList(List<Alarm> list);
    }
}

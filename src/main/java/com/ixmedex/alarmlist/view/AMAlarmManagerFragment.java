/*
 * Shows the alarm list under three top filters: host and channels, alarm type, and date or time.
 * The filter state lives in fields that every query reads: targetHostList (index 0 is the query
 * host), targetChannels, queryAlarmType, startTime and endTime. A full reload starts in
 * refreshAlarmList, which takes hosts from presenter.getAllHost, restores the remembered host
 * through refreshTab and onHostSelected, and rebuilds the type list. Filter changes go through
 * autoRefresh, a 500 ms debounce that calls refreshListData, which hands the filters to the
 * presenter. Contract methods such as updateAlarmList, updateSelectHost and
 * refreshDeviceAlarmTypeList apply results. EventBus messages and an alarm-picture broadcast reset
 * filters or patch single rows in place.
 */
package com.ixmedex.alarmlist.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.model.AMAlarmDetailListModel;
import com.ixmedex.alarmlist.contract.AMAlarmManagerContract;
import com.ixmedex.alarmlist.presenter.AMAlarmManagerPresenter;
import com.ixmedex.widget.AMAlarmDateSelectPopupView;
import com.ixmedex.widget.AMAlarmSelectTypePopupView;
import com.ixmedex.widget.AMAlarmTimeSelectPopupView;
import com.ixmedex.widget.MdlgAlarmSelectHostView;
import com.ixmedex.widget.MdlgAlarmSelectTypeView;
import com.ixmedex.widget.bean.AlarmType;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pellarel.calendarviewpager.PersianCalenderUtil;
import com.pellarel.calendarviewpager.TDCalendar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.eventbus.AlarmListMessage;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshChannelMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tdalisdk.eventbus.ChannelChangeMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the delegate of both legacy selection popups and of the list
 * adapter, as the refresh and load-more listener, and as the picture download delegate; each role
 * is registered in initView, addListener or a popup builder.
 */
public class AMAlarmManagerFragment extends BaseFragment implements View.OnClickListener, AMAlarmManagerContract.View, MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate, MdlgAlarmSelectHostView.MdlgSelecthostViewDelegate, AlarmListAdapter.AlarmManagerAdapterDelegate, OnRefreshListener, OnLoadMoreListener, DownloadImageManager.DownloadDelegate {

    private static final String TAG = "AMAlarmManagerFragment";
    /**
     * Created in initPresenter with the hosting activity; many methods check it for null before
     * use, but refreshAlarmList, onResume and the delete dialog call it directly.
     */
    private AMAlarmManagerContract.Presenter presenter;
    /**
     * Pattern used to format and parse every day string here: startTime and endTime prefixes,
     * mQueryAlarmDate and the dates the date popup reports.
     */
    public final String DEFAULT_ALAM_QUERY_TEMPLATE_DAY = "yyyy-MM-dd";

    private LinearLayout llAlarmPushSet;
    private LinearLayout llAlarmMultipleSelect;
    private RelativeLayout rlAlarmSelectType;
    private RelativeLayout rlAlarmSelectTime;
    private RelativeLayout rlAlarmSelectHost;
    private TextView txtAlarmSelectHost;
    private TextView txtAlarmSelectType;
    private TextView tvAlarmSelectTime;
    private ImageView imgSelectHost;
    private ImageView imgSelectType;
    private ImageView imgSelectTime;
    private SmartRefreshLayout smartRefreshLayout;

    private LinearLayout llAlarmSelectTitle;
    private LinearLayout alarmReadLl;
    private LinearLayout alarmSelectAllLl;
    private LinearLayout llAlarmDelete;
    private ImageView alarmSelectAllImg;
    private LinearLayout llError;
    private RecyclerView mAlarmListView;
    private ImageView alarmSelectImg;
    private TextView alarmSelectTxt;
    private RelativeLayout rlSelectEdit;
    private View titleBg;
    /**
     * Select-all toggle state for multi-select mode; onClick flips it, while isSelectAll(boolean)
     * and showDelSelectDevice overwrite it.
     */
    private boolean isSelectAll;
    /**
     * Subscription of the latest host load. It is disposed before each new load and in onPause, so
     * only the newest host list is applied.
     */
    private Disposable mOrignSource;
    /**
     * Holds the pending 500 ms timer of autoRefresh. Each call replaces it, so several filter
     * changes in quick succession end in one query.
     */
    private Disposable mAutoRefreshDisposable;//自动刷新
    /**
     * Id of the host the user picked, set only in updateSelectHost and cleared on logout or device
     * deletion; refreshTab and showHostPopupWindow use it to restore the selection after the host
     * list is reloaded.
     */
    private String mLastSelectHostId;
    /**
     * Set after opening the detail screen; the next onResume then only asks the presenter to
     * update one alarm and skips the full reload.
     */
    private boolean isToDetail;
    private ConstraintLayout clNoData;
    private RelativeLayout tlTitle;
    private LinearLayoutCompat layoutNoticePrompt;//推送权限未开启提示
    private TextView tvNoticeContext;
    protected AlarmListAdapter alarmManageAdapter;
    private LinearLayoutCompat llcNoticeClose;
    /**
     * Type filter chosen in AMAlarmSelectTypePopupView; null means no type filter. refreshListData
     * turns it into a type id and a sub type search parameter.
     */
    private MultiItemEntity queryAlarmType;
    /**
     * Running sum of the vertical scroll deltas reported by the list's scroll listener.
     */
    int distanceY;

    /**
     * Default query range is today's whole day, from "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd
     * 23:59:59"; the date popup, getDateSevenDaysAgo and the reset handlers replace these strings.
     */
    public String startTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 00:00:00";
    public String endTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 23:59:59";
    private ImageView popShadowBgImg;
    /**
     * Gregorian yyyy-MM-dd date chosen in the date popup; the Iranian-calendar branch converts
     * before storing. Empty means no date was chosen, and the label then reads as today.
     */
    private String mQueryAlarmDate = "";
    /**
     * Time text chosen in the date popup; reloadUserData and updateAmAlarmSelectTime append it to
     * the date label after a space.
     */
    private String mQueryAlarmTime = "";
    private AMAlarmSelectTypePopupView amAlarmSelectTypePopupView;

    /**
     * Set when the user taps the time row inside the date popup; the date popup's onDismiss then
     * opens the time popup instead of ending the selection.
     */
    private boolean isSelectAlarmTime = false;
    /**
     * Lets the time row stay clickable on the next onShow of the date popup even when the label
     * reads "time"; onShow clears it again.
     */
    private boolean selectAlarmTimeShow = false;
    private AMAlarmDateSelectPopupView amAlarmDateSelectPopupView;
    /**
     * Read in loadData from the "spUtils" sandbox key, true when the stored int is 1. When true,
     * the default range starts six days before today instead of at today.
     */
    private boolean is7DayQuerySupported;
    private AMAlarmTimeSelectPopupView amAlarmTimeSelectPopupView;
    /**
     * Set when another control is clicked while the time popup is visible. The time popup's
     * onDismiss then closes the whole chain instead of reopening the date popup.
     */
    private boolean isUserClickOtherFunction = false;

    /**
     * Tab codes 0, 1 and 2 are passed from onClick to topTabClick.
     */
    private final int RL_ALARM_SELECT_HOST_CLICK = 0;
    private final int RL_ALARM_SELECT_TYPE_CLICK = RL_ALARM_SELECT_HOST_CLICK + 1;
    private final int RL_ALARM_SELECT_TIME_CLICK = RL_ALARM_SELECT_TYPE_CLICK + 1;

    /**
     * Type list of the MdlgAlarmSelectTypeView popup. Reset handlers and onClickSure clear it, and
     * showTypePopubWindow refills it from the presenter when it is empty.
     */
    private List<AlarmType> alarmTypeList = new ArrayList<>();
    /**
     * Entries shown by AMAlarmSelectTypePopupView. reloadAlarmTypeSelectPop,
     * saveOrGetSPTdP2PProAlarmTypeList and the two device type callbacks rebuild or replace it.
     */
    private List<MultiItemEntity> amAlarmTypeList = new ArrayList<>();

    /**
     * Type last picked in MdlgAlarmSelectTypeView; used to mark the matching entry selected when
     * showTypePopubWindow rebuilds the list.
     */
    private AlarmType alarmType;
    /**
     * Latest host list from presenter.getAllHost, null until the first load arrives. The
     * channel-change handlers update channel captions inside these hosts.
     */
    private List<Host> hostList;
    /**
     * getConditionalChannels and getSelectedChannels read the select flags of these channels to
     * decide which channels a query uses, and fill the list from the SDK when it is empty.
     */
    private List<Channel> targetChannels;//过滤流程：先根据host，从hostList中选择，再根据Channels，从host里面选择

    /**
     * After refreshAlarmList this is the whole hostList until onHostSelected or updateSelectHost
     * replaces it with a one-element list. Index 0 is always the host that queries use.
     */
    private List<Host> targetHostList;
    private AlarmPicBroadcast alarmPicBroadcast;
    /**
     * Visibility flag kept by onResume, onHiddenChanged and setUserVisibleHint. It gates the
     * progress dialog and the automatic query in onHostSelected.
     */
    private boolean isCurrentViewShow = false;
    /**
     * False while the list is being replaced, so row taps cannot act on rows that are about to
     * change. restoreListClickable sets it back to true 300 ms after updateAlarmList, or on the
     * next layout change of the list.
     */
    private boolean isListClickable = true;
    private MdlgAlarmSelectHostView mdlgAlarmSelectHostView;
    private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        presenter = new AMAlarmManagerPresenter(getActivity(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_alarm;
    }

    /**
     * Looks up every view the fragment uses and wires the refresh layout and adapter; addListener
     * attaches the click listeners afterwards, so these fields must be bound first.
     */
    @Override
    protected void initView(View view) {
        LinearLayout backLL = (LinearLayout) view.findViewById(R.id.ll_back);
        backLL.setVisibility(View.INVISIBLE);

        TextView titleTxt = (TextView) view.findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.am_alarm));

        popShadowBgImg = view.findViewById(R.id.img_pop_shadow_bg);

        alarmSelectImg = (ImageView) view.findViewById(R.id.img_alarm_select);
        alarmSelectTxt = (TextView) view.findViewById(R.id.txt_alarm_select);
        llAlarmPushSet = (LinearLayout) view.findViewById(R.id.ll_alarm_push);
        llAlarmMultipleSelect = (LinearLayout) view.findViewById(R.id.ll_alarm_multiple_select);
        alarmReadLl = (LinearLayout) view.findViewById(R.id.ll_alarm_select_read);
        llAlarmSelectTitle = (LinearLayout) view.findViewById(R.id.ll_alarm_select);
        rlSelectEdit = (RelativeLayout) view.findViewById(R.id.rl_edit_alarm);
        rlAlarmSelectHost = (RelativeLayout) view.findViewById(R.id.rl_alarm_select_host);
        txtAlarmSelectHost = (TextView) view.findViewById(R.id.txt_alarm_select_host);
        imgSelectHost = (ImageView) view.findViewById(R.id.img_select_host);

        rlAlarmSelectType = view.findViewById(R.id.rl_alarm_select_type);
        txtAlarmSelectType = (TextView) view.findViewById(R.id.txt_alarm_select_type);
        imgSelectType = (ImageView) view.findViewById(R.id.img_select_type);

        rlAlarmSelectTime = view.findViewById(R.id.rl_alarm_select_time);
        tvAlarmSelectTime = view.findViewById(R.id.tv_alarm_select_time);
        tvAlarmSelectTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        imgSelectTime = view.findViewById(R.id.img_select_time);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        mAlarmListView = view.findViewById(R.id.alarmList);

        alarmSelectAllImg = (ImageView) view.findViewById(R.id.img_alarm_select_all);
        alarmSelectAllLl = (LinearLayout) view.findViewById(R.id.ll_alarm_select_all);
        llAlarmDelete = (LinearLayout) view.findViewById(R.id.ll_alarm_select_del);
        smartRefreshLayout.setOnRefreshListener(this);

        smartRefreshLayout.setOnLoadMoreListener(this);
        // Content touches are disabled while loading or refreshing, which stops taps on rows that
        // are about to be replaced.
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        mAlarmListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter setup runs only while the field is null, so the delegate, empty view and item
        // click listener are attached once.
        if (alarmManageAdapter == null) {
            alarmManageAdapter = new AlarmListAdapter(R.layout.activity_alarm_list);
            alarmManageAdapter.openLoadAnimation(1);
            alarmManageAdapter.bindToRecyclerView(mAlarmListView);
            alarmManageAdapter.setDelegate(this);
            View emptyView = initEmptyView();
            alarmManageAdapter.setEmptyView(emptyView);
            mAlarmListView.setAdapter(alarmManageAdapter);
            alarmManageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap is ignored while the list is reloading or while multi-select mode is
                    // on, in which case row taps belong to selection.
                    if (!isListClickable) {
                        return;
                    }
                    if (alarmManageAdapter.getSelectState()) {
                        return;
                    }
                    AMAlarmManagerFragment.this.presenter.onClickAlarmDetall(position);
                }
            });

        }

        // hideBtnText needs the view and alarmSelectTxt already bound above.
        hideBtnText();

        titleBg = view.findViewById(R.id.rl_title_bg);
        tlTitle = view.findViewById(R.id.rl_title);

        //通知权限未开启
        layoutNoticePrompt = (LinearLayoutCompat) view.findViewById(R.id.layout_notice_prompt);
        tvNoticeContext = (TextView) layoutNoticePrompt.findViewById(R.id.tv_notice_context);
        llcNoticeClose = (LinearLayoutCompat) layoutNoticePrompt.findViewById(R.id.llc_notice_close);
    }

    /**
     * The empty view holds both the no-data layout and the load-failed layout; setEmptyLayoutType
     * shows one of them, and the retry button is routed to onClick.
     */
    private View initEmptyView() {
        View notDataView = View.inflate(getContext(), R.layout.common_no_data, null);
        clNoData = (ConstraintLayout) notDataView.findViewById(R.id.cl_nodata);
        llError = notDataView.findViewById(R.id.ll_refresh_failed);
        LinearLayout refreshFailedLL = notDataView.findViewById(R.id.ll_refresh_btn);
        refreshFailedLL.setOnClickListener(this);

        return notDataView;
    }

    /**
     * 隐藏部分界面文本
     */
    private void hideBtnText() {
        // Both texts are hidden unless getCurAppLuaType returns 1 or 2.
        if (AreaUtil.getCurAppLuaType() != 1 && AreaUtil.getCurAppLuaType() != 2) {
            view.findViewById(R.id.tv_alarm_push).setVisibility(View.GONE);
            alarmSelectTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 告警详情刷新，有序粘性事件
     * @param message
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHost_STICKY(AlarmListMessage message) {
        // Because the subscription is sticky, registering in addListener also delivers the last
        // posted AlarmListMessage, so a refresh can start right after registration.
        refreshAlarmList();
    }


    /**
     * 订阅通道变化刷新ui事件
     * 精细化控制，通知某个设备刷新更新UI
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_host(ChannelChangeMessage message) {
        // 根据IotId找寻更新UI
        String iotId = message.getIotId();

        // Channel data is refreshed for every loaded host, and only the host whose id equals iotId
        // can be reselected.
        refreshHost_(iotId);
    }

    /**
     * 删除设备，更新UI
     *
     * @param succss
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AfterDeleteDeviceRefreshUI(CLDeleteDeviceSuccss succss) {
        // The reset runs only when the event carries a non-empty host id. Each filter returns to
        // its default: no remembered host, no type, today's range, no date, and an empty list.
        if (succss != null && !TextUtils.isEmpty(succss.getHostId())) {
            //清空已保存的筛选条件，默认选择第一个设备
            mLastSelectHostId = null;
            queryAlarmType = null;

            startTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 00:00:00";
            endTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 23:59:59";
            mQueryAlarmDate = "";

            if (alarmTypeList != null) {
                alarmTypeList.clear();
            }

            txtAlarmSelectType.setText(BCLStringUtils.getString(R.string.am_type));
            txtAlarmSelectType.setTextColor(getResources().getColor(R.color.am_select_black));
            if (targetChannels != null) {
                targetChannels.clear();
            }
            if (alarmManageAdapter != null) {
                alarmManageAdapter.getData().clear();
                alarmManageAdapter.notifyDataSetChanged();
            }
            // updateSelectHost makes the first host current, records its id, clears queryAlarmType
            // and rebuilds the type popup list.
            if (hostList != null && hostList.size() > 0) {
                updateSelectHost(hostList.get(0));
            }
            llAlarmMultipleSelect.setVisibility(View.GONE);
            // Resets the time label and clears mQueryAlarmTime; this handler does not start a
            // query itself.
            reloadUserData(true);
        }
    }

    /**
     * 设备出现变动时,再此更新界面hostList/channels/TypeList
     */
    public void refreshHost_(String iotId) {
        // The check comes first because RxJava 2's Observable.just rejects a null item.
        if (hostList == null) {
            BCLLog.e("hostList == null");
            return;
        }
        // The filter runs on the main thread and rewrites channel captions or channel lists
        // of every host, not only of the host that passes. Only the host whose id equals iotId
        // passes, and it reselects itself only if it is the current selection. getStrId() must be
        // non-null for the equals call.
        Observable.just(hostList)
                .compose(bindToLifecycle())
                .filter(new Predicate<List<Host>>() {
                    @Override
                    public boolean test(List<Host> list) throws Exception {
                        return list != null && list.size() != 0;
                    }
                })
                .flatMap(new Function<List<Host>, ObservableSource<Host>>() {
                    @Override
                    public ObservableSource<Host> apply(List<Host> list) throws Exception {
                        return Observable.fromIterable(hostList);
                    }
                })
                .filter(new Predicate<Host>() {
                    @Override
                    public boolean test(Host finalHost) throws Exception {
                        if (finalHost == null) {
                            return false;
                        }
                        //用最新的通道别名更新hostList中的通道
                        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(finalHost.getStrId());
                        List<Channel> oldChannels = finalHost.getChannels();

                        // Merge rule: when both lists are non-empty, only captions of channels
                        // whose ids match are copied, for example old [A, B] with SDK [A', C]
                        // renames A, keeps B and does not add C. Otherwise the host receives the
                        // SDK list, if that list is not null.
                        if (oldChannels != null && oldChannels.size() != 0 && allChannels != null && allChannels.size() != 0) {
                            for (int i = 0; i < allChannels.size(); i++) {
                                Channel channel = allChannels.get(i);
                                for (int j = 0; j < oldChannels.size(); j++) {
                                    Channel oldChannel = oldChannels.get(j);
                                    if (TextUtils.equals(oldChannel.getStrId(), channel.getStrId())) {
                                        oldChannel.setStrCaption(channel.getStrCaption());
                                    }
                                }
                            }
                        } else {
                            if (allChannels != null)
                                finalHost.setChannels(allChannels);
                        }

                        return finalHost.getStrId().equals(iotId);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Host>() {
                    @Override
                    public void accept(Host newHost) throws Exception {
                        // A host that is not the current selection is updated silently; only the
                        // current one is pushed through onHostSelected, which starts a query when
                        // the view is shown.
                        if (TextUtils.equals(mLastSelectHostId, newHost.getStrId())) {
                            AMAlarmManagerFragment.this.onHostSelected(newHost);
                        }
                    }
                })
                .subscribe();

    }

    /**
     * 播放页面可能会修改连接设备的通道名称，此处可以根据消息刷新之前的通道数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshChannels(RefreshChannelMessage refreshChannelMessage) {

        // Applies the same caption merge as refreshHost_, but the filter runs on the computation
        // scheduler through subscribeOn, and the host that passes is chosen by position instead of
        // by id.
        Observable.just(hostList)
                .compose(bindToLifecycle())
                .filter(new Predicate<List<Host>>() {
                    @Override
                    public boolean test(List<Host> list) throws Exception {
                        return list != null && list.size() != 0;
                    }
                })
                .flatMap(new Function<List<Host>, ObservableSource<Host>>() {
                    @Override
                    public ObservableSource<Host> apply(List<Host> list) throws Exception {
                        return Observable.fromIterable(hostList);
                    }
                })
                .filter(new Predicate<Host>() {
                    @Override
                    public boolean test(Host host) throws Exception {
                        List<Channel> chs = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                        List<Channel> channels = host.getChannels();

                        if (channels != null && channels.size() != 0 && chs != null && chs.size() != 0) {

                            for (int i = 0; i < chs.size(); i++) {
                                Channel channel = chs.get(i);
                                for (int j = 0; j < channels.size(); j++) {
                                    Channel tempChannel = channels.get(j);
                                    if (TextUtils.equals(tempChannel.getStrId(), channel.getStrId())) {
                                        tempChannel.setStrCaption(channel.getStrCaption());
                                    }
                                }

                            }
                        } else {
                            if (chs != null)
                                host.setChannels(chs);
                        }

                        // indexOf uses Host.equals; with getPosition() equal to 2, only the third
                        // host is passed on to the reselect step.
                        return hostList.indexOf(host) == refreshChannelMessage.getPosition();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Host>() {
                    @Override
                    public void accept(Host newHost) throws Exception {
                        if (TextUtils.equals(mLastSelectHostId, newHost.getStrId())) {
                            AMAlarmManagerFragment.this.onHostSelected(newHost);
                        }
                    }
                })
                .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(LogOutMessage message) {
        // Same reset as after a device deletion, but it runs unconditionally and leaves the
        // current target host list for updateSelectHost to replace.
        mLastSelectHostId = null;
        queryAlarmType = null;

        startTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 00:00:00";
        endTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 23:59:59";
        mQueryAlarmDate = "";

        if (alarmTypeList != null) {
            alarmTypeList.clear();
        }

        txtAlarmSelectType.setText(BCLStringUtils.getString(R.string.am_type));
        txtAlarmSelectType.setTextColor(getResources().getColor(R.color.am_select_black));
        if (targetChannels != null) {
            targetChannels.clear();
        }

        if (alarmManageAdapter != null) {
            alarmManageAdapter.getData().clear();
            alarmManageAdapter.notifyDataSetChanged();
        }

        if (hostList != null && hostList.size() > 0) {
            updateSelectHost(hostList.get(0));
        }

        llAlarmMultipleSelect.setVisibility(View.GONE);

        reloadUserData(true);
    }

    /**
     * 显示弹出框
     */
    public void showHostPopupWindow() {
        // The popup is built once and reused until closeHostPopubWindow or a hide clears the
        // field; each call toggles it between shown and dismissed.
        if (getActivity() == null) return;
        if (mdlgAlarmSelectHostView == null) {
            mdlgAlarmSelectHostView = (MdlgAlarmSelectHostView) new XPopup.Builder(context)
                    .atView(llAlarmSelectTitle)
                    .isRequestFocus(false)
                    .autoDismiss(false)
                    .isClickThrough(true) // true-可点击周围其它View
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            imgSelectHost.setImageResource(R.drawable.am_select_up);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            imgSelectHost.setImageResource(R.drawable.am_select_down);
                        }
                    })
                    .asCustom(new MdlgAlarmSelectHostView(getActivity()));
        }

        if (mdlgAlarmSelectHostView.isShow()) {
            mdlgAlarmSelectHostView.dismiss();
        } else {
            // Marks the remembered host selected. With no remembered id, index 0 is selected. If
            // an id is remembered but matches no host, every flag is cleared and the fallback
            // below selects host 0.
            if (hostList != null) {
                boolean hasSelected = false;
                for (int i = 0; i < hostList.size(); i++) {
                    Host host = hostList.get(i);
                    if (host == null)
                        continue;
                    if (mLastSelectHostId != null) {
                        if (mLastSelectHostId.equals(host.getStrId())) {
                            hasSelected = true;
                            host.setSelect(true);
                        } else {
                            host.setSelect(false);
                        }
                    } else {
                        if (i == 0) {
                            host.setSelect(true);
                        } else {
                            host.setSelect(false);
                        }
                    }
                }
                if (!hasSelected && !hostList.isEmpty()) {
                    Host host = hostList.get(0);
                    if (host != null)
                        host.setSelect(true);
                }
            }

            //多设备选择弹窗
            mdlgAlarmSelectHostView.setDelegate(this);
            if (smartRefreshLayout != null) {
                // The popup's maximum height is limited to the measured height of the refresh
                // layout.
                mdlgAlarmSelectHostView.setMaxHeight(smartRefreshLayout.getMeasuredHeight());
            }
            mdlgAlarmSelectHostView.show();
            // show() comes first, and the hosts and current channels are then handed to the popup.
            mdlgAlarmSelectHostView.showPopupWindow(hostList, targetChannels);
        }
    }

    /**
     * 点击多设备选择后，若为P2P Pro设备，会获取设备告警类型列表,所以设置告警类型列表的更新由该方法统一加载
     * 所以该方法不影响 getAlarmTypeListIsNeedUpdate 方法的使用
     */
    private void showAlarmTypeSelectPop() {
        // A new popup is built on each open, because onDismiss clears the field. beforeShow passes
        // in the latest amAlarmTypeList, the first target host and the current queryAlarmType.
        if (getActivity() == null) {
            BCLLog.e("showAlarmTypeSelectPop_getActivity() == null");
            return;
        }
        if (amAlarmTypeList == null) {
            return;
        }

        if (amAlarmSelectTypePopupView != null && amAlarmSelectTypePopupView.isShow()) {
            amAlarmSelectTypePopupView.dismiss();
        } else {

            amAlarmSelectTypePopupView = (AMAlarmSelectTypePopupView) new XPopup.Builder(getActivity())
                    .atView(llAlarmSelectTitle)//依附于点击的View
                    .isClickThrough(true) // true-可点击周围其它View
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void beforeShow(BasePopupView popupView) {
                            Host tempHost = null;
                            if (targetHostList != null && !targetHostList.isEmpty()) {
                                tempHost = targetHostList.get(0);
                            }

                            //动态更新 AlarmTypeList
                            if (amAlarmSelectTypePopupView != null)
                                amAlarmSelectTypePopupView.updateAlarmTypeList(
                                        tempHost, amAlarmTypeList, queryAlarmType);
                        }

                        @Override
                        public void onShow(BasePopupView popupView) {
                            imgSelectType.setImageResource(R.drawable.am_select_up);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            amAlarmSelectTypePopupView = null;
                            imgSelectType.setImageResource(R.drawable.am_select_down);
                        }
                    }).asCustom(new AMAlarmSelectTypePopupView(getActivity(), amAlarmTypeList)
                            .setDelegate(new AMAlarmSelectTypePopupView.AMAlarmSelectTypePopupViewDelegate() {
                                @Override
                                public void onClickTypeItem(MultiItemEntity multiItemEntity, String typeName) {
                                    if (multiItemEntity == null)
                                        return;
                                    // Stores the chosen entry as the query filter, shows its name,
                                    // and starts a debounced query.
                                    queryAlarmType = multiItemEntity;
                                    txtAlarmSelectType.setText(typeName);
                                    txtAlarmSelectType.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                                    autoRefresh();
                                    mob("AM_alarm_select_type");
                                }
                            }));

            if (amAlarmSelectTypePopupView != null)
                amAlarmSelectTypePopupView.show();

        }
    }

    /**
     * 显示弹出框
     * 默认使用 showAlarmTypeSelectPop
     */
    public void showTypePopubWindow() {
        // The legacy list is rebuilt only when empty, so a reset or onClickSure forces fresh types
        // on the next open; the first target host is used when present.
        if (alarmTypeList.isEmpty()) {
            if (presenter == null)
                return;

            //显示默认的类型列表
            if (targetHostList != null && !targetHostList.isEmpty()) {
                Host host = targetHostList.get(0);
                alarmTypeList = presenter.getAlarmTypes(host);
            } else {
                alarmTypeList = presenter.getAlarmTypes();
            }

            // Selection is restored by comparing type ids with the last picked alarmType; every
            // other entry is unselected.
            if (alarmType != null) {
                for (AlarmType tempType : alarmTypeList) {
                    if (alarmType.getAlarmTypeId() == tempType.getAlarmTypeId()) {
                        tempType.setSelect(true);
                    } else {
                        tempType.setSelect(false);
                    }
                }
            }
            if (mdlgAlarmSelectTypeView != null)
                mdlgAlarmSelectTypeView.updateAlarmTypeList(alarmTypeList);
        }


        if (mdlgAlarmSelectTypeView == null) {
            //告警类型选择弹窗
            mdlgAlarmSelectTypeView = (MdlgAlarmSelectTypeView) new XPopup.Builder(getActivity())
                    .atView(llAlarmSelectTitle)//依附于点击的View
                    .isRequestFocus(false)
                    .autoDismiss(false)
                    .isClickThrough(true) // true-可点击周围其它View
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            imgSelectType.setImageResource(R.drawable.am_select_up);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            imgSelectType.setImageResource(R.drawable.am_select_down);
                        }
                    })
                    .asCustom(new MdlgAlarmSelectTypeView(getActivity(), alarmTypeList));
        }

        if (mdlgAlarmSelectTypeView.isShow()) {
            mdlgAlarmSelectTypeView.dismiss();
        } else {
            mdlgAlarmSelectTypeView.setDelegate(this);
            mdlgAlarmSelectTypeView.show();
        }
    }

    /**
     * 关闭多设备选择弹窗
     */
    public void closeHostPopubWindow() {
        // Drops the reference without dismissing, so the next showHostPopupWindow builds a new
        // popup; refreshAlarmList calls this after each host reload.
        mdlgAlarmSelectHostView = null;
    }

    @Override
    protected void addListener() {
        // Runs after initView; the EventBus registration here is matched by the unregister in
        // onDestroyView.
        llAlarmPushSet.setOnClickListener(this);
        llAlarmMultipleSelect.setOnClickListener(this);

        rlAlarmSelectHost.setOnClickListener(this);
        rlAlarmSelectTime.setOnClickListener(this);
        rlAlarmSelectType.setOnClickListener(this);

        alarmSelectAllLl.setOnClickListener(this);
        llAlarmDelete.setOnClickListener(this);
        alarmReadLl.setOnClickListener(this);

        tvNoticeContext.setOnClickListener(this);
        llcNoticeClose.setOnClickListener(this);

        DownloadImageManager.getInstance().setDownloadDelegate(this);

        EventBus.getDefault().register(this);

        //记录RecyclerView垂直方向滑动距离
        mAlarmListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                distanceY += dy;
            }
        });
        // Any layout change of the list re-enables taps, possibly before the 300 ms runnable
        // posted by updateAlarmList fires.
        mAlarmListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                restoreListClickable();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the detail screen only updates that one alarm, and returns before the
        // full reload and the notification check.
        if (isToDetail) {
            presenter.updateOneAlarm();
            isToDetail = false;
            return;
        }
        // A full reload runs only when the fragment is the visible page; getNoticePrompt runs
        // either way.
        if (getUserVisibleHint()) {
            isCurrentViewShow = true;
            refreshAlarmList();
        }

        //恢复界面时判断推送权限是否开启
        getNoticePrompt();
    }

    /**
     * 隐藏时刷新点击
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, refresh animations stop and every popup is dismissed and dropped, so the
        // next open rebuilds it with fresh state.
        if (hidden) {
            hideProgressDialog();
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            if (mdlgAlarmSelectHostView != null) {
                mdlgAlarmSelectHostView.dismiss();
                mdlgAlarmSelectHostView = null;
            }

            if (amAlarmDateSelectPopupView != null) {
                amAlarmDateSelectPopupView.dismiss();
                amAlarmDateSelectPopupView = null;
            }
            if (amAlarmTimeSelectPopupView != null) {
                amAlarmTimeSelectPopupView.dismiss();
                amAlarmTimeSelectPopupView = null;
            }
            if (amAlarmSelectTypePopupView != null) {
                amAlarmSelectTypePopupView.dismiss();
                amAlarmSelectTypePopupView = null;
            }
            isCurrentViewShow = false;
        } else {
            isCurrentViewShow = true;
            refreshAlarmList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCurrentViewShow follows the pager visibility before the rest of this method runs,
        // because the reloads below read it.
        isCurrentViewShow = isVisibleToUser;
        if (!isVisibleToUser) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            if (mdlgAlarmSelectHostView != null) {
                mdlgAlarmSelectHostView.dismiss();
                mdlgAlarmSelectHostView = null;
            }

            if (amAlarmDateSelectPopupView != null) {
                amAlarmDateSelectPopupView.dismiss();
                amAlarmDateSelectPopupView = null;
            }
            if (amAlarmTimeSelectPopupView != null) {
                amAlarmTimeSelectPopupView.dismiss();
                amAlarmTimeSelectPopupView = null;
            }
            if (amAlarmSelectTypePopupView != null) {
                amAlarmSelectTypePopupView.dismiss();
                amAlarmSelectTypePopupView = null;
            }

            hideProgressDialog();
            isCurrentViewShow = false;
            // Pending picture downloads are forgotten when the page leaves the screen.
            DownloadImageManager.getInstance().clearDownloadPicCache();
        } else {

            // With 7-day support and no date or time chosen, the range start is moved back before
            // reloading; otherwise the time label is rebuilt from the chosen date and time.
            if (is7DayQuerySupported) {//假若条件筛选七天查询且用户未时间筛选
                if (TextUtils.isEmpty(mQueryAlarmTime) && TextUtils.isEmpty(mQueryAlarmDate)) {
                    getDateSevenDaysAgo();
                    refreshAlarmList();
                } else {
                    reloadUserData(false);
                    refreshAlarmList();
                }
            } else {
                // The download delegate is set again here so picture results reach this fragment
                // after it becomes visible.
                DownloadImageManager.getInstance().setDownloadDelegate(this);
                reloadUserData(false);
                refreshAlarmList();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops a host load still in progress; it restarts only through a later refreshAlarmList.
        if (mOrignSource != null && !mOrignSource.isDisposed()) {
            mOrignSource.dispose();
        }
    }

    @Override
    protected void loadData() {
        // The picture receiver registered here is unregistered in onMyDetach.
        registDevStatusBroadcast();// 注册告警图片下载成功广播

        is7DayQuerySupported = TDLocalSandboxManage.getInstance("spUtils").getInt("7day_query_supported") == 1;

        if (!is7DayQuerySupported) {
            // Without 7-day support the time label starts as today's text.
            updateAmAlarmSelectTime("", "");
        }

        // The title background is 98 dp tall; in lite view or immersion status bar mode the status
        // bar height is added, and the background follows night mode.
        if (!AppConfigUtil.getInstance().isSupportLiteView()
                && !AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {  //非轻部署版本
            int titleHeight = SizeUtils.dp2px(98);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleBg.setLayoutParams(layoutParams);

            titleBg.setBackground(null);
            titleBg.setBackgroundColor(getResources().getColor(R.color.white));

        } else {
            int titleHeightPadding = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(98);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeightPadding);
            titleBg.setLayoutParams(layoutParams);

            //推送权限未开启
            getNoticePrompt();

            if (StatusBarUtil.isOpenNightMode(context)) {
                titleBg.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titleBg.setBackgroundResource(R.mipmap.cl_title_bg);
            }

        }
    }


    //获取通知权限信息，推送权限未开启，请开启通知权限，可以查看和更多消息推送  立即开启
    private void getNoticePrompt() {
        // The banner is shown when notifications are off and the user has not dismissed it, and
        // hidden when notifications are on; with notifications off and the banner dismissed, its
        // visibility is left unchanged.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!CommonUtil.checkNotifySetting(context)) {
            if (!CommonUtil.isAlarmNoticePrompt(context)) {
                layoutNoticePrompt.setVisibility(View.VISIBLE);
                initNoticePromptView();
            }
        } else {
            layoutNoticePrompt.setVisibility(View.GONE);
        }
    }

    private void initNoticePromptView() {
        // Joins message and action with two spaces, and colors only the action part with the theme
        // color.
        String context1 = BCLStringUtils.getString(R.string.cl_notice_prompt_msg);
        String context2 = BCLStringUtils.getString(R.string.cl_fingerpoint_goto_open);

        String allStringContext = BCLStringUtils.format("%s  %s", context1, context2);

        RichEditorUtil.getInstance(allStringContext).builder()
                .setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color), context2).
                setText(tvNoticeContext);

    }

    /**
     * 注册告警图片更新广播
     */
    private void registDevStatusBroadcast() {
        alarmPicBroadcast = new AlarmPicBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.UPDATE_ALARM_PIC");
        // From API 33 the three-argument overload with an explicit exported flag is used; older
        // versions use the two-argument overload, which has no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(alarmPicBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(alarmPicBroadcast, intentFilter);
        }
    }

    /**
     * 选择设备之后，更新到ui
     *
     * @param selHost
     */
    private void onHostSelected(Host selHost) {
        // Unlike updateSelectHost, this neither records mLastSelectHostId nor clears the type
        // filter; it only makes the host the query target and queries when the view is shown.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (selHost == null)
            return;

        hideDelSelectDevice();

        if (mdlgAlarmSelectHostView != null) {
            //重置通道显示列表
            mdlgAlarmSelectHostView.resetChannelView();
        }

        // A one-element list, so index 0 is the query host for refresh and load-more.
        List<Host> selectedHosts = new ArrayList<>();
        selectedHosts.add(selHost);
        targetHostList = selectedHosts;

        txtAlarmSelectHost.setText(selHost.getStrCaption());
        txtAlarmSelectHost.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        targetChannels = selHost.getChannels();

        if (!isCurrentViewShow) return;

        mob("AM_alarm_select_host");
        autoRefresh();
    }

    /*
     * 每次请求之前，应该重置条件。否则在之前的数据仍会被过滤。
     *
     * */
    private void resignHosts(List<Host> hosts) {
        // Clears the host selection flags so an earlier selection cannot filter the next request;
        // null or empty input is ignored.
        if (hosts == null || hosts.size() == 0) return;
        for (Host host : hosts
        ) {
            host.setSelect(false);
        }
    }

    /**
     * 使用此方法之前应先重置hosts与channels
     *
     * @param hosts
     */
    private void resignChannels(List<Host> hosts) {
        // Clears the flags of every host and of the current target channels, then selects the
        // first host and takes its channels as the new targetChannels, informing the popup when
        // one exists.
        if (hosts == null) return;
        for (Host host : hosts
        ) {
            host.setSelect(false);
            if (targetChannels != null) {
                for (Channel channel : targetChannels
                ) {
                    channel.setSelect(false);
                }
            }
        }
        if (hosts.size() > 0) {
            Host firstHost = hosts.get(0);
            firstHost.setSelect(true);
            if (mdlgAlarmSelectHostView != null) {
                mdlgAlarmSelectHostView.updateCurrentHost(firstHost);
            }
            targetChannels = firstHost.getChannels();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh runs a first-page query whose result is merged into the list with
        // DiffUtil.
        refreshListData(false, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more needs a query host; it passes the queryAlarmType object itself and the same
        // time range and channels as the first page.
        if (targetHostList == null || targetHostList.size() <= 0) return;
        Host selHost = targetHostList.get(0);
        if (presenter == null || selHost == null) return;
        presenter.onMoveUpRefresh(
                targetHostList,
                getConditionalChannels(selHost.getStrId(), selHost.getiConnType()),
                queryAlarmType,
                startTime,
                endTime,
                selHost.getiConnType()
        );
    }


    /**
     * 重置类型弹出框的数据
     * 当数据变化(比如选择Host，需要重新设置数据)
     */
    private void reloadAlarmTypeSelectPop() {
        // For a P2P Pro host, the cached device type list is loaded first and the presenter then
        // filters it against the host. Other hosts, or no host at all, get the presenter's custom
        // list.
        if (presenter == null) {
            BCLLog.e(TAG, "reloadAlarmTypeSelectPop_presenter == null");
            return;
        }
        BCLLog.i(TAG, "start_reloadAlarmTypeSelectPopData");

        if (targetHostList != null && !targetHostList.isEmpty()) {
            Host tempHost = targetHostList.get(0);
            //P2P Pro设备，需要显示设备能力集中返回的告警类型
            if (tempHost != null && tempHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                BCLLog.i(TAG, "host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()");

                saveOrGetSPTdP2PProAlarmTypeList(1, null);

                BCLLog.i(TAG, "start_filterAlarmTypesByDeviceAbility");
                if (amAlarmTypeList != null) {
                    BCLLog.i(TAG, "start_amAlarmTypeList.size=" + amAlarmTypeList.size());
                }
                presenter.filterAlarmTypesByDeviceAbility(amAlarmTypeList, tempHost);
            } else {
                BCLLog.i(TAG, "host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()");
                //获取告警类型列表
                amAlarmTypeList = presenter.getCustomDeviceAlarmTypeList(tempHost);
            }

        } else {
            //创建自定义告警类型
            amAlarmTypeList = presenter.getCustomDeviceAlarmTypeList(null);
        }
    }

    /**
     * 刷新界面数据
     *
     * @param loadMore 是否加载更多
     * @param isShowDirectPlay 是否直接替换列表数据
     */
    @Override
    public void refreshListData(final boolean loadMore, final boolean isShowDirectPlay) {
        //重置筛选
        final int alarmtypeid = queryAlarmType == null ? -1 :
                queryAlarmType instanceof TDP2PProAlarmType ? Integer.parseInt(((TDP2PProAlarmType) queryAlarmType).getAlarmType()) : -1;
        // Only a child type supplies a sub type search parameter; every other case sends an empty
        // string.
        final String alarmSubTypeStr = queryAlarmType == null ? "" :
                queryAlarmType instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType ? ((TDP2PProAlarmType.TDP2PProAlarmChildrenType) queryAlarmType).getSearchParam() : "";

        if (presenter != null) {
            // Host port alarms are cleared before each new query.
            presenter.clearHostPortAlarm();
        }

        //当筛选时，应该清除所有图片下载监听，根据请求的count加入id。
        DownloadImageManager.getInstance().clearDownloadPicCache();
        if (targetHostList != null && !targetHostList.isEmpty()) {
            Host selHost = targetHostList.get(0);
            if (presenter != null && selHost != null) {
                presenter.refreshListData(
                        targetHostList,
                        getConditionalChannels(selHost.getStrId(), selHost.getiConnType()),
                        alarmtypeid,
                        alarmSubTypeStr,
                        startTime,
                        endTime,
                        loadMore,
                        selHost.getiConnType(),
                        isShowDirectPlay

                );
            }
        } else {
            // With no host, an empty list is applied directly as a final, replacing page; the
            // empty list also hides the multi-select button.
            updateAlarmList(false, Collections.emptyList(), true, isShowDirectPlay, TDEnumeration.ConnType.P2P.getValue());
        }

        // Without 7-day support, the time label is rebuilt after every query.
        if (!is7DayQuerySupported) {
            reloadUserData(false);
        }
    }

    /**
     * 告警类型数据维护：检测告警类型是否需要更新
     */
    private void getAlarmTypeListIsNeedUpdate() {
        // Device alarm types are requested again when the config marks them stale or the cached
        // JSON is empty; refreshDeviceAlarmTypeList later stores them and clears the stale flag.
        String alarmTypeListJson = TDLocalSandboxManage.getInstance().getString("tdP2PProAlarmTypeList");
        if (SysConfigUtil.getAlarmTypeListIsNeedUpdate(getActivity())
                || (TextUtils.isEmpty(alarmTypeListJson))) {
            //P2P Pro告警类型向设备请求
            if (presenter != null) {
                presenter.getTdP2PProAlarmTypeList();
            }
        }
    }

    /**
     * 一个主机状态变化或者主机的筛选条件变化，应该请求一遍
     */
    @Override
    public void autoRefresh() {
        // Animations stop and any pending timer is dropped first; the query then runs once, 500 ms
        // later, and only if the fragment is visible at that time.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        if (mAutoRefreshDisposable != null && !mAutoRefreshDisposable.isDisposed()) {
            mAutoRefreshDisposable.dispose();
        }
        mAutoRefreshDisposable =
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isVisible()) {
                                    refreshListData(false, false);
                                }
                            }
                        })
                        .subscribe();
    }

    /**
     * 根据主机ID,筛选通道
     * 若connType 为阿里云告警，则不用做channel过滤
     *
     * @param hostId
     * @param connType
     * @return
     */
    private List<Channel> getConditionalChannels(String hostId, int connType) {
        // Lazily fills targetChannels from the SDK, then returns only the selected channels. For
        // example, 4 channels with 2 selected give 2; with none selected the result is empty,
        // except for ALI connections, which get all 4.
        if (targetChannels == null || targetChannels.size() == 0) {
            targetChannels = TDDataSDK.getInstance().getAllChannels(hostId);
        }
        List<Channel> chennels = new ArrayList<>();
        if (targetChannels == null) return chennels;

        for (Channel channel :
                targetChannels) {
            if (channel.isSelect())
                chennels.add(channel);
        }

        //阿里告警不需要通道用户来过滤
        if (chennels.size() == 0 && connType == TDEnumeration.ConnType.ALI.getValue()) {
            chennels = targetChannels;
        }

        return chennels;
    }

    /**
     * 获取已选择的
     *
     * @param hostId
     * @return
     */
    @Override
    public List<Channel> getSelectedChannels(String hostId) {
        // Same lazy fill as getConditionalChannels, but without the ALI fallback, so no selection
        // returns an empty list.
        if (targetChannels == null || targetChannels.size() == 0) {
            targetChannels = TDDataSDK.getInstance().getAllChannels(hostId);
        }

        List<Channel> channelList = new ArrayList<>();
        if (targetChannels == null) return channelList;

        for (Channel channel : targetChannels) {
            if (channel.isSelect())
                channelList.add(channel);
        }
        return channelList;
    }

    /**
     * 点击一条记录，跳转到告警详情页面
     *
     * @param curAlarm
     */
    @Override
    public void goToDetailActivity(Alarm curAlarm, List<Alarm> alarms, int index) {
        // The detail screen receives the tapped alarm, the whole list and its index. Ali devices
        // use fromType 3 and treat type id 7 as a face alarm; other devices use fromType 1 and
        // type id 15.
        AMAlarmDetailListModel alarmListModel = new AMAlarmDetailListModel();
        alarmListModel.setAlarmList(alarms);

        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", curAlarm);
        bundle.putSerializable("alarmList", alarmListModel);
        bundle.putInt("index", index);

        if (curAlarm.isAliDevice()) {
            ARouter.getInstance().
                    build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity").
                    with(bundle).
                    withInt("fromType", 3).
                    withBoolean("isFaceAlarm", curAlarm.getiAlarmTypeId() == 7).
                    navigation();
        } else {
            ARouter.getInstance().
                    build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity").
                    with(bundle).
                    withInt("fromType", 1).
                    withBoolean("isFaceAlarm", curAlarm.getiAlarmTypeId() == 15).
                    navigation();
        }
        // The flag is set after navigation so that the next onResume only updates one alarm.
        isToDetail = true;
    }

    /**
     * 判断RecyclerView是否正在滚动,对于不需要DiffUtil的场景适用
     *
     * @param position
     */
    @Override
    public void refreshOneAlarm(int position) {
        // The row is redrawn only while the list is idle; during a scroll the notify is skipped.
        if (mAlarmListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            alarmManageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 包括界面重置刷新，切换设备刷新
     */
    @Override
    public void refreshAlarmList() {
        // Row taps are blocked and both an older host load and a pending autoRefresh are cancelled
        // before the new host load starts.
        isListClickable = false;

        if (mOrignSource != null && !mOrignSource.isDisposed()) {
            mOrignSource.dispose();
        }
        if (mAutoRefreshDisposable != null && !mAutoRefreshDisposable.isDisposed()) {
            mAutoRefreshDisposable.dispose();
        }
        mOrignSource = presenter.getAllHost()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<Host>>() {
                    @Override
                    public void accept(List<Host> newHosts) throws Exception {
                        hostList = newHosts;
                        // No hosts: the list is emptied, the host label returns to its default,
                        // and channel filters are dropped.
                        if (hostList == null || hostList.size() == 0) {
                            updateAlarmList(false, Collections.emptyList(), true, true, TDEnumeration.ConnType.P2P.getValue());
                            txtAlarmSelectHost.setText(BCLStringUtils.getString(R.string.am_device_and_channel));
                            txtAlarmSelectHost.setTextColor(getResources().getColor(R.color.am_select_black));
                            targetHostList = hostList;
                            targetChannels = null;
                            resignHosts(targetHostList);
                        } else {
                            targetHostList = hostList;
                            // Selection flags are cleared before refreshTab marks the remembered
                            // host or the first one and queries it.
                            resignHosts(targetHostList);
                            refreshTab(hostList);
                        }
                        // After the host step, the host popup reference is dropped, multi-select
                        // mode is left, and the type list is checked and rebuilt.
                        closeHostPopubWindow();

                        hideDelSelectDevice();

                        //获取告警类型列表
                        getAlarmTypeListIsNeedUpdate();
                        reloadAlarmTypeSelectPop();

                    }
                }).subscribe();
    }

    @Override
    public void updateAlarmList(boolean isMore, List<Alarm> alarms, boolean noMore, boolean isShowDirectPlay, int connType) {
        // Taps stay blocked until the list has been replaced; a null result is treated as an empty
        // page.
        isListClickable = false;

        if (alarms == null) {
            alarms = new ArrayList<>();
        }

        // Both finishes use a 200 ms delay. setNoMoreData ends loading when fewer than 20 rows
        // came back: 15 rows end it, 20 rows keep load-more available.
        smartRefreshLayout.finishLoadMore(200, noMore, alarms.size() == 0);
        smartRefreshLayout.finishRefresh(200, true, alarms.size() == 0);
        smartRefreshLayout.setNoMoreData(alarms.size() < 20);

        // The multi-select button is hidden for ALI connections and for empty results, and
        // multi-select mode is left as well.
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            llAlarmMultipleSelect.setVisibility(View.GONE);
            hideDelSelectDevice();
        } else if (alarms.isEmpty()) {
            llAlarmMultipleSelect.setVisibility(View.GONE);
            hideDelSelectDevice();
        } else {
            llAlarmMultipleSelect.setVisibility(View.VISIBLE);
        }

        // Load-more appends, a direct update replaces the data, and every other update is merged
        // through AlarmDiffCallback.
        if (isMore) {
            alarmManageAdapter.addData(alarms);
        } else if (isShowDirectPlay) {
            alarmManageAdapter.setNewData(alarms);
        } else {
            alarmManageAdapter.setNewDiffData(new AlarmDiffCallback(alarms));
        }
        // Selections are cleared after every update, so old selections cannot cover new rows.
        alarmManageAdapter.resetSelect();

        hideProgressDialog();
        // The noMore flag picks the empty view: true shows the no-data layout, false shows the
        // load-failed layout.
        setEmptyLayoutType(noMore);

        //假若请求加入下载列表
        if (presenter != null)
            presenter.addDownloadAlarmImageList(alarms);

        //列表刷新后延迟300ms恢复列表点击
        if (mRestoreClickRunnable != null) {
            mAlarmListView.removeCallbacks(mRestoreClickRunnable);
        }
        mRestoreClickRunnable = new Runnable() {
            @Override
            public void run() {
                restoreListClickable();
            }
        };
        mAlarmListView.postDelayed(mRestoreClickRunnable, 300);
    }

    private Runnable mRestoreClickRunnable;

    /**
     * Only acts while taps are blocked, and cancels the pending runnable so it cannot run again
     * afterwards.
     */
    private void restoreListClickable() {
        if (!isListClickable) {
            isListClickable = true;
            if (mRestoreClickRunnable != null)
                mAlarmListView.removeCallbacks(mRestoreClickRunnable);
        }
    }

    /**
     * 是否显示无数据界面
     *
     * @param haveData
     */
    private void setEmptyLayoutType(boolean haveData) {
        // The flag is named haveData, but true shows the no-data layout and false shows the
        // load-failed layout.
        if (haveData) {
            clNoData.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        } else {
            clNoData.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<Alarm> getDataList() {
        // Returns the adapter's data list, which the presenter reads for row positions.
        return alarmManageAdapter.getData();
    }

    @Override
    public HashMap<String, String> getSelectIds() {
        // 兼容界面未初始化的情况
        if (alarmManageAdapter == null) {
            return new HashMap<>();
        } else {
            return alarmManageAdapter.getSelectIds();
        }
    }

    @Override
    public void showToast(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void showProgressDialog() {
        // The progress dialog is shown only while this page is on screen.
        if (isCurrentViewShow)
            showMyProgressDialog(true);
    }

    @Override
    public void hideProgressDialog() {
        super.hiddenProgressDialog();
    }

    @Override
    public boolean isShow() {
        return isCurrentViewShow;
    }

    /**
     * Any broadcast with the picture action redraws the whole list.
     */
    private class AlarmPicBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals("dranonix.intent.action.UPDATE_ALARM_PIC")) {
                if (alarmManageAdapter != null) {
                    alarmManageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Restores the remembered host when it is still present, otherwise selects the first host,
     * then applies the choice through onHostSelected.
     */
    private void refreshTab(List<Host> list) {
        if (list == null || list.size() == 0) return;
        Host lastHost = null;
        for (Host host : list) {
            if (host == null) continue;
            if (mLastSelectHostId != null && mLastSelectHostId.equals(host.getStrId())) {
                host.setSelect(true);
                lastHost = host;
            } else {
                host.setSelect(false);
            }
        }
        if (lastHost == null) {
            lastHost = list.get(0);
            lastHost.setSelect(true);
        }
        if (lastHost != null) {
            txtAlarmSelectHost.setText(lastHost.getStrCaption());
            txtAlarmSelectHost.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
            onHostSelected(lastHost);
        }
    }


    /**
     * 三个tab点击事件
     *
     * @param
     */
    private void topTabClick(int type) {
        // Each tab first dismisses the popups of the other tabs. The time tab either closes an
        // open time popup, flagging the close as final, or opens the date popup.
        switch (type) {
            case RL_ALARM_SELECT_HOST_CLICK:
                if (amAlarmDateSelectPopupView != null && amAlarmDateSelectPopupView.isShow()) {
                    amAlarmDateSelectPopupView.dismiss();
                }
                if (amAlarmTimeSelectPopupView != null && amAlarmTimeSelectPopupView.isShow()) {
                    amAlarmTimeSelectPopupView.dismiss();
                }
                if (amAlarmSelectTypePopupView != null && amAlarmSelectTypePopupView.isShow()) {
                    amAlarmSelectTypePopupView.dismiss();
                }

                showHostPopupWindow();
                break;
            case RL_ALARM_SELECT_TYPE_CLICK:
                if (mdlgAlarmSelectHostView != null && mdlgAlarmSelectHostView.isShow()) {
                    mdlgAlarmSelectHostView.dismiss();
                }
                if (amAlarmDateSelectPopupView != null && amAlarmDateSelectPopupView.isShow()) {
                    amAlarmDateSelectPopupView.dismiss();
                }
                if (amAlarmTimeSelectPopupView != null && amAlarmTimeSelectPopupView.isShow()) {
                    amAlarmTimeSelectPopupView.dismiss();
                }
                //显示告警类型，并动态更新list
                showAlarmTypeSelectPop();

                break;
            case RL_ALARM_SELECT_TIME_CLICK:
                if (mdlgAlarmSelectHostView != null && mdlgAlarmSelectHostView.isShow()) {
                    mdlgAlarmSelectHostView.dismiss();
                }
                if (amAlarmSelectTypePopupView != null && amAlarmSelectTypePopupView.isShow()) {
                    amAlarmSelectTypePopupView.dismiss();
                }
                if (amAlarmTimeSelectPopupView != null && amAlarmTimeSelectPopupView.isShow()) {
                    isUserClickOtherFunction = true;
                    amAlarmTimeSelectPopupView.dismiss();
                } else {
                    showAlarmDateSelectPop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Tab clicks are dispatched first; any click while the time popup is visible then marks
        // its dismissal as final.
        int id = view.getId();

        if (id == R.id.rl_alarm_select_host) {
            topTabClick(RL_ALARM_SELECT_HOST_CLICK);
        } else if (id == R.id.rl_alarm_select_type) {
            topTabClick(RL_ALARM_SELECT_TYPE_CLICK);
        } else if (id == R.id.rl_alarm_select_time) {
            topTabClick(RL_ALARM_SELECT_TIME_CLICK);
        }
        if (amAlarmTimeSelectPopupView != null && amAlarmTimeSelectPopupView.isShow()) {
            isUserClickOtherFunction = true;
        }

        if (id == R.id.ll_alarm_push) {
            mob("AM_alarm_push");
            ARouter.getInstance().build("/ixmedex/alarmsetting/AMAlarmSettingActivity").navigation(context);
        } else if (id == R.id.ll_alarm_multiple_select) {
            mob("AM_alarm_multiple_select");
            if (presenter != null)
                presenter.showDelSelectDevice();
        } else if (id == R.id.ll_alarm_select_all) {
            if (alarmManageAdapter == null)
                return;
            // An empty list only shows a toast and leaves the toggle unchanged.
            if (alarmManageAdapter.getData().size() == 0) {
                showToast(BCLStringUtils.getString(R.string.am_device_alarm_delete_plz_select));
                return;
            }
            isSelectAll = !isSelectAll;
            // The adapter selects or clears every row, and the delete button is enabled to match.
            alarmManageAdapter.isSelectAll(isSelectAll);
            checkIsSelectAnyone(isSelectAll);
            if (isSelectAll) {
                alarmSelectAllImg.setBackgroundResource(R.drawable.am_alarm_edit_select);
            } else {
                alarmSelectAllImg.setBackgroundResource(R.drawable.am_alarm_edit_select_normal);
            }
            mob("AM_alarm_select_all", !isSelectAll ? "Select All" : "Deselect All");

        } else if (id == R.id.ll_alarm_select_del) {
            if (presenter != null)
                presenter.deleteAlarm();
            mob("AM_alarm_select_del");

        } else if (id == R.id.ll_alarm_select_read) {
            if (presenter != null) {
                presenter.onClickMarkRead();
            }
            mob("AM_alarm_select_read");

        } else if (id == R.id.ll_refresh_btn) {
            refreshListData(false, false);//重新加载
        } else if (id == R.id.llc_notice_close) {
            if (context != null) {
                // Saves the dismissal so getNoticePrompt keeps the banner hidden later.
                CommonUtil.setAlarmNoticePrompt(context, true);
            }
            layoutNoticePrompt.setVisibility(View.GONE);
        } else if (id == R.id.tv_notice_context) {
            startNotificationSetting(context);
        }
    }

    /**
     * 只在请求重置时调用！！！！！！！
     *
     * @param isReset 是否重置
     */
    private void reloadUserData(boolean isReset) {
        // The date popup is always dismissed and dropped, so the next open rebuilds it.
        if (amAlarmDateSelectPopupView != null) {
            amAlarmDateSelectPopupView.dismiss();
            amAlarmDateSelectPopupView = null;
        }
        // A reset clears only the time; callers clear mQueryAlarmDate. The label reads "time" with
        // 7-day support and "today" without.
        if (isReset) {//重置-时间筛选，如果是7天本地视图显示“时间”，其他显示为'今天’
            mQueryAlarmTime = "";
            if (is7DayQuerySupported)
                tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_time));
            else //重置-时间筛选
                tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today));
            return;
        }

        // A time with no date still shows just "today", because the early return skips the time.
        if (TextUtils.isEmpty(mQueryAlarmDate) && TextUtils.isEmpty(mQueryAlarmTime))
            tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today));
        else {
            if (TextUtils.isEmpty(mQueryAlarmDate)) {
                tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today));
                return;
            }

            // A chosen day other than today shows as "MM-dd", or as the Iranian date with its
            // first five characters (year and dash) removed; a chosen time follows after a space.
            Calendar now = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            Date date = DateUtils.parse(mQueryAlarmDate, DEFAULT_ALAM_QUERY_TEMPLATE_DAY);
            calendar.setTime(date);

            if (DateUtils.isSameDay(now, calendar)) {
                if (TextUtils.isEmpty(mQueryAlarmTime))
                    tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today));
                else
                    tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today) + " " + mQueryAlarmTime);
            } else {
                String toDateStr = "";
                if (AppUtils.getIranTimeSwitch(getContext())) {//是否切换伊朗时间
                    toDateStr = IranDateConvertUtil.dateToIRANDate(mQueryAlarmDate);
                    toDateStr = toDateStr.substring(5);
                } else {
                    toDateStr = DateUtils.format(calendar.getTime(), "MM-dd");
                }
                if (TextUtils.isEmpty(mQueryAlarmTime))
                    tvAlarmSelectTime.setText(toDateStr);
                else
                    tvAlarmSelectTime.setText(toDateStr + " " + mQueryAlarmTime);
            }


        }
    }

    /**
     * UI显示选择的时间
     *
     * @param widgetQueryDate：yyyy-MM-dd 格式的日期
     */
    private void updateAmAlarmSelectTime(String widgetQueryDate, String widgetQueryTime) {
        // With neither a date nor a time the label reads "today"; otherwise it shows "today" or
        // the month and day, followed by the time when one is given.
        if (TextUtils.isEmpty(widgetQueryDate) && TextUtils.isEmpty(widgetQueryTime))
            tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today));
        else {
            Calendar now = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            Date currentDate = DateUtils.parse(widgetQueryDate, DEFAULT_ALAM_QUERY_TEMPLATE_DAY);
            calendar2.setTime(currentDate);
            if (AppUtils.getIranTimeSwitch(getContext())) {
                // Today's Iranian date is built as year-month-day with no zero padding and
                // compared as a string with widgetQueryDate.
                TDCalendar currentPersianDate = PersianCalenderUtil.gregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
                String nowDate = currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDay();
                if (widgetQueryDate.equals(nowDate)) {
                    tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today) + (TextUtils.isEmpty(widgetQueryTime) ? "" : " " + widgetQueryTime)); // 伊朗显示为今天
                } else {
                    // The date is parsed and formatted again, and only the month and day parts of
                    // the split are shown; with no time a trailing space is appended.
                    String rightDate = DateUtils.format(DateUtils.parse(widgetQueryDate, DEFAULT_ALAM_QUERY_TEMPLATE_DAY), DEFAULT_ALAM_QUERY_TEMPLATE_DAY);
                    String temp[] = rightDate.split("-");
                    if (temp.length == 3) {//年过滤
                        tvAlarmSelectTime.setText(temp[1] + "-" + temp[2] + (TextUtils.isEmpty(widgetQueryTime) ? " " : " " + widgetQueryTime));
                    }
                }
            } else {
                if (DateUtils.isSameDay(now, calendar2))
                    tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_filemanage_today) + (TextUtils.isEmpty(widgetQueryTime) ? "" : " " + widgetQueryTime));
                else
                    tvAlarmSelectTime.setText(DateUtils.format(calendar2.getTime(), "MM-dd") + (TextUtils.isEmpty(widgetQueryTime) ? " " : " " + widgetQueryTime));
            }
        }
        // Every path ends with the theme color, marking the time filter as active.
        tvAlarmSelectTime.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));

    }

    /**
     * The shadow goes on first. The popup content is created once and reused until reloadUserData
     * or a hide drops it.
     */
    private void showAlarmDateSelectPop() {
        if (getActivity() == null) {
            return;
        }
        showPopShadowBg(true);
        //显示日期选择界面
        if (amAlarmDateSelectPopupView == null) {
            amAlarmDateSelectPopupView = new AMAlarmDateSelectPopupView(getActivity())
                    .setDelegate(new AMAlarmDateSelectPopupView.AMAlarmDateSelectDelegate() {
                        @Override
                        public void onClickTimeSure(String widgetStartTime, String widgetEndTime, String widgetQueryDate, String widgetQueryTime, boolean isSelectTime) {
                            mob("AM_alarm_select_time");
                            BCLLog.e("widget_alarm_query_start_time：" + widgetStartTime + "alarm_query_end_time：" + widgetEndTime);
                            // With the Iranian switch on, the picked date is converted to
                            // Gregorian and joined with the time parts of both widget strings. The
                            // range is rebuilt only when each splits into exactly two parts.
                            if (AppUtils.getIranTimeSwitch(getContext())) {//是否切换伊朗时间
                                String gregorianDate = IranDateConvertUtil.iRANDateToDate(DateUtils.format(DateUtils.parse(widgetQueryDate, DEFAULT_ALAM_QUERY_TEMPLATE_DAY), DEFAULT_ALAM_QUERY_TEMPLATE_DAY));
                                String[] start_Str = widgetStartTime.split(" ");
                                String[] end_Str = widgetEndTime.split(" ");
                                if (start_Str != null && start_Str.length == 2 && end_Str != null && end_Str.length == 2) {
                                    startTime = gregorianDate + " " + start_Str[1];
                                    endTime = gregorianDate + " " + end_Str[1];
                                }
                                //结果界面的日期
                                mQueryAlarmDate = gregorianDate;
                            } else {
                                startTime = widgetStartTime;
                                endTime = widgetEndTime;
                                //结果界面的日期
                                mQueryAlarmDate = widgetQueryDate;
                            }
                            // In 7-day mode without a picked time, getDateSevenDaysAgo moves the
                            // start back six days only when the new start is today. The end time
                            // and stored date then come straight from the widget, and the label
                            // reads "time".
                            if (is7DayQuerySupported) {
                                if (!isSelectTime) {//点击'今天' 、“时间”、日期'
                                    //清空七天时间筛选
                                    getDateSevenDaysAgo();
                                    endTime = widgetEndTime;
                                    mQueryAlarmDate = widgetQueryDate;
                                    tvAlarmSelectTime.setText(BCLStringUtils.getString(R.string.am_time));
                                } else {
                                    updateAmAlarmSelectTime(widgetQueryDate, widgetQueryTime);
                                }
                                //结果界面的时间
                                mQueryAlarmTime = widgetQueryTime;
                            } else {
                                //结果界面的时间
                                mQueryAlarmTime = widgetQueryTime;
                                updateAmAlarmSelectTime(widgetQueryDate, widgetQueryTime);
                            }
                            BCLLog.e("final_alarm_query_start_time：" + startTime + "alarm_query_end_time：" + endTime);

                            // The time range is set, so the list is queried again after the 500 ms
                            // debounce.
                            autoRefresh();
                        }

                        @Override
                        public void onClickSelectTime(String currentTime) {
                            //选中时间弹窗
                            isSelectAlarmTime = true;
                            // Makes onDismiss open the time popup and keeps the time row clickable
                            // on the following onShow.
                            selectAlarmTimeShow = true;
                        }
                    });

        }
        // The popup is preset with the stored date, converted to the Iranian calendar when the
        // switch is on, and with the stored time.
        if (!TextUtils.isEmpty(mQueryAlarmDate)) {
            String showDate = mQueryAlarmDate;
            if (AppUtils.getIranTimeSwitch(getContext()))
                showDate = IranDateConvertUtil.dateToIRANDate(mQueryAlarmDate);
            amAlarmDateSelectPopupView.setQueryAlarmDate(showDate);
            if (!TextUtils.isEmpty(mQueryAlarmTime))
                amAlarmDateSelectPopupView.setQueryAlarmTime(mQueryAlarmTime);
        }
        // A new XPopup wrapper is built around the same content view on each open.
        new XPopup.Builder(getActivity())
                .atView(llAlarmSelectTitle)
                .hasShadowBg(false) // 去掉半透明背景
                .isClickThrough(true) // true-可点击周围其它View
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        amAlarmDateSelectPopupView.setIs7DayQuerySupported(is7DayQuerySupported);
                        imgSelectTime.setImageResource(R.drawable.am_select_up);
                        // The time row is disabled while the label reads "time", unless the popup
                        // is being reopened after the time popup.
                        if (TextUtils.equals(tvAlarmSelectTime.getText().toString().trim(), getResources().getString(R.string.am_time))) {//显示时间，是否可点击时间
                            if (!selectAlarmTimeShow) {
                                amAlarmDateSelectPopupView.setSelectTimeClickable(false);
                            }
                        } else {
                            amAlarmDateSelectPopupView.setSelectTimeClickable(true);
                        }
                        selectAlarmTimeShow = false;
                    }

                    @Override
                    public void onDismiss(BasePopupView basePopupView) {
                        // A tap on the time row turns this dismissal into a hand-off to the time
                        // popup; any other dismissal resets the arrow and shadow.
                        if (isSelectAlarmTime) {
                            showAlarmTimeSelectPop(mQueryAlarmTime);
                            isSelectAlarmTime = false;
                        } else {
                            imgSelectTime.setImageResource(R.drawable.am_select_down);
                            showPopShadowBg(false);
                            if (TextUtils.equals(tvAlarmSelectTime.getText().toString().trim(), getResources().getString(R.string.am_time))) //选择除时间之外的功能，隐藏右侧箭头
                                if (null != amAlarmDateSelectPopupView)
                                    amAlarmDateSelectPopupView.setSelectTimeClickable(false);
                        }

                    }
                }).asCustom(amAlarmDateSelectPopupView).show();
    }

    /**
     * 选择最近七天的时间
     */
    private void getDateSevenDaysAgo() {
        // Parses startTime with TimeUtils' default pattern and moves it back six days only in
        // 7-day mode and only when it falls on today, so repeated calls do not keep shifting it.
        // For example, today 00:00:00 becomes six days earlier at 00:00:00, seven calendar days
        // including today.
        if (TextUtils.isEmpty(startTime))
            return;

        Date typeDate = TimeUtils.string2Date(startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(typeDate);

        Calendar now = Calendar.getInstance();
        if (is7DayQuerySupported && DateUtils.isSameDay(now, calendar))
            calendar.add(Calendar.DAY_OF_YEAR, -6);

        startTime = DateUtils.format(calendar.getTime(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 00:00:00";
    }

    private void showPopShadowBg(boolean flag) {
        if (flag) {
            popShadowBgImg.setVisibility(View.VISIBLE);
        } else {
            popShadowBgImg.setVisibility(View.GONE);
        }

    }

    /**
     * The time popup is created once, so timeSelect takes effect only the first time; a confirmed
     * time is pushed into the date popup.
     */
    private void showAlarmTimeSelectPop(String timeSelect) {
        if (amAlarmTimeSelectPopupView == null) {
            amAlarmTimeSelectPopupView = new AMAlarmTimeSelectPopupView(getActivity(), timeSelect)
                    .setDelegate(new AMAlarmTimeSelectPopupView.AMAlarmTimeSelectDelegate() {
                        @Override
                        public void onClickTimeSure(String time) {
                            if (amAlarmDateSelectPopupView != null) {
                                amAlarmDateSelectPopupView.updateAlarmTime(time);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        new XPopup.Builder(getActivity())
                .atView(llAlarmSelectTitle)
                .hasShadowBg(false) // 去掉半透明背景
                .isClickThrough(true) // true-可点击周围其它View
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView basePopupView) {
                        // A dismissal caused by another control ends the chain and clears the
                        // shadow; otherwise the date popup is shown again with the new time.
                        if (isUserClickOtherFunction) {
                            isUserClickOtherFunction = false;
                            imgSelectTime.setImageResource(R.drawable.am_select_down);
                            showPopShadowBg(false);
                        } else if (amAlarmDateSelectPopupView != null) {
                            amAlarmDateSelectPopupView.show();
                        }

                    }
                }).asCustom(amAlarmTimeSelectPopupView).show();
    }

    /**
     * 跳转到通知界面
     *
     * @param context
     */
    public static void startNotificationSetting(Context context) {
        // Logs a statistics event, then opens the app's notification settings with package and uid
        // extras; if that throws, the app details settings page is opened instead.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        StatisticManager.getInstance().onEvent(context, "localsetting_receiv_alarm_click", "alarm");

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    /**
     * Unregisters the receiver registered in loadData and detaches the presenter.
     */
    @Override
    protected void onMyDetach() {
        // 关闭广播
        if (alarmPicBroadcast != null) {
            context.unregisterReceiver(alarmPicBroadcast);
            alarmPicBroadcast = null;
        }

        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the EventBus registration done in addListener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickTypeItem(AlarmType alarmType) {
        // Records the legacy type choice used to restore selection in showTypePopubWindow, then
        // starts a debounced query.
        this.alarmType = alarmType;
        autoRefresh();
        mob("AM_alarm_select_type");
    }

    /**
     * 告警类型弹窗关闭回调
     */
    @Override
    public void onClickTypeDissmiss() {
        imgSelectType.setImageResource(R.drawable.am_select_down);
    }

    @Override
    public void onClickSure() {
        // After a host and channel confirmation the legacy type list and label return to their
        // defaults, and the new channel selection is queried.
        if (alarmTypeList != null) {
            alarmTypeList.clear();
        }

        txtAlarmSelectType.setText(BCLStringUtils.getString(R.string.am_type));
        txtAlarmSelectType.setTextColor(getResources().getColor(R.color.am_select_black));
        autoRefresh();
        mob("AM_alarm_select_channel");

    }

    @Override
    public void onClickReset() {
        //重置数据
        resignChannels(targetHostList);
        if (mdlgAlarmSelectHostView != null) {
            mdlgAlarmSelectHostView.updateChannelList(targetChannels);
        }
    }

    /**
     * 更新Host界面
     *
     * @param host
     */
    @Override
    public void updateSelectHost(Host host) {
        // Records the host as remembered, makes it the only query target, clears the type filter,
        // and rebuilds the type list; it does not query by itself.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (host == null)
            return;

        hideDelSelectDevice();
        mLastSelectHostId = host.getStrId();

        if (mdlgAlarmSelectHostView != null) {
            //重置通道显示列表
            mdlgAlarmSelectHostView.resetChannelView();
        }

        List<Host> selectedHosts = new ArrayList<>();
        selectedHosts.add(host);
        targetHostList = selectedHosts;

        queryAlarmType = null;
        txtAlarmSelectHost.setText(host.getStrCaption());
        txtAlarmSelectHost.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        targetChannels = host.getChannels();

        //重置告警类型弹窗
        reloadAlarmTypeSelectPop();
    }

    /**
     * 刷新设备告警类型列表
     */
    @Override
    public void refreshDeviceAlarmTypeList(List<TDP2PProAlarmType> alarmTypeList) {
        // Each parent type gets its children added as sub items for the expandable list. A
        // selected default entry with type "-1" is put first; refreshListData turns it into id -1.
        if (alarmTypeList != null) {

            BCLLog.i("refreshDeviceAlarmTypeList_alarmTypeList=", alarmTypeList.toString());
            if (amAlarmTypeList != null) {
                amAlarmTypeList.clear();
            } else {
                amAlarmTypeList = new ArrayList<>();
            }

            for (TDP2PProAlarmType typeInfo :
                    alarmTypeList) {
                if (typeInfo.getChildren() != null && !typeInfo.getChildren().isEmpty()) {
                    for (TDP2PProAlarmType.TDP2PProAlarmChildrenType childrenInfo : typeInfo.getChildren()) {
                        if (childrenInfo != null)
                            typeInfo.addSubItem(childrenInfo);
                    }
                }

                amAlarmTypeList.add(typeInfo);
            }

            //添加默认的
            TDP2PProAlarmType firstDefaultItem = new TDP2PProAlarmType();
            firstDefaultItem.setAlarmType("-1");
            firstDefaultItem.setAppStrKey("am_pt_remoteplay_storagetype_default");
            firstDefaultItem.setSelect(true);
            firstDefaultItem.setChildren(null);
            amAlarmTypeList.add(0, firstDefaultItem);

            // The list is cached as JSON before reloadAlarmTypeSelectPop, because for P2P Pro
            // hosts that method reads it back from this cache.
            saveOrGetSPTdP2PProAlarmTypeList(0, amAlarmTypeList);

            BCLLog.i(TAG, "refreshDeviceAlarmTypeList success amAlarmTypeList.size=" + amAlarmTypeList.size());
            //重置告警类型弹窗
            reloadAlarmTypeSelectPop();

            SysConfigUtil.saveAlarmTypeListIsNeedUpdateLocalConfig(context, false);
        }
    }

    /**
     * 根据设备能力集中的告警类型，动态更新 AlarmTypeList（其中包含的有几个告警类型值）
     *
     * @param resultList P2P设备和默认的，传null。P2P Pro设备按能力集告警类型处理 amAlarmTypeList
     */
    @Override
    public void updateAlarmTypeListByDeviceAbility(List<MultiItemEntity> resultList) {
        BCLLog.i(TAG, "finish_updateAlarmTypeListByDeviceAbility");

        // A filtered result is copied into the existing list object; when no result arrives and
        // the list is empty, the presenter's custom default list is used.
        if (resultList != null) {
            if (amAlarmTypeList != null) {

                amAlarmTypeList.clear();
                amAlarmTypeList.addAll(resultList);

            }
            BCLLog.i(TAG, "finish_updateAlarmTypeListByDeviceAbility alarmTypeList.size()=" + resultList.size());
        } else {
            if (amAlarmTypeList == null || amAlarmTypeList.size() == 0) {
                //重置告警类型弹窗
                if (presenter != null) {
                    amAlarmTypeList = presenter.getCustomDeviceAlarmTypeList(null);
                    BCLLog.i(TAG, "finish_updateAlarmTypeListByDeviceAbility alarmTypeList = null New ONe  amAlarmTypeList.size=" + amAlarmTypeList.size());
                }
            }
        }
    }


    /**
     * 保存，获取缓存的 P2P Pro 告警类型列表
     *
     * @param flag 0：保存，1：获取
     * @param alarmTypeList
     */
    private void saveOrGetSPTdP2PProAlarmTypeList(int flag, List<MultiItemEntity> alarmTypeList) {
        // Flag 0 saves the list as JSON under "tdP2PProAlarmTypeList"; flag 1 loads it into
        // amAlarmTypeList. Any other flag does nothing.
        switch (flag) {
            case 0:
                if (alarmTypeList != null) {
                    String jsonString = GsonUtils.toJson(new Gson(), alarmTypeList);
                    TDLocalSandboxManage.getInstance().put("tdP2PProAlarmTypeList", jsonString);
                }
                BCLLog.i(TAG, "saveSPTdP2PProAlarmTypeList");

                break;
            case 1:
                if (presenter == null) {
                    BCLLog.e(TAG, "saveOrGetSPTdP2PProAlarmTypeList_presenter == null");
                    return;
                }
                if (amAlarmTypeList != null)
                    amAlarmTypeList.clear();

                String spAlarmTypeListStr = TDLocalSandboxManage.getInstance().getString("tdP2PProAlarmTypeList");
                // Gson returns null for a null or empty string, which leads to the fallback below.
                amAlarmTypeList = new Gson().fromJson(spAlarmTypeListStr,
                        new TypeToken<List<TDP2PProAlarmType>>() {
                        }.getType());
                BCLLog.i(TAG, "GetSPTdP2PProAlarmTypeList");

                // When the cache is empty, the presenter's custom list for the first target host,
                // or for no host, is used instead.
                if (amAlarmTypeList == null || amAlarmTypeList.size() == 0) {
                    //重置默认的告警类型弹窗
                    if (targetHostList != null && !targetHostList.isEmpty()) {
                        Host tempHost = targetHostList.get(0);
                        amAlarmTypeList = presenter.getCustomDeviceAlarmTypeList(tempHost);
                    } else {
                        amAlarmTypeList = presenter.getCustomDeviceAlarmTypeList(null);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setNoDataView(boolean viewNoData) {
        // True marks the end of the data; false also resets the no-more state so load-more can run
        // again.
        smartRefreshLayout.setNoMoreData(viewNoData);
        if (!viewNoData) {
            smartRefreshLayout.resetNoMoreData();
        }
    }

    /**
     * hideDelSelectLayout
     * 不显示多选删除布局
     */
    @Override
    public void hideDelSelectDevice() {
        // Leaves multi-select mode: refresh and load-more come back, the filter bar returns, and
        // the title background goes back to 98 dp, plus the status bar height in lite view or
        // immersion status bar mode.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        alarmSelectImg.setImageResource(R.drawable.am_alarm_select);
        alarmSelectTxt.setText(BCLStringUtils.getString(R.string.am_multiple_selection));
        llAlarmSelectTitle.setVisibility(View.VISIBLE);
        rlSelectEdit.setVisibility(View.GONE);
        isSelectAll(false);

        if (!AppConfigUtil.getInstance().isSupportLiteView()
                && !AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {  //非轻部署版本
            int titleHeight = SizeUtils.dp2px(98);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleBg.setLayoutParams(layoutParams);

            titleBg.setBackground(null);
            titleBg.setBackgroundColor(getResources().getColor(R.color.white));

        } else {

            int titleHeightPadding = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(98);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeightPadding);
            titleBg.setLayoutParams(layoutParams);
        }

        checkIsSelectAnyone(false);
        if (null != alarmManageAdapter)
            alarmManageAdapter.hideDeleteSelect();
        if (null != presenter)
            presenter.setShowEdit(false);
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        // Keeps the select-all icon and the isSelectAll field in step.
        if (isSelectAll) {
            alarmSelectAllImg.setBackgroundResource(R.drawable.am_alarm_edit_select);
        } else {
            alarmSelectAllImg.setBackgroundResource(R.drawable.am_alarm_edit_select_normal);
        }

        this.isSelectAll = isSelectAll;
    }

    @Override
    public void checkIsSelectAnyone(boolean isSelectAnyone) {
        // The delete button is enabled only while at least one row is selected.
        if (isSelectAnyone) {//至少有一个选中
            llAlarmDelete.setEnabled(true);
        } else {
            llAlarmDelete.setEnabled(false);
        }
    }

    /**
     * showDelSelectLayout
     * 展示多选删除布局
     */
    @Override
    public void showDelSelectDevice() {
        // Refresh and load-more are off in multi-select mode, so the rows cannot change during
        // selection; the title background shrinks to 50 dp.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        llAlarmSelectTitle.setVisibility(View.GONE);
        rlSelectEdit.setVisibility(View.VISIBLE);
        alarmSelectImg.setImageResource(R.drawable.am_cancel_select);
        alarmSelectTxt.setText(BCLStringUtils.getString(R.string.am_cancel));


        if (!AppConfigUtil.getInstance().isSupportLiteView()
                && !AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {  //非轻部署版本
            int titleHeight = SizeUtils.dp2px(50);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleBg.setLayoutParams(layoutParams);

        } else {

            int titleHeightPadding = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(50);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeightPadding);
            titleBg.setLayoutParams(layoutParams);
        }

        checkIsSelectAnyone(false);
        if (null != alarmManageAdapter)
            alarmManageAdapter.showDeleteSelect();
        if (null != presenter)
            presenter.setShowEdit(true);
        isSelectAll = false;

    }

    @Override
    public void showDeleteDialog(final List<String> selectedIds) {
        // On OK the chosen ids are passed to the presenter as an array; cancel does nothing.
        AssAlertDialog assAlertDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                presenter.onClickDelete(selectedIds.toArray(new String[0]));
            }

            @Override
            public void onCancel() {

            }
        }, null, BCLStringUtils.getString(R.string.am_device_remotesetting_delete_sure_or_cancel));
        assAlertDialog.show();
    }


    /**
     * Statistics events are sent only while the fragment is attached to an activity.
     */
    private void mob(String id) {
        if (getActivity() != null)
            StatisticManager.getInstance().onEvent(getActivity(), id);
    }

    private void mob(String id, String attr) {
        if (getActivity() != null)
            StatisticManager.getInstance().onEvent(getActivity(), id, attr);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the lite view and immersion status bar modes switch the title background between
        // night and day mode.
        if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            if (StatusBarUtil.isOpenNightMode(context)) {
                titleBg.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titleBg.setBackgroundResource(R.mipmap.cl_title_bg);
            }
        }

    }

    /**
     * 根据AlarmId更新具体的数据
     */
    @Override
    public void onResourceReady(DownloadPic downloadPic) {
        // RecyclerView throws IllegalStateException when notified during a layout pass, so the
        // update is retried 50 ms later in that case.
        if (downloadPic == null) return;
        if (mAlarmListView == null) return;
        if (mAlarmListView.isComputingLayout()) {
            mAlarmListView.postDelayed(() -> updateAlarmItem(downloadPic.getStrId(), downloadPic.getPath()), 50);
        } else {
            updateAlarmItem(downloadPic.getStrId(), downloadPic.getPath());
        }
    }

    @Override
    public void updateAlarmItem(String alarmId, String picPath) {
        // Only the first row with a matching id is changed: type id 15 stores the path as the face
        // info's big image, and every other type stores it as the row image.
        if (TextUtils.isEmpty(alarmId)) {
            BCLLog.e("alarm == null");
            return;
        }
        if (alarmManageAdapter == null) {
            BCLLog.e("alarmManageAdapter == null");
            return;
        }
        List<Alarm> list = alarmManageAdapter.getData();
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Alarm tmpAlarm = list.get(i);
            if (tmpAlarm != null) {
                if (TextUtils.equals(tmpAlarm.getStrId(), alarmId)) {
                    if (tmpAlarm.getiAlarmTypeId() == 15) {
                        if (tmpAlarm.getFaceAlarmInfo() != null) {
                            tmpAlarm.getFaceAlarmInfo().setBigStrImg(picPath);
                        }
                    } else {
                        tmpAlarm.setStrImage(picPath);
                    }
                    BCLLog.i("updateAlarmItem", "---" + i);
                    alarmManageAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void finishRefresh() {
        if (smartRefreshLayout == null)
            return;
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void signItem(int position, String strId, boolean isChecked) {
    }

    /**
     * 根据alarmId更新具体的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarmSubTypeId(Alarm alarm) {
        // Receives every Alarm posted on EventBus and applies it to the matching row.
        updateAlarmItem(alarm);
    }

    public void updateAlarmItem(Alarm targAlarm) {
        if (targAlarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (alarmManageAdapter == null) {
            BCLLog.e("alarmManageAdapter == null");
            return;
        }
        List<Alarm> list = alarmManageAdapter.getData();
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }

        // For Ali devices with type id 8, the sub type id is copied, and the read flag is copied
        // only when it is 1.
        if (targAlarm.isAliDevice() && targAlarm.getiAlarmTypeId() == 8) {
            for (int i = 0; i < list.size(); i++) {
                Alarm tmpAlarm = list.get(i);
                if (tmpAlarm == null)
                    continue;

                if (TextUtils.equals(tmpAlarm.getStrId(), targAlarm.getStrId())) {
                    tmpAlarm.setAlarmSubTypeId(targAlarm.getAlarmSubTypeId());
                    if (targAlarm.getiHaveRead() == 1) tmpAlarm.setiHaveRead(targAlarm.getiHaveRead());
                    BCLLog.i("updateAlarmItem", "---" + i);
                    alarmManageAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            // Every other alarm marks the matching row read; for type id 7 the face info is copied
            // as well when the update carries it.
            for (int i = 0; i < list.size(); i++) {
                Alarm tmpAlarm = list.get(i);
                if (tmpAlarm == null)
                    continue;

                if (TextUtils.equals(tmpAlarm.getStrId(), targAlarm.getStrId())) {
                    //标记为已读
                    tmpAlarm.setiHaveRead(1);

                    BCLLog.i("updateAlarmItemIsRead", "---" + i);
                    if (list.get(i).getiAlarmTypeId() == 7 && targAlarm.getFaceAlarmInfo() != null) {
                        list.get(i).setFaceAlarmInfo(targAlarm.getFaceAlarmInfo());
                    }
                    alarmManageAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}

/*
 * Shows the recorded clips of one host channel as a two-tab list, normal and alarm, and starts
 * downloads from it. initVariables fills both tab lists, either from an AOV payload or from a
 * plain file list left in WeakDataHolder. initView injects mHost and mChannel. loadData then opens
 * the alarm tab, builds the adapter and registers a DownloadManager listener. Clicks and dialog
 * confirmations go to the presenter, which calls back through the view methods to update each
 * row's download state. hardPlayFiles is set only by changeList, so every position from a click or
 * callback indexes the visible tab.
 */
package com.ixrovex.downselect.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.bean.AovDownloadPayload;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downselect.contract.TIMDownloadSelectContract;
import com.ixrovex.downselect.presenter.TIMDownloadSelectPresenter;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.utils.AovCloudDownloadHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>Class</code> : 处理下载选择页面
 */
public class TIMDownloadSelectActivity extends BaseActivity implements TIMDownloadSelectContract.TIMDownloadSelectView, View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RelativeLayout rlDownRecord;
    private RecyclerView rvDownload;
    /**
     * Set from the "mHost" intent extra by ARouter injection in initView. Labels, names and
     * presenter calls need it, and loadData and onResume return early while it is null.
     */
    @Autowired
    public Host mHost;
    @Autowired
    public Channel mChannel;
    /**
     * The list of the tab chosen last by changeList. It is the same object held in lists, not a
     * copy, so removals and state changes made through it affect that tab.
     */
    private List<TDHardPlayFile> hardPlayFiles;

    private BaseQuickAdapter<TDHardPlayFile, BaseViewHolder> mBaseQuickAdapter;
    private TIMDownloadSelectPresenter mPresenter;

    private AssAlertDialog mSizeLimitDialog;
    private AssAlertDialog mChangeTaskDialog;
    private AssAlertDialog mDownDetailDialog;
    private DownloadManager.OnTaskStateChangeListener onTaskStateChangeListener;
    private TextView tvNormalVideo;
    private TextView tvAlarmVideo;
    /**
     * Both tab lists, keyed by TYPE_NORMAL_VIDEO (0) and TYPE_ALARM_VIDEO (1), created in
     * initVariables.
     */
    private Map<Integer, List<TDHardPlayFile>> lists;
    private int currentIndex = 0;
    private int TYPE_NORMAL_VIDEO = 0;
    private int TYPE_ALARM_VIDEO = 1;
    /**
     * True when the lists came from an AOV payload. loadData then skips dropping the
     * still-recording first entry.
     */
    private boolean isAovDownloadList = false;


    @Override
    protected void initVariables() {
        lists = new HashMap<>();
        List<TDHardPlayFile> alarmList = new ArrayList<>();
        List<TDHardPlayFile> normalList = new ArrayList<>();
        lists.put(TYPE_NORMAL_VIDEO, normalList);
        lists.put(TYPE_ALARM_VIDEO, alarmList);

        Object object = WeakDataHolder.getInstance().getData("playBackAovPayload");
        // The slot is cleared right after reading, so the payload is consumed once and a later
        // open without a new payload does not reuse it.
        WeakDataHolder.getInstance().saveData("playBackAovPayload", null);
        if (object instanceof AovDownloadPayload) {
            AovDownloadPayload payload = (AovDownloadPayload) object;
            if (!payload.isEmpty()) {
                List<TDHardPlayFile> alarmVideoMap = new ArrayList<>();
                if (payload.alarmRecords != null) {
                    for (AlarmCloudRecord alarmCloudRecord : payload.alarmRecords) {
                        // Null records, records without a file name, and records whose end is not
                        // after their start are skipped. For example, start 60 and end 60 gives
                        // zero length and is dropped.
                        if (alarmCloudRecord == null
                                || alarmCloudRecord.fileName == null
                                || alarmCloudRecord.fileName.isEmpty()
                                || alarmCloudRecord.endTimeUtc <= alarmCloudRecord.startTimeUtc) {
                            continue;
                        }
                        TDHardPlayFile hardPlayFile = new TDHardPlayFile();
                        // Record times are in seconds and are scaled to milliseconds for Calendar
                        // and TimeUtils, so 1500 becomes 1500000.
                        long startTimeUtc = alarmCloudRecord.startTimeUtc * 1000L;
                        long endTimeUtc = alarmCloudRecord.endTimeUtc * 1000L;
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTimeInMillis(startTimeUtc);
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTimeInMillis(endTimeUtc);

                        hardPlayFile.setCalendarStartTime(startCalendar);
                        hardPlayFile.setCalendarStopTime(endCalendar);

                        String strStartTime = TimeUtils.millis2String(startTimeUtc);
                        String strEndTime = TimeUtils.millis2String(endTimeUtc);
                        hardPlayFile.setStrStartTime(strStartTime);
                        hardPlayFile.setStrStopTime(strEndTime);
                        hardPlayFile.setBeginTime(strStartTime);
                        hardPlayFile.setEndTime(strEndTime);

                        hardPlayFile.setFileName(alarmCloudRecord.fileName);
                        hardPlayFile.setServerId(alarmCloudRecord.serverId);
                        hardPlayFile.setRecordType(TYPE_ALARM_VIDEO);
                        alarmVideoMap.add(hardPlayFile);
                    }
                }
                // The helper combines the AOV records with the converted alarm entries. Its result
                // is split back into the tabs by record type, with any type other than 1 going to
                // the normal tab.
                List<TDHardPlayFile> hardPlayFiles = AovCloudDownloadHelper.downloadFilesFromAovAndAlarm(payload.aovRecords, alarmVideoMap);
                for (TDHardPlayFile item : hardPlayFiles) {
                    if (item.getRecordType() == TYPE_ALARM_VIDEO) {
                        alarmList.add(item);
                    } else {
                        normalList.add(item);
                    }
                }
                // Both tabs end up in the reverse of the order the helper returned.
                Collections.reverse(alarmList);
                Collections.reverse(normalList);

                // The plain list slot is cleared as well, and returning here means that list is
                // not read at all when a payload was present.
                WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", null);
                isAovDownloadList = true;
                return;
            }
        }

        // Unchecked cast: the slot is expected to hold a List of TDHardPlayFile. A missing or
        // empty list leaves both tabs empty.
        List<TDHardPlayFile> playFiles = (List<TDHardPlayFile>) WeakDataHolder.getInstance().getData("playBackHardPlayFiles");
        if (playFiles == null || playFiles.size() == 0) return;
        for (TDHardPlayFile item : playFiles) {
            if (item.getRecordType() == TYPE_ALARM_VIDEO) {
                alarmList.add(item);
            } else {
                normalList.add(item);
            }
        }
        Collections.reverse(alarmList);
        Collections.reverse(normalList);
        // The holder's list is emptied in place after its items were copied into the tab lists, so
        // it is not shown again. The tab lists are separate ArrayLists and keep the items.
        playFiles.clear();
    }

    //1 报警类型, 0 正常类型
    public void changeList(int type) {
        setCheckBg(tvNormalVideo, type == TYPE_NORMAL_VIDEO);
        setCheckBg(tvAlarmVideo, type == TYPE_ALARM_VIDEO);
        hardPlayFiles = lists.get(type);
        // A type with no entry in lists (anything but 0 or 1) leaves hardPlayFiles null, and the
        // null is logged.
        if (hardPlayFiles == null) {
            BCLLog.e("hardPlayFiles == null");
            return;
        }
        // mBaseQuickAdapter is null until loadData creates it, so an earlier call only changes the
        // highlight and the reference.
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.setNewData(hardPlayFiles);
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckBg(TextView textView, boolean isCheck) {
        if (isCheck) {
            textView.setBackgroundResource(R.drawable.tim_bg_video_type_selected);   //设置背景色
        } else {
            // Clearing the background removes the highlight from the tab that is not selected.
            textView.setBackground(null);
        }

    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlDownRecord.setOnClickListener(this);
        tvAlarmVideo.setOnClickListener(this);
        tvNormalVideo.setOnClickListener(TIMDownloadSelectActivity.this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TIMDownloadSelectPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tim_download_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before anything reads mHost or mChannel. It sets both from intent extras, and
        // either stays null if its extra is missing.
        ARouter.getInstance().inject(this);

        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rlDownRecord = (RelativeLayout) findViewById(R.id.btn_tb_right);
        rvDownload = (RecyclerView) findViewById(R.id.rv_download);
        tvTitle.setText(BCLStringUtils.getString(R.string.dvm_select_download_title));
        tvNormalVideo = findViewById(R.id.tv_normal_video);
        tvAlarmVideo = findViewById(R.id.tv_alarm_video);
    }

    @Override
    protected void loadData() {
        // 1 is TYPE_ALARM_VIDEO, so the page opens on the alarm tab, and only that list can go
        // through the filter below.
        changeList(1);
        if (mHost == null || mChannel == null || hardPlayFiles == null) return;
        // Only plain playback lists are filtered, and at most one entry is removed: the first one
        // after reversal.
        if (!isAovDownloadList && hardPlayFiles.size() > 0) {
            TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(0);
            if (tdHardPlayFile == null) {
                BCLLog.e("tdHardPlayFile == null");
                return;
            }
            Calendar calendar = Calendar.getInstance();
// 当前时间的分数 - 1 = 上一分钟的时间
            calendar.add(Calendar.MINUTE, -1);
// 如果结束时间大于上一分钟，就过滤
            if (tdHardPlayFile.getCalendarStopTime().after(calendar)) {
                // For example, with the clock at 10:05:00 the cutoff is 10:04:00, so an entry
                // stopping at 10:04:30 is removed and one stopping at 10:03:59 is kept.
                hardPlayFiles.remove(0);
            }
        }
        rvDownload.setLayoutManager(new LinearLayoutManager(this));
        // Adds 10 dp above every row.
        rvDownload.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = SizeUtils.dp2px(10);
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<TDHardPlayFile, BaseViewHolder>(R.layout.item_video_download_select) {
            @Override
            protected void convert(BaseViewHolder holder, TDHardPlayFile tdHardPlayFile) {
                String name = getNameShow(tdHardPlayFile);
                holder.setText(R.id.tv_video_name, name);
                // The label is the start time, a separator string, then the stop time, each
                // converted by TimeZomeUtil using the host's id and the given pattern.
                String time = BCLStringUtils.format("%s%s%s", TimeZomeUtil.getLocalTimeToZoneString(mHost.getStrId(), tdHardPlayFile.getStrStartTime(), "yyyy-MM-dd HH:mm:ss"), BCLStringUtils.getString(R.string.dvm_select_download_time), TimeZomeUtil.getLocalTimeToZoneString(mHost.getStrId(), tdHardPlayFile.getStrStopTime(), "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.tv_video_time, time);
                // 0 可下载, 1 下载中, 2 不可点击
                if (tdHardPlayFile.getDownloadState() == 0) {
                    holder.setImageResource(R.id.iv_download_state, R.drawable.tim_download_normal);
                } else if (tdHardPlayFile.getDownloadState() == 1) {
                    holder.setImageResource(R.id.iv_download_state, R.drawable.tim_download_downing);
                } else if (tdHardPlayFile.getDownloadState() == 2) {
                    holder.setImageResource(R.id.iv_download_state, R.drawable.tim_download_unclick);
                }
            }
        };
        // The adapter is given the same list object that hardPlayFiles references, so later edits
        // show after notifyDataSetChanged. An empty list shows the common no-data layout.
        mBaseQuickAdapter.bindToRecyclerView(rvDownload);
        mBaseQuickAdapter.setEmptyView(R.layout.common_no_data);
        mBaseQuickAdapter.setNewData(hardPlayFiles);
        rvDownload.setAdapter(mBaseQuickAdapter);
        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a system config the click is ignored.
                SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
                if (systemConfig == null) return;
                boolean isWifiActivity = NetworkUtils.isWifiConnected();
                // A nonzero wifi-only setting while not on wifi asks for confirmation first.
                // Otherwise the click is logged to statistics and the item at that position goes
                // straight to the presenter.
                if (systemConfig.getOnlyWifiDownloadVideo() != 0 && !isWifiActivity) {
                    showConfirmDownloadDialog(position);
                } else {
                    mob("playback_onClickCloudFilelistTaskBtn");
                    mPresenter.onClickDownloadVideo(position, mHost, mChannel, hardPlayFiles.get(position));
                }
            }
        });
        // The listener only acts on task end, resetting every row to state 0. State changes go to
        // the default handler. The listener is registered on the DownloadManager singleton and
        // removed in onDetach.
        onTaskStateChangeListener = new DownloadManager.OnTaskStateChangeListener() {
            @Override
            public void OnTaskEnd(int position) {
                resetDownList();
            }

            @Override
            public void OnTaskStateChange(DownloadRecordInfo recordInfo, int oldState, int newState) {
                super.OnTaskStateChange(recordInfo, oldState, newState);
            }
        };
        DownloadManager.getInstance().setOnTaskStateChangeListener(onTaskStateChangeListener);
    }

    private void showConfirmDownloadDialog(int position) {
        new AssAlertDialog(TIMDownloadSelectActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                // The position was captured when the dialog opened. The size check guards against
                // hardPlayFiles having been swapped to a shorter tab before OK was pressed.
                if (mPresenter != null && hardPlayFiles != null && hardPlayFiles.size() > position) {
                    mPresenter.onClickDownloadVideo(position, mHost, mChannel, hardPlayFiles.get(position));
                }
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.dvm_local_download_network_tip)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHost == null || mChannel == null || hardPlayFiles == null) return;

        // The presenter refreshes each item's download state on every resume, so coming back from
        // the download list shows current states. The adapter may not exist yet, hence the null
        // check.
        mPresenter.initDownloadState(hardPlayFiles);
        if (mBaseQuickAdapter != null) mBaseQuickAdapter.notifyDataSetChanged();
    }

    private String getNameShow(TDHardPlayFile hardPlayFile) {
        // Returns an empty name while the host or channel is unset or the item is null, so rows
        // can still bind.
        if (mHost == null || mChannel == null || hardPlayFile == null) return "";

        String tempVideoName = mPresenter.getVideoFileName(mHost, mChannel,
                hardPlayFile.getCalendarStartTime());

        // The result is the presenter's file name for this host, channel and start time, followed
        // by the formatted file size in parentheses.
        return BCLStringUtils.format("%s(%s)", tempVideoName, FileUtils.formatFileSizeMb(hardPlayFile.getFileSize()));
    }

    @Override
    public void setDownloadingPosition(int runningPosition) {
        // Using the state codes noted in the adapter, the running row becomes 1 and every other
        // row 2 (shown as not clickable). For example, runningPosition 2 in a list of four gives
        // 2, 2, 1, 2. A position outside the list marks every row 2.
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            if (runningPosition == i) {
                hardPlayFiles.get(i).setDownloadState(1);
            } else {
                hardPlayFiles.get(i).setDownloadState(2);
            }
        }
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void resetDownList() {
        // Called when a task ends. Every row of the current tab goes back to 0, the downloadable
        // state.
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            hardPlayFiles.get(i).setDownloadState(0);
        }
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSizeLimitDialog(final int position, final Host host, final Channel channel, final TDHardPlayFile tdHardPlayFile) {
        // Any earlier size-limit dialog is closed first, so the field only ever holds the one on
        // screen.
        dismissSizeLimitDialog();
        // The message is two string resources with the number 100 between them.
        mSizeLimitDialog = new AssAlertDialog(TIMDownloadSelectActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                if (mPresenter != null) {
                    // OK hands the captured host, channel and item to startTask. Cancel only
                    // closes the dialog.
                    mPresenter.startTask(position, host, channel, tdHardPlayFile);
                }
            }

            @Override
            public void onCancel() {
                mSizeLimitDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.dvm_info_limit_size_worn_1), 100, BCLStringUtils.getString(R.string.dvm_info_limit_size_worn_2)), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        mSizeLimitDialog.show();
    }

    void dismissSizeLimitDialog() {
        if (mSizeLimitDialog != null) {
            mSizeLimitDialog.dismiss();
            mSizeLimitDialog = null;
        }
    }

    @Override
    public void showNoNetWorkOnLineNoticeDialog() {
        new AssOneBtnDialog(TIMDownloadSelectActivity.this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, BCLStringUtils.getString(R.string.dvm_no_network_online)).show();
    }

    @Override
    public void showChangeTaskDialog(boolean isLimitSize, final int position, final Host host, final Channel channel, final TDHardPlayFile tdHardPlayFile) {
        // isLimitSize picks the message: the size-limit wording (two strings around 100) or the
        // plain task-change wording. OK asks the presenter to pause the running task and start
        // this one.
        dismissChangeTaskDialog();
        String msg = "";
        if (isLimitSize) {
            msg = BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.dvm_info_change_limit_worn_1), 100, BCLStringUtils.getString(R.string.dvm_info_change_limit_worn_2));
        } else {
            msg = BCLStringUtils.getString(R.string.dvm_info_change_task_worn);
        }
        mChangeTaskDialog = new AssAlertDialog(TIMDownloadSelectActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                if (mPresenter != null) {
                    mPresenter.pauseAndStartTask(position, host, channel, tdHardPlayFile);
                }
            }

            @Override
            public void onCancel() {
                mChangeTaskDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), msg, BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        mChangeTaskDialog.show();
    }

    private void dismissChangeTaskDialog() {
        if (mChangeTaskDialog != null) {
            mChangeTaskDialog.dismiss();
            mChangeTaskDialog = null;
        }
    }

    @Override
    public void showDownloadDetailDialog() {
        dismissDownloadDetailDialog();
        mDownDetailDialog = new AssAlertDialog(TIMDownloadSelectActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                // OK opens the download list route with isShowCloud set to true.
                ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").withBoolean("isShowCloud", true).navigation(TIMDownloadSelectActivity.this);
            }

            @Override
            public void onCancel() {
                mDownDetailDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.dvm_select_to_see_download), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        mDownDetailDialog.show();
    }

    @Override
    public void toDownloadDetail() {
        // Same route and flag as the detail dialog's OK. The title bar's right button reaches it
        // through onClick.
        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").withBoolean("isShowCloud", true).navigation(this);
    }

    private void dismissDownloadDetailDialog() {
        if (mDownDetailDialog != null) {
            mDownDetailDialog.dismiss();
            mDownDetailDialog = null;
        }
    }

    @Override
    protected void onDetach() {
        // Removing the listener from the singleton stops task-end callbacks from touching this
        // page's list and adapter after detach. The open dialogs are then closed and the presenter
        // is detached.
        if (onTaskStateChangeListener != null)
            DownloadManager.getInstance().removeOnTaskStateChangeListener(onTaskStateChangeListener);
        dismissSizeLimitDialog();
        dismissChangeTaskDialog();
        dismissDownloadDetailDialog();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the four views registered in addListener. Back finishes the page, the
        // right button opens the download list, and the two tab labels switch lists.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();

        } else if (i == R.id.btn_tb_right) {
            toDownloadDetail();

        } else if (i == R.id.tv_alarm_video) {
            changeList(TYPE_ALARM_VIDEO);

        } else if (i == R.id.tv_normal_video) {
            changeList(TYPE_NORMAL_VIDEO);

        }
    }

    /**
     * Sends the event name to StatisticManager with this activity as the context.
     */
    private void mob(String event){
        StatisticManager.getInstance().onEvent(this,event);
    }
}

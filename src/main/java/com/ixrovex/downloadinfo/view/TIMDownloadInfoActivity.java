/*
 * A download-list screen that shows recorded video downloads with type and status filters, a
 * multi-select delete mode and live per-row progress. The presenter supplies the full record list,
 * which is kept in downloadRecordAllInfos. autoRefreshList filters that into downloadRecordInfos,
 * the list the adapter renders, and resetTaskingDown then moves the current download task to the
 * top. Each row's controls depend on whether it matches DownloadManager's current task, tracked as
 * taskingDownload, and if so on that task's live state. Otherwise they depend on the record's
 * stored success status. A DownloadManager listener refreshes rows as task state changes and is
 * removed in onDetach.
 */
package com.ixrovex.downloadinfo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SVGUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.SetDiskReservedDialog;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.contract.TIMDownloadInfoContract;
import com.ixrovex.downloadinfo.data.TIMSelectType;
import com.ixrovex.downloadinfo.presenter.TIMDownloadInfoPresenter;
import com.ixrovex.downloadinfo.widget.CustomizedProgressBar;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.taskmanager.common.TaskInfoConstant;
import com.umeng.analytics.MobclickAgent;
import com.mibeto.download.FileInfo;
import com.mibeto.download.db.DbHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TIMDownloadInfoActivity extends BaseActivity implements TIMDownloadInfoContract.TIMDownloadInfoView, View.OnClickListener, View.OnTouchListener {

    private RelativeLayout rlBack;
    private RelativeLayout rlClear;
    private TextView tvTitle;
    private RecyclerView rvMyDownload;
    private ImageView ivCurrentCheckType;
    private ImageView ivCurrentCheckStatus;
    private LinearLayout llCheckViewByType;
    private LinearLayout llCheckVideoByStatus;
    private View rootView;
    private ConstraintLayout clSelectMultiLayout;
    private TextView tvLabelSelectMulti;
    private ImageView ivTbRight;
    private TextView tvDeletetMulti;
    private TIMDownloadInfoPresenter mPresenter;

    private SetDiskReservedDialog mSetDiskReservedDialog;
    /**
     * The filtered list the adapter renders. autoRefreshList and resetTaskingDown change it in
     * place and then notify the adapter, so this instance must not be replaced once loadData has
     * bound it.
     */
    private List<DownloadRecordInfo> downloadRecordInfos = new ArrayList<>();
    private AssAlertDialog mSizeLimitDialog;
    private AssAlertDialog mChangeTaskDialog;
    private AssAlertDialog mClearDialog;

    //查看录像的请求码
    public final static int REQUEST_CODE_SHOW_VIDEO = 1000;

    //查询所有录像的变量值
    public final static int VALUE_TYPE_ALL = -1;
    /**
     * Sentinel meaning no status filter. Statuses 1, 2 and 3 in initVideoStatusList select
     * finished, unfinished and in-progress records in autoRefreshList.
     */
    public final static int VALUE_STATUS_ALL = -1;
    public final static int VALUE_TYPE_NORMAL_VIDEO = 0;
    public final static int VALUE_TYPE_ALARM_VIDEO = 1;
    /**
     * Timer recordings have no filter entry of their own. autoRefreshList rewrites them to the
     * normal type before type filtering.
     */
    public final static int VALUE_TYPE_TIMER_VIDEO = 2;

    private List<TIMSelectType> videoTypeList;
    private TIMSelectByTypeView tIMDownloadVideoSelectByTypeView;
    /**
     * Starts at -1, which equals VALUE_TYPE_ALL, so the list is unfiltered by type until the user
     * picks from the type popup.
     */
    private int currentVideoType = -1;

    private BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder> mBaseQuickAdapter;
    private TIMSelectByTypeView tIMDownloadVideoSelectByStatusView;
    private List<TIMSelectType> videoStatusList;
    private int currentVideoStatus = VALUE_STATUS_ALL;
    private DownloadManager.OnTaskStateChangeListener onTaskStateChangeListener;
    /**
     * Snapshot of DownloadManager's current task, refreshed in resetTaskingDown. Rows whose fileId
     * matches it are drawn from its live task status rather than from their stored success status.
     * It can be null when nothing is queued.
     */
    private DownloadRecordInfo taskingDownload;

    private CheckBox cbSelectAll;

    /**
     * Builds the type filter choices: all, normal and alarm. There is no timer entry, because
     * timer records are folded into normal when the list is filtered.
     */
    @Override
    protected void initVariables() {

        videoTypeList = new ArrayList<>();
        videoTypeList.add(new TIMSelectType(VALUE_TYPE_ALL, getString(R.string.tim_record_type_all)));
        videoTypeList.add(new TIMSelectType(VALUE_TYPE_NORMAL_VIDEO, getString(R.string.tim_record_type_normal)));
        videoTypeList.add(new TIMSelectType(VALUE_TYPE_ALARM_VIDEO, getString(R.string.tim_record_type_alarm)));

        initVideoStatusList();
    }

    /**
     * Status choices whose integer values 1, 2 and 3 must stay in step with the switch cases in
     * autoRefreshList.
     */
    private void initVideoStatusList() {
        videoStatusList = new ArrayList<>();
        videoStatusList.add(new TIMSelectType(VALUE_STATUS_ALL, getString(R.string.tim_record_type_all)));
        videoStatusList.add(new TIMSelectType(1, getString(R.string.tim_download_state_over)));
        videoStatusList.add(new TIMSelectType(2, getString(R.string.tim_download_state_undone)));
        videoStatusList.add(new TIMSelectType(3, getString(R.string.tim_download_state_loading)));
    }

    /**
     * Registers click handling for the toolbar, filters and bulk delete. Select-all uses a touch
     * listener instead, so onTouch can toggle it before the checkbox reacts on its own.
     */
    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        llCheckVideoByStatus.setOnClickListener(this);
        llCheckViewByType.setOnClickListener(this);
        tvDeletetMulti.setOnClickListener(this);
        cbSelectAll.setOnTouchListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TIMDownloadInfoPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tim_download_info;
    }

    /**
     * Runs the ARouter injector first, so isFromAlarm and alarmBundle are set from the intent
     * before anything reads them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        rlClear = (RelativeLayout) findViewById(R.id.btn_tb_right);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rvMyDownload = (RecyclerView) findViewById(R.id.rv_my_download);
        tvTitle.setText(R.string.tim_info_my_download_title);
        llCheckViewByType = (LinearLayout) findViewById(R.id.ll_check_video_by_type);
        llCheckVideoByStatus = (LinearLayout) findViewById(R.id.ll_check_video_by_status);
        ivCurrentCheckType = (ImageView) findViewById(R.id.iv_current_check_type);
        ivCurrentCheckStatus = (ImageView) findViewById(R.id.iv_current_check_status);
        rootView = findViewById(R.id.cl_root_view);
        tvDeletetMulti = findViewById(R.id.tv_delete_multi);
        cbSelectAll = findViewById(R.id.cb_select_all);
        clSelectMultiLayout = findViewById(R.id.cl_select_multi);
        tvLabelSelectMulti = findViewById(R.id.tv_label_select_multi);
        ivTbRight = findViewById(R.id.iv_tb_right);

    }

    /**
     * Loads the list first. Because the adapter does not exist yet at that point, the adapter
     * notifications inside reloadDownList are skipped. The RecyclerView, row binding, click
     * routing and task listener are then set up.
     */
    @Override
    protected void loadData() {
        if (mPresenter == null) {
            return;
        }
        reloadDownList();

        rvMyDownload.setLayoutManager(new LinearLayoutManager(this));
        rvMyDownload.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp top gap before every item.
                outRect.top = SizeUtils.dp2px(10);
            }
        });
        // Binds one record per row. If the row's fileId matches taskingDownload, the live task
        // state picks the layout: transcoding, paused, thumbnail done, failed, space short, or
        // otherwise downloading. If it does not match, the stored success status picks success,
        // space short or failed.
        mBaseQuickAdapter = new BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder>(R.layout.item_download_info) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadRecordInfo item) {
                helper.setText(R.id.tv_video_name, item.getVideoFileName());
                helper.setChecked(R.id.cb_select, item.isSelect());
                // The per-row checkbox is shown only while multi-select mode is on.
                helper.setGone(R.id.cb_select, isSelectMultiVisible);
                helper.setImageResource(R.id.iv_download_reload, R.drawable.tim_download_reload);
                // Compares by fileId rather than by reference, because the pinned list entry is
                // the taskingDownload object while other rows are the presenter's records.
                if (taskingDownload != null && taskingDownload.getFileId().equals(item.getFileId())) {
                    // Transcoding has no meaningful progress, so the bar is reset to 0 and hidden,
                    // and all row actions are hidden.
                    if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.Transcoding.getValue()) {
                        helper.setText(R.id.tv_download_state, String.format("%s%s", StringUtils.getString(R.string.tim_info_download_state), StringUtils.getString(R.string.tim_info_download_transcoding)));
                        helper.setGone(R.id.ll_progress, false);
                        ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(0);
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, false);
                        helper.setGone(R.id.tv_download_desc, true);
                        helper.setGone(R.id.tv_delete, false);
                        helper.setText(R.id.tv_download_desc, StringUtils.getString(R.string.tim_info_download_transcoding_desc));

                        // Uses invisible rather than gone so the row keeps its layout. The ll_root
                        // handler checks this visibility and ignores taps on rows that cannot be
                        // selected.
                        if (isSelectMultiVisible) {
                            helper.setVisible(R.id.cb_select, false);
                        }
                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                        // Paused shows the saved progress, for example 42 giving "42%", and a
                        // restart button in place of pause.
                        setDownLoadStateMes(helper, StringUtils.getString(R.string.tim_info_download_pause));
                        helper.setGone(R.id.tv_download_desc, false);
                        helper.setGone(R.id.ll_progress, true);
                        ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(taskingDownload.getProgress());
                        helper.setText(R.id.tv_progress_value, String.format("%d%%", taskingDownload.getProgress()));
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, true);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, false);
                        helper.setGone(R.id.tv_delete, true);

                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                        setDownLoadStateMes(helper, StringUtils.getString(R.string.tim_info_download_success));
                        helper.setGone(R.id.tv_download_desc, true);
                        helper.setText(R.id.tv_download_desc, StringUtils.getString(R.string.tim_info_file_down_success));
                        helper.setGone(R.id.ll_progress, false);
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, true);
                        helper.setGone(R.id.tv_delete, true);
                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.TranscoderFailed.getValue()
                            || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoFailed.getValue()
                            || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbFailed.getValue()) {

                        // All three failure states of the live task share the failure layout. That
                        // layout reads the partial-download cache to choose between continue and
                        // retry.
                        onDownloadFailed(helper, item);
                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
                        // The space-short layout swaps the reload icon for the disk-reserved icon.
                        // Tapping it opens the disk dialog through isNotEnough.
                        onSpaceNotEnough(helper);
                    } else {
                        // Any other live state counts as downloading: progress plus a pause
                        // button. This matches the final branch of isDownloading, which also
                        // treats unlisted states as in progress.
                        setDownLoadStateMes(helper, getResources().getString(R.string.tim_info_downloading));
                        helper.setGone(R.id.tv_download_desc, false);
                        helper.setGone(R.id.ll_progress, true);
                        ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(taskingDownload.getProgress());
                        helper.setText(R.id.tv_progress_value, String.format("%d%%", taskingDownload.getProgress()));
                        helper.setGone(R.id.iv_download_pause, true);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, false);
                        helper.setGone(R.id.tv_delete, false);
                        if (isSelectMultiVisible) {
                            helper.setVisible(R.id.cb_select, false);
                        }
                    }
                } else {
                    // Rows that are not the current task are drawn only from their stored success
                    // status. Anything that is neither success nor not-enough is treated as a
                    // failure.
                    if (item.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
                        setDownLoadStateMes(helper, getResources().getString(R.string.tim_info_download_success));
                        helper.setGone(R.id.tv_download_desc, true);
                        helper.setText(R.id.tv_download_desc, StringUtils.getString(R.string.tim_info_file_down_success));
                        helper.setGone(R.id.ll_progress, false);
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, true);
                        helper.setGone(R.id.tv_delete, true);
                    } else if (item.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_NOT_ENOUGH.getValue()) {
                        onSpaceNotEnough(helper);
                    } else {
                        onDownloadFailed(helper, item);
                    }
                }

                // Registers these child views with the adapter, so their clicks reach
                // onItemChildClick with the row position.
                helper.addOnClickListener(R.id.iv_download_pause, R.id.iv_download_restart, R.id.iv_download_reload
                        , R.id.tv_delete, R.id.cb_select, R.id.ll_root);
                // Runs after every branch above, so the per-row delete button ends up gone for
                // every row whatever the branch set.
                helper.setGone(R.id.tv_delete, false);
                // Restart and reload are disabled while selecting, so taps on a row then only
                // affect selection.
                setClickable(helper, !isSelectMultiVisible);
                // Re-evaluates the select-all box on each bind, so it follows any change to the
                // rows' selection flags.
                checkIsSelectedAllDownloadInfo(downloadRecordInfos);
            }

            /**
             * 设置  是否可点击
             */
            private void setClickable(BaseViewHolder helper, boolean isClickable) {
                // Only restart and reload are toggled here. The pause button is left enabled,
                // though it is hidden on all rows that can be selected.
                helper.setEnabled(R.id.iv_download_restart, isClickable);
                helper.setEnabled(R.id.iv_download_reload, isClickable);
                // Re-tints these icons through setImageRes, whose colour attribute depends on the
                // multi-select mode.
                setImageRes(helper, R.id.iv_download_restart, R.drawable.tim_download_restart);
                setImageRes(helper, R.id.iv_see_download, R.drawable.tim_download_success);
            }
        };

        // Binding attaches the adapter to the RecyclerView, which the empty view needs. The
        // adapter is then given the shared downloadRecordInfos list.
        mBaseQuickAdapter.bindToRecyclerView(rvMyDownload);
        mBaseQuickAdapter.setEmptyView(R.layout.common_no_data);
        mBaseQuickAdapter.setNewData(downloadRecordInfos);
        rvMyDownload.setAdapter(mBaseQuickAdapter);

        // Each action is debounced with AppUtils.isContinuousClick, so a rapid second tap is
        // dropped. Pause, restart and delete are then forwarded to the presenter.
        mBaseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.iv_download_pause) {
                    if (!AppUtils.isContinuousClick()) {
                        if (mPresenter != null) {
                            mPresenter.onClickDownPause();
                        }
                    }
                } else if (viewId == R.id.iv_download_restart) {
                    if (!AppUtils.isContinuousClick()) {
                        if (mPresenter != null) {
                            mPresenter.onClickReStart();
                        }
                    }
                } else if (viewId == R.id.iv_download_reload) {
                    if (!AppUtils.isContinuousClick()) {

                        // Guards against a position that is out of range for the filtered list
                        // before indexing it.
                        if (mPresenter != null && downloadRecordInfos != null && downloadRecordInfos.size() > position) {
                            DownloadRecordInfo downloadRecordInfo = downloadRecordInfos.get(position);
                            // A space shortage opens the disk-reserved dialog instead of retrying
                            // the download.
                            if (isNotEnough(downloadRecordInfo)) {
                                //跳转设备容量
                                showSetDiskReservedDialog();
                            } else {
                                mPresenter.onClickReload(downloadRecordInfo);
                            }
                        }
                    }
                } else if (viewId == R.id.ll_root) {
                    if (!AppUtils.isContinuousClick()) {
                        // In multi-select mode a tap on the row toggles its checkbox. Rows whose
                        // checkbox was made invisible are skipped.
                        if (isSelectMultiVisible) {
                            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select);
                            if (cb.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            // performClick toggles the box and runs the click listener registered
                            // in convert. That sends the tap into the cb_select branch below.
                            cb.performClick();
                        } else {
                            // Outside multi-select, tapping a row opens the video only when
                            // isDownLoadSuccess holds for it. Other taps do nothing.
                            DownloadRecordInfo downloadRecordInfo = downloadRecordInfos.get(position);
                            if (mPresenter != null && isDownLoadSuccess(downloadRecordInfo)) {
                                mPresenter.onClickSeeDownload(downloadRecordInfo);
                            }
                        }
                    }
                } else if (viewId == R.id.tv_delete) {
                    if (!AppUtils.isContinuousClick()) {
                        if (mPresenter != null) {
                            mPresenter.onClickDeleteItem(downloadRecordInfos.get(position));
                        }
                    }
                } else if (viewId == R.id.cb_select) {
                    if (position < downloadRecordInfos.size()) {
                        CheckBox cb = (CheckBox) view;
                        DownloadRecordInfo info = downloadRecordInfos.get(position);
                        // Copies the checkbox's new state into the record. The select-all box and
                        // the bulk-delete button are then recomputed from the records.
                        info.setSelect(cb.isChecked());
                        checkIsSelectedAllDownloadInfo(downloadRecordInfos);
                        onSelectDownloadRecordInfoChange();
                    }
                }
            }
        });

        // Fires whenever DownloadManager reports a task change. The UI is refreshed only after
        // loadData has created the presenter, list and adapter.
        onTaskStateChangeListener = new DownloadManager.OnTaskStateChangeListener() {

            @Override
            public void OnTaskStateChange(DownloadRecordInfo taskInfo, int taskState, int progress) {
                super.OnTaskStateChange(taskInfo, taskState, progress);
                if (mPresenter == null || downloadRecordInfos == null || mBaseQuickAdapter == null) {
                    return;
                }
                // NoneTranscoder means no task is active any more, so the list is re-filtered and
                // taskingDownload is re-read and re-pinned.
                if (taskState == TaskInfoConstant.TaskState.NoneTranscoder.getValue()) {
                    autoRefreshList();
                    resetTaskingDown();
                } else if (taskState == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {

                }
                // Finds the first record with the task's fileId and copies its success status
                // across. The loop leaves i equal to the size when there is no match.
                int i = 0;
                for (; i < downloadRecordInfos.size(); i++) {
                    DownloadRecordInfo info = downloadRecordInfos.get(i);
                    if (taskInfo.getFileId().equals(info.getFileId())) {
                        info.setSuccessStatus(taskInfo.getSuccessStatus());
                        break;
                    }
                }
                // The adapter is redrawn only when the changed task is in the current filtered
                // list.
                if (i < downloadRecordInfos.size()) {
                    mBaseQuickAdapter.notifyDataSetChanged();
                }

            }
        };
        // Registers with the DownloadManager singleton. onDetach removes this same instance.
        DownloadManager.getInstance().setOnTaskStateChangeListener(onTaskStateChangeListener);

    }

    /**
     * The bulk-delete button is enabled only while at least one record is selected.
     */
    private void onSelectDownloadRecordInfoChange() {
        List<DownloadRecordInfo> dataInfos = getSelectedDownloadInfo(downloadRecordInfos);
        if (dataInfos == null || dataInfos.isEmpty()) {
            tvDeletetMulti.setEnabled(false);
        } else {
            tvDeletetMulti.setEnabled(true);
        }
    }

    /**
     * Failure layout: shows the reload button and the delete button. If a partial cache file
     * exists, its percentage and a continue label are shown. If not, a failure description and a
     * download-again label are shown.
     */
    private void onDownloadFailed(BaseViewHolder helper, DownloadRecordInfo item) {
        helper.setGone(R.id.ll_progress, false);
        helper.setGone(R.id.iv_download_pause, false);
        helper.setGone(R.id.iv_download_restart, false);
        helper.setGone(R.id.iv_download_reload, true);
        helper.setGone(R.id.iv_see_download, false);
        helper.setGone(R.id.tv_delete, true);
        // Example: a cache file recording 30 of 100 bytes returns 30, which shows "30%". A return
        // of -1 means there is no cache file or no saved record.
        long progress = getProgress(item);
        int strId = R.string.tim_download_again;
        int iconId = R.drawable.tim_download_restart;
        if (progress != -1) {
            ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(progress);
            helper.setText(R.id.tv_progress_value, String.format("%d%%", progress));
            helper.setGone(R.id.ll_progress, true);
            helper.setGone(R.id.tv_download_desc, false);
            strId = R.string.tim_continue_downloading;
            iconId = R.drawable.tim_download_restart;
        } else {
            helper.setGone(R.id.tv_download_desc, true);
            helper.setText(R.id.tv_download_desc, StringUtils.getString(R.string.tim_info_file_down_failure));
        }
        setImageRes(helper, R.id.iv_download_reload, iconId);
        setDownLoadStateMes(helper, getResources().getString(strId));
    }


    /**
     * 容量不足 ui处理
     */
    private void onSpaceNotEnough(BaseViewHolder helper) {
        // The state label shows the expansion text, and the reload button is shown with the
        // disk-reserved icon.
        setDownLoadStateMes(helper, getResources().getString(R.string.tim_capacity_expansion));
        helper.setGone(R.id.tv_download_desc, true);
        helper.setText(R.id.tv_download_desc, StringUtils.getString(R.string.tim_info_space_not_enough));
        helper.setGone(R.id.ll_progress, false);
        helper.setGone(R.id.iv_download_pause, false);
        helper.setGone(R.id.iv_download_restart, false);
        helper.setGone(R.id.iv_download_reload, true);
        helper.setGone(R.id.iv_see_download, false);
        helper.setGone(R.id.tv_delete, true);

        setImageRes(helper, R.id.iv_download_reload, R.drawable.tim_set_disk_reserved);
    }

    /**
     * Tints a vector drawable with a light colour attribute while selecting and the style colour
     * otherwise. If no drawable is built, the view keeps the image it already has.
     */
    private void setImageRes(BaseViewHolder helper, int viewId, int resId) {

        Drawable drawable = SVGUtils.getImageDrawableWithAttr(this, resId, isSelectMultiVisible ? R.attr.Color_style_light_01 : R.attr.Style_Color);
        if (drawable == null) {
            return;
        }
        helper.setImageDrawable(viewId, drawable);
    }

    /**
     * The empty prefix leaves the formatted text equal to state.
     */
    private void setDownLoadStateMes(BaseViewHolder helper, String state) {
        helper.setText(R.id.tv_download_state, String.format("%s%s", "", state));
    }

    /**
     * Decides whether tapping reload should open the disk dialog. For the current task only the
     * live status counts, even if its stored status says not-enough. Other records use their
     * stored success status.
     */
    private boolean isNotEnough(DownloadRecordInfo info) {
        if (info == null) {
            return false;
        }
        //只有 sd卡容量不足才弹出
        if (taskingDownload != null && taskingDownload.getFileId().equals(info.getFileId())) {
            if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
                return true;
            }
        } else if (info.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_NOT_ENOUGH.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * Changes a space-short current task to the video-failed state, so after reloadDownList its
     * row is drawn with the failure layout instead of the space-short layout.
     */
    private void clearNotEnough() {
        if (taskingDownload != null && taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
            taskingDownload.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
        }
    }

    /**
     * 获取 目前下载进度  ,-1 就是缓存文件或下载记录不存在
     */
    private long getProgress(DownloadRecordInfo item) {

        // Looks for the partial-download cache file, named from the video's filename without its
        // extension plus ".cache" in the record folder, and its saved download info.
        DbHolder holder = new DbHolder(getBaseContext());
        String location = AppMacro.RECORDFILE_PATH + DownloadManager.getFileNameNoEx(item.getVideoFileName()) + ".cache";
        if (!FileUtils.isFileExists(location)) {
            return -1;
        }
        FileInfo fileInfo = holder.getFileInfo(location);
        if (fileInfo == null) {
            return -1;
        }
        //转换为百分比计算
        long progress = fileInfo.getDownloadLocation() * 100;
        progress = progress / fileInfo.getSize();
        return progress;

    }

    /**
     * True while multi-select mode is on. It controls row checkboxes, disabled row actions, icon
     * tints and the blocking of the filter popups.
     */
    private boolean isSelectMultiVisible = false;

    /**
     * Sets the select-all box from the records without firing the touch-based toggle in onTouch.
     */
    private void checkIsSelectedAllDownloadInfo(List<DownloadRecordInfo> infos) {
        cbSelectAll.setChecked(isSelectedAllDownloadInfo(infos));
    }


    /**
     * The message is two string resources with the number 100 between them. OK runs pauseAndReload
     * when shouldPause is set and reDownload otherwise. Cancel only dismisses.
     */
    @Override
    public void showSizeLimitDialog(boolean shouldPause) {
        dismissSizeLimitDialog();
        mSizeLimitDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (mPresenter != null) {
                    if (shouldPause) {
                        mPresenter.pauseAndReload();
                    } else {
                        mPresenter.reDownload();
                    }
                }
            }

            @Override
            public void onCancel() {
                mSizeLimitDialog.dismiss();
            }
        }, StringUtils.getString(R.string.cl_public_hint), String.format("%s%d%s",
                StringUtils.getString(R.string.tim_info_limit_size_worn_1), 100,
                StringUtils.getString(R.string.tim_info_limit_size_worn_2)),
                StringUtils.getString(R.string.cl_public_cancel),
                StringUtils.getString(R.string.cl_public_sure)
        );
        mSizeLimitDialog.show();
    }

    /**
     * Clearing the field after dismissing makes the next show build a new dialog with fresh
     * callbacks.
     */
    void dismissSizeLimitDialog() {
        if (mSizeLimitDialog != null) {
            mSizeLimitDialog.dismiss();
            mSizeLimitDialog = null;
        }
    }

    /**
     * isSizeLimit swaps the generic change-task message for the size-limit wording around the
     * number 100. Confirming in either case pauses and reloads through the presenter.
     */
    @Override
    public void showChangeTaskDialog(boolean isSizeLimit) {

        dismissChangeTaskDialog();
        String drawError = StringUtils.getString(R.string.tim_info_change_task_worn);
        if (isSizeLimit) {
            drawError = String.format("%s%d%s",
                    StringUtils.getString(R.string.tim_info_change_limit_worn_1), 100,
                    StringUtils.getString(R.string.tim_info_change_limit_worn_2));
        }
        mChangeTaskDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (mPresenter != null) {
                    mPresenter.pauseAndReload();
                }
            }

            @Override
            public void onCancel() {
                mChangeTaskDialog.dismiss();
            }
        }, StringUtils.getString(R.string.cl_public_hint), drawError,
                StringUtils.getString(R.string.cl_public_cancel),
                StringUtils.getString(R.string.cl_public_sure)
        );
        mChangeTaskDialog.show();

    }

    private void dismissChangeTaskDialog() {
        if (mChangeTaskDialog != null) {
            mChangeTaskDialog.dismiss();
            mChangeTaskDialog = null;
        }
    }

    /**
     * Asks for confirmation before the presenter runs onClickClear.
     */
    private void showClearDialog() {
        dismissClearDialog();
        mClearDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (mPresenter != null) {
                    mPresenter.onClickClear();
                }
            }

            @Override
            public void onCancel() {
                mClearDialog.dismiss();
            }
        }, StringUtils.getString(R.string.cl_public_hint), StringUtils.getString(R.string.tim_info_conform_clear),
                StringUtils.getString(R.string.cl_public_cancel),
                StringUtils.getString(R.string.cl_public_sure)
        );
        mClearDialog.show();
    }

    private void dismissClearDialog() {
        if (mClearDialog != null) {
            mClearDialog.dismiss();
            mClearDialog = null;
        }
    }

    /**
     * The unfiltered record list from the presenter. autoRefreshList builds downloadRecordInfos
     * from it on every filter change.
     */
    private List<DownloadRecordInfo> downloadRecordAllInfos; //保存所有下载列表

    /**
     * On the first call the presenter's list is stored as it is. Later calls clear that stored
     * list and add the presenter's current records. The screen then leaves multi-select,
     * re-filters and re-pins the current task, in that order, so pinning acts on the newly
     * filtered list.
     */
    @Override
    public void reloadDownList() {
        if (mPresenter == null) {
            return;
        }
        if (downloadRecordAllInfos == null) {
            downloadRecordAllInfos = mPresenter.getDownloadRecordInfos();
        } else {
            downloadRecordAllInfos.clear();
            downloadRecordAllInfos.addAll(mPresenter.getDownloadRecordInfos());
        }

        // Leaving multi-select here also resets every record's selection flag, because
        // changeSelectMultiVisible clears them.
        changeSelectMultiVisible(false);
        autoRefreshList();
        resetTaskingDown();
    }

    /**
     * Re-reads the current task and moves it to the top of the filtered list. The rest of the list
     * is reversed. Example: [A, B, C] with B current gives [B, C, A]. If no task is current, [A,
     * B, C] becomes [C, B, A]. If the current task is not in the filtered list, the list is left
     * as it is.
     */
    @Override
    public void resetTaskingDown() {
        MobclickAgent.onEvent(this, "mine_mydownload_onclickResetBtn");
        taskingDownload = DownloadManager.getInstance().getTasking();

        if (downloadRecordInfos != null) {
            /**
             * 将正在下载的文件从列表中移除，并放到列表首位
             */
            if (taskingDownload != null) {
                // Removes the matching record by fileId. The taskingDownload object itself is
                // inserted at the top in its place.
                boolean isExsit = false;
                Iterator<DownloadRecordInfo> iterator = downloadRecordInfos.iterator();
                while (iterator.hasNext()) {
                    DownloadRecordInfo next = iterator.next();
                    if (taskingDownload.getFileId().equals(next.getFileId())) {
                        isExsit = true;
                        iterator.remove();
                        break;
                    }
                }
                if (isExsit) {
                    Collections.reverse(downloadRecordInfos);
                    downloadRecordInfos.add(0, taskingDownload);
                }
            } else {
                Collections.reverse(downloadRecordInfos);
            }
        }
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a one-button notice whose OK does nothing beyond closing it.
     */
    @Override
    public void showNoNetWorkOnLineNoticeDialog() {
        new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, getResources().getString(R.string.tim_no_network_online)).show();
    }


    /**
     * Unregisters the task listener so DownloadManager stops calling back into this activity. Any
     * dialogs still open are closed.
     */
    @Override
    protected void onDetach() {
        if (onTaskStateChangeListener != null) {
            DownloadManager.getInstance().removeOnTaskStateChangeListener(onTaskStateChangeListener);
        }
        dismissSizeLimitDialog();
        dismissChangeTaskDialog();
        dismissClearDialog();
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Routes toolbar and filter taps. Back may return to the alarm screen. The right toolbar
     * button toggles multi-select. The filters refuse to open while selecting.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_tb_left) {
            onClickBack();

        } else if (viewId == R.id.btn_tb_right) {
            MobclickAgent.onEvent(this, "mine_onClickDownloadClearBtn");
            changeSelectMultiVisible(!isSelectMultiVisible);

        } else if (viewId == R.id.ll_check_video_by_type) {
            if (isSelectMultiVisible) {
                ToastUtils.showShort(R.string.tim_download_not_can_change);
                return;
            }
            showCheckVideoByTypeWindow();
        } else if (viewId == R.id.ll_check_video_by_status) {
            if (isSelectMultiVisible) {
                ToastUtils.showShort(R.string.tim_download_not_can_change);
                return;
            }
            showCheckVideoByStatusWindow();
        } else if (viewId == R.id.tv_delete_multi) {
            // Bulk delete of the records currently marked as selected.
            deleteDownloadInfoMulti();
        }
    }

    /**
     * Does nothing if the mode is already the requested one. Otherwise every selectable record is
     * deselected first. Entering the mode is refused with a toast when there is nothing
     * selectable. Example: a list that holds only the actively downloading task counts 0
     * selectable records. On success the bar, label, icon, delete button and select-all box are
     * reset, and the rows are redrawn.
     */
    private void changeSelectMultiVisible(boolean isVisible) {
        if (isSelectMultiVisible == isVisible) {
            return;
        }
        int selectCount = setSelectedDownloadInfo(downloadRecordInfos, false);
        // Tests the mode before it changes, so this refusal applies only when switching on.
        if (!isSelectMultiVisible) {
            if (downloadRecordInfos == null || downloadRecordInfos.isEmpty() || selectCount == 0) {
                ToastUtils.showLong(getString(R.string.tim_download_no_file_to_delete));
                return;
            }
        }
        isSelectMultiVisible = isVisible;
        clSelectMultiLayout.setVisibility(isSelectMultiVisible ? View.VISIBLE : View.GONE);
        tvLabelSelectMulti.setText(getString(isSelectMultiVisible ? R.string.tim_cancel_select_multi : R.string.tim_select_multi));
        ivTbRight.setImageResource(isSelectMultiVisible ? R.drawable.tim_cancel_select_multi : R.drawable.tim_select_multi);
        tvDeletetMulti.setEnabled(false);
        cbSelectAll.setChecked(false);
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the selected records to the presenter, including any current-task entry that is
     * selected. If nothing is selected, a toast is shown instead.
     */
    private void deleteDownloadInfoMulti() {
        List<DownloadRecordInfo> dataInfos = getSelectedDownloadInfo(downloadRecordInfos);
        if (dataInfos == null || dataInfos.isEmpty()) {
            ToastUtils.showShort(getResources().getString(R.string.tim_delete_download_record_no_select_notice));
            return;
        }
        // 执行正在下载删除 处理
        mPresenter.deleteDownloadInfoMulti(dataInfos);

    }

    /**
     * Returns a new list of the records whose select flag is set, in list order. The result is
     * never null and is empty when nothing is selected.
     */
    private List<DownloadRecordInfo> getSelectedDownloadInfo(List<DownloadRecordInfo> infos) {
        List<DownloadRecordInfo> dataInfos = new ArrayList<>();
        for (DownloadRecordInfo dataInfo : infos) {
            if (dataInfo.isSelect()) {
                dataInfos.add(dataInfo);
            }
        }
        return dataInfos;
    }

    /**
     * Sets the flag on every record except an actively running task. A paused task can still be
     * selected. Returns how many records were changed, which changeSelectMultiVisible uses as the
     * count of selectable records.
     */
    private int setSelectedDownloadInfo(List<DownloadRecordInfo> infos, boolean isSelect) {
        int setSelectCount = 0;
        for (DownloadRecordInfo dataInfo : infos) {
            // isDownloading is true only when taskingDownload is non-null, so the status read
            // after it cannot see a null.
            if (isDownloading(dataInfo) && (taskingDownload.getTaskStatus() != TaskInfoConstant.TaskState.DownVideoPause.getValue())) {
                continue;
            }
            setSelectCount++;
            dataInfo.setSelect(isSelect);
        }
        return setSelectCount;
    }

    /**
     * True when every record that is not selected is an actively running task, which can never be
     * selected. An empty list therefore gives true.
     */
    private boolean isSelectedAllDownloadInfo(List<DownloadRecordInfo> infos) {
        for (DownloadRecordInfo dataInfo : infos) {
            if (!dataInfo.isSelect()) {
                if (!isDownloading(dataInfo) || (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 打开 下载状态  选择框
     */
    private void showCheckVideoByStatusWindow() {
        // The popup is built once, anchored under the status filter. autoDismiss is off, so it
        // stays open until the user taps the filter again or picks an item. The callbacks flip the
        // arrow icon up and down.
        if (tIMDownloadVideoSelectByStatusView == null) {
            tIMDownloadVideoSelectByStatusView = (TIMSelectByTypeView) new XPopup.Builder(this)
                    .atView(llCheckVideoByStatus)
                    .isRequestFocus(false)
                    .autoDismiss(false)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            ivCurrentCheckStatus.setImageResource(R.drawable.tim_select_up);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            ivCurrentCheckStatus.setImageResource(R.drawable.tim_select_down);
                        }
                    })
                    .asCustom(new TIMSelectByTypeView(this, videoStatusList));
        }
        // A second tap on the filter closes the open popup. Otherwise the status listener is
        // attached and the popup is shown.
        if (tIMDownloadVideoSelectByStatusView.isShow()) {
            tIMDownloadVideoSelectByStatusView.dismiss();
        } else {
            tIMDownloadVideoSelectByStatusView.setOnSelectListener(onSelectStatusListener);
            tIMDownloadVideoSelectByStatusView.show();
        }

    }


    /**
     * 打开 录像分类  选择框
     */
    private void showCheckVideoByTypeWindow() {
        // Same lazy, toggling popup as the status filter, anchored under the type filter and
        // listing videoTypeList.
        if (tIMDownloadVideoSelectByTypeView == null) {
            tIMDownloadVideoSelectByTypeView = (TIMSelectByTypeView) new XPopup.Builder(this)
                    .atView(llCheckViewByType)
                    .isRequestFocus(false)
                    .autoDismiss(false)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            ivCurrentCheckType.setImageResource(R.drawable.tim_select_up);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            ivCurrentCheckType.setImageResource(R.drawable.tim_select_down);
                        }
                    })
                    .asCustom(new TIMSelectByTypeView(this, videoTypeList));
        }
        if (tIMDownloadVideoSelectByTypeView.isShow()) {
            tIMDownloadVideoSelectByTypeView.dismiss();
        } else {
            tIMDownloadVideoSelectByTypeView.setOnSelectListener(onSelectTypeListener);
            tIMDownloadVideoSelectByTypeView.show();
        }

    }

    /**
     * Sends the first back-key press, but not repeats from holding the key, through onClickBack.
     * Returning true consumes it, so the default finish is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set from the launch intent by the ARouter injector.
     */
    public boolean isFromAlarm;

    /**
     * Forwarded unchanged to the alarm playback route when leaving a screen opened from an alarm.
     */
    public Bundle alarmBundle;

    /**
     * When opened from an alarm, this navigates to the alarm remote playback route with the saved
     * bundle and a slide-out transition before finishing. Otherwise it only finishes.
     */
    private void onClickBack() {
        if (isFromAlarm) {
            ARouter.getInstance()
                    .build("/ixmedex/alarmdetail/view/MfrmAlarmRemotePlayController")
                    .with(alarmBundle)
                    .withTransition(AnimConfig.SLIDE_OUT_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(context);
            finish();
        } else {
            finish();
        }
    }


    /**
     * Stores the chosen type and re-filters. The current task is not re-pinned here.
     */
    public TIMSelectByTypeView.OnSelectListener onSelectTypeListener = new TIMSelectByTypeView.OnSelectListener() {
        @Override
        public void onSelectListener(TIMSelectType typeInfo) {
            currentVideoType = typeInfo.getType();
            autoRefreshList();
        }
    };

    /**
     * Stores the chosen status value, -1 or 1 to 3, and re-filters.
     */
    public TIMSelectByTypeView.OnSelectListener onSelectStatusListener = new TIMSelectByTypeView.OnSelectListener() {
        @Override
        public void onSelectListener(TIMSelectType typeInfo) {
            currentVideoStatus = typeInfo.getType();
            autoRefreshList();
        }
    };


    /**
     * current类型 这是筛选条件的别名 ，逻辑只认  state   和  type
     */
    private void autoRefreshList() {

        //根据 state type 处理筛选
        if (downloadRecordInfos == null) {
            // The existing list is cleared and refilled rather than replaced, because the adapter
            // holds this instance.
            downloadRecordInfos = new ArrayList<>();
        }
        downloadRecordInfos.clear();
        if (downloadRecordAllInfos != null) {
            // With both filters at -1 every record is copied in its original order. The
            // timer-to-normal rewrite below runs only when a filter is active.
            if (currentVideoStatus == VALUE_STATUS_ALL && currentVideoType == VALUE_TYPE_ALL) {
                downloadRecordInfos.addAll(downloadRecordAllInfos);
            } else {
                for (DownloadRecordInfo info : downloadRecordAllInfos) {
                    //不区分定时录像，将 定时录像，变更为 普通录像
                    if (info.getRecordType() == VALUE_TYPE_TIMER_VIDEO) {
                        // This changes the shared record itself, so it also stays normal once the
                        // filters return to all.
                        info.setRecordType(VALUE_TYPE_NORMAL_VIDEO);
                    }
                    //筛选类型
                    if (currentVideoType != VALUE_TYPE_ALL && info.getRecordType() != currentVideoType) {
                        // Example: with type 1 (alarm) selected, records of type 0 are skipped
                        // here. Timer records, already rewritten to 0, are skipped as well.
                        continue;
                    }


                    // Status 1 keeps finished records, 2 keeps unfinished ones and 3 keeps the
                    // running task. Any other value adds nothing.
                    switch (currentVideoStatus) {
                        case VALUE_STATUS_ALL:
                            downloadRecordInfos.add(info);
                            break;
                        case 1:
                            if (isDownLoadSuccess(info)) {
                                downloadRecordInfos.add(info);
                            }
                            break;
                        case 2:
                            if (isDownLoadFailed(info)) {
                                downloadRecordInfos.add(info);
                            }
                            break;
                        case 3:
                            if (isDownloading(info)) {
                                downloadRecordInfos.add(info);
                            }
                            break;
                    }
                }
            }
        }
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The disk-reserved dialog is built once and reused. On success the space-short state is
     * cleared and the list is reloaded. On failure a toast is shown.
     */
    private void showSetDiskReservedDialog() {
        if (mSetDiskReservedDialog == null) {
            mSetDiskReservedDialog = SetDiskReservedDialog.buildSetDiskReservedDialog(this, new SetDiskReservedDialog.OnSetDiskReservedResultListener() {
                @Override
                public void onSetDiskReservedResult(String path, boolean result) {
                    if (result) {
                        clearListNotEnough();
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.tim_set_disk_reserved_failure));
                    }
                }
            });
            mSetDiskReservedDialog.setTipContent(getResources().getString(R.string.tim_tip_set_disk_reserved));
        }
        // Shows the dialog from the bottom of the root layout.
        mSetDiskReservedDialog.showBottom(rootView);

    }

    /**
     * The task's status has to change before the reload, so the rebuilt rows no longer show the
     * space-short layout.
     */
    private void clearListNotEnough() {
        clearNotEnough();
        reloadDownList();
    }

    /**
     * A running task is never counted as a success. If the record matches the current task by
     * transIotId and that task is at thumbnail-success, it counts as a success. Otherwise the
     * stored success status decides.
     */
    private boolean isDownLoadSuccess(DownloadRecordInfo info) {
        if (info == null) {
            return false;
        }
        if (isDownloading(info)) {
            return false;
        }
        // Matches on transIotId here, while isDownloading matches on fileId.
        if (taskingDownload != null && info.getTransIotId().equals(taskingDownload.getTransIotId())) {
            if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                return true;
            }
        }
        return info.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
    }

    /**
     * The mirror of isDownLoadSuccess. A running task and a current task at thumbnail-success are
     * not failures. Every stored status other than success, including not-enough, counts as
     * unfinished.
     */
    private boolean isDownLoadFailed(DownloadRecordInfo info) {
        if (info == null) {
            return false;
        }
        if (isDownloading(info)) {
            return false;
        }
        if (taskingDownload != null && info.getTransIotId().equals(taskingDownload.getTransIotId())) {
            if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                return false;
            }
        }
        return !(info.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue());
    }

    /**
     * True only for the record whose fileId matches the current task. Transcoding, paused and any
     * state not listed below count as downloading. Thumbnail success, the three failures and
     * space-short do not.
     */
    private boolean isDownloading(DownloadRecordInfo info) {
        if (taskingDownload != null && info != null) {
            if (taskingDownload.getFileId().equals(info.getFileId())) {
                if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.Transcoding.getValue()) {
                    return true;
                }
                if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                    return true;
                }
                if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                    return false;
                }
                if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.TranscoderFailed.getValue()
                        || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoFailed.getValue()
                        || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbFailed.getValue()) {

                    return false;
                } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
                    //容量不足不算下载中
                    return false;
                } else {
                    // Any task state not named above is treated as in progress. This matches the
                    // default branch of the row binding.
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * After the video viewer returns, the list is reloaded only if it set isNeedRefresh. A null
     * result intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SHOW_VIDEO:
                if (data == null) {
                    return;
                }
                boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
                if (isNeedRefresh) {
                    reloadDownList();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Handles select-all on ACTION_DOWN and returns true. That consumes the gesture, so the
     * checkbox never toggles itself and only the code below changes its state.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.cb_select_all) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (downloadRecordInfos != null && !downloadRecordInfos.isEmpty()) {
                    // Computes the new state from the box's current state before changing it.
                    // Example: unchecked becomes checked, and every selectable record is then
                    // marked.
                    boolean isSelectedAll = !cbSelectAll.isChecked();
                    cbSelectAll.setChecked(isSelectedAll);
                    // An actively running task is left unchanged, the same rule as entering
                    // multi-select.
                    setSelectedDownloadInfo(downloadRecordInfos, isSelectedAll);
                    onSelectDownloadRecordInfoChange();
                    if (mBaseQuickAdapter != null) {
                        mBaseQuickAdapter.notifyDataSetChanged();
                    }
                }
                // The touch is consumed even when the list is empty, so the box cannot be ticked
                // with no records.
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * Lets the presenter leave multi-select mode, for example after a bulk delete. It does nothing
     * if the mode is already off.
     */
    @Override
    public void cancelMultiSelect() {
        changeSelectMultiVisible(false);
    }

    /**
     * This screen shows the list itself, without the list fragment.
     */
    @Override
    public TIMDownloadInfoFragment getFragmentView() {
        return null;
    }
}

/*
 * Shows the user's download records as a list that can be filtered by record type and download
 * status, keeps the running task's row pinned and live, and lets the user pick rows and delete
 * them together. Records flow from the presenter into downloadRecordAllInfos, autoRefreshList
 * filters them into downloadRecordInfos, resetTaskingDown reads the active task from
 * DownloadManager and reorders that list, and the adapter's convert draws each row.
 * taskingDownload is shared state: convert and the isDownloading, isDownLoadSuccess,
 * isDownLoadFailed and isNotEnough checks all compare rows against it. autoRefreshList must run
 * before resetTaskingDown, because the latter reverses the list in place. The task listener is
 * registered in loadData and removed in onDetach.
 */
package com.ixrovex.downloadinfo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SVGUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.SetDiskReservedDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.contract.TIMDownloadInfoContract;
import com.ixrovex.downloadinfo.data.TIMSelectType;
import com.ixrovex.downloadinfo.presenter.TIMDownloadInfoPresenter;
import com.ixrovex.downloadinfo.widget.CustomizedProgressBar;
import com.ixrovex.taskmanager.DownloadManager;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.mibeto.download.FileInfo;
import com.mibeto.download.db.DbHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter's view, as the click listener for the two filter headers and the
 * multi-delete button, and as the touch listener for the select-all box.
 */
public class TIMDownloadInfoFragment extends BaseFragment implements TIMDownloadInfoContract.TIMDownloadInfoView,
        View.OnClickListener, View.OnTouchListener {

    /**
     * Request code whose result is checked in onActivityResult; a result carrying isNeedRefresh
     * true reloads the list.
     */
    public static final int REQUEST_CODE_SHOW_VIDEO = 1000;
    /**
     * Status filter value meaning no status filter; the other status codes are 1, 2 and 3, matched
     * by autoRefreshList.
     */
    public static final int VALUE_STATUS_ALL = -1;
    private TIMDownloadInfoPresenter mPresenter;
    private LinearLayout llCheckViewByType;
    private RecyclerView rvMyDownload;
    /**
     * The filtered list that the adapter shows. The fragment only changes it in place (clear,
     * addAll, remove, reverse, add) and never reassigns it after creation, so the list handed to
     * setNewData stays the one the fragment edits.
     */
    private List<DownloadRecordInfo> downloadRecordInfos = new ArrayList<>();
    /**
     * Full record list from the presenter, kept as the source for every refilter. It is null until
     * the first reloadDownList.
     */
    private List<DownloadRecordInfo> downloadRecordAllInfos;
    private BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder> mBaseQuickAdapter;
    private DownloadManager.OnTaskStateChangeListener onTaskStateChangeListener;
    private AssAlertDialog mSizeLimitDialog;
    private AssAlertDialog mChangeTaskDialog;
    private AssAlertDialog mClearDialog;
    /**
     * Snapshot of DownloadManager's current task, refreshed by resetTaskingDown. It may also be
     * the object placed at the top of downloadRecordInfos. It is null when no task is running.
     */
    private DownloadRecordInfo taskingDownload;
    private TextView tvCheckType;
    private TextView tvDownloadStatus;
    private LinearLayout llCheckVideoByStatus;
    private TIMSelectByTypeView tIMDownloadVideoSelectByTypeView;
    private TIMSelectByTypeView tIMDownloadVideoSelectByStatusView;

    private List<TIMSelectType> videoTypeList;
    private List<TIMSelectType> videoStatusList;
    /**
     * Record type codes. The type filter offers only ALL, NORMAL and ALARM; autoRefreshList
     * rewrites TIMER records to NORMAL, so they show up under the normal filter.
     */
    public static final int VALUE_TYPE_ALL = -1;
    public static final int VALUE_TYPE_NORMAL_VIDEO = 0;
    public static final int VALUE_TYPE_ALARM_VIDEO = 1;
    public static final int VALUE_TYPE_TIMER_VIDEO = 2;
    /**
     * Current filter choices. Both start at "all", which lets autoRefreshList copy the full list
     * without checking each record.
     */
    private int currentVideoType = VALUE_TYPE_ALL;
    private int currentVideoStatus = VALUE_STATUS_ALL;
    private ImageView ivCurrentCheckType;
    private ImageView ivCurrentCheckStatus;
    private View rootView;
    private SetDiskReservedDialog mSetDiskReservedDialog;

    /**
     * Public entry point that runs the same full reload as reloadDownList.
     */
    public void reload() {
        reloadDownList();
    }

    /**
     * Applied when a type is picked in the type popup. It stores the type, updates the header,
     * refilters, and then re-pins the active task, in that order.
     */
    public TIMSelectByTypeView.OnSelectListener onSelectTypeListener = new TIMSelectByTypeView.OnSelectListener() {
        @Override
        public void onSelectListener(TIMSelectType selectType) {
            // Stored before the refilter, because autoRefreshList reads currentVideoType to decide
            // which records pass.
            currentVideoType = selectType.getType();
            updateTypeTVColor(selectType);
            autoRefreshList();
            resetTaskingDown();
        }
    };

    /**
     * Status counterpart of onSelectTypeListener, with the same order: store the status, update
     * the header, refilter, re-pin the active task.
     */
    public TIMSelectByTypeView.OnSelectListener onSelectStatusListener = new TIMSelectByTypeView.OnSelectListener() {
        @Override
        public void onSelectListener(TIMSelectType selectType) {
            currentVideoStatus = selectType.getType();
            updateDownloadStateTVColor(selectType);
            autoRefreshList();
            resetTaskingDown();
        }
    };


    /**
     * The "all" choice restores the default title and neutral colour; any other choice shows its
     * name in the theme colour. When the fragment has no activity, the non-all branch leaves the
     * header unchanged, because the theme colour cannot be resolved.
     */
    private void updateTypeTVColor(TIMSelectType selectType) {
        if (selectType.getType() == VALUE_TYPE_ALL) {
            tvCheckType.setText(BCLStringUtils.getString(R.string.dvm_download_record_type_title));
            tvCheckType.setTextColor(getResources().getColor(R.color.colorNormalPic));
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                tvCheckType.setText(selectType.getTypeName());
                tvCheckType.setTextColor(ThemeUtils.getThemeColor(activity, R.attr.Style_Color));
            }
        }
    }

    /**
     * Same rule as updateTypeTVColor, applied to the status header: default title for "all",
     * otherwise the chosen name in the theme colour, skipped when there is no activity.
     */
    private void updateDownloadStateTVColor(TIMSelectType selectType) {
        if (selectType.getType() == VALUE_STATUS_ALL) {
            tvDownloadStatus.setText(BCLStringUtils.getString(R.string.dvm_download_state_title));
            tvDownloadStatus.setTextColor(getResources().getColor(R.color.colorNormalPic));
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                tvDownloadStatus.setText(selectType.getTypeName());
                tvDownloadStatus.setTextColor(ThemeUtils.getThemeColor(activity, R.attr.Style_Color));
            }
        }
    }


    @Override
    protected void initVariables() {
        // The first entry is "all" so that it lists first in the popup. Its value -1 equals
        // VALUE_TYPE_ALL, which the filter treats as no restriction.
        videoTypeList = new ArrayList<>();
        videoTypeList.add(new TIMSelectType(VALUE_TYPE_ALL, BCLStringUtils.getString(R.string.dvm_record_type_all)));
        videoTypeList.add(new TIMSelectType(VALUE_TYPE_NORMAL_VIDEO, BCLStringUtils.getString(R.string.dvm_record_type_normal)));
        videoTypeList.add(new TIMSelectType(VALUE_TYPE_ALARM_VIDEO, BCLStringUtils.getString(R.string.dvm_record_type_alarm)));
        // Builds the status choices whose codes autoRefreshList understands.
        initVideoStatusList();
    }

    /**
     * Codes 1, 2 and 3 must match the branches in autoRefreshList: 1 selects rows that pass
     * isDownLoadSuccess, 2 those that pass isDownLoadFailed, and 3 those that pass isDownloading.
     */
    private void initVideoStatusList() {
        videoStatusList = new ArrayList<>();
        videoStatusList.add(new TIMSelectType(VALUE_STATUS_ALL, BCLStringUtils.getString(R.string.dvm_record_type_all)));
        videoStatusList.add(new TIMSelectType(1, BCLStringUtils.getString(R.string.dvm_download_state_over)));
        videoStatusList.add(new TIMSelectType(2, BCLStringUtils.getString(R.string.dvm_download_state_undone)));
        videoStatusList.add(new TIMSelectType(3, BCLStringUtils.getString(R.string.dvm_download_state_loading)));
    }

    @Override
    protected void addListener() {
        // The select-all box gets a touch listener rather than a click listener, so onTouch can
        // set its checked state itself before the box toggles.
        llCheckVideoByStatus.setOnClickListener(this);
        llCheckViewByType.setOnClickListener(this);
        tvDeletetMulti.setOnClickListener(this);
        cbSelectAll.setOnTouchListener(this);
    }

    @Override
    protected void initPresenter() {
        // Created before loadData runs. loadData and reloadDownList do nothing while it is null.
        mPresenter = new TIMDownloadInfoPresenter(getActivity(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.tim_fragment_download_info;
    }

    @Override
    protected void initView(View view) {
        // The multi-select widgets (tvDeletetMulti, cbSelectAll, clSelectMultiLayout) are also
        // bound here, so addListener and changeSelectMultiVisible can use them.
        rvMyDownload = (RecyclerView) view.findViewById(R.id.rv_my_download);
        llCheckViewByType = (LinearLayout) view.findViewById(R.id.ll_check_video_by_type);
        tvCheckType = (TextView) view.findViewById(R.id.tv_current_check_type);
        tvDownloadStatus = (TextView) view.findViewById(R.id.iv_current_domnload_status);
        llCheckVideoByStatus = (LinearLayout) view.findViewById(R.id.ll_check_video_by_status);
        ivCurrentCheckType = (ImageView) view.findViewById(R.id.iv_current_check_type);
        ivCurrentCheckStatus = (ImageView) view.findViewById(R.id.iv_current_check_status);
        rootView = view.findViewById(R.id.cl_root_view);
        tvDeletetMulti = (TextView) view.findViewById(R.id.tv_delete_multi);
        cbSelectAll = (CheckBox) view.findViewById(R.id.cb_select_all);
        clSelectMultiLayout = (ConstraintLayout) view.findViewById(R.id.cl_select_multi);
    }

    @Override
    protected void loadData() {
        // Without a presenter there is no data source, so the adapter and the task listener are
        // not set up either.
        if (mPresenter == null) {
            return;
        }

        // Runs before the adapter exists, so its notify calls are skipped. The data is ready by
        // the time setNewData hands the list over below.
        reloadDownList();

        rvMyDownload.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 10 dp gap above every row.
        rvMyDownload.addItemDecoration((new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = SizeUtils.dp2px(10);
            }
        }));

        // Draws one row. The row that matches taskingDownload by fileId is drawn from the live
        // task status; every other row is drawn from its stored success status.
        mBaseQuickAdapter = new BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder>(R.layout.item_download_info) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadRecordInfo item) {
                helper.setText(R.id.tv_video_name, item.getVideoFileName());
                helper.setChecked(R.id.cb_select, item.isSelect());
                // The checkbox shows only in multi-select mode. Some branches below hide it again
                // for the active task.
                helper.setGone(R.id.cb_select,isSelectMultiVisible);
                // Default icon for the reload button; onDownloadFailed and onSpaceNotEnough replace
                // it.
                helper.setImageResource(R.id.iv_download_reload, R.drawable.tim_download_reload);
                // Rows are matched by fileId, so a record copy and the task object for the same
                // file render the same way.
                if (taskingDownload != null && taskingDownload.getFileId().equals(item.getFileId())) {
                    // A transcoding task has no byte progress: the bar is reset to 0 and hidden,
                    // no action buttons show, and only a description is visible.
                    if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.Transcoding.getValue()) {
                        helper.setText(R.id.tv_download_state, BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.dvm_info_download_state),
                                BCLStringUtils.getString(R.string.dvm_info_download_transcoding)));
                        helper.setGone(R.id.ll_progress, false);
                        ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(0);
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, false);
                        helper.setGone(R.id.tv_download_desc, true);
                        helper.setGone(R.id.tv_delete, false);
                        helper.setText(R.id.tv_download_desc, BCLStringUtils.getString(R.string.dvm_info_download_transcoding_desc));

                        // A transcoding row cannot be selected. This keeps it in step with
                        // setSelectedDownloadInfo, which skips an active task that is not paused.
                        if (isSelectMultiVisible) {
                            helper.setVisible(R.id.cb_select, false);
                        }

                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                        // A paused task keeps its progress bar and offers only the restart button.
                        // Its checkbox stays shown, so it can be selected in multi-select mode.
                        setDownLoadStateMes(helper, BCLStringUtils.getString(R.string.dvm_info_download_pause));
                        helper.setGone(R.id.tv_download_desc, false);
                        helper.setGone(R.id.ll_progress, true);
                        ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(taskingDownload.getProgress());
                        helper.setText(R.id.tv_progress_value, BCLStringUtils.format("%d%%", taskingDownload.getProgress()));
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, true);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, false);
                        helper.setGone(R.id.tv_delete, true);
                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                        // The active task has reached DownThumbSuccess, which counts as finished.
                        // The row looks like a stored success and offers the view button.
                        setDownLoadStateMes(helper, BCLStringUtils.getString(R.string.dvm_info_download_success));
                        helper.setGone(R.id.tv_download_desc, true);
                        helper.setText(R.id.tv_download_desc, BCLStringUtils.getString(R.string.dvm_info_file_down_success));
                        helper.setGone(R.id.ll_progress, false);
                        helper.setGone(R.id.iv_download_pause, false);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, true);
                        helper.setGone(R.id.tv_delete, true);
                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.TranscoderFailed.getValue()
                            || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoFailed.getValue()
                            || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbFailed.getValue()) {
                        // Any of the three failure statuses renders through the failed layout.
                        // That layout may still show partial progress read from the download
                        // database.
                        onDownloadFailed(helper, item);
                    } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
                        // Space shortage on the active task uses the disk-reserve layout. The
                        // reload tap then opens the reserve dialog (see isNotEnough).
                        onSpaceNotEnough(helper);
                    } else {
                        // Any other active status counts as a running download: live progress and
                        // a pause button. The same fallback makes isDownloading return true.
                        setDownLoadStateMes(helper, BCLStringUtils.getString(R.string.dvm_info_downloading));
                        helper.setGone(R.id.tv_download_desc, false);
                        helper.setGone(R.id.ll_progress, true);
                        ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(taskingDownload.getProgress());
                        helper.setText(R.id.tv_progress_value, BCLStringUtils.format("%d%%", taskingDownload.getProgress()));
                        helper.setGone(R.id.iv_download_pause, true);
                        helper.setGone(R.id.iv_download_restart, false);
                        helper.setGone(R.id.iv_download_reload, false);
                        helper.setGone(R.id.iv_see_download, false);
                        helper.setGone(R.id.tv_delete, false);

                        // A running download cannot be selected, for the same reason as the
                        // transcoding row.
                        if (isSelectMultiVisible) {
                            helper.setVisible(R.id.cb_select, false);
                        }
                    }
                } else {
                    // A row that is not the active task relies on its stored success status:
                    // success, not enough space, or anything else, which is drawn as failed.
                    if (item.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
                        setDownLoadStateMes(helper, BCLStringUtils.getString(R.string.dvm_info_download_success));
                        helper.setGone(R.id.tv_download_desc, true);
                        helper.setText(R.id.tv_download_desc, BCLStringUtils.getString(R.string.dvm_info_file_down_success));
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

                // The whole row (ll_root) is registered as a child click target as well, so a tap
                // can either open a finished file or toggle the checkbox in multi-select mode.
                helper.addOnClickListener(R.id.iv_download_pause, R.id.iv_download_restart,
                        R.id.iv_download_reload, R.id.tv_delete, R.id.cb_select, R.id.ll_root);
                // Runs after all state branches, so this call decides the final visibility of the
                // delete button on every row.
                helper.setGone(R.id.tv_delete, false);
                // In multi-select mode the restart and reload buttons are disabled and their icons
                // re-tinted through setImageRes.
                setClickable(helper, !isSelectMultiVisible);

                // Syncs the select-all box with the list on every bind, so it reflects selections
                // made row by row.
                checkIsSelectedAllDownloadInfo(downloadRecordInfos);
            }

            // Besides enabling or disabling the buttons, it reloads the restart and view icons so
            // their tint follows the current mode.
            private void setClickable(BaseViewHolder helper, boolean clickable) {
                helper.setEnabled(R.id.iv_download_restart, clickable);
                helper.setEnabled(R.id.iv_download_reload, clickable);
                setImageRes(helper, R.id.iv_download_restart, R.drawable.tim_download_restart);
                setImageRes(helper, R.id.iv_see_download, R.drawable.tim_download_success);
            }
        };

        // The empty view set next shows when the filtered list has no rows.
        mBaseQuickAdapter.bindToRecyclerView(rvMyDownload);
        mBaseQuickAdapter.setEmptyView(R.layout.common_no_data);
        mBaseQuickAdapter.setNewData(downloadRecordInfos);
        rvMyDownload.setAdapter(mBaseQuickAdapter);

        // Every action except cb_select is guarded by AppUtils.isContinuousClick, so a repeated
        // fast tap is ignored.
        mBaseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_download_pause) {
                if (!AppUtils.isContinuousClick() && mPresenter != null) {
                    mPresenter.onClickDownPause();
                }
            } else if (id == R.id.iv_download_restart) {
                if (!AppUtils.isContinuousClick()) {
                    // Restart does nothing without a system config. With the Wi-Fi-only setting on
                    // (nonzero) and no Wi-Fi, the user must confirm first; otherwise the presenter
                    // restarts at once.
                    SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
                    if (systemConfig == null) {
                        return;
                    }
                    boolean isWifiConnected = NetworkUtils.isWifiConnected();
                    if (systemConfig.getOnlyWifiDownloadVideo() != 0 && !isWifiConnected) {
                        showConfirmDownloadDialog();
                    } else {
                        if (mPresenter != null) {
                            mPresenter.onClickReStart();
                        }
                    }
                }
            } else if (id == R.id.iv_download_reload) {

                // The position is bounds-checked against the filtered list, because the list may
                // have been rebuilt since the row was drawn.
                if (!AppUtils.isContinuousClick() && mPresenter != null && downloadRecordInfos != null && downloadRecordInfos.size() > position) {
                    DownloadRecordInfo downloadRecordInfo = downloadRecordInfos.get(position);
                    // A row short of space opens the disk-reserve dialog instead of retrying. A
                    // successful reserve change then clears the state and reloads (see
                    // clearListNotEnough).
                    if (isNotEnough(downloadRecordInfo)) {
                        showSetDiskReservedDialog();
                    } else {
                        mPresenter.onClickReload(downloadRecordInfo);
                    }
                }

            } else if (id == R.id.tv_delete) {
                if (!AppUtils.isContinuousClick() && mPresenter != null) {
                    // Uses the record at the tapped position in the filtered list.
                    mPresenter.onClickDeleteItem(downloadRecordInfos.get(position));
                }
            } else if (id == R.id.ll_root) {
                if (!AppUtils.isContinuousClick()) {
                    // In multi-select mode a row tap is forwarded to the row's own checkbox,
                    // unless that checkbox is hidden (active, non-paused task). performClick then
                    // reaches the cb_select branch below.
                    if(isSelectMultiVisible){
                        CheckBox cbSelect = (CheckBox) view.findViewById(R.id.cb_select);
                        if(cbSelect.getVisibility()!=View.VISIBLE){
                            return;
                        }
                        cbSelect.performClick();
                    }else {
                        // Outside multi-select mode only rows that pass isDownLoadSuccess open the
                        // viewer; taps on other rows do nothing.
                        DownloadRecordInfo downloadRecordInfo = downloadRecordInfos.get(position);
                        if (mPresenter != null && isDownLoadSuccess(downloadRecordInfo)) {
                            mPresenter.onClickSeeDownload(downloadRecordInfo);
                        }
                    }

                }
            } else if (id == R.id.cb_select) {
                // The bounds check guards against a stale position after the list shrank.
                if (position >= downloadRecordInfos.size()) {
                    return;
                }
                // The checkbox has already toggled by the time this runs, so its new checked state
                // is copied onto the record. The select-all box and the delete button are then
                // brought up to date.
                CheckBox cbSelect = (CheckBox) view;
                DownloadRecordInfo downloadRecordInfo = downloadRecordInfos.get(position);
                downloadRecordInfo.setSelect(cbSelect.isChecked());
                checkIsSelectedAllDownloadInfo(downloadRecordInfos);
                onSelectDownloadRecordInfoChange();
            }
        });

        // Receives status and progress pushes from DownloadManager for whichever record changed.
        onTaskStateChangeListener = new DownloadManager.OnTaskStateChangeListener() {
            @Override
            public void OnTaskStateChange(DownloadRecordInfo downloadRecordInfo, int status, int progress) {
                super.OnTaskStateChange(downloadRecordInfo, status, progress);
                // Events that arrive before the presenter, the list or the adapter exist are
                // dropped.
                if (mPresenter == null || downloadRecordInfo == null) {
                    return;
                }

                if (downloadRecordInfos == null || mBaseQuickAdapter == null) {
                    return;
                }

                // These two statuses mean no task is running any more. The list is rebuilt, the
                // active task re-read and the list reordered before the row status is copied.
                if (status == TaskInfoConstant.TaskState.NoneTranscoder.getValue() || status == TaskInfoConstant.TaskState.NoneDownVideo.getValue()) {
                    autoRefreshList();
                    resetTaskingDown();
                }

                // found records whether the changed record is in the filtered list, which decides
                // whether the adapter is redrawn.
                boolean found = false;
                for (int i = 0, l = downloadRecordInfos.size(); i < l; i++) {
                    DownloadRecordInfo record = downloadRecordInfos.get(i);
                    // Only the first record with the same fileId takes the new success status. The
                    // adapter is refreshed only if that record is in the filtered list. The top row
                    // may be the task object rather than the full-list record, so the full list is
                    // updated separately below.
                    if (downloadRecordInfo.getFileId().equals(record.getFileId())) {
                        found = true;
                        record.setSuccessStatus(downloadRecordInfo.getSuccessStatus());
                        break;
                    }
                }

                // The full list is updated on its own, so a later refilter keeps the new success
                // status even for records the current filter hides.
                if (downloadRecordAllInfos != null) {
                    for (DownloadRecordInfo allRecord : downloadRecordAllInfos) {
                        if (downloadRecordInfo.getFileId().equals(allRecord.getFileId())) {
                            allRecord.setSuccessStatus(downloadRecordInfo.getSuccessStatus());
                            break;
                        }
                    }
                }

                // Records hidden by the filter trigger no redraw, since no visible row changed.
                if (found) {
                    mBaseQuickAdapter.notifyDataSetChanged();
                }
            }
        };

        // The registration lasts until onDetach removes it.
        DownloadManager.getInstance().setOnTaskStateChangeListener(onTaskStateChangeListener);
    }

    /**
     * The multi-delete button is enabled only while at least one row is selected; the selection is
     * recomputed from the filtered list on each change.
     */
    private void onSelectDownloadRecordInfoChange() {
        List<DownloadRecordInfo> selectedDownloadRecordList = getSelectedDownloadInfo(downloadRecordInfos);
        if (selectedDownloadRecordList == null || selectedDownloadRecordList.isEmpty()) {
            tvDeletetMulti.setEnabled(false);
        } else {
            tvDeletetMulti.setEnabled(true);
        }
    }

    /**
     * Draws a failed row. When getProgress finds partial data, the row shows that progress with a
     * "continue" tip and the restart icon on the reload button; otherwise it shows a failure
     * description with a "download again" tip and the reload icon.
     */
    private void onDownloadFailed(BaseViewHolder helper, @NonNull DownloadRecordInfo item) {
        int tip;
        int icon;
        helper.setGone(R.id.ll_progress, false);
        helper.setGone(R.id.iv_download_pause, false);
        helper.setGone(R.id.iv_download_restart, false);
        helper.setGone(R.id.iv_download_reload, true);
        helper.setGone(R.id.iv_see_download, false);
        helper.setGone(R.id.tv_delete, true);

        // getProgress returns -1 when no usable cache entry exists. For example, 512 of 2048 bytes
        // gives 25, which shows as 25% and selects the continue branch.
        long progress = getProgress(item);
        if (progress != -1) {
            ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(progress);
            helper.setText(R.id.tv_progress_value, BCLStringUtils.format("%d%%", progress));
            helper.setGone(R.id.ll_progress, true);
            helper.setGone(R.id.tv_download_desc, false);
            tip = R.string.dvm_continue_downloading;
            icon = R.drawable.tim_download_restart;
        } else {
            tip = R.string.dvm_download_again;
            icon = R.drawable.tim_download_reload;
            helper.setGone(R.id.tv_download_desc, true);
            helper.setText(R.id.tv_download_desc, BCLStringUtils.getString(R.string.dvm_info_file_down_failure));
        }

        // Both branches use the same iv_download_reload button and change only its icon, so the
        // click handler treats both as a reload.
        setImageRes(helper, R.id.iv_download_reload, icon);
        setDownLoadStateMes(helper, BCLStringUtils.getString(tip));
    }

    /**
     * The state-text call near the end overrides the earlier one, so the state text ends up hidden
     * while the reload button stays shown.
     */
    private void onSpaceNotEnough(BaseViewHolder helper) {
        setDownLoadStateMes(helper, BCLStringUtils.getString(R.string.dvm_capacity_expansion));
        helper.setGone(R.id.tv_download_desc, true);
        helper.setText(R.id.tv_download_desc, BCLStringUtils.getString(R.string.dvm_info_space_not_enough));
        helper.setGone(R.id.ll_progress, false);
        helper.setGone(R.id.iv_download_pause, false);
        helper.setGone(R.id.iv_download_restart, false);
        helper.setGone(R.id.iv_download_reload, true);
        helper.setGone(R.id.iv_see_download, false);
        helper.setGone(R.id.tv_delete, true);
        setImageRes(helper, R.id.iv_download_reload, R.drawable.tim_set_disk_reserved);
        helper.setGone(R.id.tv_download_state, false);
        helper.setGone(R.id.iv_download_reload, true);
    }

    /**
     * The icon is tinted with a light attribute in multi-select mode and with the theme style
     * colour otherwise. When the drawable cannot be built, the view keeps whatever image it had
     * before.
     */
    private void setImageRes(BaseViewHolder helper, int idRes, int iconRes) {
        Drawable drawable = SVGUtils.getImageDrawableWithAttr(getActivity(), iconRes, isSelectMultiVisible ? R.attr.Color_style_light_01 : R.attr.Style_Color);
        if (drawable == null) {
            return;
        }
        helper.setImageDrawable(idRes, drawable);
    }


    private void setDownLoadStateMes(BaseViewHolder helper, String tip) {
        helper.setText(R.id.tv_download_state, BCLStringUtils.format("%s%s", "", tip));
    }

    /**
     * The active task is judged by its live status and every other row by its stored status. An
     * active row whose stored status says "not enough" but whose live status differs returns
     * false.
     */
    private boolean isNotEnough(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo == null) {
            return false;
        }

        // Only the live status counts here; a matching row never falls through to its stored
        // status.
        if (taskingDownload != null && taskingDownload.getFileId().equals(downloadRecordInfo.getFileId())) {
            if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
                return true;
            }
        } else if (downloadRecordInfo.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_NOT_ENOUGH.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * Turns a space shortage on the active task into an ordinary video failure, so the row is no
     * longer treated as short of space. It is called just before reloadDownList.
     */
    private void clearNotEnough() {
        if (taskingDownload != null && taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
            taskingDownload.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
        }
    }

    /**
     * Reads partial progress from the download database, keyed by the cache path: RECORDFILE_PATH,
     * then the file name without extension, then ".cache". Returns -1 when the cache file or its
     * database entry is missing. The percentage truncates, so 1023 of 2048 bytes gives 49. A
     * stored size of 0 also gives -1. A new DbHolder is opened on every call, and
     * this runs on each bind of a failed row.
     */
    private long getProgress(DownloadRecordInfo item) {
        DbHolder t = new DbHolder(getActivity());
        String path = AppMacro.RECORDFILE_PATH + DownloadManager.getFileNameNoEx(item.getVideoFileName()) + ".cache";
        if (!FileUtils.isFileExists(path)) {
            return -1;
        }
        FileInfo fileInfo = t.getFileInfo(path);
        if (fileInfo == null || fileInfo.getSize() == 0) {
            return -1;
        }
        long pro = fileInfo.getDownloadLocation() * 100 / fileInfo.getSize();
        return pro;
    }

    /**
     * Called from convert and from the checkbox click. For an empty list isSelectedAllDownloadInfo
     * returns true.
     */
    private void checkIsSelectedAllDownloadInfo(List<DownloadRecordInfo> downloadRecordInfos) {
        boolean isAllChecked = isSelectedAllDownloadInfo(downloadRecordInfos);
        cbSelectAll.setChecked(isAllChecked);
    }

    /**
     * Any open size-limit dialog is closed first, so only one exists. isShouldPause chooses what
     * confirming does: pause and reload, or start the download again.
     */
    @Override
    public void showSizeLimitDialog(final boolean isShouldPause) {
        dismissSizeLimitDialog();
        mSizeLimitDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (mPresenter != null) {
                    if (isShouldPause) {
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
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.format("%s%d%s",
                        BCLStringUtils.getString(R.string.dvm_info_limit_size_worn_1),
                        100,
                        BCLStringUtils.getString(R.string.dvm_info_limit_size_worn_2)),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));
        mSizeLimitDialog.show();
    }

    /**
     * Clears the field after dismissing, so the next show builds a fresh dialog and onDetach does
     * not dismiss a stale one.
     */
    void dismissSizeLimitDialog() {
        if (mSizeLimitDialog != null) {
            mSizeLimitDialog.dismiss();
            mSizeLimitDialog = null;
        }
    }

    /**
     * changeLimit picks between two messages. Confirming always calls pauseAndReload, and an
     * earlier dialog is closed first.
     */
    @Override
    public void showChangeTaskDialog(boolean changeLimit) {
        dismissChangeTaskDialog();
        // The limit message places a fixed number between two string parts; the other message is a
        // single string.
        String dialogWorn = changeLimit ?
                BCLStringUtils.format("%s%d%s",
                        BCLStringUtils.getString(R.string.dvm_info_change_limit_worn_1),
                        100,
                        BCLStringUtils.getString(R.string.dvm_info_change_limit_worn_2))
                : BCLStringUtils.getString(R.string.dvm_info_change_task_worn);
        mChangeTaskDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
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
        }, BCLStringUtils.getString(R.string.cl_tips),
                dialogWorn,
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));
        mChangeTaskDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference, like dismissSizeLimitDialog.
     */
    private void dismissChangeTaskDialog() {
        if (mChangeTaskDialog != null) {
            mChangeTaskDialog.dismiss();
            mChangeTaskDialog = null;
        }
    }

    /**
     * Asks for confirmation before the presenter clears records. An earlier instance is closed
     * first.
     */
    private void showClearDialog() {
        dismissClearDialog();
        mClearDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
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
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.dvm_info_conform_clear),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));
        mClearDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference, like dismissSizeLimitDialog.
     */
    private void dismissClearDialog() {
        if (mClearDialog != null) {
            mClearDialog.dismiss();
            mClearDialog = null;
        }
    }


    /**
     * Full refresh: fetch records from the presenter, leave multi-select mode, refilter with the
     * current choices, then re-read and pin the active task.
     */
    @Override
    public void reloadDownList() {
        if (mPresenter == null) {
            return;
        }
        // On the first load the presenter's list is kept by reference; later loads clear that same
        // list and refill it from the presenter.
        if (downloadRecordAllInfos == null) {
            downloadRecordAllInfos = mPresenter.getDownloadRecordInfos();
        } else {
            downloadRecordAllInfos.clear();
            downloadRecordAllInfos.addAll(mPresenter.getDownloadRecordInfos());
        }

        // Leaving multi-select mode also clears the selection flags, so rows from an earlier
        // selection do not stay selected after a reload.
        changeSelectMultiVisible(false);

        // Must come before resetTaskingDown, which reverses the list in place; calling
        // resetTaskingDown again without a refilter in between would flip the order back.
        autoRefreshList();
        resetTaskingDown();
    }

    /**
     * Re-reads the active task and reorders the filtered list. If the task is in the list, it is
     * removed, the rest is reversed and the task object goes to the top. If the task is not in the
     * list, the order is left as is. With no task at all, the list is simply reversed.
     */
    @Override
    public void resetTaskingDown() {
        // Logs this analytics event on every call, including calls from reloads, filter changes
        // and task events, not only button taps.
        StatisticManager.getInstance().onEvent(getActivity(), "mine_mydownload_onclickResetBtn");
        // May be null, in which case every isDownloading check returns false until the next call.
        taskingDownload = DownloadManager.getInstance().getTasking();
        if (downloadRecordInfos != null) {
            if (taskingDownload != null) {
                boolean exist = false;
                // Only the first row with the task's fileId is removed; a duplicate with the same
                // fileId would stay in the list.
                Iterator<DownloadRecordInfo> iterator = downloadRecordInfos.iterator();
                while (iterator.hasNext()) {
                    DownloadRecordInfo recordInfo = iterator.next();
                    if (taskingDownload.getFileId().equals(recordInfo.getFileId())) {
                        exist = true;
                        iterator.remove();
                        break;
                    }

                }
                // Example: filtered [A, B, C] with the task on B gives [A, C], then [C, A], then
                // [B, C, A]. The pinned row is the task object, not the record from the full list.
                if (exist) {
                    Collections.reverse(downloadRecordInfos);
                    downloadRecordInfos.add(0, taskingDownload);
                }
            } else {
                // With no active task the list is still reversed, so the display order matches the
                // case where a task is pinned.
                Collections.reverse(downloadRecordInfos);
            }
        }

        // Needed because the list was changed in place after autoRefreshList had already notified.
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown as a one-button notice; its OK action does nothing beyond closing.
     */
    @Override
    public void showNoNetWorkOnLineNoticeDialog() {
        new AssOneBtnDialog(getActivity(), new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, BCLStringUtils.getString(R.string.dvm_no_network_online)).show();
    }

    /**
     * The host activity must be a TIMDownloadListActivity, because of the cast below. With no
     * activity the call does nothing.
     */
    @Override
    public void cancelMultiSelect() {
        if (getActivity() == null) {
            return;
        }
        ((TIMDownloadListActivity) getActivity()).cancelMultiSelect();

        // Called with false after the activity cancels. It returns at once if multi-select mode is
        // already off, which ends the loop that starts in changeSelectMultiVisible.
        changeSelectMultiVisible(false);
    }


    /**
     * Unregisters the task listener first, so no further pushes reach a detached fragment, then
     * closes the three tracked dialogs and detaches the presenter.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (onTaskStateChangeListener != null) {
            DownloadManager.getInstance().removeOnTaskStateChangeListener(onTaskStateChangeListener);
        }
        dismissSizeLimitDialog();
        dismissChangeTaskDialog();
        dismissClearDialog();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    /**
     * Left empty; the cleanup is done in onDetach.
     */
    @Override
    protected void onMyDetach() {
    }


    /**
     * The filter popups are blocked in multi-select mode, because refiltering would rebuild the
     * list under the current selection.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_check_video_by_type) {
            if (isSelectMultiVisible) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_download_not_can_change));
                return;
            }

            showCheckVideoByTypeWindow();
        } else if (id == R.id.ll_check_video_by_status) {

            if (isSelectMultiVisible) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_download_not_can_change));
                return;
            }

            showCheckVideoByStatusWindow();
        } else if (id == R.id.tv_delete_multi) {
            // The multi-delete button goes through the same selection check as the enable state,
            // so an empty selection only shows a toast.
            deleteDownloadInfoMulti();
        }
    }

    /**
     * Switching modes clears the selection flags first and counts the rows that can be selected.
     * Turning multi-select on with nothing selectable shows a toast and cancels through the
     * activity instead.
     */
    private void changeSelectMultiVisible(boolean visible) {
        // A repeated request for the current mode does nothing, which keeps cancelMultiSelect from
        // recursing.
        if (isSelectMultiVisible == visible) {
            return;
        }

        // The count leaves out the active, non-paused task. Example: a list holding only a running
        // download gives 0, so multi-select mode cannot open.
        int selectedCount = setSelectedDownloadInfo(downloadRecordInfos, false);

        // This check applies only when multi-select mode is being turned on, since
        // isSelectMultiVisible still holds the old value here.
        if (!isSelectMultiVisible) {
            if (downloadRecordInfos == null || downloadRecordInfos.isEmpty() || selectedCount == 0) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.dvm_download_no_file_to_delete));
                // Goes through the activity, which resets its own multi-select control, and then
                // back into this method with false, which returns at once.
                cancelMultiSelect();
                return;
            }
        }
        // Every mode change starts with the delete button disabled and select-all unchecked,
        // matching the selection flags cleared above.
        isSelectMultiVisible = visible;
        clSelectMultiLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvDeletetMulti.setEnabled(false);
        cbSelectAll.setChecked(false);
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gathers the selected rows from the filtered list only. Rows hidden by the current filter are
     * never deleted, because the filters cannot change while multi-select mode is on.
     */
    private void deleteDownloadInfoMulti() {
        List<DownloadRecordInfo> selectedDownloadRecordList = getSelectedDownloadInfo(downloadRecordInfos);
        if (selectedDownloadRecordList == null || selectedDownloadRecordList.isEmpty()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_delete_download_record_no_select_notice));
            return;
        }
        mPresenter.deleteDownloadInfoMulti(selectedDownloadRecordList);
    }

    /**
     * Returns a new list, empty when nothing is selected, never null.
     */
    private List<DownloadRecordInfo> getSelectedDownloadInfo(List<DownloadRecordInfo> downloadRecordInfos) {
        List<DownloadRecordInfo> selectedList = new ArrayList<>();
        for (DownloadRecordInfo downloadRecordInfo : downloadRecordInfos) {
            if (downloadRecordInfo.isSelect()) {
                selectedList.add(downloadRecordInfo);
            }
        }
        return selectedList;
    }

    /**
     * Sets the flag on every row except the active task when it is not paused, and returns how
     * many rows were set. A paused task counts as selectable.
     */
    private int setSelectedDownloadInfo(List<DownloadRecordInfo> downloadRecordInfos, boolean select) {
        int selectCount = 0;
        for (DownloadRecordInfo downloadRecordInfo : downloadRecordInfos) {
            // isDownloading is true only when taskingDownload is non-null and matches, so reading
            // its status here cannot hit null.
            if (isDownloading(downloadRecordInfo) && taskingDownload.getTaskStatus() != TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                continue;
            }
            selectCount++;
            downloadRecordInfo.setSelect(select);
        }
        return selectCount;
    }

    /**
     * Returns false as soon as a selectable row is unselected. Rows that cannot be selected are
     * skipped, and an empty list gives true.
     */
    private boolean isSelectedAllDownloadInfo(List<DownloadRecordInfo> downloadRecordInfos) {
        for (DownloadRecordInfo downloadRecordInfo : downloadRecordInfos) {
            // A row counts as selectable when it is not downloading, or when it is the paused
            // active task; the same rule is used in setSelectedDownloadInfo.
            if(!downloadRecordInfo.isSelect()&&(!isDownloading(downloadRecordInfo)||taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue())){
                return false;
            }
        }
        return true;
    }


    /**
     * The popup is built once and reused. Each call toggles it: an open popup is closed, a closed
     * one is shown. The arrow icon points up while the popup is shown and down after it is
     * dismissed.
     */
    private void showCheckVideoByStatusWindow() {
        if (tIMDownloadVideoSelectByStatusView == null) {
            TIMSelectByTypeView tIMSelectByTypeView = new TIMSelectByTypeView(getActivity(), videoStatusList);
            tIMDownloadVideoSelectByStatusView = (TIMSelectByTypeView)
                    new XPopup.Builder(getActivity())
                            .atView(llCheckVideoByStatus)
                            .isRequestFocus(false)
                            .autoDismiss(false)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow(BasePopupView popupView) {
                                    super.onShow(popupView);
                                    ivCurrentCheckStatus.setImageResource(R.drawable.tim_select_up);
                                }

                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    super.onDismiss(popupView);
                                    ivCurrentCheckStatus.setImageResource(R.drawable.tim_select_down);
                                }
                            })
                            .asCustom(tIMSelectByTypeView);
        }
        // The listener is set again before each show, so the popup always reports to
        // onSelectStatusListener.
        if (tIMDownloadVideoSelectByStatusView.isShow()) {
            tIMDownloadVideoSelectByStatusView.dismiss();
        } else {
            tIMDownloadVideoSelectByStatusView.setOnSelectListener(onSelectStatusListener);
            tIMDownloadVideoSelectByStatusView.show();
        }
    }


    /**
     * Type counterpart of showCheckVideoByStatusWindow: built once, toggled on each call, arrow
     * icon updated on show and dismiss.
     */
    private void showCheckVideoByTypeWindow() {
        if (tIMDownloadVideoSelectByTypeView == null) {
            TIMSelectByTypeView tIMSelectByTypeView = new TIMSelectByTypeView(getActivity(), videoTypeList);
            tIMDownloadVideoSelectByTypeView = (TIMSelectByTypeView)
                    new XPopup.Builder(getActivity())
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
                            .asCustom(tIMSelectByTypeView);
        }
        if (tIMDownloadVideoSelectByTypeView.isShow()) {
            tIMDownloadVideoSelectByTypeView.dismiss();
        } else {
            tIMDownloadVideoSelectByTypeView.setOnSelectListener(onSelectTypeListener);
            tIMDownloadVideoSelectByTypeView.show();
        }
    }


    /**
     * Rebuilds the filtered list from the full list in place. Both "all" choices copy everything;
     * otherwise each record must match the type and pass the status check chosen by the code 1, 2
     * or 3.
     */
    private void autoRefreshList() {
        if (downloadRecordInfos == null) {
            downloadRecordInfos = new ArrayList<>();
        }
        // Clearing first means an unknown status code simply yields an empty list.
        downloadRecordInfos.clear();
        if (downloadRecordAllInfos != null) {
            // With no filter, records are copied unchanged, so TIMER types are rewritten only once
            // a filter is active.
            if (currentVideoStatus == VALUE_STATUS_ALL && currentVideoType == VALUE_TYPE_ALL) {
                downloadRecordInfos.addAll(downloadRecordAllInfos);
            } else {
                for (DownloadRecordInfo downloadRecordInfo : downloadRecordAllInfos) {
                    // Changes the record in the full list, not a copy, so a TIMER record stays
                    // NORMAL from then on.
                    if (downloadRecordInfo.getRecordType() == VALUE_TYPE_TIMER_VIDEO) {
                        downloadRecordInfo.setRecordType(VALUE_TYPE_NORMAL_VIDEO);
                    }

                    if (currentVideoType == VALUE_TYPE_ALL || downloadRecordInfo.getRecordType() == currentVideoType) {
                        // A non-null record passes exactly one of the codes 1, 2 and 3:
                        // isDownloading excludes it from the other two, and the success and
                        // failure checks are exact complements.
                        if (currentVideoStatus == VALUE_STATUS_ALL) {
                            downloadRecordInfos.add(downloadRecordInfo);
                        } else if (currentVideoStatus == 1) {
                            if (isDownLoadSuccess(downloadRecordInfo)) {
                                downloadRecordInfos.add(downloadRecordInfo);
                            }
                        } else if (currentVideoStatus == 2) {
                            if (isDownLoadFailed(downloadRecordInfo)) {
                                downloadRecordInfos.add(downloadRecordInfo);
                            }
                        } else if (currentVideoStatus == 3) {
                            if (isDownloading(downloadRecordInfo)){
                                downloadRecordInfos.add(downloadRecordInfo);
                            }
                        }
                    }
                }
            }
        }
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is built once and reused. A successful change clears the space-shortage state and
     * reloads; a failure shows a toast.
     */
    private void showSetDiskReservedDialog() {
        if (mSetDiskReservedDialog == null) {
            mSetDiskReservedDialog = SetDiskReservedDialog.buildSetDiskReservedDialog(getActivity(), new SetDiskReservedDialog.OnSetDiskReservedResultListener() {
                @Override
                public void onSetDiskReservedResult(String value, boolean success) {
                    if (success) {
                        clearListNotEnough();
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_set_disk_reserved_failure));
                    }
                }
            });
            mSetDiskReservedDialog.setTipContent(BCLStringUtils.getString(R.string.dvm_tip_set_disk_reserved));
        }
        // Shown from the bottom of the root view.
        mSetDiskReservedDialog.showBottom(rootView);
    }

    /**
     * The active task's status is changed before the reload, so the rows drawn afterwards no
     * longer show the space shortage.
     */
    private void clearListNotEnough() {
        clearNotEnough();
        reloadDownList();
    }

    /**
     * A record counts as finished when it is not downloading and either its stored status is
     * TASK_SUCCESS or it is the active task in DownThumbSuccess. The record is matched to the task
     * by TransIotId when cloudType is 0, and by fileId otherwise.
     */
    private boolean isDownLoadSuccess(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo == null) {
            return false;
        }

        // A row that is downloading, including a paused one, is never counted as finished.
        if (isDownloading(downloadRecordInfo)) {
            return false;
        }

        if (downloadRecordInfo.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
            return true;
        } else {
            // A cloudType of 0 switches matching to TransIotId, so those records can count as the
            // active task even when their fileId differs.
            if (downloadRecordInfo.getCloudType() == 0) {
                if (taskingDownload != null && downloadRecordInfo.getTransIotId().equals(taskingDownload.getTransIotId())
                        && taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                    return true;
                }
            } else {
                String fileId = downloadRecordInfo.getFileId();
                if (taskingDownload != null && fileId.equals(taskingDownload.getFileId())
                        && taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Complement of isDownLoadSuccess for rows that are not downloading: true unless the stored
     * status is TASK_SUCCESS or the row is the active task in DownThumbSuccess, matched the same
     * way.
     */
    private boolean isDownLoadFailed(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo == null) {
            return false;
        }

        if (isDownloading(downloadRecordInfo)) {
            return false;
        }

        // A stored success status wins over everything else except a download in progress.
        if (downloadRecordInfo.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
            return false;
        } else {
            // Uses the same cloudType rule as isDownLoadSuccess, so the two checks can never both
            // be true.
            if (downloadRecordInfo.getCloudType() == 0) {
                if (taskingDownload != null && downloadRecordInfo.getTransIotId().equals(taskingDownload.getTransIotId())
                        && taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                    return false;
                }
            } else {
                String fileId = downloadRecordInfo.getFileId();
                if (taskingDownload != null && fileId.equals(taskingDownload.getFileId())
                        && taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据taskingDownload判断是否正在下载
     * 下载状态见 com.mobile.commonlibrary.common.common.TaskInfoConstant.TaskState
     */
    private boolean isDownloading(DownloadRecordInfo downloadRecordInfo) {
        // Only the row matching the active task by fileId can count as downloading; every other
        // row returns false.
        if (taskingDownload != null && downloadRecordInfo != null && taskingDownload.getFileId().equals(downloadRecordInfo.getFileId())) {
            if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.Transcoding.getValue()) {
                return true;
            } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                return true;
            } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbSuccess.getValue()) {
                return false;
            } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.TranscoderFailed.getValue()
                    || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoFailed.getValue()
                    || taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.DownThumbFailed.getValue()) {
                return false;
            } else if (taskingDownload.getTaskStatus() == TaskInfoConstant.TaskState.SpaceNotEnough.getValue()) {
                return false;
            } else {
                // Any status not named above, such as an in-progress video download, counts as
                // downloading. That covers the same cases that convert draws with a pause button.
                return true;
            }
        }
        return false;
    }

    /**
     * The viewer started with REQUEST_CODE_SHOW_VIDEO may report changes. A full reload runs only
     * when it returns isNeedRefresh true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHOW_VIDEO) {
            if (data != null) {
                boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
                if (isNeedRefresh) {
                    reloadDownList();
                }
            }
        }
    }

    /**
     * Handles the select-all box by hand on the down event. It flips the box, applies the new
     * state to every selectable row, updates the delete button and redraws the list.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.cb_select_all && event.getAction() == MotionEvent.ACTION_DOWN) {
            // With no rows, the down event is consumed and nothing changes, so the box keeps its
            // current state.
            if (downloadRecordInfos == null || downloadRecordInfos.isEmpty()) {
                return true;
            }
            // The new state is computed from the box before any toggle, and set explicitly; the
            // box's own click handling is not relied on.
            boolean isChecked = !cbSelectAll.isChecked();
            cbSelectAll.setChecked(isChecked);
            setSelectedDownloadInfo(downloadRecordInfos, isChecked);
            onSelectDownloadRecordInfoChange();
            if (mBaseQuickAdapter != null) {
                mBaseQuickAdapter.notifyDataSetChanged();
            }

            // Returning true consumes the down event, so the checkbox's own touch handling does
            // not receive it. Any other touch on the box falls through with false.
            return true;
        }
        return false;
    }

    /**
     * Multi-select mode flag. It drives checkbox visibility, icon tint, button enabling and the
     * filter lock, and changes only through changeSelectMultiVisible.
     */
    private boolean isSelectMultiVisible = false;
    private TextView tvDeletetMulti;
    private ConstraintLayout clSelectMultiLayout;
    private CheckBox cbSelectAll;

    /**
     * Public entry used to switch multi-select mode. Turning it on can bounce straight back off if
     * no row is selectable.
     */
    public void onMultiSelectClick(boolean visible) {
        changeSelectMultiVisible(visible);
    }

    /**
     * Shown when restart is tapped on a non-Wi-Fi connection with the Wi-Fi-only setting on.
     * Confirming restarts through the presenter; cancelling does nothing.
     */
    private void showConfirmDownloadDialog() {
        new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (mPresenter != null) {
                    mPresenter.onClickReStart();
                }
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.dvm_local_download_network_tip)).show();
    }
    /**
     * Returns this fragment as the view for callers of the contract.
     */
    @Override
    public TIMDownloadInfoFragment getFragmentView() {
        return this;
    }
}

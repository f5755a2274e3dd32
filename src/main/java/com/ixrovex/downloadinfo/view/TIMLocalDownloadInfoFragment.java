/*
 * Lists the local download records from TIMLocalDownloadInfoPresenter and turns row taps, filter
 * choices and multi-select bar actions into presenter calls. The presenter pushes results back
 * through updateListData and setSelectAllCheckStatus. isSelectMultiVisible, set by the list screen
 * through onMultiSelectClick, decides in bindItem whether rows show check boxes or their own
 * action buttons. It also decides whether a row tap selects the row or opens it. Deleting, whether
 * for one row or a selection, goes through the presenter's selection and a
 * DeleteDownloadRecordDialog. onMyDetach releases the dialog and the presenter, after which click
 * handlers return early.
 */
package com.ixrovex.downloadinfo.view;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.contract.TIMLocalDownloadInfoContract;
import com.ixrovex.downloadinfo.data.TIMSelectType;
import com.ixrovex.downloadinfo.presenter.TIMLocalDownloadInfoPresenter;
import com.ixrovex.downloadinfo.widget.CustomizedProgressBar;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Local tab of the download list: the videos downloaded from the devices' disks (disk video
 * download). Each row shows its state and progress; a row can be started, put first, cancelled or
 * deleted, a finished one opens its video. Multi-select (from the list screen) shows check boxes
 * and a bar to select all, start or cancel the selected, and delete them.
 */
public class TIMLocalDownloadInfoFragment extends BaseFragment implements TIMLocalDownloadInfoContract.View, View.OnClickListener {
    /**
     * Filter value meaning no state filter. The other filter entries use TaskState values, so it
     * has to differ from all of them.
     */
    public static final int VALUE_STATUS_ALL = -1;

    private TIMLocalDownloadInfoPresenter presenter;
    private RecyclerView rvLocalDownload;
    private TextView tvEmpty;
    private LinearLayout llCheckVideoByStatus;
    private TextView tvDownloadStatus;
    private ImageView ivCurrentCheckStatus;
    private ConstraintLayout clSelectMulti;
    private CheckBox cbSelectAll;
    /**
     * Rows are bound by bindItem and their child clicks go to onItemChildClick.
     */
    private BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder> adapter;
    /**
     * Built on first use by showCheckVideoByStatusWindow and reused after that.
     */
    private TIMSelectByTypeView selectByStatusView;
    private List<TIMSelectType> videoStatusList;
    private DeleteDownloadRecordDialog deleteDialog;
    /**
     * True while multi-select is on: rows show check boxes, their action buttons are hidden, and a
     * row tap toggles selection.
     */
    private boolean isSelectMultiVisible = false;

    private final TIMSelectByTypeView.OnSelectListener onSelectStatusListener = new TIMSelectByTypeView.OnSelectListener() {
        @Override
        public void onSelectListener(TIMSelectType selectType) {
            // "All" restores the default title and colour. Any other choice shows its name in the
            // theme colour, but only while an activity is attached to resolve the theme.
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
            if (presenter != null) {
                // The filter is applied even when the title could not be updated.
                presenter.filterTaskList(selectType.getType());
            }
        }
    };

    public void reload() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * Requires initView to have run, since clSelectMulti and cbSelectAll are used directly. The
     * status filter is disabled while selecting.
     */
    public void onMultiSelectClick(boolean visible) {
        isSelectMultiVisible = visible;
        clSelectMulti.setVisibility(visible ? View.VISIBLE : View.GONE);
        llCheckVideoByStatus.setEnabled(!visible);
        if (presenter != null) {
            // Switching mode either way clears every selection and the select-all box. Redrawing
            // the rows then toggles their check boxes and action buttons.
            presenter.unselectAll();
        }
        cbSelectAll.setChecked(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initVariables() {
        // The filter compares each record's task state with the chosen value.
        videoStatusList = new ArrayList<>();
        // List order is the popup order, with "all" first.
        videoStatusList.add(new TIMSelectType(VALUE_STATUS_ALL, BCLStringUtils.getString(R.string.dvm_record_type_all)));
        videoStatusList.add(new TIMSelectType(TaskInfoConstant.TaskState.DownVideoSuccess.getValue(), BCLStringUtils.getString(R.string.dvm_download_state_over)));
        videoStatusList.add(new TIMSelectType(TaskInfoConstant.TaskState.DownloadingVideo.getValue(), BCLStringUtils.getString(R.string.dvm_download_state_loading)));
        videoStatusList.add(new TIMSelectType(TaskInfoConstant.TaskState.DownWaiting.getValue(), BCLStringUtils.getString(R.string.dvm_download_state_waiting)));
        videoStatusList.add(new TIMSelectType(TaskInfoConstant.TaskState.DownVideoFailed.getValue(), BCLStringUtils.getString(R.string.dvm_download_state_failed)));
        videoStatusList.add(new TIMSelectType(TaskInfoConstant.TaskState.NoneDownVideo.getValue(), BCLStringUtils.getString(R.string.dvm_download_state_undone)));
    }

    @Override
    protected void initPresenter() {
        // The presenter gets the activity as its context; it is null until the fragment is
        // attached.
        presenter = new TIMLocalDownloadInfoPresenter(getActivity(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.tim_fragment_local_download_info;
    }

    @Override
    protected void initView(View rootView) {
        rvLocalDownload = rootView.findViewById(R.id.rv_local_download);
        tvEmpty = rootView.findViewById(R.id.tv_local_download_empty);
        llCheckVideoByStatus = rootView.findViewById(R.id.ll_check_video_by_status);
        tvDownloadStatus = rootView.findViewById(R.id.tv_current_download_status);
        ivCurrentCheckStatus = rootView.findViewById(R.id.iv_current_check_status);
        clSelectMulti = rootView.findViewById(R.id.cl_select_multi);
        cbSelectAll = rootView.findViewById(R.id.cb_select_all);

        rvLocalDownload.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder>(R.layout.item_local_download_info) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadRecordInfo item) {
                bindItem(helper, item);
            }
        };
        // Child clicks reach this listener only for the ids registered in bindItem through
        // addOnClickListener.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> onItemChildClick(view.getId(), position));
        rvLocalDownload.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        llCheckVideoByStatus.setOnClickListener(this);
        cbSelectAll.setOnClickListener(this);
        // The multi-select bar's buttons share onClick with the filter header and the select-all
        // box.
        view.findViewById(R.id.tv_start_all).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel_all).setOnClickListener(this);
        view.findViewById(R.id.tv_delete_multi).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    private void bindItem(BaseViewHolder helper, DownloadRecordInfo item) {
        int state = item.getTaskStatus();
        helper.setText(R.id.tv_video_name, item.getVideoFileName());
        helper.setText(R.id.tv_create_time, item.getCreateTime());
        // In this adapter, setGone shows the view when the flag is true and removes it from layout
        // when it is false.
        helper.setGone(R.id.cb_select, isSelectMultiVisible);
        helper.setChecked(R.id.cb_select, item.isSelect());
        boolean downloading = state == TaskInfoConstant.TaskState.DownloadingVideo.getValue();
        helper.setGone(R.id.ll_progress, downloading);
        // Progress is shown only while downloading. For example, progress 37 sets the bar to 37
        // and the text to "37%".
        if (downloading) {
            ((CustomizedProgressBar) helper.getView(R.id.pb_download)).setCurrentCount(item.getProgress());
            helper.setText(R.id.tv_progress_value, BCLStringUtils.format("%d%%", item.getProgress()));
        }
        String stateText;
        if (state == TaskInfoConstant.TaskState.DownVideoSuccess.getValue()) {
            stateText = BCLStringUtils.getString(R.string.dvm_download_state_over);
        } else if (downloading) {
            stateText = BCLStringUtils.getString(R.string.dvm_download_state_loading);
        } else if (state == TaskInfoConstant.TaskState.DownWaiting.getValue()) {
            stateText = BCLStringUtils.getString(R.string.dvm_download_state_waiting);
        } else if (state == TaskInfoConstant.TaskState.DownVideoFailed.getValue()) {
            stateText = BCLStringUtils.getString(R.string.dvm_download_state_failed);
        } else {
            stateText = BCLStringUtils.getString(R.string.dvm_download_state_undone);
        }
        helper.setText(R.id.tv_download_state, stateText);
        // Start appears for not-downloaded or failed rows, priority for waiting rows, and cancel
        // for waiting or downloading rows. Delete appears for every row except a downloading one.
        // All four are hidden during multi-select.
        boolean canStart = state == TaskInfoConstant.TaskState.NoneDownVideo.getValue()
                || state == TaskInfoConstant.TaskState.DownVideoFailed.getValue();
        boolean waiting = state == TaskInfoConstant.TaskState.DownWaiting.getValue();
        helper.setGone(R.id.iv_download_start, !isSelectMultiVisible && canStart);
        helper.setGone(R.id.iv_download_priority, !isSelectMultiVisible && waiting);
        helper.setGone(R.id.iv_download_cancel, !isSelectMultiVisible && (waiting || downloading));
        helper.setGone(R.id.tv_delete, !isSelectMultiVisible && !downloading);
        // Registered on every bind so recycled rows keep routing their clicks.
        helper.addOnClickListener(R.id.ll_root, R.id.iv_download_start, R.id.iv_download_priority,
                R.id.iv_download_cancel, R.id.tv_delete);
    }

    private void onItemChildClick(int id, int position) {
        // Taps are dropped after detach, and a rapid repeat tap is ignored.
        if (presenter == null || AppUtils.isContinuousClick()) {
            return;
        }
        if (id == R.id.ll_root) {
            // The same row tap toggles selection in multi-select and otherwise goes to
            // onItemClick.
            if (isSelectMultiVisible) {
                presenter.selectItem(position);
            } else {
                presenter.onItemClick(position);
            }
        } else if (id == R.id.iv_download_start) {
            presenter.startDownload(position);
        } else if (id == R.id.iv_download_priority) {
            presenter.priorityDownload(position);
        } else if (id == R.id.iv_download_cancel) {
            presenter.cancelDownload(position);
        } else if (id == R.id.tv_delete) {
            // One row is deleted the same way as a selection: it becomes the only selected row.
            presenter.unselectAll();
            presenter.selectItem(position);
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        if (getActivity() == null) {
            return;
        }
        // Only one delete dialog is kept; an older one is dismissed before a new one replaces it.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        deleteDialog = new DeleteDownloadRecordDialog(getActivity());
        deleteDialog.setListener(new DeleteDownloadRecordDialog.DialogListener() {
            @Override
            public void onOk(boolean isDeleteFile) {
                deleteDialog.dismiss();
                if (presenter != null) {
                    // Deletes the presenter's current selection, passing on the dialog's choice of
                    // whether the files are deleted too.
                    presenter.deleteDownloadRecords(isDeleteFile);
                }
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
                // Outside multi-select the only selected row is the one chosen from its delete
                // button, so cancelling unselects it. In multi-select the user's selection is
                // kept.
                if (!isSelectMultiVisible && presenter != null) {
                    presenter.unselectAll();
                }
            }
        });
        deleteDialog.show();
    }

    private void showCheckVideoByStatusWindow() {
        if (selectByStatusView == null) {
            selectByStatusView = (TIMSelectByTypeView) new XPopup.Builder(getActivity())
                    .atView(llCheckVideoByStatus)
                    .isRequestFocus(false)
                    .autoDismiss(false)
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
                    .asCustom(new TIMSelectByTypeView(getActivity(), videoStatusList));
        }
        // Tapping the header toggles the popup. The listener is set again on every show.
        if (selectByStatusView.isShow()) {
            selectByStatusView.dismiss();
        } else {
            selectByStatusView.setOnSelectListener(onSelectStatusListener);
            selectByStatusView.show();
        }
    }

    @Override
    public void onClick(View v) {
        // After detach the presenter is null and every bar action is ignored.
        if (presenter == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_check_video_by_status) {
            showCheckVideoByStatusWindow();
        } else if (id == R.id.cb_select_all) {
            // The box has already toggled when onClick runs, so its checked state is the user's
            // new choice.
            if (cbSelectAll.isChecked()) {
                presenter.selectAll();
            } else {
                presenter.unselectAll();
            }
        } else if (id == R.id.tv_start_all) {
            presenter.startAll();
        } else if (id == R.id.tv_cancel_all) {
            presenter.cancelAll();
        } else if (id == R.id.tv_delete_multi) {
            // With nothing selected, the delete dialog is not opened; a toast explains instead.
            if (!presenter.isSelectFile()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_delete_download_record_no_select_notice));
                return;
            }
            showDeleteDialog();
        }
    }

    @Override
    public void updateListData(List<DownloadRecordInfo> list) {
        if (adapter == null) {
            return;
        }
        // The adapter gets its own copy, so later changes to the presenter's list do not alter the
        // rows. A null list shows as empty with the empty text visible.
        adapter.setNewData(list == null ? new ArrayList<>() : new ArrayList<>(list));
        tvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectAllCheckStatus(boolean isSelectAll) {
        cbSelectAll.setChecked(isSelectAll);
    }

    @Override
    public void showToast(String info) {
        ToastUtils.showShort(info);
    }

    /**
     * Leaves multi-select here and on the list screen, as the cloud tab does.
     */
    @Override
    public void cancelMultiSelect() {
        // The list screen is told first so that its own multi-select state ends as well. The local
        // bar is then closed only if it is open, which also clears the selection.
        if (getActivity() instanceof TIMDownloadListActivity) {
            ((TIMDownloadListActivity) getActivity()).cancelMultiSelect();
        }
        if (isSelectMultiVisible) {
            onMultiSelectClick(false);
        }
    }

    @Override
    protected void onMyDetach() {
        // The dialog is dismissed so it does not outlive the fragment. The presenter is detached
        // and dropped so later callbacks see null.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (presenter != null) {
            presenter.onDetach();
            presenter = null;
        }
    }
}

/*
 * Lists one device's upgradeable entries (its NVR host and its channels) under two tabs, all and
 * upgrading, and lets the user select entries and confirm an upgrade. The presenter owns the list
 * data and selection. The activity pulls the all list or the upgrading list whenever the tab or
 * task state changes, and keeps the select-all label, the confirm button's enabled state and the
 * upgrading red dot in step. Adapter row callbacks go through UpdateListListener to retry or
 * cancel tasks. Tapping a row opens DUMDevCloudInfoActivity with the extras that activity reads.
 */
package com.branevio.devices_update.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branevio.R;
import com.branevio.devices_update.adapter.DUMDevicesUpdateListAdapter;
import com.branevio.devices_update.bean.UpgradeChannelListBean;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.branevio.devices_update.contract.DCMDevicesUpdateContract;
import com.branevio.devices_update.presenter.DUMDevicesUpdatePresenter;
import com.google.android.material.tabs.TabLayout;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 设备升级页面
 */
public class DUMDevicesUpdateActivity extends BaseActivity implements DCMDevicesUpdateContract.View, TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * TAG_ALL and TAG_UPGRADING identify the selected tab, stored in currentTag.
     */
    private static int TAG_ALL = 0;
    public static int TAG_UPGRADING = 1;
    /**
     * TAG_SELECT_ALL and TAG_SELECT_NONE record the selection last applied; the button label then
     * offers the opposite action.
     */
    public static int TAG_SELECT_ALL = 0;
    public static int TAG_SELECT_NONE = 1;

    public int currentTag = TAG_ALL;
    /**
     * Starting at NONE makes the first tap on the button select every entry.
     */
    private int currentSelectBtnTag = TAG_SELECT_NONE;// 默认是全选按钮

    private TextView tvTitle;

    private TextView tvSelectAll;
    private TabLayout tabLayout;
    /**
     * Tab references are kept so onTabSelected can tell the tabs apart by identity.
     */
    private TabLayout.Tab tab_all;
    private TabLayout.Tab tab_upgrading;
    private TextView tvTabUpgrading;
    private TextView tvRedDot;
    private TextView tvConfirmBtn;

    private RecyclerView rvList;
    private DUMDevicesUpdateListAdapter adapter;

    private DUMDevicesUpdatePresenter presenter;

    private String deviceId;
    /**
     * Passed to presenter.getAllList each time the all tab is shown.
     */
    private boolean isHasNVRUpgrade;

    @Override
    protected void initPresenter() {
        presenter = new DUMDevicesUpdatePresenter(this);
    }

    @Override
    protected void addListener() {
        tvConfirmBtn.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dum_devices_update;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_kind);

        // tab
        tab_all = tabLayout.newTab().setText(BCLStringUtils.getString(R.string.dum_update_all));
        tabLayout.addTab(tab_all);

        tab_upgrading = tabLayout.newTab();
        // A custom view is used so the tab title colour and the red dot count can be changed from
        // code.
        tab_upgrading.setCustomView(R.layout.view_tab_upgrading);

        View tabView = tab_upgrading.getCustomView();
        tvTabUpgrading = tabView.findViewById(R.id.tv_tab_title);
        tvTabUpgrading.setText(BCLStringUtils.getString(R.string.dum_updating));
        tvRedDot = tabView.findViewById(R.id.tv_red_dot);

        tabLayout.addTab(tab_upgrading);

        // list
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        tvConfirmBtn = findViewById(R.id.tv_confirm);
        adapter = new DUMDevicesUpdateListAdapter();
        adapter.bindToRecyclerView(rvList);
        adapter.setEmptyView(R.layout.common_no_data);
        adapter.setListener(new UpdateListListener());
        rvList.setAdapter(adapter);

        findViewById(R.id.btn_tb_left).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dum_device_update_device));

        tvSelectAll = findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            deviceId = getIntent().getStringExtra("StrProductId");
            isHasNVRUpgrade = getIntent().getBooleanExtra("hasNVRUpgrade", false);
            // Both extras are read only when a presenter exists, and the channel list is then
            // loaded for that device id.
            presenter.initChannelList(deviceId);
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
            presenter = null;
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any tab other than tab_all is treated as the upgrading tab.
        if (tab == tab_all) {
            currentTag = TAG_ALL;
            tvTabUpgrading.setTextColor(ColorUtils.getColor(R.color.colorTextTitle));
        } else {
            currentTag = TAG_UPGRADING;
            tvTabUpgrading.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        }
        showList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            onConfirmUpdate();
        } else if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_select_all) {
            onClickAllBtn();
        }
    }

    private void onClickAllBtn() {
        if (presenter != null) {
            // Toggles the state: if everything was selected, deselect all; otherwise select all.
            if (currentSelectBtnTag == TAG_SELECT_ALL) {
                setSelectAllBtnTag(TAG_SELECT_NONE);
            } else {
                setSelectAllBtnTag(TAG_SELECT_ALL);
            }
        }
    }

    @Override
    public void setSelectAllBtnTagOnly(int tag) {
        currentSelectBtnTag = tag;
        // A tag other than the two known values is stored but leaves the label unchanged.
        if (currentSelectBtnTag == TAG_SELECT_ALL) {
            tvSelectAll.setText(BCLStringUtils.getString(R.string.dum_pt_device_list_checknone));
        } else if (currentSelectBtnTag == TAG_SELECT_NONE) {
            tvSelectAll.setText(BCLStringUtils.getString(R.string.dum_pt_device_list_checkall));
        }
    }

    @Override
    public void setSelectAllBtnTag(int tag) {
        // The tag is stored even when the presenter is gone, but then neither the label nor the
        // selection is updated.
        currentSelectBtnTag = tag;
        if (presenter == null) {
            BCLLog.e("setSelectAllBtnTag:presenter == null");
            return;
        }

        setSelectAllBtnTagOnly(currentSelectBtnTag);

        // 选中或取消选中所有device
        if (currentSelectBtnTag == TAG_SELECT_ALL) {
            presenter.selectAll(true);
        } else if (currentSelectBtnTag == TAG_SELECT_NONE) {
            presenter.selectAll(false);
        }

        // 更新确定按钮是否可用
        checkUpdateBtnClickable();
    }

    private void onConfirmUpdate() {
        if (presenter != null) {
            presenter.onConfirmUpdate();
        }
    }

    @Override
    public void showList() {
        // The all tab shows the select-all and confirm controls; the upgrading list is view-only,
        // so both controls are hidden there.
        if (presenter != null && adapter != null) {
            if (currentTag == TAG_ALL) {
                adapter.setNewData(presenter.getAllList(isHasNVRUpgrade));
                tvSelectAll.setVisibility(View.VISIBLE);
                tvConfirmBtn.setVisibility(View.VISIBLE);
            } else {
                ArrayList<UpgradeChannelListBean> upgradingList = presenter.getUpgradingList();
                adapter.setNewData(upgradingList);
                tvSelectAll.setVisibility(View.GONE);
                tvConfirmBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setRedDot(int num) {
        // Zero or a negative count hides the dot; for example, 3 shows "3".
        if (num <= 0) {
            tvRedDot.setVisibility(View.GONE);
        } else {
            tvRedDot.setText(num + "");
            tvRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLoadingTaskInfo(boolean hasFinishedTasks, ArrayList<UpgradeTaskInfo> updateTasks) {
        if (adapter == null) {
            BCLLog.e("updateLoadingTaskInfo:adapter == null");
            return;
        }

        // Finished tasks switch to the upgrading tab, whose onTabSelected reloads the list; if
        // that tab is already selected, the list is reloaded here directly.
        // Otherwise only the upgrading tab is redrawn to show progress.
        if (!hasFinishedTasks && currentTag == TAG_UPGRADING) {
            adapter.notifyDataSetChanged();
        } else if (hasFinishedTasks) {
            if (currentTag == TAG_UPGRADING) {
                showList();
            } else {
                tabLayout.selectTab(tab_upgrading);
            }
        }
    }

    /**
     * Receives row events from the adapter and routes them to the presenter and to the button
     * state.
     */
    public class UpdateListListener implements DUMDevicesUpdateListAdapter.Listener {

        @Override
        public void onItemSelectedChanged(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean bean) {
            checkUpdateBtnClickable();
        }

        @Override
        public void onClickRetryBtn(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean bean) {
            if (viewHolder == null) {
                BCLLog.e("onClickRetryBtn：viewHolder == null");
                return;
            }

            if (bean == null || bean.getTaskInfo() == null) {
                BCLLog.e("onClickRetryBtn：onClickRetryBtn:bean == null || bean.getTaskInfo() == null");
                return;
            }

            if (presenter != null) {
                // The task is retried through the presenter, and only that row is redrawn, at its
                // current adapter position, to show the new state.
                presenter.retryTaskInfo(bean.getTaskInfo());
                adapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onClickCancelBtn(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean bean) {
            if (viewHolder == null) {
                BCLLog.e("onClickCancelBtn：viewHolder == null");
                return;
            }

            if (bean == null || bean.getTaskInfo() == null) {
                BCLLog.e("onClickCancelBtn：onClickRetryBtn:bean == null || bean.getTaskInfo() == null");
                return;
            }
            if (presenter != null) {
                // After the presenter cancels the task, the row at the holder's adapter position
                // is reported as removed rather than the whole list being reloaded.
                presenter.cancelTaskInfo(bean);
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onItemClick(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean bean) {
            goToCloudInfoActivity(bean);
        }
    }

    private void goToCloudInfoActivity(UpgradeChannelListBean bean) {
        if (bean == null) {
            BCLLog.e("goToCloudInfoActivity:bean == null");
            return;
        }

        // 1: NVR host, 0: channel
        if (bean.getType() == 1) {
            if (bean.getHost() == null) {
                BCLLog.e("goToCloudInfoActivity: bean.getHost() == null");
                return;
            }
            Intent intent = new Intent(this, DUMDevCloudInfoActivity.class);
            intent.putExtra("StrProductId", deviceId);
            // The host view has no channel, so -1 is passed, which DUMDevCloudInfoActivity also
            // uses as its default.
            intent.putExtra("channelNo", -1);
            intent.putExtra("hostName", bean.getHost().getStrCaption());
            intent.putExtra("isNVRHostInfo", true);
            startActivity(intent);
        } else if (bean.getType() == 0) {
            if (bean.getChannel() == null) {
                BCLLog.e("goToCloudInfoActivity: bean.getChannel() == null");
                return;
            }
            Channel channel = bean.getChannel();
            // Only status 1 counts as online; any other status shows a toast and no page is
            // opened.
            boolean isOnline = channel.getStatus() == 1;
            if (!isOnline) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_sdk_device_not_online));
                return;
            }
            Intent intent = new Intent(this, DUMDevCloudInfoActivity.class);
            intent.putExtra("StrProductId", deviceId);
            intent.putExtra("channelNo", channel.getiNum());
            intent.putExtra("channelName", bean.getChannel().getStrCaption());
            intent.putExtra("isNVRHostInfo", false);
            startActivity(intent);
        }
    }

    private void checkUpdateBtnClickable() {
        if (presenter != null) {
            boolean enable = presenter.checkUpdateBtnClickable();
            tvConfirmBtn.setEnabled(enable);
            // The enabled flag is also stored as a Boolean tag on the button, alongside
            // setEnabled.
            tvConfirmBtn.setTag(enable);
        }
    }

}

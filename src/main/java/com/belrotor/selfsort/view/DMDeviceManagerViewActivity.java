/*
 * Screen for dragging devices or favorite groups into a custom order. It reads the tab from the
 * intent and loads hosts and favorite groups, each already arranged by the saved sort order. The
 * presenter turns one of those lists into adapter rows, and the adapter is attached to an
 * ItemTouchHelper so drags reorder its data directly. Save persists that order, notifies with a
 * broadcast for devices or an EventBus event for groups, and closes the screen. initVariables must
 * run before initView and loadData, because both read deviceTab.
 */
package com.belrotor.selfsort.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.selfsort.adapter.DMDeviceManagerTouchCallBack;
import com.belrotor.selfsort.adapter.DMDeviceManagerViewAdapter;
import com.belrotor.selfsort.bean.DeviceManagerBean;
import com.belrotor.selfsort.contract.DMDeviceManagerViewContract;
import com.belrotor.selfsort.presenter.DMDeviceManagerViewPresenter;
import com.mobile.commonlibrary.business.favoriteGroupModule.event.FavoriteSortChange;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 管理：设备排序、收藏夹排序
 */
public class DMDeviceManagerViewActivity extends BaseActivity implements DMDeviceManagerViewContract.View, View.OnClickListener, DMDeviceManagerViewAdapter.Listener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvTitleWorn;
    private TextView tvMsg;
    private TextView tvSave;
    private RecyclerView rvDevList;
    private RelativeLayout rlEmpty;

    private DMDeviceManagerViewContract.Presenter presenter;
    private DMDeviceManagerViewAdapter deviceManagerViewAdapter;
    private ItemTouchHelper deviceManagerTouchHelper;
    private DMDeviceManagerTouchCallBack deviceManagerTouchCallBack;
    /**
     * Both lists are loaded whatever the tab is, and each is already arranged by the saved local
     * order.
     */
    private List<Host> devicesList;
    private List<GroupInfo> favoritesList;
    private int deviceTab;//0-设备 1-分组

    @Override
    protected void initVariables() {
        // 0:设备排序 1:收藏夹排序
        deviceTab = getIntent().getIntExtra("deviceTab", 0);
        devicesList = TDDataSDK.getInstance().getHosts();
        // 按本地排序信息排序
        devicesList = DeviceManagerUtils.getInstance().syncHostSortToLocal(devicesList);
        // 本地收藏夹数据并排序
        int devSortType = AppUtils.getDevSortType(this);
        // The app's device sort type sets the order of the groups read from the database, before
        // the saved local order is applied over it.
        List<GroupInfo> favouriteGroupListFromDB = TDDataSDK.getInstance().getFavouriteGroupListFromDB(devSortType);
        List<GroupInfo> groupInfos = favouriteGroupListFromDB;
        groupInfos = DeviceManagerUtils.getInstance().syncGroupInfoSortToLocal(groupInfos);
        favoritesList = groupInfos;
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DMDeviceManagerViewPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_activity_device_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvMsg = findViewById(R.id.text_msg);
        tvTitleWorn = findViewById(R.id.tv_title_worn);
        rvDevList = findViewById(R.id.rv_dev_list);
        rlEmpty = findViewById(R.id.layout_empty);
        tvSave = findViewById(R.id.tv_save);
        // A vertical list, which matches the UP and DOWN drag flags of the touch callback.
        rvDevList.setLayoutManager(new LinearLayoutManager(DMDeviceManagerViewActivity.this));
        deviceManagerViewAdapter = new DMDeviceManagerViewAdapter();
        deviceManagerViewAdapter.setListener(this);
        deviceManagerViewAdapter.setDeviceTab(deviceTab);
        rvDevList.setAdapter(deviceManagerViewAdapter);
        // The adapter is the move listener, so each accepted drag step changes the adapter's own
        // list.
        deviceManagerTouchCallBack = new DMDeviceManagerTouchCallBack(deviceManagerViewAdapter);
        // Without this, getMovementFlags returns zero and no row can be dragged.
        deviceManagerTouchCallBack.setCanMove(true);
        deviceManagerTouchHelper = new ItemTouchHelper(deviceManagerTouchCallBack);
        deviceManagerTouchHelper.attachToRecyclerView(rvDevList);
    }

    @Override
    protected void loadData() {
        if (deviceTab == 0) {
            // 设备排序
            tvTitle.setText(BCLStringUtils.getString(R.string.dm_device_sort));
            tvTitleWorn.setText(BCLStringUtils.getString(R.string.dm_press_sort_hint));
            // The count line is shown only on the device tab; groups carry no channel counts.
            tvMsg.setVisibility(View.VISIBLE);
        } else if (deviceTab == 1) {
            // 分组排序
            tvTitle.setText(BCLStringUtils.getString(R.string.dm_group_sort));
            tvTitleWorn.setText(BCLStringUtils.getString(R.string.dm_group_sort_move));
            tvMsg.setVisibility(View.GONE);
        }
        if (presenter != null) {
            ArrayList<DeviceManagerBean> data = presenter.getAllListData(deviceTab, devicesList, favoritesList);
            // An empty result shows the empty layout with both counts at 0, and the adapter is not
            // given any data.
            if (data == null || data.isEmpty()) {
                rlEmpty.setVisibility(View.VISIBLE);
                tvMsg.setText(BCLStringUtils.format("%s:%d %s:%d",
                        BCLStringUtils.getString(R.string.dm_device_all_count),
                        0,
                        BCLStringUtils.getString(R.string.dm_channel_all_count),
                        0));
                return;
            }
            rlEmpty.setVisibility(View.GONE);
            if (deviceManagerViewAdapter != null) {
                deviceManagerViewAdapter.setNewData(data);
            }
            // Sums the per-row channel counts. For example, one DNK host and one host with 16
            // channels show 2 devices and 17 channels.
            int channelCount = 0;
            for (DeviceManagerBean dmb : data) {
                if(dmb == null) continue;
                channelCount += dmb.getiChannelCount();
            }
            tvMsg.setText(BCLStringUtils.format("%s:%d %s:%d",
                    BCLStringUtils.getString(R.string.dm_device_all_count),
                    data.size(),
                    BCLStringUtils.getString(R.string.dm_channel_all_count),
                    channelCount));
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            // 返回
            finish();
        } else if (id == R.id.tv_save) {
            // 保存 排序结果
            List<DeviceManagerBean> data = deviceManagerViewAdapter.getData();
            if (presenter != null) {
                presenter.saveDeviceDataToLocal(deviceTab, data);
            }
            if (deviceTab == 0) {
                // 设备排序
                Intent intent = new Intent();
                // The device-tab save is announced by a broadcast with isFrom set to "sortChange".
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "sortChange");
                context.sendBroadcast(intent);
            } else if (deviceTab == 1) {
                // 收藏夹排序
                EventBus.getDefault().post(new FavoriteSortChange());
            }
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_share_set_success));
            finish();
        }
    }

    /**
     * Rows are reordered inside the adapter, and nothing is persisted until Save is pressed.
     */
    @Override
    public void onPositionChange(DeviceManagerBean form, DeviceManagerBean to) {

    }
}

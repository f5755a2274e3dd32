/*
 * Shows the transferable devices and lets the user pick several before moving on. The presenter
 * fills the list through refreshDeviceList. From then on the adapter owns the selection and
 * reports each change through a listener, which this screen turns into the Next button's look and
 * clickability and the select-all label. Tapping Next copies the selection into the shared
 * transfer cache and opens the account screen by route, passing the same hosts as a Serializable
 * extra.
 */
package com.bravobex.devicetransfer.list.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.devicetransfer.cache.MMDeviceTransferCache;
import com.bravobex.devicetransfer.list.contract.MMDeviceTransferListContract;
import com.bravobex.devicetransfer.list.presenter.MMDeviceTransferListPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备列表界面
 *
 * 展示可迁移的绑定设备列表
 */
public class MMDeviceTransferListActivity extends BaseActivity
        implements MMDeviceTransferListContract.MMDeviceTransferListView, View.OnClickListener {

    private RelativeLayout llBack;
    private View layoutEmpty;
    private TextView tvSelectAll;
    private RecyclerView rvDeviceList;
    private LinearLayout llNextLayout;
    private TextView tvNext;

    private MMDeviceTransferListPresenter mPresenter;
    private MMDeviceTransferListAdapter mAdapter;

    /**
     * 添加事件监听
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables() {
    }

    /**
     * 初始化 Presenter
     */
    @Override
    protected void initPresenter() {
        // The activity serves as both the view and the Context for the presenter.
        mPresenter = new MMDeviceTransferListPresenter(this, this);
    }

    /**
     * 获取布局资源ID
     *
     * @return 布局ID
     */
    @Override
    public int getLayout() {
        return R.layout.activity_mm_device_transfer_list;
    }

    /**
     * 初始化布局
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        layoutEmpty = findViewById(R.id.layout_empty);
        tvSelectAll = findViewById(R.id.tv_select_all);
        rvDeviceList = findViewById(R.id.rv_device_list);
        llNextLayout = findViewById(R.id.ll_next_layout);
        tvNext = findViewById(R.id.tv_next);

        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; rows arrive only when loadData runs the presenter.
        mAdapter = new MMDeviceTransferListAdapter(this, new ArrayList<>());
        mAdapter.setOnSelectionChangedListener(new MMDeviceTransferListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                // Every selection change from the adapter, including selectAll and clearAll,
                // passes through here to keep the Next button and the select-all label in step.
                updateNextButton(selectedCount);
                updateSelectAllText(mAdapter.isAllSelected());
            }
        });
        rvDeviceList.setAdapter(mAdapter);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Guarded because onDetach sets mPresenter to null.
        if (null != mPresenter) {
            mPresenter.loadBindDeviceList();
        }
    }

    /**
     * 显示提示信息
     *
     * @param toast 提示信息
     */
    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }

    /**
     * 刷新设备列表
     *
     * @param deviceList 设备列表
     */
    @Override
    public void refreshDeviceList(List<Host> deviceList) {
        if (null != mAdapter) {
            mAdapter.setData(deviceList);
        }
        // A null or empty list shows the empty layout and hides the list, the select-all text and
        // the Next bar, so with zero hosts only the empty view remains.
        updateEmptyState(deviceList == null || deviceList.isEmpty());
        // The adapter's setData has just cleared the selection, so the label goes back to offering
        // select-all.
        updateSelectAllText(false);
    }

    /**
     * 更新下一步按钮状态
     *
     * @param selectedCount 已选中设备数量
     */
    @Override
    public void updateNextButton(int selectedCount) {
        // Follows the count: 1 or more enables Next with the bright background, and 0 disables it
        // with the dark one.
        if (selectedCount > 0) {
            tvNext.setBackgroundResource(R.drawable.color_btn_ombre);
            tvNext.setClickable(true);
        } else {
            tvNext.setBackgroundResource(R.drawable.color_btn_ombre_dark);
            tvNext.setClickable(false);
        }
    }

    /**
     * 更新全选按钮文本
     *
     * @param isAllSelected 是否全选
     */
    @Override
    public void updateSelectAllText(boolean isAllSelected) {
        if (isAllSelected) {
            // The label names the action the next tap will take: when all rows are selected it
            // offers clearing them, otherwise selecting all.
            tvSelectAll.setText(BCLStringUtils.getString(R.string.cl_checknone));
        } else {
            tvSelectAll.setText(BCLStringUtils.getString(R.string.cl_checkall));
        }
    }

    /**
     * 更新空状态
     */
    private void updateEmptyState(boolean isEmpty) {
        if (layoutEmpty != null) {
            layoutEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (rvDeviceList != null) {
            rvDeviceList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (tvSelectAll != null) {
            // INVISIBLE rather than GONE keeps the select-all slot's space in the layout while it
            // is hidden.
            tvSelectAll.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }
        if (llNextLayout != null) {
            llNextLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 清理资源
     */
    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_select_all) {
            if (null != mAdapter) {
                // Toggles between all and none. A partial selection counts as not all, so a tap
                // then selects every row.
                if (mAdapter.isAllSelected()) {
                    mAdapter.clearAll();
                } else {
                    mAdapter.selectAll();
                }
                updateSelectAllText(mAdapter.isAllSelected());
            }
        } else if (id == R.id.tv_next) {
            onTapNextStep();
        }
    }

    /**
     * 下一步：将选中的 Host 列表缓存后跳转账号选择界面
     */
    private void onTapNextStep() {
        if (null == mAdapter) {
            return;
        }

        // A fresh ArrayList is returned, so caching and passing it does not tie later screens to
        // the adapter's own list.
        ArrayList<Host> selectedHosts = mAdapter.getSelectedHosts();

        // Reached when Next is tapped with nothing selected; a hint is shown and the screen stays
        // put.
        if (selectedHosts.isEmpty()) {
            showToast(BCLStringUtils.getString(R.string.mm_device_transfer_no_selection));
            return;
        }

        // 清空旧缓存，保存新的选中设备到单例缓存
        MMDeviceTransferCache.getInstance().clear();
        // Clearing first drops hosts from an earlier pass, because cacheHosts only adds entries.
        MMDeviceTransferCache.getInstance().cacheHosts(selectedHosts);

        // 跳转账号选择界面
        ARouter.getInstance().build("/minemodule/devicetransfer/MMDeviceTransferAccountActivity")
                .withSerializable("selectedHosts", selectedHosts)
                .navigation();
    }
}

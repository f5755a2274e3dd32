/*
 * Connects the device list screen to its model. loadBindDeviceList pulls the filtered hosts and
 * pushes them to the view together with a reset selection state. The view and model are set in the
 * constructor and dropped by onDetach, after which loading only logs and returns.
 */
package com.bravobex.devicetransfer.list.presenter;

import android.content.Context;

import com.bravobex.devicetransfer.list.contract.MMDeviceTransferListContract;
import com.bravobex.devicetransfer.list.model.MMDeviceTransferListModel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 选择设备列表界面 Presenter 层
 *
 * 协调 Model 与 View 之间的交互
 */
public class MMDeviceTransferListPresenter implements MMDeviceTransferListContract.MMDeviceTransferListPresenter {
    private MMDeviceTransferListContract.MMDeviceTransferListView mView;
    private MMDeviceTransferListContract.MMDeviceTransferListModel mModel;
    private Context mContext;

    /**
     * 构造方法
     *
     * @param view View 接口实现
     * @param context Context 上下文
     */
    public MMDeviceTransferListPresenter(MMDeviceTransferListContract.MMDeviceTransferListView view, Context context) {
        mView = view;
        // The model is created here rather than passed in, so each presenter gets its own
        // instance.
        mModel = new MMDeviceTransferListModel();
        mContext = context;
    }

    /**
     * 加载绑定设备列表
     * 从 Model 获取数据并交给 View 刷新
     */
    @Override
    public void loadBindDeviceList() {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == mModel) {
            BCLLog.e("mModel == null");
            return;
        }

        List<Host> deviceList = mModel.getBindDeviceList();
        mView.refreshDeviceList(deviceList);
        // Resets the Next button and the select-all label because refreshing the adapter's data
        // clears its selection, so nothing is selected after a reload.
        mView.updateNextButton(0);
        mView.updateSelectAllText(false);
    }

    /**
     * 销毁时释放资源
     */
    @Override
    public void onDetach() {
        mView = null;
        mModel = null;
        mContext = null;
    }

    /**
     * 判断 View 是否已绑定
     *
     * @return true 已绑定，false 未绑定
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}

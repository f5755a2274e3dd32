package com.bravobex.devicetransfer.list.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * 选择设备列表界面契约接口
 */
public interface MMDeviceTransferListContract {

    /**
     * View 接口
     */
    interface MMDeviceTransferListView extends ImpBaseView {
        /**
         * 刷新设备列表
         *
         * @param deviceList 设备列表数据
         */
        void refreshDeviceList(List<Host> deviceList);

        /**
         * 更新下一步按钮状态
         *
         * @param selectedCount 已选中设备数量
         */
        void updateNextButton(int selectedCount);

        /**
         * 更新全选按钮文本
         *
         * @param isAllSelected 是否全选
         */
        void updateSelectAllText(boolean isAllSelected);

        /**
         * 显示提示信息
         *
         * @param message 提示信息
         */
        void showToast(String message);
    }

    /**
     * Presenter 接口
     */
    interface MMDeviceTransferListPresenter extends ImpBasePresenter {
        /**
         * 加载绑定设备列表
         */
        void loadBindDeviceList();
    }

    /**
     * Model 接口
     */
    interface MMDeviceTransferListModel {
        /**
         * 获取绑定设备列表
         *
         * @return 过滤后的绑定设备列表
         */
        List<Host> getBindDeviceList();
    }
}

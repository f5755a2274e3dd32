/*
 * Declares the MVP contract for the alarm push screen. The presenter loads the device list,
 * returns Observables that query each device's alarm push and offline alarm switches and whether
 * face and port alarms are supported, and sets the two switches. The view receives the loaded
 * list, per-switch success or failure results, and a request to confirm a cloud alarm change. The
 * model interface has no members.
 */
package com.ixmedex.alarmpush.contract;

import com.ixmedex.common.bean.AMAPInfoBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * 报警联动系列
 */
public interface AMAlarmPushContract {
    /**
     * Each query and setter takes a list position and that device's bean; the activity passes the
     * bean's index in the list it received.
     */
    interface AMAlarmPushPresenter extends ImpBasePresenter {
        // 获取设备列表
        void getAllP2PHosts();

        // 获取报警联动开关ob对象
        Observable<Object> getP2PAlarmPushEnable(int i, AMAPInfoBean info);

        // 使用报警联动
        void setP2PAlarmPushEnable(int i,AMAPInfoBean info);

        // 获取离线报警开关ob对象
        Observable<Object> getP2POffLineAlarmEnable(int i, AMAPInfoBean info);

        // 设置离线报警开关
        void setP2POffLineAlarmEnable(int i,AMAPInfoBean info);

        // 查询人脸报警功能是否显示
        Observable<Object> p2PFaceAlarmEnableIsShow(int i,AMAPInfoBean info);

        // 查询端口报警功能是否显示
        Observable<Object> p2PPortAlarmEnableIsShow(int i,AMAPInfoBean info);
    }

    interface AMAlarmPushView extends ImpBaseView {
        // 获取设备列表数据
        void getAllP2PHostsResult(List<AMAPInfoBean> list);

        // 设置离线报警开关回调
        void setP2POffLineAlarmEnableSuccess(int pos,AMAPInfoBean info);
        void setP2POffLineAlarmEnableFailure(int resCode);

        // 设置主动推送开关回调
        void setP2PAlarmPushEnableSuccess(int pos,AMAPInfoBean info); // 成功
        void setP2PAlarmPushEnableFailure(int pos); // 失败

        // 展示云报警开通框
        void showAlarmCloudDialog(int position, int enabled, AMAPInfoBean info);
    }

    interface AMAlarmPushModel {
    }
}

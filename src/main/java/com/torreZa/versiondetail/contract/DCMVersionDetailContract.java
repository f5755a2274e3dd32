/*
 * MVP contract for the device version-detail screen. The Presenter fetches version data by product
 * id and looks up a platform version by name. The View receives either the fetched bean or a
 * failure notice. Model declares no methods.
 */
package com.torreZa.versiondetail.contract;

import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public class DCMVersionDetailContract {
    /**
     * <p>Presenter</p>
     */
    public interface Presenter extends ImpBasePresenter{
        /**
         * 获取设备版本信息
         *
         * @param strProductId
         */
        void getDeviceVersionDetail(String strProductId);

        /**
         * 根据平台名称获取版本信息
         *
         * @param name
         * @param platformInfos
         * @return
         */
        String getVersionByName(String name, List<CGIVersionDetailBean.PlatformInfo> platformInfos);
    }

    public interface View extends ImpBaseView {
        /**
         * 设置设备的版本信息
         *
         * @param cgiVersionDetailBean
         */
        void setVersionDetailInfo(CGIVersionDetailBean cgiVersionDetailBean);

        /**
         * 设备版本获取失败
         */
        void OnGetDeviceVersionFail();
    }

    public interface Model {
    }
}

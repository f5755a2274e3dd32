/*
 * Defines the MVP contract for the version-detail screen. The presenter fetches version or disk
 * data for a product id and pushes the results to the view; both kinds of failure go through the
 * same single view method. The model declares no operations.
 */
package com.LorsaLix.versiondetail.contract;

import com.mobile.basesdk.bean.CGIDiskManageInfoBean;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

/**
 * 版本详情契约接口
 */
public class P2PV3DCMVersionDetailContract {

    public interface Model {
    }

    public interface View extends ImpBaseView {
        void setVersionDetailInfo(CGIVersionDetailBean cgiVersion);

        void setDiskManageInfo(CGIDiskManageInfoBean tdDiskManageInfo);

        /**
         * Used for every failure of both the version and the disk-info requests.
         */
        void OnGetDeviceVersionFail();
    }

    public interface Presenter extends ImpBasePresenter {
        void getDeviceVersionDetail(String strProductId);

        void getDiskManageInfo(String strProductId);

        /**
         * Returns the version of the platform entry whose name matches.
         */
        String getVersionByName(String name, List<CGIVersionDetailBean.PlatformInfo> list);
    }

}

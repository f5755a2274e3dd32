/*
 * Groups the presenter, view and model roles for the share-permission settings screen. The
 * presenter marks earlier shared permission types as selected, attaches the shared time text,
 * joins the selected ids into a string and saves the settings. The view and model add nothing to
 * their base types.
 */
package com.belrotor.shareauthset.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;

import java.util.ArrayList;

public interface DMShareAuthSetViewContract {
    //处理业务逻辑,封装操作
    interface DMShareAuthSetPresenter extends ImpBasePresenter {
        //获取上次共享具有的权限并设置选中
        void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);

        //获取上次共享的设置的时间并显示到页面上
        void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);

        //拼接选中的权限
        String getSelectAuthTypes(ArrayList<AuMAuthType> auMAuthTypes);

        //保存共享设置
        void onSavePermissions(boolean isDefault,AuMShareAuth auMShareAuth);
    }

    //处理与界面交互
    interface DMShareAuthSetView extends ImpBaseView {

    }

    //处理数据
    interface DMShareAuthSetModel {
    }
}

/*
 * Defines the roles for choosing a server node to migrate to: the view shows success, a loading
 * dialog and navigation, and the presenter reports whether a migration is running, starts a
 * migration for a chosen server and logs the user out.
 */
package com.bravobex.migrateserver.contract;

import com.mobile.basesdk.bean.MigrateProgressBean;
import com.mobile.commonlibrary.business.mineModule.bean.MigrateServerBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

public interface MMSelectMigrateServerNodesContract {
    interface SelectMigrateServerNodesModel {

    }

    interface SelectMigrateServerNodesView extends ImpBaseView {

        void showMigrateSuccessDialog(MigrateProgressBean progressBean);

        LoadingDialog getLoadingDialog();

        void finishActivity();

        void onClickBack();

    }

    interface SelectMigrateServerNodesPresenter extends ImpBasePresenter {

        boolean isMigrating();

        void startServerNodeMigrate(MigrateServerBean item);

        void logoutUserAndJump();

    }


}

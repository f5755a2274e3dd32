/*
 * Declares the view and presenter contracts for saving, updating and deleting a favorite group.
 * The view gets success or failure callbacks and supplies the Context that the presenter needs for
 * the login user. The model contract declares no methods.
 */
package com.dranonix.favoritegroupmodel.add.constract;

import android.content.Context;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.opensdk.bean.GroupInfo;

public class FGMAddFavoriteGroupContract {

    public interface View extends ImpBaseView {
        void onSaveGroupSuccess(GroupInfo groupInfo);

        void onSaveGroupFailed();

        void onDeleteSuccess();

        Context getContext();
    }

    public interface Presenter extends ImpBasePresenter {
        void saveGroupInfo(GroupInfo groupInfo);

        void resetGroupChannels(GroupInfo groupInfo);
    }

    public interface Model {
    }

}

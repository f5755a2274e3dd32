/*
 * Declares the MVP contract for the favorite group list: the View shows results and toasts and
 * starts group playback, and the Presenter loads groups, resolves cover paths and registers the
 * device receiver.
 */
package com.dranonix.favoritegroupmodel.list.contract;

import android.content.Context;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.opensdk.bean.GroupInfo;

import java.util.List;

public class FGMGroupListViewContract {

	public interface View extends ImpBaseView {

		void onGetGroupSuccess(List<GroupInfo> listData);

		void onGetGroupFailed();

		void startLiteGroupModel(GroupInfo info);

		boolean isCurrentViewShow();

		void setReDeviceLogin(boolean isReDeviceLogin);

		void showToast(String toast);

		Context getContext();

	}


	public interface Presenter extends ImpBasePresenter {

		void getFavoriteGroupList(boolean isRefreshEvent);

		String getCoverFirstFromPath(String groupId, String hostId, int channelNo);

		void registerDeviceReceiver();

	}


	public interface Model {

	}

}

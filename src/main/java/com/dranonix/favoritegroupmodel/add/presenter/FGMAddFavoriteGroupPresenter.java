/*
 * Saves, updates and deletes favorite groups for the logged-in user through TDDataSDK, and reports
 * the outcome to the view. Each public action shows a progress dialog, looks up the user from the
 * view's Context and then calls the SDK asynchronously. Success and failure listeners hide the
 * dialog, show a toast chosen by result code and notify the view. A group with an empty id is
 * treated as new and added, while one with an id is updated. Every callback checks mView for null
 * before it uses it.
 */
package com.dranonix.favoritegroupmodel.add.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;
import com.dranonix.favoritegroupmodel.add.constract.FGMAddFavoriteGroupContract;
import com.dranonix.favoritegroupmodel.add.model.FGMAddFavoriteGroupModel;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class FGMAddFavoriteGroupPresenter implements FGMAddFavoriteGroupContract.Presenter {
    /**
     * Set once in the constructor; all actions and callbacks do nothing when it is null.
     */
    public FGMAddFavoriteGroupContract.View mView;
    public FGMAddFavoriteGroupModel model;

    public FGMAddFavoriteGroupPresenter(FGMAddFavoriteGroupContract.View view) {
        mView = view;
        model = new FGMAddFavoriteGroupModel();
    }

    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        // Returns false whatever the view's state; the methods here do not consult it.
        return false;
    }

    @Override
    public void saveGroupInfo(GroupInfo groupInfo) {
        if (null == mView) {
            return;
        }
        if (null == groupInfo) {
            return;
        }
        // The dialog is shown before the user lookup, so each early exit after this point hides it
        // again.
        mView.showMyProgressDialog();
        User user = LoginUtils.getUserInfo(mView.getContext());
        if (null == user) {
            BCLLog.e("user == null");
            // An empty group id means an add was attempted, so the add-failed message is shown;
            // otherwise the update-failed message is shown.
            if (TextUtils.isEmpty(groupInfo.getGroup_id())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_add_group_failed));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_update_group_failed));
            }
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        // The same group id test decides between add and update, so the caller must leave the id
        // empty for a group that is not saved yet.
        if (TextUtils.isEmpty(groupInfo.getGroup_id())) {
            addGroup(user, groupInfo);
        } else {
            updateGroup(user, groupInfo);
        }
    }

    @Override
    public void resetGroupChannels(GroupInfo groupInfo) {
        if (null == mView) {
            return;
        }
        if (null == groupInfo) {
            return;
        }
        String groupId = groupInfo.getGroup_id();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Replaces the group's channel list in place with the copy stored locally for that id;
        // without an id there is nothing to look up, so the group is left unchanged.
        groupInfo.setGroup_channels(TDDataSDK.getInstance().getGroupChannelListFromDB(groupId));
    }

    private void updateGroup(User user, GroupInfo groupInfo) {
        if (null == user) {
            return;
        }
        if (null == groupInfo) {
            return;
        }
        if (null == mView) {
            return;
        }
        // The statistic event is recorded before the SDK call, so it counts attempts whether or
        // not they succeed.
        StatisticManager.getInstance().onEvent(mView.getContext(), "fgm_update_favorite_group");
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (null == mView) {
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_update_group_success));
                mView.onSaveGroupSuccess(groupInfo);
            }

            @Override
            public void onFailed(int i) {
                if (null == mView) {
                    return;
                }
                mView.hiddenProgressDialog();
                // -49 adds the group-not-exist reason to the update-failed text and -47 shows the
                // name-exists text; any other code shows the plain update-failed text.
                // onSaveGroupFailed then runs in every case.
                if (i == -49) {//分组不存在
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_update_group_failed) + "，" + BCLStringUtils.getString(R.string.fgm_group_not_exist));
                } else if (i == -47) {//分组名称已存在
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_name_exist));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_update_group_failed));
                }
                mView.onSaveGroupFailed();
            }
        });
    }

    private void addGroup(User user, GroupInfo groupInfo) {
        if (null == user) {
            return;
        }
        if (null == groupInfo) {
            return;
        }
        if (null == mView) {
            return;
        }
        StatisticManager.getInstance().onEvent(mView.getContext(), "fgm_add_favorite_group");
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (null == mView) {
                    return;
                }
                // Only a successful add sets this refresh flag; updates and deletes leave it as it
                // is.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mView.getContext(), true);
                mView.hiddenProgressDialog();
                mView.onSaveGroupSuccess(groupInfo);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_add_group_success));
            }

            @Override
            public void onFailed(int i) {
                if (null == mView) {
                    return;
                }
                mView.hiddenProgressDialog();
                // -47 shows the name-exists message and -48 the count-limit message; any other
                // code shows the generic add-failed message.
                if (i == -47) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_name_exist));
                } else if (i == -48) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_count_limit));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_add_group_failed));
                }
                mView.onSaveGroupFailed();
            }
        });
    }

    /**
     * Not part of the presenter contract, so callers must hold this concrete type. An empty id
     * returns at once, without a dialog or a statistic event.
     */
    public void deleteGroupInfo(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (null == mView) {
            return;
        }
        // The event is recorded before the user lookup, so it counts even when no user is logged
        // in.
        StatisticManager.getInstance().onEvent(mView.getContext(),"fgm_delete_favorite_group");
        mView.showMyProgressDialog();
        User user = LoginUtils.getUserInfo(mView.getContext());
        if (null == user) {
            BCLLog.e("user == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_delete_group_failed));
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        TDDataSDK.getInstance().deleteGroup(user.getStrId(), user.getLoginId(), groupId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (null == mView) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onDeleteSuccess();

                // The toast is posted through ThreadUtils.runOnUiThread, while the view callbacks
                // above are called directly on whatever thread the SDK listener runs on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_delete_group_success));
                    }
                });
            }

            @Override
            public void onFailed(int i) {
                if (null == mView) {
                    return;
                }
                mView.hiddenProgressDialog();
                // On failure only the dialog is hidden and a toast shown; the view gets no failure
                // callback.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_delete_group_failed));
                    }
                });
            }
        });
    }
}

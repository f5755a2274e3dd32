/*
 * Shows the channels of one host that are shared with other users, lets the viewer pick users per
 * channel or all at once, and then cancels their sharing or opens capacity and permission pages
 * for them. Intent extras give the host id, the device type and a flag that picks one of two
 * presenter paths for loading and cancelling. Adapter callbacks write selection into the User
 * objects and the channel flags inside mShareChannelInfos. After each change, three recompute
 * steps run from that list: the select-all box, the cancel button and the permission button. A
 * successful cancel posts RefreshShareMessage, which this same activity receives, and it then
 * reloads the list while keeping each channel's selection flag.
 */
package com.bravobex.myshare.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.common.bean.DisShareChannel;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.bravobex.common.bean.ShareChannelInfo;
import com.bravobex.myshare.contract.MMMyShareContract;
import com.bravobex.myshare.presenter.MMMySharePresenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMMyShareActivity extends BaseActivity implements MMMyShareContract.MMMyShareView, MMMyShareAdapter.OnMyShareListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private RecyclerView mRv;
    private CheckBox mCbSelectAll;
    private TextView mTvCancelShare;
    /**
     * Working list shared with the adapter; after the first load the same list object is cleared
     * and refilled, and all selection state lives on its elements.
     */
    private List<ShareChannelInfo> mShareChannelInfos;
    private MMMyShareAdapter mAdapter;
    /**
     * Toggled by a click on the select-all box and recomputed by setIsAll after any per-channel
     * change; clickAllSelected applies its value to every channel and user.
     */
    private boolean mIsAllSelected;
    private RelativeLayout mLayoutEmpty;
    private MMMySharePresenter mPresenter;
    /**
     * From the "hostId" extra; when null, loadData only sets the title and sends no request.
     */
    private String mHostId;
    /**
     * From the "flag" extra; it picks the presenter's load and cancel calls, is passed to the
     * adapter and capacity pages, and with share extension enabled it turns on the capacity query.
     */
    private boolean isAli;
    private String mDeviceType;
    private LinearLayout listLin;
    private TextView tvSetShareAuth;
    private TextView tvTitleWorn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initVariables() {
        // These extras must be read before initView, because the adapter there is built with
        // isAli.
        mHostId = getIntent().getStringExtra("hostId");
        mDeviceType = getIntent().getStringExtra("deviceType");
        isAli = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MMMySharePresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmmy_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy and lets refresh_share receive
        // RefreshShareMessage.
        EventBus.getDefault().register(this);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        tvTitleWorn = (TextView) findViewById(R.id.tv_title_worn);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mCbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mTvCancelShare = (TextView) findViewById(R.id.tv_cancel_share);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mLayoutEmpty = (RelativeLayout) findViewById(R.id.layoutEmpty);
        tvSetShareAuth = (TextView) findViewById(R.id.tv_set_share_auth);
        mRv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        mAdapter = new MMMyShareAdapter(this, isAli);
        mRv.setAdapter(mAdapter);
        listLin = (LinearLayout) findViewById(R.id.list_lin);
        // The list stays hidden until getShareChannelsUserSuccess receives at least one channel.
        listLin.setVisibility(View.GONE);
        // This is the same condition that later triggers getActiveSimple, so the warning shows
        // only when capacity data is requested.
        if (isAli && PayParamUtils.isEnableShareExtension(this)) {
            tvTitleWorn.setVisibility(View.VISIBLE);
        } else {
            tvTitleWorn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(R.string.mm_setting_edit_my_share);
        // With no host id no request is sent, so the list stays hidden.
        if (this.mHostId == null) {
            return;
        }
        // The flag picks which presenter call loads the list; both report back through
        // getShareChannelsUserSuccess or getShareChannelsUserFailure.
        if (isAli) {
            mPresenter.getShareListAli(this.mHostId);

        } else {
            mPresenter.getShareChannelsUser(this.mHostId);
        }
    }

    /**
     * Collects channel ids in list order; they serve as device ids for the capacity query, and an
     * empty list gives an empty result.
     */
    private ArrayList<String> getDeviceIds(List<ShareChannelInfo> mShareChannelInfos) {
        ArrayList<String> devices = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            devices.add(mShareChannelInfos.get(i).getChannelId());
        }
        return devices;
    }

    @Override
    public void getShareChannelsUserSuccess(List<ShareChannelInfo> mShareChannelInfos) {
        // 把网络拉下来的通道跟之前选择的通道状态对比
        Collections.sort(mShareChannelInfos);
        // On a reload, only the channel-level select flag is carried over, matched by equals; each
        // user's shareSelect comes from the new data. Example: the old list has channel A
        // selected, and the new list has an equal A, so the new A is marked selected.
        if (this.mShareChannelInfos != null) {
            for (int i = 0; i < this.mShareChannelInfos.size(); i++) {
                for (int i1 = 0; i1 < mShareChannelInfos.size(); i1++) {
                    if (this.mShareChannelInfos.get(i).equals(mShareChannelInfos.get(i1))) {
                        mShareChannelInfos.get(i1).setSelect(this.mShareChannelInfos.get(i).isSelect());
                    }
                }
            }
            // The old list object is refilled rather than replaced, so the reference the adapter
            // already holds keeps pointing at current data.
            this.mShareChannelInfos.clear();
            this.mShareChannelInfos.addAll(mShareChannelInfos);
        } else {
            // On the first load the incoming list is adopted as is.
            this.mShareChannelInfos = mShareChannelInfos;
        }

        if (this.mShareChannelInfos != null && this.mShareChannelInfos.size() > 0) {
            listLin.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            mAdapter.setShareChannelInfos(this.mShareChannelInfos);
            mAdapter.notifyDataSetChanged();
            // Capacity details are fetched only in flag mode with share extension on; they arrive
            // in getActiveSuccess, which refreshes the adapter again.
            if (isAli && PayParamUtils.isEnableShareExtension(this)) {
                ArrayList<String> devices = getDeviceIds(this.mShareChannelInfos);
                if (mPresenter != null) {
                    mPresenter.getActiveSimple(devices);
                }
            }

            // Only the permission button is recomputed here; the cancel button keeps its last
            // state until a selection changes.
            setShareAuthState();

        } else {
            listLin.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getShareChannelsUserFailure() {
        // Only the empty layout is shown here; list visibility is left as it was.
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnMyShareListener(this);
        mCbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before clickAllSelected applies it. With an empty list the
                // box is reset to unchecked and nothing else changes.
                mIsAllSelected = !mIsAllSelected;
                clickAllSelected();
            }
        });

        mTvCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancelShare();
            }
        });

        tvSetShareAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSetAuth();
            }
        });

    }

    private void clickAllSelected() {
        if (this.mShareChannelInfos == null || this.mShareChannelInfos.size() <= 0) {
            mCbSelectAll.setChecked(false);
            return;
        }
        // Marking every user and channel runs on a new thread and emits no items, only completion.
        // The adapter and buttons are refreshed on the main thread in both onComplete and onError,
        // so the progress dialog is hidden on either path.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                showMyProgressDialog();
                for (int i = 0; i < mShareChannelInfos.size(); i++) {
                    ShareChannelInfo channelInfo = mShareChannelInfos.get(i);
                    List<User> shareUserArray = channelInfo.getShareUserArray();
                    for (int i1 = 0; i1 < shareUserArray.size(); i1++) {
                        User user = shareUserArray.get(i1);
                        user.setShareSelect(mIsAllSelected);
                        shareUserArray.set(i1, user);
                    }
                    channelInfo.setShareUserArray(shareUserArray);
                    channelInfo.setSelect(mIsAllSelected);
                    mShareChannelInfos.set(i, channelInfo);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mAdapter!= null)
                            mAdapter.notifyDataSetChanged();
                        setCancelBtnState();
                        setShareAuthState();
                        hiddenProgressDialog();
                    }


                    @Override
                    public void onComplete() {
                        if (mAdapter!= null)
                            mAdapter.notifyDataSetChanged();
                        setCancelBtnState();
                        setShareAuthState();
                        hiddenProgressDialog();
                    }
                });

    }

    private void setShareAuthState() {
        // 设置分享权限的选择状态
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        // The permission button is enabled only when exactly one channel has selected users and
        // that channel has exactly one selected user. Example: only u1 selected in A gives
        // enabled; u1 and u2 in A gives disabled; one user in each of two channels gives disabled.
        if (disShareChannels != null && disShareChannels.size() == 1) {
            List<String> userIds = disShareChannels.get(0).getUserId();
            if (userIds != null && userIds.size() == 1) {
                tvSetShareAuth.setEnabled(true);
                tvSetShareAuth.setTextColor(getResources().getColor(R.color.colorTextTitle));
            } else {
                tvSetShareAuth.setEnabled(false);
                tvSetShareAuth.setTextColor(getResources().getColor(R.color.verify_device_info_hint));
            }
        } else {
            tvSetShareAuth.setEnabled(false);
            tvSetShareAuth.setTextColor(getResources().getColor(R.color.verify_device_info_hint));
        }
    }

    /**
     * Handles a channel's own checkbox: every user of the channel takes the state, and the channel
     * flag matches it. The select-all box and both buttons are then recomputed from the whole
     * list.
     */
    @Override
    public void onSelectChannelAllUser(int position, boolean state) {
        ShareChannelInfo channelInfo = mShareChannelInfos.get(position);
        List<User> shareUserArray = channelInfo.getShareUserArray();
        for (int i = 0; i < shareUserArray.size(); i++) {
            User user = shareUserArray.get(i);
            user.setShareSelect(state);
            shareUserArray.set(i, user);
        }
        channelInfo.setShareUserArray(shareUserArray);
        channelInfo.setSelect(state);
        mShareChannelInfos.set(position, channelInfo);
        setIsAll();
        setCancelBtnState();
        setShareAuthState();
    }

    @Override
    public void onSelectChannelOneUser(int position, CheckBox cbSelect, List<Integer> selectList) {
        if (this.mShareChannelInfos == null || this.mShareChannelInfos.size() <= 0) {
            return;
        }
        ShareChannelInfo channelInfo = this.mShareChannelInfos.get(position);
        List<User> shareUserArray = channelInfo.getShareUserArray();
        for (int i = 0; i < shareUserArray.size(); i++) {
            User user = shareUserArray.get(i);
            // User i is selected only if index i is in selectList. Example: [0, 2] with three
            // users selects users 0 and 2 and leaves 1 unselected.
            user.setShareSelect(selectList.size() > 0 && selectList.contains(i));
            shareUserArray.set(i, user);
        }
        channelInfo.setShareUserArray(shareUserArray);
        // The channel flag is true only if something is picked and every user is selected, so in
        // the [0, 2] example it stays false.
        channelInfo.setSelect(selectList.size() > 0 && isChannelAllUserSelected(channelInfo));
        // The channel's checkbox follows the all-users test directly.
        cbSelect.setChecked(isChannelAllUserSelected(channelInfo));
        mShareChannelInfos.set(position, channelInfo);
        setIsAll();
        setCancelBtnState();
        setShareAuthState();
    }

    /**
     * Cancel is enabled as soon as any channel has at least one selected user.
     */
    private void setCancelBtnState() {
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        if (disShareChannels != null && disShareChannels.size() > 0) {
            mTvCancelShare.setEnabled(true);
            mTvCancelShare.setTextColor(getResources().getColor(R.color.colorTextTitle));
        } else {
            mTvCancelShare.setEnabled(false);
            mTvCancelShare.setTextColor(getResources().getColor(R.color.verify_device_info_hint));
        }
    }

    @Override
    public void onClickCapacity(int position) {
        // Opens the capacity page for the tapped channel, passing its id as deviceId, its name,
        // the mode flag, the device type and the host id.
        ARouter.getInstance().build("/devicemodule/share/DMShareCapacityActivity")
                .withBoolean("flag", isAli)
                .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                .withString("deviceType", mDeviceType)
                .withString("hostId", this.mHostId)
                .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                .navigation();
    }

    @Override
    public void onClickExtended(int position) {
        // The extended action opens the same capacity page with the same extras as
        // onClickCapacity.
        ARouter.getInstance().build("/devicemodule/share/DMShareCapacityActivity")
                .withBoolean("flag", isAli)
                .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                .withString("deviceType", mDeviceType)
                .withString("hostId", this.mHostId)
                .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                .navigation();

    }

    // 设置总的全选状态
    private void setIsAll() {
        // Select-all is true only if no channel flag is false, so an empty list also yields true.
        List<Boolean> selectAll = new ArrayList<>();
        for (ShareChannelInfo channelInfo : mShareChannelInfos) {
            selectAll.add(channelInfo.isSelect());
        }
        mIsAllSelected = !selectAll.contains(false);
        mCbSelectAll.setChecked(mIsAllSelected);
    }

    // 通道是否全选
    private boolean isChannelAllUserSelected(ShareChannelInfo channelInfo) {
        // True only if no user of the channel is unselected; a channel with no users counts as
        // fully selected.
        List<Boolean> selectAll = new ArrayList<>();
        for (User user : channelInfo.getShareUserArray()) {
            selectAll.add(user.isShareSelect());
        }
        return !selectAll.contains(false);
    }

    // 取消分享
    private void clickCancelShare() {
        if (this.mShareChannelInfos == null || this.mShareChannelInfos.size() <= 0) {
            return;
        }
        // The selected subset only gates the action (a toast when empty). The presenter receives
        // every channel with users, each carrying both selected and unselected ids.
        List<DisShareChannel> mCancleChannels = getDisShareChannels();
        List<DisShareChannel> mAllCancleChannels = getAllShareChannels();
        if (mCancleChannels.size() == 0) {
            ToastUtils.showShort(getString(R.string.mm_share_cancelperson_not_select));
            return;
        }

        if (isAli) {
            mPresenter.cannelAliShare(mAllCancleChannels, this.mHostId);
        } else {
            mPresenter.cannelChannel(mAllCancleChannels);
        }


    }

    /**
     * Builds one entry per channel that has at least one selected user, with channel id and
     * number, selected user ids and unselected ids. Example: A with u1 selected and u2 not gives
     * userId [u1] and unSelectUser [u2]; a channel with nothing selected is left out.
     */
    private List<DisShareChannel> getDisShareChannels() {
        List<DisShareChannel> mCancleChannels = new ArrayList<>();
        for (int i = 0; i < this.mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = this.mShareChannelInfos.get(i);
            List<String> selectIds = new ArrayList<>();
            List<String> noSeletcIds = new ArrayList<>();
            for (int i1 = 0; i1 < shareChannelInfo.getShareUserArray().size(); i1++) {
                User user = shareChannelInfo.getShareUserArray().get(i1);
                if (user.isShareSelect()) {
                    selectIds.add(user.getStrId());
                } else {
                    noSeletcIds.add(user.getStrId());
                }
            }
            if (selectIds.size() == 0 && noSeletcIds.size() == 0) {
                continue;
            }
            disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            disShareChannel.setChannelNum(shareChannelInfo.getChannelNum());
            disShareChannel.setUserId(selectIds);
            disShareChannel.setUnSelectUser(noSeletcIds);
            if (selectIds.size() != 0) {
                mCancleChannels.add(disShareChannel);
            }
        }
        return mCancleChannels;
    }

    /**
     * Same split as getDisShareChannels, but it keeps every channel that has any users, whatever
     * their selection, and sets no channel number.
     */
    private List<DisShareChannel> getAllShareChannels() {
        List<DisShareChannel> mAllBangdingChannels = new ArrayList<>();
        for (int i = 0; i < this.mShareChannelInfos.size(); i++) {
            DisShareChannel allDisShareChannel = new DisShareChannel();
            ShareChannelInfo allShareChannelInfo = this.mShareChannelInfos.get(i);
            List<String> selectIds = new ArrayList<>();
            List<String> noSeletcIds = new ArrayList<>();
            for (int i1 = 0; i1 < allShareChannelInfo.getShareUserArray().size(); i1++) {
                User user = allShareChannelInfo.getShareUserArray().get(i1);
                if (user.isShareSelect()) {
                    selectIds.add(user.getStrId());
                } else {
                    noSeletcIds.add(user.getStrId());
                }
            }
            if (selectIds.size() == 0 && noSeletcIds.size() == 0) {
                continue;
            }
            allDisShareChannel.setChannelId(allShareChannelInfo.getChannelId());
            allDisShareChannel.setUserId(selectIds);
            allDisShareChannel.setUnSelectUser(noSeletcIds);
            mAllBangdingChannels.add(allDisShareChannel);
        }
        return mAllBangdingChannels;
    }

    @Override
    public void cannelChannelSuccess() {
        // The refresh message posted below comes back to refresh_share, which reloads the list
        // from the presenter.
        ToastUtils.showShort(getString(R.string.mm_device_share_canceled));
        // Builds copies of the channels holding only the users that were not selected, with the
        // channel flag cleared; channels left with no users are dropped.
        List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
        for (int i = 0; i < this.mShareChannelInfos.size(); i++) {
            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
            List<User> userList = new ArrayList<>();
            for (int i1 = 0; i1 < this.mShareChannelInfos.get(i).getShareUserArray().size(); i1++) {
                User user = this.mShareChannelInfos.get(i).getShareUserArray().get(i1);
                if (!user.isShareSelect()) {
                    userList.add(user);
                }
            }
            if (userList.size() > 0) {
                shareChannelInfo.setShareUserArray(userList);
                shareChannelInfo.setSelect(false);
                shareChannelInfo.setChannelId(this.mShareChannelInfos.get(i).getChannelId());
                shareChannelInfo.setChannelName(this.mShareChannelInfos.get(i).getChannelName());
                shareChannelInfo.setChannelNum(this.mShareChannelInfos.get(i).getChannelNum());
                shareChannelInfo.setShowDetail(this.mShareChannelInfos.get(i).isShowDetail());
                shareChannelInfos.add(shareChannelInfo);
            }
        }
        // 发送刷新消息，然后全方位刷新
        EventBus.getDefault().post(new RefreshShareMessage());
    }

    @Override
    public void cannelChannelFailure(int resCode) {
        ToastUtils.showShort(getString(R.string.mm_share_cancel_share_fail));
    }

    @Override
    public void getActiveSuccess(ResponseActiveSimple response) {
        // Each returned entry is matched to channels by device id equal to channel id. Matches are
        // marked as having capacity and take the max users, same-time viewers and end time.
        ArrayList<ResponseActiveSimple.ContentBean> contentBeans = response.getContent();
        if (contentBeans != null) {
            for (int i = 0; i < contentBeans.size(); i++) {
                ResponseActiveSimple.ContentBean contentBean = contentBeans.get(i);
                for (int k = 0; k < this.mShareChannelInfos.size(); k++) {
                    ShareChannelInfo channelInfo = this.mShareChannelInfos.get(k);
                    if (contentBean.getDeviceId().equals(channelInfo.getChannelId())) {
                        channelInfo.setCapacity(true);
                        channelInfo.setShareUpperLimit(contentBean.getMaxUser());
                        channelInfo.setSameSee(contentBean.getSameTime());
                        channelInfo.setEndTime(contentBean.getEndTime());
                    }
                }
            }
        }
        // The adapter is refreshed even when content is null, in which case no channel is changed.
        mAdapter.setShareChannelInfos(this.mShareChannelInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToastMessage(int message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Opens the permission editor for a real share rather than a template, passing the loaded
        // auth and the list of auth types.
        ARouter.getInstance().build("/devicemodule/share/DMShareAuthSetViewActivity")
                .withBoolean("isTemplate", false)
                .withParcelable("auMShareAuth", auMShareAuth)
                .withParcelableArrayList("auMAuthTypes", auMAuthTypes)
                .navigation();
    }

    /**
     * Runs on the main thread after a successful cancel and reloads with the same mode choice as
     * loadData. The merge in getShareChannelsUserSuccess keeps the channel selections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_share(RefreshShareMessage refreshShareMessage) {
        if (this.isAli) {
            mPresenter.getShareListAli(this.mHostId);
        } else {
            mPresenter.getShareChannelsUser(this.mHostId);
        }
    }

    /**
     * Takes the first channel with selected users and its first selected user id; the enabled
     * button implies this is the only selected user. The account is that user's phone number, or
     * the email when the phone is empty, and it stays null if no user matches.
     */
    private void onClickSetAuth() {
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        if (disShareChannels == null || disShareChannels.size() == 0) {
            return;
        }
        DisShareChannel shareChannel = disShareChannels.get(0);
        String account = null;
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            ShareChannelInfo channelInfo = mShareChannelInfos.get(i);
            List<User> userList = channelInfo.getShareUserArray();
            if (userList == null || userList.size() <= 0) {
                continue;
            }
            for (User user : userList) {
                if (shareChannel.getUserId().get(0).equals(user.getStrId())) {
                    account = TextUtils.isEmpty(user.getPhoneNum()) ? user.getEmail() : user.getPhoneNum();
                    break;
                }
            }
        }
        if (mPresenter != null) {
            mPresenter.onClickSetAuth(mHostId, shareChannel, account);
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}

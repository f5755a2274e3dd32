/*
 * Shows one host's channels so the user can pick some or all of them to share, then sends the
 * choice on to a phone-sharing page. Each time the screen resumes, it asks the presenter for
 * channel data, using one call when isAli is set and another otherwise.
 * getShareChannelsUserSuccess takes the host and its channels, carries earlier selection flags
 * over, sorts the list and rebuilds the adapter. When isAli is set and share extension is enabled,
 * it also asks for per-device quota data, which getActiveSuccess writes into the matching items.
 * Selection lives on each item's Channel and drives the select-all icon and the share button; a
 * RefreshShareMessage event reloads the list after 500 ms.
 */
package com.belrotor.sharedevicealilogined.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.belrotor.common.bean.ShareChannelSelect;
import com.belrotor.sharedevicealilogined.adapter.DMShareDeviceAliLoginedAdapter;
import com.belrotor.sharedevicealilogined.contract.DMShareDeviceAliLoginedContract;
import com.belrotor.sharedevicealilogined.presenter.DMShareDeviceAliLoginedPresenter;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the contract view the presenter reports to and as the one click listener for the
 * toolbar, host row, select-all icon and share button; onClick picks its branch by view id.
 */
public class DMShareDeviceAliLoginedActivity extends BaseActivity implements DMShareDeviceAliLoginedContract.DMShareDeviceLoginedView, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbRight;
    private ImageView mIvTbRight;
    private LinearLayout mLlHost;
    private TextView mTvHostName;
    private CheckBox mCaAll; // 一键选择所有的通道
    private ImageView imgCaAll; // 全选图标
    private RecyclerView mRv;
    private TextView mTvShare;
    private TextView tvTitleWorn; // 温馨提示语
    private DMShareDeviceAliLoginedPresenter presenter;
    private ConstraintLayout clEmpty; // 空视图

    private Host mHost;
    /**
     * Recomputed from the items by setIsAllSelected and flipped by the select-all click, so it
     * only matches the items while both paths keep running.
     */
    private boolean mIsSelectedAll = false; // 是否选择了全通道
    private DMShareDeviceAliLoginedAdapter mAdapter;
    private List<ShareChannelSelect> mShareChannelSelects; // 所有通道列表信息
    private String mHostId;
    private boolean isAli; // 确定是否是阿里登录
    /**
     * Cap on a channel's existing share users when it has no capacity data; dealShareLimit checks
     * it only when isAli is set.
     */
    public static final int FreeMaxShareCount = 8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        this.mHostId = this.getIntent().getStringExtra("hostId");
        this.isAli = this.getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        this.presenter = new DMShareDeviceAliLoginedPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dmshare_device_ali_logined;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is needed for refresh_share to get events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        this.mTvTbTitle = this.findViewById(R.id.tv_tb_title);
        this.mBtnTbRight = this.findViewById(R.id.btn_tb_right);
        this.mIvTbRight = this.findViewById(R.id.iv_tb_right);
        this.mBtnTbLeft = this.findViewById(R.id.btn_tb_left);
        this.tvTitleWorn = this.findViewById(R.id.tv_title_worn);
        this.mTvHostName = this.findViewById(R.id.tv_host_name);
        this.mLlHost = this.findViewById(R.id.ll_host);
        this.mCaAll = this.findViewById(R.id.cb_all);
        this.imgCaAll = this.findViewById(R.id.img_cb_all);
        this.mRv = this.findViewById(R.id.rv_share);
        this.mTvShare = this.findViewById(R.id.tv_share);
        this.clEmpty = this.findViewById(R.id.cl_empty);
        this.mBtnTbRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        this.mTvTbTitle.setText(this.getString(R.string.dm_device_share_qrcode));
        this.mIvTbRight.setImageResource(R.drawable.dm_share_mine);
        // With no host id, the hint keeps whatever visibility the layout gives it.
        if (this.mHostId == null) return;
        // 套餐校验
        if (isAli && PayParamUtils.isEnableShareExtension(this)) {
            // 提示文字
            tvTitleWorn.setVisibility(View.VISIBLE);
        } else {
            // The hint shows only when isAli is set and the package enables share extension; the
            // same test later decides whether quotas are requested.
            tvTitleWorn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example from the capacity or phone-sharing
        // page, so the list and its quotas are fetched again.
        if (this.isAli) { // 阿里
            this.presenter.getShareListAli(this.mHostId);
        } else { // 非阿里
            this.presenter.getShareChannelsUser(this.mHostId);
        }
    }

    /**
     * 获取所有的deviceIds
     */
    private ArrayList<String> getDeviceIds(List<ShareChannelSelect> shareChannelSelects) {
        // Maps the items, in order, to their channel string ids; an empty input gives an empty
        // list.
        ArrayList<String> deviceIds = new ArrayList<>();
        for (int i = 0; i < shareChannelSelects.size(); i++) {
            deviceIds.add(shareChannelSelects.get(i).getChannel().getStrId());
        }
        return deviceIds;
    }

    @Override
    public void getShareChannelsUserSuccess(Host host, List<ShareChannelSelect> shareChannelSelects) {
        this.mHost = host;
        // A null host stops here, so the list, the empty view and the adapter stay as they were.
        if (this.mHost == null) return;
        // 1. shareChannelSelects可能首次为空，也可能之前有值，所以要保留之前的值
        if (this.mShareChannelSelects != null) {
            // For each new item equal to an old one under ShareChannelSelect.equals, copies the
            // old selection flag over. Example: old [A selected, B not] and new [A, B, C] gives A
            // selected and B not selected, while C keeps the flag it arrived with.
            for (int j = 0; j < this.mShareChannelSelects.size(); j++) {
                for (int k = 0; k < shareChannelSelects.size(); k++) {
                    if (this.mShareChannelSelects.get(j).equals(shareChannelSelects.get(k))) {
                        shareChannelSelects.get(k).getChannel().setSelect(this.mShareChannelSelects.get(j).getChannel().isSelect());
                    }
                }
            }
            // After the first load the same list object is kept and its contents are replaced; on
            // the first load the caller's list is taken as is and is later sorted in place.
            this.mShareChannelSelects.clear();
            this.mShareChannelSelects.addAll(shareChannelSelects);
        } else {
            this.mShareChannelSelects = shareChannelSelects;
        }

        // Sets the icon and button state before the list is drawn; on an empty list both are left
        // unchanged.
        this.setIsAllSelected();
        this.mTvHostName.setText(this.mHost.getStrCaption());
        // 扩容套餐校验
        if (isAli && PayParamUtils.isEnableShareExtension(this)) {
            // Every loaded channel's id is sent, whether selected or not.
            ArrayList<String> deviceIds = getDeviceIds(this.mShareChannelSelects);
            if (this.presenter != null) {
                this.presenter.getActiveSimple(deviceIds);
            }
        }

        if (mShareChannelSelects.size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            clEmpty.setVisibility(View.GONE);
        }
        // A new layout manager and adapter are created on each load instead of updating the old
        // ones.
        this.mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mAdapter = new DMShareDeviceAliLoginedAdapter(this);
        // Sorting before the list reaches the adapter means the positions the adapter reports
        // index the sorted list; ShareChannelSelect must be Comparable.
        Collections.sort(this.mShareChannelSelects); // 将所有List中的数据进行排序
        this.mAdapter.setShareChannelSelects(this.mShareChannelSelects);
        this.mRv.setAdapter(mAdapter);
        this.mAdapter.setOnAdapterListener(new DMShareDeviceAliLoginedAdapter.OnAdapterListener() {
            @Override
            public void onSelectedClick(int position, boolean isSelected) {
                // 1.更新集合中的选中状态
                ShareChannelSelect shareChannelSelect = mShareChannelSelects.get(position);
                // The item is changed in place; the set call writes the same object back at its
                // index.
                shareChannelSelect.getChannel().setSelect(isSelected);
                mShareChannelSelects.set(position, shareChannelSelect);
                // 2.判断是否所有通道被全选了
                setIsAllSelected();
            }

            @Override
            public void onClickCapacity(int position) {
                // Checks that the position is still inside the list and that the host and channel
                // exist before building the route.
                if (mHost != null && mShareChannelSelects != null && mShareChannelSelects.size() > position && mShareChannelSelects.get(position).getChannel() != null) {
                    // isAli, deviceId, deviceType, hostId, capacityChannel
                    ARouter.getInstance().build("/devicemodule/share/DMShareCapacityActivity")
                            .withBoolean("flag", isAli)
                            .withString("deviceId", mShareChannelSelects.get(position).getChannel().getStrId())
                            .withString("deviceType", mHost.getStrDevTypeCaption())
                            .withString("hostId", mHost.getStrId())
                            .withString("capacityChannel", mShareChannelSelects.get(position).getChannel().getStrCaption())
                            .navigation();
                }
            }

            @Override
            public void onClickExtended(int position) {
                // Asks for confirmation first, then opens the same capacity page as
                // onClickCapacity.
                showExtendedDialog(position);
            }
        });
    }

    /**
     * 扩容的提示框
     */
    private void showExtendedDialog(int position) {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // The same guard is repeated because the list can be reloaded while the dialog is
                // open.
                if (mHost != null && mShareChannelSelects != null && mShareChannelSelects.size() > position && mShareChannelSelects.get(position).getChannel() != null) {
                    ARouter.getInstance().build("/devicemodule/share/DMShareCapacityActivity")
                            .withBoolean("flag", isAli)
                            .withString("deviceId", mShareChannelSelects.get(position).getChannel().getStrId())
                            .withString("deviceType", mHost.getStrDevTypeCaption())
                            .withString("hostId", mHost.getStrId())
                            .withString("capacityChannel", mShareChannelSelects.get(position).getChannel().getStrCaption())
                            .navigation();
                }
            }

            @Override
            public void onCancel() {
            }
        }, getString(R.string.cl_public_hint), getString(R.string.dm_sure_extended), getString(R.string.cl_public_cancel), getString(R.string.cl_public_sure)).show();
    }

    @Override
    public void getShareChannelsUserFailure() {
        ToastUtils.showShort(R.string.dm_device_get_device_fail);
        // Shows the empty view but leaves any earlier list in the adapter.
        clEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 同时查看和分享配额
     */
    @Override
    public void getActiveSuccess(ResponseActiveSimple response) {
        // For each quota entry, every item with a matching device id is marked as having capacity
        // and gets its max users, same-time count and end time. Items with no entry keep their
        // earlier values; a null content list changes nothing.
        ArrayList<ResponseActiveSimple.ContentBean> content = response.getContent();
        if (content != null) {
            for (int i = 0; i < content.size(); i++) {
                ResponseActiveSimple.ContentBean contentBean = content.get(i);
                for (int j = 0; j < mShareChannelSelects.size(); j++) {
                    ShareChannelSelect channelSelect = mShareChannelSelects.get(j);
                    if (contentBean.getDeviceId().equals(channelSelect.getChannel().getStrId())) {
                        channelSelect.setCapacity(true);
                        channelSelect.setShareUpperLimit(contentBean.getMaxUser());
                        channelSelect.setSameSee(contentBean.getSameTime());
                        channelSelect.setEndTime(contentBean.getEndTime());
                    }
                }
            }
        }
        // The whole list is redrawn because any item may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getActiveFail(int errorCode) {
        ToastUtils.showShort(errorCode);
    }

    @Override
    protected void addListener() {
        this.mBtnTbLeft.setOnClickListener(this);
        this.mBtnTbRight.setOnClickListener(this);
        // The host row and the select-all icon share one branch in onClick, so either of them
        // toggles all channels.
        this.mLlHost.setOnClickListener(this);
        this.mCaAll.setOnClickListener(this);
        this.imgCaAll.setOnClickListener(this);
        this.mTvShare.setOnClickListener(this);
    }

    /**
     * 设置是否所有的都已经选择了
     */
    private void setIsAllSelected() {
        // Null or empty lists leave the icon and button alone. Example: flags [true, false] give
        // mIsSelectedAll false and hasSelected true, so the icon shows not-all and the share
        // button looks enabled.
        if (this.mShareChannelSelects != null && this.mShareChannelSelects.size() > 0) {
            List<Boolean> isSelectedList = new ArrayList<>();
            for (ShareChannelSelect shareChannelSelect : this.mShareChannelSelects) {
                isSelectedList.add(shareChannelSelect.getChannel().isSelect());
            }
            this.mIsSelectedAll = !isSelectedList.contains(false);
            this.imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.dm_package_select : R.drawable.dm_package_normal);
            boolean hasSelected = isSelectedList.contains(true);
            this.mTvShare.setBackgroundResource(hasSelected ? R.drawable.bottom_big : R.drawable.bottom_big_unable);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            this.finish();

        } else if (i == R.id.btn_tb_right) {
            if (this.mHost != null) {
                ARouter.getInstance().build("/minemodule/myshare/MMMyShareActivity").withBoolean("flag", this.isAli).withString("hostId", this.mHost.getStrId()).navigation();
            }

        } else if (i == R.id.ll_host || i == R.id.img_cb_all) {
            // Flips the stored flag instead of reading the items. Example: with 2 of 3 selected
            // the flag is false, so one tap selects all three and the next tap clears all three.
            this.mIsSelectedAll = !this.mIsSelectedAll; // 全选状态改变了
            // The icon changes even when the list is empty, though no item does.
            this.imgCaAll.setImageResource(this.mIsSelectedAll ? R.drawable.dm_package_select : R.drawable.dm_package_normal); // 全选图片改变

            if (this.mShareChannelSelects != null && this.mShareChannelSelects.size() > 0) {
                // The alias is the same list, so the loop changes the items in place.
                List<ShareChannelSelect> shareChannelSelects = this.mShareChannelSelects;
                for (int m = 0; m < shareChannelSelects.size(); m++) { // 改变所有的Item显示的图标
                    ShareChannelSelect shareChannelSelect = shareChannelSelects.get(m);
                    shareChannelSelect.getChannel().setSelect(this.mIsSelectedAll);
                    this.mShareChannelSelects.set(m, shareChannelSelect);
                }
                this.mShareChannelSelects = shareChannelSelects;
                this.mAdapter.setShareChannelSelects(this.mShareChannelSelects);
                // Needed because the items changed without going through the adapter.
                this.mAdapter.notifyDataSetChanged();
                // Only the share button needs updating here, since the icon was set above.
                this.setShareBtnRes();
            }

        } else if (i == R.id.tv_share) {
            // The analytics event is logged on every tap, before any checks.
            MobclickAgent.onEvent(this, "DM_share_channel_to_user");
            if (this.mShareChannelSelects != null && this.mShareChannelSelects.size() > 0) {
                // 判断是否已经选中了，如若没有选中，Toast提示
                List<Boolean> isSelectedList = new ArrayList<>();
                for (ShareChannelSelect shareChannelSelect : this.mShareChannelSelects) {
                    isSelectedList.add(shareChannelSelect.getChannel().isSelect());
                }
                // With nothing selected, a toast is shown and nothing else happens.
                if (!isSelectedList.contains(true)) {
                    ToastUtils.showShort(R.string.dm_share_channel_not_select);
                    return;
                }
                // Blocks the share when any selected channel is already at its user cap.
                if (!dealShareLimit()) {
                    ToastUtils.showShort(R.string.dm_selected_channel_reaches);
                    return;
                }
                // 更换Host的值为所需要分享的通道值
                List<Channel> channelList = new ArrayList<>();
                // Every channel goes onto the host, selected or not; selection is carried only by
                // each Channel's flag. The host object itself is changed.
                for (ShareChannelSelect select : mShareChannelSelects) {
                    channelList.add(select.getChannel());
                }
                if (this.mHost != null) {
                    this.mHost.setChannels(channelList);
                    ARouter.getInstance().build("/devicemodule/share/DMShareDevicePhoneActivity")
                            .withSerializable("host", this.mHost)
                            .withBoolean("flag", this.isAli)
                            .navigation();
                }
            }
        }
    }

    /**
     * 改变分享按钮的状态
     */
    private void setShareBtnRes() {
        // Expects a non-null list; its only caller checks this first.
        List<Boolean> isSelectedList = new ArrayList<>();
        for (ShareChannelSelect shareChannelSelect : this.mShareChannelSelects) {
            isSelectedList.add(shareChannelSelect.getChannel().isSelect());
        }
        boolean hasSelected = isSelectedList.contains(true);
        mTvShare.setBackgroundResource(hasSelected ? R.drawable.bottom_big : R.drawable.bottom_big_unable);
    }

    /**
     * 处理分享人数上限
     */
    private boolean dealShareLimit() {
        // Sessions where isAli is false have no share cap.
        if (!isAli) return true;

        for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
            if (!shareChannelSelect.getChannel().isSelect()) continue;
            if (shareChannelSelect.isCapacity()) {
                // The first selected channel at its cap rejects the whole share. Example: with
                // capacity and an upper limit of 10, 10 users fails; without capacity, 7 users
                // passes and 8 fails against FreeMaxShareCount.
                if (shareChannelSelect.getShareUserArray().size() >= shareChannelSelect.getShareUpperLimit()) {
                    return false;
                }
            } else {
                if (shareChannelSelect.getShareUserArray().size() >= FreeMaxShareCount) {
                    // 提示需要先扩容
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds pending delayed reloads so onDestroy can cancel them before they reach the presenter.
     */
    private final CompositeDisposable refreshDisposables = new CompositeDisposable();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_share(RefreshShareMessage em) {
        // Each event adds its own timer, so several events close together cause several reloads.
        // The timer fires on RxJava's computation scheduler; observeOn moves completion to the
        // main thread, and doOnComplete runs once after the single tick.
        refreshDisposables.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isAli) {
                            presenter.getShareListAli(mHostId);
                        } else {
                            presenter.getShareChannelsUser(mHostId);
                        }
                    }
                }).subscribe());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any timers still pending so no reload starts after the screen is gone.
        refreshDisposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetach() {
        // Passes the detach on to the presenter when one was created.
        if (this.presenter != null) {
            this.presenter.onDetach();
        }
    }
}

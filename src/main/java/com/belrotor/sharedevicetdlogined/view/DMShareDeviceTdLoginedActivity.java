/*
 * Lets the user pick channels of one host and go on to share them. The host id and a flag come
 * from the launching intent. loadData asks the presenter for the host, and getHostChannelsSuccess
 * clears every channel's selection and builds the adapter over the host's channel list. Selection
 * lives in the flags of the Channel objects held by mChannels, which the adapter callback, the
 * select-all toggle and the share button all read or write. mIsSelectedAll and the share button
 * background are recomputed from those flags. The share button forwards the host, with its flagged
 * channels, to another routed screen.
 */
package com.belrotor.sharedevicetdlogined.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.sharedevicetdlogined.adapter.DMShareDeviceTdLoginedAdapter;
import com.belrotor.sharedevicetdlogined.contract.DMShareDeviceTdLoginedContract;
import com.belrotor.sharedevicetdlogined.presenter.DMShareDeviceTdLoginedPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DMShareDeviceTdLoginedActivity extends BaseActivity implements DMShareDeviceTdLoginedContract.DMShareDeviceLoginedView, View.OnClickListener {
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbRight;
    private RelativeLayout mBtnTbLeft;
    private TextView mTvHostName;
    private LinearLayout mLlHost;
    private RecyclerView mRv;
    private TextView mTvShare;
    private ImageView mIvTbRight;
    private DMShareDeviceTdLoginedAdapter mAdapter;
    private ImageView imgCaAll;


    private DMShareDeviceTdLoginedPresenter presenter;
    private List<Channel> mChannels;
    private Host mHost;
    private String mHostId;
    /**
     * True only when every channel is flagged. It is toggled by the select-all controls and
     * recomputed by setIsAllSelected.
     */
    private boolean mIsSelectedAll = false;
    /**
     * Read from the intent extra "flag" and passed on unchanged under the same key to both routed
     * screens.
     */
    private boolean isAli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mHostId = getIntent().getStringExtra("hostId");
        isAli = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        presenter = new DMShareDeviceTdLoginedPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dmshare_device_td_logined;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbRight = (RelativeLayout) findViewById(R.id.btn_tb_right);
        mIvTbRight = (ImageView) findViewById(R.id.iv_tb_right);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);

        mTvHostName = (TextView) findViewById(R.id.tv_host_name);
        mLlHost = (LinearLayout) findViewById(R.id.ll_host);
        imgCaAll = (ImageView) findViewById(R.id.img_cb_all);
        mRv = (RecyclerView) findViewById(R.id.rv_share);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mBtnTbRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(getString(R.string.dm_device_share_qrcode));
        mIvTbRight.setImageResource(R.drawable.dm_share_mine);
        // The title and toolbar icon are set first, so they show even without a host id; in that
        // case the list stays empty.
        if (mHostId == null) {
            return;
        }
        presenter.getHostChannels(mHostId);
    }

    @Override
    public void getHostChannelsSuccess(Host host) {
        mHost = host;

        // A null host, or one with no channels, leaves the list, host name and mChannels unset,
        // and later guards in onClick rely on that.
        if (mHost != null && mHost.getChannels() != null && mHost.getChannels().size() > 0) {
            List<Channel> channels = mHost.getChannels();
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                // Every channel starts unselected, whatever flag it carried before.
                channel.setSelect(false);
                channels.set(i, channel);
            }
            mChannels = channels;
            mTvHostName.setText(mHost.getStrCaption());
            mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mAdapter = new DMShareDeviceTdLoginedAdapter(this);
            mAdapter.setChannels(mChannels);
            mRv.setAdapter(mAdapter);
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mBtnTbRight.setOnClickListener(this);
        mLlHost.setOnClickListener(this);
        imgCaAll.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        // The row callback is attached only if getHostChannelsSuccess has already created the
        // adapter; without a listener the adapter ignores taps.
        if (mAdapter != null) {
            mAdapter.setOnAdapterListener((position, isSelected) -> {
                // Stores the state the adapter computed, which the adapter needs for its next
                // toggle, then refreshes the select-all icon and the share button.
                Channel channel = mChannels.get(position);
                channel.setSelect(isSelected);
                mChannels.set(position, channel);
                setIsAllSelected();
            });
        }
    }

    private void setIsAllSelected() {
        if (mChannels != null && mChannels.size() > 0) {
            List<Boolean> list = new ArrayList<>();
            for (Channel channel : mChannels) {
                list.add(channel.isSelect());
            }
            // All are selected when no flag is false: flags [true, true, false] give false, and
            // [true, true] give true.
            mIsSelectedAll = !list.contains(false);
            imgCaAll.setImageResource(mIsSelectedAll?R.drawable.dm_package_select:R.drawable.dm_package_normal);
            setShareBtnRes();
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.btn_tb_right) {
            // Does nothing until mHost has been set by getHostChannelsSuccess.
            if (mHost == null) {
                return;
            }
            ARouter.getInstance().build("/minemodule/myshare/MMMyShareActivity").withBoolean("flag", isAli).withString("hostId",mHost.getStrId()).navigation();
        } else if (id == R.id.ll_host || id == R.id.img_cb_all) {
            // The toggle and icon flip before the guard, so with no channels the icon still
            // changes but nothing else happens.
            mIsSelectedAll = !mIsSelectedAll;
            imgCaAll.setImageResource(mIsSelectedAll?R.drawable.dm_package_select:R.drawable.dm_package_normal);
            if (mHost == null || mChannels == null || mChannels.size() <= 0){
                return;
            }
            List<Channel> list = mChannels;
            for (int i = 0; i < list.size(); i++) {
                Channel channel = list.get(i);
                // Every channel gets the new state, and notifyDataSetChanged then redraws all rows
                // from these flags.
                channel.setSelect(mIsSelectedAll);
                list.set(i, channel);
            }
            mChannels = list;
            mAdapter.setChannels(mChannels);
            mAdapter.notifyDataSetChanged();
            setShareBtnRes();
        } else if (id == R.id.tv_share) {
            MobclickAgent.onEvent(DMShareDeviceTdLoginedActivity.this, "DM_share_channel_to_user");
            if (mChannels != null && mChannels.size() > 0) {

                List<Boolean> list1 = new ArrayList<>();
                for (Channel channel : mChannels) {
                    list1.add(channel.isSelect());
                }
                // Sharing needs at least one selected channel; with none, the tap does nothing
                // beyond the analytics event.
                if (!list1.contains(true)){
                    return;
                }
                // The host carries the channel list and its selection flags into the next screen.
                // mHost is non-null here because mChannels is only ever set alongside it in
                // getHostChannelsSuccess.
                mHost.setChannels(mChannels);
                ARouter.getInstance().build("/devicemodule/share/DMShareDevicePhoneActivity")
                        .withSerializable("host", mHost)
                        .withBoolean("flag", isAli)
                        .navigation();
            }
        }
    }

    /**
     * Requires mChannels to be non-null, which its callers check first. The enabled background is
     * used when at least one channel is selected; for example, flags [false, true] enable it.
     */
    private void setShareBtnRes() {
        List<Boolean> list = new ArrayList<>();
        for (Channel channel : mChannels) {
            list.add(channel.isSelect());
        }
        mTvShare.setBackgroundResource(list.contains(true)?R.drawable.bottom_big:R.drawable.bottom_big_unable);
    }
}

/*
 * A signed-in user picks channels of one host to share, then moves on to the next share screen.
 * initVariables reads the intent extras. initView binds the views and registers for EventBus.
 * loadData asks the presenter for the host's channels, which come back through
 * getHostChannelsSuccess, where the list is reset and the adapter is built. Row taps and
 * select-all clicks change the selection flags stored on the Channel objects, and the share button
 * reads those flags. A ShareToUserSuccessMessage closes the screen, and onDetach releases the
 * presenter and the EventBus registration.
 */
package com.braleria.sharedevicetdlogined.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.sharedevicetdlogined.adapter.SMShareDeviceTdLoginedAdapter;
import com.braleria.sharedevicetdlogined.contract.SMShareDeviceTdLoginedContract;
import com.braleria.sharedevicetdlogined.presenter.SMShareDeviceTdLoginedPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时代云登陆后的分享设备
 */
public class SMShareDeviceTdLoginedActivity extends BaseActivity implements SMShareDeviceTdLoginedContract.SMShareDeviceLoginedView,View.OnClickListener {

    private TextView mTvTbTitle;
    private RelativeLayout mBtnBack;
    private RelativeLayout mBtnTbRight;
    private ImageView mIvTbRight;
    private TextView tvTitleWorn;
    private LinearLayout mLlHost;
    private TextView mTvHostName;
    private ImageView imgCaAll;
    /**
     * Holds the select-all state drawn on imgCaAll; clicks flip it and setIsAllSelected recomputes
     * it from the channel flags.
     */
    private  boolean mIsSelectedAll = false;
    private RecyclerView mRv;
    private  String mHostId;
    private  Host mHost;
    /**
     * Set to the very list returned by mHost.getChannels(), so changing a flag here also changes
     * the host that gets routed on share.
     */
    private List<Channel> mChannels;
    private SMShareDeviceTdLoginedAdapter mAdapter;
    /**
     * Read from the "flag" extra and passed on unchanged as "flag" to every route that is opened.
     */
    private boolean isAli = false;
    private TextView mTvShare;
    /**
     * Only the exact value "Single" enables single-channel behaviour; any other value, including
     * null, takes the multi-channel path everywhere.
     */
    private String selectMode; // 分享通道种类（单通道，多通道）
    private String shareToUserId;
    private String shareToUserName;
    private String shareType;
    /**
     * Set by a row tap in single mode; sharing does nothing while it is null.
     */
    private Channel selectChannel; // 单个通道信息
    private SMShareDeviceTdLoginedPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initVariables() {
        if (getIntent() != null) {
            mHostId = getIntent().getStringExtra("hostId");
            isAli = getIntent().getBooleanExtra("flag", false);
            shareToUserId = getIntent().getStringExtra("shareToUserId");
            shareToUserName = getIntent().getStringExtra("shareToUserName");
            selectMode = getIntent().getStringExtra("selectMode");
            // TextUtils.equals is null-safe, so a missing selectMode just skips reading shareType.
            if(TextUtils.equals(selectMode, "Single")){
                shareType = getIntent().getStringExtra("shareType") ;
            }


        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SMShareDeviceTdLoginedPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device_td_logined;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbRight = findViewById(R.id.btn_tb_right);
        mIvTbRight = findViewById(R.id.iv_tb_right);
        mBtnBack = findViewById(R.id.btn_tb_left);
        tvTitleWorn = findViewById(R.id.tv_title_worn);
        mTvHostName = findViewById(R.id.tv_host_name);
        mLlHost = findViewById(R.id.ll_host);
        imgCaAll = findViewById(R.id.img_cb_all);
        mRv = findViewById(R.id.rv_share);
        mTvShare = findViewById(R.id.tv_share);

        EventBus.getDefault().register(this);
        // 单通道模式下不支持全选
        if(TextUtils.equals(selectMode, "Single")){
            imgCaAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
        mIvTbRight.setImageResource(R.drawable.sm_share_mine);
        // Without a host id no channels are requested, the adapter is never created and the list
        // stays empty.
        if (mHostId == null) {
            BCLLog.e("mHostId == null");
            return;
        }
        if(presenter != null){
            // The result arrives asynchronously through getHostChannelsSuccess, which builds the
            // adapter.
            presenter.getHostChannels(mHostId);
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);

        if (host != null) {
            // The host row (name and select-all) is hidden unless the device is a NetVideoServer
            // or a binocular device; if the host isn't found in TDDataSDK, the row stays visible.
            if (host.getiDevTypeId() != DevType.NetVideoServer.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                mLlHost.setVisibility(View.GONE);
            }
        }
        // 是否限制通道数量
        if(presenter != null && presenter.isNeedLimitShareNum(this, mHostId)){
            // The limit warning is hidden in single mode because only one channel can be chosen;
            // otherwise the limit from the presenter is formatted into the title.
            if(TextUtils.equals(selectMode, "Single")){
                tvTitleWorn.setVisibility(View.GONE);
            }else{
                tvTitleWorn.setVisibility(View.VISIBLE);
                tvTitleWorn.setText( BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title),  presenter.getLimitShareNum(context, mHostId)));
            }

        }

    }

    @Override
    public void getHostChannelsSuccess(Host host) {
        mHost = host;
        // A null host or an empty channel list returns early and leaves mAdapter unset, so the
        // list shows nothing.
        if (mHost == null || mHost.getChannels() == null || mHost.getChannels().size() <= 0 ) {
            return;
        }
        List<Channel> channels = mHost.getChannels();
        // Clears every channel's selection flag so that flags left on the host's Channel objects
        // from earlier don't show up as preselected.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            channel.setSelect(false);
            channels.set(i, channel);
        }

        mChannels = channels;
        mTvHostName.setText(mHost.getStrCaption());
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SMShareDeviceTdLoginedAdapter(this);
        mAdapter.setChannels(mHost, mChannels);
        mAdapter.setSelectMode(selectMode);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void addListener() {
        mBtnBack.setOnClickListener(this);
        mBtnTbRight.setOnClickListener(this);
        mLlHost.setOnClickListener(this);
        imgCaAll.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        //设置适配器监听器
        if (mAdapter != null) {
            // The row listener is attached only if mAdapter already exists when addListener runs,
            // and mAdapter is created in getHostChannelsSuccess.
            mAdapter.setOnAdapterListener((position, select) -> {
                if(mChannels ==null || mChannels.size() <= 0){
                    return;
                }else{
                    if(TextUtils.equals(selectMode, "Single")){
                        // Single mode records the tapped channel without touching its select flag,
                        // turns on the share button background and redraws all rows.
                        selectChannel = mChannels.get(position);
                        mTvShare.setBackgroundResource(R.drawable.bottom_big);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // In multi mode the tapped row's flag is stored on the channel, then the
                        // select-all icon and the share button are recomputed.
                        Channel channel = mChannels.get(position);
                        channel.setSelect(select);
                        mChannels.set(position, channel);
                        setIsAllSelected();
                    }
                }
            });
        }
    }

    private void setIsAllSelected(){
        if(mChannels ==null || mChannels.size() <= 0){
            return;
        }else{
            List<Boolean> states = new ArrayList<>();
            for (Channel channel:mChannels) {
                states.add(channel.isSelect());
            }
            // Example: flags true, true, false contain false, so select-all is off and the normal
            // icon shows, while setShareBtnRes still enables sharing because one flag is true.
            mIsSelectedAll = !states.contains(false);
            imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
            setShareBtnRes();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) { // 返回键
            finish();
        } else if (i == R.id.btn_tb_right) { // 右上角分享记录
            ARouter.getInstance()
                    .build("/sharemodule/myshare/SMMyShareActivity")
                    .withBoolean("flag", isAli)
                    .withString("hostId", mHostId)
                    .navigation();
        } else if (i == R.id.ll_host || i == R.id.img_cb_all) {
            if(TextUtils.equals(selectMode, "Single")){
                return;
            }
            // The flag and icon flip before the null check, so with no channels loaded the icon
            // still toggles.
            mIsSelectedAll = !mIsSelectedAll;
            imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
            if(mHost == null || mChannels == null || mChannels.size() <=0){
                return;
            }
            List<Channel> channels = mChannels;
            for (int j = 0; j < channels.size(); j++) {
                Channel channel = channels.get(j);
                channel.setSelect(mIsSelectedAll);
                channels.set(j, channel);
            }
            mChannels = channels;
            // The same list is handed back to the adapter, and notifyDataSetChanged redraws every
            // row with the new flags.
            mAdapter.setChannels(mHost, mChannels);
            mAdapter.notifyDataSetChanged();
            setShareBtnRes();
        }else  if (i == R.id.tv_share) {
            if(TextUtils.equals(selectMode, "Single")){
                // Single mode passes only the host id and the chosen channel. Nothing happens
                // until a row is tapped.
                if (selectChannel == null) {
                    return;
                }
                ARouter.getInstance()
                        .build("/sharemodule/share/SMShareWeChatActivity")
                        .withString("hostId", mHostId)
                        .withSerializable("channel", selectChannel)
                        .withString("shareMode", "Single")
                        .navigation(this.context);
            }else{

                // The statistic event is logged before any check, so it is recorded even when
                // nothing is selected.
                StatisticManager.getInstance().onEvent(this, "DM_share_channel_to_user");
                if (mHost == null) {
                    return;
                }

                if (mChannels == null || mChannels.size() <= 0) {
                    return;
                }

                // Null entries are skipped; states feeds the nothing-selected check and
                // checkChannels feeds only the limit check.
                List<Boolean> states = new ArrayList<>();
                List<Channel> checkChannels = new ArrayList<>();
                for (Channel channel : mChannels) {
                    if (channel == null) {
                        continue;
                    }

                    states.add(channel.isSelect());
                    if (channel.isSelect()) {
                        checkChannels.add(channel);
                    }
                }

                // With no channel selected the tap does nothing.
                if (!states.contains(true)){
                    return;
                }

                // The whole host is routed with all of its channels; the selection travels as the
                // select flags, not as a filtered list.
                mHost.setChannels(mChannels);

                if(presenter != null && presenter.isNeedLimitShareNum(this, mHostId)){
                    // When a limit applies, the presenter decides through the callback whether the
                    // selected channels fit; if not, a max-limit toast is shown instead of
                    // navigating.
                    presenter.checkNumIsCanShare(this, mHostId, checkChannels, new SMShareDeviceTdLoginedContract.CheckNumIsCanShareCallBack() {
                        @Override
                        public void isCanShare(boolean isCanShare) {
                            if(isCanShare){
                                // pushMessageId and shareToUserName are read again from the
                                // launching intent and forwarded as they are.
                                ARouter.getInstance()
                                        .build("/sharemodule/share/SMShareDevicePhoneActivity")
                                        .withSerializable("host", mHost)
                                        .withString("pushMessageId", getIntent().getStringExtra("pushMessageId"))
                                        .withString("shareToUserName", getIntent().getStringExtra("shareToUserName"))
                                        .withBoolean("flag", isAli)
                                        .navigation();
                            }else{
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                            }
                        }
                    });
                }else{
                    ARouter.getInstance()
                            .build("/sharemodule/share/SMShareDevicePhoneActivity")
                            .withSerializable("host", mHost)
                            .withBoolean("flag", isAli)
                            .withString("pushMessageId", getIntent().getStringExtra("pushMessageId"))
                            .withString("shareToUserName", getIntent().getStringExtra("shareToUserName"))
                            .navigation();
                }

            }
        }
    }

    /**
     * Runs on the main thread when another screen posts a successful share, closing this picker;
     * it needs the registration made in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage message) {
        finish();
    }

    /**
     * Dereferences mChannels without a null check; both callers return early when the list is null
     * or empty.
     */
    private void setShareBtnRes(){
        List<Boolean> states = new ArrayList<>();
        for (Channel channel : mChannels) {
            states.add(channel.isSelect());
        }
        // Any single selected channel enables the button. For example, flags false, true give the
        // bottom_big background, and all-false gives bottom_big_unable.
        boolean isSelected = states.contains(true);
        mTvShare.setBackgroundResource(isSelected ? R.drawable.bottom_big : R.drawable.bottom_big_unable);
    }

    @Override
    protected void onDetach() {
        if(presenter != null){
            presenter.onDetach();
        }
        // Unregistering matches the register call in initView so the bus stops holding this
        // activity.
        EventBus.getDefault().unregister(this);
    }

}

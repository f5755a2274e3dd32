/*
 * Screen for the pending device share requests sent to this account. initVariables inflates the
 * binding before getLayout reads its root. initView wires the list adapter and registers for
 * events, and onDetach unregisters. loadData and pull-to-refresh both fetch the whole list again.
 * The adapter calls back onAccept or onReject for a row. Accepting only opens a share page. When
 * that page reports success through a ShareToUserSuccessMessage, the list is fetched again.
 */
package com.braleria.sharedevice.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.PushMessageInfo;
import com.mobile.basesdk.bean.PushMessageListRet;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivityByBinding;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.databinding.ActivityDealShareRequestBinding;
import com.braleria.sharedevice.adapter.SMDealShareRequestListAdapter;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.braleria.sharedevice.util.SMShareRequestStatus;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理分享请求：列出别人发来、尚未处理的设备分享请求（推送消息）。
 * 同意：按请求里的设备找到本账号的设备，带着请求者账号和消息id进入分享流程（与"分享给已有账号"相同的页面），
 * 分享成功后由分享页把消息置为已处理；拒绝：把消息置为拒绝并从列表移除。
 * Opened from the share-request alert (ShareDeviceProviderImpl), no extras.
 */
public class SMDealShareRequestController extends BaseActivityByBinding implements SMDealShareRequestListAdapter.OnDealShareRequestListener {

    /**
     * Created in initVariables; every later step reads it, so it must exist before getLayout is
     * called.
     */
    private ActivityDealShareRequestBinding binding;
    private SMDealShareRequestListAdapter adapter;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {
        // Unregisters only if initView actually got as far as registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initVariables() {
        // Inflated here rather than in initView because getLayout hands its root to the base
        // activity first.
        binding = ActivityDealShareRequestBinding.inflate(getLayoutInflater());
    }

    @Override
    public View getLayout() {
        return binding.getRoot();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.layoutTitle.textTitle.setText(BCLStringUtils.getString(R.string.sm_share_request_title));
        adapter = new SMDealShareRequestListAdapter();
        adapter.setListener(this);
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapter);
        // The empty view shows whenever the adapter's data is empty, including after a successful
        // fetch with no content.
        adapter.setEmptyView(R.layout.layout_sm_no_data, binding.rvList);
        // Only refresh is offered; each fetch returns the whole unhandled list, so there is no
        // paging.
        binding.srlList.setEnableLoadMore(false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        getShareRequestList();
    }

    @Override
    protected void addListener() {
        binding.layoutTitle.llBack.setOnClickListener(v -> finish());
        binding.srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getShareRequestList();
            }
        });
    }

    /**
     * 获取未处理的分享请求列表
     */
    private void getShareRequestList() {
        SMShareDeviceUtil.getUnhandledShareRequestList(this, new TDDataSDKLisenter.GetPushMessageListListener() {
            @Override
            public void onFailed(int error) {
                BCLLog.e("getShareRequestList:onFailed:" + error);
                // Marks the refresh as failed; the rows already shown stay as they were.
                binding.srlList.finishRefresh(false);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
            }

            @Override
            public void onSuccess(PushMessageListRet pushMessageListRet) {
                binding.srlList.finishRefresh();
                // A fresh list is used so that a null result or null content clears the rows
                // instead of leaving stale ones.
                List<PushMessageInfo> list = new ArrayList<>();
                if (pushMessageListRet != null && pushMessageListRet.getContent() != null) {
                    list.addAll(pushMessageListRet.getContent());
                }
                adapter.setNewData(list);
            }
        });
    }

    @Override
    public void onReject(PushMessageInfo pushMessageInfo) {
        // The message id is what the status update is keyed on, so a request without one cannot be
        // rejected.
        if (pushMessageInfo == null || TextUtils.isEmpty(pushMessageInfo.getsId())) {
            BCLLog.e("onReject:pushMessageInfo == null");
            return;
        }
        showMyProgressDialog();
        SMShareDeviceUtil.updatePushMessageStatus(this, pushMessageInfo.getsId(), SMShareRequestStatus.STATUS_Rejected, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                hiddenProgressDialog();
                // The position is looked up when the call succeeds, not when the tap happened,
                // because a refresh may have replaced the rows meanwhile. A -1 from indexOf means
                // the row is gone, and nothing is removed.
                int position = adapter.getData().indexOf(pushMessageInfo);
                if (position >= 0) {
                    adapter.remove(position);
                }
            }

            @Override
            public void onFailed(int error) {
                hiddenProgressDialog();
                BCLLog.e("onReject:onFailed:" + error);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
            }
        });
    }

    /**
     * 同意分享：进入分享给该账号的页面；IPC单通道直接进入输入账号页，其余设备先选择通道
     */
    @Override
    public void onAccept(PushMessageInfo pushMessageInfo) {
        if (pushMessageInfo == null) {
            BCLLog.e("onAccept:pushMessageInfo == null");
            return;
        }
        // The push content is parsed into the request. Its user name is the requester's account,
        // which the share page receives as shareToUserName.
        RequestShareDeviceMessageBean bean = SMShareDeviceUtil.formatSharePushMes(pushMessageInfo.getContent());
        if (bean == null || TextUtils.isEmpty(bean.getUserName())) {
            BCLLog.e("onAccept:bean == null");
            return;
        }
        Host host;
        // The device in the request is looked up among this account's hosts, by device name for
        // ALI connections and by id otherwise. A device not found ends with a toast.
        if (bean.getDeviceConnectType() == ConnType.ALI.getValue()) {
            host = TDDataSDK.getInstance().getHostByDN(bean.getDeviceId());
        } else {
            host = TDDataSDK.getInstance().getHostById(bean.getDeviceId());
        }
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_get_device_fail));
            BCLLog.e("onAccept:host == null");
            return;
        }

        // The flag passed on follows the local host's connection type, not the request's.
        boolean isAli = host.getiConnType() == ConnType.ALI.getValue();
        String pushMessageId = pushMessageInfo.getsId();
        String shareToUserName = bean.getUserName();
        // A plain single-lens IP camera has nothing to choose, so its first channel is preselected
        // and the whole host is passed to the account page. Binocular cameras and all other
        // devices take the channel-selection route below.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
            if (host.getChannels() != null && !host.getChannels().isEmpty() && host.getChannels().get(0) != null) {
                host.getChannels().get(0).setSelect(true);
            }
            ARouter.getInstance().build("/sharemodule/share/SMShareDevicePhoneActivity")
                    .withSerializable("host", host)
                    .withBoolean("flag", isAli)
                    .withString("pushMessageId", pushMessageId)
                    .withString("shareToUserName", shareToUserName)
                    .navigation(this);
            return;
        }

        String link;
        // ALI and P2P-Pro hosts share one selection page, and every other connection type uses the
        // other page. Both pages get only the host id and allow several channels.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            link = "/sharemodule/share/SMsharedeviceAliAndProActivity";
        } else {
            link = "/sharemodule/share/SMShareDeviceTdLoginedActivity";
        }
        ARouter.getInstance().build(link)
                .withString("hostId", host.getStrId())
                .withBoolean("flag", isAli)
                .withString("selectMode", "Multiple")
                .withString("pushMessageId", pushMessageId)
                .withString("shareToUserName", shareToUserName)
                .navigation(this);
    }

    /**
     * 分享完成后（请求已被处理）刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage message) {
        // The whole list is fetched again instead of removing one row, since the share page, not
        // this screen, changed the message status.
        getShareRequestList();
    }
}

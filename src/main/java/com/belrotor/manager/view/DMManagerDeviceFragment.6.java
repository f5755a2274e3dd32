package com.belrotor.manager.view;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMActivatiePopupView;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.List;

/**
 * Device list screen. It routes row actions (playback, settings, update, share, activation) to the
 * presenter or other modules, and stops inline video before leaving.
 */
public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {
    private DMManagerDevicePresenter presenter;
    private DMManagerDeviceAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * 0 is the only model type in which other holders' playback is stopped.
     */
    private int lastModelType;
    private int showMorePosition;
    /**
     * When set, onClicEvent takes mViewHolder instead of getPlayHolder for the full-screen check.
     */
    private boolean onClickMore = false;
    private Handler workStateHandler;
    private Host activeHost;
    private Dialog activeDialog;
    private EditText etUserName;
    private TextView etUserPwd;
    private TextView etConformUserPwd;
    private boolean isUserPasswordOpen = false;
    private boolean isConformUserPasswordOpen = false;
    private ImageView ivUserPassword;
    private ImageView ivConformUserPassword;
    private ImageView ivPasswordLevel;
    private TextView tvBtnSure;
    private TextView tvBtnCancel;
    private TextView tvActivePassword;
    // real play
    private DeviceManagerViewHolder mViewHolder;
    private View rpmRealPlayView;
    /**
     * An empty string means no host is pending a restart on resume.
     */
    private String rePlayHostId = "";
    private DMActivatiePopupView dmActivatiePopupView;

    @Override
    public void onClicEvent(String strId, int iChannelId, int iChannelSize, int iConnType) {
        BCLLog.printActionLog("Playback==================Playback start==================");
        BCLLog.printActionLog("[onClicPlayBack]-Click the playback button");
        mob("DM_onClickDevicePlaybackBtn");
        // 权限判断
        CheckResult checkResult = null;
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(7);
        // A negative channel id (device-level click) is checked for permission as channel 1. The
        // channel lookup further down still uses the raw id.
        if (iChannelId < 0) {
            auMCheckAuthParam.setiChannelNo(1);
        } else {
            auMCheckAuthParam.setiChannelNo(iChannelId);
        }
        auMCheckAuthParam.setStrHostId(strId);
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, context);
        }
        // Only an explicit denial stops playback. If the auth provider is missing, checkResult
        // stays null and playback goes ahead.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.printActionLog("[onClicPlayBack]-No permission:" + checkResult.getMessage());
            return;
        }
        // AP-connected devices go through the Wi-Fi AP stop path. Every other connection type
        // stops all video.
        if (iConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            stopWIFIAPVideo(true);
        } else {
            stopAllVideo(false);
        }
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }
        DeviceManagerViewHolder currentViewHolder;
        if (!onClickMore) {
            currentViewHolder = getPlayHolder();
        } else {
            currentViewHolder = mViewHolder;
        }
        // feature support full screen
        if (null != currentViewHolder) {
            View currentPlayView = currentViewHolder.getRpmRealPlayView();
            if (null != currentPlayView) {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (null != realPlayProvider) {
                    // Full screen is left first so the fragment is back in portrait before the
                    // playback activity opens over it.
                    if (realPlayProvider.isFullScreen(currentPlayView)) {
                        // fullScreen ,reset full screen
                        gotoPortView();
                    }
                }
            }
        }
        // isPlay is read before stopOtherHolderPlayVideo runs, and that call skips mViewHolder, so
        // this holder's playing state carries into the playback screen.
        boolean isPlay = mViewHolder != null && mViewHolder.isPlay();
        List<Channel> list = host.getChannels();
        // With no channels nothing is launched, but the videos stopped above stay stopped.
        if (null != list && list.size() > 0) {
            // recycl holder stop play
            stopOtherHolderPlayVideo(mViewHolder);
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            StatisticManager.getInstance().onEvent(getContext(), "DM", ViewMap.param("key_dm_onclick", "  value_dm_goto_new_realplay_playback_tab"));
            // This passes the rpmRealPlayView field, which getNetworkSpeed assigns, not
            // currentPlayView from the full-screen check above.
            realPlayProvider.saveTempPlayers(rpmRealPlayView, host);
            Channel selectChannel = list.get(0);
            int channelNum = iChannelId;
            // The loop has no break, so the last channel whose number matches wins. With no match,
            // for example iChannelId of -1, the first channel is kept.
            for (Channel channel : list) {
                if (null != channel) {
                    if (channel.getiNum() == channelNum) {
                        selectChannel = channel;
                    }
                }
            }
            // 0: full mode, otherwise lite mode
            boolean isLiteMode = false;
            // Any select type other than 0 opens playback in lite mode.
            if (AppUtils.getModelSelectType(context) != 0) {
                isLiteMode = true;
            }
            ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity")
                    .withSerializable("host", host)
                    .withBoolean("isPlaying", isPlay)
                    .withSerializable("channel", selectChannel)
                    .withInt("page", 2)
                    .withTransition(0, 0)
                    .withBoolean("isLiteMode", isLiteMode)
                    .navigation((Activity) context, 5789);
        }
    }

    @Override
    public void onClicSetting(String strId, int iConnType) {
        mob("DM_onClickDeviceConfigBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        // Video is stopped before the settings page opens so no stream keeps running behind it.
        presenter.onClickSetting(strId);
    }

    @Override
    public void onClicUpdate(String strId, int iConnType) {
        mob("DM_onClickDeviceUpdateBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.onClickUpdate(strId, iConnType);
    }

    @Override
    public void onClicShare(String strId) {
        mob("DM_onClickDeviceShareBtn");
        // Share is only possible with a host id, and without one the tap is logged and ignored.
        if (strId == null) {
            BCLLog.e("strId == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.jumpShare(strId);
    }

    @Override
    public void stopCurrentPlayVideo() {
        DeviceManagerViewHolder currentHolder = getPlayHolder();
        // slide stop play
        if (currentHolder != null) {
            currentHolder.stopPlay();
        }
    }

    @Override
    public void stopOtherHolderPlayVideo(DeviceManagerViewHolder exceptHolder) {
        if (adapter == null) {
            return;
        }
        // Other holders are stopped only when the model type is 0. In any other model type this
        // returns without stopping anything.
        if (lastModelType != 0) {
            return;
        }
        // The last adapter position is never visited. With 5 items, only positions 0 to 3 are
        // checked.
        int count = adapter.getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            DeviceManagerBaseViewHolder s = checkPositionItemViewHolder(i);
            if (s != exceptHolder) {
                if (s != null && s.isPlay()) {
                    // If several holders were playing, this ends up holding the highest position
                    // that was stopped.
                    showMorePosition = i;
                    s.stopPlay();
                }
            }
        }
    }

    @Override
    public void updateHostUseCount(String hostId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.updateHostUseCount(hostId);
    }

    @Override
    public void resetRestartPlayStatues() {
        // reset  onresume start play
        rePlayHostId = "";
    }

    public void autoScrollToTop(int position) {
        scrollToTop(position);
    }

    @Override
    public void scrollToTop(int position) {
        scrollToItem(position);
    }

    @Override
    public void setDeviceNotActivation(final Host activeHost, final int activePosition) {
        // The list can only be touched on the UI thread, so this is posted even when the caller is
        // already on it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == activeHost) {
                    BCLLog.e("activeHost == null");
                    return;
                }
                // The bounds are re-checked inside the runnable because resetAdapter can drop or
                // replace the adapter before it runs.
                if (adapter == null || adapter.getItemCount() <= activePosition) {
                    BCLLog.e("adapter == null || adapter.getItemCount() <= activePosition");
                    return;
                }
                activeHost.setConnectStatus(4);
                // The non-null payload lets the adapter rebind the row partially instead of fully.
                adapter.notifyItemChanged(activePosition, 0);
            }
        });
    }

    @Override
    public void resetAdapter(List<Host> strHostList) {
        // The field is cleared before showHostList runs, so anything checking adapter == null
        // meanwhile backs off.
        adapter = null;
        showHostList(strHostList);
    }

    @Override
    public int getNetworkSpeed() {
        DeviceManagerViewHolder currentViewHolder;
        // This prefers mViewHolder and falls back to getPlayHolder. onClicEvent uses the opposite
        // order unless onClickMore is set.
        if (null == mViewHolder) {
            currentViewHolder = getPlayHolder();
        } else {
            currentViewHolder = mViewHolder;
        }
        if (null == currentViewHolder) {
            // Integer.MAX_VALUE means there is no holder or play view. 0 means the real-play
            // provider could not be resolved.
            return Integer.MAX_VALUE;
        }
        // Besides measuring speed, this caches the play view in a field that onClicEvent later
        // hands to saveTempPlayers.
        rpmRealPlayView = currentViewHolder.getRpmRealPlayView();
        if (null != rpmRealPlayView) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            return realPlayProvider != null ? realPlayProvider.getNetworkSpeed(rpmRealPlayView) : 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void refreshAdState() {
        getAdStatus();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshDevShareState(String sourceId) {
        if (adapter != null) {
            final int position = adapter.getPositionByHostId(sourceId);
            // -1 means the shared host is not in the current list, so there is no row to refresh.
            if (position != -1) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same re-check as in setDeviceNotActivation, since the adapter may change
                        // between posting and running.
                        if (adapter == null || adapter.getItemCount() <= position) {
                            BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                            return;
                        }
                        adapter.notifyItemChanged(position, 0);
                    }
                });
            }
        }
    }

    @Override
    public void jumpDeviceInfoCheckShareSource(Host mHost) {
        if (null == mHost) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:host == null");
            return;
        }
        if (context == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:context == null");
            return;
        }

        // ALI devices are keyed by product id. All other connection types are keyed by host id.
        // IpCamera passes channel "-1" and other device types pass "0".
        if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            if (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrProductId()).withString("channelNum", "-1").withBoolean("loginStart", true).navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrProductId()).withString("channelNum", "0").withBoolean("loginStart", true).navigation(context);
            }
        } else {
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            // loginStart is true only when the device exists, is not offline and its work state is
            // not 2. The plain DCM route below always passes true.
            boolean loginStart = device != null && device.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()
                    && device.getDeviceWorkState() != 2;
            if (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrId()).withString("channelNum", "-1").withBoolean("loginStart", loginStart).navigation(context);
            } else if (mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrId()).withString("channelNum", "0").withBoolean("loginStart", loginStart).navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrId()).withString("channelNum", "0").withBoolean("loginStart", true).navigation(context);
            }
        }
    }

    @Override
    public void jumpShareSuccess(Host mHost) {
        if (null == mHost) {
            BCLLog.e("jumpShareSuccess:host == null");
            return;
        }
        ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", mHost)
                .navigation();
    }


    @Override
    public void startCurrentView(int position) {
        DeviceManagerBaseViewHolder currentViewHolder = checkPositionItemViewHolder(position);
        if (currentViewHolder != null) {
            // The holder is started only if its row is bound, but the list scrolls to the position
            // either way.
            currentViewHolder.startPlay(position, false);
        }
        scrollToItem(position);
    }

    @Override
    public void turnOnSuccess(String strHostId) {
        if (context == null || presenter == null) {
            return;
        }
        // With autoplay off, a powered-on device only has its state refreshed and nothing starts
        // playing.
        if (!CommonUtil.isAutoplay(context)) {
            notifyDeviceState(strHostId);
            return;
        }
        int position = presenter.getHostPositionByid(strHostId);
        if (position == -1) {
            return;
        }
        startCurrentView(position);
    }

    @Override
    public void updateBatteryState(int position, int batteryLevel, int batteryStauts) {
        DeviceManagerBaseViewHolder currentViewHolder = checkPositionItemViewHolder(position);
        if (currentViewHolder != null) {
            currentViewHolder.updateBatteryState(batteryLevel, batteryStauts);
        }
    }

    @Override
    public void updateWifiSignalLevel(int position, int signalLevel) {
        DeviceManagerBaseViewHolder currentViewHolder = checkPositionItemViewHolder(position);
        if (currentViewHolder != null) {
            currentViewHolder.updateWifiOr4GSignalLevel(signalLevel);
        }
    }

    @Override
    public void sendPowerOnMsg(String strHostId) {
        if (workStateHandler == null) {
            return;
        }
        Message message = new Message();
        message.what = 7;
        message.obj = strHostId;
        // This delivers message 7 with the host id after 20 000 ms. It is dropped silently when no
        // handler exists.
        workStateHandler.sendMessageDelayed(message, 20 * 1000);
    }

    @Override
    public void itemOnClickFullScreen(Host host) {
        // 全屏切换到横屏
        orientationToLandscape(0);
    }

    @Override
    public void itemOnClickActive(Host host) {
        // The host is stored so the confirm callbacks know which device to activate.
        activeHost = host;
        // P2PPRO devices use the password popup. Every other type gets the legacy activation
        // dialog.
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            showDevicePasswordDialog(false);
            return;
        }
        // 弹出激活框
        closeActiveDialog();

        activeDialog = new Dialog(context, R.style.dialog);
        activeDialog.setCanceledOnTouchOutside(false);
        // A panel window type keeps the dialog attached to the app window.
        activeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        activeDialog.setContentView(R.layout.dm_device_not_active_tips);
        tvBtnSure = (TextView) activeDialog.findViewById(R.id.txt_btn_sure);
        tvBtnCancel = (TextView) activeDialog.findViewById(R.id.txt_btn_cancel);
        etUserName = (EditText) activeDialog.findViewById(R.id.edit_device_username);
        etUserPwd = (EditText) activeDialog.findViewById(R.id.edit_device_pwd);
        etConformUserPwd = (EditText) activeDialog.findViewById(R.id.edit_device_conform_pwd);
        ivUserPassword = (ImageView) activeDialog.findViewById(R.id.img_password);
        ivConformUserPassword = (ImageView) activeDialog.findViewById(R.id.img_conform_password);
        ivPasswordLevel = (ImageView) activeDialog.findViewById(R.id.img_password_level);
        tvActivePassword = (TextView) activeDialog.findViewById(R.id.txt_password_lv);

        etUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivUserPassword.setVisibility(View.VISIBLE);
                } else {
                    ivUserPassword.setVisibility(View.INVISIBLE);
                }
            }
        });
        etConformUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivConformUserPassword.setVisibility(View.VISIBLE);
                } else {
                    ivConformUserPassword.setVisibility(View.INVISIBLE);
                }
            }
        });

        ivUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click toggles between masked and plain text and swaps the eye icon to
                // match.
                if (isUserPasswordOpen) {
                    etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordOpen = false;
                    ivUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    etUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordOpen = true;
                    ivUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_open);
                }
            }
        });
        ivConformUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConformUserPasswordOpen) {
                    etConformUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isConformUserPasswordOpen = false;
                    ivConformUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    etConformUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isConformUserPasswordOpen = true;
                    ivConformUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_open);
                }
            }
        });

        tvBtnSure.setOnClickListener(this);
        tvBtnCancel.setOnClickListener(this);

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" drops emoji input. Returning null keeps the source unchanged.
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // The 16-character limit and the emoji filter apply to the user name only.
        etUserName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});
        etUserPwd.addTextChangedListener(new AddListener());
        // The default name is set after the filters, so it passes through them (5 characters,
        // within the limit).
        etUserName.setText("admin");
        activeDialog.show();
    }

    public void showDevicePasswordDialog(boolean b) {
        // A popup that is already showing is reused, so repeated taps never open a second one.
        if (dmActivatiePopupView != null && dmActivatiePopupView.isShow()) {
            return;
        }
        dmActivatiePopupView = (DMActivatiePopupView) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .isClickThrough(false)
                .autoOpenSoftInput(false)
                .asCustom(new DMActivatiePopupView(context, b));
        dmActivatiePopupView.setDelegate(new DMActivatiePopupView.DevicePasswordDelegate() {
                    @Override
                    public void onClickForgetPassword() {

                    }

                    @Override
                    public void onClickConfirm(boolean hasPassword, String password) {
                        if (presenter != null) {
                            // The popup is dismissed only when a presenter exists. Without one it
                            // stays open and nothing is submitted.
                            dmActivatiePopupView.dismiss();
                            presenter.setDeviceActivePassword(activeHost, hasPassword, password);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        dmActivatiePopupView.requestFocus();
        dmActivatiePopupView.show();
    }

    public void closeActiveDialog() {
        if (null != activeDialog) {
            activeDialog.dismiss();
        }
    }

    @Override
    public void onClickRefresh() {
        // autoRefresh returns false when it could not start a refresh, and in that case a progress
        // dialog stands in.
        if (refreshLayout != null && !refreshLayout.autoRefresh()) {
            showMyProgressDialog();
        }
    }

    @Override
    public void jumpShareSuccess(String componentName, String hostId, boolean hasFavorites) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }
        stopAllVideo(false);
        ARouter.getInstance().build(componentName)
                .withSerializable("hostId", hostId)
                .withBoolean("flag", hasFavorites)
                .navigation(context);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the platform has no status_bar_height resource, the identifier is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    public void showNormalView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}

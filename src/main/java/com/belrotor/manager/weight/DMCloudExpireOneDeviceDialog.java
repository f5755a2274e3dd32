/*
 * Shows a dialog warning that one device's cloud service (or AI cloud service when businessSubType
 * is 1) is about to expire or has expired. The constructors store the pay state, sub type and
 * dialog type and then call initViews, which picks the texts, fills in the device name, serial and
 * days left from the host found by hostId, and starts an asynchronous icon load. Close and buy
 * clicks both end in dismiss, which saves the "no reminder" time when that box is ticked and
 * reports the close statistics. It also runs the dismiss callback, but only when the dialog was
 * not closed by buy. onClick must set the isRecordMob and dismissedByRenewAction flags before
 * calling dismiss, and dismiss resets them afterwards.
 */
package com.belrotor.manager.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 云服务即将超期/已超期-单个设备
 */
public class DMCloudExpireOneDeviceDialog extends Dialog implements View.OnClickListener {
    /**
     * Values for dialogType: TYPE_EXPIRED selects the expired texts and the expired no-reminder
     * settings, and any other value takes the expiring branch.
     */
    public static final int TYPE_EXPIRING = 0;
    public static final int TYPE_EXPIRED = 1;

    private Context context;
    private RelativeLayout rlClose;
    private LinearLayout llNotPtompt;
    private TextView tvNotPromptAgain;
    private ImageView ivNotPtompState;
    /**
     * isSelectNotPtompt holds the "no reminder" tick that dismiss reads. isRecordMob starts true
     * and tells dismiss to report the close events; the buy click sets it false so a renewal is
     * not counted as a close.
     */
    private boolean isSelectNotPtompt, isRecordMob = true;
    /**
     * In initViews, businessSubType 1 picks the AI texts. dismiss instead treats 0 as plain cloud
     * and every other value as AI. dialogType defaults to expiring when a constructor does not
     * pass it.
     */
    private int businessSubType, dialogType = TYPE_EXPIRING;
    // 是否因为点击续费而关闭弹窗，避免onDismissCallback被触发
    private boolean dismissedByRenewAction = false;
    private OnBuyCloudClickListener buyCloudClickListener;
    private HostPayState hostPayState;
    private StringTextView tvBuy, tvWelfareBadge, tvDeviceName, tvDeviceSn, tvExpireStatus, tvDialogExpireTitle, tvTitleTip, tvNoticeContent;
    private ImageView ivDevice;
    /**
     * Run by dismiss unless the dismissal came from the buy button.
     */
    private Runnable onDismissCallback;

    public DMCloudExpireOneDeviceDialog(@NonNull Context context) {
        super(context);
    }

    public DMCloudExpireOneDeviceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * hostPayState may be null; the device name, serial, icon and days text then keep their layout
     * defaults.
     */
    public DMCloudExpireOneDeviceDialog(@NonNull Context context, HostPayState hostPayState, int businessSubType, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.hostPayState = hostPayState;
        this.businessSubType = businessSubType;
        initViews();
    }

    public DMCloudExpireOneDeviceDialog(@NonNull Context context, HostPayState hostPayState, int businessSubType, int themeResId, int dialogType) {
        super(context, themeResId);
        this.context = context;
        this.hostPayState = hostPayState;
        this.businessSubType = businessSubType;
        this.dialogType = dialogType;
        initViews();
    }

    public void setOnDismissCallback(Runnable onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    /**
     * Reads dialogType, businessSubType and hostPayState, so every constructor that calls it
     * assigns those fields first.
     */
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dm_dialog_cloud_expire_one_device, null);
        View llContent = view.findViewById(R.id.ll_content);
        if (llContent != null) {
            // Makes the content's children clip to the view's outline, so they follow the shape of
            // its background.
            llContent.setClipToOutline(true);
        }
        tvBuy = view.findViewById(R.id.tv_buy);
        tvWelfareBadge = view.findViewById(R.id.tv_welfare_badge);
        tvDeviceName = view.findViewById(R.id.tv_device_name);
        ivDevice = view.findViewById(R.id.iv_device);
        tvDeviceSn = view.findViewById(R.id.tv_device_sn);
        tvExpireStatus = view.findViewById(R.id.tv_expire_status);
        // A tap outside does not close the dialog; only close, buy or a cancel reach dismiss.
        setCanceledOnTouchOutside(false);

        rlClose = view.findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);

        llNotPtompt = view.findViewById(R.id.ll_not_ptompt);
        ivNotPtompState = view.findViewById(R.id.iv_not_ptompt_select_state);
        tvNotPromptAgain = view.findViewById(R.id.tv_not_prompt_again_days);
        tvDialogExpireTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitleTip = view.findViewById(R.id.tv_title_tip);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);

        // The expired branch uses fixed texts and a fixed status label, so no day count is
        // computed for it.
        if (dialogType == TYPE_EXPIRED) {
            if (businessSubType == 1) {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_ai_cloud_service_expired));
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_expired_summary_bar));
                tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_expired_sub));
            } else {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_cloud_only_service_expired));
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_only_expired_summary_bar));
                tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_only_expired_sub));
            }
            tvWelfareBadge.setText(BCLStringUtils.getString(R.string.dm_device_expired_title));
            tvWelfareBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dm_free_trial2_expired, 0, 0, 0);
            tvExpireStatus.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_expired));
        } else {
            if (businessSubType == 1) {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_ai_cloud_service_expiring));
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_summary_bar));
            } else {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_cloud_only_service_expiring));
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_only_summary_bar));
            }
            tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_expiring_sub));
            tvWelfareBadge.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp_mut));
            tvWelfareBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dm_free_trial2_expiring, 0, 0, 0);

            // The status uses the first non-null channel state whose sub type matches. Days 5
            // formats "5" into the expiring text, while 0 or a negative value shows the
            // within-a-day text. If no state matches, the status keeps its layout text.
            if (hostPayState != null) {
                Host device = TDDataSDK.getInstance().getHostById(hostPayState.hostId);
                if (device != null) {
                    setDeviceName(device.getStrCaption());
                }
                List<HostPayState.ChannelPayState> list = hostPayState.cPayDataList;
                if (list != null && !list.isEmpty()) {
                    for (HostPayState.ChannelPayState state : list) {
                        if (state == null) continue;
                        int days = state.getDays();
                        if (state.getBusinessSubType() == businessSubType) {
                            if (days > 0) {
                                tvExpireStatus.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp), days));
                            } else {
                                tvExpireStatus.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day));
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Expired and expiring dialogs read separate config flags and day counts, each chosen by
        // sub type.
        boolean hasExpiredNoReminderSupport = false;
        int noPromptDays = 0;
        if (dialogType == TYPE_EXPIRED) {
            hasExpiredNoReminderSupport = PayConstant.isHasExpiredNoReminderSupport(businessSubType);
            noPromptDays = PayConstant.getDeviceListHasExpiredNoReminderDay(businessSubType);
        } else {
            hasExpiredNoReminderSupport = PayConstant.isExpireGuideNoReminderSupport(businessSubType);
            noPromptDays = PayConstant.getDeviceListNoReminderDay(businessSubType);
        }
        if (hasExpiredNoReminderSupport) {
            llNotPtompt.setVisibility(View.VISIBLE);
            // A configured value of 3 shows 3; a configured 0 or negative value falls back to 7.
            tvNotPromptAgain.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.dm_remind_after_days),
                    noPromptDays <= 0 ? 7 : noPromptDays));//默认7天
        } else {
            llNotPtompt.setVisibility(View.GONE);
        }

        tvBuy.setOnClickListener(this);
        llNotPtompt.setOnClickListener(this);
        // An empty serial is only logged. The serial text and the icon load are then skipped, so
        // ivDevice keeps its layout image.
        if (hostPayState != null) {
            Host host = TDDataSDK.getInstance().getHostById(hostPayState.hostId);
            if (host != null) {
                setDeviceName(host.getStrCaption());
                String sn = getDeviceSN(host);
                if (TextUtils.isEmpty(sn)) {
                    BCLLog.e("TextUtils.isEmpty(deviceSN)");
                } else {
                    tvDeviceSn.setText(sn);
                    loadDeviceIcon(host, sn);
                }
            }
        }
        // Set last so the view is shown with all the texts already filled in.
        setContentView(view);
    }

    /**
     * Takes the fast path first: if the provider found through the ARouter path already holds an
     * icon for this serial and returns a non-empty path, the icon is set at once. Otherwise an
     * Observable on the io thread checks the cache again, or fetches the model icon info from the
     * SDK and has the provider parse and save it. The result is delivered on the main thread.
     */
    private void loadDeviceIcon(Host host, String deviceSN) {
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        AddDeviceProvider addDeviceProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        if (addDeviceProvider != null && addDeviceProvider.containsSNDeviceIcon(deviceSN)) {
            String pathDeviceIconFileName = addDeviceProvider.getDeviceIconPath(8);
            if (!TextUtils.isEmpty(pathDeviceIconFileName)) {
                //存在图片
                updateDeviceIcon(host, pathDeviceIconFileName);
                return;
            }
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (addDeviceProvider != null && addDeviceProvider.containsSNDeviceIcon(deviceSN)) {
                    //存在图片
                    String pathDeviceIconFileName = addDeviceProvider.getDeviceIconPath(8);
                    emitter.onNext(pathDeviceIconFileName);
                    emitter.onComplete();
                    return;
                }
                // 1 when the test-device parameter is on, else 0, and passed to the SDK request.
                int isTest = CommonUtil.isOpenTestDeviceParam(getContext()) ? 1 : 0;
                TDDataSDK.getInstance().getDeviceModelIconInfo(deviceSN, isTest, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        String pathDeviceIconFileName = "";
                        if (addDeviceProvider != null) {
                            addDeviceProvider.analysisAndSaveDeviceIcon(deviceSN, s);
                            pathDeviceIconFileName = addDeviceProvider.getDeviceIconPath(8);
                        }
                        // Emits an empty string when there is no provider, so updateDeviceIcon
                        // still runs with that path.
                        emitter.onNext(pathDeviceIconFileName);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int i) {
                        // A failure completes without emitting, so the device image is left
                        // unchanged.
                        emitter.onComplete();
                    }
                });
            }
        }).timeout(10 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                updateDeviceIcon(host, s);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Ignores a null host or a null path. An empty path still goes on to GlideUtils.
     */
    private void updateDeviceIcon(Host host, String pathDeviceIconFileName) {
        if (host == null) {
            return;
        }
        if (pathDeviceIconFileName == null) {
            return;
        }
        // The drawable argument is chosen by device type: NVR hosts get the NVR image, all other
        // types get the IPC image.
        GlideUtils.loadImage(context, pathDeviceIconFileName, host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? R.drawable.dm_nvr_device_info : R.drawable.dm_ipc_device_info, ivDevice);
    }

    /**
     * Picks the serial by connection type. ALI decrypts the device name, falls back to strId, and
     * cuts anything longer than 17 characters to 17 (20 characters become the first 17). P2PPRO
     * cuts strId to 17 characters only when it is exactly 22 long, so a 20-character id is kept
     * whole. Other types use the product id, and a null host gives "".
     */
    private String getDeviceSN(Host host) {
        if (host == null) {
            return "";
        }
        String deviceSN;
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            deviceSN = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(deviceSN)) {
                deviceSN = host.getStrId();
            }
            if (!TextUtils.isEmpty(deviceSN) && deviceSN.length() > 17) {
                deviceSN = deviceSN.substring(0, 17);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            deviceSN = host.getStrId();
            if (!TextUtils.isEmpty(deviceSN) && deviceSN.length() == 22) {
                deviceSN = deviceSN.substring(0, 17);
            }
        } else {
            deviceSN = host.getStrProductId();
        }
        return deviceSN;
    }

    /**
     * An empty name is ignored, so the earlier or layout text stays.
     */
    public void setDeviceName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        tvDeviceName.setText(deviceName);
    }

    public void setBuyCloudClickListener(OnBuyCloudClickListener buyCloudClickListener) {
        this.buyCloudClickListener = buyCloudClickListener;
    }

    /**
     * Adds nothing beyond the Dialog behaviour.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            // Keeps the close report on; dismiss then sends the events and runs the callback.
            isRecordMob = true;
            dismiss();
        } else if (id == R.id.ll_not_ptompt) {
            isRecordMob = true;
            // Swaps the icon from the old value and then flips the flag; the dialog stays open.
            if (!isSelectNotPtompt) {
                ivNotPtompState.setImageResource(R.drawable.dm_free_prompt_select);
            } else {
                ivNotPtompState.setImageResource(R.drawable.dm_free_prompt_nomal);
            }
            isSelectNotPtompt = !isSelectNotPtompt;
        } else if (id == R.id.tv_buy) {
            // Both flags are set before dismiss because dismiss reads them: they suppress the
            // close events and the dismiss callback. The listener runs after dismiss, with the
            // host looked up again by hostId, which can be null if it no longer resolves.
            isRecordMob = false;
            dismissedByRenewAction = true;
            dismiss();
            Host device = TDDataSDK.getInstance().getHostById(hostPayState.hostId);
            if (buyCloudClickListener != null) {
                buyCloudClickListener.onBuyCloudClick(device, businessSubType);
            }
        }
    }

    /**
     * The isShowing guard stops repeated calls from saving times or sending events twice. After
     * super.dismiss, a ticked box saves the current time under hostId, using one of four stores
     * picked by sub type and dialog type. The close events and the funnel follow if isRecordMob is
     * set, then the callback unless the dialog was closed by buy.
     */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        super.dismiss();
        if (isSelectNotPtompt) {
            // Sub type 0 is plain cloud; every other value goes to the AI events and AI
            // ignore-time stores.
            if (businessSubType == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_no_reminder");
                if (hostPayState != null) {
                    if (dialogType == TYPE_EXPIRED) {
                        AppUtils.saveIgnoreExpiredTime(context, System.currentTimeMillis(), hostPayState.hostId);
                    } else {
                        AppUtils.saveIgnoreExpireTime(context, System.currentTimeMillis(), hostPayState.hostId);
                    }
                }
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_no_reminder");
                if (hostPayState != null) {
                    if (dialogType == TYPE_EXPIRED) {
                        AppUtils.saveAIIgnoreExpiredTime(context, System.currentTimeMillis(), hostPayState.hostId);
                    } else {
                        AppUtils.saveAIIgnoreExpireTime(context, System.currentTimeMillis(), hostPayState.hostId);
                    }
                }
            }
        }
        if (isRecordMob) {
            // Cleared before reporting, so a nested dismiss during the report does not send it
            // twice.
            isRecordMob = false;
            if(businessSubType == 0){
                StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_close_dialog");
            }else{
                StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_close_dialog");
            }
            trackExpireCloseFunnel();
        }
        if (!dismissedByRenewAction && onDismissCallback != null) {
            onDismissCallback.run();
        }
        // Reset so a later showing of the same dialog runs the callback and reports the close events again.
        dismissedByRenewAction = false;
        isRecordMob = true;
    }

    /**
     * 上报vsm2_overdueclose/vsm2_expireclose漏斗，仅用于"关闭"按钮
     * 注意：点击续费不上报此漏斗
     * 对应fromWithPage入参：overdue（vsm2_overdueclose）、expire（vsm2_expireclose）
     * 对应入参4的doact状态：noremind（勾选不再提醒后关闭）、close（未勾选直接关闭）
     */
    private void trackExpireCloseFunnel() {
        // The funnel event is chosen from the days left, not from dialogType.
        int days = 0;
        if (hostPayState != null && hostPayState.cPayDataList != null) {
            int minDays = Integer.MAX_VALUE;
            for (HostPayState.ChannelPayState state : hostPayState.cPayDataList) {
                if (state != null && state.getBusinessSubType() == businessSubType) {
                    // Takes the smallest day count among the states that match this sub type.
                    minDays = Math.min(minDays, state.getDays());
                }
            }
            // With no matching state the result is 0, which is reported as overdue. Matching days
            // 5 and 2 give 2, which is reported as expire; -1 is reported as overdue.
            days = minDays == Integer.MAX_VALUE ? 0 : minDays;
        }
        // days<=0表示已过期，走vsm2_overdueclose；否则走vsm2_expireclose（即将到期）
        String event = days <= 0 ? "VSM2_overdueclose" : "VSM2_expireclose";
        // days<=0对应fromWithPage的overdue入参，days>0对应expire入参
        String from = VSMFunnelTracker.fromWithPage("devlist", null, days <= 0 ? "overdue" : "expire");
        // 勾选了"不再提醒"后关闭 -> noremind；未勾选直接关闭 -> close
        String doact = isSelectNotPtompt ? "noremind" : "close";
        // 入参: from,cid,channelid,doact
        VSMFunnelTracker.trackEvent(context, event, from, "@", "@", doact);
    }

    /**
     * Replaces the state that buy, dismiss and the funnel read later. The texts built by initViews
     * are not redrawn.
     */
    public void updateData(HostPayState hostPayState) {
        this.hostPayState = hostPayState;
    }

    /**
     * Host may be null when hostId no longer matches a device.
     */
    public interface OnBuyCloudClickListener {
        void onBuyCloudClick(Host host, int businessSubType);
    }
}

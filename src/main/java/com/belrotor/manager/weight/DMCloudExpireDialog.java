/*
 * Shows a dialog listing devices whose cloud or AI service is expiring or has expired, with a
 * renew button per device and a "don't remind again" toggle. A constructor stores the two device
 * lists and the dialog type, then initViews merges the lists by host id, picks the texts for the
 * AI/cloud and expiring/expired case, and hands the merged list to ExpireDeviceAdapter. A renew
 * click in the adapter dismisses the dialog and passes the host to the OnBuyCloudClickListener.
 * dismiss is where every close ends: it saves per-host ignore timestamps when the toggle is on,
 * reports close events unless a renew caused the close, and runs the dismiss callback only for
 * closes that were not renews.
 */
package com.belrotor.manager.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Flags shared by onClick, the renew callback and dismiss decide what dismiss records; updateData
 * resets them so the dialog can be shown again.
 */
public class DMCloudExpireDialog extends Dialog implements View.OnClickListener {
    /**
     * 临期提醒
     */
    public static final int TYPE_EXPIRING = 0;
    /**
     * 已过期引导（标题文案使用已过期文案）
     */
    public static final int TYPE_EXPIRED = 1;

    /**
     * Toggle state of the reminder row; dismiss reads it to save ignore times, and
     * trackExpireCloseFunnel reads it to pick the opt value.
     */
    private boolean isSelectNotPtompt;
    private ImageView ivNotPtompState;
    private TextView tvNotPromptAgain;
    private LinearLayout llNotPtompt;
    private StringTextView tvDialogExpireTitle;
    private StringTextView tvWelfareBadge;
    private StringTextView tvTitleTip;
    private StringTextView tvNoticeContent;
    private RecyclerView cloudRecyclerView;
    private RelativeLayout rlClose;
    private Context context;
    private List<HostPayState> cloudExpireDeviceInfos;
    private List<HostPayState> aiExpireDeviceInfos;
    /**
     * Starts true so any dismiss, including a back press, reports the close events; the renew
     * callback clears it, and dismiss clears it after reporting once.
     */
    private boolean isRecordMob = true;

    /** 弹窗类型，见 {@link #TYPE_EXPIRING} / {@link #TYPE_EXPIRED} */
    private int dialogType = TYPE_EXPIRING;

    /** 本次 dismiss 是否由「续费」触发；此类 dismiss 不触发 onDismissCallback */
    private boolean dismissedByRenewAction = false;

    /** dismiss 时的回调 */
    private Runnable onDismissCallback;

    public void setOnDismissCallback(Runnable callback) {
        this.onDismissCallback = callback;
    }
    /**
     * Built only in initViews, so it stays null with the single-argument constructor; updateData
     * checks for that.
     */
    private ExpireDeviceAdapter adapter;
    private OnBuyCloudClickListener buyCloudClickListener;

    /**
     * Only calls the superclass: no layout is inflated, no views are bound and the context field
     * stays null.
     */
    public DMCloudExpireDialog(Context context) {
        super(context);
    }

    public interface OnBuyCloudClickListener {
        void onBuyCloudClick(Host host, int type);
    }

    /**
     * Leaves both lists null, which merge into an empty list, so the cloud-only expiring texts
     * show with a count of 0.
     */
    public DMCloudExpireDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public DMCloudExpireDialog(Context context, List<HostPayState> cloudExpireDeviceInfos, List<HostPayState> aiExpireDeviceInfos, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.cloudExpireDeviceInfos = cloudExpireDeviceInfos;
        this.aiExpireDeviceInfos = aiExpireDeviceInfos;
        initViews();
    }

    /**
     * 指定引导类型构造
     *
     * @param cloudExpireDeviceInfos cloud 到期设备列表
     * @param aiExpireDeviceInfos    ai 到期设备列表
     * @param themeResId             样式资源
     * @param dialogType             类型 {@link #TYPE_EXPIRING}/{@link #TYPE_EXPIRED}
     */
    public DMCloudExpireDialog(Context context, List<HostPayState> cloudExpireDeviceInfos, List<HostPayState> aiExpireDeviceInfos, int themeResId, int dialogType) {
        super(context, themeResId);
        this.context = context;
        this.cloudExpireDeviceInfos = cloudExpireDeviceInfos;
        this.aiExpireDeviceInfos = aiExpireDeviceInfos;
        // Assigned before initViews because initViews reads it for the reminder settings, the
        // texts and the adapter.
        this.dialogType = dialogType;
        initViews();
    }

    /**
     * Inflates the layout, binds the views, sets up the reminder row from PayConstant, fills the
     * texts and attaches the adapter; setContentView runs last, after all wiring is done.
     */
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dm_dialog_cloud_expire, null);
        cloudRecyclerView = view.findViewById(R.id.rv_cloud_list);
        setCanceledOnTouchOutside(false);
        View llContent = view.findViewById(R.id.ll_content);
        if (llContent != null) {
            llContent.setClipToOutline(true);
        }
        rlClose = view.findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);
        tvWelfareBadge = view.findViewById(R.id.tv_welfare_badge);
        tvDialogExpireTitle = view.findViewById(R.id.tv_dialog_title);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);
        llNotPtompt = view.findViewById(R.id.ll_not_ptompt);
        tvNotPromptAgain = view.findViewById(R.id.tv_not_prompt_again_days);
        ivNotPtompState = view.findViewById(R.id.iv_not_ptompt_select_state);
        tvTitleTip = view.findViewById(R.id.tv_title_tip);

        List<HostPayState> totalExpireDeviceInfos = mergeExpireDeviceInfos(cloudExpireDeviceInfos, aiExpireDeviceInfos);
        // Any non-empty AI list selects the AI variant, meaning business argument 1 for
        // PayConstant and the AI texts in setExpireView, even when the cloud list is also
        // non-empty.
        boolean hasAITag = aiExpireDeviceInfos != null && !aiExpireDeviceInfos.isEmpty();
        boolean isCanShow;
        int noReminderDay;
        if (dialogType == TYPE_EXPIRED) {
            isCanShow = PayConstant.isHasExpiredNoReminderSupport(hasAITag ? 1 : 0);
            noReminderDay = PayConstant.getDeviceListHasExpiredNoReminderDay(hasAITag ? 1 : 0);
        } else {
            isCanShow = PayConstant.isExpireGuideNoReminderSupport(hasAITag ? 1 : 0);
            noReminderDay = PayConstant.getDeviceListNoReminderDay(hasAITag ? 1 : 0);
        }
        if (isCanShow) {
            llNotPtompt.setVisibility(View.VISIBLE);
            String template = BCLStringUtils.getString(R.string.dm_remind_after_days);
            // A configured day count of zero or less falls back to 7; for example, 0 shows 7 days
            // while 3 shows 3.
            tvNotPromptAgain.setText(BCLStringUtils.format(template, noReminderDay <= 0 ? 7 : noReminderDay));
        } else {
            llNotPtompt.setVisibility(View.GONE);
        }
        // The listener is attached even when the row is GONE; a hidden row gets no clicks, so
        // isSelectNotPtompt stays false.
        llNotPtompt.setOnClickListener(this);

        setExpireView(hasAITag, totalExpireDeviceInfos);

        adapter = new ExpireDeviceAdapter(context, totalExpireDeviceInfos, 0, dialogType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        cloudRecyclerView.setLayoutManager(layoutManager);
        cloudRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cloudRecyclerView.setAdapter(adapter);
        // Renew path: setting isRecordMob to false keeps dismiss from reporting close events, and
        // setting dismissedByRenewAction to true keeps it from running onDismissCallback. Both are
        // set before dismiss because dismiss reads them. Only the third callback argument is
        // passed on as the listener's type.
        adapter.setOnBuyCloudClickListener((hostPayState, apayDataListPostion, cpayDataListPosition) -> {
            isRecordMob = false;
            dismissedByRenewAction = true;
            dismiss();
            Host host = TDDataSDK.getInstance().getHostById(hostPayState.hostId);
            if (buyCloudClickListener != null) {
                buyCloudClickListener.onBuyCloudClick(host, cpayDataListPosition);
            }
        });
        setContentView(view);
    }

    private void setExpireView(boolean isAi, List<HostPayState> totalExpireDeviceInfos) {
        // size counts merged hosts, so a host present in both lists counts once: cloud [A, B] and
        // AI [B, C] give 3.
        int size = totalExpireDeviceInfos != null ? totalExpireDeviceInfos.size() : 0;
        // Four text sets, chosen by AI presence and dialogType; the badge icon depends only on
        // dialogType.
        if (isAi) {
            if (dialogType == TYPE_EXPIRED) {
                tvWelfareBadge.setText(String.format(BCLStringUtils.getString(R.string.dm_devices_expired_count), size));
                tvWelfareBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dm_free_trial2_expired, 0, 0, 0);
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_ai_cloud_service_expired));
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_expired_summary_bar));
                tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_expired_sub));
            } else {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_ai_cloud_service_expiring));
                tvWelfareBadge.setText(String.format(BCLStringUtils.getString(R.string.dm_devices_expiring_count), size));
                tvWelfareBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dm_free_trial2_expiring, 0, 0, 0);
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_summary_bar));
                tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_expiring_sub));
            }
        } else {
            if (dialogType == TYPE_EXPIRED) {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_cloud_only_service_expired));
                tvWelfareBadge.setText(String.format(BCLStringUtils.getString(R.string.dm_devices_expired_count), size));
                tvWelfareBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dm_free_trial2_expired, 0, 0, 0);
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_only_expired_summary_bar));
                tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_only_expired_sub));
            } else {
                tvDialogExpireTitle.setText(BCLStringUtils.getString(R.string.dm_cloud_only_service_expiring));
                tvWelfareBadge.setText(String.format(BCLStringUtils.getString(R.string.dm_devices_expiring_count), size));
                tvWelfareBadge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dm_free_trial2_expiring, 0, 0, 0);
                tvNoticeContent.setText(BCLStringUtils.getString(R.string.dm_cloud_only_summary_bar));
                tvTitleTip.setText(BCLStringUtils.getString(R.string.dm_cloud_storage_expiring_sub));
            }
        }
    }

    /**
     * Merges by hostId into a LinkedHashMap, so the result keeps cloud hosts in list order
     * followed by AI-only hosts in their order. Null entries are skipped. A repeated hostId in the
     * cloud list replaces the earlier object but keeps its position.
     */
    private List<HostPayState> mergeExpireDeviceInfos(List<HostPayState> cloudExpireDeviceInfos, List<HostPayState> aiExpireDeviceInfos) {
        List<HostPayState> totalExpireDeviceInfos = new ArrayList<>();
        Map<String, HostPayState> mergedMap = new LinkedHashMap<>();
        if (cloudExpireDeviceInfos != null) {
            for (HostPayState hostPayState : cloudExpireDeviceInfos) {
                if (hostPayState == null) {
                    continue;
                }
                mergedMap.put(hostPayState.hostId, hostPayState);
            }
        }

        if (aiExpireDeviceInfos != null) {
            for (HostPayState aiHostPayState : aiExpireDeviceInfos) {
                if (aiHostPayState == null) {
                    continue;
                }
                // A host in both lists keeps the cloud object, which is changed in place: AI
                // channels are appended to its cPayDataList and its AI state fields are
                // overwritten, so the caller's cloud list sees these changes.
                HostPayState mergedHostPayState = mergedMap.get(aiHostPayState.hostId);
                if (mergedHostPayState != null) {
                    mergeChannelPayStates(mergedHostPayState.cPayDataList, aiHostPayState.cPayDataList);
                    mergedHostPayState.aiState = aiHostPayState.aiState;
                    mergedHostPayState.aiStateTxt = aiHostPayState.aiStateTxt;
                } else {
                    // A later AI entry with the same hostId then finds this object and merges into
                    // it.
                    mergedMap.put(aiHostPayState.hostId, aiHostPayState);
                }
            }
        }

        totalExpireDeviceInfos.addAll(mergedMap.values());
        return totalExpireDeviceInfos;
    }

    /**
     * Appends each non-null source channel not already present, as judged by
     * ChannelPayState.equals, so merging the same objects again, as updateData may do, adds
     * nothing. A null on either side leaves target unchanged, which drops the AI channels for that
     * host.
     */
    private void mergeChannelPayStates(List<HostPayState.ChannelPayState> target, List<HostPayState.ChannelPayState> source) {
        if (target == null || source == null) {
            return;
        }
        for (HostPayState.ChannelPayState channelPayState : source) {
            if (channelPayState == null || target.contains(channelPayState)) {
                continue;
            }
            target.add(channelPayState);
        }
    }

    /**
     * 外部更新到期设备数据并刷新弹窗。
     */
    public void updateData(List<HostPayState> cloudExpireDeviceInfos, List<HostPayState> aiExpireDeviceInfos) {
        // Resets the state of each showing so a reused dialog starts with the toggle off, close
        // reporting on and the renew flag clear.
        isSelectNotPtompt = false;
        isRecordMob = true;
        dismissedByRenewAction = false;
        if (ivNotPtompState != null) {
            ivNotPtompState.setImageResource(R.drawable.dm_free_prompt_nomal);
        }
        // Only the texts and adapter data are refreshed. The list fields used by dismiss and
        // trackExpireCloseFunnel keep the constructor's lists, and the reminder row's visibility
        // and day text are not recomputed.
        List<HostPayState> totalExpireDeviceInfos = mergeExpireDeviceInfos(cloudExpireDeviceInfos, aiExpireDeviceInfos);
        boolean hasAITag = aiExpireDeviceInfos != null && !aiExpireDeviceInfos.isEmpty();
        setExpireView(hasAITag, totalExpireDeviceInfos);
        if (adapter != null) {
            adapter.updateData(totalExpireDeviceInfos);
        }
    }

    public void setBuyCloudClickListener(OnBuyCloudClickListener buyCloudClickListener) {
        this.buyCloudClickListener = buyCloudClickListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            // Closing through the button reports close events and, since dismissedByRenewAction is
            // false, runs onDismissCallback.
            isRecordMob = true;
            dismiss();
        } else if (id == R.id.ll_not_ptompt) {
            isRecordMob = true;
            if (!isSelectNotPtompt) {
                ivNotPtompState.setImageResource(R.drawable.dm_free_prompt_select);
            } else {
                ivNotPtompState.setImageResource(R.drawable.dm_free_prompt_nomal);
            }
            // Flips after the icon is chosen, so the icon shows the new state: the first click
            // selects and the second restores.
            isSelectNotPtompt = !isSelectNotPtompt;
        }
    }

    @Override
    public void dismiss() {
        // This guard turns repeated dismiss calls into no-ops, so saves, events and the callback
        // happen at most once per showing.
        if (!isShowing()) {
            return;
        }
        super.dismiss();

        if (isSelectNotPtompt) {
            // 贯穿埋点：弹窗关闭时点击"不再提醒"
            StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_no_reminder");
            // One timestamp is shared by every host saved. Expired and expiring use separate save
            // methods, and cloud and AI hosts each use their own, so a host in both lists is saved
            // under both.
            long currentTime = System.currentTimeMillis();
            if (cloudExpireDeviceInfos != null && !cloudExpireDeviceInfos.isEmpty()) {
                for (HostPayState hostPayState : cloudExpireDeviceInfos) {
                    if (null == hostPayState) {
                        continue;
                    }
                    if (dialogType == TYPE_EXPIRED) {
                        AppUtils.saveIgnoreExpiredTime(context, currentTime, hostPayState.hostId);
                    } else {
                        AppUtils.saveIgnoreExpireTime(context, currentTime, hostPayState.hostId);
                    }
                }
            }
            if (aiExpireDeviceInfos != null && !aiExpireDeviceInfos.isEmpty()) {
                for (HostPayState hostPayState : aiExpireDeviceInfos) {
                    if (null == hostPayState) {
                        continue;
                    }
                    if (dialogType == TYPE_EXPIRED) {
                        AppUtils.saveAIIgnoreExpiredTime(context, currentTime, hostPayState.hostId);
                    } else {
                        AppUtils.saveAIIgnoreExpireTime(context, currentTime, hostPayState.hostId);
                    }
                }
            }
        }

        // Reported once per showing, because the flag is cleared before logging.
        if (isRecordMob) {
            isRecordMob = false;
            // 贯穿埋点：弹窗被关闭
            StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_close_dialog");
            trackExpireCloseFunnel();
        }
        // 仅非续费触发的 dismiss 才执行回调
        if (!dismissedByRenewAction && onDismissCallback != null) {
            onDismissCallback.run();
        }
        // Reset so that a later dismiss that is not a renew, after show is called again, runs the
        // callback.
        dismissedByRenewAction = false;
    }

    /**
     * 计算设备已过期/临期设备的最小剩余天数
     * @param devices HostPayState 列表
     * @param businessType -1 = 全部；0 = cloud；1 = AI
     * @return 最小剩余天数，无数据时返回 0
     */
    private int minRemainDays(List<HostPayState> devices, int businessType) {
        // Filters channels by getBusinessSubType when businessType is 0 or more, then takes the
        // smallest getDays; for example, days 5, -2 and 3 give -2. With no matching channel it
        // returns 0, the same result as a channel with 0 days.
        if (devices == null) return 0;
        int min = Integer.MAX_VALUE;
        for (HostPayState hs : devices) {
            if (hs == null || hs.cPayDataList == null) continue;
            for (HostPayState.ChannelPayState cp : hs.cPayDataList) {
                if (cp == null) continue;
                if (businessType >= 0 && cp.getBusinessSubType() != businessType) continue;
                min = Math.min(min, cp.getDays());
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private void trackExpireCloseFunnel() {
        // Returns early, reporting no event, when both lists are empty.
        boolean hasCloud = cloudExpireDeviceInfos != null && !cloudExpireDeviceInfos.isEmpty();
        boolean hasAi = aiExpireDeviceInfos != null && !aiExpireDeviceInfos.isEmpty();
        if (!hasCloud && !hasAi) {
            return;
        }
        // 取云和AI设备中剩余天数最小的业务，单次上报
        int cloudMin = hasCloud ? minRemainDays(cloudExpireDeviceInfos, 0) : Integer.MAX_VALUE;
        // Cloud hosts may carry AI channels appended by mergeExpireDeviceInfos, so the cloud
        // minimum filters on subtype 0 and the AI minimum on subtype 1. An absent list contributes
        // Integer.MAX_VALUE, so Math.min ignores it.
        int aiMin = hasAi ? minRemainDays(aiExpireDeviceInfos, 1) : Integer.MAX_VALUE;
        int minRemainDays = Math.min(cloudMin, aiMin);
        if (minRemainDays == Integer.MAX_VALUE) {
            minRemainDays = 0;
        }
        // Zero or fewer days counts as overdue: a cloud minimum of 4 and an AI minimum of 0 give
        // 0, so VSM2_overdueclose is sent with page suffix overdue, while a minimum of 2 gives
        // VSM2_expireclose.
        String eventName = minRemainDays <= 0 ? "VSM2_overdueclose" : "VSM2_expireclose";
        String from = VSMFunnelTracker.fromWithPage("devlist", null,
                minRemainDays <= 0 ? "overdue" : "expire");
        // opt reports the toggle state at the moment of dismissal.
        String opt = isSelectNotPtompt ? "noremind" : "close";
        VSMFunnelTracker.trackEvent(context, eventName, from, "@", "@", opt);
    }
}

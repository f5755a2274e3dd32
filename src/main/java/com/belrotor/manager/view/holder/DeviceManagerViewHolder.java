/*
 * Binds one row of the device-manager list. It fills the row from a Host and picks which overlay
 * covers the inline player: connecting, offline, no network, SDK not initialised, shut down,
 * forced or suggested update, or ready to play. It also starts and stops inline live video through
 * a routed RealPlayProvider. initData runs on each bind and caches the host, list, position and
 * SDK device in fields; the click listeners, registered separately by the set* methods, read those
 * fields at click time. Play state lives in isPlay and changes only through setPlay, while
 * startPlay and stopPlay keep the player, cover, play button and full-screen button in step.
 */
package com.belrotor.manager.view.holder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.view.OnDoubleClickListener;
import com.belrotor.syncdevice.DMDevicePayCloudUtil;
import com.belrotor.widget.BatteryView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.bean.CloudUpgradeConfig;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DeviceManagerViewHolder extends DeviceManagerBaseViewHolder {
    /**
     * Length in milliseconds of one pass of the connecting animation; each pass steps through the
     * three search frames declared below.
     */
    private static final int TIME = 650;
    /**
     * Created lazily by startAnimator and reused on later calls; stopAnimator cancels it but keeps
     * the instance.
     */
    private ValueAnimator animator;
    private final int FIRST = R.drawable.dm_auto_search_one;
    private final int SECOND = R.drawable.dm_auto_search_second;
    private final int THIRD = R.drawable.dm_auto_search_third;
    /**
     * Whether this row's inline player counts as playing. It is written only through setPlay.
     * initData reads it to decide whether to stop a stream on rebind and whether to redraw the
     * cover and player height.
     */
    private boolean isPlay = false;
    private Context mContext;
    /**
     * Position passed to the last initData. It is the fallback scroll target when
     * getAdapterPosition returns NO_POSITION, and it is the position handed to lite mode.
     */
    private int position;
    private RelativeLayout realplayRL;
    /**
     * Player view made by the routed provider. It stays null when no provider is registered, so
     * every player call in this class is guarded on both rpmRealPlayView and realPlayProvider.
     */
    private View rpmRealPlayView;
    private LinearLayout itemLL;
    private ConstraintLayout constraintLayout;
    private RelativeLayout fullScreenRL;
    private TextView hostNameTxt;
    private LinearLayout devMoreLL;
    private RelativeLayout devHideMoreRL;
    private ImageView autoSearchOneImg;
    private LinearLayout realPlayMakeLayer;
    private RelativeLayout startPlayRL;
    private LinearLayout noNetWorkLl;
    private LinearLayout devOfflineLL;
    private TextView devOfflineTxt;
    private LinearLayout connectLL;
    private LinearLayout initSdkLL;
    private TextView tvInitSdk;
    private TextView tvInitSdkBtn;
    private LinearLayout playOrStopLL;
    private LinearLayout operateEmptyLL;
    private LinearLayout playbackLL;
    private LinearLayout deviceEventLl;
    private LinearLayout devShareLL;
    private TextView tvDevShare;
    private ImageView ivDevShareState;
    private ImageView playOrStopImg;
    private TextView playOrStopTxt;
    private LinearLayout devConfigLL;
    private LinearLayout devUpdateLL;
    private RelativeLayout titleMenuRL;
    private LinearLayout bottomMenuRl;
    private RealPlayProvider realPlayProvider;
    private ImageView devManagerNormal;
    private LinearLayout llDualChannel;
    private ImageView ivDualChannel0;
    private ImageView ivDualChannel1;
    private View viewDualChannelLine;

    private LinearLayout llDeviceWifiAp, llDeviceWifiBattery;
    private ImageView ivAp;
    private TextView ivApValue;
    private ImageView ivWifiLevel;
    private BatteryView batteryView;
    private ImageView ivBtteryPowerCharging;
    private ImageView imgStartPlay;
    private TextView devOfflineDetailTxt;
    private LinearLayout getIpLl;
    private ImageView imgDeviceType;
    public View viewLine;
    private LinearLayout deviceHasShutdownLl;
    private LinearLayout deviceFocusUpdateLl;
    private TextView tvDevFocusUpdateDesc;
    private LinearLayout llFocusUpdateInfo;
    private LinearLayout llFocusUpdateNow;
    private LinearLayout llFocusUpdating;
    private LinearLayout llFocusUpdateSuggest;
    private TextView tvSuggestUpdateDesc;
    private TextView tvSuggestUpdateLater;
    private TextView tvSuggestUpdateNow;
    private LinearLayout llSuggestNoReminder;
    private ImageView ivSuggestNoReminderState;
    private TextView tvSuggestNoReminder;
    /**
     * State of the "no reminder" checkbox on the suggested-update mask. It is reset to false each
     * time the mask is shown and handed to suppressSuggestUpdate when the user chooses later or
     * upgrade now.
     */
    private boolean isNoReminderChecked;
    private ImageView ivShutDown;
    /**
     * List shared with the adapter; the position arguments of startPlay and changeRealPlayWindow
     * index into it, and startRealPlay loops over its size.
     */
    private List<Host> mHostList;
    /**
     * Host bound by the last initData. Listeners read this field when clicked instead of capturing
     * a value, so after a rebind they act on the new host.
     */
    private Host host;
    /**
     * Set to 1 by the Ali SDK prompt and 2 by the Tuya prompt, then passed unchanged to the
     * delegate's showInitAndReOpenDialog when the prompt is tapped.
     */
    private int wornInitType;
    private LinearLayout llToFront;
    private LinearLayout llDeviceCloudState;
    private LinearLayout llDeviceAIState;
    private TextView tvCloudState;
    private ImageView ivCloudState;
    private TextView tvAIState;
    private ImageView ivAIState;
    private LinearLayout llDevOnlineState;
    private ImageView ivDevOnlineState;
    private TextView tvDevOnlineState;

    /**
     * True while the shared update overlay shows its suggested-update panel instead of the forced
     * one; hideFocusCloudUpdateView and isSuggestUpdateMaskShowing branch on it.
     */
    private boolean isSuggestUpdateMode;

    /**
     * Ad flags supplied by the adapter through setAdShowStatus; startRealPlay skips refreshing
     * list index i when this map contains key i + 1.
     */
    private Map<Integer, Boolean> adShowStatus;

    public DeviceManagerViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        realplayRL = itemView.findViewById(R.id.rl_realplay);
        // When no implementation is registered for the route, navigation yields null and the row
        // works without an inline player.
        realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            rpmRealPlayView = realPlayProvider.newRealPlayView(mContext);
        }
        // Only the screen view returned by getRpmRealplyScreen goes into the row; addRealPlayView
        // and removeRealPlayView later move that same view.
        if (realPlayProvider != null && rpmRealPlayView != null)
            realplayRL.addView(realPlayProvider.getRpmRealplyScreen(rpmRealPlayView));
        itemLL = itemView.findViewById(R.id.ll_item);
        constraintLayout = itemView.findViewById(R.id.cl_realplay);
        fullScreenRL = itemView.findViewById(R.id.rl_full_screen);
        hostNameTxt = itemView.findViewById(R.id.txt_dev_name);
        devMoreLL = itemView.findViewById(R.id.ll_dev_more);
        devHideMoreRL = itemView.findViewById(R.id.rl_hide_dev_more);
        autoSearchOneImg = itemView.findViewById(R.id.img_auto_search_one);
        realPlayMakeLayer = itemView.findViewById(R.id.ll_real_play_mask_layer);
        startPlayRL = itemView.findViewById(R.id.rl_start_play);
        noNetWorkLl = itemView.findViewById(R.id.ll_no_network);
        devOfflineLL = itemView.findViewById(R.id.ll_device_offline);
        devOfflineTxt = itemView.findViewById(R.id.txt_dev_offline_reason);
        connectLL = itemView.findViewById(R.id.ll_connect);
        initSdkLL = itemView.findViewById(R.id.ll_init_sdk);
        tvInitSdk = itemView.findViewById(R.id.tv_init_sdk);
        tvInitSdkBtn = itemView.findViewById(R.id.tv_init_sdk_btn);
        playOrStopLL = itemView.findViewById(R.id.ll_dev_play_or_stop);
        operateEmptyLL = itemView.findViewById(R.id.ll_operate_empty);
        playbackLL = itemView.findViewById(R.id.ll_dev_play_back);
        deviceEventLl = itemView.findViewById(R.id.ll_dev_ai_event);
        devShareLL = itemView.findViewById(R.id.ll_dev_share);
        tvDevShare = itemView.findViewById(R.id.tv_dev_share);
        ivDevShareState = itemView.findViewById(R.id.iv_dev_share_state);
        playOrStopImg = itemView.findViewById(R.id.img_dev_play_or_stop);
        playOrStopTxt = itemView.findViewById(R.id.txt_play_or_stop);
        devConfigLL = itemView.findViewById(R.id.ll_dev_config);
        devUpdateLL = itemView.findViewById(R.id.ll_dev_update);
        titleMenuRL = itemView.findViewById(R.id.rl_title_menu);
        bottomMenuRl = itemView.findViewById(R.id.rl_bottom_menu);
        devManagerNormal = itemView.findViewById(R.id.img_manager_device_normal);
        llDualChannel = itemView.findViewById(R.id.ll_dual_channel);
        ivDualChannel0 = itemView.findViewById(R.id.iv_dual_channel_0);
        ivDualChannel1 = itemView.findViewById(R.id.iv_dual_channel_1);
        viewDualChannelLine = itemView.findViewById(R.id.view_dual_channel_line);
        llDeviceWifiAp = itemView.findViewById(R.id.rl_device_wifi_ap);
        ivAp = itemView.findViewById(R.id.iv_ap);
        ivApValue = itemView.findViewById(R.id.iv_ap_value);
        llDeviceWifiBattery = itemView.findViewById(R.id.rl_device_battery_wifi);
        ivWifiLevel = itemView.findViewById(R.id.iv_wifi_or_4g_signal_level);
        batteryView = itemView.findViewById(R.id.battery_view);
        ivBtteryPowerCharging = itemView.findViewById(R.id.iv_battery_power_charging);
        imgStartPlay = itemView.findViewById(R.id.img_start_play);
        devOfflineDetailTxt = itemView.findViewById(R.id.txt_dev_offline_reason_detail);
        getIpLl = itemView.findViewById(R.id.ll_dev_get_ip);
        imgDeviceType = itemView.findViewById(R.id.iv_dev_type);
        viewLine = itemView.findViewById(R.id.view_line);
        deviceHasShutdownLl = itemView.findViewById(R.id.rl_device_has_shutdown);
        deviceFocusUpdateLl = itemView.findViewById(R.id.rl_device_focus_update);
        tvDevFocusUpdateDesc = itemView.findViewById(R.id.tv_dev_focus_update_desc);
        llFocusUpdateInfo = itemView.findViewById(R.id.ll_focus_update_info);
        llFocusUpdateNow = itemView.findViewById(R.id.ll_focus_update_now);
        llFocusUpdating = itemView.findViewById(R.id.ll_focus_updating);
        llFocusUpdateSuggest = itemView.findViewById(R.id.ll_focus_update_suggest);
        tvSuggestUpdateDesc = itemView.findViewById(R.id.tv_suggest_update_desc);
        tvSuggestUpdateLater = itemView.findViewById(R.id.tv_suggest_update_later);
        tvSuggestUpdateNow = itemView.findViewById(R.id.tv_suggest_update_now);
        llSuggestNoReminder = itemView.findViewById(R.id.ll_suggest_no_reminder);
        ivSuggestNoReminderState = itemView.findViewById(R.id.iv_suggest_no_reminder_state);
        tvSuggestNoReminder = itemView.findViewById(R.id.tv_suggest_no_reminder);
        // Tapping the box only flips isNoReminderChecked and swaps its icon; the flag takes effect
        // when "later" or "upgrade now" passes it to the update provider.
        if (llSuggestNoReminder != null) {
            llSuggestNoReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNoReminderChecked = !isNoReminderChecked;
                    if (ivSuggestNoReminderState != null) {
                        ivSuggestNoReminderState.setImageResource(isNoReminderChecked
                                ? R.drawable.dm_free_prompt_select
                                : R.drawable.dm_suggest_prompt_nomal);
                    }
                }
            });
        }
        // "Later" defers the suggested update for this host through the provider and puts the row
        // back on the ready-to-play overlay.
        if (tvSuggestUpdateLater != null) {
            tvSuggestUpdateLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suppressSuggestUpdateAndHide();
                }
            });
        }
        if (tvSuggestUpdateNow != null) {
            tvSuggestUpdateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToUpgradePage();
                }
            });
        }
        if (llFocusUpdateNow != null) {
            llFocusUpdateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFocusUpdate();
                }
            });
        }
        // Closing the upgrading panel hides it and, when video is not playing, restores the
        // ready-to-play overlay so the start button can be reached again.
        ImageView ivFocusUpdatingClose = itemView.findViewById(R.id.iv_focus_updating_close);
        if (ivFocusUpdatingClose != null) {
            ivFocusUpdatingClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llFocusUpdating != null) {
                        llFocusUpdating.setVisibility(View.GONE);
                    }
                    if (!isPlay()) {
                        showReadyToPlay();
                    }
                }
            });
        }

        ivShutDown = itemView.findViewById(R.id.iv_shut_down);
        llToFront = itemView.findViewById(R.id.rl_to_front);

        llDeviceCloudState = itemView.findViewById(R.id.rl_device_cloud_state);
        llDeviceAIState = itemView.findViewById(R.id.rl_device_ai_state);
        tvCloudState = itemView.findViewById(R.id.tv_device_cloud_state);
        ivCloudState = itemView.findViewById(R.id.iv_device_cloud_state);
        tvAIState = itemView.findViewById(R.id.tv_device_ai_state);
        ivAIState = itemView.findViewById(R.id.iv_device_ai_state);

        llDevOnlineState = itemView.findViewById(R.id.ll_dev_online_state);
        ivDevOnlineState = itemView.findViewById(R.id.iv_dev_online_state);
        tvDevOnlineState = itemView.findViewById(R.id.tv_dev_online_state);

        // The literal "Live View" is used only for English locales and only when the app config
        // asks for it; every other case uses the localized play string. updatePlayOrStopBtn
        // repeats this choice for the idle label.
        if (AppConfigUtil.getInstance().getDeviceListPlayDisplayAsLiveView()) {
            Configuration config = ActivityUtils.getTopActivity().getResources().getConfiguration();
            if (config.locale.getLanguage().equals("en")) {
                playOrStopTxt.setText("Live View");
            } else {
                playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
            }
        } else {
            playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
        }

    }

    @Override
    public View getRpmRealPlayView() {
        return rpmRealPlayView;
    }

    @Override
    public boolean isPlay() {
        return isPlay;
    }

    @Override
    public boolean curSurfaceIsPlay() {
        // Asks the provider whether its surface is playing this host's id. isPlay, by contrast,
        // reports only the row's own flag, and the two can differ.
        if (realPlayProvider != null && rpmRealPlayView != null && host != null) {
            return realPlayProvider.curSurfaceIsPlay(rpmRealPlayView, host.getStrId());
        }
        return false;
    }

    @Override
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isZooming() {
        if (realPlayProvider != null && rpmRealPlayView != null) {
            return realPlayProvider.getZoomState(rpmRealPlayView);
        }
        return false;
    }

    @Override
    public boolean isTopCanSee() {
        // The visible rect's top is turned into a percentage of the player height; the top counts
        // as visible while less than half is scrolled off. Example: height 400 and rect.top 150
        // give 37.5, so true; rect.top 220 gives 55, so false.
        Rect rect = new Rect();
        realplayRL.getLocalVisibleRect(rect);
        int height = realplayRL.getHeight();
        float itemTop = (float) rect.top / height * 100;
        return itemTop < 50 && itemTop >= 0;
    }

    @Override
    public boolean isBottomCanSee() {
        // The bottom counts as visible once the visible rect reaches past the middle. Example:
        // height 400 and rect.bottom 250 give 62.5, so true; rect.bottom 180 gives 45, so false.
        Rect rect = new Rect();
        realplayRL.getLocalVisibleRect(rect);
        int height = realplayRL.getHeight();
        float itemBottom = (float) rect.bottom / height * 100;
        return itemBottom > 50;
    }

    private void startPlay(Host host, boolean isSubStream) {
        BCLLog.printActionLog("Preview===================Preview Start==================");
        // The host's reset flag is passed to the player and then cleared on the host, so only the
        // first start after setNeedReset(true) resets the player.
        if (host.isNeedReset()) {
            if (realPlayProvider != null && rpmRealPlayView != null) {
                realPlayProvider.setNeedReset(rpmRealPlayView, true);
            }
            host.setNeedReset(false);
        }
        if (realPlayProvider != null && rpmRealPlayView != null) {
            // The player is bound to the host id before startRealPlay. The delegate becomes the
            // player callback only if it implements RPMRealPlayViewDelegate.
            realPlayProvider.initWithDeviceId(rpmRealPlayView, host.getStrId());
            realPlayProvider.startRealPlay(rpmRealPlayView, isSubStream);
            if (managerDeviceDelegate instanceof RPMRealPlayViewDelegate) {
                realPlayProvider.setRPMRealPlayViewDelegate(rpmRealPlayView, (RPMRealPlayViewDelegate) managerDeviceDelegate);
            }
        }
        devManagerNormal.setVisibility(View.GONE);
        setPlay(true);
        updatePlayOrStopBtn();
        // The full-screen button is offered only outside the expanded "more" mode, and the
        // delegate's restart bookkeeping is reset after each start.
        if (managerDeviceDelegate != null) {
            if (!managerDeviceDelegate.isOnClickMore()) {
                isShowFullScreenBtn(true);
            }
            managerDeviceDelegate.resetRestartPlayStatues();
        }
    }

    private TDEasyDevice easyDevice;

    /**
     * On a rebind, the holder may receive a different host while it is still playing. The old
     * stream is then stopped and cleared before any field is replaced; a rebind to the same host
     * id keeps playing. The remaining steps rebuild every part of the row in order: layout and
     * cover first, then badges and connect status, which may stop playback and swap overlays, and
     * the update overlays last so they end up on top.
     */
    public void initData(Host host, int position, List<Host> mHostList) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        boolean theSameHost = this.host != null && host != null && TextUtils.equals(this.host.getStrId(), host.getStrId());
        if (isPlay && !theSameHost) {
            if (realPlayProvider != null && rpmRealPlayView != null) {
                realPlayProvider.stopRealPlay(rpmRealPlayView);
                realPlayProvider.clearResouse(rpmRealPlayView);
            }
            setPlay(false);
            updatePlayOrStopBtn();
            isShowFullScreenBtn(false);

        }
        // Each bind starts with the update info panel shown and the upgrading panel hidden, so a
        // recycled row never shows another device's upgrade progress.
        if (llFocusUpdateInfo != null) {
            llFocusUpdateInfo.setVisibility(View.VISIBLE);
        }
        if (llFocusUpdating != null) {
            llFocusUpdating.setVisibility(View.GONE);
        }
        this.mHostList = mHostList;
        this.host = host;
        easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        this.position = position;
        hostNameTxt.setText(host.getStrCaption());
        if (realPlayProvider != null && rpmRealPlayView != null) {
            // Sub-stream support is turned on for ALI and P2PPRO connections and off for every
            // other connection type.
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                realPlayProvider.setSupportStreamChild(rpmRealPlayView, true);
            } else {
                realPlayProvider.setSupportStreamChild(rpmRealPlayView, false);
            }
        }
        // When true, the cover loaders ignore snapshot files and show the default drawable
        // instead.
        boolean videoCoverType = CWLocalConfigUtil.getVideoCoverType(mContext);

        if (viewLine != null) {
            // The divider is hidden only under the last row; when the list is null, it stays
            // visible.
            if (mHostList != null && position == mHostList.size() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

        }
        // Decides whether the cover shows two channel images and the player is sized for the
        // stacked layout. With a saved play state, it is true for two groups in screen style 2, or
        // for a top-bottom binocular device with two groups in style 0. Without saved state, the
        // device default alone decides. Unlike needUpDownScreen(), this copy has no left-right
        // default check.
        boolean needUpDownScreen = false;
        PlayState info = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, host.getStrId());
        if (info != null) {
            int groupCount = info.getGroupCount();
            int screenStyle = info.getScreenStyle(mContext, false, true, host);
            if (groupCount == 2 && screenStyle == 2) {//上下分屏
                needUpDownScreen = true;
            } else if (AppUtils.isBinocularDeviceDefaultDownUp(host) && groupCount == 2 && screenStyle == 0) {//上下分屏
                needUpDownScreen = true;
            }
        } else {//如果info为空，双目设备默认为上下分屏
            if (AppUtils.isBinocularDeviceDefaultDownUp(host)) {
                needUpDownScreen = true;
            }
        }


        // The start-play area is reset to fill its parent on every bind, whatever size an earlier
        // host left it at.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) startPlayRL.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        startPlayRL.setLayoutParams(layoutParams);
        //AP 设备或 DNK 设备
        if (host.getiSubConnType() == SubConnType.AP.getValue() || host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            // DNK rows show a lock badge and hide play, playback and event buttons with INVISIBLE,
            // which keeps their space. The event button's visibility is overwritten later by the
            // new-play-mode check. In both this branch and the AP branch, the start glyph gets
            // alpha 0, so only the cover shows.
            if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                llDeviceWifiAp.setVisibility(View.VISIBLE);
                ivAp.setImageResource(R.drawable.dm_dnk_lock);
                ivApValue.setText(BCLStringUtils.getString(R.string.dm_dnk_device));
                llDeviceWifiBattery.setVisibility(View.GONE);

                playbackLL.setVisibility(View.INVISIBLE);
                playOrStopLL.setVisibility(View.INVISIBLE);
                deviceEventLl.setVisibility(View.INVISIBLE);

                devManagerNormal.setVisibility(View.VISIBLE);
                showVideoCoverPic(host, videoCoverType, R.mipmap.dm_device_dnk_ipc_normal);
                imgStartPlay.setImageAlpha(0);
            } else {
                // Forcing status 1 for AP hotspot rows makes checkHostConnectStatus take its
                // connected branch further down. The play button is removed with GONE while
                // playback stays available.
                host.setConnectStatus(1);
                llDeviceWifiAp.setVisibility(View.VISIBLE);
                ivAp.setImageResource(R.mipmap.wifi);
                ivApValue.setText(BCLStringUtils.getString(R.string.dm_wifiipc_hot_point));
                llDeviceWifiBattery.setVisibility(View.GONE);

                playbackLL.setVisibility(View.VISIBLE);
                playOrStopLL.setVisibility(View.GONE);
                deviceEventLl.setVisibility(View.INVISIBLE);

                devManagerNormal.setVisibility(View.VISIBLE);
                showVideoCoverPic(host, videoCoverType, R.mipmap.dm_device_wifi_ap_normal);
                imgStartPlay.setImageAlpha(0);
            }
        } else {
            llDeviceWifiAp.setVisibility(View.GONE);

            playbackLL.setVisibility(View.VISIBLE);
            playOrStopLL.setVisibility(View.VISIBLE);
            // While playing, the cover is left untouched so no snapshot is put over the live
            // picture; the start glyph is made opaque again only for idle rows.
            if (!isPlay) {
                if (needUpDownScreen) {
                    devManagerNormal.setVisibility(View.GONE);
                    llDualChannel.setVisibility(View.VISIBLE);
                    showDualChannelCover(host, videoCoverType);
                } else {
                    devManagerNormal.setVisibility(View.VISIBLE);
                    llDualChannel.setVisibility(View.GONE);
                    showVideoCoverPic(host, videoCoverType, R.mipmap.img_list_default);
                }
                imgStartPlay.setImageAlpha(255);
            }

        }
        // The height is recomputed only for idle rows; a playing row keeps its current player
        // size.
        if (!isPlay) {
            applyRealPlayHeight(needUpDownScreen);
        }
        // DNK IP cameras get their own icon, and unknown types get the generic one. The DDNS plus
        // AP check below can still replace the chosen icon.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                imgDeviceType.setImageResource(R.drawable.dm_device_icon);
            } else {
                imgDeviceType.setImageResource(R.drawable.dm_ipc_device_info);
            }
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            imgDeviceType.setImageResource(R.drawable.dm_nvr_device_info);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            imgDeviceType.setImageResource(R.drawable.dm_ipc_device_info);
        } else {
            imgDeviceType.setImageResource(R.drawable.dm_device_unkown);
        }
        // Status 2 dims the type icon to alpha 160 of 255 and greys the name. Every other status
        // shows both at full strength.
        if (host.getConnectStatus() == 2) {
            imgDeviceType.setImageAlpha(160);
            hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextDisconnect));
        } else {
            imgDeviceType.setImageAlpha(255);
            hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle));
        }
        if (host.getiConnType() == ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.AP.getValue()) {
            imgDeviceType.setImageResource(R.drawable.dm_ipc_device_info);
        }
        // With in-list playback turned off, the "more" entry is replaced by an empty placeholder
        // of the same slot.
        if (!AppConfigUtil.getInstance().isSupportRealPlayInList()) {
            devMoreLL.setVisibility(View.GONE);
            operateEmptyLL.setVisibility(View.VISIBLE);
        } else {
            devMoreLL.setVisibility(View.VISIBLE);
            operateEmptyLL.setVisibility(View.GONE);
        }

        if (AppUtils.isSupportNewPlayMode(host)) {
            deviceEventLl.setVisibility(View.VISIBLE);
        } else {
            deviceEventLl.setVisibility(View.GONE);
        }
        // Lite view insets the card by 14 dp on each side and removes the bottom menu.
        if (AppConfigUtil.getInstance().isSupportLiteView()) {
            constraintLayout.setPadding(SizeUtils.dp2px(14), 0, SizeUtils.dp2px(14), 0);
            bottomMenuRl.setVisibility(View.GONE);
        } else {
            constraintLayout.setPadding(0, 0, 0, 0);
            bottomMenuRl.setVisibility(View.VISIBLE);
        }
        // llToFront is raised before the overlay methods run, so the badges inside it sit above
        // the cover.
        llToFront.bringToFront();
        checkDeviceBatteryState();
        showCloudState();
        checkHostConnectStatus(host);
        showDeviceOnlineState(host);
        checkDeviceWorkState(host);

        // The update button appears only when both base-class checks pass. Within that, a forced
        // update wins over a suggested one, and when neither applies the overlay is hidden.
        if (checkIsCanShowUpdate(host)) {
            if (checkUpdateInfo(host)) {
                refreshDevUpload(true);
                if (isForceUpdate(host)) {
                    showFocusCloudUpdateView();
                } else if (isSuggestUpdate()) {
                    showSuggestCloudUpdateView();
                } else {
                    deviceFocusUpdateLl.setVisibility(View.GONE);
                }
            } else {
                refreshDevUpload(false);
            }
        } else {
            refreshDevUpload(false);
        }

        // Clears any collapse hint left by the previous host and rewires it before the share state
        // is worked out.
        devHideMoreRL.setVisibility(View.GONE);
        setClickHideMode();
        checkDeviceShareStatus(host);
    }

    private String getCoverPathByChannel(Host host, int channelIndex) {
        List<Channel> channels = host.getChannels();
        // Returns the snapshot path made of the channel image directory, the host id, a dash, the
        // channel id and "-v.jpg". For host "H1" and channel "C2", that is the directory followed
        // by "H1-C2-v.jpg". An empty string is returned when the host has too few channels or the
        // channel lacks an id.
        if (channels == null || channelIndex >= channels.size()) {
            return "";
        }
        Channel channel = channels.get(channelIndex);
        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            return "";
        }
        return AppMacro.CHANNEL_IMAGE_PATH + host.getStrId() + "-" + channel.getStrId() + "-v.jpg";
    }

    private void showDualChannelCover(Host host, boolean isCoverTypeVideo) {
        // Channels 0 and 1 fill the two dual-channel views, each falling back to the default list
        // picture, and the divider between them is shown.
        String coverLeft = getCoverPathByChannel(host, 0);
        String coverRight = getCoverPathByChannel(host, 1);
        loadChannelCover(ivDualChannel0, coverLeft, isCoverTypeVideo, R.mipmap.img_list_default);
        loadChannelCover(ivDualChannel1, coverRight, isCoverTypeVideo, R.mipmap.img_list_default);
        if (viewDualChannelLine != null) {
            viewDualChannelLine.setVisibility(View.VISIBLE);
        }
    }

    private void loadChannelCover(ImageView imageView, String coverPath,
                                  boolean isCoverTypeVideo, int defaultResId) {
        // Each load tags the view with what it shows: "res:" plus the resource id for the default,
        // or the path plus the file's last-modified time for a snapshot. A rewritten snapshot gets
        // a new time and so a new tag, which forces a reload.
        if (isCoverTypeVideo || !FileUtils.isFileExists(coverPath)) {
            String tag = "res:" + defaultResId;
            if (isCoverLoadingSkippable(imageView, tag)) {
                return;
            }
            imageView.setTag(tag);
            imageView.setImageResource(defaultResId);
        } else {
            String tag = coverPath + ":" + new File(coverPath).lastModified();
            if (isCoverLoadingSkippable(imageView, tag)) {
                return;
            }
            imageView.setTag(tag);
            // When the view already has a picture, the file is decoded synchronously so the old
            // image is replaced directly. Glide is used when the view is empty or that decode
            // fails.
            if (imageView.getDrawable() != null) {
                if (decodeAndSetCoverSync(imageView, coverPath)) {
                    return;
                }
            }
            GlideUtils.loadImageInstant(mContext, coverPath, imageView, true, defaultResId);
        }
    }

    private void checkDeviceWorkState(Host host) {
        if (host == null) {
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        // Only P2PPRO IP cameras are handled. With soft power-off supported, the shut-down overlay
        // appears only when the device is connected (status 1) and its work state is 2; any other
        // combination hides it. For other devices the overlay is left as it was.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == DevType.IpCamera.getValue()) {

            if (easyDevice.getSoftPowerOnEnable()) {
                if (host.getConnectStatus() != 1) {
                    deviceHasShutdownLl.setVisibility(View.GONE);
                } else {
                    if (easyDevice.getDeviceWorkState() == 2) {
                        showShutDownView();
                    } else {
                        deviceHasShutdownLl.setVisibility(View.GONE);
                    }
                }
            } else {//不支持软关机
                deviceHasShutdownLl.setVisibility(View.GONE);
            }
        }
    }


    private void setDeviceCloudState() {
        // Shows the cloud badge alone from the channel-0 pay state, mapping the four known states
        // to icons. A null state shows the StateNot icon and text. An unrecognised state still
        // sets the text but leaves the icon unchanged.
        HostPayState hostPayState = DMDevicePayCloudUtil.getHostCloudPayState(host, 0);
        if (hostPayState == null) {
            ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_not);
            tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_not));
        } else {
            tvCloudState.setText(hostPayState.cloudStateTxt);
            if (hostPayState.cloudState == DMDevicePayCloudUtil.StateUsing) {
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_using);
            } else if (hostPayState.cloudState == DMDevicePayCloudUtil.StateEXPMut) {
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_expire);
            } else if (hostPayState.cloudState == DMDevicePayCloudUtil.StateEXP) {
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_expired);
            } else if (hostPayState.cloudState == DMDevicePayCloudUtil.StateNot) {
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_not);
            }


        }
    }

    private void setDeviceAIState() {
        // Same mapping for the AI badge, read from the AI pay state with argument 1. The null case
        // reuses the cloud StateNot string resource.
        HostPayState hostPayState = DMDevicePayCloudUtil.getHostAIPayState(host, 1);
        if (hostPayState == null) {
            ivAIState.setImageResource(R.drawable.dm_ai_pay_state_not);
            tvAIState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_not));
        } else {
            tvAIState.setText(hostPayState.aiStateTxt);
            if (hostPayState.aiState == DMDevicePayCloudUtil.StateUsing) {
                ivAIState.setImageResource(R.drawable.dm_ai_pay_state_using);
            } else if (hostPayState.aiState == DMDevicePayCloudUtil.StateEXPMut) {
                ivAIState.setImageResource(R.drawable.dm_ai_pay_state_expire);
            } else if (hostPayState.aiState == DMDevicePayCloudUtil.StateEXP) {
                ivAIState.setImageResource(R.drawable.dm_ai_pay_state_expired);
            } else if (hostPayState.aiState == DMDevicePayCloudUtil.StateNot) {
                ivAIState.setImageResource(R.drawable.dm_ai_pay_state_not);
            }


        }
    }

    private void checkDeviceBatteryState() {

        if (easyDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        if (host == null) {
            return;
        }
        // Signal and battery badges are shown only for P2PPRO IP cameras that report Wi-Fi, 4G or
        // battery support, and each badge inside is switched on its own.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            if (easyDevice.isSupportNetWifi() || easyDevice.isSupportNet4g() || easyDevice.isSupportBatteryLevel()) {
                llDeviceWifiBattery.setVisibility(View.VISIBLE);
                llDeviceWifiBattery.bringToFront();
                if (easyDevice.isSupportNetWifi() || easyDevice.isSupportNet4g()) {
                    ivWifiLevel.setVisibility(View.VISIBLE);
                } else {
                    ivWifiLevel.setVisibility(View.GONE);
                }
                if (easyDevice.isSupportBatteryLevel()) {
                    batteryView.setVisibility(View.VISIBLE);
                } else {
                    batteryView.setVisibility(View.GONE);
                }
            } else {
                llDeviceWifiBattery.setVisibility(View.GONE);
                ivWifiLevel.setVisibility(View.GONE);
                batteryView.setVisibility(View.GONE);
            }
            // The current signal and battery values are pushed even when the container was just
            // hidden. This keeps the icons current for a later refresh.
            updateWifiOr4GSignalLevel(easyDevice.getSignalLevel());
            updateBatteryState(easyDevice.getBatteryState(), easyDevice.getBatteryLevel());

        } else {
            llDeviceWifiBattery.setVisibility(View.GONE);
            ivWifiLevel.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
        }

    }

    private String getCoverFirstFromPath(Host host) {
        String model = "";
        if (realPlayProvider != null && rpmRealPlayView != null) {
            // The provider's value is used as a cover file path by showVideoCoverPic, and the
            // isPlay flag is passed along. Without a player, it stays empty.
            model = realPlayProvider.getChannelStrId(rpmRealPlayView, host.getStrId(), isPlay);
        }
        return model;
    }

    private void showVideoCoverPic(Host host, boolean isCoverTypeVideo, int defaultResId) {
        String path = getCoverFirstFromPath(host);
        // Uses the same tag-and-skip scheme as loadChannelCover for the single cover image. AP and
        // DNK hosts always get the default drawable, even when a snapshot exists.
        if (isCoverTypeVideo || !FileUtils.isFileExists(path) || host.getiSubConnType() == SubConnType.AP.getValue()
                || host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            String tag = "res:" + defaultResId;
            if (isCoverLoadingSkippable(devManagerNormal, tag)) {
                return;
            }
            devManagerNormal.setTag(tag);
            devManagerNormal.setImageResource(defaultResId);
        } else {
            String tag = path + ":" + new File(path).lastModified();
            if (isCoverLoadingSkippable(devManagerNormal, tag)) {
                return;
            }
            devManagerNormal.setTag(tag);
            if (devManagerNormal.getDrawable() != null) {
                if (decodeAndSetCoverSync(devManagerNormal, path)) {
                    return;
                }
            }
            GlideUtils.loadImageInstant(mContext, path, devManagerNormal, true, defaultResId);
        }
    }

    private boolean isCoverLoadingSkippable(ImageView imageView, String tag) {
        // A load is skipped only when the tags match and the view still holds a drawable.
        // String.valueOf turns a null tag into "null", which never equals a generated tag.
        return imageView != null
                && TextUtils.equals(tag, String.valueOf(imageView.getTag()))
                && imageView.getDrawable() != null;
    }

    /**
     * 在主线程同步解码封面图片（按 2 的幂做 inSampleSize 采样）并设置到 ImageView，解码失败返回 false
     */
    private boolean decodeAndSetCoverSync(ImageView imageView, String path) {
        try {
            android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, bounds);
            // A width of zero or less after the bounds-only pass means the file did not decode as
            // an image. Returning false sends the caller to Glide.
            if (bounds.outWidth <= 0) {
                return false;
            }
            // 目标解码宽度：取封面 view 宽度，最小 640px；采样后宽度不小于目标宽度
            int target = Math.max(imageView.getWidth(), 640);
            int sampleSize = 1;
            // The sample size doubles while the next halving would still be at least the target.
            // Example: a 4000 px wide file with a 500 px view gives target 640. 4000/2=2000 and
            // 4000/4=1000 pass, 4000/8=500 fails, so sampleSize is 4 and the bitmap comes out
            // about 1000 px wide.
            while (bounds.outWidth / (sampleSize * 2) >= target) {
                sampleSize *= 2;
            }
            android.graphics.BitmapFactory.Options decodeOpts = new android.graphics.BitmapFactory.Options();
            decodeOpts.inSampleSize = sampleSize;
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, decodeOpts);
            if (bitmap == null) {
                return false;
            }
            imageView.setImageBitmap(bitmap);
            return true;
        } catch (Throwable t) {
            BCLLog.e("decodeAndSetCoverSync failed, path=" + path + ", " + t);
            return false;
        }
    }

    @Override
    public void startPlay(int position, boolean isSubStream) {
        // An out-of-range position is ignored without effect. A host that needs a forced update is
        // not started, and the mask is hidden before the stream begins.
        if (mHostList != null && mHostList.size() > position) {
            Host host = mHostList.get(position);
            if (isForceUpdate(host)) {
                BCLLog.e("startPlay--isForceUpdate");
                return;
            }
            hideRealPlayMakeLayer();
            startPlay(host, isSubStream);
        }
    }

    private void onClickPlayOrStopBtn(Host host, boolean isCoverTypeVideo) {
        // When playing, the button stops playback and puts the cover back. The stacked cover is
        // chosen when the saved style is 2 with two groups, or when no state is saved and the
        // binocular default is top-bottom. A missing network then shows the no-network panel.
        if (isPlay) {
            if (rpmRealPlayView != null) {
                StatisticManager.getInstance().onEvent(rpmRealPlayView.getContext(), "DM_onClickDevicePlayBtn");
            }
            stopPlay();
            boolean isNeedUpDown = false;
            PlayState playState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, host.getStrId());
            if (playState != null && playState.getGroupCount() == 2 && playState.getScreenStyle(mContext, false, true, host) == 2) {//上下分屏
                isNeedUpDown = true;
            } else if (AppUtils.isBinocularDeviceDefaultDownUp(host) && playState == null) {
                isNeedUpDown = true;
            }
            if (isNeedUpDown) {
                devManagerNormal.setVisibility(View.GONE);
                llDualChannel.setVisibility(View.VISIBLE);
                showDualChannelCover(host, isCoverTypeVideo);
            } else {
                devManagerNormal.setVisibility(View.VISIBLE);
                llDualChannel.setVisibility(View.GONE);
                showVideoCoverPic(host, isCoverTypeVideo, R.mipmap.img_list_default);
            }
            if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
                showNoNetWork();
            }
        } else {
            if (rpmRealPlayView != null) {
                StatisticManager.getInstance().onEvent(rpmRealPlayView.getContext(), "DM_onClickDeviceStopBtn");
            }
            // When idle, the click is refused without network, and a forced update opens the
            // device update view instead of playing. Otherwise any suggested-update mask is
            // deferred and the host goes either to lite mode or to inline play. Inline play first
            // stops the delegate's current video and then scrolls this row to the top.
            if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
                showNoNetWork();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                BCLLog.printActionLog("[setClickplayOrStop] " + BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                return;
            }
            if (isForceUpdate(host)) {
                CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (checkUpdateProvider != null) {
                    checkUpdateProvider.showNewDeviceUpdateView(host.getStrId(), false);
                }
                return;
            }
            // 用户直接点开播放，压制本轮建议更新蒙版
            suppressSuggestUpdateIfMaskShowing();
            if (!AppConfigUtil.getInstance().isSupportRealPlayInList()) {
                if (managerDeviceDelegate != null) {
                    managerDeviceDelegate.startLiteModel(host, position);
                    managerDeviceDelegate.updateHostUseCount(host.getStrId());
                }
            } else {
                hideRealPlayMakeLayer();
                if (managerDeviceDelegate != null) {
                    managerDeviceDelegate.stopCurrentPlayVideo();
                }
                startPlay(host, false);
                if (managerDeviceDelegate != null) {
                    managerDeviceDelegate.updateHostUseCount(host.getStrId());
                    managerDeviceDelegate.scrollToTop(position);
                }
            }
            ManualTimeProvider manualTimeProvider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
            if (manualTimeProvider != null) {
                manualTimeProvider.checkAndShowManualTime(mContext, host);
            }
        }
        // Both the start and the stop branch reset the delegate's restart bookkeeping and redraw
        // the play button from the new flag.
        if (managerDeviceDelegate != null) {
            managerDeviceDelegate.resetRestartPlayStatues();
        }
        updatePlayOrStopBtn();
    }

    @Override
    public void stopPlay() {
        // Releases the player, shows the cover and returns the overlay to ready-to-play. The
        // height is then recomputed for the host's screen layout. Any due update overlay is drawn
        // last, so it replaces the ready-to-play state.
        if (realPlayProvider != null && rpmRealPlayView != null) {
            realPlayProvider.stopRealPlay(rpmRealPlayView);
            realPlayProvider.clearResouse(rpmRealPlayView);
        }
        if (devManagerNormal != null) {
            devManagerNormal.setVisibility(View.VISIBLE);
        }
        setPlay(false);
        updatePlayOrStopBtn();
        showReadyToPlay();
        isShowFullScreenBtn(false);
        applyRealPlayHeight(needUpDownScreen());
        if (isForceUpdate(host)) {
            showFocusCloudUpdateView();
        } else if (isSuggestUpdate()) {
            showSuggestCloudUpdateView();
        }
    }

    public void onRecycled() {
        // Acts only on a playing row, and the stream is always released. If the holder still has
        // an adapter position, only the flag is cleared; otherwise the views are also reset to the
        // idle look.
        if (isPlay) {
            if (realPlayProvider != null && rpmRealPlayView != null) {
                realPlayProvider.stopRealPlay(rpmRealPlayView);
                realPlayProvider.clearResouse(rpmRealPlayView);
            }
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                setPlay(false);
            } else {
                if (devManagerNormal != null) {
                    devManagerNormal.setVisibility(View.VISIBLE);
                }
                setPlay(false);
                updatePlayOrStopBtn();
                showReadyToPlay();
                isShowFullScreenBtn(false);
            }
        }
    }

    @Override
    public void changeRealPlayWindow(int position, boolean isChanged) {
        // Only the playing flag changes here; the player and overlays are left alone. A forced
        // update for the host, or an out-of-range position, leaves the flag unchanged.
        if (isChanged) {
            if (mHostList != null && mHostList.size() > position) {
                Host host = mHostList.get(position);
                if (isForceUpdate(host)) {
                    BCLLog.e("startPlay--isForceUpdate");
                    return;
                }
                setPlay(true);
            }
        } else {
            setPlay(false);
        }
    }

    private boolean needUpDownScreen() {
        // Same rule as the local flag in initData, with two extra cases that return false: a null
        // host, and a binocular device whose default layout is left-right, whatever state was
        // saved.
        if (host == null) {
            return false;
        }
        boolean needUpDown = false;
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            return false;
        }
        PlayState info = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, host.getStrId());
        if (info != null) {
            int groupCount = info.getGroupCount();
            int screenStyle = info.getScreenStyle(mContext, false, true, host);
            if (groupCount == 2 && screenStyle == 2) {//上下分屏
                needUpDown = true;
            } else if (AppUtils.isBinocularDeviceDefaultDownUp(host) && groupCount == 2 && screenStyle == 0) {//上下分屏
                needUpDown = true;
            }
        } else {//如果info为空，双目设备默认为上下分屏
            if (AppUtils.isBinocularDeviceDefaultDownUp(host)) {
                needUpDown = true;
            }
        }
        return needUpDown;
    }

    private void applyRealPlayHeight(boolean needUpDownScreen) {
        // The current width goes through RealPlayLayoutCalculator, which supplies both a fixed
        // height and a dimension ratio for the constraint params.
        int width = resolveRealPlayWidth();
        RealPlayLayoutCalculator.LayoutSpec spec = RealPlayLayoutCalculator.calculateLayout(width, needUpDownScreen);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) realplayRL.getLayoutParams();
        params.height = spec.height;
        params.dimensionRatio = spec.dimensionRatio;
        realplayRL.setLayoutParams(params);
    }


    private int resolveRealPlayWidth() {
        // 依次取 realplayRL、constraintLayout、itemView 的实际宽度或测量宽度，取第一个大于 0 的值
        int realPlayWidth = realplayRL.getWidth();
        if (realPlayWidth > 0) {
            return realPlayWidth;
        }

        int measuredRealPlayWidth = realplayRL.getMeasuredWidth();
        if (measuredRealPlayWidth > 0) {
            return measuredRealPlayWidth;
        }

        int containerWidth = constraintLayout.getWidth();
        if (containerWidth > 0) {
            return containerWidth;
        }

        int measuredContainerWidth = constraintLayout.getMeasuredWidth();
        if (measuredContainerWidth > 0) {
            return measuredContainerWidth;
        }

        int itemWidth = itemView.getWidth();
        if (itemWidth > 0) {
            return itemWidth;
        }

        // Before the first layout pass every getWidth is 0, which is why measured widths are also
        // tried. If nothing has been measured yet, the result is 0.
        return itemView.getMeasuredWidth();
    }

    private void showCloudState() {
        // The separate AI badge is always hidden here. Cloud and AI are merged into the single
        // cloud badge, which is hidden when the device supports neither service.
        if (llDeviceAIState != null) {
            llDeviceAIState.setVisibility(View.GONE);
        }
        boolean supportCloud = PayCloudUtils.isDeviceSupportCloud(host);
        boolean supportAI = PayCloudUtils.isDeviceSupportAI(host);

        if (!supportCloud && !supportAI) {
            llDeviceCloudState.setVisibility(View.GONE);
            return;
        }
        llDeviceCloudState.setVisibility(View.VISIBLE);
        updateMergedCloudAIState(supportCloud, supportAI);
    }

    private void updateMergedCloudAIState(boolean supportCloud, boolean supportAI) {
        // Builds one label for both services. A service counts as active when its state is
        // StateUsing or StateEXPMut. With none active, the label shows expired if either state is
        // StateEXP, and otherwise the StateNot text. If either service is in use, the label shows
        // in use. Otherwise at least one is expiring and the day count is shown. Example: cloud
        // StateEXPMut with AI StateUsing gives the in-use text with the combined icon.
        HostPayState targetState = null;
        int cloudState = DMDevicePayCloudUtil.StateNot;
        int aiState = DMDevicePayCloudUtil.StateNot;
        if (supportCloud) {
            HostPayState cloudHostState = DMDevicePayCloudUtil.getHostCloudPayState(host, 0);
            if (cloudHostState != null) {
                targetState = cloudHostState;
                cloudState = cloudHostState.cloudState;
            }
        }
        if (supportAI) {
            HostPayState aiHostState = DMDevicePayCloudUtil.getHostAIPayState(host, 1);
            if (aiHostState != null) {
                // When both services are supported and found, the AI pay state replaces the cloud
                // one as targetState. The day count below is then read from that one object for
                // both subtypes.
                targetState = aiHostState;
                aiState = aiHostState.aiState;
            }
        }

        boolean hasCloudService = cloudState == DMDevicePayCloudUtil.StateUsing
                || cloudState == DMDevicePayCloudUtil.StateEXPMut;
        boolean hasAIService = aiState == DMDevicePayCloudUtil.StateUsing
                || aiState == DMDevicePayCloudUtil.StateEXPMut;

        if (!hasCloudService && !hasAIService) {
            if (cloudState == DMDevicePayCloudUtil.StateEXP
                    || aiState == DMDevicePayCloudUtil.StateEXP) {
                tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_expired));
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_expired);
            } else {
                tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_not));
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_not);
            }
            return;
        }

        // The combined icon is used only when both services are active; with only one active, the
        // plain cloud icon is shown.
        boolean aiInvolved = hasCloudService && hasAIService;

        if (cloudState == DMDevicePayCloudUtil.StateUsing
                || aiState == DMDevicePayCloudUtil.StateUsing) {
            tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_using));
            ivCloudState.setImageResource(aiInvolved
                    ? R.drawable.dm_ai_cloud_state_using
                    : R.drawable.dm_cloud_pay_state_using);
            return;
        }

        int expiringDays = getMergedExpiringDays(targetState, hasCloudService, hasAIService);
        // Example: 3 remaining days fills the expiring text with 3, and 0 selects the within-a-day
        // text. -1, which means no channel gave a day count, selects the generic expiring text.
        if (expiringDays > 0) {
            tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp, expiringDays));
        } else if (expiringDays == 0) {
            tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day));
        } else {
            tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp_mut));
        }
        ivCloudState.setImageResource(aiInvolved
                ? R.drawable.dm_ai_cloud_state_expire
                : R.drawable.dm_cloud_pay_state_expire);
    }

    private int getMergedExpiringDays(HostPayState hostPayState, boolean hasCloudService, boolean hasAIService) {
        // Returns the later of the per-service soonest expiries: a cloud soonest of 5 and an AI
        // soonest of 3 give 5. Starting at -1 means a service without data never beats a real
        // count, and -1 comes back when neither service yields one.
        if (hostPayState == null) {
            return -1;
        }
        int expiringDays = -1;
        if (hasCloudService) {
            expiringDays = Math.max(expiringDays, getServiceSoonestDays(hostPayState, 0));
        }
        if (hasAIService) {
            expiringDays = Math.max(expiringDays, getServiceSoonestDays(hostPayState, 1));
        }
        return expiringDays;
    }

    private int getServiceSoonestDays(HostPayState hostPayState, int businessSubType) {
        // Scans the channel entries of one subtype (0 for cloud, 1 for AI, as passed by the
        // caller) and skips null entries and negative day counts. Example: days 5, 12 and -1 give
        // 5. When nothing qualifies, the MAX_VALUE sentinel becomes -1.
        if (hostPayState == null || hostPayState.cPayDataList == null) {
            return -1;
        }
        int days = Integer.MAX_VALUE;
        for (HostPayState.ChannelPayState channelPayState : hostPayState.cPayDataList) {
            if (channelPayState == null || channelPayState.getBusinessSubType() != businessSubType || channelPayState.days < 0) {
                continue;
            }
            days = Math.min(days, channelPayState.days);
        }
        return days == Integer.MAX_VALUE ? -1 : days;
    }

    @Override
    public void getDeviceIp() {
        //点击后解析设备域名地址，并弹窗显示 IP
        getIpLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only for DDNS hosts with the IP-domain sub type and a non-empty address.
                // The lookup runs on a new thread so the UI thread is not blocked. The dialog is
                // posted back to the UI thread with the result as its message and no-op buttons.
                if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.IPDOMAIN.getValue()) {
                    if (TextUtils.isEmpty(host.getAddress())) {
                        return;
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            String ip = AreaUtil.getInetAddress(host.getAddress());
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                                        @Override
                                        public void onOk() {
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }, ip).show();
                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }

    private void updatePlayOrStopBtn() {
        // The label follows isPlay, so callers must change the flag before calling this. The idle
        // label uses the same "Live View" rule as the constructor.
        if (isPlay) {
            playOrStopImg.setImageResource(R.drawable.dm_device_stop_play);
            playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_stop));
        } else {
            playOrStopImg.setImageResource(R.drawable.dm_device_play);
            if (AppConfigUtil.getInstance().getDeviceListPlayDisplayAsLiveView()) {
                Configuration config = ActivityUtils.getTopActivity().getResources().getConfiguration();
                if (config.locale.getLanguage().equals("en")) {
                    playOrStopTxt.setText("Live View");
                } else {
                    playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
                }
            } else {
                playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
            }
        }
    }

    public void isShowFullScreenBtn(Boolean isShow) {
        // The button needs a known SDK device whose work state is not 2. With a null easyDevice it
        // stays hidden even when isShow is true.
        if (isShow && easyDevice != null && easyDevice.getDeviceWorkState() != 2) {
            fullScreenRL.setVisibility(View.VISIBLE);
            fullScreenRL.bringToFront();
        } else {
            fullScreenRL.setVisibility(View.GONE);
        }
    }

    public void hideDevHideMoreRL() {
        // Leaving expanded mode restores the title bar. The bottom menu follows the lite-view
        // setting, as in initData.
        devHideMoreRL.setVisibility(View.GONE);
        titleMenuRL.setVisibility(View.VISIBLE);
        if (AppConfigUtil.getInstance().isSupportLiteView()) {
            bottomMenuRl.setVisibility(View.GONE);
        } else {
            bottomMenuRl.setVisibility(View.VISIBLE);
        }
    }

    public void removeRealPlayView() {
        if (realPlayProvider != null && rpmRealPlayView != null) {
            realplayRL.removeView(realPlayProvider.getRpmRealplyScreen(rpmRealPlayView));
        }
    }

    public void addRealPlayView() {
        // A View can have only one parent, and addView throws while it still has one. The screen
        // is therefore detached from wherever it was moved before being added back here.
        if (realPlayProvider != null && rpmRealPlayView != null) {
            View realPlayScreen = realPlayProvider.getRpmRealplyScreen(rpmRealPlayView);
            ViewGroup parent = (ViewGroup) realPlayScreen.getParent();
            if (parent != null) {
                parent.removeView(realPlayScreen);
            }
            realplayRL.addView(realPlayScreen);
        }
    }

    @Override
    public void setStartPlay() {
        startPlayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped. An AP device first needs the phone on its
                // hotspot. When checkWifi returns false, starting is left to autoConnectApSuccess,
                // so the direct call below does not run as well.
                if (AppUtils.isContinuousClick()) {
                    BCLLog.e("AppUtils.isContinuousClick()");
                    return;
                }
                BCLLog.printActionLog("[setStartPlay] - Click the mask layer play button");
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            OnClickStartPlay();
                        }
                    });
                    if (!isWifi) {
                        return;
                    }
                }
                OnClickStartPlay();
            }

            private void OnClickStartPlay() {
                if (rpmRealPlayView != null) {
                    StatisticManager.getInstance().onEvent(rpmRealPlayView.getContext(), "DM_onClickDevicePlayBtn");
                }
                startRealPlay();
            }
        });
    }

    public void startRealPlay() {
        // Checks run in order: network, then the delegate. AP and DNK hosts always go to lite
        // mode, which is refused while the expanded "more" mode is active and requires status 1.
        // Other hosts need status 1 and no forced update. The delegate's current video is stopped
        // before lite mode or inline play begins.
        if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
            showNoNetWork();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_no_network_tip));
            return;
        }

        if (managerDeviceDelegate == null) {
            return;
        }
        if (host.getiSubConnType() == SubConnType.AP.getValue() || host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            //热点设备
            if (managerDeviceDelegate.isOnClickMore()) {
                return;
            }
            if (host.getConnectStatus() != 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                BCLLog.printActionLog("[setStartPlay] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                return;
            }
            managerDeviceDelegate.startLiteModel(host, position);
            isShowFullScreenBtn(false);

        } else {
            if (host.getConnectStatus() != 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                BCLLog.printActionLog("[setStartPlay] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                return;
            }

            if (isForceUpdate(host)) {
                CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (checkUpdateProvider != null) {
                    checkUpdateProvider.showNewDeviceUpdateView(host.getStrId(), false);
                }
                return;
            }
            managerDeviceDelegate.stopCurrentPlayVideo();
            if (!AppConfigUtil.getInstance().isSupportRealPlayInList()) {
                managerDeviceDelegate.startLiteModel(host, position);
                managerDeviceDelegate.updateHostUseCount(host.getStrId());
            } else {
                hideRealPlayMakeLayer();
                startPlay(host, false);

                managerDeviceDelegate.updateHostUseCount(host.getStrId());
                // Every other row is refreshed, except index i when the ad map has key i + 1. The
                // scroll target falls back to the bound position when the holder is detached.
                int curPosition = getAdapterPosition();
                for (int i = 0; i < mHostList.size(); i++) {
                    if (i != curPosition) {
                        if (adShowStatus == null || !adShowStatus.containsKey(i + 1)) {
                            managerDeviceDelegate.notifyItemChanged(i);
                        }
                    }
                }
                managerDeviceDelegate.scrollToTop(curPosition == RecyclerView.NO_POSITION ? position : curPosition);
            }
            ManualTimeProvider manualTimeProvider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
            if (manualTimeProvider != null) {
                manualTimeProvider.checkAndShowManualTime(mContext, host);
            }
        }
    }

    @Override
    public void setClickplayOrStop() {
        BCLLog.printActionLog("[setClickplayOrStop]-Click the play or disconnect button in the menu");
        playOrStopLL.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Status 4 gets the not-activated toast, and any other status except 1 gets the
                // offline toast. Work state 2 is refused with the shut-down toast. The cover type
                // is read fresh on each click.
                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                        BCLLog.printActionLog("[setClickplayOrStop] " + BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        BCLLog.printActionLog("[setClickplayOrStop] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }
                onClickPlayOrStopBtn(host, CWLocalConfigUtil.getVideoCoverType(mContext));
            }
        });
    }


    @Override
    public void setClickPlayBack() {
        super.setClickPlayBack();
        // AP devices go through the same hotspot check as the start button, and playback continues
        // from autoConnectApSuccess when checkWifi returns false.
        playbackLL.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickPlayBack();
                        }
                    });
                    if (!isWifi) {
                        return;
                    }
                }
                onClickPlayBack();
            }

            private void onClickPlayBack() {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }

                // An Ali host whose SDK is not initialised is reported as offline. The offline and
                // shut-down refusals are skipped when isDeviceSupportCloud(host, false) is true,
                // so such devices can still reach playback.
                if (isShouldWornInitAli(host)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    return;
                }

                if (host.getConnectStatus() == 4) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    return;
                }

                if (host.getConnectStatus() != 1 && !PayCloudUtils.isDeviceSupportCloud(host, false)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    return;
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2 && !PayCloudUtils.isDeviceSupportCloud(host, false)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }
                if (isForceUpdate(host)) {
                    CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                    if (checkUpdateProvider != null) {
                        checkUpdateProvider.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }
                // 用户从该设备进入回放，压制本轮建议更新蒙版
                suppressSuggestUpdateIfMaskShowing();
                if (realPlayProvider == null || rpmRealPlayView == null) {
                    return;
                }

                // When a specific channel is selected (number above 0) and the provider marks it
                // for a forced update, the channel update view opens instead of playback.
                // Otherwise the delegate expands the row and opens playback for that channel.
                int curCHN = realPlayProvider.getCurSelectedChannelNum(rpmRealPlayView);
                if (curCHN > 0) {
                    CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                    if (checkUpdateProvider != null) {
                        if (checkUpdateProvider.channelIsFocusUpdate(host.getStrId(), curCHN)) {
                            checkUpdateProvider.showNewChannelUpdateView(host.getStrId(), curCHN, realPlayProvider.getCurSelectedChannelCaption(rpmRealPlayView));
                            return;
                        }
                    }
                }

                managerDeviceDelegate.onClickMore(DeviceManagerViewHolder.this);
                managerDeviceDelegate.onClicPlayBack(host.getStrId(), curCHN, host.getiConnType(), host.getiSubConnType());
            }
        });
    }

    @Override
    public void setClickEvent() {
        super.setClickEvent();
        deviceEventLl.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickEvent();
                        }
                    });
                    if (!isWifi) {
                        return;
                    }
                }
                onClickEvent();
            }

            private void onClickEvent() {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }

                // Uses the same status, cloud and shut-down gating as playback. A forced device
                // update opens the update view instead of the event page.
                if (host.getConnectStatus() == 4) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    return;
                }

                if (host.getConnectStatus() != 1 && !PayCloudUtils.isDeviceSupportCloud(host, false)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    return;
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2 && !PayCloudUtils.isDeviceSupportCloud(host, false)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }
                CheckUpdateProvider checkUpdateProvider =
                        (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (isForceUpdate(host)) {

                    if (checkUpdateProvider != null) {
                        checkUpdateProvider.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }
                // 用户从该设备进入 AI 事件，压制本轮建议更新蒙版
                suppressSuggestUpdateIfMaskShowing();
                // Only the first version entry with package type 1 is considered. It opens the
                // channel update view with that channel's caption, or an empty caption when no
                // channel number matches, and the event page is not opened. Events are opened for
                // channel -1.
                if (checkUpdateProvider != null) {
                    CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(host.getStrId());
                    if (cloudUpdateInfo != null && cloudUpdateInfo.isNewCloudUpdateEnable()) {
                        List<VersionParas.VersionPara> versionParas = cloudUpdateInfo.getVersionParas();

                        if (versionParas != null && !versionParas.isEmpty()) {
                            for (VersionParas.VersionPara versionPara : versionParas) {
                                if (versionPara != null && versionPara.getPackagetype() == 1) {

                                    List<Channel> hostChannelList = host.getChannels();
                                    if (hostChannelList != null && hostChannelList.size() > 0) {
                                        for (Channel channel : hostChannelList) {
                                            if (channel.getiNum() == versionPara.getChn()) {
                                                checkUpdateProvider.showNewChannelUpdateView(host.getStrId(), versionPara.getChn(), channel.getStrCaption());
                                                return;
                                            }
                                        }
                                        checkUpdateProvider.showNewChannelUpdateView(host.getStrId(), versionPara.getChn(), "");
                                        return;
                                    } else {
                                        checkUpdateProvider.showNewChannelUpdateView(host.getStrId(), versionPara.getChn(), "");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                managerDeviceDelegate.onClicEvent(host.getStrId(), -1, host.getiConnType(), host.getiSubConnType());
            }
        });

    }

    @Override
    public void setClickConfig() {
        devConfigLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                // Settings opens with no connection or work-state checks, unlike the other menu
                // actions.
                managerDeviceDelegate.onClicSetting(host.getStrId(), host.getiDevTypeId());
            }
        });
    }

    @Override
    public void setClickUpdate() {
        devUpdateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                // Upgrading needs status 1 and a work state other than 2. A missing SDK device
                // skips the work-state check.
                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }
                managerDeviceDelegate.onClicUpdate(host.getStrId(), host.getiConnType());
            }
        });
    }



    @Override
    public void setClickFullScreen() {
        fullScreenRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                managerDeviceDelegate.itemOnClickFullScreen(host);
            }
        });
    }

    @Override
    public void setClickDevOffline() {
        devOfflineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only for status 4 hosts that are not shared, starting activation through
                // the delegate. A disabled text view would not deliver this click, which is why
                // the status-4 branch enables it.
                if (host == null || host.getConnectStatus() != 4 || host.isShare()) {
                    return;
                }
                if (managerDeviceDelegate == null) {
                    BCLLog.e("mDMManagerDeviceAdapterDelegate == null");
                    return;
                }
                managerDeviceDelegate.itemOnClickActive(host);
            }
        });

    }

    @Override
    public void setClickShare() {
        devShareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                // Logon status is checked only for the user's own hosts with a known SDK device.
                // Shared hosts and rows without easyDevice go straight to the share page.
                if (host != null && !host.isShare() && easyDevice != null) {
                    int logonStatus = easyDevice.getDeviceLogonStatus();
                    if (logonStatus != 1) {
                        if (logonStatus == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        }
                        return;
                    }
                }
                managerDeviceDelegate.onClicShare(host.getStrId());
            }
        });
    }

    public void setClickHideMode() {
        devHideMoreRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                // Tapping the hint collapses the expanded row through the delegate, hides the hint
                // and offers the full-screen button again.
                managerDeviceDelegate.onClickHideDevMore(realplayRL);
                devHideMoreRL.setVisibility(View.GONE);
                isShowFullScreenBtn(true);
            }
        });
    }

    @Override
    public void setClickPowerOn() {
        deviceHasShutdownLl.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }

                AuMAuthProvider localListProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                boolean canUseRemote = false;
                if (localListProvider != null) {
                    canUseRemote = localListProvider.checkHostHaveRemotePermission(mContext, host);
                }

                // Shared hosts, marked by the shared-owner id or isShare, need remote permission
                // from the auth provider. Without that provider canUseRemote stays false, so they
                // are refused. Power-on then also requires status 1.
                if ((host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                        || host.isShare()) && !canUseRemote) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_share_no_auth));
                    return;
                }
                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                managerDeviceDelegate.onClicDevicePowerOn(host.getStrId());
            }
        });
    }

    /**
     * 强制更新布局
     */
    @Override
    public void setClickFocusUpdate() {
        // Setting a listener makes the overlay clickable, so taps stop here and do not reach the
        // player or start button underneath.
        deviceFocusUpdateLl.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //强制更新，列表点击整栏无效，仅「立即升级」按钮触发
            }
        });

    }

    private void onClickFocusUpdate() {
        if (mContext != null) {
            StatisticManager.getInstance().onEvent(mContext, "DM_force_update_click");
        }
        if (host == null) {
            return;
        }
        CheckUpdateProvider updateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // Urgent upgrades are run by the update provider in place. Otherwise, or when the provider
        // is missing, the device update page opens with the host id under "StrProductId".
        if (updateProvider != null && updateProvider.isUrgentUpgrade(host.getStrId())) {
            updateProvider.urgentUpdateDevice(host.getStrId());
        } else {
            ARouter.getInstance().build("/branevio/DUMDeviceUpdate").withString("StrProductId", host.getStrId()).navigation(mContext);
        }
    }

    /**
     * 设备信号及电量信息
     */
    public void setWifiAndBatteryDialog() {
        llDeviceWifiBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                managerDeviceDelegate.showWifiAndBatteryDialog(host.getStrId());
            }
        });
    }

    /**
     * 云存储状态点击，跳转购买
     */
    public void setDeviceCloudStateListener() {
        llDeviceCloudState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                // The tracking events fire before navigation, and the funnel source built here is
                // passed on to the pay page so the purchase is credited to this list.
                StatisticManager.getInstance().onEvent(mContext, "VSM_deviceList_pay_now");
                StatisticManager.getInstance().onEvent(mContext, "DM", ViewMap.param("key_dm_onclick", "value_dm_quick_buy_cloud_storage"));
                String fromWithPage = VSMFunnelTracker.fromWithPage("devlist", "cloud", null);
                VSMFunnelTracker.trackEvent(mContext, "VSM2_click", fromWithPage, "@", "@", "@");

                managerDeviceDelegate.goToPayActivity(host, "[deviceList]", fromWithPage);
            }
        });
    }

    /**
     * AI 状态点击，跳转购买
     */
    public void setDeviceAIEventStateListener() {
        llDeviceAIState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                StatisticManager.getInstance().onEvent(mContext, "VSM_ai_deviceList_pay_now");
                StatisticManager.getInstance().onEvent(mContext, "DM", ViewMap.param("key_dm_onclick", "value_dm_quick_buy_ai"));
                String fromWithPage = VSMFunnelTracker.fromWithPage("devlist", "ai", null);
                VSMFunnelTracker.trackEvent(mContext, "VSM2_click", fromWithPage, "@", "@", "@");
                managerDeviceDelegate.goToAIPayActivity(host, "[deviceList]", fromWithPage);
            }
        });
    }

    public void setInitAliSDKListener() {
        initSdkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }
                // The prompt type recorded by showInitAliSDK or showInitTuYaSDK is passed so the
                // dialog matches the panel that was tapped.
                managerDeviceDelegate.showInitAndReOpenDialog(host.getStrId(), wornInitType);
            }
        });
    }

    @Override
    public void updateWifiOr4GSignalLevel(int level) {
        // Wi-Fi mapping: below -80 is weak, -80 to -71 is middle2, -70 to -46 is middle1, and -45
        // to -1 is good; 0 and above fall back to weak. Example: -75 gives middle2.
        if (easyDevice.isSupportNetWifi()) {
            if (level < -80) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_weak);
            } else if (level < -70 && level >= -80) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_middle2);
            } else if (level < -45 && level >= -70) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_middle1);
            } else if (level < 0 && level >= -45) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_good);
            } else {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_weak);
            }
        }
        // 4G mapping on a 0 to 100 scale: 0–29 bad, 30–59 ok, 60–79 good, 80–100 very good.
        // Outside that range the icon is left unchanged. This runs after the Wi-Fi mapping, so it
        // wins when both are supported. Example: 45 gives ok.
        if (easyDevice.isSupportNet4g()) {
            if (level >= 0 && level < 30) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_bad);
            } else if (level >= 30 && level < 60) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_ok);
            } else if (level >= 60 && level < 80) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_good);
            } else if (level >= 80 && level <= 100) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_verygood);
            }
        }
    }

    @Override
    public void updateBatteryState(int state, int level) {
        //电池是否充电中
        if (state == 1) {
            // State 1 shows the charging icon, and any other state hides it. The level goes to
            // BatteryView unchanged.
            ivBtteryPowerCharging.setVisibility(View.VISIBLE);
        } else {
            ivBtteryPowerCharging.setVisibility(View.GONE);
        }
        batteryView.setPower(level);
    }

    private void startAnimator() {
        if (autoSearchOneImg != null)
            autoSearchOneImg.setVisibility(View.VISIBLE);
        if (animator == null)
            animator = ObjectAnimator.ofInt(0, 3);
        // Runs 0 to 3 over TIME ms and restarts indefinitely. The modulo folds 3 back to 0, so the
        // frames cycle FIRST, SECOND, THIRD, FIRST.
        animator.setDuration(TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue() % 3;
                if (value == 0) {
                    autoSearchOneImg.setImageResource(FIRST);
                } else if (value == 1) {
                    autoSearchOneImg.setImageResource(SECOND);
                } else {
                    autoSearchOneImg.setImageResource(THIRD);
                }
            }
        });
    }

    private void stopAnimator() {
        // clearAnimation affects only view animations; the frame cycling stops because the value
        // animator is cancelled.
        autoSearchOneImg.clearAnimation();
        autoSearchOneImg.setVisibility(View.GONE);
        if (animator != null) {
            animator.cancel();
        }
    }


    /**
     * 设备连接状态
     */
    private void showConnect() {
        // Each overlay method hides the other overlays' panels, so whichever ran last decides what
        // covers the player. Connecting keeps settings usable and hides all badges.
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        connectLL.setVisibility(View.VISIBLE);
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.GONE);
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);

        llDeviceCloudState.setVisibility(View.GONE);
        llDeviceAIState.setVisibility(View.GONE);
    }

    /**
     * 设备离线状态
     */
    private void showDisConnect() {
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        devOfflineLL.setVisibility(View.VISIBLE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.GONE);
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        // Resets the dimming that setBtnUnEnable applied during an SDK prompt. The status badges
        // are then refreshed.
        imgDeviceType.setAlpha(1.0f);
        hostNameTxt.setAlpha(1.0f);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llToFront.bringToFront();
        checkDeviceBatteryState();
        showCloudState();
    }

    /**
     * 初始化 阿里云SDK
     */
    private void showInitAliSDK() {
        // Records which prompt is up for setInitAliSDKListener. The menu buttons are disabled
        // because the device cannot be used until the SDK is initialised.
        wornInitType = 1;
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        realPlayMakeLayer.bringToFront();
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.VISIBLE);
        initSdkLL.bringToFront();
        tvInitSdk.setText(BCLStringUtils.getString(R.string.dm_init_ali_sdk_worn));
        tvInitSdkBtn.setText(BCLStringUtils.getString(R.string.dm_init_ali_sdk_click_worn));
        devConfigLL.setEnabled(false);
        devConfigLL.setAlpha(0.5f);
        setBtnUnEnable();

        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);

        llDeviceCloudState.setVisibility(View.GONE);
        llDeviceAIState.setVisibility(View.GONE);
    }

    /**
     * 初始化 涂鸦云SDK
     */
    private void showInitTuYaSDK() {
        // Same layout as the Ali prompt with Tuya texts. Type 2 is recorded so the tap handler
        // passes it on.
        wornInitType = 2;
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        realPlayMakeLayer.bringToFront();
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.VISIBLE);
        initSdkLL.bringToFront();
        tvInitSdk.setText(BCLStringUtils.getString(R.string.dm_init_tuya_sdk_worn));
        tvInitSdkBtn.setText(BCLStringUtils.getString(R.string.dm_init_tuya_sdk_click_worn));
        devConfigLL.setEnabled(false);
        devConfigLL.setAlpha(0.5f);
        setBtnUnEnable();

        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);

        llDeviceCloudState.setVisibility(View.GONE);
        llDeviceAIState.setVisibility(View.GONE);
    }

    /**
     * 无网络状态
     */
    private void showNoNetWork() {
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.VISIBLE);
        initSdkLL.setVisibility(View.GONE);
        // Settings stays usable without network, and the badges are hidden because their data
        // cannot be refreshed.
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);

        llDeviceCloudState.setVisibility(View.GONE);
        llDeviceAIState.setVisibility(View.GONE);
    }

    /**
     * 待播放状态
     */
    private void showReadyToPlay() {
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        deviceHasShutdownLl.setVisibility(View.GONE);
        deviceFocusUpdateLl.setVisibility(View.GONE);
        startPlayRL.setVisibility(View.VISIBLE);
        // A translucent background leaves the cover visible under the start button. Both the
        // shut-down and update overlays are hidden, and the buttons are re-enabled.
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.translucent));

        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.GONE);
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        realPlayMakeLayer.bringToFront();
        setBtnEnable();
        llToFront.bringToFront();
        checkDeviceBatteryState();

        showCloudState();
    }

    /**
     * 软关机状态
     */
    private void showShutDownView() {
        // The shut-down panel is raised above the mask and the start button is hidden, so a
        // powered-off device cannot be started from here. The badges are left as they were.
        deviceHasShutdownLl.setVisibility(View.VISIBLE);
        deviceHasShutdownLl.bringToFront();
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);

        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.GONE);
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        setBtnEnable();
    }


    /**
     * 设备强制更新状态
     */
    @Override
    public void showFocusCloudUpdateView() {
        // This is the forced variant. It clears suggest mode and shows the info panel with the
        // device's description. It also hides the shut-down overlay, so the update overlay is the
        // only one visible.
        if (mContext != null) {
            StatisticManager.getInstance().onEvent(mContext, "DM_force_update_show");
        }
        deviceFocusUpdateLl.setVisibility(View.VISIBLE);
        deviceFocusUpdateLl.bringToFront();
        isSuggestUpdateMode = false;
        if (llFocusUpdateSuggest != null) {
            llFocusUpdateSuggest.setVisibility(View.GONE);
        }
        if (llFocusUpdateInfo != null) {
            llFocusUpdateInfo.setVisibility(View.VISIBLE);
        }
        if (llFocusUpdating != null) {
            llFocusUpdating.setVisibility(View.GONE);
        }
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        if (mContext != null) {
            realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        }
        startPlayRL.setVisibility(View.GONE);

        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.GONE);
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        deviceHasShutdownLl.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);
        updateFocusUpdateDescText();
        setBtnEnable();
    }

    /**
     * 设备建议更新状态
     */
    @Override
    public void showSuggestCloudUpdateView() {
        if (mContext != null) {
            StatisticManager.getInstance().onEvent(mContext, "DM_suggest_update_show");
        }
        // The suggest flag is set before the panels are swapped, so isSuggestUpdateMaskShowing is
        // accurate as soon as the layout is visible.
        isSuggestUpdateMode = true;
        deviceFocusUpdateLl.setVisibility(View.VISIBLE);
        deviceFocusUpdateLl.bringToFront();
        if (llFocusUpdateInfo != null) {
            llFocusUpdateInfo.setVisibility(View.GONE);
        }
        if (llFocusUpdateSuggest != null) {
            llFocusUpdateSuggest.setVisibility(View.VISIBLE);
        }
        if (llFocusUpdating != null) {
            llFocusUpdating.setVisibility(View.GONE);
        }
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        if (mContext != null) {
            realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        }
        startPlayRL.setVisibility(View.GONE);

        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        initSdkLL.setVisibility(View.GONE);
        devConfigLL.setEnabled(true);
        devConfigLL.setAlpha(1.0f);
        deviceHasShutdownLl.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);
        updateSuggestUpdateDescText();
        updateSuggestNoReminderBox();
        setBtnEnable();
    }

    /**
     * 当前是否处于建议更新蒙版（"前期提醒更新"）显示状态
     */
    @Override
    public boolean isSuggestUpdateMaskShowing() {
        // Both checks are needed. showReadyToPlay hides the layout without clearing the flag, so
        // the flag alone could report a mask that is no longer on screen.
        return isSuggestUpdateMode
                && deviceFocusUpdateLl != null
                && deviceFocusUpdateLl.getVisibility() == View.VISIBLE;
    }

    private void updateSuggestUpdateDescText() {
        if (tvSuggestUpdateDesc == null) {
            return;
        }
        String desc = null;
        if (host != null) {
            CheckUpdateProvider checkUpdateProvider =
                    (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (checkUpdateProvider != null) {
                // The provider's HTML description is used when present; otherwise the default
                // suggested-update text is shown.
                CloudUpdateInfo info = checkUpdateProvider.getCloudUpdateInfoByDeviceId(host.getStrId());
                if (info != null) {
                    desc = info.getUpdateDesc();
                }
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            tvSuggestUpdateDesc.setText(Html.fromHtml(desc));
        } else {
            tvSuggestUpdateDesc.setText(BCLStringUtils.getString(R.string.dm_suggest_update_desc_default));
        }
    }

    private void updateSuggestNoReminderBox() {
        if (llSuggestNoReminder == null || mContext == null) {
            return;
        }
        CloudUpgradeConfig cloudUpgradeConfig = AppUtils.getCloudUpgradeConfigBean();
        // The box is shown only when the upgrade config enables it and remindDays is above 0. Its
        // label is formatted with that day count, and each showing starts unchecked.
        boolean shouldShow = cloudUpgradeConfig != null
                && cloudUpgradeConfig.getShowNoReminder() == 1
                && cloudUpgradeConfig.getRemindDays() > 0;
        if (shouldShow) {
            if (tvSuggestNoReminder != null) {
                tvSuggestNoReminder.setText(
                        mContext.getString(R.string.dm_app_suggest_upgrade_no_remind,
                                cloudUpgradeConfig.getRemindDays()));
            }
            isNoReminderChecked = false;
            if (ivSuggestNoReminderState != null) {
                ivSuggestNoReminderState.setImageResource(R.drawable.dm_suggest_prompt_nomal);
            }
            llSuggestNoReminder.setVisibility(View.VISIBLE);
        } else {
            llSuggestNoReminder.setVisibility(View.GONE);
        }
    }

    /**
     * 若当前正处于建议更新提示界面，则按"以后再说"压制本轮
     */
    private void suppressSuggestUpdateIfMaskShowing() {
        // Used by play, playback, event and "more" clicks, so choosing any of those counts as
        // deferring the suggested update.
        if (isSuggestUpdateMaskShowing()) {
            suppressSuggestUpdateAndHide();
        }
    }

    /**
     * 隐藏建议更新提示，本轮视为不再提示；若勾选了不再提醒则写入持久标志。
     */
    private void suppressSuggestUpdateAndHide() {
        if (mContext != null) {
            StatisticManager.getInstance().onEvent(mContext, "DM_suggest_update_click_later");
        }
        if (host != null) {
            CheckUpdateProvider checkUpdateProvider =
                    (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (checkUpdateProvider != null) {
                // After this call, isSuggestUpdate returns false for the host while the provider
                // reports it suppressed. stopPlay then stops bringing the mask back.
                checkUpdateProvider.suppressSuggestUpdate(host.getStrId(), isNoReminderChecked);
            }
        }
        isSuggestUpdateMode = false;
        deviceFocusUpdateLl.setVisibility(View.GONE);
        if (llFocusUpdateSuggest != null) {
            llFocusUpdateSuggest.setVisibility(View.GONE);
        }
        showReadyToPlay();
    }

    /**
     * 建议更新点击"立即更新"：跳转 DUM 设备升级页，并按用户意愿处理不再提醒标志
     */
    private void jumpToUpgradePage() {
        if (mContext != null) {
            StatisticManager.getInstance().onEvent(mContext, "DM_suggest_update_click");
        }
        if (host == null) {
            return;
        }
        CheckUpdateProvider checkUpdateProvider =
                (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // The checkbox choice is stored before navigating, but the mask stays on screen behind the
        // update page.
        if (checkUpdateProvider != null) {
            checkUpdateProvider.suppressSuggestUpdate(host.getStrId(), isNoReminderChecked);
        }
        ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                .withString("StrProductId", host.getStrId())
                .navigation(mContext);
    }

    /**
     * 判断当前是否为建议更新状态
     */
    private boolean isSuggestUpdate() {
        if (host == null) {
            return false;
        }
        CheckUpdateProvider checkUpdateProvider =
                (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            return false;
        }
        // 仅当建议更新命中且未被压制时才弹提示蒙版
        return checkUpdateProvider.deviceIsSuggestUpdate(host.getStrId())
                && !checkUpdateProvider.isSuggestUpdateSuppressed(host.getStrId());
    }

    /**
     * 升级中状态
     */
    @Override
    public void hideFocusCloudUpdateView() {
        // In suggest mode the mask is dismissed to ready-to-play without telling the provider. In
        // forced mode the info panel is swapped for the upgrading panel and the overlay stays.
        if (isSuggestUpdateMode) {
            // 建议更新蒙版：隐藏提示、隐藏蒙版、进入正常待播放
            isSuggestUpdateMode = false;
            if (llFocusUpdateSuggest != null) {
                llFocusUpdateSuggest.setVisibility(View.GONE);
            }
            deviceFocusUpdateLl.setVisibility(View.GONE);
            showReadyToPlay();
            return;
        }
        if (llFocusUpdateInfo != null) {
            llFocusUpdateInfo.setVisibility(View.GONE);
        }
        if (llFocusUpdating != null) {
            llFocusUpdating.setVisibility(View.VISIBLE);
            llFocusUpdating.bringToFront();
        }
    }

    private void updateFocusUpdateDescText() {
        if (tvDevFocusUpdateDesc == null) {
            return;
        }
        String desc = null;
        if (host != null) {
            CheckUpdateProvider checkUpdateProvider =
                    (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (checkUpdateProvider != null) {
                CloudUpdateInfo info = checkUpdateProvider.getCloudUpdateInfoByDeviceId(host.getStrId());
                // Only a description with urgent level 1 is shown; any other case falls back to
                // the default forced-update text.
                if (info != null && info.getUrgentLevel() == 1) {
                    desc = info.getUpdateDesc();
                }
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            tvDevFocusUpdateDesc.setText(Html.fromHtml(desc));
        } else {
            tvDevFocusUpdateDesc.setText(BCLStringUtils.getString(R.string.dm_device_need_focus_update2));
        }
    }


    private void setBtnUnEnable() {
        // Disables the buttons and dims them to alpha 0.5. setBtnEnable reverses exactly these
        // views and values.
        devMoreLL.setEnabled(false);
        devMoreLL.setAlpha(0.5f);
        playOrStopLL.setEnabled(false);
        playOrStopLL.setAlpha(0.5f);
        playbackLL.setEnabled(false);
        playbackLL.setAlpha(0.5f);
        devShareLL.setEnabled(false);
        devShareLL.setAlpha(0.5f);
        imgDeviceType.setAlpha(0.5f);
        hostNameTxt.setAlpha(0.5f);
    }

    private void setBtnEnable() {
        devMoreLL.setEnabled(true);
        devMoreLL.setAlpha(1.0f);
        playOrStopLL.setEnabled(true);
        playOrStopLL.setAlpha(1.0f);
        playbackLL.setEnabled(true);
        playbackLL.setAlpha(1.0f);
        devShareLL.setEnabled(true);
        devShareLL.setAlpha(1.0f);
        imgDeviceType.setAlpha(1.0f);
        hostNameTxt.setAlpha(1.0f);
    }


    /**
     * 隐藏遮罩层
     */
    private void hideRealPlayMakeLayer() {
        realPlayMakeLayer.setVisibility(View.GONE);
        startPlayRL.setVisibility(View.GONE);
        // Once the mask is gone, the badges stay visible during playback only when the app allows
        // it and the row is not in expanded mode. Both shut-down and update overlays are hidden
        // too.
        if (!AppUtils.isAppSupportDevListPlayShowCloud()) {
            llDeviceWifiBattery.setVisibility(View.GONE);

            llDeviceCloudState.setVisibility(View.GONE);
            llDeviceAIState.setVisibility(View.GONE);
        } else {
            if (managerDeviceDelegate != null && managerDeviceDelegate.isOnClickMore()) {
                llDeviceWifiBattery.setVisibility(View.GONE);

                llDeviceCloudState.setVisibility(View.GONE);
                llDeviceAIState.setVisibility(View.GONE);
            } else {
                checkDeviceBatteryState();
                showCloudState();
                llToFront.bringToFront();
            }

        }

        deviceHasShutdownLl.setVisibility(View.GONE);
        deviceFocusUpdateLl.setVisibility(View.GONE);
    }

    public void refreshCloudAIStateForList(boolean isListPlay) {
        // Uses the same badge rule as hideRealPlayMakeLayer, with the caller deciding whether the
        // list is playing.
        if (!isListPlay || !AppUtils.isAppSupportDevListPlayShowCloud()) {
            llDeviceWifiBattery.setVisibility(View.GONE);
            llDeviceCloudState.setVisibility(View.GONE);
            llDeviceAIState.setVisibility(View.GONE);
            return;
        }
        checkDeviceBatteryState();
        showCloudState();
        llToFront.bringToFront();
    }

    public void setFishEyeModelButEnable(boolean isEnable) {
        // Only the enabled state changes here; unlike setBtnUnEnable, the alpha is left alone.
        devConfigLL.setEnabled(isEnable);
        devShareLL.setEnabled(isEnable);
    }

    public void showDevHideMoreRL() {
        devHideMoreRL.setVisibility(View.VISIBLE);
        devHideMoreRL.bringToFront();
    }

    @Override
    public void noNetwork() {
        if (realPlayProvider != null && rpmRealPlayView != null) {
            realPlayProvider.noNetWork(rpmRealPlayView);
        }
    }

    @Override
    public void refreshDevUpload(boolean isShow) {
        if (isShow) {
            devUpdateLL.setVisibility(View.VISIBLE);
        } else {
            devUpdateLL.setVisibility(View.GONE);
        }
    }

    public void isShowShareBtn(boolean isShow) {
        if (isShow) {
            devShareLL.setVisibility(View.VISIBLE);
        } else {
            devShareLL.setVisibility(View.GONE);
        }
    }

    private void showDeviceOnlineState(Host host) {
        if (host == null || tvDevOnlineState == null || ivDevOnlineState == null) {
            return;
        }

        boolean isOnline = false;
        int textColor = 0;

        // Statuses 1 and 4 both count as online and use the theme colour; any other status uses
        // the disconnect colour. The icon is tinted with the same colour as the text.
        if (host.getConnectStatus() == 1
                || host.getConnectStatus() == 4) {

            isOnline = true;
        }

        if (isOnline) {
            textColor = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color);
            tvDevOnlineState.setText(BCLStringUtils.getString(R.string.dm_device_state_online));
        } else {
            textColor = mContext.getResources().getColor(R.color.colorTextDisconnect);
            tvDevOnlineState.setText(BCLStringUtils.getString(R.string.dm_device_state_offline));
        }

        tvDevOnlineState.setTextColor(textColor);
        ivDevOnlineState.setColorFilter(textColor);
    }

    private void checkHostConnectStatus(Host host) {
        if (host == null) {
            return;
        }
        // The early exits come in a fixed order: no network, then Ali SDK missing, then Tuya
        // support missing. Each stops playback first, so a blocked device never keeps streaming
        // under its prompt.
        if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
            if (isPlay()) {
                stopPlay();
            }
            showNoNetWork();
            return;
        }

        if (isShouldWornInitAli(host)) {
            if (isPlay()) {
                stopPlay();
            }
            showInitAliSDK();
            return;
        }

        if (isShouldWornInitTuYa(host)) {
            if (isPlay()) {
                stopPlay();
            }
            showInitTuYaSDK();
            return;
        }

        // A network-dependent host with network available has its mask cleared first. The status
        // branches below then draw the right overlay.
        if (isNeedCheckNetWork(host) && AppMacro.isNetWorkAvailable) {
            hideRealPlayMakeLayer();
        }

        // Status 0 starts the search animation and shows the connecting panel; any other status
        // stops the animation.
        if (host.getConnectStatus() == 0) {
            startAnimator();
            showConnect();
        } else {
            stopAnimator();
        }

        // Status 2 stops playback. AP hotspot rows skip the offline panel entirely.
        if (host.getConnectStatus() == 2) {
            if (isPlay()) {
                stopPlay();
            }
            //非热点设备，离线才显示
            if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                showDisConnect();
                if (TextUtils.isEmpty(host.getDevOffLineReason())) {
                    devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notonline));
                    devOfflineDetailTxt.setVisibility(View.GONE);
                } else {
                    // There are three offline-reason cases. If the reason equals reason1, the
                    // generic title is shown with the reason as detail. If the reason is the
                    // recharge text and the host has a SIM card, the next check applies. Anything
                    // else becomes the title itself.
                    if (host.getDevOffLineReason().equals(BCLStringUtils.getString(R.string.dm_dev_offline_reason1))) {
                        devOfflineDetailTxt.setVisibility(View.VISIBLE);
                        devOfflineDetailTxt.setText(host.getDevOffLineReason());
                        devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notonline));
                    } else if (!TextUtils.isEmpty(host.getSimCard()) && host.getDevOffLineReason().equals(BCLStringUtils.getString(R.string.dm_offline_recharge))) {
                        // Package type 1, or an unknown SDK device, shows the recharge reason as
                        // the title. Otherwise the detail text gets a not-started line, or
                        // no-power when the battery is below 5. The recharge line and the tappable
                        // check text follow after four spaces.
                        if (easyDevice == null || easyDevice.getSimPackageType() == 1) {
                            devOfflineDetailTxt.setVisibility(View.GONE);
                            devOfflineTxt.setText(host.getDevOffLineReason());
                        } else {
                            String string = BCLStringUtils.getString(R.string.dm_offline_not_start);
                            if (easyDevice != null && easyDevice.isSupportBatteryLevel()) {
                                if (easyDevice.getBatteryLevel() < 5) {
                                    string = BCLStringUtils.getString(R.string.dm_dev_offline_no_power);
                                }
                            }
                            String fitString = String.format("%s\n%s", string, BCLStringUtils.getString(R.string.dm_offline_recharge));
                            String checkString = BCLStringUtils.getString(R.string.dm_click_check);
                            String detailString = BCLStringUtils.format("%s    %s", fitString, checkString);
                            // The link text sits at the end, so lastIndexOf finds it even if it
                            // also appears earlier. Example: "A\nB" plus four spaces plus "C" puts
                            // C at index 7 with end 8. The guard skips the spans when the text is
                            // missing or empty.
                            int startIndex = detailString.lastIndexOf(checkString);
                            int endIndex = startIndex + checkString.length();
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(detailString);
                            if (startIndex >= 0 && endIndex > startIndex) {
                                try {
                                    spannableStringBuilder.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            StatisticManager.getInstance().onEvent(mContext, "P2PV3DCM_onClickSimRecharge");
                                            WebUtils.openWebWithUrlInBrowser(mContext, AppConfigUtil.getInstance().getSIMRechargeUrl() + host.getSimCard());
                                        }
                                    }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            realPlayMakeLayer.bringToFront();
                            llToFront.bringToFront();
                            devOfflineDetailTxt.setVisibility(View.VISIBLE);
                            // A ClickableSpan only receives taps when the TextView uses
                            // LinkMovementMethod. The recharge link opens the SIM recharge URL
                            // with the host's SIM card appended.
                            devOfflineDetailTxt.setMovementMethod(LinkMovementMethod.getInstance());
                            devOfflineDetailTxt.setText(spannableStringBuilder);
                            devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notonline));
                        }

                    } else {
                        devOfflineDetailTxt.setVisibility(View.GONE);
                        devOfflineTxt.setText(host.getDevOffLineReason());
                    }
                }
            }
        }
        //STATUS_NOTACTIVATION
        if (host.getConnectStatus() == 4) {
            //非热点设备才显示
            if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                // Status 4 reuses the offline panel with not-activated text, using a separate
                // string for shared hosts. Badges are hidden, and the text is enabled so
                // setClickDevOffline can start activation.
                showDisConnect();
                llDeviceWifiBattery.setVisibility(View.GONE);

                llDeviceCloudState.setVisibility(View.GONE);
                llDeviceAIState.setVisibility(View.GONE);
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                        || host.isShare()) {
                    devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_share_notActivation));
                } else {
                    devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notActivation));
                }
                devOfflineDetailTxt.setVisibility(View.GONE);
                realPlayMakeLayer.bringToFront();
                devOfflineTxt.setEnabled(true);
            }

        }

        //正常连接的设备
        if (host.getConnectStatus() == 1) {
            // With status 1, an idle row gets the ready-to-play overlay. A playing row only has
            // its buttons re-enabled, so the live picture stays uncovered.
            if (!isPlay()) {
                showReadyToPlay();
            } else {
                setBtnEnable();
            }
        }
    }


    private boolean isShouldWornInitAli(Host host) {
        if (host == null) {
            return false;
        }

        // True only for Ali hosts while the Ali SDK reports itself not initialised.
        if (host.getiConnType() == ConnType.ALI.getValue() && !TDEasySDK.getInstance().isInitAli()) {
            return true;
        }
        return false;
    }

    private boolean isShouldWornInitTuYa(Host host) {
        if (host == null) {
            return false;
        }

        // True only for DNK hosts when the DNK provider reports no Tuya support; a missing
        // provider gives false.
        DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (dnkDeviceProvider == null) {
            return false;
        }

        if (host.getiConnType() == ConnType.DNK.getValue() && !dnkDeviceProvider.isSupportTuya()) {
            return true;
        }
        return false;
    }

    private boolean checkIsCanShowShare(Host host) {
        //AP设备不能分享
        if (host.getiSubConnType() == SubConnType.AP.getValue()) {
            return false;
        }
        //被分享的设备不能分享
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                || host.isShare()) {
            return false;
        }

        //DDNS设备不能分享
        if (host.getiConnType() == ConnType.DDNS.getValue()) {
            return false;
        }

        if (host.getBindStatus() == 2) {
            return false;
        }
        return true;
    }

    private void checkDeviceShareStatus(Host host) {
        if (host == null) {
            return;
        }
        // AP, DDNS and DNK hosts never show the share button. Ali hosts use the cached sharing
        // list, and every other host uses its own sharing flags.
        if (host.getiSubConnType() == SubConnType.AP.getValue() ||
                host.getiConnType() == ConnType.DDNS.getValue() ||
                host.getiConnType() == ConnType.DNK.getValue()) {
            isShowShareBtn(false);

        } else {
            BCLLog.e("DeviceManagerViewHolder", "===============");
            BCLLog.e("DeviceManagerViewHolder", "host====" + host.getStrCaption());
            BCLLog.e("DeviceManagerViewHolder", "host.getStrId()====" + host.getStrId());
            BCLLog.e("DeviceManagerViewHolder", "host.isShare()" + host.isShare());
            BCLLog.e("DeviceManagerViewHolder", "host.isShareToOther()" + host.isShareToOther());
            if (host.getiConnType() == ConnType.ALI.getValue()) {//阿里
                // 1.是被人分享的设备
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                        || host.isShare()) {
                    isShowShareBtn(true);
                    tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                    ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                } else {// 2.自己分享的设备
                    IShareDeviceProvider shareDeviceSevice = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
                    if (shareDeviceSevice != null) {
                        List<SharingDeviceInfo> sharingDeviceInfoList = shareDeviceSevice.getSharingInfoFromSharedPreferences(mContext);
                        //从缓存中没有获取到设备
                        if (sharingDeviceInfoList == null || sharingDeviceInfoList.isEmpty()) {
                            isShowShareBtn(true);
                            if (host.isSharing(false)) {
                                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                            } else {
                                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                                ivDevShareState.setImageResource(R.drawable.dm_device_share);
                            }
                            return;
                        }
                        //3.设备正分享给别人
                        for (SharingDeviceInfo info : sharingDeviceInfoList) {
                            BCLLog.e("DeviceManagerViewHolder", "sharingDeviceInfoList  info====" + info.getStrCaption());
                            BCLLog.e("DeviceManagerViewHolder", "sharingDeviceInfoList  info====" + info.isShareIng());
                            if (TextUtils.equals(info.getHostId(), host.getStrId()) && info.isShareIng()) {
                                isShowShareBtn(true);
                                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                                return;
                            }
                            //4.自己的设备，分享按钮需要一直显示
                            if (info.getHostId().equals(host.getStrId()) && !info.isShareIng()) {
                                isShowShareBtn(true);
                                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                                ivDevShareState.setImageResource(R.drawable.dm_device_share);
                                return;
                            }
                        }
                    }
                    if (host.getBindStatus() == 2) {
                        isShowShareBtn(false);
                    } else {
                        isShowShareBtn(true);
                        tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                }
            } else {
                //1.同步共享设备
                if (host.isSharing(false) && host.getBindStatus() == 1) {
                    isShowShareBtn(true);
                    tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                    ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                    //2.他人分享的设备
                } else if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                        || host.isShare()) {
                    isShowShareBtn(true);
                    tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                    ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                } else {
                    //3.未被共享设备
                    if (host.getBindStatus() == 2) {
                        isShowShareBtn(false);
                    } else {
                        isShowShareBtn(true);
                        tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                }
            }

        }


    }

    public void setAdShowStatus(Map<Integer, Boolean> adShowStatus) {
        // The map comes from the adapter and is read by startRealPlay when refreshing other rows.
        this.adShowStatus = adShowStatus;
    }

    @Override
    public void setOnClickMore() {
        devMoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BCLLog.printActionLog("[setOnClickMore] - clicked more buttons");
                // Fast repeated taps are ignored, and so are taps while a row is already expanded.
                // AP devices go through the hotspot check, continuing from autoConnectApSuccess
                // when checkWifi returns false.
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                if (managerDeviceDelegate == null) {
                    return;
                }

                if (managerDeviceDelegate.isOnClickMore()) {
                    return;
                }
                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickMore();
                        }
                    });
                    if (!isWifi) {
                        return;
                    }
                }
                onClickMore();
            }

            private void onClickMore() {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }
                if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
                    showNoNetWork();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                    BCLLog.printActionLog("[setOnClickMore] " + BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                    return;
                }

                // AP hosts skip the status check because their status is forced to 1 in initData.
                // Other hosts need status 1, a work state other than 2, and no forced update.
                if (host.getConnectStatus() != 1 && host.getiSubConnType() != SubConnType.AP.getValue()) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                        BCLLog.printActionLog("[setOnClickMore] " + BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        BCLLog.printActionLog("[setOnClickMore] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }

                if (isForceUpdate(host)) {
                    CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                    if (checkUpdateProvider != null) {
                        checkUpdateProvider.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }
                // 用户点击"更多"，压制本轮建议更新蒙版
                suppressSuggestUpdateIfMaskShowing();

                // AP and DNK hosts always open lite mode. With in-list playback off, the current
                // video is stopped before lite mode opens.
                if (host.getiSubConnType() == SubConnType.AP.getValue() || host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                    //热点设备
                    if (managerDeviceDelegate != null) {
                        managerDeviceDelegate.startLiteModel(host, position);
                    }
                } else {
                    if (!AppConfigUtil.getInstance().isSupportRealPlayInList()) {
                        if (managerDeviceDelegate != null) {
                            managerDeviceDelegate.stopCurrentPlayVideo();
                            managerDeviceDelegate.startLiteModel(host, position);
                            managerDeviceDelegate.updateHostUseCount(host.getStrId());
                        }

                    } else if (AppUtils.isSupportNewPlayMode(host)) {
                        //新播放界面
                        List<Channel> channelList = host.getChannels();
                        if (channelList == null || channelList.size() <= 0) {
                            return;
                        }
                        if (managerDeviceDelegate != null) {
                            managerDeviceDelegate.onClickMore(DeviceManagerViewHolder.this);
                            managerDeviceDelegate.stopOtherHolderPlayVideo(DeviceManagerViewHolder.this);
                        }
                        // The player is handed to saveTempPlayers before the new-play activity
                        // opens. The intent carries the host, the first channel and the playing
                        // flag, and request code 5789 identifies the result. mContext must be an
                        // Activity for the cast to succeed.
                        realPlayProvider.saveTempPlayers(rpmRealPlayView, host);

                        boolean isPlaying = isPlay();
                        Channel channel = channelList.get(0);
                        StatisticManager.getInstance().onEvent(mContext, "DM", ViewMap.param("key_dm_onclick", "value_dm_goto_new_realplay_realplay_tab"));
                        ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity")
                                .withSerializable("host", host)
                                .withBoolean("isPlaying", isPlaying)
                                .withSerializable("channel", channel)
                                .withInt("page", 0)
                                .withBoolean("isLiteMode", false)
                                .withTransition(0, 0)
                                .navigation((Activity) mContext, 5789);
                    } else {
                        // Inline expansion passes the title bar height to the delegate. An idle
                        // row also hides its mask and starts playing, after the delegate stops the
                        // current video.
                        int height = titleMenuRL.getHeight();
                        managerDeviceDelegate.onClickMore(realplayRL, rpmRealPlayView, position, height, titleMenuRL);
                        if (!isPlay()) {
                            hideRealPlayMakeLayer();
                            managerDeviceDelegate.stopCurrentPlayVideo();
                            startPlay(host, false);
                            managerDeviceDelegate.updateHostUseCount(host.getStrId());
                        }
                    }
                    ManualTimeProvider manualTimeProvider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
                    if (manualTimeProvider != null) {
                        manualTimeProvider.checkAndShowManualTime(mContext, host);
                    }
                }

                // The full-screen button is hidden after every route taken here, including the
                // lite-mode ones.
                isShowFullScreenBtn(false);
            }
        });
    }

    private boolean isNeedCheckNetWork(Host host) {
        if (host == null) {
            return false;
        }
        // DDNS hosts with the AP sub type need no network check.
        if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.AP.getValue()) {
            //设备为未配网，不检测网络
            return false;
        }
        // P2P, P2PPRO, ALI and DNK hosts, plus DDNS with MYVIDEO, always need network. Other DDNS
        // hosts need it only while NetworkUtils reports no connection. Callers combine this with
        // AppMacro.isNetWorkAvailable.
        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                || host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()
                || (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                && host.getiSubConnType() == SubConnType.MYVIDEO.getValue())
                || (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                && host.getiSubConnType() != SubConnType.MYVIDEO.getValue()
                && !NetworkUtils.isConnected(mContext))) {
            return true;
        }
        return false;
    }
}

/*
 * Binds the views of the dm_item_manager_device layout to typed final fields, so callers can reach
 * each child without their own findViewById calls. A caller either uses one of the inflate
 * overloads, which inflate the layout and pass its root to bind, or calls bind directly on a view
 * already inflated from that layout. bind looks up each required id under the root in a fixed
 * order and throws at the first one it cannot find. Otherwise it hands all the views to the
 * private constructor in one call. An instance holds only view references, all final, so it never
 * changes after construction.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.belrotor.widget.BatteryView;
import com.dranonix.bclstring.StringTextView;

/**
 * Holds one reference per id the layout declares, plus the root. An instance can only be obtained
 * through bind, directly or by way of inflate, so every field points at a view that existed under
 * the root when bind ran.
 */
public final class DmItemManagerDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the incoming root to
   * LinearLayout, so a layout whose top element is another type fails there with a
   * ClassCastException, not with the missing-id exception.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own BatteryView. The lookup in bind assigns into this type, so the layout
   * must declare a BatteryView, or a subclass of it, under battery_view.
   */
  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ConstraintLayout clRealplay;

  @NonNull
  public final FrameLayout flAdContent;

  @NonNull
  public final AppCompatImageView imgAutoSearchOne;

  @NonNull
  public final AppCompatImageView imgDevPlayOrStop;

  @NonNull
  public final ImageView imgManagerDeviceNormal;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final ImageView ivAp;

  /**
   * Typed StringTextView although its name starts with iv. The field type follows the view class
   * the layout declares for iv_ap_value, so code treating it as an ImageView would not compile.
   */
  @NonNull
  public final StringTextView ivApValue;

  @NonNull
  public final ImageView ivBatteryPowerCharging;

  @NonNull
  public final AppCompatImageView ivDevConnectType;

  @NonNull
  public final ImageView ivDevOnlineState;

  @NonNull
  public final AppCompatImageView ivDevShareState;

  @NonNull
  public final AppCompatImageView ivDevType;

  @NonNull
  public final AppCompatImageView ivDeviceAiState;

  @NonNull
  public final AppCompatImageView ivDeviceCloudState;

  @NonNull
  public final ImageView ivDualChannel0;

  @NonNull
  public final ImageView ivDualChannel1;

  @NonNull
  public final AppCompatImageView ivFocusUpdatingClose;

  @NonNull
  public final ImageView ivShutDown;

  @NonNull
  public final ImageView ivSuggestNoReminderState;

  @NonNull
  public final ImageView ivWifiOr4gSignalLevel;

  @NonNull
  public final LinearLayout llAdContent;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final LinearLayout llDevAiEvent;

  @NonNull
  public final LinearLayout llDevConfig;

  @NonNull
  public final LinearLayout llDevGetIp;

  @NonNull
  public final LinearLayout llDevMore;

  @NonNull
  public final LinearLayout llDevOnlineState;

  @NonNull
  public final LinearLayout llDevPlayBack;

  @NonNull
  public final LinearLayout llDevPlayOrStop;

  @NonNull
  public final LinearLayout llDevShare;

  @NonNull
  public final LinearLayout llDevUpdate;

  @NonNull
  public final LinearLayout llDeviceOffline;

  @NonNull
  public final LinearLayout llDualChannel;

  @NonNull
  public final LinearLayout llFocusUpdateInfo;

  @NonNull
  public final LinearLayout llFocusUpdateNow;

  @NonNull
  public final LinearLayout llFocusUpdateSuggest;

  @NonNull
  public final LinearLayout llFocusUpdating;

  @NonNull
  public final LinearLayout llInitSdk;

  /**
   * Refers to the same object as rootView. bind fills it by casting the root, not by a child
   * lookup, so it is exposed under this name as well as through getRoot.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llNoNetwork;

  @NonNull
  public final LinearLayout llOperateEmpty;

  @NonNull
  public final LinearLayout llRealPlayMaskLayer;

  @NonNull
  public final LinearLayout llSuggestNoReminder;

  /**
   * Declared as LinearLayout despite its rl prefix, because bind assigns the view found under
   * rl_bottom_menu to a LinearLayout. Several other rl-prefixed fields below, such as
   * rlDeviceAiState and rlToFront, follow the same rule.
   */
  @NonNull
  public final LinearLayout rlBottomMenu;

  @NonNull
  public final RelativeLayout rlDevName;

  @NonNull
  public final LinearLayout rlDeviceAiState;

  @NonNull
  public final LinearLayout rlDeviceBatteryWifi;

  @NonNull
  public final LinearLayout rlDeviceCloudState;

  @NonNull
  public final LinearLayout rlDeviceFocusUpdate;

  @NonNull
  public final LinearLayout rlDeviceHasShutdown;

  @NonNull
  public final LinearLayout rlDeviceWifiAp;

  @NonNull
  public final RelativeLayout rlFullScreen;

  @NonNull
  public final RelativeLayout rlHideDevMore;

  @NonNull
  public final RelativeLayout rlRealplay;

  @NonNull
  public final RelativeLayout rlStartPlay;

  @NonNull
  public final RelativeLayout rlTitleMenu;

  @NonNull
  public final LinearLayout rlToFront;

  @NonNull
  public final StringTextView tvDevAiEvent;

  @NonNull
  public final StringTextView tvDevConfig;

  @NonNull
  public final StringTextView tvDevFocusUpdateDesc;

  @NonNull
  public final StringTextView tvDevMore;

  @NonNull
  public final StringTextView tvDevOnlineState;

  @NonNull
  public final StringTextView tvDevPlayBack;

  @NonNull
  public final StringTextView tvDevShare;

  @NonNull
  public final StringTextView tvDevUpdate;

  @NonNull
  public final StringTextView tvDeviceAiState;

  @NonNull
  public final StringTextView tvDeviceCloudState;

  @NonNull
  public final StringTextView tvInitSdk;

  @NonNull
  public final StringTextView tvInitSdkBtn;

  @NonNull
  public final TextView tvSuggestNoReminder;

  @NonNull
  public final StringTextView tvSuggestUpdateDesc;

  @NonNull
  public final TextView tvSuggestUpdateLater;

  @NonNull
  public final TextView tvSuggestUpdateNow;

  @NonNull
  public final StringTextView txtDevName;

  @NonNull
  public final StringTextView txtDevOfflineReason;

  @NonNull
  public final StringTextView txtDevOfflineReasonDetail;

  @NonNull
  public final StringTextView txtPlayOrStop;

  @NonNull
  public final StringTextView videoplayChanlRetryState;

  /**
   * Typed as plain View, the type bind assigns the lookup to. Callers only get the base View
   * methods without a cast of their own.
   */
  @NonNull
  public final View viewDualChannelLine;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View vwAdView;

  /**
   * Private so that no instance can exist with an unchecked reference: bind is the only caller,
   * and it passes a view only after checking that the view is not null. The parameter order must
   * match the argument order in bind exactly. Neighbouring parameters of the same type, such as
   * the long run of LinearLayouts, would be swapped silently if the order drifted, because the
   * types would still compile.
   */
  private DmItemManagerDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryView batteryView, @NonNull ConstraintLayout clRealplay,
      @NonNull FrameLayout flAdContent, @NonNull AppCompatImageView imgAutoSearchOne,
      @NonNull AppCompatImageView imgDevPlayOrStop, @NonNull ImageView imgManagerDeviceNormal,
      @NonNull AppCompatImageView imgStartPlay, @NonNull ImageView ivAp,
      @NonNull StringTextView ivApValue, @NonNull ImageView ivBatteryPowerCharging,
      @NonNull AppCompatImageView ivDevConnectType, @NonNull ImageView ivDevOnlineState,
      @NonNull AppCompatImageView ivDevShareState, @NonNull AppCompatImageView ivDevType,
      @NonNull AppCompatImageView ivDeviceAiState, @NonNull AppCompatImageView ivDeviceCloudState,
      @NonNull ImageView ivDualChannel0, @NonNull ImageView ivDualChannel1,
      @NonNull AppCompatImageView ivFocusUpdatingClose, @NonNull ImageView ivShutDown,
      @NonNull ImageView ivSuggestNoReminderState, @NonNull ImageView ivWifiOr4gSignalLevel,
      @NonNull LinearLayout llAdContent, @NonNull LinearLayout llConnect,
      @NonNull LinearLayout llDevAiEvent, @NonNull LinearLayout llDevConfig,
      @NonNull LinearLayout llDevGetIp, @NonNull LinearLayout llDevMore,
      @NonNull LinearLayout llDevOnlineState, @NonNull LinearLayout llDevPlayBack,
      @NonNull LinearLayout llDevPlayOrStop, @NonNull LinearLayout llDevShare,
      @NonNull LinearLayout llDevUpdate, @NonNull LinearLayout llDeviceOffline,
      @NonNull LinearLayout llDualChannel, @NonNull LinearLayout llFocusUpdateInfo,
      @NonNull LinearLayout llFocusUpdateNow, @NonNull LinearLayout llFocusUpdateSuggest,
      @NonNull LinearLayout llFocusUpdating, @NonNull LinearLayout llInitSdk,
      @NonNull LinearLayout llItem, @NonNull LinearLayout llNoNetwork,
      @NonNull LinearLayout llOperateEmpty, @NonNull LinearLayout llRealPlayMaskLayer,
      @NonNull LinearLayout llSuggestNoReminder, @NonNull LinearLayout rlBottomMenu,
      @NonNull RelativeLayout rlDevName, @NonNull LinearLayout rlDeviceAiState,
      @NonNull LinearLayout rlDeviceBatteryWifi, @NonNull LinearLayout rlDeviceCloudState,
      @NonNull LinearLayout rlDeviceFocusUpdate, @NonNull LinearLayout rlDeviceHasShutdown,
      @NonNull LinearLayout rlDeviceWifiAp, @NonNull RelativeLayout rlFullScreen,
      @NonNull RelativeLayout rlHideDevMore, @NonNull RelativeLayout rlRealplay,
      @NonNull RelativeLayout rlStartPlay, @NonNull RelativeLayout rlTitleMenu,
      @NonNull LinearLayout rlToFront, @NonNull StringTextView tvDevAiEvent,
      @NonNull StringTextView tvDevConfig, @NonNull StringTextView tvDevFocusUpdateDesc,
      @NonNull StringTextView tvDevMore, @NonNull StringTextView tvDevOnlineState,
      @NonNull StringTextView tvDevPlayBack, @NonNull StringTextView tvDevShare,
      @NonNull StringTextView tvDevUpdate, @NonNull StringTextView tvDeviceAiState,
      @NonNull StringTextView tvDeviceCloudState, @NonNull StringTextView tvInitSdk,
      @NonNull StringTextView tvInitSdkBtn, @NonNull TextView tvSuggestNoReminder,
      @NonNull StringTextView tvSuggestUpdateDesc, @NonNull TextView tvSuggestUpdateLater,
      @NonNull TextView tvSuggestUpdateNow, @NonNull StringTextView txtDevName,
      @NonNull StringTextView txtDevOfflineReason, @NonNull StringTextView txtDevOfflineReasonDetail,
      @NonNull StringTextView txtPlayOrStop, @NonNull StringTextView videoplayChanlRetryState,
      @NonNull View viewDualChannelLine, @NonNull View viewLine, @NonNull View vwAdView) {
    // The assignments only store references. The order has no effect, and no view is touched or
    // changed here.
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.clRealplay = clRealplay;
    this.flAdContent = flAdContent;
    this.imgAutoSearchOne = imgAutoSearchOne;
    this.imgDevPlayOrStop = imgDevPlayOrStop;
    this.imgManagerDeviceNormal = imgManagerDeviceNormal;
    this.imgStartPlay = imgStartPlay;
    this.ivAp = ivAp;
    this.ivApValue = ivApValue;
    this.ivBatteryPowerCharging = ivBatteryPowerCharging;
    this.ivDevConnectType = ivDevConnectType;
    this.ivDevOnlineState = ivDevOnlineState;
    this.ivDevShareState = ivDevShareState;
    this.ivDevType = ivDevType;
    this.ivDeviceAiState = ivDeviceAiState;
    this.ivDeviceCloudState = ivDeviceCloudState;
    this.ivDualChannel0 = ivDualChannel0;
    this.ivDualChannel1 = ivDualChannel1;
    this.ivFocusUpdatingClose = ivFocusUpdatingClose;
    this.ivShutDown = ivShutDown;
    this.ivSuggestNoReminderState = ivSuggestNoReminderState;
    this.ivWifiOr4gSignalLevel = ivWifiOr4gSignalLevel;
    this.llAdContent = llAdContent;
    this.llConnect = llConnect;
    this.llDevAiEvent = llDevAiEvent;
    this.llDevConfig = llDevConfig;
    this.llDevGetIp = llDevGetIp;
    this.llDevMore = llDevMore;
    this.llDevOnlineState = llDevOnlineState;
    this.llDevPlayBack = llDevPlayBack;
    this.llDevPlayOrStop = llDevPlayOrStop;
    this.llDevShare = llDevShare;
    this.llDevUpdate = llDevUpdate;
    this.llDeviceOffline = llDeviceOffline;
    this.llDualChannel = llDualChannel;
    this.llFocusUpdateInfo = llFocusUpdateInfo;
    this.llFocusUpdateNow = llFocusUpdateNow;
    this.llFocusUpdateSuggest = llFocusUpdateSuggest;
    this.llFocusUpdating = llFocusUpdating;
    this.llInitSdk = llInitSdk;
    // Stores the root again, under its item name; see the field comment.
    this.llItem = llItem;
    this.llNoNetwork = llNoNetwork;
    this.llOperateEmpty = llOperateEmpty;
    this.llRealPlayMaskLayer = llRealPlayMaskLayer;
    this.llSuggestNoReminder = llSuggestNoReminder;
    this.rlBottomMenu = rlBottomMenu;
    this.rlDevName = rlDevName;
    this.rlDeviceAiState = rlDeviceAiState;
    this.rlDeviceBatteryWifi = rlDeviceBatteryWifi;
    this.rlDeviceCloudState = rlDeviceCloudState;
    this.rlDeviceFocusUpdate = rlDeviceFocusUpdate;
    this.rlDeviceHasShutdown = rlDeviceHasShutdown;
    this.rlDeviceWifiAp = rlDeviceWifiAp;
    this.rlFullScreen = rlFullScreen;
    this.rlHideDevMore = rlHideDevMore;
    this.rlRealplay = rlRealplay;
    this.rlStartPlay = rlStartPlay;
    this.rlTitleMenu = rlTitleMenu;
    this.rlToFront = rlToFront;
    this.tvDevAiEvent = tvDevAiEvent;
    this.tvDevConfig = tvDevConfig;
    this.tvDevFocusUpdateDesc = tvDevFocusUpdateDesc;
    this.tvDevMore = tvDevMore;
    this.tvDevOnlineState = tvDevOnlineState;
    this.tvDevPlayBack = tvDevPlayBack;
    this.tvDevShare = tvDevShare;
    this.tvDevUpdate = tvDevUpdate;
    this.tvDeviceAiState = tvDeviceAiState;
    this.tvDeviceCloudState = tvDeviceCloudState;
    this.tvInitSdk = tvInitSdk;
    this.tvInitSdkBtn = tvInitSdkBtn;
    this.tvSuggestNoReminder = tvSuggestNoReminder;
    this.tvSuggestUpdateDesc = tvSuggestUpdateDesc;
    this.tvSuggestUpdateLater = tvSuggestUpdateLater;
    this.tvSuggestUpdateNow = tvSuggestUpdateNow;
    this.txtDevName = txtDevName;
    this.txtDevOfflineReason = txtDevOfflineReason;
    this.txtDevOfflineReasonDetail = txtDevOfflineReasonDetail;
    this.txtPlayOrStop = txtPlayOrStop;
    this.videoplayChanlRetryState = videoplayChanlRetryState;
    this.viewDualChannelLine = viewDualChannelLine;
    this.viewLine = viewLine;
    this.vwAdView = vwAdView;
  }

  /**
   * Returns the root that bind received, typed as LinearLayout to fit the ViewBinding contract.
   * Callers attach it to a parent, or return it from an adapter or fragment, as the top view of
   * this item.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent. It delegates with a null parent and
   * attachToParent false, so the inflated root gets no layout params from any parent.
   */
  @NonNull
  public static DmItemManagerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false is required here, since the three-argument form calls addView on the parent
    // when the flag is true, and the parent is null.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. parent may be null only while attachToParent is false,
   * because attaching calls parent.addView. When parent is given, LayoutInflater uses it to build
   * the root's layout params even though the attach flag passed to it is false.
   */
  @NonNull
  public static DmItemManagerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so LayoutInflater returns the layout's own root instead of the parent.
    // bind needs that root, since it casts the root to LinearLayout and searches from it.
    View root = inflater.inflate(R.layout.dm_item_manager_device, parent, false);
    // Attaching here, after inflation, gives the same placement as letting the inflater attach,
    // but keeps the returned view the layout root. Example: when a list adapter passes false, the
    // adapter's container adds the view later; passing true adds it at once.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only once the root already sits in the
    // parent.
    return bind(root);
  }

  /**
   * Turns a root view inflated from dm_item_manager_device into a binding. It checks each required
   * id in turn, and throws NullPointerException naming the first id it cannot find. A view found
   * under an id but of the wrong class fails differently: the implicit cast at the assignment
   * throws ClassCastException.
   */
  @NonNull
  public static DmItemManagerDeviceBinding bind(@NonNull View rootView) {
    // Tracks the id being checked. It is set before each lookup, so after a break it still holds
    // the id that failed, and the code after the block reads it to build the message.
    int id;
    // Labeled block used as a single failure exit. Each failed lookup breaks out to the throw
    // below, and the only way to finish the block normally is the return at its end.
    missingId: {
      // First id checked. The checks run in the same order as the fields, so the reported id is
      // the first missing one in that order, even when several are missing. Example: with both
      // battery_view and vw_ad_view absent, only battery_view appears in the message.
      id = R.id.battery_view;
      // findChildViewById infers its return type from the variable it is assigned to. The declared
      // local type therefore decides which view class the layout must supply for this id.
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under the root carries this id. Breaking here skips all
      // remaining lookups, so later ids are not checked.
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.cl_realplay;
      ConstraintLayout clRealplay = ViewBindings.findChildViewById(rootView, id);
      if (clRealplay == null) {
        break missingId;
      }

      id = R.id.fl_ad_content;
      FrameLayout flAdContent = ViewBindings.findChildViewById(rootView, id);
      if (flAdContent == null) {
        break missingId;
      }

      id = R.id.img_auto_search_one;
      // Same pattern as above: set id, look it up, break on null. Each later block repeats it with
      // its own id and local type.
      AppCompatImageView imgAutoSearchOne = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchOne == null) {
        break missingId;
      }

      id = R.id.img_dev_play_or_stop;
      AppCompatImageView imgDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (imgDevPlayOrStop == null) {
        break missingId;
      }

      id = R.id.img_manager_device_normal;
      ImageView imgManagerDeviceNormal = ViewBindings.findChildViewById(rootView, id);
      if (imgManagerDeviceNormal == null) {
        break missingId;
      }

      id = R.id.img_start_play;
      AppCompatImageView imgStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgStartPlay == null) {
        break missingId;
      }

      id = R.id.iv_ap;
      ImageView ivAp = ViewBindings.findChildViewById(rootView, id);
      if (ivAp == null) {
        break missingId;
      }

      id = R.id.iv_ap_value;
      StringTextView ivApValue = ViewBindings.findChildViewById(rootView, id);
      if (ivApValue == null) {
        break missingId;
      }

      id = R.id.iv_battery_power_charging;
      ImageView ivBatteryPowerCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryPowerCharging == null) {
        break missingId;
      }

      id = R.id.iv_dev_connect_type;
      AppCompatImageView ivDevConnectType = ViewBindings.findChildViewById(rootView, id);
      if (ivDevConnectType == null) {
        break missingId;
      }

      id = R.id.iv_dev_online_state;
      ImageView ivDevOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (ivDevOnlineState == null) {
        break missingId;
      }

      id = R.id.iv_dev_share_state;
      AppCompatImageView ivDevShareState = ViewBindings.findChildViewById(rootView, id);
      if (ivDevShareState == null) {
        break missingId;
      }

      id = R.id.iv_dev_type;
      AppCompatImageView ivDevType = ViewBindings.findChildViewById(rootView, id);
      if (ivDevType == null) {
        break missingId;
      }

      id = R.id.iv_device_ai_state;
      AppCompatImageView ivDeviceAiState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAiState == null) {
        break missingId;
      }

      id = R.id.iv_device_cloud_state;
      AppCompatImageView ivDeviceCloudState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCloudState == null) {
        break missingId;
      }

      id = R.id.iv_dual_channel_0;
      ImageView ivDualChannel0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDualChannel0 == null) {
        break missingId;
      }

      id = R.id.iv_dual_channel_1;
      ImageView ivDualChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDualChannel1 == null) {
        break missingId;
      }

      id = R.id.iv_focus_updating_close;
      AppCompatImageView ivFocusUpdatingClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusUpdatingClose == null) {
        break missingId;
      }

      id = R.id.iv_shut_down;
      ImageView ivShutDown = ViewBindings.findChildViewById(rootView, id);
      if (ivShutDown == null) {
        break missingId;
      }

      id = R.id.iv_suggest_no_reminder_state;
      ImageView ivSuggestNoReminderState = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggestNoReminderState == null) {
        break missingId;
      }

      // The id name contains a digit, but it is an ordinary resource id and is looked up the same
      // way as the others.
      id = R.id.iv_wifi_or_4g_signal_level;
      ImageView ivWifiOr4gSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiOr4gSignalLevel == null) {
        break missingId;
      }

      id = R.id.ll_ad_content;
      LinearLayout llAdContent = ViewBindings.findChildViewById(rootView, id);
      if (llAdContent == null) {
        break missingId;
      }

      id = R.id.ll_connect;
      LinearLayout llConnect = ViewBindings.findChildViewById(rootView, id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.ll_dev_ai_event;
      LinearLayout llDevAiEvent = ViewBindings.findChildViewById(rootView, id);
      if (llDevAiEvent == null) {
        break missingId;
      }

      id = R.id.ll_dev_config;
      LinearLayout llDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (llDevConfig == null) {
        break missingId;
      }

      id = R.id.ll_dev_get_ip;
      LinearLayout llDevGetIp = ViewBindings.findChildViewById(rootView, id);
      if (llDevGetIp == null) {
        break missingId;
      }

      id = R.id.ll_dev_more;
      LinearLayout llDevMore = ViewBindings.findChildViewById(rootView, id);
      if (llDevMore == null) {
        break missingId;
      }

      id = R.id.ll_dev_online_state;
      LinearLayout llDevOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (llDevOnlineState == null) {
        break missingId;
      }

      id = R.id.ll_dev_play_back;
      LinearLayout llDevPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (llDevPlayBack == null) {
        break missingId;
      }

      id = R.id.ll_dev_play_or_stop;
      LinearLayout llDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (llDevPlayOrStop == null) {
        break missingId;
      }

      id = R.id.ll_dev_share;
      LinearLayout llDevShare = ViewBindings.findChildViewById(rootView, id);
      if (llDevShare == null) {
        break missingId;
      }

      id = R.id.ll_dev_update;
      LinearLayout llDevUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llDevUpdate == null) {
        break missingId;
      }

      id = R.id.ll_device_offline;
      LinearLayout llDeviceOffline = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceOffline == null) {
        break missingId;
      }

      id = R.id.ll_dual_channel;
      LinearLayout llDualChannel = ViewBindings.findChildViewById(rootView, id);
      if (llDualChannel == null) {
        break missingId;
      }

      id = R.id.ll_focus_update_info;
      LinearLayout llFocusUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFocusUpdateInfo == null) {
        break missingId;
      }

      id = R.id.ll_focus_update_now;
      LinearLayout llFocusUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (llFocusUpdateNow == null) {
        break missingId;
      }

      id = R.id.ll_focus_update_suggest;
      LinearLayout llFocusUpdateSuggest = ViewBindings.findChildViewById(rootView, id);
      if (llFocusUpdateSuggest == null) {
        break missingId;
      }

      id = R.id.ll_focus_updating;
      LinearLayout llFocusUpdating = ViewBindings.findChildViewById(rootView, id);
      if (llFocusUpdating == null) {
        break missingId;
      }

      // The last lookup before llItem. Once it succeeds, every required id from battery_view
      // through ll_init_sdk is known to exist.
      id = R.id.ll_init_sdk;
      LinearLayout llInitSdk = ViewBindings.findChildViewById(rootView, id);
      if (llInitSdk == null) {
        break missingId;
      }

      // No id lookup here. The root itself becomes llItem through a cast, so id is left at
      // ll_init_sdk. A root that is not a LinearLayout throws ClassCastException at this line,
      // before the remaining ids are checked.
      LinearLayout llItem = (LinearLayout) rootView;

      // Checks resume after the cast, continuing in field order with ll_no_network.
      id = R.id.ll_no_network;
      LinearLayout llNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (llNoNetwork == null) {
        break missingId;
      }

      id = R.id.ll_operate_empty;
      LinearLayout llOperateEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llOperateEmpty == null) {
        break missingId;
      }

      id = R.id.ll_real_play_mask_layer;
      LinearLayout llRealPlayMaskLayer = ViewBindings.findChildViewById(rootView, id);
      if (llRealPlayMaskLayer == null) {
        break missingId;
      }

      id = R.id.ll_suggest_no_reminder;
      LinearLayout llSuggestNoReminder = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestNoReminder == null) {
        break missingId;
      }

      // Assigned to LinearLayout, which fixes the class the layout must declare for rl_bottom_menu
      // even though the prefix suggests another layout type.
      id = R.id.rl_bottom_menu;
      LinearLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenu == null) {
        break missingId;
      }

      id = R.id.rl_dev_name;
      RelativeLayout rlDevName = ViewBindings.findChildViewById(rootView, id);
      if (rlDevName == null) {
        break missingId;
      }

      id = R.id.rl_device_ai_state;
      LinearLayout rlDeviceAiState = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceAiState == null) {
        break missingId;
      }

      id = R.id.rl_device_battery_wifi;
      LinearLayout rlDeviceBatteryWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceBatteryWifi == null) {
        break missingId;
      }

      id = R.id.rl_device_cloud_state;
      LinearLayout rlDeviceCloudState = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceCloudState == null) {
        break missingId;
      }

      id = R.id.rl_device_focus_update;
      LinearLayout rlDeviceFocusUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceFocusUpdate == null) {
        break missingId;
      }

      id = R.id.rl_device_has_shutdown;
      LinearLayout rlDeviceHasShutdown = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceHasShutdown == null) {
        break missingId;
      }

      id = R.id.rl_device_wifi_ap;
      LinearLayout rlDeviceWifiAp = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceWifiAp == null) {
        break missingId;
      }

      id = R.id.rl_full_screen;
      RelativeLayout rlFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlFullScreen == null) {
        break missingId;
      }

      id = R.id.rl_hide_dev_more;
      RelativeLayout rlHideDevMore = ViewBindings.findChildViewById(rootView, id);
      if (rlHideDevMore == null) {
        break missingId;
      }

      id = R.id.rl_realplay;
      RelativeLayout rlRealplay = ViewBindings.findChildViewById(rootView, id);
      if (rlRealplay == null) {
        break missingId;
      }

      id = R.id.rl_start_play;
      RelativeLayout rlStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlStartPlay == null) {
        break missingId;
      }

      id = R.id.rl_title_menu;
      RelativeLayout rlTitleMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleMenu == null) {
        break missingId;
      }

      // Also assigned to LinearLayout. A layout that declares a RelativeLayout under rl_to_front
      // would fail here with ClassCastException.
      id = R.id.rl_to_front;
      LinearLayout rlToFront = ViewBindings.findChildViewById(rootView, id);
      if (rlToFront == null) {
        break missingId;
      }

      id = R.id.tv_dev_ai_event;
      StringTextView tvDevAiEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvDevAiEvent == null) {
        break missingId;
      }

      id = R.id.tv_dev_config;
      StringTextView tvDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvDevConfig == null) {
        break missingId;
      }

      id = R.id.tv_dev_focus_update_desc;
      StringTextView tvDevFocusUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDevFocusUpdateDesc == null) {
        break missingId;
      }

      id = R.id.tv_dev_more;
      StringTextView tvDevMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDevMore == null) {
        break missingId;
      }

      id = R.id.tv_dev_online_state;
      StringTextView tvDevOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (tvDevOnlineState == null) {
        break missingId;
      }

      id = R.id.tv_dev_play_back;
      StringTextView tvDevPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDevPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_dev_share;
      StringTextView tvDevShare = ViewBindings.findChildViewById(rootView, id);
      if (tvDevShare == null) {
        break missingId;
      }

      id = R.id.tv_dev_update;
      StringTextView tvDevUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDevUpdate == null) {
        break missingId;
      }

      id = R.id.tv_device_ai_state;
      StringTextView tvDeviceAiState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAiState == null) {
        break missingId;
      }

      id = R.id.tv_device_cloud_state;
      StringTextView tvDeviceCloudState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCloudState == null) {
        break missingId;
      }

      id = R.id.tv_init_sdk;
      StringTextView tvInitSdk = ViewBindings.findChildViewById(rootView, id);
      if (tvInitSdk == null) {
        break missingId;
      }

      id = R.id.tv_init_sdk_btn;
      StringTextView tvInitSdkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvInitSdkBtn == null) {
        break missingId;
      }

      // Assigned to plain TextView, unlike most text fields, which use StringTextView. Any
      // TextView subclass in the layout satisfies this lookup.
      id = R.id.tv_suggest_no_reminder;
      TextView tvSuggestNoReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestNoReminder == null) {
        break missingId;
      }

      id = R.id.tv_suggest_update_desc;
      StringTextView tvSuggestUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestUpdateDesc == null) {
        break missingId;
      }

      id = R.id.tv_suggest_update_later;
      TextView tvSuggestUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestUpdateLater == null) {
        break missingId;
      }

      id = R.id.tv_suggest_update_now;
      TextView tvSuggestUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestUpdateNow == null) {
        break missingId;
      }

      id = R.id.txt_dev_name;
      StringTextView txtDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtDevName == null) {
        break missingId;
      }

      id = R.id.txt_dev_offline_reason;
      StringTextView txtDevOfflineReason = ViewBindings.findChildViewById(rootView, id);
      if (txtDevOfflineReason == null) {
        break missingId;
      }

      id = R.id.txt_dev_offline_reason_detail;
      StringTextView txtDevOfflineReasonDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDevOfflineReasonDetail == null) {
        break missingId;
      }

      id = R.id.txt_play_or_stop;
      StringTextView txtPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayOrStop == null) {
        break missingId;
      }

      id = R.id.videoplay_chanl_retry_state;
      StringTextView videoplayChanlRetryState = ViewBindings.findChildViewById(rootView, id);
      if (videoplayChanlRetryState == null) {
        break missingId;
      }

      // The remaining three lookups accept any View, so only the presence of the id is checked,
      // not its class.
      id = R.id.view_dual_channel_line;
      View viewDualChannelLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDualChannelLine == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Final check. Passing it means every id has been found, and control reaches the constructor
      // call.
      id = R.id.vw_ad_view;
      View vwAdView = ViewBindings.findChildViewById(rootView, id);
      if (vwAdView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast a second time, with the
      // same outcome as the cast to llItem. The arguments are in constructor order, and rootView
      // and llItem end up as the same object.
      return new DmItemManagerDeviceBinding((LinearLayout) rootView, batteryView, clRealplay,
          flAdContent, imgAutoSearchOne, imgDevPlayOrStop, imgManagerDeviceNormal, imgStartPlay,
          ivAp, ivApValue, ivBatteryPowerCharging, ivDevConnectType, ivDevOnlineState,
          ivDevShareState, ivDevType, ivDeviceAiState, ivDeviceCloudState, ivDualChannel0,
          ivDualChannel1, ivFocusUpdatingClose, ivShutDown, ivSuggestNoReminderState,
          ivWifiOr4gSignalLevel, llAdContent, llConnect, llDevAiEvent, llDevConfig, llDevGetIp,
          llDevMore, llDevOnlineState, llDevPlayBack, llDevPlayOrStop, llDevShare, llDevUpdate,
          llDeviceOffline, llDualChannel, llFocusUpdateInfo, llFocusUpdateNow, llFocusUpdateSuggest,
          llFocusUpdating, llInitSdk, llItem, llNoNetwork, llOperateEmpty, llRealPlayMaskLayer,
          llSuggestNoReminder, rlBottomMenu, rlDevName, rlDeviceAiState, rlDeviceBatteryWifi,
          rlDeviceCloudState, rlDeviceFocusUpdate, rlDeviceHasShutdown, rlDeviceWifiAp,
          rlFullScreen, rlHideDevMore, rlRealplay, rlStartPlay, rlTitleMenu, rlToFront,
          tvDevAiEvent, tvDevConfig, tvDevFocusUpdateDesc, tvDevMore, tvDevOnlineState,
          tvDevPlayBack, tvDevShare, tvDevUpdate, tvDeviceAiState, tvDeviceCloudState, tvInitSdk,
          tvInitSdkBtn, tvSuggestNoReminder, tvSuggestUpdateDesc, tvSuggestUpdateLater,
          tvSuggestUpdateNow, txtDevName, txtDevOfflineReason, txtDevOfflineReasonDetail,
          txtPlayOrStop, videoplayChanlRetryState, viewDualChannelLine, viewLine, vwAdView);
    }
    // Runs only after a break, with id holding the failing id. getResourceName turns it into its
    // full resource name for the message; if the id were unknown to these resources, that call
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown to signal the missing view. The message joins the fixed
    // prefix with the resource name, in the form package:id/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

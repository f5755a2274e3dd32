/*
 * Inflates the dm_dialog_wifi_battery layout, or takes a hierarchy inflated elsewhere, and
 * resolves its views into typed final fields so callers need no findViewById calls of their own.
 * Both inflate overloads hand the new view to bind. bind looks up sixteen child ids in a fixed
 * order and reuses the root itself as rlRoot. It calls the private constructor only after every
 * lookup has succeeded, so a binding never holds a null view. If a view is missing, bind stops at
 * that point with a NullPointerException that names the id's resource entry.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.belrotor.widget.BatteryView;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogWifiBatteryBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the same object as rlRoot; it is kept private and reached
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ConstraintLayout clBatteryLevelState;

  @NonNull
  public final ImageView ivBatteryPowerCharging;

  @NonNull
  public final AppCompatImageView ivPanelInstall;

  @NonNull
  public final ImageView ivWifiSignalLevel;

  @NonNull
  public final LinearLayout llBatteryInfo;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llPanelInstall;

  @NonNull
  public final LinearLayout llWifiLevel;

  @NonNull
  public final RelativeLayout rlDialogCancel;

  /**
   * Not found by a child lookup: bind casts the root view itself into this field, so this field
   * and getRoot return one instance.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final StringTextView tvBatteryLevel;

  @NonNull
  public final StringTextView tvBatteryState;

  @NonNull
  public final StringTextView tvDialogState;

  @NonNull
  public final StringTextView tvPanelInstall;

  @NonNull
  public final StringTextView tvWifi4gTitle;

  @NonNull
  public final StringTextView tvWifiName;

  /**
   * Only bind calls this, after every lookup has returned a non-null view; the fields just keep
   * references to views owned by the hierarchy.
   */
  private DmDialogWifiBatteryBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryView batteryView, @NonNull ConstraintLayout clBatteryLevelState,
      @NonNull ImageView ivBatteryPowerCharging, @NonNull AppCompatImageView ivPanelInstall,
      @NonNull ImageView ivWifiSignalLevel, @NonNull LinearLayout llBatteryInfo,
      @NonNull LinearLayout llBtns, @NonNull LinearLayout llPanelInstall,
      @NonNull LinearLayout llWifiLevel, @NonNull RelativeLayout rlDialogCancel,
      @NonNull RelativeLayout rlRoot, @NonNull StringTextView tvBatteryLevel,
      @NonNull StringTextView tvBatteryState, @NonNull StringTextView tvDialogState,
      @NonNull StringTextView tvPanelInstall, @NonNull StringTextView tvWifi4gTitle,
      @NonNull StringTextView tvWifiName) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.clBatteryLevelState = clBatteryLevelState;
    this.ivBatteryPowerCharging = ivBatteryPowerCharging;
    this.ivPanelInstall = ivPanelInstall;
    this.ivWifiSignalLevel = ivWifiSignalLevel;
    this.llBatteryInfo = llBatteryInfo;
    this.llBtns = llBtns;
    this.llPanelInstall = llPanelInstall;
    this.llWifiLevel = llWifiLevel;
    this.rlDialogCancel = rlDialogCancel;
    this.rlRoot = rlRoot;
    this.tvBatteryLevel = tvBatteryLevel;
    this.tvBatteryState = tvBatteryState;
    this.tvDialogState = tvDialogState;
    this.tvPanelInstall = tvPanelInstall;
    this.tvWifi4gTitle = tvWifi4gTitle;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout attributes get no LayoutParams from a
   * container and the view stays detached.
   */
  @NonNull
  public static DmDialogWifiBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogWifiBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that suit that
    // container while keeping the view detached; the optional addView below attaches it
    // afterwards.
    View root = inflater.inflate(R.layout.dm_dialog_wifi_battery, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a hierarchy inflated elsewhere, but rootView must be a RelativeLayout or the
   * casts throw ClassCastException.
   */
  @NonNull
  public static DmDialogWifiBatteryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup so that a break leaves that id behind for the message.
      // Example: if battery_view is found but cl_battery_level_state is not, the block exits at
      // the second check with id equal to R.id.cl_battery_level_state, and no later view is
      // checked.
      id = R.id.battery_view;
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.cl_battery_level_state;
      ConstraintLayout clBatteryLevelState = ViewBindings.findChildViewById(rootView, id);
      if (clBatteryLevelState == null) {
        break missingId;
      }

      id = R.id.iv_battery_power_charging;
      ImageView ivBatteryPowerCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryPowerCharging == null) {
        break missingId;
      }

      id = R.id.iv_panel_install;
      AppCompatImageView ivPanelInstall = ViewBindings.findChildViewById(rootView, id);
      if (ivPanelInstall == null) {
        break missingId;
      }

      id = R.id.iv_wifi_signal_level;
      ImageView ivWifiSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSignalLevel == null) {
        break missingId;
      }

      id = R.id.ll_battery_info;
      LinearLayout llBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryInfo == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.ll_panel_install;
      LinearLayout llPanelInstall = ViewBindings.findChildViewById(rootView, id);
      if (llPanelInstall == null) {
        break missingId;
      }

      id = R.id.ll_wifi_level;
      LinearLayout llWifiLevel = ViewBindings.findChildViewById(rootView, id);
      if (llWifiLevel == null) {
        break missingId;
      }

      id = R.id.rl_dialog_cancel;
      RelativeLayout rlDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogCancel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below the
      // root. A root that is not a RelativeLayout fails here with ClassCastException, after the
      // ten lookups above have run.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_battery_level;
      StringTextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_battery_state;
      StringTextView tvBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryState == null) {
        break missingId;
      }

      id = R.id.tv_dialog_state;
      StringTextView tvDialogState = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogState == null) {
        break missingId;
      }

      id = R.id.tv_panel_install;
      StringTextView tvPanelInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelInstall == null) {
        break missingId;
      }

      id = R.id.tv_wifi_4g_title;
      StringTextView tvWifi4gTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi4gTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      StringTextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups passed; rootView is passed twice, once as the
      // private root and once as rlRoot.
      return new DmDialogWifiBatteryBinding((RelativeLayout) rootView, batteryView,
          clBatteryLevelState, ivBatteryPowerCharging, ivPanelInstall, ivWifiSignalLevel,
          llBatteryInfo, llBtns, llPanelInstall, llWifiLevel, rlDialogCancel, rlRoot,
          tvBatteryLevel, tvBatteryState, tvDialogState, tvPanelInstall, tvWifi4gTitle, tvWifiName);
    }
    // Runs only after a break; getResourceName turns the int id into its package:type/entry name,
    // so the message ends in id/tv_wifi_name if only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

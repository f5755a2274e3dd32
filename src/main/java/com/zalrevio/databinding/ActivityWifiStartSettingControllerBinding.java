/*
 * Binds the activity_wifi_start_setting_controller layout, whose root is a RelativeLayout with one
 * wifi_start_setting_view child. The other controller layouts here use a LinearLayout root
 * instead. inflate produces the tree, and bind checks for that child, returning the binding or
 * throwing a NullPointerException carrying its resource name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.WifiStartSettingView;

public final class ActivityWifiStartSettingControllerBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind; getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WifiStartSettingView wifiStartSettingView;

  private ActivityWifiStartSettingControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull WifiStartSettingView wifiStartSettingView) {
    this.rootView = rootView;
    this.wifiStartSettingView = wifiStartSettingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiStartSettingControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiStartSettingControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested. attachToParent true then adds the
    // root with addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_wifi_start_setting_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiStartSettingControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.wifi_start_setting_view;
      WifiStartSettingView wifiStartSettingView = ViewBindings.findChildViewById(rootView, id);
      if (wifiStartSettingView == null) {
        break missingId;
      }

      // A root of any other type fails this cast with ClassCastException.
      return new ActivityWifiStartSettingControllerBinding((RelativeLayout) rootView,
          wifiStartSettingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

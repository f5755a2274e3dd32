/*
 * Wraps the activity_wifi_help_controller layout in a typed holder. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up the one wifi_help_view child and returns
 * the binding, or throws when that child is absent. bind can also be called on a root inflated
 * elsewhere, provided that root is a LinearLayout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.WifiHelpView;

/**
 * 控制器
 */
public final class ActivityWifiHelpControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WifiHelpView wifiHelpView;

  private ActivityWifiHelpControllerBinding(@NonNull LinearLayout rootView,
      @NonNull WifiHelpView wifiHelpView) {
    this.rootView = rootView;
    this.wifiHelpView = wifiHelpView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiHelpControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiHelpControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here, since attachToRoot is always false. Attaching
    // happens in the addView step below, so attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_wifi_help_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiHelpControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.wifi_help_view;
      WifiHelpView wifiHelpView = ViewBindings.findChildViewById(rootView, id);
      if (wifiHelpView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ActivityWifiHelpControllerBinding((LinearLayout) rootView, wifiHelpView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

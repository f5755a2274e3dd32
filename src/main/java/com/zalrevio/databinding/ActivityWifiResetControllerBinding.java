/*
 * Holds the views of the activity_wifi_reset_controller layout: a LinearLayout root and its
 * wifi_reset_view child. Each inflate path ends in bind, which fetches that child by id, so a
 * binding only exists once the child was found. Otherwise bind throws with the missing id's
 * resource name.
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
import com.zalrevio.wificonnect.setting.WifiResetView;

/**
 * 控制器
 */
public final class ActivityWifiResetControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null after construction, since bind refuses to build the binding without it.
   */
  @NonNull
  public final WifiResetView wifiResetView;

  private ActivityWifiResetControllerBinding(@NonNull LinearLayout rootView,
      @NonNull WifiResetView wifiResetView) {
    this.rootView = rootView;
    this.wifiResetView = wifiResetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiResetControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiResetControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout parameters during inflation. The root joins it
    // only through addView, and only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_wifi_reset_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiResetControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.wifi_reset_view;
      WifiResetView wifiResetView = ViewBindings.findChildViewById(rootView, id);
      if (wifiResetView == null) {
        break missingId;
      }

      return new ActivityWifiResetControllerBinding((LinearLayout) rootView, wifiResetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

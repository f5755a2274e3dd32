/*
 * Gives typed access to the activity_wifi_reset_next_controller layout, whose LinearLayout root
 * holds a wifi_reset_next_view child. inflate builds the tree and defers to bind. bind finds the
 * child by id and either wraps root and child together or throws naming the id it could not find.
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
import com.zalrevio.wificonnect.setting.WifiResetNextView;

/**
 * 控制器
 */
public final class ActivityWifiResetNextControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WifiResetNextView wifiResetNextView;

  private ActivityWifiResetNextControllerBinding(@NonNull LinearLayout rootView,
      @NonNull WifiResetNextView wifiResetNextView) {
    this.rootView = rootView;
    this.wifiResetNextView = wifiResetNextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is returned detached and
   * inflated without parent layout parameters.
   */
  @NonNull
  public static ActivityWifiResetNextControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiResetNextControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi_reset_next_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiResetNextControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.wifi_reset_next_view;
      WifiResetNextView wifiResetNextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiResetNextView == null) {
        break missingId;
      }

      // Only reached when the lookup succeeded; the cast fails with ClassCastException if a
      // different root type is passed to bind.
      return new ActivityWifiResetNextControllerBinding((LinearLayout) rootView, wifiResetNextView);
    }
    // Reached only through the break, so id still holds wifi_reset_next_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

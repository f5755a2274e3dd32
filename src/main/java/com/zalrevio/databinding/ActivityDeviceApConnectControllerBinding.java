/*
 * Binds the AP-connect controller layout, whose single required child is the
 * WifiConnectDeviceByAPView, beneath a RelativeLayout root. Both inflate overloads end in bind,
 * which finds that view or throws a NullPointerException naming the missing id.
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
import com.zalrevio.wificonnect.apconnect.WifiConnectDeviceByAPView;

public final class ActivityDeviceApConnectControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WifiConnectDeviceByAPView apConnectView;

  /**
   * Private, so instances come only from bind once the child has been found.
   */
  private ActivityDeviceApConnectControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull WifiConnectDeviceByAPView apConnectView) {
    this.rootView = rootView;
    this.apConnectView = apConnectView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceApConnectControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceApConnectControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.activity_device_ap_connect_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceApConnectControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before the lookup so the throw below can name it.
      id = R.id.ap_connect_view;
      WifiConnectDeviceByAPView apConnectView = ViewBindings.findChildViewById(rootView, id);
      if (apConnectView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new ActivityDeviceApConnectControllerBinding((RelativeLayout) rootView, apConnectView);
    }
    // Reached only when the lookup above found nothing under ap_connect_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the device auto-search controller layout: a LinearLayout root holding one required
 * MfrmDeviceAutoSearchView. Both inflate overloads end in bind, which finds that view by id or
 * throws a NullPointerException naming the missing resource, so a returned binding always has the
 * field set.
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
import com.belrotor.autosearch.MfrmDeviceAutoSearchView;

public final class ActivityDeviceAutoSearchControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MfrmDeviceAutoSearchView deviceAutoSearchView;

  /**
   * Private, so instances come only from bind after the lookup has succeeded.
   */
  private ActivityDeviceAutoSearchControllerBinding(@NonNull LinearLayout rootView,
      @NonNull MfrmDeviceAutoSearchView deviceAutoSearchView) {
    this.rootView = rootView;
    this.deviceAutoSearchView = deviceAutoSearchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAutoSearchControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes give no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAutoSearchControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only shapes LayoutParams. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_device_auto_search_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAutoSearchControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before the lookup so that after a break it names the missing view.
      id = R.id.device_auto_search_view;
      MfrmDeviceAutoSearchView deviceAutoSearchView = ViewBindings.findChildViewById(rootView, id);
      if (deviceAutoSearchView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityDeviceAutoSearchControllerBinding((LinearLayout) rootView,
          deviceAutoSearchView);
    }
    // Reached only when device_auto_search_view was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

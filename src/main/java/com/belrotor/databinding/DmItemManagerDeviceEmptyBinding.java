/*
 * Binds the dm_item_manager_device_empty layout, a RelativeLayout root holding three LinearLayout
 * sections, to typed fields. Both inflate overloads inflate the layout and hand its root to bind.
 * bind finds the three sections by id in a fixed order and passes them with the root to the
 * private constructor. If any section is absent, bind throws a NullPointerException naming the
 * first missing id, so a returned binding has all three fields set.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;

public final class DmItemManagerDeviceEmptyBinding implements ViewBinding {
  /**
   * Root as given to bind; the cast there fails with a ClassCastException if it is not a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAddDevice;

  @NonNull
  public final LinearLayout llLoginRefresh;

  @NonNull
  public final LinearLayout llLoginRefreshFailed;

  /**
   * Private, so instances come only from bind, after all three lookups have been checked for null.
   */
  private DmItemManagerDeviceEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAddDevice, @NonNull LinearLayout llLoginRefresh,
      @NonNull LinearLayout llLoginRefreshFailed) {
    this.rootView = rootView;
    this.llAddDevice = llAddDevice;
    this.llLoginRefresh = llLoginRefresh;
    this.llLoginRefreshFailed = llLoginRefreshFailed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemManagerDeviceEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it.
   */
  @NonNull
  public static DmItemManagerDeviceEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root rather than the parent, and
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.dm_item_manager_device_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemManagerDeviceEmptyBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Labelled block: any failed lookup breaks past the return to the throw, so the constructor
    // runs only when all three sections exist.
    missingId: {
      id = R.id.ll_add_device;
      // findChildViewById searches the root's descendants and returns null for an absent id. A
      // view of another class under this id fails the assignment with a ClassCastException.
      LinearLayout llAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (llAddDevice == null) {
        break missingId;
      }

      id = R.id.ll_login_refresh;
      LinearLayout llLoginRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llLoginRefresh == null) {
        break missingId;
      }

      id = R.id.ll_login_refresh_failed;
      LinearLayout llLoginRefreshFailed = ViewBindings.findChildViewById(rootView, id);
      if (llLoginRefreshFailed == null) {
        break missingId;
      }

      return new DmItemManagerDeviceEmptyBinding((RelativeLayout) rootView, llAddDevice,
          llLoginRefresh, llLoginRefreshFailed);
    }
    // For example, if ll_login_refresh is absent, ll_add_device was found, id equals
    // R.id.ll_login_refresh, and ll_login_refresh_failed is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

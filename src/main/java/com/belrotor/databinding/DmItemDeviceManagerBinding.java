/*
 * Binds the dm_item_device_manager layout, a ConstraintLayout root with an image and a text view,
 * to typed fields. inflate builds the layout and delegates to bind. bind finds both views by id
 * and passes them with the root to the private constructor, or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final StringTextView tvDeviceName;

  /**
   * Private, so instances come only from bind, once both lookups are known to be non-null.
   */
  private DmItemDeviceManagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSort,
      @NonNull StringTextView tvDeviceName) {
    this.rootView = rootView;
    this.ivSort = ivSort;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it.
   */
  @NonNull
  public static DmItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dm_item_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemDeviceManagerBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Labelled block: a null lookup breaks to the throw below, so the return runs only when both
    // views were found.
    missingId: {
      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      StringTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new DmItemDeviceManagerBinding((ConstraintLayout) rootView, ivSort, tvDeviceName);
    }
    // Reached only after a break. If iv_sort is missing, id still holds it and tv_device_name is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dm_item_cloud_expire layout, a LinearLayout root with one image and four text views,
 * to typed fields. Both inflate overloads inflate the layout and delegate to bind. bind finds the
 * five children in a fixed order and passes them with the root to the private constructor. A
 * missing child stops the lookups and raises a NullPointerException naming its id, so a returned
 * binding has every field set.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemCloudExpireBinding implements ViewBinding {
  /**
   * Cast from the view bind receives, so a root that is not a LinearLayout fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final StringTextView tvBuyCloud;

  @NonNull
  public final StringTextView tvDeviceName;

  @NonNull
  public final StringTextView tvDeviceSn;

  @NonNull
  public final StringTextView tvDeviceStatus;

  /**
   * Private, so instances come only from bind, after every lookup has been checked for null.
   */
  private DmItemCloudExpireBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDevice,
      @NonNull StringTextView tvBuyCloud, @NonNull StringTextView tvDeviceName,
      @NonNull StringTextView tvDeviceSn, @NonNull StringTextView tvDeviceStatus) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.tvBuyCloud = tvBuyCloud;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSn = tvDeviceSn;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemCloudExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it.
   */
  @NonNull
  public static DmItemCloudExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and bind searches the right
    // tree. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.dm_item_cloud_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemCloudExpireBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Labelled block: a failed lookup breaks past the return to the throw, so the constructor runs
    // only when all five views were found.
    missingId: {
      id = R.id.iv_device;
      // findChildViewById searches only the root's descendants and returns null for an unknown id.
      // A view of another class under this id fails the assignment with a ClassCastException.
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tv_buy_cloud;
      StringTextView tvBuyCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCloud == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      StringTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      StringTextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      StringTextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      return new DmItemCloudExpireBinding((LinearLayout) rootView, ivDevice, tvBuyCloud,
          tvDeviceName, tvDeviceSn, tvDeviceStatus);
    }
    // For example, if tv_device_sn is absent, iv_device, tv_buy_cloud and tv_device_name were
    // found, id equals R.id.tv_device_sn, and tv_device_status is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

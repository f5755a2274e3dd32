/*
 * Gives typed access to the views of the adm_item_nearby_bluetooth_device layout, whose root is an
 * AssCardView. The inflate overloads build that layout and pass its root to bind. bind resolves
 * four children by ID and passes them to the private constructor, and it throws on the first one
 * missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.dranonix.bclstring.StringTextView;

public final class AdmItemNearbyBluetoothDeviceBinding implements ViewBinding {
  @NonNull
  private final AssCardView rootView;

  @NonNull
  public final ImageView ivNearbyDeviceIcon;

  @NonNull
  public final StringTextView tvNearbyDeviceAdd;

  @NonNull
  public final StringTextView tvNearbyDeviceSn;

  @NonNull
  public final StringTextView tvNearbySerialnumHint;

  private AdmItemNearbyBluetoothDeviceBinding(@NonNull AssCardView rootView,
      @NonNull ImageView ivNearbyDeviceIcon, @NonNull StringTextView tvNearbyDeviceAdd,
      @NonNull StringTextView tvNearbyDeviceSn,
      @NonNull StringTextView tvNearbySerialnumHint) {
    this.rootView = rootView;
    this.ivNearbyDeviceIcon = ivNearbyDeviceIcon;
    this.tvNearbyDeviceAdd = tvNearbyDeviceAdd;
    this.tvNearbyDeviceSn = tvNearbyDeviceSn;
    this.tvNearbySerialnumHint = tvNearbySerialnumHint;
  }

  @Override
  @NonNull
  public AssCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmItemNearbyBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmItemNearbyBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still letting it size LayoutParams for parent.
    View root = inflater.inflate(R.layout.adm_item_nearby_bluetooth_device, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmItemNearbyBluetoothDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it holds the first ID not found, checked
    // in field order from iv_nearby_device_icon to tv_nearby_serialnum_hint.
    missingId: {
      id = R.id.iv_nearby_device_icon;
      ImageView ivNearbyDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNearbyDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_nearby_device_add;
      StringTextView tvNearbyDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyDeviceAdd == null) {
        break missingId;
      }

      id = R.id.tv_nearby_device_sn;
      StringTextView tvNearbyDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_nearby_serialnum_hint;
      StringTextView tvNearbySerialnumHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbySerialnumHint == null) {
        break missingId;
      }

      // The AssCardView cast is reached only when all four views exist, and a root of another type
      // throws ClassCastException here.
      return new AdmItemNearbyBluetoothDeviceBinding((AssCardView) rootView, ivNearbyDeviceIcon,
          tvNearbyDeviceAdd, tvNearbyDeviceSn, tvNearbySerialnumHint);
    }
    // getResourceName converts the numeric ID to its readable resource name so the exception says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activation result layout, keeping four child views and the RelativeLayout root.
 * inflate produces the view tree, and bind resolves each child by id before building the object,
 * throwing on the first one absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmActivityDeviceActivationSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Plain ImageView, so any ImageView subclass under this id passes the cast in bind.
   */
  @NonNull
  public final ImageView imgActivationStatus;

  @NonNull
  public final AppCompatImageView imgDeviceFindSuccessBack;

  @NonNull
  public final StringTextView textDeviceFindSuccess;

  @NonNull
  public final StringTextView txtActivationStatus;

  private AdmActivityDeviceActivationSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgActivationStatus,
      @NonNull AppCompatImageView imgDeviceFindSuccessBack,
      @NonNull StringTextView textDeviceFindSuccess, @NonNull StringTextView txtActivationStatus) {
    this.rootView = rootView;
    this.imgActivationStatus = imgActivationStatus;
    this.imgDeviceFindSuccessBack = imgDeviceFindSuccessBack;
    this.textDeviceFindSuccess = textDeviceFindSuccess;
    this.txtActivationStatus = txtActivationStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmActivityDeviceActivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmActivityDeviceActivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params for parent's type without
    // adding the view. parent must be non-null when attachToParent is true, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.adm_activity_device_activation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a failed bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static AdmActivityDeviceActivationSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Checked in this order. If only text_device_find_success is absent, the first two lookups
      // succeed, the message names text_device_find_success, and txt_activation_status is never
      // searched.
      id = R.id.img_activation_status;
      ImageView imgActivationStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgActivationStatus == null) {
        break missingId;
      }

      id = R.id.img_device_find_success_back;
      AppCompatImageView imgDeviceFindSuccessBack = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceFindSuccessBack == null) {
        break missingId;
      }

      id = R.id.text_device_find_success;
      StringTextView textDeviceFindSuccess = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceFindSuccess == null) {
        break missingId;
      }

      id = R.id.txt_activation_status;
      StringTextView txtActivationStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtActivationStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new AdmActivityDeviceActivationSuccessBinding((RelativeLayout) rootView,
          imgActivationStatus, imgDeviceFindSuccessBack, textDeviceFindSuccess,
          txtActivationStatus);
    }
    // Only a break reaches here; the resource name replaces the bare integer id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

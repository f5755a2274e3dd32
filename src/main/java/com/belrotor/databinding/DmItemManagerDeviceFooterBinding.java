/*
 * Wraps the footer item layout: it resolves the image view and RelativeLayout under a LinearLayout
 * root once, so callers read them as fields. Both inflate overloads end in bind, which either
 * finds every required child or throws.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;

public final class DmItemManagerDeviceFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgAddDevFooter;

  @NonNull
  public final RelativeLayout rlItemFooter;

  private DmItemManagerDeviceFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgAddDevFooter, @NonNull RelativeLayout rlItemFooter) {
    this.rootView = rootView;
    this.imgAddDevFooter = imgAddDevFooter;
    this.rlItemFooter = rlItemFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemManagerDeviceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmItemManagerDeviceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout params; attaching is done below by hand.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dm_item_manager_device_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemManagerDeviceFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to one error path, and id still holds the id that failed.
    missingId: {
      id = R.id.img_add_dev_footer;
      AppCompatImageView imgAddDevFooter = ViewBindings.findChildViewById(rootView, id);
      if (imgAddDevFooter == null) {
        break missingId;
      }

      id = R.id.rl_item_footer;
      RelativeLayout rlItemFooter = ViewBindings.findChildViewById(rootView, id);
      if (rlItemFooter == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new DmItemManagerDeviceFooterBinding((LinearLayout) rootView, imgAddDevFooter,
          rlItemFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

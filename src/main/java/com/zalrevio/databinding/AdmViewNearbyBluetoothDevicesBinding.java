/*
 * Wraps the adm_view_nearby_bluetooth_devices layout, whose root is a FrameLayout, and exposes
 * five descendant views, including a RecyclerView and a plain View, as final fields. Each inflate
 * path calls bind, which checks all five ids in order and builds the instance only when every one
 * is present.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

/**
 * A non-null binding means all five fields are set, since the private constructor can be reached
 * only from bind.
 */
public final class AdmViewNearbyBluetoothDevicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout flNearbySheet;

  @NonNull
  public final AppCompatImageView ivNearbyIgnore;

  @NonNull
  public final RecyclerView rvNearbyDevices;

  @NonNull
  public final StringTextView tvNearbyTitle;

  /**
   * Typed as plain View, so any widget class with this id passes the lookup and no cast can fail
   * for it.
   */
  @NonNull
  public final View vNearbyScrim;

  private AdmViewNearbyBluetoothDevicesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout flNearbySheet, @NonNull AppCompatImageView ivNearbyIgnore,
      @NonNull RecyclerView rvNearbyDevices, @NonNull StringTextView tvNearbyTitle,
      @NonNull View vNearbyScrim) {
    this.rootView = rootView;
    this.flNearbySheet = flNearbySheet;
    this.ivNearbyIgnore = ivNearbyIgnore;
    this.rvNearbyDevices = rvNearbyDevices;
    this.tvNearbyTitle = tvNearbyTitle;
    this.vNearbyScrim = vNearbyScrim;
  }

  /**
   * Returns the FrameLayout root; callers needing only a View can use it directly.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmViewNearbyBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and is added to parent only when attachToParent is true, which
   * then needs a non-null parent.
   */
  @NonNull
  public static AdmViewNearbyBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adm_view_nearby_bluetooth_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a FrameLayout root; the cast runs after all five lookups succeed.
   */
  @NonNull
  public static AdmViewNearbyBluetoothDevicesBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order; if both rv_nearby_devices and v_nearby_scrim are missing,
    // the error names rv_nearby_devices, since the first failed check breaks out.
    missingId: {
      id = R.id.fl_nearby_sheet;
      LinearLayout flNearbySheet = ViewBindings.findChildViewById(rootView, id);
      if (flNearbySheet == null) {
        break missingId;
      }

      id = R.id.iv_nearby_ignore;
      AppCompatImageView ivNearbyIgnore = ViewBindings.findChildViewById(rootView, id);
      if (ivNearbyIgnore == null) {
        break missingId;
      }

      id = R.id.rv_nearby_devices;
      RecyclerView rvNearbyDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvNearbyDevices == null) {
        break missingId;
      }

      id = R.id.tv_nearby_title;
      StringTextView tvNearbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyTitle == null) {
        break missingId;
      }

      id = R.id.v_nearby_scrim;
      View vNearbyScrim = ViewBindings.findChildViewById(rootView, id);
      if (vNearbyScrim == null) {
        break missingId;
      }

      return new AdmViewNearbyBluetoothDevicesBinding((FrameLayout) rootView, flNearbySheet,
          ivNearbyIgnore, rvNearbyDevices, tvNearbyTitle, vNearbyScrim);
    }
    // Reached only by a break; id then holds the resource that returned null, and its name is put
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the adm_add_device_glide layout, so callers use fields
 * instead of repeated id lookups. Both inflate overloads end in bind. bind checks twelve child ids
 * in a fixed order and then either builds the object through the private constructor or throws,
 * naming an id it could not find. Every instance therefore holds non-null references, all from one
 * inflated tree whose root is a RelativeLayout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.widget.AssCardView;

public final class AdmAddDeviceGlideBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept with its concrete RelativeLayout type so getRoot can return it
   * without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final AssCardView cardOther;

  @NonNull
  public final AppCompatImageView imgNetworkDevice;

  @NonNull
  public final AppCompatImageView imgSmartCameraDevice;

  @NonNull
  public final AppCompatImageView imgWifiCameraDevice;

  @NonNull
  public final LinearLayout rlAddDeviceSetting;

  @NonNull
  public final AssCardView rlNetDevice;

  @NonNull
  public final AssCardView rlSmartCameraDevice;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final AssCardView rlWifiCameraDevice;

  @NonNull
  public final ImageView wificamera;

  @NonNull
  public final ImageView xiaotian;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument for null. The constructor only stores references and does no lookups of its own.
   */
  private AdmAddDeviceGlideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView camera,
      @NonNull AssCardView cardOther, @NonNull AppCompatImageView imgNetworkDevice,
      @NonNull AppCompatImageView imgSmartCameraDevice,
      @NonNull AppCompatImageView imgWifiCameraDevice,
      @NonNull LinearLayout rlAddDeviceSetting, @NonNull AssCardView rlNetDevice,
      @NonNull AssCardView rlSmartCameraDevice, @NonNull RelativeLayout rlTitleBack,
      @NonNull AssCardView rlWifiCameraDevice, @NonNull ImageView wificamera,
      @NonNull ImageView xiaotian) {
    this.rootView = rootView;
    this.camera = camera;
    this.cardOther = cardOther;
    this.imgNetworkDevice = imgNetworkDevice;
    this.imgSmartCameraDevice = imgSmartCameraDevice;
    this.imgWifiCameraDevice = imgWifiCameraDevice;
    this.rlAddDeviceSetting = rlAddDeviceSetting;
    this.rlNetDevice = rlNetDevice;
    this.rlSmartCameraDevice = rlSmartCameraDevice;
    this.rlTitleBack = rlTitleBack;
    this.rlWifiCameraDevice = rlWifiCameraDevice;
    this.wificamera = wificamera;
    this.xiaotian = xiaotian;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere. The caller must place getRoot into a view hierarchy itself.
   */
  @NonNull
  public static AdmAddDeviceGlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmAddDeviceGlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent is used only to
    // build the root's layout params. The inflater would return the parent rather than the layout
    // root if it attached, which is why attaching is done separately below and bind always gets
    // the layout's own root.
    View root = inflater.inflate(R.layout.adm_add_device_glide, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in alphabetical order of their id names, camera first and xiaotian last.
   * When several views are absent, the one reported is the alphabetically first, not the first in
   * the layout. rootView must be this layout's root: it is cast to RelativeLayout only after all
   * lookups succeed, so a different root type fails there with ClassCastException.
   */
  @NonNull
  public static AdmAddDeviceGlideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that was
      // not found.
      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.card_other;
      AssCardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.img_network_device;
      AppCompatImageView imgNetworkDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgNetworkDevice == null) {
        break missingId;
      }

      id = R.id.img_smart_camera_device;
      AppCompatImageView imgSmartCameraDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgSmartCameraDevice == null) {
        break missingId;
      }

      id = R.id.img_wifi_camera_device;
      AppCompatImageView imgWifiCameraDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiCameraDevice == null) {
        break missingId;
      }

      id = R.id.rl_add_device_setting;
      LinearLayout rlAddDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlAddDeviceSetting == null) {
        break missingId;
      }

      id = R.id.rl_net_device;
      AssCardView rlNetDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlNetDevice == null) {
        break missingId;
      }

      id = R.id.rl_smart_camera_device;
      AssCardView rlSmartCameraDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartCameraDevice == null) {
        break missingId;
      }

      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.rl_wifi_camera_device;
      AssCardView rlWifiCameraDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiCameraDevice == null) {
        break missingId;
      }

      id = R.id.wificamera;
      ImageView wificamera = ViewBindings.findChildViewById(rootView, id);
      if (wificamera == null) {
        break missingId;
      }

      id = R.id.xiaotian;
      ImageView xiaotian = ViewBindings.findChildViewById(rootView, id);
      if (xiaotian == null) {
        break missingId;
      }

      return new AdmAddDeviceGlideBinding((RelativeLayout) rootView, camera, cardOther,
          imgNetworkDevice, imgSmartCameraDevice, imgWifiCameraDevice, rlAddDeviceSetting,
          rlNetDevice, rlSmartCameraDevice, rlTitleBack, rlWifiCameraDevice, wificamera, xiaotian);
    }
    // Example: if the layout has no card_other view, the block breaks with id equal to
    // R.id.card_other. getResourceName turns that into a name of the form package:id/card_other,
    // and the message reads "Missing required view with ID: " followed by that name. Views already
    // found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

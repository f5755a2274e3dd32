/*
 * Binds the views of the Bluetooth connect layout to typed final fields, so screen code reaches
 * each view without its own lookups. Both inflate overloads end in bind, which finds each required
 * child by id in a fixed order, wraps the included title bar in its own binding, and passes
 * everything to the private constructor. If any view is missing, bind throws a
 * NullPointerException naming that view's resource, so a returned instance has every field set.
 * getRoot returns the top ConstraintLayout, which is what a screen passes as its content view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.zalrevio.wificonnect.util.GifView;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringTextView;

public final class ActivityBluetoothConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clConnectBuletooth;

  @NonNull
  public final ConstraintLayout clOpenBuletooth;

  @NonNull
  public final GifView ivConnectingBluetooth;

  @NonNull
  public final ImageView ivOpenBlueTip;

  @NonNull
  public final LinearLayout llOpenBluetooth;

  @NonNull
  public final FrameLayout phonePreviewFrame;

  /**
   * A nested binding built in bind from the included title view, not a view itself.
   */
  @NonNull
  public final CommonTitlebarBinding title;

  @NonNull
  public final StringTextView tvConnectDescText1;

  @NonNull
  public final StringTextView tvConnectDescText2;

  @NonNull
  public final StringTextView tvDescText1;

  @NonNull
  public final StringTextView tvDescText2;

  @NonNull
  public final StringTextView tvDescText3;

  @NonNull
  public final StringTextView tvopenPermission;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityBluetoothConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clConnectBuletooth, @NonNull ConstraintLayout clOpenBuletooth,
      @NonNull GifView ivConnectingBluetooth, @NonNull ImageView ivOpenBlueTip,
      @NonNull LinearLayout llOpenBluetooth, @NonNull FrameLayout phonePreviewFrame,
      @NonNull CommonTitlebarBinding title, @NonNull StringTextView tvConnectDescText1,
      @NonNull StringTextView tvConnectDescText2, @NonNull StringTextView tvDescText1,
      @NonNull StringTextView tvDescText2, @NonNull StringTextView tvDescText3,
      @NonNull StringTextView tvopenPermission) {
    this.rootView = rootView;
    this.clConnectBuletooth = clConnectBuletooth;
    this.clOpenBuletooth = clOpenBuletooth;
    this.ivConnectingBluetooth = ivConnectingBluetooth;
    this.ivOpenBlueTip = ivOpenBlueTip;
    this.llOpenBluetooth = llOpenBluetooth;
    this.phonePreviewFrame = phonePreviewFrame;
    this.title = title;
    this.tvConnectDescText1 = tvConnectDescText1;
    this.tvConnectDescText2 = tvConnectDescText2;
    this.tvDescText1 = tvDescText1;
    this.tvDescText2 = tvDescText2;
    this.tvDescText3 = tvDescText3;
    this.tvopenPermission = tvopenPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build LayoutParams and attaching is
    // done by hand below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_bluetooth_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs whether or not the root was attached, so both paths return a fully checked binding.
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break it still holds the id that failed.
      // Because the lookups run in this order, when two views are missing only the earlier one is
      // reported.
      id = R.id.cl_connect_buletooth;
      ConstraintLayout clConnectBuletooth = ViewBindings.findChildViewById(rootView, id);
      if (clConnectBuletooth == null) {
        break missingId;
      }

      id = R.id.cl_open_buletooth;
      ConstraintLayout clOpenBuletooth = ViewBindings.findChildViewById(rootView, id);
      if (clOpenBuletooth == null) {
        break missingId;
      }

      id = R.id.iv_connecting_bluetooth;
      GifView ivConnectingBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectingBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_open_blue_tip;
      ImageView ivOpenBlueTip = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenBlueTip == null) {
        break missingId;
      }

      id = R.id.ll_open_bluetooth;
      LinearLayout llOpenBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (llOpenBluetooth == null) {
        break missingId;
      }

      id = R.id.phone_preview_frame;
      FrameLayout phonePreviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (phonePreviewFrame == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up as a plain View because it is the root of an included layout; it is handed to
      // the nested binding rather than stored.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      CommonTitlebarBinding binding_title = CommonTitlebarBinding.bind(title);

      id = R.id.tv_connect_desc_text1;
      StringTextView tvConnectDescText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDescText1 == null) {
        break missingId;
      }

      id = R.id.tv_connect_desc_text2;
      StringTextView tvConnectDescText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDescText2 == null) {
        break missingId;
      }

      id = R.id.tv_desc_text1;
      StringTextView tvDescText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescText1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_text2;
      StringTextView tvDescText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescText2 == null) {
        break missingId;
      }

      id = R.id.tv_desc_text3;
      StringTextView tvDescText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescText3 == null) {
        break missingId;
      }

      id = R.id.tvopen_permission;
      StringTextView tvopenPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvopenPermission == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; binding some other view that
      // has these ids throws ClassCastException here.
      return new ActivityBluetoothConnectBinding((ConstraintLayout) rootView, clConnectBuletooth,
          clOpenBuletooth, ivConnectingBluetooth, ivOpenBlueTip, llOpenBluetooth, phonePreviewFrame,
          binding_title, tvConnectDescText1, tvConnectDescText2, tvDescText1, tvDescText2,
          tvDescText3, tvopenPermission);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form, so a missing title bar gives a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

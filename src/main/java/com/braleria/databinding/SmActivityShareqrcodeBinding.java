/*
 * Gives typed access to the views of the sm_activity_shareqrcode layout, whose root is a
 * FrameLayout. The inflate overloads inflate that layout and hand the root to bind. bind reuses
 * the root itself as captureContainter, finds the other 10 views by ID, then calls the private
 * constructor. A missing ID stops bind with a NullPointerException that names it, so any binding
 * it returns has every field set.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.qrcode.base.ViewfinderView;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmActivityShareqrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, not a separate child. getRoot and this field return one
   * and the same FrameLayout.
   */
  @NonNull
  public final FrameLayout captureContainter;

  @NonNull
  public final AppCompatImageView imgOpenpic;

  @NonNull
  public final AppCompatImageView lightImg;

  @NonNull
  public final LinearLayout lightLin;

  @NonNull
  public final StringTextView otherTipText;

  /**
   * bind only finds this CameraX PreviewView. Nothing is displayed in it until the caller connects
   * it to a camera preview.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatImageView qrcodeBack;

  @NonNull
  public final RelativeLayout rlOpenpic;

  @NonNull
  public final RelativeLayout rlQrcodeBack;

  @NonNull
  public final StringTextView tipText;

  @NonNull
  public final ViewfinderView viewfinderView;

  private SmActivityShareqrcodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout captureContainter, @NonNull AppCompatImageView imgOpenpic,
      @NonNull AppCompatImageView lightImg, @NonNull LinearLayout lightLin,
      @NonNull StringTextView otherTipText, @NonNull PreviewView previewView,
      @NonNull AppCompatImageView qrcodeBack, @NonNull RelativeLayout rlOpenpic,
      @NonNull RelativeLayout rlQrcodeBack, @NonNull StringTextView tipText,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.captureContainter = captureContainter;
    this.imgOpenpic = imgOpenpic;
    this.lightImg = lightImg;
    this.lightLin = lightLin;
    this.otherTipText = otherTipText;
    this.previewView = previewView;
    this.qrcodeBack = qrcodeBack;
    this.rlOpenpic = rlOpenpic;
    this.rlQrcodeBack = rlQrcodeBack;
    this.tipText = tipText;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmActivityShareqrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmActivityShareqrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not parent. Attaching,
    // when requested, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sm_activity_shareqrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmActivityShareqrcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast here, before any lookup. A root that is not a FrameLayout therefore
      // throws ClassCastException ahead of any missing-ID check.
      FrameLayout captureContainter = (FrameLayout) rootView;
      // The remaining views are looked up in field order, and the first null breaks out with id
      // still set to that lookup's ID. For example, a tree lacking both light_img and tip_text
      // reports light_img.
      id = R.id.img_openpic;
      AppCompatImageView imgOpenpic = ViewBindings.findChildViewById(rootView, id);
      if (imgOpenpic == null) {
        break missingId;
      }

      id = R.id.light_img;
      AppCompatImageView lightImg = ViewBindings.findChildViewById(rootView, id);
      if (lightImg == null) {
        break missingId;
      }

      id = R.id.light_lin;
      LinearLayout lightLin = ViewBindings.findChildViewById(rootView, id);
      if (lightLin == null) {
        break missingId;
      }

      id = R.id.other_tip_text;
      StringTextView otherTipText = ViewBindings.findChildViewById(rootView, id);
      if (otherTipText == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.qrcode_back;
      AppCompatImageView qrcodeBack = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeBack == null) {
        break missingId;
      }

      id = R.id.rl_openpic;
      RelativeLayout rlOpenpic = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenpic == null) {
        break missingId;
      }

      id = R.id.rl_qrcode_back;
      RelativeLayout rlQrcodeBack = ViewBindings.findChildViewById(rootView, id);
      if (rlQrcodeBack == null) {
        break missingId;
      }

      id = R.id.tip_text;
      StringTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field. Both casts yield the same object as
      // captureContainter.
      return new SmActivityShareqrcodeBinding((FrameLayout) rootView, captureContainter,
          imgOpenpic, lightImg, lightLin, otherTipText, previewView, qrcodeBack, rlOpenpic,
          rlQrcodeBack, tipText, viewfinderView);
    }
    // This is reached only through a break. The resource name makes the message show which ID of
    // the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

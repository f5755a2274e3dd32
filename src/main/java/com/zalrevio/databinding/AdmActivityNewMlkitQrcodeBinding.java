/*
 * Binds the views of a camera QR-scanning layout to typed final fields, so callers can reach each
 * view without looking it up again. A caller either inflates the layout through inflate, which
 * passes the new root to bind, or passes an already inflated root straight to bind. bind casts the
 * root to FrameLayout and looks up each required child by id in a fixed order. It builds the
 * binding only when every lookup succeeds; the first missing id stops the search and raises an
 * exception that names that resource.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.qrcode.base.ViewfinderView;
import com.dranonix.bclstring.StringTextView;

public final class AdmActivityNewMlkitQrcodeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind passes the same object here and as captureContainter.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child view: bind fills this by casting the root itself, so it is the same FrameLayout
   * that getRoot returns.
   */
  @NonNull
  public final FrameLayout captureContainter;

  @NonNull
  public final RelativeLayout flTipText;

  @NonNull
  public final AppCompatImageView imgOpenpic;

  @NonNull
  public final AppCompatImageView ivService;

  @NonNull
  public final AppCompatImageView lightImg;

  @NonNull
  public final LinearLayout lightLin;

  @NonNull
  public final LinearLayout llCnfQr;

  @NonNull
  public final LinearLayout llMenuButton;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final TextView otherTipText;

  /**
   * Like every field, this is assigned from a generic lookup, so a layout view of a different
   * class makes bind fail with ClassCastException rather than a null.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatImageView qrcodeBack;

  @NonNull
  public final RelativeLayout rlAddDevice;

  @NonNull
  public final RelativeLayout rlOpenpic;

  @NonNull
  public final RelativeLayout rlQrcodeBack;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final StringTextView tvScanWorn;

  @NonNull
  public final StringTextView txtAddByHand;

  @NonNull
  public final StringTextView txtAddByPic;

  @NonNull
  public final StringTextView txtQrcodeHelp;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Private, so instances come only from bind, which has already rejected every null; the
   * constructor itself assigns without checking.
   */
  private AdmActivityNewMlkitQrcodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout captureContainter, @NonNull RelativeLayout flTipText,
      @NonNull AppCompatImageView imgOpenpic, @NonNull AppCompatImageView ivService,
      @NonNull AppCompatImageView lightImg, @NonNull LinearLayout lightLin,
      @NonNull LinearLayout llCnfQr, @NonNull LinearLayout llMenuButton,
      @NonNull LinearLayout llService, @NonNull TextView otherTipText,
      @NonNull PreviewView previewView, @NonNull AppCompatImageView qrcodeBack,
      @NonNull RelativeLayout rlAddDevice, @NonNull RelativeLayout rlOpenpic,
      @NonNull RelativeLayout rlQrcodeBack, @NonNull TextView tipText,
      @NonNull StringTextView tvScanWorn, @NonNull StringTextView txtAddByHand,
      @NonNull StringTextView txtAddByPic, @NonNull StringTextView txtQrcodeHelp,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.captureContainter = captureContainter;
    this.flTipText = flTipText;
    this.imgOpenpic = imgOpenpic;
    this.ivService = ivService;
    this.lightImg = lightImg;
    this.lightLin = lightLin;
    this.llCnfQr = llCnfQr;
    this.llMenuButton = llMenuButton;
    this.llService = llService;
    this.otherTipText = otherTipText;
    this.previewView = previewView;
    this.qrcodeBack = qrcodeBack;
    this.rlAddDevice = rlAddDevice;
    this.rlOpenpic = rlOpenpic;
    this.rlQrcodeBack = rlQrcodeBack;
    this.tipText = tipText;
    this.tvScanWorn = tvScanWorn;
    this.txtAddByHand = txtAddByHand;
    this.txtAddByPic = txtAddByPic;
    this.txtQrcodeHelp = txtQrcodeHelp;
    this.viewfinderView = viewfinderView;
  }

  /**
   * Returns the inflated or supplied root, the same FrameLayout held in captureContainter.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmActivityNewMlkitQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmActivityNewMlkitQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; parent only supplies layout params, and attaching
    // is done separately so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.adm_activity_new_mlkit_qrcode, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmActivityNewMlkitQrcodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the constructor, reaching the
    // error path below; only a complete set of views falls through to the return.
    missingId: {
      // Throws ClassCastException if the root is not a FrameLayout.
      FrameLayout captureContainter = (FrameLayout) rootView;

      id = R.id.fl_tip_text;
      // Searches the views below the root for this id and returns null when none matches, which
      // the check turns into a break.
      RelativeLayout flTipText = ViewBindings.findChildViewById(rootView, id);
      if (flTipText == null) {
        break missingId;
      }

      id = R.id.img_openpic;
      AppCompatImageView imgOpenpic = ViewBindings.findChildViewById(rootView, id);
      if (imgOpenpic == null) {
        break missingId;
      }

      id = R.id.iv_service;
      AppCompatImageView ivService = ViewBindings.findChildViewById(rootView, id);
      if (ivService == null) {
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

      id = R.id.ll_cnf_qr;
      LinearLayout llCnfQr = ViewBindings.findChildViewById(rootView, id);
      if (llCnfQr == null) {
        break missingId;
      }

      id = R.id.ll_menu_button;
      LinearLayout llMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (llMenuButton == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = ViewBindings.findChildViewById(rootView, id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.other_tip_text;
      TextView otherTipText = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.rl_add_device;
      RelativeLayout rlAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlAddDevice == null) {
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
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_scan_worn;
      StringTextView tvScanWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvScanWorn == null) {
        break missingId;
      }

      id = R.id.txt_add_by_hand;
      StringTextView txtAddByHand = ViewBindings.findChildViewById(rootView, id);
      if (txtAddByHand == null) {
        break missingId;
      }

      id = R.id.txt_add_by_pic;
      StringTextView txtAddByPic = ViewBindings.findChildViewById(rootView, id);
      if (txtAddByPic == null) {
        break missingId;
      }

      id = R.id.txt_qrcode_help;
      StringTextView txtQrcodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtQrcodeHelp == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as captureContainter, so
      // both fields refer to one view.
      return new AdmActivityNewMlkitQrcodeBinding((FrameLayout) rootView, captureContainter,
          flTipText, imgOpenpic, ivService, lightImg, lightLin, llCnfQr, llMenuButton, llService,
          otherTipText, previewView, qrcodeBack, rlAddDevice, rlOpenpic, rlQrcodeBack, tipText,
          tvScanWorn, txtAddByHand, txtAddByPic, txtQrcodeHelp, viewfinderView);
    }
    // Converts the last attempted id into its full resource name. For example, if the layout has
    // no light_img view, id still holds R.id.light_img and the message ends with that entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException with a readable message, not
    // an unnamed null dereference later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

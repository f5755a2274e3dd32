/*
 * Binds the wifi_qrcode layout, a FrameLayout root with nine child views looked up by id. The root
 * itself is also exposed as captureContainter. Both inflate overloads end in bind. bind either
 * returns a binding with every reference non-null or throws, naming the first id it failed to
 * find. rootView and captureContainter always refer to the same object.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.widget.zxing.zxing.ZXingView;
import com.dranonix.bclstring.StringTextView;

public final class WifiQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id: bind takes it straight from the root view. findChildViewById searches
   * only the root's children, so it would not find the root itself.
   */
  @NonNull
  public final FrameLayout captureContainter;

  @NonNull
  public final AppCompatImageView lightImg;

  @NonNull
  public final LinearLayout lightLin;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final AppCompatImageView qrcodeBack;

  @NonNull
  public final RelativeLayout rlQrcodeBack;

  @NonNull
  public final RelativeLayout rlQrcodePhoto;

  @NonNull
  public final StringTextView tvScanWorn;

  @NonNull
  public final StringTextView txtQrcodeHelp;

  /**
   * The ZXingView found by the last lookup in bind.
   */
  @NonNull
  public final ZXingView zxingview;

  /**
   * Called only from bind, after every child has been checked for null. The root is supplied
   * twice, once as rootView and once as captureContainter.
   */
  private WifiQrcodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout captureContainter, @NonNull AppCompatImageView lightImg,
      @NonNull LinearLayout lightLin, @NonNull LinearLayout llAlbum,
      @NonNull AppCompatImageView qrcodeBack, @NonNull RelativeLayout rlQrcodeBack,
      @NonNull RelativeLayout rlQrcodePhoto, @NonNull StringTextView tvScanWorn,
      @NonNull StringTextView txtQrcodeHelp, @NonNull ZXingView zxingview) {
    this.rootView = rootView;
    this.captureContainter = captureContainter;
    this.lightImg = lightImg;
    this.lightLin = lightLin;
    this.llAlbum = llAlbum;
    this.qrcodeBack = qrcodeBack;
    this.rlQrcodeBack = rlQrcodeBack;
    this.rlQrcodePhoto = rlQrcodePhoto;
    this.tvScanWorn = tvScanWorn;
    this.txtQrcodeHelp = txtQrcodeHelp;
    this.zxingview = zxingview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.wifi_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiQrcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Casts before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // before any missing-id check is made.
      FrameLayout captureContainter = (FrameLayout) rootView;

      // Lookups run in alphabetical order of id names, from light_img to zxingview, and id is set
      // before each one. If both ll_album and zxingview are absent, the exception names ll_album.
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

      id = R.id.ll_album;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.qrcode_back;
      AppCompatImageView qrcodeBack = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeBack == null) {
        break missingId;
      }

      id = R.id.rl_qrcode_back;
      RelativeLayout rlQrcodeBack = ViewBindings.findChildViewById(rootView, id);
      if (rlQrcodeBack == null) {
        break missingId;
      }

      id = R.id.rl_qrcode_photo;
      RelativeLayout rlQrcodePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlQrcodePhoto == null) {
        break missingId;
      }

      id = R.id.tv_scan_worn;
      StringTextView tvScanWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvScanWorn == null) {
        break missingId;
      }

      id = R.id.txt_qrcode_help;
      StringTextView txtQrcodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtQrcodeHelp == null) {
        break missingId;
      }

      id = R.id.zxingview;
      ZXingView zxingview = ViewBindings.findChildViewById(rootView, id);
      if (zxingview == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The second cast of the same root cannot fail
      // here, because the first one already passed.
      return new WifiQrcodeBinding((FrameLayout) rootView, captureContainter, lightImg, lightLin,
          llAlbum, qrcodeBack, rlQrcodeBack, rlQrcodePhoto, tvScanWorn, txtQrcodeHelp, zxingview);
    }
    // getResourceName gives the package:id/name form. For example, a missing zxingview yields a
    // message ending in id/zxingview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

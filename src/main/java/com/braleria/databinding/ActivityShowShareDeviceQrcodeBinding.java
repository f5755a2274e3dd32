/*
 * Holds typed references to the three views of the activity_show_share_device_qrcode layout under
 * a ConstraintLayout root. The inflate overloads build the tree and pass its root to bind. bind
 * looks up ivQrCode, tvNotice and tvSaveQrcodeToAlbum in that order and throws on the first one
 * absent, so a constructed binding never holds a null view.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShowShareDeviceQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final StringTextView tvNotice;

  @NonNull
  public final StringTextView tvSaveQrcodeToAlbum;

  private ActivityShowShareDeviceQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivQrCode, @NonNull StringTextView tvNotice,
      @NonNull StringTextView tvSaveQrcodeToAlbum) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.tvNotice = tvNotice;
    this.tvSaveQrcodeToAlbum = tvSaveQrcodeToAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowShareDeviceQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowShareDeviceQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_show_share_device_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowShareDeviceQrcodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    // If tv_notice is absent, id still holds R.id.tv_notice when the block is left, and the
    // tv_save_qrcode_to_album lookup never runs.
    missingId: {
      id = R.id.iv_qr_code;
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      StringTextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_save_qrcode_to_album;
      StringTextView tvSaveQrcodeToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveQrcodeToAlbum == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups pass, so a root that is not a
      // ConstraintLayout shows up as ClassCastException only when no view is missing.
      return new ActivityShowShareDeviceQrcodeBinding((ConstraintLayout) rootView, ivQrCode,
          tvNotice, tvSaveQrcodeToAlbum);
    }
    // getResourceName turns the kept id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the adm_wifi_device_bind_info layout under a RelativeLayout root and exposes six
 * descendant views, one image, one LinearLayout, one nested RelativeLayout and three text views,
 * as final fields. Inflation and binding form one path: inflate creates the tree, optionally
 * attaches it, and hands it to bind. Bind verifies each id in turn and throws on the first one not
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Field values are set once in the constructor and never change, so a binding stays tied to the
 * tree it was built from.
 */
public final class AdmWifiDeviceBindInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBindInfo;

  @NonNull
  public final LinearLayout llSerialNumber;

  /**
   * Although it has the same class as the root, this is looked up by id among the root's
   * descendants and is a separate view.
   */
  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView tvBindInfo;

  @NonNull
  public final StringTextView tvBottomBindTip;

  @NonNull
  public final StringTextView tvSerialNumber;

  private AdmWifiDeviceBindInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBindInfo, @NonNull LinearLayout llSerialNumber,
      @NonNull RelativeLayout rlTitleBack, @NonNull StringTextView tvBindInfo,
      @NonNull StringTextView tvBottomBindTip, @NonNull StringTextView tvSerialNumber) {
    this.rootView = rootView;
    this.imgBindInfo = imgBindInfo;
    this.llSerialNumber = llSerialNumber;
    this.rlTitleBack = rlTitleBack;
    this.tvBindInfo = tvBindInfo;
    this.tvBottomBindTip = tvBottomBindTip;
    this.tvSerialNumber = tvSerialNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, so the result is
   * unattached.
   */
  @NonNull
  public static AdmWifiDeviceBindInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmWifiDeviceBindInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument here is fixed; whether the view joins parent depends only on the addView
    // branch that follows.
    View root = inflater.inflate(R.layout.adm_wifi_device_bind_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose subtree holds all six ids; otherwise this throws
   * NullPointerException for a missing id or ClassCastException for a wrong root.
   */
  @NonNull
  public static AdmWifiDeviceBindInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go from img_bind_info to tv_serial_number; a missing view stops the sequence, so
    // later ids are not checked.
    missingId: {
      id = R.id.img_bind_info;
      ImageView imgBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgBindInfo == null) {
        break missingId;
      }

      id = R.id.ll_serial_number;
      LinearLayout llSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (llSerialNumber == null) {
        break missingId;
      }

      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.tv_bind_info;
      StringTextView tvBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBindInfo == null) {
        break missingId;
      }

      id = R.id.tv_bottom_bind_tip;
      StringTextView tvBottomBindTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomBindTip == null) {
        break missingId;
      }

      id = R.id.tv_serial_number;
      StringTextView tvSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumber == null) {
        break missingId;
      }

      return new AdmWifiDeviceBindInfoBinding((RelativeLayout) rootView, imgBindInfo,
          llSerialNumber, rlTitleBack, tvBindInfo, tvBottomBindTip, tvSerialNumber);
    }
    // Builds the message from the id left by the failed lookup, so the exception names the exact
    // layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

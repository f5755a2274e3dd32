/*
 * Gives typed access to the views of the activity_wifi_modify_name layout. inflate builds the tree
 * and passes its root to bind, which looks up nine ids in a fixed order. bind stops at the first
 * id it cannot find and throws a NullPointerException that names it. Only when every lookup
 * succeeds is the binding built, with the root itself filling both rootView and rlRoot, so the
 * root must be a RelativeLayout.
 */
package com.zalrevio.databinding;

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

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * 改名
 */
public final class ActivityWifiModifyNameBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as rlRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final StringEditText edtModifyDeviceName;

  @NonNull
  public final AppCompatImageView imgClear;

  @NonNull
  public final LinearLayout llModifyUserName;

  @NonNull
  public final RelativeLayout rlCommonTitle;

  /**
   * Not looked up by id: bind assigns the root view here, so rlRoot and getRoot() return the same
   * object.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final StringTextView txtSave;

  @NonNull
  public final StringTextView txtSkip;

  private ActivityWifiModifyNameBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnTbLeft, @NonNull StringEditText edtModifyDeviceName,
      @NonNull AppCompatImageView imgClear, @NonNull LinearLayout llModifyUserName,
      @NonNull RelativeLayout rlCommonTitle, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView textTitle,
      @NonNull StringTextView txtSave, @NonNull StringTextView txtSkip) {
    this.rootView = rootView;
    this.btnTbLeft = btnTbLeft;
    this.edtModifyDeviceName = edtModifyDeviceName;
    this.imgClear = imgClear;
    this.llModifyUserName = llModifyUserName;
    this.rlCommonTitle = rlCommonTitle;
    this.rlRoot = rlRoot;
    this.rlTitle = rlTitle;
    this.textTitle = textTitle;
    this.txtSave = txtSave;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root comes back detached and without parent layout
   * parameters.
   */
  @NonNull
  public static ActivityWifiModifyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiModifyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters, as attachToRoot is false here. Attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wifi_modify_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiModifyNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // Lookups run in the order below and id always holds the one being tried, so the message names
    // the first missing view. For example, with btn_tb_left and edt_modify_device_name present but
    // img_clear absent, the break leaves id as img_clear and the six later ids are never checked.
    missingId: {
      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.edt_modify_device_name;
      StringEditText edtModifyDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (edtModifyDeviceName == null) {
        break missingId;
      }

      id = R.id.img_clear;
      AppCompatImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.ll_modify_user_name;
      LinearLayout llModifyUserName = ViewBindings.findChildViewById(rootView, id);
      if (llModifyUserName == null) {
        break missingId;
      }

      id = R.id.rl_common_title;
      RelativeLayout rlCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlCommonTitle == null) {
        break missingId;
      }

      // The root itself supplies rlRoot, so no id is set or checked for it and it cannot trigger
      // the error.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.txt_save;
      StringTextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      StringTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      return new ActivityWifiModifyNameBinding((RelativeLayout) rootView, btnTbLeft,
          edtModifyDeviceName, imgClear, llModifyUserName, rlCommonTitle, rlRoot, rlTitle,
          textTitle, txtSave, txtSkip);
    }
    // getResourceName turns the failing int id into its full package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dm_dialog_device_password, a RelativeLayout-rooted layout, to typed references: two
 * StringEditText password fields, their two show-password icons, a nested RelativeLayout and six
 * text views. The path is inflate, then bind, then the private constructor. bind checks eleven IDs
 * in field order and throws on the first missing one, so a binding object exists only when all
 * eleven views were found. The fields are final and point into the single view tree passed to
 * bind.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogDevicePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the edit field as found; the binding adds no input type, filters or text watchers, so
   * any masking or checking of the entry is left to the caller.
   */
  @NonNull
  public final StringEditText editPassword;

  @NonNull
  public final StringEditText editPasswordAgain;

  @NonNull
  public final AppCompatImageView imgShowPwd;

  @NonNull
  public final AppCompatImageView imgShowPwdAgain;

  /**
   * A separate child RelativeLayout found by its own ID, distinct from the root. bind requires it
   * even if the caller later hides it.
   */
  @NonNull
  public final RelativeLayout rlPasswordAgain;

  @NonNull
  public final StringTextView tvCancel;

  @NonNull
  public final StringTextView tvConfirm;

  @NonNull
  public final StringTextView tvDescribe;

  @NonNull
  public final StringTextView tvForgetPassword;

  @NonNull
  public final StringTextView tvPasswordRule;

  @NonNull
  public final StringTextView tvTitle;

  private DmDialogDevicePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editPassword, @NonNull StringEditText editPasswordAgain,
      @NonNull AppCompatImageView imgShowPwd, @NonNull AppCompatImageView imgShowPwdAgain,
      @NonNull RelativeLayout rlPasswordAgain, @NonNull StringTextView tvCancel,
      @NonNull StringTextView tvConfirm, @NonNull StringTextView tvDescribe,
      @NonNull StringTextView tvForgetPassword, @NonNull StringTextView tvPasswordRule,
      @NonNull StringTextView tvTitle) {
    this.rootView = rootView;
    this.editPassword = editPassword;
    this.editPasswordAgain = editPasswordAgain;
    this.imgShowPwd = imgShowPwd;
    this.imgShowPwdAgain = imgShowPwdAgain;
    this.rlPasswordAgain = rlPasswordAgain;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDescribe = tvDescribe;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPasswordRule = tvPasswordRule;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmDialogDevicePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent-derived layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogDevicePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params that match parent, and
    // inflate still returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.dm_dialog_device_password, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmDialogDevicePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The two edit fields are looked up first, so a layout missing both edit_password and
      // tv_title reports edit_password.
      id = R.id.edit_password;
      StringEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_password_again;
      StringEditText editPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordAgain == null) {
        break missingId;
      }

      id = R.id.img_show_pwd;
      AppCompatImageView imgShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (imgShowPwd == null) {
        break missingId;
      }

      id = R.id.img_show_pwd_again;
      AppCompatImageView imgShowPwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (imgShowPwdAgain == null) {
        break missingId;
      }

      id = R.id.rl_password_again;
      RelativeLayout rlPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordAgain == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      StringTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      StringTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      StringTextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      StringTextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_rule;
      StringTextView tvPasswordRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordRule == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs a RelativeLayout as the layout's top element; any other type throws
      // ClassCastException.
      return new DmDialogDevicePasswordBinding((RelativeLayout) rootView, editPassword,
          editPasswordAgain, imgShowPwd, imgShowPwdAgain, rlPasswordAgain, tvCancel, tvConfirm,
          tvDescribe, tvForgetPassword, tvPasswordRule, tvTitle);
    }
    // Only a break reaches here, with id set to the lookup that failed. getResourceName turns it
    // into the package:id/entry form used in the message, for example ending in
    // id/img_show_pwd_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

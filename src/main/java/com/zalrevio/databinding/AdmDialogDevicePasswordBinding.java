/*
 * Binds the adm_dialog_device_password layout, exposing its three edit fields, two image views,
 * two RelativeLayout rows and seven text views as public final fields. inflate inflates the layout
 * and hands the root to bind. bind resolves the fourteen children by id in a fixed order. It
 * either passes them all to the private constructor or stops at the first absent one and throws
 * with its resource name. Once built, the binding holds nothing but these references, so callers
 * read the fields directly and show getRoot.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class AdmDialogDevicePasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot as RelativeLayout; the cast that produces it happens once, in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like each child field below, this is non-null after construction, because bind throws before
   * calling the constructor if any lookup fails.
   */
  @NonNull
  public final StringEditText editActicveBindAccount;

  @NonNull
  public final StringEditText editPassword;

  @NonNull
  public final StringEditText editPasswordAgain;

  @NonNull
  public final AppCompatImageView imgShowPwd;

  @NonNull
  public final AppCompatImageView imgShowPwdAgain;

  @NonNull
  public final RelativeLayout rlActicveBindAccount;

  @NonNull
  public final RelativeLayout rlPasswordAgain;

  @NonNull
  public final StringTextView tvActicveBindAccountRule;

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

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument; the constructor itself only stores the references.
   */
  private AdmDialogDevicePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editActicveBindAccount, @NonNull StringEditText editPassword,
      @NonNull StringEditText editPasswordAgain, @NonNull AppCompatImageView imgShowPwd,
      @NonNull AppCompatImageView imgShowPwdAgain, @NonNull RelativeLayout rlActicveBindAccount,
      @NonNull RelativeLayout rlPasswordAgain, @NonNull StringTextView tvActicveBindAccountRule,
      @NonNull StringTextView tvCancel, @NonNull StringTextView tvConfirm,
      @NonNull StringTextView tvDescribe, @NonNull StringTextView tvForgetPassword,
      @NonNull StringTextView tvPasswordRule, @NonNull StringTextView tvTitle) {
    this.rootView = rootView;
    this.editActicveBindAccount = editActicveBindAccount;
    this.editPassword = editPassword;
    this.editPasswordAgain = editPasswordAgain;
    this.imgShowPwd = imgShowPwd;
    this.imgShowPwdAgain = imgShowPwdAgain;
    this.rlActicveBindAccount = rlActicveBindAccount;
    this.rlPasswordAgain = rlPasswordAgain;
    this.tvActicveBindAccountRule = tvActicveBindAccountRule;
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
  public static AdmDialogDevicePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes have no container to be resolved
    // against and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDialogDevicePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not parent; parent is passed only
    // for layout parameters. Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.adm_dialog_device_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDialogDevicePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still naming the view it was looking for.
    missingId: {
      // This lookup runs first, so if this view and a later one are both absent, only this id
      // appears in the message.
      id = R.id.edit_acticve_bind_account;
      StringEditText editActicveBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (editActicveBindAccount == null) {
        break missingId;
      }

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

      id = R.id.rl_acticve_bind_account;
      RelativeLayout rlActicveBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlActicveBindAccount == null) {
        break missingId;
      }

      id = R.id.rl_password_again;
      RelativeLayout rlPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordAgain == null) {
        break missingId;
      }

      id = R.id.tv_acticve_bind_account_rule;
      StringTextView tvActicveBindAccountRule = ViewBindings.findChildViewById(rootView, id);
      if (tvActicveBindAccountRule == null) {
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

      // Reached only after all fourteen lookups succeed; the cast still throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new AdmDialogDevicePasswordBinding((RelativeLayout) rootView, editActicveBindAccount,
          editPassword, editPasswordAgain, imgShowPwd, imgShowPwdAgain, rlActicveBindAccount,
          rlPasswordAgain, tvActicveBindAccountRule, tvCancel, tvConfirm, tvDescribe,
          tvForgetPassword, tvPasswordRule, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout that lacks one of these ids fails here, when bind
    // runs, instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

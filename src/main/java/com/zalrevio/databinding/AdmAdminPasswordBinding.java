/*
 * Binds a password-entry layout: two StringEditText fields, two AppCompatImageView icons, an inner
 * RelativeLayout and six StringTextView labels, all under a RelativeLayout root. inflate builds
 * the tree from the adm_admin_password layout and hands it to bind, and bind can also be called on
 * an existing tree. bind finds all eleven children by id in a fixed order. It then either returns
 * an instance exposing them as public final fields or throws on the first one missing. Instances
 * hold only references and never reassign them.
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

public final class AdmAdminPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringEditText editPassword;

  @NonNull
  public final StringEditText editPasswordAgain;

  @NonNull
  public final AppCompatImageView imgShowPwd;

  @NonNull
  public final AppCompatImageView imgShowPwdAgain;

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

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the fields are then fixed for the life of the binding.
   */
  private AdmAdminPasswordBinding(@NonNull RelativeLayout rootView,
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
  public static AdmAdminPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmAdminPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand afterwards. The parent still
    // lets the inflater build matching layout params, but attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.adm_admin_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmAdminPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order and stop at the first null. When several views are missing
    // only the earliest one here is reported, so reordering them changes which id appears in the
    // error.
    missingId: {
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

      // The cast needs rootView itself to be a RelativeLayout; a different root type throws
      // ClassCastException even when every child was found.
      return new AdmAdminPasswordBinding((RelativeLayout) rootView, editPassword, editPasswordAgain,
          imgShowPwd, imgShowPwdAgain, rlPasswordAgain, tvCancel, tvConfirm, tvDescribe,
          tvForgetPassword, tvPasswordRule, tvTitle);
    }
    // id still holds the lookup that broke out. If tv_cancel is missing, the first six checks
    // pass, the seventh breaks with id set to R.id.tv_cancel, and the message ends with its
    // resource name, of the form package:id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

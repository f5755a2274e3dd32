/*
 * Holds typed references to the nine named views of the activity_wifi_modify_pwd layout plus its
 * RelativeLayout root. inflate creates the tree and hands the root to bind, which looks up each id
 * in a fixed order. bind builds the binding only if all nine are found. Otherwise it stops at the
 * first missing one and throws a NullPointerException carrying that id's resource name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 改密码
 */
public final class ActivityWifiModifyPwdBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and every other public field is non-null once the binding exists, because bind returns
   * nothing until each lookup succeeds.
   */
  @NonNull
  public final StringEditText editPresiousUserpassword;

  @NonNull
  public final StringEditText editPresiousUserpasswordAgain;

  @NonNull
  public final ImageView imgPasswordLevelSmartmanage;

  @NonNull
  public final AppCompatImageView imgShowPwd;

  @NonNull
  public final AppCompatImageView imgShowPwdAgain;

  @NonNull
  public final StringTextView txtPasswordStrength;

  @NonNull
  public final StringTextView txtRemoteSettingPasswordSmartlevel;

  @NonNull
  public final StringTextView txtSave;

  @NonNull
  public final StringTextView txtSkip;

  private ActivityWifiModifyPwdBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editPresiousUserpassword,
      @NonNull StringEditText editPresiousUserpasswordAgain,
      @NonNull ImageView imgPasswordLevelSmartmanage, @NonNull AppCompatImageView imgShowPwd,
      @NonNull AppCompatImageView imgShowPwdAgain, @NonNull StringTextView txtPasswordStrength,
      @NonNull StringTextView txtRemoteSettingPasswordSmartlevel, @NonNull StringTextView txtSave,
      @NonNull StringTextView txtSkip) {
    this.rootView = rootView;
    this.editPresiousUserpassword = editPresiousUserpassword;
    this.editPresiousUserpasswordAgain = editPresiousUserpasswordAgain;
    this.imgPasswordLevelSmartmanage = imgPasswordLevelSmartmanage;
    this.imgShowPwd = imgShowPwd;
    this.imgShowPwdAgain = imgShowPwdAgain;
    this.txtPasswordStrength = txtPasswordStrength;
    this.txtRemoteSettingPasswordSmartlevel = txtRemoteSettingPasswordSmartlevel;
    this.txtSave = txtSave;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, returning an unattached root.
   */
  @NonNull
  public static ActivityWifiModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater never attaches. The addView below does it
    // instead, and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wifi_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiModifyPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // The first lookup to return null decides the message. If both img_show_pwd and txt_save were
    // absent, the break at img_show_pwd leaves id set to it, so only that name is reported and the
    // five ids after it are not tried.
    missingId: {
      id = R.id.edit_presious_userpassword;
      StringEditText editPresiousUserpassword = ViewBindings.findChildViewById(rootView, id);
      if (editPresiousUserpassword == null) {
        break missingId;
      }

      id = R.id.edit_presious_userpassword_again;
      StringEditText editPresiousUserpasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (editPresiousUserpasswordAgain == null) {
        break missingId;
      }

      id = R.id.img_password_level_smartmanage;
      ImageView imgPasswordLevelSmartmanage = ViewBindings.findChildViewById(rootView, id);
      if (imgPasswordLevelSmartmanage == null) {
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

      id = R.id.txt_password_strength;
      StringTextView txtPasswordStrength = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordStrength == null) {
        break missingId;
      }

      id = R.id.txt_remote_setting_password_smartlevel;
      StringTextView txtRemoteSettingPasswordSmartlevel = ViewBindings.findChildViewById(rootView, id);
      if (txtRemoteSettingPasswordSmartlevel == null) {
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

      // Reached only when all nine lookups succeeded; a root that is not a RelativeLayout fails
      // the cast with ClassCastException.
      return new ActivityWifiModifyPwdBinding((RelativeLayout) rootView, editPresiousUserpassword,
          editPresiousUserpasswordAgain, imgPasswordLevelSmartmanage, imgShowPwd, imgShowPwdAgain,
          txtPasswordStrength, txtRemoteSettingPasswordSmartlevel, txtSave, txtSkip);
    }
    // Runs only after a break, so id is the failing lookup; getResourceName expands it to the
    // package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

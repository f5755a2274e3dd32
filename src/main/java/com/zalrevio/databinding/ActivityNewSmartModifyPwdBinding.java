/*
 * Holds typed references to the eight required child views of the activity_new_smart_modify_pwd
 * layout under its RelativeLayout root: two StringEditText fields, three image views and three
 * StringTextView labels. inflate creates the view tree and hands it to bind. bind finds each child
 * by id in a fixed order and either builds the instance with all of them or throws, naming the
 * first one it could not find. Every field is final and the constructor is private, so an instance
 * exists only once all eight views were found.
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

public final class ActivityNewSmartModifyPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * Private, so bind is the only way in, and it passes only views it has already checked for null.
   */
  private ActivityNewSmartModifyPwdBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editPresiousUserpassword,
      @NonNull StringEditText editPresiousUserpasswordAgain,
      @NonNull ImageView imgPasswordLevelSmartmanage, @NonNull AppCompatImageView imgShowPwd,
      @NonNull AppCompatImageView imgShowPwdAgain, @NonNull StringTextView txtPasswordStrength,
      @NonNull StringTextView txtRemoteSettingPasswordSmartlevel, @NonNull StringTextView txtSave) {
    this.rootView = rootView;
    this.editPresiousUserpassword = editPresiousUserpassword;
    this.editPresiousUserpasswordAgain = editPresiousUserpasswordAgain;
    this.imgPasswordLevelSmartmanage = imgPasswordLevelSmartmanage;
    this.imgShowPwd = imgShowPwd;
    this.imgShowPwdAgain = imgShowPwdAgain;
    this.txtPasswordStrength = txtPasswordStrength;
    this.txtRemoteSettingPasswordSmartlevel = txtRemoteSettingPasswordSmartlevel;
    this.txtSave = txtSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the root's layout_* attributes
    // against, so they are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build the root's layout parameters. Attaching is done by hand below
    // so that bind always receives the inflated root itself; with attachToRoot true, inflate would
    // return parent instead.
    View root = inflater.inflate(R.layout.activity_new_smart_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartModifyPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in this order, so when several ids are absent the error names the
      // earliest. For example, if both img_show_pwd and txt_save are missing, id still holds
      // img_show_pwd's value at the break, and the message names that one.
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
      // findChildViewById returns the match cast to the declared type, so a view with this id but
      // an unrelated class fails with ClassCastException rather than null.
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

      return new ActivityNewSmartModifyPwdBinding((RelativeLayout) rootView, editPresiousUserpassword,
          editPresiousUserpasswordAgain, imgPasswordLevelSmartmanage, imgShowPwd, imgShowPwdAgain,
          txtPasswordStrength, txtRemoteSettingPasswordSmartlevel, txtSave);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    // Throwing here means callers never get a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

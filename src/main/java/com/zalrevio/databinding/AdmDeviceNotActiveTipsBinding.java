/*
 * Binds the sixteen views of the adm_device_not_active_tips layout, rooted in a LinearLayout, to
 * public final fields. The two inflate overloads inflate the layout and pass its root to bind.
 * bind finds each child by id, stops at the first absent one and throws with that id's resource
 * name. Only a complete lookup reaches the private constructor, so a returned binding never holds
 * a null view. Fields are assigned once and never change, so one binding stays tied to the tree it
 * was built from.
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
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class AdmDeviceNotActiveTipsBinding implements ViewBinding {
  /**
   * The LinearLayout root handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three StringEditText fields and the other views below come from the same single bind pass.
   * Their declaration order matches the constructor parameters, and the two must be kept in step
   * when a view is added or removed.
   */
  @NonNull
  public final StringEditText editDeviceConformPwd;

  @NonNull
  public final StringEditText editDevicePwd;

  @NonNull
  public final StringEditText editDeviceUsername;

  @NonNull
  public final ImageView imgConformPassword;

  @NonNull
  public final ImageView imgDevicemodifyComformpassword;

  @NonNull
  public final ImageView imgDevicemodifyDeviceaccount;

  @NonNull
  public final ImageView imgDevicemodifyDevicepassword;

  @NonNull
  public final ImageView imgPassword;

  @NonNull
  public final ImageView imgPasswordLevel;

  @NonNull
  public final RelativeLayout rlConformPwd;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final StringTextView txtBtnCancel;

  @NonNull
  public final StringTextView txtBtnSure;

  @NonNull
  public final StringTextView txtPasswordDefault;

  @NonNull
  public final StringTextView txtPasswordLv;

  /**
   * Takes every view already checked for null by bind; the order of the arguments here must match
   * the order of the call in bind, because several parameters share a type and a swap would still
   * compile.
   */
  private AdmDeviceNotActiveTipsBinding(@NonNull LinearLayout rootView,
      @NonNull StringEditText editDeviceConformPwd, @NonNull StringEditText editDevicePwd,
      @NonNull StringEditText editDeviceUsername, @NonNull ImageView imgConformPassword,
      @NonNull ImageView imgDevicemodifyComformpassword,
      @NonNull ImageView imgDevicemodifyDeviceaccount,
      @NonNull ImageView imgDevicemodifyDevicepassword, @NonNull ImageView imgPassword,
      @NonNull ImageView imgPasswordLevel, @NonNull RelativeLayout rlConformPwd,
      @NonNull RelativeLayout rlPwd, @NonNull RelativeLayout rlUsername,
      @NonNull StringTextView txtBtnCancel, @NonNull StringTextView txtBtnSure,
      @NonNull StringTextView txtPasswordDefault, @NonNull StringTextView txtPasswordLv) {
    this.rootView = rootView;
    this.editDeviceConformPwd = editDeviceConformPwd;
    this.editDevicePwd = editDevicePwd;
    this.editDeviceUsername = editDeviceUsername;
    this.imgConformPassword = imgConformPassword;
    this.imgDevicemodifyComformpassword = imgDevicemodifyComformpassword;
    this.imgDevicemodifyDeviceaccount = imgDevicemodifyDeviceaccount;
    this.imgDevicemodifyDevicepassword = imgDevicemodifyDevicepassword;
    this.imgPassword = imgPassword;
    this.imgPasswordLevel = imgPasswordLevel;
    this.rlConformPwd = rlConformPwd;
    this.rlPwd = rlPwd;
    this.rlUsername = rlUsername;
    this.txtBtnCancel = txtBtnCancel;
    this.txtBtnSure = txtBtnSure;
    this.txtPasswordDefault = txtPasswordDefault;
    this.txtPasswordLv = txtPasswordLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching; the root then carries no
   * parent-derived layout params.
   */
  @NonNull
  public static AdmDeviceNotActiveTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDeviceNotActiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root rather than the
    // parent. The parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.adm_device_not_active_tips, parent, false);
    // With attachToParent true, the root is added as the parent's last child. Passing a null
    // parent together with true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in alphabetical order of their id names, from edit_device_conform_pwd to
   * txt_password_lv. Example: if both rl_pwd and txt_btn_sure are absent, lookup stops at rl_pwd,
   * and only that name appears in the exception, even if txt_btn_sure comes earlier in the layout.
   * After every lookup succeeds, rootView is cast to LinearLayout, so a root of another type
   * throws ClassCastException at that point.
   */
  @NonNull
  public static AdmDeviceNotActiveTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step first stores the id in id, so the break below leaves the exact id that failed.
      id = R.id.edit_device_conform_pwd;
      StringEditText editDeviceConformPwd = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceConformPwd == null) {
        break missingId;
      }

      id = R.id.edit_device_pwd;
      StringEditText editDevicePwd = ViewBindings.findChildViewById(rootView, id);
      if (editDevicePwd == null) {
        break missingId;
      }

      id = R.id.edit_device_username;
      StringEditText editDeviceUsername = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceUsername == null) {
        break missingId;
      }

      id = R.id.img_conform_password;
      ImageView imgConformPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgConformPassword == null) {
        break missingId;
      }

      id = R.id.img_devicemodify_comformpassword;
      ImageView imgDevicemodifyComformpassword = ViewBindings.findChildViewById(rootView, id);
      if (imgDevicemodifyComformpassword == null) {
        break missingId;
      }

      id = R.id.img_devicemodify_deviceaccount;
      ImageView imgDevicemodifyDeviceaccount = ViewBindings.findChildViewById(rootView, id);
      if (imgDevicemodifyDeviceaccount == null) {
        break missingId;
      }

      id = R.id.img_devicemodify_devicepassword;
      ImageView imgDevicemodifyDevicepassword = ViewBindings.findChildViewById(rootView, id);
      if (imgDevicemodifyDevicepassword == null) {
        break missingId;
      }

      id = R.id.img_password;
      ImageView imgPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgPassword == null) {
        break missingId;
      }

      id = R.id.img_password_level;
      ImageView imgPasswordLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgPasswordLevel == null) {
        break missingId;
      }

      id = R.id.rl_conform_pwd;
      RelativeLayout rlConformPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlConformPwd == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rl_username;
      RelativeLayout rlUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlUsername == null) {
        break missingId;
      }

      id = R.id.txt_btn_cancel;
      StringTextView txtBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnCancel == null) {
        break missingId;
      }

      id = R.id.txt_btn_sure;
      StringTextView txtBtnSure = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnSure == null) {
        break missingId;
      }

      id = R.id.txt_password_default;
      StringTextView txtPasswordDefault = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordDefault == null) {
        break missingId;
      }

      id = R.id.txt_password_lv;
      StringTextView txtPasswordLv = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordLv == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views.
      return new AdmDeviceNotActiveTipsBinding((LinearLayout) rootView, editDeviceConformPwd,
          editDevicePwd, editDeviceUsername, imgConformPassword, imgDevicemodifyComformpassword,
          imgDevicemodifyDeviceaccount, imgDevicemodifyDevicepassword, imgPassword, imgPasswordLevel,
          rlConformPwd, rlPwd, rlUsername, txtBtnCancel, txtBtnSure, txtPasswordDefault,
          txtPasswordLv);
    }
    // Turns the numeric id into its package:id/name form so the message names the view, for
    // example "Missing required view with ID: " followed by the name ending in id/txt_password_lv
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

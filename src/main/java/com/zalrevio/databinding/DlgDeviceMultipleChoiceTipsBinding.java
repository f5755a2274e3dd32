/*
 * Binds the dlg_device_multiple_choice_tips layout: a LinearLayout root with two StringEditText
 * inputs, four ImageViews, two RelativeLayouts and four StringTextViews. inflate creates the tree
 * from R.layout.dlg_device_multiple_choice_tips and calls bind, which looks up all twelve ids in a
 * fixed order and passes them to the private constructor. bind either returns a binding with every
 * field set or throws a NullPointerException naming the first id it could not find. All fields are
 * final and refer to views in the one tree that was bound.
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

public final class DlgDeviceMultipleChoiceTipsBinding implements ViewBinding {
  /**
   * Root view, exposed only through getRoot; bind fills it with its argument cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both edit fields are typed StringEditText, so the layout must use that class for these ids or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final StringEditText editDevicePwd;

  @NonNull
  public final StringEditText editDeviceUsername;

  @NonNull
  public final ImageView imgDevicemodifyDeviceaccount;

  @NonNull
  public final ImageView imgDevicemodifyDevicepassword;

  @NonNull
  public final ImageView imgPassword;

  @NonNull
  public final ImageView imgPasswordLevel;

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
   * Private; bind is its only caller and passes only views already checked for null.
   */
  private DlgDeviceMultipleChoiceTipsBinding(@NonNull LinearLayout rootView,
      @NonNull StringEditText editDevicePwd, @NonNull StringEditText editDeviceUsername,
      @NonNull ImageView imgDevicemodifyDeviceaccount,
      @NonNull ImageView imgDevicemodifyDevicepassword, @NonNull ImageView imgPassword,
      @NonNull ImageView imgPasswordLevel, @NonNull RelativeLayout rlPwd,
      @NonNull RelativeLayout rlUsername, @NonNull StringTextView txtBtnCancel,
      @NonNull StringTextView txtBtnSure, @NonNull StringTextView txtPasswordDefault,
      @NonNull StringTextView txtPasswordLv) {
    this.rootView = rootView;
    this.editDevicePwd = editDevicePwd;
    this.editDeviceUsername = editDeviceUsername;
    this.imgDevicemodifyDeviceaccount = imgDevicemodifyDeviceaccount;
    this.imgDevicemodifyDevicepassword = imgDevicemodifyDevicepassword;
    this.imgPassword = imgPassword;
    this.imgPasswordLevel = imgPasswordLevel;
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
   * Same as the three-argument form with a null parent and attachToParent false, so the root has
   * no layout parameters until the caller adds it to a container.
   */
  @NonNull
  public static DlgDeviceMultipleChoiceTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static DlgDeviceMultipleChoiceTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own LinearLayout instead of the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.dlg_device_multiple_choice_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root under which all twelve ids can be found.
   */
  @NonNull
  public static DlgDeviceMultipleChoiceTipsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups follow the listed order, so the error names the earliest missing id. For example, if
    // img_password and txt_btn_sure are both absent, img_password is reported because it is
    // checked fifth.
    missingId: {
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

      // Only reached when all twelve lookups returned views; the cast throws ClassCastException if
      // the root is another type.
      return new DlgDeviceMultipleChoiceTipsBinding((LinearLayout) rootView, editDevicePwd,
          editDeviceUsername, imgDevicemodifyDeviceaccount, imgDevicemodifyDevicepassword,
          imgPassword, imgPasswordLevel, rlPwd, rlUsername, txtBtnCancel, txtBtnSure,
          txtPasswordDefault, txtPasswordLv);
    }
    // id keeps the value of the lookup that broke out, and getResourceName gives its full name.
    // For example, the name ends in id/txt_password_lv when that view is the only one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

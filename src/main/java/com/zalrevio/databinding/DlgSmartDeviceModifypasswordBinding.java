/*
 * Binds the dlg_smart_device_modifypassword layout to typed fields. The inflate methods build the
 * view tree from the layout resource and pass its root to bind. bind looks up twelve child views
 * by id in a fixed order and hands them, with the LinearLayout root, to the private constructor.
 * Because the constructor is private, every instance comes from bind, so each field holds a view
 * found beneath the root. The first lookup that comes back null stops the search and becomes a
 * NullPointerException naming that id, and no partial binding is returned.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class DlgSmartDeviceModifypasswordBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, so callers reach it through getRoot, which returns
   * it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringEditText dlgNewUserpassword;

  @NonNull
  public final StringEditText dlgNewUserpasswordComfir;

  @NonNull
  public final ImageView imgNewPasswordComfir;

  @NonNull
  public final ImageView imgPasswordLevelSmartmanage;

  @NonNull
  public final LinearLayout llBtnCancelSmartmanage;

  @NonNull
  public final LinearLayout llBtnSureSmartmanage;

  @NonNull
  public final ImageView newPassword;

  @NonNull
  public final StringTextView textView;

  @NonNull
  public final StringTextView tvDlgNewUserpassword;

  @NonNull
  public final StringTextView tvDlgNewUserpasswordComfir;

  @NonNull
  public final StringTextView tvDlgPresiousUserpassword;

  @NonNull
  public final StringTextView txtRemoteSettingPasswordSmartlevel;

  /**
   * Called only from bind and only after every lookup has succeeded, so each argument is a view
   * found beneath rootView.
   */
  private DlgSmartDeviceModifypasswordBinding(@NonNull LinearLayout rootView,
      @NonNull StringEditText dlgNewUserpassword, @NonNull StringEditText dlgNewUserpasswordComfir,
      @NonNull ImageView imgNewPasswordComfir, @NonNull ImageView imgPasswordLevelSmartmanage,
      @NonNull LinearLayout llBtnCancelSmartmanage, @NonNull LinearLayout llBtnSureSmartmanage,
      @NonNull ImageView newPassword, @NonNull StringTextView textView,
      @NonNull StringTextView tvDlgNewUserpassword, @NonNull StringTextView tvDlgNewUserpasswordComfir,
      @NonNull StringTextView tvDlgPresiousUserpassword,
      @NonNull StringTextView txtRemoteSettingPasswordSmartlevel) {
    this.rootView = rootView;
    this.dlgNewUserpassword = dlgNewUserpassword;
    this.dlgNewUserpasswordComfir = dlgNewUserpasswordComfir;
    this.imgNewPasswordComfir = imgNewPasswordComfir;
    this.imgPasswordLevelSmartmanage = imgPasswordLevelSmartmanage;
    this.llBtnCancelSmartmanage = llBtnCancelSmartmanage;
    this.llBtnSureSmartmanage = llBtnSureSmartmanage;
    this.newPassword = newPassword;
    this.textView = textView;
    this.tvDlgNewUserpassword = tvDlgNewUserpassword;
    this.tvDlgNewUserpasswordComfir = tvDlgNewUserpasswordComfir;
    this.tvDlgPresiousUserpassword = tvDlgPresiousUserpassword;
    this.txtRemoteSettingPasswordSmartlevel = txtRemoteSettingPasswordSmartlevel;
  }

  /**
   * Satisfies ViewBinding and narrows the return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgSmartDeviceModifypasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is inflated standalone and the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgSmartDeviceModifypasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root's layout params are built for it. Passing false stops the
    // inflater from attaching, which the check below does instead.
    View root = inflater.inflate(R.layout.dlg_smart_device_modifypassword, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree holding these ids, whether or not it came from inflate, but the root
   * must be a LinearLayout for the final cast.
   */
  @NonNull
  public static DlgSmartDeviceModifypasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that was not found.
    int id;
    missingId: {
      // Ids are checked in field order, and each is assigned before its lookup, so the first
      // missing one is reported and later ones go unchecked. For example, if new_password is
      // absent, id holds R.id.new_password and textView and the rest are never searched.
      id = R.id.dlg_new_userpassword;
      StringEditText dlgNewUserpassword = ViewBindings.findChildViewById(rootView, id);
      if (dlgNewUserpassword == null) {
        break missingId;
      }

      id = R.id.dlg_new_userpassword_comfir;
      StringEditText dlgNewUserpasswordComfir = ViewBindings.findChildViewById(rootView, id);
      if (dlgNewUserpasswordComfir == null) {
        break missingId;
      }

      id = R.id.img_new_password_comfir;
      ImageView imgNewPasswordComfir = ViewBindings.findChildViewById(rootView, id);
      if (imgNewPasswordComfir == null) {
        break missingId;
      }

      id = R.id.img_password_level_smartmanage;
      ImageView imgPasswordLevelSmartmanage = ViewBindings.findChildViewById(rootView, id);
      if (imgPasswordLevelSmartmanage == null) {
        break missingId;
      }

      id = R.id.ll_btn_cancel_smartmanage;
      LinearLayout llBtnCancelSmartmanage = ViewBindings.findChildViewById(rootView, id);
      if (llBtnCancelSmartmanage == null) {
        break missingId;
      }

      id = R.id.ll_btn_sure_smartmanage;
      LinearLayout llBtnSureSmartmanage = ViewBindings.findChildViewById(rootView, id);
      if (llBtnSureSmartmanage == null) {
        break missingId;
      }

      id = R.id.new_password;
      ImageView newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.textView;
      StringTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_dlg_new_userpassword;
      StringTextView tvDlgNewUserpassword = ViewBindings.findChildViewById(rootView, id);
      if (tvDlgNewUserpassword == null) {
        break missingId;
      }

      id = R.id.tv_dlg_new_userpassword_comfir;
      StringTextView tvDlgNewUserpasswordComfir = ViewBindings.findChildViewById(rootView, id);
      if (tvDlgNewUserpasswordComfir == null) {
        break missingId;
      }

      id = R.id.tv_dlg_presious_userpassword;
      StringTextView tvDlgPresiousUserpassword = ViewBindings.findChildViewById(rootView, id);
      if (tvDlgPresiousUserpassword == null) {
        break missingId;
      }

      id = R.id.txt_remote_setting_password_smartlevel;
      StringTextView txtRemoteSettingPasswordSmartlevel = ViewBindings.findChildViewById(rootView, id);
      if (txtRemoteSettingPasswordSmartlevel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new DlgSmartDeviceModifypasswordBinding((LinearLayout) rootView, dlgNewUserpassword,
          dlgNewUserpasswordComfir, imgNewPasswordComfir, imgPasswordLevelSmartmanage,
          llBtnCancelSmartmanage, llBtnSureSmartmanage, newPassword, textView, tvDlgNewUserpassword,
          tvDlgNewUserpasswordComfir, tvDlgPresiousUserpassword, txtRemoteSettingPasswordSmartlevel);
    }
    // getResourceName turns the int id into its package:id/entry name, so the message names the
    // view from the layout rather than giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is built on this path, so callers never see one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

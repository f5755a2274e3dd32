/*
 * Binds the password bottom-dialog layout to typed fields. inflate builds the view tree from
 * R.layout.sm_pwd_dialog_buttom and hands it to bind, which looks up every required child by id
 * and fails fast if one is absent. The resulting object holds the root plus one final reference
 * per child, so callers reach the password field, show-password icon, close icon and text views
 * without repeated lookups. Instances come only from inflate or bind, since the constructor is
 * private.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class SmPwdDialogButtomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than looking it up,
   * so it is never a separate child.
   */
  @NonNull
  public final ConstraintLayout clBottomDialogLayout;

  @NonNull
  public final StringEditText editPassword;

  @NonNull
  public final AppCompatImageView imgShowPwd;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final StringTextView tvInputPasswordTips;

  @NonNull
  public final StringTextView tvSave;

  @NonNull
  public final StringTextView tvTitle;

  private SmPwdDialogButtomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomDialogLayout, @NonNull StringEditText editPassword,
      @NonNull AppCompatImageView imgShowPwd, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlPassword, @NonNull StringTextView tvInputPasswordTips,
      @NonNull StringTextView tvSave, @NonNull StringTextView tvTitle) {
    this.rootView = rootView;
    this.clBottomDialogLayout = clBottomDialogLayout;
    this.editPassword = editPassword;
    this.imgShowPwd = imgShowPwd;
    this.ivClose = ivClose;
    this.rlPassword = rlPassword;
    this.tvInputPasswordTips = tvInputPasswordTips;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmPwdDialogButtomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and takes no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmPwdDialogButtomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below, so a true attachToParent needs a
    // non-null parent; a null parent with true would fail at addView.
    View root = inflater.inflate(R.layout.sm_pwd_dialog_buttom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmPwdDialogButtomBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // missing; only a complete set of children reaches the return inside it.
    missingId: {
      // The cast throws ClassCastException when bind is given a root that is not a
      // ConstraintLayout, for example a view inflated from another layout.
      ConstraintLayout clBottomDialogLayout = (ConstraintLayout) rootView;

      id = R.id.edit_password;
      StringEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.img_show_pwd;
      AppCompatImageView imgShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (imgShowPwd == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_password;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.tv_input_password_tips;
      StringTextView tvInputPasswordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvInputPasswordTips == null) {
        break missingId;
      }

      id = R.id.tv_save;
      StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SmPwdDialogButtomBinding((ConstraintLayout) rootView, clBottomDialogLayout,
          editPassword, imgShowPwd, ivClose, rlPassword, tvInputPasswordTips, tvSave, tvTitle);
    }
    // Turns the missing id into its resource name to build the message, for example the entry for
    // R.id.tv_save if that child was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

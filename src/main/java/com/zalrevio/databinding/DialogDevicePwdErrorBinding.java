/*
 * Binds the dialog_device_pwd_error layout. inflate builds the tree from
 * R.layout.dialog_device_pwd_error, and bind finds six children by id under a LinearLayout root,
 * which the private constructor stores in final fields. The children are one StringEditText,
 * etPassword, and five StringTextView fields. If any id is absent, bind throws a
 * NullPointerException naming the first missing one, so no partial binding is ever returned.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class DialogDevicePwdErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView dialogOk;

  /**
   * This field's type must match the view in the layout; any other type makes the assignment in
   * bind fail with ClassCastException.
   */
  @NonNull
  public final StringEditText etPassword;

  @NonNull
  public final StringTextView tvCancel;

  @NonNull
  public final StringTextView tvDesc;

  @NonNull
  public final StringTextView tvTip;

  @NonNull
  public final StringTextView tvTitle;

  private DialogDevicePwdErrorBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView dialogOk, @NonNull StringEditText etPassword,
      @NonNull StringTextView tvCancel, @NonNull StringTextView tvDesc, @NonNull StringTextView tvTip,
      @NonNull StringTextView tvTitle) {
    this.rootView = rootView;
    this.dialogOk = dialogOk;
    this.etPassword = etPassword;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDevicePwdErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on it.
   */
  @NonNull
  public static DialogDevicePwdErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root that bind casts to
    // LinearLayout, while parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_device_pwd_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicePwdErrorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported: if tv_cancel and tv_title are both
    // absent, tv_cancel is named because it is checked third.
    missingId: {
      id = R.id.dialog_ok;
      StringTextView dialogOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogOk == null) {
        break missingId;
      }

      id = R.id.et_password;
      StringEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      StringTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      StringTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      StringTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new DialogDevicePwdErrorBinding((LinearLayout) rootView, dialogOk, etPassword,
          tvCancel, tvDesc, tvTip, tvTitle);
    }
    // id still holds the id of the lookup that broke out, so the message names exactly the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the twelve child views of the activity_share_device_un_logined layout, whose top-level
 * element is a RelativeLayout, to final fields. Either inflate overload inflates that layout and
 * passes the root to bind, and callers holding an existing root call bind directly. Bind resolves
 * each id in field order and throws a NullPointerException naming the first id it cannot find.
 * Because of this, every returned binding has all twelve views set.
 */
package com.braleria.databinding;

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

import com.braleria.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShareDeviceUnLoginedBinding implements ViewBinding {
  /**
   * The top-level view is a RelativeLayout here, which is why getRoot in this class returns
   * RelativeLayout rather than LinearLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBigQrCode;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final LinearLayout llNormalUserText;

  @NonNull
  public final StringTextView tvNormalUserHint;

  @NonNull
  public final StringTextView tvNormalUserName;

  /**
   * Unlike the StringTextView fields beside it, this field is declared as a StringEditText, and
   * bind casts the view found under tv_normal_user_pwd to that type.
   */
  @NonNull
  public final StringEditText tvNormalUserPwd;

  @NonNull
  public final StringTextView tvQrCode;

  @NonNull
  public final StringTextView tvSave;

  @NonNull
  public final StringTextView tvShare;

  /**
   * This field is typed as plain View, so whatever view class sits under view_other binds without
   * a cast failure, but callers only get View methods.
   */
  @NonNull
  public final View viewOther;

  /**
   * The constructor is private, so instances come only from bind, which has already found every
   * argument.
   */
  private ActivityShareDeviceUnLoginedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBigQrCode, @NonNull ImageView ivQrCode, @NonNull LinearLayout layout1,
      @NonNull RelativeLayout layout2, @NonNull LinearLayout llNormalUserText,
      @NonNull StringTextView tvNormalUserHint, @NonNull StringTextView tvNormalUserName,
      @NonNull StringEditText tvNormalUserPwd, @NonNull StringTextView tvQrCode,
      @NonNull StringTextView tvSave, @NonNull StringTextView tvShare, @NonNull View viewOther) {
    this.rootView = rootView;
    this.ivBigQrCode = ivBigQrCode;
    this.ivQrCode = ivQrCode;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.llNormalUserText = llNormalUserText;
    this.tvNormalUserHint = tvNormalUserHint;
    this.tvNormalUserName = tvNormalUserName;
    this.tvNormalUserPwd = tvNormalUserPwd;
    this.tvQrCode = tvQrCode;
    this.tvSave = tvSave;
    this.tvShare = tvShare;
    this.viewOther = viewOther;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDeviceUnLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so no container layout params are applied and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceUnLoginedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build matching layout params;
    // attachToRoot stays false. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_share_device_un_logined, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceUnLoginedBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so when the block is left early, id names the view
    // that was not found.
    int id;
    // The first null lookup breaks out of this block, skipping the constructor call. For example,
    // if iv_qr_code were missing, lookup would stop after iv_big_qr_code and the exception would
    // name iv_qr_code.
    missingId: {
      id = R.id.iv_big_qr_code;
      ImageView ivBigQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBigQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.ll_normal_user_text;
      LinearLayout llNormalUserText = ViewBindings.findChildViewById(rootView, id);
      if (llNormalUserText == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_hint;
      StringTextView tvNormalUserHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserHint == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_name;
      StringTextView tvNormalUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserName == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_pwd;
      StringEditText tvNormalUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserPwd == null) {
        break missingId;
      }

      id = R.id.tv_qr_code;
      StringTextView tvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCode == null) {
        break missingId;
      }

      id = R.id.tv_save;
      StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_share;
      StringTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.view_other;
      View viewOther = ViewBindings.findChildViewById(rootView, id);
      if (viewOther == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a RelativeLayout; otherwise a
      // ClassCastException is thrown here.
      return new ActivityShareDeviceUnLoginedBinding((RelativeLayout) rootView, ivBigQrCode, ivQrCode,
          layout1, layout2, llNormalUserText, tvNormalUserHint, tvNormalUserName, tvNormalUserPwd,
          tvQrCode, tvSave, tvShare, viewOther);
    }
    // getResourceName turns the failing id into its full resource name, so the message shows which
    // view is missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

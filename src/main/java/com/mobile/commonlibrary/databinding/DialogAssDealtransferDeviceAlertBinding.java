/*
 * Binds the views of the dialog_ass_dealtransfer_device_alert layout: a LinearLayout root holding
 * one LinearLayout and four StringTextView widgets. inflate builds the tree and hands it to bind,
 * which finds the five children once and stores them in final fields. If any expected id is
 * absent, bind throws instead of returning a partly filled binding.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class DialogAssDealtransferDeviceAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final LinearLayout llBotton;

  @NonNull
  public final StringTextView msg;

  @NonNull
  public final StringTextView tvOneBtnOk;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the fields is ever null.
   */
  private DialogAssDealtransferDeviceAlertBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView cancel, @NonNull StringTextView dialogOk,
      @NonNull LinearLayout llBotton, @NonNull StringTextView msg,
      @NonNull StringTextView tvOneBtnOk) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogOk = dialogOk;
    this.llBotton = llBotton;
    this.msg = msg;
    this.tvOneBtnOk = tvOneBtnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssDealtransferDeviceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root's layout_ attributes have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssDealtransferDeviceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params; because attachToRoot is false, the returned
    // view is the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_ass_dealtransfer_device_alert, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssDealtransferDeviceAlertBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      StringTextView dialogOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogOk == null) {
        break missingId;
      }

      id = R.id.ll_botton;
      LinearLayout llBotton = ViewBindings.findChildViewById(rootView, id);
      if (llBotton == null) {
        break missingId;
      }

      id = R.id.msg;
      StringTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.tv_one_btn_ok;
      StringTextView tvOneBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOneBtnOk == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogAssDealtransferDeviceAlertBinding((LinearLayout) rootView, cancel, dialogOk,
          llBotton, msg, tvOneBtnOk);
    }
    // Reports the id of the lookup that broke out of the block, for example R.id.ll_botton when
    // dialog_ok and cancel were found but ll_botton was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

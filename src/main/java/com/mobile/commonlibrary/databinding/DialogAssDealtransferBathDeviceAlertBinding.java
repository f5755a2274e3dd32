/*
 * Binds the views of the dialog_ass_dealtransfer_bath_device_alert layout, whose LinearLayout root
 * holds a ScrollView, a LinearLayout and four StringTextView widgets. Both inflate overloads
 * funnel into bind, and a caller holding an already inflated root can call bind directly. bind
 * resolves all six children once and keeps them in final fields, so a layout lacking any of those
 * ids fails as soon as it is bound rather than when a field is first used.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class DialogAssDealtransferBathDeviceAlertBinding implements ViewBinding {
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
  public final ScrollView svMsg;

  @NonNull
  public final StringTextView tvOneBtnOk;

  /**
   * Private, so every instance comes from bind, which has already checked each reference for null.
   */
  private DialogAssDealtransferBathDeviceAlertBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView cancel, @NonNull StringTextView dialogOk,
      @NonNull LinearLayout llBotton, @NonNull StringTextView msg, @NonNull ScrollView svMsg,
      @NonNull StringTextView tvOneBtnOk) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogOk = dialogOk;
    this.llBotton = llBotton;
    this.msg = msg;
    this.svMsg = svMsg;
    this.tvOneBtnOk = tvOneBtnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssDealtransferBathDeviceAlertBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so the
    // root's layout_ attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssDealtransferBathDeviceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than the parent, while
    // passing parent still lets the root's layout params be generated from it.
    View root = inflater.inflate(R.layout.dialog_ass_dealtransfer_bath_device_alert, parent, false);
    // The view is attached by hand, after inflation; passing true with a null parent throws
    // NullPointerException on this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssDealtransferBathDeviceAlertBinding bind(@NonNull View rootView) {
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

      id = R.id.sv_msg;
      ScrollView svMsg = ViewBindings.findChildViewById(rootView, id);
      if (svMsg == null) {
        break missingId;
      }

      id = R.id.tv_one_btn_ok;
      StringTextView tvOneBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOneBtnOk == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type makes bind
      // throw ClassCastException.
      return new DialogAssDealtransferBathDeviceAlertBinding((LinearLayout) rootView, cancel,
          dialogOk, llBotton, msg, svMsg, tvOneBtnOk);
    }
    // id still holds the lookup that failed, so if both msg and svMsg are absent the message names
    // msg, which is checked first, as a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

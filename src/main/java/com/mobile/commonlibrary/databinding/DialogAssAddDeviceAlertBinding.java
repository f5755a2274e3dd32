/*
 * Binds the dialog_ass_add_device_alert layout: a LinearLayout root with cancel and confirm texts
 * and a message text. inflate produces a detached tree and attaches it only when asked. bind
 * collects the three children in order, returning a complete holder or throwing for the first
 * missing id.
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

public final class DialogAssAddDeviceAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final StringTextView msg;

  private DialogAssAddDeviceAlertBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView cancel, @NonNull StringTextView dialogOk,
      @NonNull StringTextView msg) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogOk = dialogOk;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssAddDeviceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssAddDeviceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still gives the root layout params that match the
    // parent. attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_ass_add_device_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssAddDeviceAlertBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in 'id' for the error message.
    int id;
    missingId: {
      // The order is cancel, dialog_ok, msg. The first absent one is the one reported.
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

      id = R.id.msg;
      StringTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // Reached only when all three children are found. The LinearLayout cast can still throw
      // ClassCastException if the root has another type.
      return new DialogAssAddDeviceAlertBinding((LinearLayout) rootView, cancel, dialogOk, msg);
    }
    // getResourceName turns the numeric id back into a readable name, such as package:id/msg, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

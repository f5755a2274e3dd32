/*
 * Wraps the alertdialog_modify_device layout under a LinearLayout root and exposes its two text
 * views as final fields. Inflate builds the tree and passes it to bind, which checks both ids and
 * throws a NullPointerException naming whichever is missing first.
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
import com.dranonix.bclstring.StringTextView;

/**
 * With only two required views, a binding exists only when both alertdialog_modifyTxt and
 * alertdialog_saveTxt are found under the root.
 */
public final class AlertdialogModifyDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView alertdialogModifyTxt;

  @NonNull
  public final StringTextView alertdialogSaveTxt;

  private AlertdialogModifyDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView alertdialogModifyTxt, @NonNull StringTextView alertdialogSaveTxt) {
    this.rootView = rootView;
    this.alertdialogModifyTxt = alertdialogModifyTxt;
    this.alertdialogSaveTxt = alertdialogSaveTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertdialogModifyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the view to parent only when asked, so a true
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static AlertdialogModifyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alertdialog_modify_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertdialogModifyDeviceBinding bind(@NonNull View rootView) {
    int id;
    // alertdialog_modifyTxt is checked before alertdialog_saveTxt, so if both are missing, only
    // the first is reported.
    missingId: {
      id = R.id.alertdialog_modifyTxt;
      StringTextView alertdialogModifyTxt = ViewBindings.findChildViewById(rootView, id);
      if (alertdialogModifyTxt == null) {
        break missingId;
      }

      id = R.id.alertdialog_saveTxt;
      StringTextView alertdialogSaveTxt = ViewBindings.findChildViewById(rootView, id);
      if (alertdialogSaveTxt == null) {
        break missingId;
      }

      // Casts the root to LinearLayout after both lookups succeed; a root of another type throws
      // ClassCastException here.
      return new AlertdialogModifyDeviceBinding((LinearLayout) rootView, alertdialogModifyTxt,
          alertdialogSaveTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_ass_no_cancel_alert layout, a LinearLayout root with two StringTextView
 * children, dialog_ok and title. Both inflate overloads lead to bind, which checks dialog_ok first
 * and title second. A binding is returned only when both are present; otherwise bind throws with
 * the missing id's name.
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

public final class DialogAssNoCancelAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final StringTextView title;

  /**
   * Private, so both fields are guaranteed non-null by bind before construction.
   */
  private DialogAssNoCancelAlertBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView dialogOk, @NonNull StringTextView title) {
    this.rootView = rootView;
    this.dialogOk = dialogOk;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssNoCancelAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, which leaves the root's layout_ attributes
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssNoCancelAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root matching layout params while returning
    // the root itself.
    View root = inflater.inflate(R.layout.dialog_ass_no_cancel_alert, parent, false);
    // Attachment is manual; a true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssNoCancelAlertBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dialog_ok;
      StringTextView dialogOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogOk == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; any other type throws ClassCastException.
      return new DialogAssNoCancelAlertBinding((LinearLayout) rootView, dialogOk, title);
    }
    // If both children are absent, the message names dialog_ok, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

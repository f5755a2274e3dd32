/*
 * Binds the dialog_ass_alert layout: a LinearLayout root with cancel and confirm texts plus a
 * title and a title-info text. The inflate overloads end in bind, which resolves four children in
 * a fixed order. bind yields a holder only when every child is present; otherwise it throws naming
 * the first missing id.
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

public final class DialogAssAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final StringTextView title;

  @NonNull
  public final StringTextView titleInfo;

  private DialogAssAlertBinding(@NonNull LinearLayout rootView, @NonNull StringTextView cancel,
      @NonNull StringTextView dialogOk, @NonNull StringTextView title,
      @NonNull StringTextView titleInfo) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogOk = dialogOk;
    this.title = title;
    this.titleInfo = titleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. attachToParent true adds the root to parent by hand, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.dialog_ass_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssAlertBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in 'id' for the error message.
    int id;
    missingId: {
      // Lookups go cancel, dialog_ok, title, title_info. If title and title_info are both missing,
      // only title is named.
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

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_info;
      StringTextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      // The root is cast after all lookups, so a missing child is reported before a wrong root
      // type could throw ClassCastException.
      return new DialogAssAlertBinding((LinearLayout) rootView, cancel, dialogOk, title, titleInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name. For example, it ends in
    // id/title_info when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

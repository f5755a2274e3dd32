/*
 * Binds the dialog_ass_one_but_alert layout, a LinearLayout root holding three StringTextView
 * widgets: dialog_ok, title and title_info. Both inflate overloads call bind, which checks the
 * three ids in that order. It returns a binding only when all three exist; otherwise it throws,
 * naming the first one missing.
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

public final class DialogAssOneButAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final StringTextView title;

  @NonNull
  public final StringTextView titleInfo;

  /**
   * Private; bind is the only path in and has already checked every argument for null.
   */
  private DialogAssOneButAlertBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView dialogOk, @NonNull StringTextView title,
      @NonNull StringTextView titleInfo) {
    this.rootView = rootView;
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
  public static DialogAssOneButAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssOneButAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; because attachToRoot is false, the inflated
    // root is returned.
    View root = inflater.inflate(R.layout.dialog_ass_one_but_alert, parent, false);
    // Adding is done after inflation, and it needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssOneButAlertBinding bind(@NonNull View rootView) {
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

      id = R.id.title_info;
      StringTextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout, or the cast throws ClassCastException.
      return new DialogAssOneButAlertBinding((LinearLayout) rootView, dialogOk, title, titleInfo);
    }
    // id is the failed lookup, for example R.id.title_info when the first two children exist but
    // title_info does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adm_dialog_common layout. inflate builds the tree under an optional parent, and bind
 * resolves five child views, one plain View and four StringTextView, storing them with the
 * LinearLayout root in one object. bind checks ids in order, bottom_min_line first and title_info
 * last, and throws a NullPointerException naming the first missing one, so a returned binding has
 * no null fields.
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

public final class AdmDialogCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any view type under bottom_min_line is accepted.
   */
  @NonNull
  public final View bottomMinLine;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final StringTextView title;

  @NonNull
  public final StringTextView titleInfo;

  private AdmDialogCommonBinding(@NonNull LinearLayout rootView, @NonNull View bottomMinLine,
      @NonNull StringTextView cancel, @NonNull StringTextView dialogOk,
      @NonNull StringTextView title, @NonNull StringTextView titleInfo) {
    this.rootView = rootView;
    this.bottomMinLine = bottomMinLine;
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
  public static AdmDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only, so the root itself is returned and bound.
    View root = inflater.inflate(R.layout.adm_dialog_common, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDialogCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_min_line;
      View bottomMinLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomMinLine == null) {
        break missingId;
      }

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

      // The root is cast only here, after all five lookups succeed. A root that is not a
      // LinearLayout therefore fails with ClassCastException rather than with the missing-view
      // exception.
      return new AdmDialogCommonBinding((LinearLayout) rootView, bottomMinLine, cancel, dialogOk,
          title, titleInfo);
    }
    // Reached only through a break, with id holding the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the single-row dialog_ass_list_item layout: a LinearLayout root holding one StringTextView
 * named item. inflate creates the row and bind checks that the item child exists before wrapping
 * both views.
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

public final class DialogAssListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView item;

  private DialogAssListItemBinding(@NonNull LinearLayout rootView, @NonNull StringTextView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row's root layout params from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done on the next lines.
    View root = inflater.inflate(R.layout.dialog_ass_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssListItemBinding bind(@NonNull View rootView) {
    // One child needs no labeled block, so a failed lookup throws at once with the resource name
    // of R.id.item.
    int id = R.id.item;
    StringTextView item = ViewBindings.findChildViewById(rootView, id);
    if (item == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new DialogAssListItemBinding((LinearLayout) rootView, item);
  }
}

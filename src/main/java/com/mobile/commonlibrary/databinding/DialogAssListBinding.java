/*
 * Binds the dialog_ass_list layout, whose RelativeLayout root holds a RecyclerView between two
 * StringTextView widgets. Both inflate overloads end in bind, which looks up the three children in
 * a fixed order and fails on the first one missing. The binding only holds references; it sets no
 * adapter and no text.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class DialogAssListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final StringTextView title;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private DialogAssListBinding(@NonNull RelativeLayout rootView, @NonNull StringTextView cancel,
      @NonNull RecyclerView recycleview, @NonNull StringTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.recycleview = recycleview;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the list layout's own root, not the parent.
    View root = inflater.inflate(R.layout.dialog_ass_list, parent, false);
    // Adding is done separately; with attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new DialogAssListBinding((RelativeLayout) rootView, cancel, recycleview, title);
    }
    // When cancel is found but recycleview is not, id is R.id.recycleview and the exception names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_ass_one_btn layout: a LinearLayout root holding a StringButton, ok, and two
 * StringTextView widgets, sub and title. inflate creates the tree and bind looks up ok, sub and
 * title in that order. The first id it fails to find is turned into a NullPointerException naming
 * that resource.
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
import com.dranonix.bclstring.StringButton;
import com.dranonix.bclstring.StringTextView;

public final class DialogAssOneBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringButton ok;

  @NonNull
  public final StringTextView sub;

  @NonNull
  public final StringTextView title;

  /**
   * Called only by bind, once all three children have been found.
   */
  private DialogAssOneBtnBinding(@NonNull LinearLayout rootView, @NonNull StringButton ok,
      @NonNull StringTextView sub, @NonNull StringTextView title) {
    this.rootView = rootView;
    this.ok = ok;
    this.sub = sub;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssOneBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from the XML until someone adds it to a
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssOneBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.dialog_ass_one_btn, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssOneBtnBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ok;
      // ok is looked up as a StringButton, unlike the text views in the other dialog bindings, so
      // the XML element must be of that type.
      StringButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.sub;
      StringTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogAssOneBtnBinding((LinearLayout) rootView, ok, sub, title);
    }
    // With ok and sub present but title missing, id is R.id.title and its package:type/entry name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

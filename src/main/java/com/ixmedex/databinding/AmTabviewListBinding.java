/*
 * Binds the am_tabview_list layout, which is exposed only through its ConstraintLayout root
 * because no child is referenced. inflate passes the new view to bind, which checks for null and
 * casts the root.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixmedex.R;

public final class AmTabviewListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AmTabviewListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmTabviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmTabviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.am_tabview_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmTabviewListBinding bind(@NonNull View rootView) {
    // There are no child lookups and so no missing-id path; a null argument is reported here
    // directly as a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails this cast with ClassCastException.
    return new AmTabviewListBinding((ConstraintLayout) rootView);
  }
}

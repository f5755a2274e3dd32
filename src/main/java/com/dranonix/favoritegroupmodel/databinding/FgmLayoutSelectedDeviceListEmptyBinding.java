/*
 * Wraps the fgm_layout_selected_device_list_empty layout, which has only its ConstraintLayout root
 * and no child views to look up. inflate builds the tree and passes it to bind, which checks for
 * null and casts it. The binding's only use is getRoot.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranonix.favoritegroupmodel.R;

public final class FgmLayoutSelectedDeviceListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so bind's null check runs before any instance exists.
   */
  private FgmLayoutSelectedDeviceListEmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgmLayoutSelectedDeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgmLayoutSelectedDeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so root is the layout's own root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.fgm_layout_selected_device_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgmLayoutSelectedDeviceListEmptyBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard on the input; the exception message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null view that is not a ConstraintLayout fails here with ClassCastException.
    return new FgmLayoutSelectedDeviceListEmptyBinding((ConstraintLayout) rootView);
  }
}

/*
 * Binds the dm_view_add_device_popup_window layout, whose ConstraintLayout root must contain a
 * RecyclerView with ID rv. Both inflate overloads end in bind, which either returns a holder with
 * rv set or throws an exception naming the missing ID.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;

public final class DmViewAddDevicePopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rv;

  private DmViewAddDevicePopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmViewAddDevicePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater, and addView attaches the root
   * afterwards. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static DmViewAddDevicePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_view_add_device_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmViewAddDevicePopupWindowBinding bind(@NonNull View rootView) {
    // With a single lookup, id at the throw is always R.id.rv.
    int id;
    missingId: {
      id = R.id.rv;
      // A view under rv that is not a RecyclerView fails this assignment with ClassCastException
      // rather than reaching the null check.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DmViewAddDevicePopupWindowBinding((ConstraintLayout) rootView, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

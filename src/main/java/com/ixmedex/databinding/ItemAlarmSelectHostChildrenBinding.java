/*
 * Binds R.layout.item_alarm_select_host_children, whose root is itself a GridView and which
 * exposes no child fields; inflate creates the tree and bind only checks for null and casts.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmedex.R;

public final class ItemAlarmSelectHostChildrenBinding implements ViewBinding {
  /**
   * The GridView root and the object's sole reference, returned by getRoot.
   */
  @NonNull
  private final GridView rootView;

  private ItemAlarmSelectHostChildrenBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmSelectHostChildrenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmSelectHostChildrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_alarm_select_host_children, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmSelectHostChildrenBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView, before the cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a GridView; there is no id lookup, so no
    // missing-view error can occur.
    return new ItemAlarmSelectHostChildrenBinding((GridView) rootView);
  }
}

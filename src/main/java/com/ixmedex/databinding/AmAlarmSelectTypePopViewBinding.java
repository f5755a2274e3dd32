/*
 * Binds the two views of the alarm type selection pop-up layout to typed fields. The inflate
 * overloads inflate that layout and pass its root to bind, which looks up both children by id and
 * throws a NullPointerException naming the first one it cannot find. The root itself must be a
 * RelativeLayout, which getRoot returns.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.MaxHeightRecyclerView;

public final class AmAlarmSelectTypePopViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ConstraintLayout found by id under the root; it is separate from the RelativeLayout that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rlRootView;

  @NonNull
  public final MaxHeightRecyclerView rvAlarmSelect;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private AmAlarmSelectTypePopViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout rlRootView, @NonNull MaxHeightRecyclerView rvAlarmSelect) {
    this.rootView = rootView;
    this.rlRootView = rlRootView;
    this.rvAlarmSelect = rvAlarmSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmAlarmSelectTypePopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmAlarmSelectTypePopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be built from it; it is not attached at this
    // point.
    View root = inflater.inflate(R.layout.am_alarm_select_type_pop_view, parent, false);
    // Attaching is done by hand here, and needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmAlarmSelectTypePopViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // rl_root_view is checked first, so if both views are missing, the message names rl_root_view.
    missingId: {
      id = R.id.rl_root_view;
      ConstraintLayout rlRootView = ViewBindings.findChildViewById(rootView, id);
      if (rlRootView == null) {
        break missingId;
      }

      id = R.id.rv_alarm_select;
      MaxHeightRecyclerView rvAlarmSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmSelect == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException here,
      // after both lookups have passed.
      return new AmAlarmSelectTypePopViewBinding((RelativeLayout) rootView, rlRootView,
          rvAlarmSelect);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

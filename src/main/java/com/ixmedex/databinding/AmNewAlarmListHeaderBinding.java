/*
 * Binds the am_new_alarm_list_header layout: a FrameLayout root holding one RecyclerView with id
 * rv_alarm_type. Inflating passes the new tree to bind, which either returns a binding holding
 * both references or throws naming the missing id.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;

/**
 * 主页面列表界面的头布局
 */
public final class AmNewAlarmListHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference. No adapter or layout manager is set here, so the caller configures
   * the list after binding.
   */
  @NonNull
  public final RecyclerView rvAlarmType;

  private AmNewAlarmListHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvAlarmType) {
    this.rootView = rootView;
    this.rvAlarmType = rvAlarmType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent; the caller adds getRoot to a container itself.
   */
  @NonNull
  public static AmNewAlarmListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmNewAlarmListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.am_new_alarm_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmNewAlarmListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_alarm_type;
      RecyclerView rvAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmType == null) {
        break missingId;
      }

      return new AmNewAlarmListHeaderBinding((FrameLayout) rootView, rvAlarmType);
    }
    // Reached only when rv_alarm_type is absent, since it is the single required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

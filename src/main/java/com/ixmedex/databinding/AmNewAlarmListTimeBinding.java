/*
 * Binds the am_new_alarm_list_time layout: a FrameLayout root with a TextView tv_time and a plain
 * View view_line. bind checks tv_time, then view_line, and throws naming the first absent one.
 * Otherwise the private constructor stores both children together with the root.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;

public final class AmNewAlarmListTimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain TextView, unlike the StringTextView that the data row uses for tvTime, so only the
   * standard TextView API is reachable through this field.
   */
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewLine;

  private AmNewAlarmListTimeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTime,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmNewAlarmListTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached during inflation; with attachToParent true it is added to parent
   * afterwards, so parent must then be non-null.
   */
  @NonNull
  public static AmNewAlarmListTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.am_new_alarm_list_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmNewAlarmListTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The FrameLayout cast comes after both lookups, so a root of another type throws
      // ClassCastException even when both children exist.
      return new AmNewAlarmListTimeBinding((FrameLayout) rootView, tvTime, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

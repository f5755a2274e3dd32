/*
 * Binds the am_new_alarm_list_empty layout, which the main page list shows when it has no data.
 * inflate builds the view tree and passes it to bind, which requires an imageView child and a
 * tv_message child. getRoot returns the root ConstraintLayout, which callers place on screen.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

/**
 * 主页面列表界面的空数据界面
 */
public final class AmNewAlarmListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final StringTextView tvMessage;

  private AmNewAlarmListEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull StringTextView tvMessage) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmNewAlarmListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attach set to false and added afterwards with addView, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static AmNewAlarmListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.am_new_alarm_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmNewAlarmListEmptyBinding bind(@NonNull View rootView) {
    // Children are checked in the order imageView, then tv_message, so a layout missing both
    // reports imageView.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_message;
      StringTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed, so a root of the
      // wrong type throws ClassCastException rather than a missing-view error.
      return new AmNewAlarmListEmptyBinding((ConstraintLayout) rootView, imageView, tvMessage);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_alarm_select_type layout: a RelativeLayout root holding two ImageViews, a
 * ConstraintLayout, a StringTextView and a plain View. inflate builds the tree and bind resolves
 * all five children in a fixed order. On success every public field is non-null and final. The
 * first lookup that fails stops binding with an exception that names that id.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemAlarmSelectTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlalmSelect;

  @NonNull
  public final ImageView ivAlarmExpand;

  @NonNull
  public final ConstraintLayout llSelectAlarm;

  @NonNull
  public final StringTextView tvAlarmTypeName;

  @NonNull
  public final View viewSplit;

  private ItemAlarmSelectTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAlalmSelect, @NonNull ImageView ivAlarmExpand,
      @NonNull ConstraintLayout llSelectAlarm, @NonNull StringTextView tvAlarmTypeName,
      @NonNull View viewSplit) {
    this.rootView = rootView;
    this.ivAlalmSelect = ivAlalmSelect;
    this.ivAlarmExpand = ivAlarmExpand;
    this.llSelectAlarm = llSelectAlarm;
    this.tvAlarmTypeName = tvAlarmTypeName;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the root's layout parameters from
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_alarm_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmSelectTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, and any null breaks straight to the error path
    // below. For example, if only ll_select_alarm is missing, both image views are found first,
    // then id is left at ll_select_alarm, and tv_alarm_type_name and view_split are never looked
    // up.
    missingId: {
      id = R.id.iv_alalm_select;
      ImageView ivAlalmSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAlalmSelect == null) {
        break missingId;
      }

      id = R.id.iv_alarm_expand;
      ImageView ivAlarmExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmExpand == null) {
        break missingId;
      }

      id = R.id.ll_select_alarm;
      ConstraintLayout llSelectAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAlarm == null) {
        break missingId;
      }

      id = R.id.tv_alarm_type_name;
      StringTextView tvAlarmTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTypeName == null) {
        break missingId;
      }

      id = R.id.view_split;
      View viewSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new ItemAlarmSelectTypeBinding((RelativeLayout) rootView, ivAlalmSelect,
          ivAlarmExpand, llSelectAlarm, tvAlarmTypeName, viewSplit);
    }
    // Only the first missing id is reported, even if several are absent, so fixing one may reveal
    // the next on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

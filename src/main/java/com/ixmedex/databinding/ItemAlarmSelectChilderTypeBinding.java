/*
 * Binds R.layout.item_alarm_select_childer_type, whose root must be a RelativeLayout, to two
 * ImageViews, a ConstraintLayout, a StringTextView and a plain View. inflate creates the tree and
 * hands the root to bind, which finds the five children by id in that order and calls the
 * constructor only when all exist; the first missing id ends binding with a NullPointerException
 * naming it. The object stores only these references.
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

public final class ItemAlarmSelectChilderTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlalmSelect;

  @NonNull
  public final ImageView ivAlarmExpand;

  /**
   * A ConstraintLayout inside the RelativeLayout root; bind requires the view under
   * ll_select_alarm to be of that class.
   */
  @NonNull
  public final ConstraintLayout llSelectAlarm;

  @NonNull
  public final StringTextView tvAlarmTypeName;

  /**
   * Typed only as View, so any view class under the id view_split satisfies bind.
   */
  @NonNull
  public final View viewSplit;

  /**
   * Reached only from bind once all five children are found, so no field is null.
   */
  private ItemAlarmSelectChilderTypeBinding(@NonNull RelativeLayout rootView,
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
  public static ItemAlarmSelectChilderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmSelectChilderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; adding to it happens below and
    // needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_alarm_select_childer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmSelectChilderTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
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

      return new ItemAlarmSelectChilderTypeBinding((RelativeLayout) rootView, ivAlalmSelect,
          ivAlarmExpand, llSelectAlarm, tvAlarmTypeName, viewSplit);
    }
    // Converts the failing id to its package:type/entry name, e.g. one ending in id/view_split
    // when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

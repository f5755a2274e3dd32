/*
 * Gives typed access to the views of the am_hor_alarm_list_menu layout, whose root is a
 * LinearLayoutCompat. The inflate overloads create the view tree and always finish in bind, so
 * creating a binding follows a single path. bind finds nine required children in field order and
 * passes them to the private constructor, or throws naming the first id that is missing. Every
 * field is final and set once, so a binding keeps pointing at the tree it was built from.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclstring.StringTextView;

public final class AmHorAlarmListMenuBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayoutCompat; getRoot returns it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout clDate;

  @NonNull
  public final ConstraintLayout clRecordType;

  @NonNull
  public final AppCompatImageView ivLeftArrow;

  @NonNull
  public final AppCompatImageView ivRecordType;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final RecyclerView rvAlarmList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StringTextView vDate;

  @NonNull
  public final StringTextView vRecordType;

  /**
   * Reached only from bind, after all nine lookups succeed, so every argument is a found view.
   */
  private AmHorAlarmListMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clDate, @NonNull ConstraintLayout clRecordType,
      @NonNull AppCompatImageView ivLeftArrow, @NonNull AppCompatImageView ivRecordType,
      @NonNull AppCompatImageView ivRightArrow, @NonNull RecyclerView rvAlarmList,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StringTextView vDate,
      @NonNull StringTextView vRecordType) {
    this.rootView = rootView;
    this.clDate = clDate;
    this.clRecordType = clRecordType;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRecordType = ivRecordType;
    this.ivRightArrow = ivRightArrow;
    this.rvAlarmList = rvAlarmList;
    this.smartRefreshLayout = smartRefreshLayout;
    this.vDate = vDate;
    this.vRecordType = vRecordType;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AmHorAlarmListMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent, so no container-based layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmHorAlarmListMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root for bind.
    // Attaching, when asked for, is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.am_hor_alarm_list_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmHorAlarmListMenuBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.cl_date;
      // Each lookup searches beneath rootView by id. A child of the wrong class fails the typed
      // assignment with ClassCastException rather than taking the missing-id path.
      ConstraintLayout clDate = ViewBindings.findChildViewById(rootView, id);
      if (clDate == null) {
        break missingId;
      }

      id = R.id.cl_record_type;
      ConstraintLayout clRecordType = ViewBindings.findChildViewById(rootView, id);
      if (clRecordType == null) {
        break missingId;
      }

      id = R.id.iv_left_arrow;
      AppCompatImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftArrow == null) {
        break missingId;
      }

      id = R.id.iv_record_type;
      AppCompatImageView ivRecordType = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordType == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.rv_alarm_list;
      RecyclerView rvAlarmList = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmList == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.v_date;
      StringTextView vDate = ViewBindings.findChildViewById(rootView, id);
      if (vDate == null) {
        break missingId;
      }

      id = R.id.v_record_type;
      StringTextView vRecordType = ViewBindings.findChildViewById(rootView, id);
      if (vRecordType == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type shows up as
      // ClassCastException only once all lookups pass.
      return new AmHorAlarmListMenuBinding((LinearLayoutCompat) rootView, clDate, clRecordType,
          ivLeftArrow, ivRecordType, ivRightArrow, rvAlarmList, smartRefreshLayout, vDate,
          vRecordType);
    }
    // Because id is overwritten before each lookup, it names the one that failed. For example, if
    // cl_date is found and cl_record_type is not, the message ends with a name of the form
    // package:id/cl_record_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

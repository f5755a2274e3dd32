/*
 * Binds the ys_datetime_dialog_selector layout: a LinearLayout root containing five PickerViews.
 * Each inflate overload ends in bind, which finds the five pickers in turn. When all are found,
 * bind returns a binding with five final, non-null fields. The first one that is missing stops the
 * process with an exception naming its id.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.pellarel.timeline.widget.PickerView;

public final class YsDatetimeDialogSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PickerView dayPv;

  @NonNull
  public final PickerView hourPv;

  @NonNull
  public final PickerView minutePv;

  @NonNull
  public final PickerView monthPv;

  @NonNull
  public final PickerView yearPv;

  private YsDatetimeDialogSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull PickerView dayPv, @NonNull PickerView hourPv, @NonNull PickerView minutePv,
      @NonNull PickerView monthPv, @NonNull PickerView yearPv) {
    this.rootView = rootView;
    this.dayPv = dayPv;
    this.hourPv = hourPv;
    this.minutePv = minutePv;
    this.monthPv = monthPv;
    this.yearPv = yearPv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YsDatetimeDialogSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YsDatetimeDialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout parameters apply. Attaching happens only
    // when requested, and that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.ys_datetime_dialog_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YsDatetimeDialogSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run day_pv, hour_pv, minute_pv, month_pv, year_pv, and id tracks the current one.
    // For example, if month_pv and year_pv are both missing, the break happens at month_pv, so
    // only month_pv is named and year_pv is never searched.
    missingId: {
      id = R.id.day_pv;
      PickerView dayPv = ViewBindings.findChildViewById(rootView, id);
      if (dayPv == null) {
        break missingId;
      }

      id = R.id.hour_pv;
      PickerView hourPv = ViewBindings.findChildViewById(rootView, id);
      if (hourPv == null) {
        break missingId;
      }

      id = R.id.minute_pv;
      PickerView minutePv = ViewBindings.findChildViewById(rootView, id);
      if (minutePv == null) {
        break missingId;
      }

      id = R.id.month_pv;
      PickerView monthPv = ViewBindings.findChildViewById(rootView, id);
      if (monthPv == null) {
        break missingId;
      }

      id = R.id.year_pv;
      PickerView yearPv = ViewBindings.findChildViewById(rootView, id);
      if (yearPv == null) {
        break missingId;
      }

      // The constructor takes its arguments in day, hour, minute, month, year order, matching the
      // parameter list. The root must be a LinearLayout or this cast throws.
      return new YsDatetimeDialogSelectorBinding((LinearLayout) rootView, dayPv, hourPv, minutePv,
          monthPv, yearPv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

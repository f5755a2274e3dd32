/*
 * Binds the time selector dialog layout, whose LinearLayout root holds three CLOneWayPickerView
 * pickers for day, hour and minute plus title, cancel and select text views. inflate builds
 * R.layout.sm_time_dialog_selector and delegates to bind, which resolves each child in declaration
 * order and throws on the first id it cannot find. Callers reach the pickers and text views
 * through the public final fields, which never change after construction.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.utils.CLOneWayPickerView;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmTimeDialogSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Picker fields are typed to CLOneWayPickerView, so the layout must declare that class or a
   * subclass under these ids for the generic lookup's result to be assignable here.
   */
  @NonNull
  public final CLOneWayPickerView dayPv;

  @NonNull
  public final CLOneWayPickerView hourPv;

  @NonNull
  public final CLOneWayPickerView minutePv;

  @NonNull
  public final StringTextView tvCancle;

  @NonNull
  public final StringTextView tvSelect;

  @NonNull
  public final StringTextView tvTitle;

  private SmTimeDialogSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull CLOneWayPickerView dayPv, @NonNull CLOneWayPickerView hourPv,
      @NonNull CLOneWayPickerView minutePv, @NonNull StringTextView tvCancle,
      @NonNull StringTextView tvSelect, @NonNull StringTextView tvTitle) {
    this.rootView = rootView;
    this.dayPv = dayPv;
    this.hourPv = hourPv;
    this.minutePv = minutePv;
    this.tvCancle = tvCancle;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmTimeDialogSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmTimeDialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards only when asked, so parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.sm_time_dialog_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmTimeDialogSelectorBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Order matters only for error reporting: with the minute picker and tv_select both absent, id
    // ends at R.id.minute_pv and that name is thrown.
    missingId: {
      id = R.id.day_pv;
      CLOneWayPickerView dayPv = ViewBindings.findChildViewById(rootView, id);
      if (dayPv == null) {
        break missingId;
      }

      id = R.id.hour_pv;
      CLOneWayPickerView hourPv = ViewBindings.findChildViewById(rootView, id);
      if (hourPv == null) {
        break missingId;
      }

      id = R.id.minute_pv;
      CLOneWayPickerView minutePv = ViewBindings.findChildViewById(rootView, id);
      if (minutePv == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      StringTextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      StringTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SmTimeDialogSelectorBinding((LinearLayout) rootView, dayPv, hourPv, minutePv,
          tvCancle, tvSelect, tvTitle);
    }
    // Reached only via break, so id here is always one that findChildViewById returned null for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

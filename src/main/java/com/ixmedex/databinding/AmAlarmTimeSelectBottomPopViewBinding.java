/*
 * Binds the views of the bottom time selection pop-up layout: a picker, cancel and confirm labels,
 * a title and a notice text. Either inflate overload inflates the layout and passes its root to
 * bind, which can also take a root inflated elsewhere. bind looks up five ids in order and stops
 * at the first missing one with a NullPointerException naming it. When all are found, the private
 * constructor stores them with the root, and getRoot returns that LinearLayout root.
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
import com.dranonix.bclstring.StringTextView;

public final class AmAlarmTimeSelectBottomPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The picker view, found by the pv_hour id.
   */
  @NonNull
  public final PickerView pvHour;

  @NonNull
  public final StringTextView tvSelectTimeCancel;

  @NonNull
  public final StringTextView tvSelectTimeConfirm;

  @NonNull
  public final StringTextView tvTitle;

  @NonNull
  public final StringTextView tvUserNotice;

  /**
   * Private so that every instance has passed bind's null checks on all five views.
   */
  private AmAlarmTimeSelectBottomPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull PickerView pvHour, @NonNull StringTextView tvSelectTimeCancel,
      @NonNull StringTextView tvSelectTimeConfirm, @NonNull StringTextView tvTitle,
      @NonNull StringTextView tvUserNotice) {
    this.rootView = rootView;
    this.pvHour = pvHour;
    this.tvSelectTimeCancel = tvSelectTimeCancel;
    this.tvSelectTimeConfirm = tvSelectTimeConfirm;
    this.tvTitle = tvTitle;
    this.tvUserNotice = tvUserNotice;
  }

  /**
   * Returns the stored root without a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmAlarmTimeSelectBottomPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmAlarmTimeSelectBottomPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here still lets the inflater derive layout params from the given parent.
    View root = inflater.inflate(R.layout.am_alarm_time_select_bottom_pop_view, parent, false);
    // A true flag with a null parent throws at addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmAlarmTimeSelectBottomPopViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order sets which id is reported: if tv_title and tv_user_notice are both absent,
    // only tv_title is named.
    missingId: {
      id = R.id.pv_hour;
      PickerView pvHour = ViewBindings.findChildViewById(rootView, id);
      if (pvHour == null) {
        break missingId;
      }

      id = R.id.tv_select_time_cancel;
      StringTextView tvSelectTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeCancel == null) {
        break missingId;
      }

      id = R.id.tv_select_time_confirm;
      StringTextView tvSelectTimeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_notice;
      StringTextView tvUserNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNotice == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here, not the missing-view exception.
      return new AmAlarmTimeSelectBottomPopViewBinding((LinearLayout) rootView, pvHour,
          tvSelectTimeCancel, tvSelectTimeConfirm, tvTitle, tvUserNotice);
    }
    // id holds the last id tried, which is the missing one, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

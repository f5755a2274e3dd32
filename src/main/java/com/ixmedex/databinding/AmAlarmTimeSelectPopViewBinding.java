/*
 * Binds the three views of the time selection pop-up layout: a picker and cancel and confirm
 * labels. The inflate overloads inflate the layout and pass its root to bind, which looks up each
 * id in order and throws a NullPointerException naming the first one that is missing. On success,
 * the fields are fixed once by the private constructor, and getRoot returns the LinearLayout root.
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

public final class AmAlarmTimeSelectPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PickerView pvHour;

  @NonNull
  public final StringTextView tvSelectTimeCancel;

  @NonNull
  public final StringTextView tvSelectTimeConfirm;

  /**
   * Only bind calls this, after all three lookups have returned views.
   */
  private AmAlarmTimeSelectPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull PickerView pvHour, @NonNull StringTextView tvSelectTimeCancel,
      @NonNull StringTextView tvSelectTimeConfirm) {
    this.rootView = rootView;
    this.pvHour = pvHour;
    this.tvSelectTimeCancel = tvSelectTimeCancel;
    this.tvSelectTimeConfirm = tvSelectTimeConfirm;
  }

  /**
   * Returns the stored root, the same instance on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmAlarmTimeSelectPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmAlarmTimeSelectPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only for layout params; attaching is left to the next
    // step.
    View root = inflater.inflate(R.layout.am_alarm_time_select_pop_view, parent, false);
    // With the flag true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmAlarmTimeSelectPopViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If pv_hour is missing, the block breaks at once and the two labels are never looked up, so
    // the message names only pv_hour.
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

      // A root that is not a LinearLayout throws ClassCastException at this cast, after the three
      // lookups.
      return new AmAlarmTimeSelectPopViewBinding((LinearLayout) rootView, pvHour, tvSelectTimeCancel,
          tvSelectTimeConfirm);
    }
    // Maps the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

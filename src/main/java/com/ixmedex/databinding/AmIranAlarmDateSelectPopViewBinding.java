/*
 * Binds the am_iran_alarm_date_select_pop_view layout. inflate creates the view tree under a
 * LinearLayout root, and bind resolves thirteen child views into public final fields: a
 * CalendarView, two ConstraintLayouts, four ImageViews and six StringTextViews. Callers go through
 * inflate or bind, never the private constructor, so every field of an instance refers to a found
 * view. getRoot returns the root those views sit under.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.pellarel.calendarviewpager.CalendarView;
import com.dranonix.bclstring.StringTextView;

public final class AmIranAlarmDateSelectPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendar;

  @NonNull
  public final ConstraintLayout clCalendarSelectArrow;

  @NonNull
  public final ConstraintLayout clDataShow;

  @NonNull
  public final ImageView ivClearSelectTime;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivSelectTime;

  @NonNull
  public final StringTextView stvAmDeviceAlarmTime;

  @NonNull
  public final StringTextView tvCurrentMonth;

  @NonNull
  public final StringTextView tvSelectTime;

  @NonNull
  public final StringTextView tvSelectTimeConfirm;

  @NonNull
  public final StringTextView tvSelectTimeReset;

  @NonNull
  public final StringTextView tvUserNotice;

  /**
   * Takes each view already looked up by bind and only stores it. No check is made here, because
   * bind reaches this constructor only after every lookup has succeeded.
   */
  private AmIranAlarmDateSelectPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendar, @NonNull ConstraintLayout clCalendarSelectArrow,
      @NonNull ConstraintLayout clDataShow, @NonNull ImageView ivClearSelectTime,
      @NonNull ImageView ivLeftArrow, @NonNull ImageView ivRightArrow,
      @NonNull ImageView ivSelectTime, @NonNull StringTextView stvAmDeviceAlarmTime,
      @NonNull StringTextView tvCurrentMonth, @NonNull StringTextView tvSelectTime,
      @NonNull StringTextView tvSelectTimeConfirm, @NonNull StringTextView tvSelectTimeReset,
      @NonNull StringTextView tvUserNotice) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.clCalendarSelectArrow = clCalendarSelectArrow;
    this.clDataShow = clDataShow;
    this.ivClearSelectTime = ivClearSelectTime;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRightArrow = ivRightArrow;
    this.ivSelectTime = ivSelectTime;
    this.stvAmDeviceAlarmTime = stvAmDeviceAlarmTime;
    this.tvCurrentMonth = tvCurrentMonth;
    this.tvSelectTime = tvSelectTime;
    this.tvSelectTimeConfirm = tvSelectTimeConfirm;
    this.tvSelectTimeReset = tvSelectTimeReset;
    this.tvUserNotice = tvUserNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmIranAlarmDateSelectPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and its layout params are not built
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmIranAlarmDateSelectPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root for that parent
    // while leaving attachment to the explicit addView below. That addView needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.am_iran_alarm_date_select_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then walks the new tree, so a layout lacking any required ID fails right after
    // inflation.
    return bind(root);
  }

  @NonNull
  public static AmIranAlarmDateSelectPopViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Views are looked up in the order of the fields, and each lookup first writes its ID into id,
    // so a break leaves id on the view that was missing. If calendar is present but
    // cl_calendar_select_arrow is not, id holds R.id.cl_calendar_select_arrow when control leaves
    // the block, and none of the later eleven lookups run.
    missingId: {
      id = R.id.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.cl_calendar_select_arrow;
      ConstraintLayout clCalendarSelectArrow = ViewBindings.findChildViewById(rootView, id);
      if (clCalendarSelectArrow == null) {
        break missingId;
      }

      id = R.id.cl_data_show;
      ConstraintLayout clDataShow = ViewBindings.findChildViewById(rootView, id);
      if (clDataShow == null) {
        break missingId;
      }

      id = R.id.iv_clear_select_time;
      ImageView ivClearSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSelectTime == null) {
        break missingId;
      }

      id = R.id.iv_left_arrow;
      ImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftArrow == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_select_time;
      ImageView ivSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTime == null) {
        break missingId;
      }

      id = R.id.stv_am_device_alarm_time;
      StringTextView stvAmDeviceAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (stvAmDeviceAlarmTime == null) {
        break missingId;
      }

      id = R.id.tv_current_month;
      StringTextView tvCurrentMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMonth == null) {
        break missingId;
      }

      id = R.id.tv_select_time;
      StringTextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_select_time_confirm;
      StringTextView tvSelectTimeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_select_time_reset;
      StringTextView tvSelectTimeReset = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeReset == null) {
        break missingId;
      }

      id = R.id.tv_user_notice;
      StringTextView tvUserNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNotice == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views. The cast assumes the
      // inflated root is a LinearLayout and throws ClassCastException otherwise.
      return new AmIranAlarmDateSelectPopViewBinding((LinearLayout) rootView, calendar,
          clCalendarSelectArrow, clDataShow, ivClearSelectTime, ivLeftArrow, ivRightArrow,
          ivSelectTime, stvAmDeviceAlarmTime, tvCurrentMonth, tvSelectTime, tvSelectTimeConfirm,
          tvSelectTimeReset, tvUserNotice);
    }
    // Translates the numeric id into its resource name for the message. This line runs only after
    // a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

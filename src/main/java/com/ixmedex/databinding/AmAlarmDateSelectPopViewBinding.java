/*
 * Binds the alarm date selection pop-up layout into final typed fields. The layout is a
 * LinearLayout holding a CalendarView, two ConstraintLayout areas, four image views and six text
 * views. inflate expands am_alarm_date_select_pop_view and hands the view to bind. bind checks the
 * thirteen ids in order and either returns a complete binding or throws naming the first id it
 * cannot find. There are no included layouts here, so every field is a plain view.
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

public final class AmAlarmDateSelectPopViewBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; no public field exposes the root.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Calendar widget from the calendarviewpager library, matched by the id calendar; bind
     * requires it like any other child.
     */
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
     * Private: instances come only from bind, after all thirteen lookups succeed, so callers can
     * use every field without null checks.
     */
    private AmAlarmDateSelectPopViewBinding(@NonNull LinearLayout rootView,
            @NonNull CalendarView calendar,
            @NonNull ConstraintLayout clCalendarSelectArrow,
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
    public static AmAlarmDateSelectPopViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; use the three-argument form to give the root layout params from
        // a known container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmAlarmDateSelectPopViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only shapes the layout params here; addView below does the attaching
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.am_alarm_date_select_pop_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmAlarmDateSelectPopViewBinding bind(@NonNull View rootView) {
        // Tracks the id currently sought; a lookup that breaks out leaves it at the failing id,
        // and that is the id the error message reports.
        int id;
        // Lookups run in field order and stop at the first null: if both iv_left_arrow and
        // tv_user_notice are absent, only iv_left_arrow is reported, because the break happens
        // before tv_user_notice is sought.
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

            // Reached only when every lookup found a view; the root is cast to LinearLayout here,
            // so a layout with a different root type throws ClassCastException rather than the
            // missing-id error.
            return new AmAlarmDateSelectPopViewBinding((LinearLayout) rootView, calendar,
                    clCalendarSelectArrow, clDataShow, ivClearSelectTime, ivLeftArrow,
                    ivRightArrow, ivSelectTime, stvAmDeviceAlarmTime, tvCurrentMonth,
                    tvSelectTime, tvSelectTimeConfirm, tvSelectTimeReset, tvUserNotice);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned; a missing view always ends in this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

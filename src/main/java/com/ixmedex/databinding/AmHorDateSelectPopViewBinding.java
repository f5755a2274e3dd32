/*
 * Gives typed access to the views of the am_hor_date_select_pop_view layout, whose root is a
 * LinearLayout. Inflation always ends in bind. bind requires seven children and stops at the first
 * missing one, throwing NullPointerException with its resource name. Otherwise it builds the
 * binding through the private constructor, so callers never get a partly filled binding.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.dranonix.bclstring.StringTextView;

public final class AmHorDateSelectPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarWeekView calendarWeekView;

  @NonNull
  public final AppCompatImageView ivTimeClose;

  @NonNull
  public final RelativeLayout rlDateTitle;

  @NonNull
  public final StringTextView tvSelectTimeConfirm;

  @NonNull
  public final StringTextView tvTimeSelectTitle;

  /**
   * Typed only as View, so any view class may carry the v_empty id; the binding needs only that
   * the id exists under the root. v_line below works the same way.
   */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final View vLine;

  /**
   * Called only from bind, once every lookup has returned a view.
   */
  private AmHorDateSelectPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarWeekView calendarWeekView, @NonNull AppCompatImageView ivTimeClose,
      @NonNull RelativeLayout rlDateTitle, @NonNull StringTextView tvSelectTimeConfirm,
      @NonNull StringTextView tvTimeSelectTitle, @NonNull View vEmpty, @NonNull View vLine) {
    this.rootView = rootView;
    this.calendarWeekView = calendarWeekView;
    this.ivTimeClose = ivTimeClose;
    this.rlDateTitle = rlDateTitle;
    this.tvSelectTimeConfirm = tvSelectTimeConfirm;
    this.tvTimeSelectTitle = tvTimeSelectTitle;
    this.vEmpty = vEmpty;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmHorDateSelectPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmHorDateSelectPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent. The parent
    // argument still lets the root's layout params be built. A true flag with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.am_hor_date_select_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmHorDateSelectPopViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.calendarWeekView;
      // A view with this id but a class other than CalendarWeekView fails the assignment with
      // ClassCastException, not with the missing-view message.
      CalendarWeekView calendarWeekView = ViewBindings.findChildViewById(rootView, id);
      if (calendarWeekView == null) {
        break missingId;
      }

      id = R.id.iv_time_close;
      AppCompatImageView ivTimeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeClose == null) {
        break missingId;
      }

      id = R.id.rl_date_title;
      RelativeLayout rlDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_time_confirm;
      StringTextView tvSelectTimeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_time_select_title;
      StringTextView tvTimeSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSelectTitle == null) {
        break missingId;
      }

      id = R.id.v_empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all seven children are found.
      return new AmHorDateSelectPopViewBinding((LinearLayout) rootView, calendarWeekView,
          ivTimeClose, rlDateTitle, tvSelectTimeConfirm, tvTimeSelectTitle, vEmpty, vLine);
    }
    // id holds the id of the lookup that broke out. For example, if only v_line is missing, all
    // six earlier lookups passed and the message ends with a name of the form package:id/v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

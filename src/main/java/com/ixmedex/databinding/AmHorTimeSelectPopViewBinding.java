/*
 * Gives typed access to the views of the am_hor_time_select_pop_view layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind. bind requires eight children and stops at the
 * first one missing, throwing NullPointerException with its resource name. Otherwise it passes
 * them all to the private constructor, so a binding never holds a null field.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.pellarel.timeline.widget.PickerView;
import com.dranonix.bclstring.StringTextView;

public final class AmHorTimeSelectPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PickerView pvHour;

  @NonNull
  public final RelativeLayout rlDateTitle;

  @NonNull
  public final StringTextView tvSelectTimeCancel;

  @NonNull
  public final StringTextView tvSelectTimeConfirm;

  @NonNull
  public final StringTextView tvTimeSelectTitle;

  @NonNull
  public final StringTextView tvUserNotice;

  /**
   * A plain View, so the layout may use any view class for v_empty; only the id has to be present.
   * v_line below is the same.
   */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final View vLine;

  /**
   * Called only from bind after every lookup has returned a view.
   */
  private AmHorTimeSelectPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull PickerView pvHour, @NonNull RelativeLayout rlDateTitle,
      @NonNull StringTextView tvSelectTimeCancel, @NonNull StringTextView tvSelectTimeConfirm,
      @NonNull StringTextView tvTimeSelectTitle, @NonNull StringTextView tvUserNotice,
      @NonNull View vEmpty, @NonNull View vLine) {
    this.rootView = rootView;
    this.pvHour = pvHour;
    this.rlDateTitle = rlDateTitle;
    this.tvSelectTimeCancel = tvSelectTimeCancel;
    this.tvSelectTimeConfirm = tvSelectTimeConfirm;
    this.tvTimeSelectTitle = tvTimeSelectTitle;
    this.tvUserNotice = tvUserNotice;
    this.vEmpty = vEmpty;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmHorTimeSelectPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmHorTimeSelectPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind expects. The parent still
    // shapes the root's layout params. Attaching is done by addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.am_hor_time_select_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmHorTimeSelectPopViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.pv_hour;
      PickerView pvHour = ViewBindings.findChildViewById(rootView, id);
      if (pvHour == null) {
        break missingId;
      }

      // Several ids here share names with those in the date pop binding, and the same name gives
      // the same id constant. Each bind searches only under its own root, so the two layouts do
      // not see each other's views.
      id = R.id.rl_date_title;
      RelativeLayout rlDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlDateTitle == null) {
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

      id = R.id.tv_time_select_title;
      StringTextView tvTimeSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_notice;
      StringTextView tvUserNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNotice == null) {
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

      // The root is cast to LinearLayout only after all eight children are found.
      return new AmHorTimeSelectPopViewBinding((LinearLayout) rootView, pvHour, rlDateTitle,
          tvSelectTimeCancel, tvSelectTimeConfirm, tvTimeSelectTitle, tvUserNotice, vEmpty, vLine);
    }
    // id holds the id of the failed lookup. For example, if pv_hour and rl_date_title are found
    // but tv_select_time_cancel is not, the message ends with a name of the form
    // package:id/tv_select_time_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

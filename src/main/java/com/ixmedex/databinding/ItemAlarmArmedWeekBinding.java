/*
 * Binds R.layout.item_alarm_armed_week, whose root must be a ConstraintLayout, exposing one
 * LinearLayout and two StringTextView children. inflate creates the tree and passes its root to
 * bind, which finds the three children by id in that order and builds the object only when all are
 * present; the first missing id is reported in a NullPointerException.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemAlarmArmedWeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llWeekLayout;

  @NonNull
  public final StringTextView tvWeek;

  @NonNull
  public final StringTextView tvWeekNumeral;

  private ItemAlarmArmedWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llWeekLayout, @NonNull StringTextView tvWeek,
      @NonNull StringTextView tvWeekNumeral) {
    this.rootView = rootView;
    this.llWeekLayout = llWeekLayout;
    this.tvWeek = tvWeek;
    this.tvWeekNumeral = tvWeekNumeral;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmArmedWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmArmedWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; attaching, when asked, is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_alarm_armed_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmArmedWeekBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // Example: if the layout holds ll_week_layout but not tv_week, the first lookup succeeds,
      // the second breaks with id set to R.id.tv_week, and tv_week_numeral is never searched for.
      id = R.id.ll_week_layout;
      LinearLayout llWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (llWeekLayout == null) {
        break missingId;
      }

      id = R.id.tv_week;
      StringTextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.tv_week_numeral;
      StringTextView tvWeekNumeral = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekNumeral == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three lookups succeed, so a missing child is
      // reported ahead of a wrong root class.
      return new ItemAlarmArmedWeekBinding((ConstraintLayout) rootView, llWeekLayout, tvWeek,
          tvWeekNumeral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_alarm_armed_time layout so callers can reach
 * them without looking each one up. Both inflate overloads inflate that layout and pass the root
 * to bind. bind finds each required child by id in a fixed order and hands them all to the private
 * constructor. If a child is missing, bind stops at the first absent id and throws a
 * NullPointerException that names it. After construction the object only holds references and
 * performs no further lookups.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.ixmedex.widget.AMBarChartView;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringTextView;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null by the
 * time a caller sees it.
 */
public final class ActivityAlarmArmedTimeBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to that type; getRoot returns
   * this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMBarChartView barCharView;

  @NonNull
  public final LinearLayout llAlarmSetSave;

  /**
   * The date views come in four sets named by the suffixes One, Tow, Three and Four. Each set has
   * a LinearLayout, a ProgressBar and start, end and switch StringTextViews, so a change to one
   * set usually needs the same change in the other three.
   */
  @NonNull
  public final LinearLayout llChoseDateFour;

  @NonNull
  public final LinearLayout llChoseDateOne;

  @NonNull
  public final LinearLayout llChoseDateThree;

  @NonNull
  public final LinearLayout llChoseDateTow;

  @NonNull
  public final ProgressBar pbLoadingFour;

  @NonNull
  public final ProgressBar pbLoadingOne;

  @NonNull
  public final ProgressBar pbLoadingThree;

  @NonNull
  public final ProgressBar pbLoadingTow;

  /**
   * Holds a nested binding for the title bar rather than a plain view, so the title bar's own
   * children are reached through this object.
   */
  @NonNull
  public final CommonTitlebarBinding titleBar;

  @NonNull
  public final StringTextView tvChoseDateFourEnd;

  @NonNull
  public final StringTextView tvChoseDateFourStart;

  @NonNull
  public final StringTextView tvChoseDateOneEnd;

  @NonNull
  public final StringTextView tvChoseDateOneStart;

  @NonNull
  public final StringTextView tvChoseDateSwitchFour;

  @NonNull
  public final StringTextView tvChoseDateSwitchOne;

  @NonNull
  public final StringTextView tvChoseDateSwitchThree;

  @NonNull
  public final StringTextView tvChoseDateSwitchTow;

  @NonNull
  public final StringTextView tvChoseDateThreeEnd;

  @NonNull
  public final StringTextView tvChoseDateThreeStart;

  @NonNull
  public final StringTextView tvChoseDateTowEnd;

  @NonNull
  public final StringTextView tvChoseDateTowStart;

  @NonNull
  public final RecyclerView weekRecyclerView;

  /**
   * Only stores references. Every null check happens in bind before this runs.
   */
  private ActivityAlarmArmedTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMBarChartView barCharView, @NonNull LinearLayout llAlarmSetSave,
      @NonNull LinearLayout llChoseDateFour, @NonNull LinearLayout llChoseDateOne,
      @NonNull LinearLayout llChoseDateThree, @NonNull LinearLayout llChoseDateTow,
      @NonNull ProgressBar pbLoadingFour, @NonNull ProgressBar pbLoadingOne,
      @NonNull ProgressBar pbLoadingThree, @NonNull ProgressBar pbLoadingTow,
      @NonNull CommonTitlebarBinding titleBar, @NonNull StringTextView tvChoseDateFourEnd,
      @NonNull StringTextView tvChoseDateFourStart, @NonNull StringTextView tvChoseDateOneEnd,
      @NonNull StringTextView tvChoseDateOneStart, @NonNull StringTextView tvChoseDateSwitchFour,
      @NonNull StringTextView tvChoseDateSwitchOne, @NonNull StringTextView tvChoseDateSwitchThree,
      @NonNull StringTextView tvChoseDateSwitchTow, @NonNull StringTextView tvChoseDateThreeEnd,
      @NonNull StringTextView tvChoseDateThreeStart, @NonNull StringTextView tvChoseDateTowEnd,
      @NonNull StringTextView tvChoseDateTowStart, @NonNull RecyclerView weekRecyclerView) {
    this.rootView = rootView;
    this.barCharView = barCharView;
    this.llAlarmSetSave = llAlarmSetSave;
    this.llChoseDateFour = llChoseDateFour;
    this.llChoseDateOne = llChoseDateOne;
    this.llChoseDateThree = llChoseDateThree;
    this.llChoseDateTow = llChoseDateTow;
    this.pbLoadingFour = pbLoadingFour;
    this.pbLoadingOne = pbLoadingOne;
    this.pbLoadingThree = pbLoadingThree;
    this.pbLoadingTow = pbLoadingTow;
    this.titleBar = titleBar;
    this.tvChoseDateFourEnd = tvChoseDateFourEnd;
    this.tvChoseDateFourStart = tvChoseDateFourStart;
    this.tvChoseDateOneEnd = tvChoseDateOneEnd;
    this.tvChoseDateOneStart = tvChoseDateOneStart;
    this.tvChoseDateSwitchFour = tvChoseDateSwitchFour;
    this.tvChoseDateSwitchOne = tvChoseDateSwitchOne;
    this.tvChoseDateSwitchThree = tvChoseDateSwitchThree;
    this.tvChoseDateSwitchTow = tvChoseDateSwitchTow;
    this.tvChoseDateThreeEnd = tvChoseDateThreeEnd;
    this.tvChoseDateThreeStart = tvChoseDateThreeStart;
    this.tvChoseDateTowEnd = tvChoseDateTowEnd;
    this.tvChoseDateTowStart = tvChoseDateTowStart;
    this.weekRecyclerView = weekRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the layout's root element are not
   * applied until the view is added to a container.
   */
  @NonNull
  public static ActivityAlarmArmedTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmArmedTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the inflater uses parent only to build layout params and
    // returns the inflated view itself. Passing true would make the inflater return parent
    // instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_alarm_armed_time, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that has every required id among its descendants.
   * Otherwise a ClassCastException or a NullPointerException is thrown.
   */
  @NonNull
  public static ActivityAlarmArmedTimeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. The error
    // message below depends on this.
    missingId: {
      id = R.id.bar_char_view;
      // findChildViewById searches the subtrees of rootView's children, so an id on the root view
      // itself never matches.
      AMBarChartView barCharView = ViewBindings.findChildViewById(rootView, id);
      if (barCharView == null) {
        break missingId;
      }

      id = R.id.ll_alarm_set_save;
      LinearLayout llAlarmSetSave = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSetSave == null) {
        break missingId;
      }

      id = R.id.ll_chose_date_four;
      LinearLayout llChoseDateFour = ViewBindings.findChildViewById(rootView, id);
      if (llChoseDateFour == null) {
        break missingId;
      }

      id = R.id.ll_chose_date_one;
      LinearLayout llChoseDateOne = ViewBindings.findChildViewById(rootView, id);
      if (llChoseDateOne == null) {
        break missingId;
      }

      id = R.id.ll_chose_date_three;
      LinearLayout llChoseDateThree = ViewBindings.findChildViewById(rootView, id);
      if (llChoseDateThree == null) {
        break missingId;
      }

      id = R.id.ll_chose_date_tow;
      LinearLayout llChoseDateTow = ViewBindings.findChildViewById(rootView, id);
      if (llChoseDateTow == null) {
        break missingId;
      }

      id = R.id.pb_loading_four;
      ProgressBar pbLoadingFour = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingFour == null) {
        break missingId;
      }

      id = R.id.pb_loading_one;
      ProgressBar pbLoadingOne = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingOne == null) {
        break missingId;
      }

      id = R.id.pb_loading_three;
      ProgressBar pbLoadingThree = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingThree == null) {
        break missingId;
      }

      id = R.id.pb_loading_tow;
      ProgressBar pbLoadingTow = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingTow == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is found as a plain View and then wrapped in its own binding at once, before
      // the remaining lookups run.
      CommonTitlebarBinding binding_titleBar = CommonTitlebarBinding.bind(titleBar);

      id = R.id.tv_chose_date_four_end;
      StringTextView tvChoseDateFourEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateFourEnd == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_four_start;
      StringTextView tvChoseDateFourStart = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateFourStart == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_one_end;
      StringTextView tvChoseDateOneEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateOneEnd == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_one_start;
      StringTextView tvChoseDateOneStart = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateOneStart == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_switch_four;
      StringTextView tvChoseDateSwitchFour = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateSwitchFour == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_switch_one;
      StringTextView tvChoseDateSwitchOne = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateSwitchOne == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_switch_three;
      StringTextView tvChoseDateSwitchThree = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateSwitchThree == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_switch_tow;
      StringTextView tvChoseDateSwitchTow = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateSwitchTow == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_three_end;
      StringTextView tvChoseDateThreeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateThreeEnd == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_three_start;
      StringTextView tvChoseDateThreeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateThreeStart == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_tow_end;
      StringTextView tvChoseDateTowEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateTowEnd == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_tow_start;
      StringTextView tvChoseDateTowStart = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateTowStart == null) {
        break missingId;
      }

      id = R.id.week_recyclerView;
      RecyclerView weekRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (weekRecyclerView == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. Many arguments share a type, so if two
      // StringTextViews are swapped here the code still compiles but wires the wrong view to a
      // field. Keep this argument order in step with the constructor's parameters.
      return new ActivityAlarmArmedTimeBinding((ConstraintLayout) rootView, barCharView,
          llAlarmSetSave, llChoseDateFour, llChoseDateOne, llChoseDateThree, llChoseDateTow,
          pbLoadingFour, pbLoadingOne, pbLoadingThree, pbLoadingTow, binding_titleBar,
          tvChoseDateFourEnd, tvChoseDateFourStart, tvChoseDateOneEnd, tvChoseDateOneStart,
          tvChoseDateSwitchFour, tvChoseDateSwitchOne, tvChoseDateSwitchThree, tvChoseDateSwitchTow,
          tvChoseDateThreeEnd, tvChoseDateThreeStart, tvChoseDateTowEnd, tvChoseDateTowStart,
          weekRecyclerView);
    }
    // Runs only after a break. getResourceName returns the full resource name. For example, if
    // pb_loading_one is absent, the lookups for bar_char_view, the five LinearLayouts and
    // pb_loading_four have already passed, and the message ends in id/pb_loading_one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_alarm_time_setting layout to one object of final fields: its switch, date
 * start and end rows and texts, save row, week RecyclerView and an included title bar. Both
 * inflate overloads end in bind, which looks up each child id in a fixed order and constructs the
 * instance only when every lookup succeeds. Otherwise it throws a NullPointerException that names
 * the first id not found. The title bar differs from the other fields: bind finds its view, passes
 * it to CommonTitlebarBinding.bind and stores that nested binding. The root ConstraintLayout also
 * fills the public clLayout field.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAlarmTimeSettingBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the same object also sits in clLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssSwitchButton asbChoseData;

  /**
   * Same instance as the root: bind casts the given view once for this field and once for
   * rootView, so clLayout == getRoot() holds for every instance.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final LinearLayout llAlarmSetSave;

  @NonNull
  public final LinearLayoutCompat llcChoseDataLayout;

  @NonNull
  public final RelativeLayout rlChoseDataAsb;

  @NonNull
  public final RelativeLayout rlChoseDateEnd;

  @NonNull
  public final RelativeLayout rlChoseDateStart;

  /**
   * Holds the nested binding made from the included title bar view, not the view itself.
   */
  @NonNull
  public final CommonTitlebarBinding titleBar;

  @NonNull
  public final StringTextView tvChoseDateEnd;

  @NonNull
  public final StringTextView tvChoseDateStart;

  @NonNull
  public final StringTextView tvChoseDateTitle;

  @NonNull
  public final RecyclerView weekRecyclerView;

  private ActivityAlarmTimeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssSwitchButton asbChoseData, @NonNull ConstraintLayout clLayout,
      @NonNull LinearLayout llAlarmSetSave, @NonNull LinearLayoutCompat llcChoseDataLayout,
      @NonNull RelativeLayout rlChoseDataAsb, @NonNull RelativeLayout rlChoseDateEnd,
      @NonNull RelativeLayout rlChoseDateStart, @NonNull CommonTitlebarBinding titleBar,
      @NonNull StringTextView tvChoseDateEnd, @NonNull StringTextView tvChoseDateStart,
      @NonNull StringTextView tvChoseDateTitle, @NonNull RecyclerView weekRecyclerView) {
    this.rootView = rootView;
    this.asbChoseData = asbChoseData;
    this.clLayout = clLayout;
    this.llAlarmSetSave = llAlarmSetSave;
    this.llcChoseDataLayout = llcChoseDataLayout;
    this.rlChoseDataAsb = rlChoseDataAsb;
    this.rlChoseDateEnd = rlChoseDateEnd;
    this.rlChoseDateStart = rlChoseDateStart;
    this.titleBar = titleBar;
    this.tvChoseDateEnd = tvChoseDateEnd;
    this.tvChoseDateStart = tvChoseDateStart;
    this.tvChoseDateTitle = tvChoseDateTitle;
    this.weekRecyclerView = weekRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView below, so bind
    // gets the layout's own root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_alarm_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmTimeSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.asb_chose_data;
      AssSwitchButton asbChoseData = ViewBindings.findChildViewById(rootView, id);
      if (asbChoseData == null) {
        break missingId;
      }

      // The root is cast rather than looked up for clLayout. A root that is not a ConstraintLayout
      // fails here with a ClassCastException, after asb_chose_data has already been found.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.ll_alarm_set_save;
      LinearLayout llAlarmSetSave = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSetSave == null) {
        break missingId;
      }

      id = R.id.llc_chose_data_layout;
      LinearLayoutCompat llcChoseDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (llcChoseDataLayout == null) {
        break missingId;
      }

      id = R.id.rl_chose_data_asb;
      RelativeLayout rlChoseDataAsb = ViewBindings.findChildViewById(rootView, id);
      if (rlChoseDataAsb == null) {
        break missingId;
      }

      id = R.id.rl_chose_date_end;
      RelativeLayout rlChoseDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (rlChoseDateEnd == null) {
        break missingId;
      }

      id = R.id.rl_chose_date_start;
      RelativeLayout rlChoseDateStart = ViewBindings.findChildViewById(rootView, id);
      if (rlChoseDateStart == null) {
        break missingId;
      }

      // title_bar is null-checked like every other view before being handed on, so the nested bind
      // below is never given a null view.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // An exception thrown inside this nested bind propagates straight out of this method without
      // passing through the missingId handling below.
      CommonTitlebarBinding binding_titleBar = CommonTitlebarBinding.bind(titleBar);

      id = R.id.tv_chose_date_end;
      StringTextView tvChoseDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateEnd == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_start;
      StringTextView tvChoseDateStart = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateStart == null) {
        break missingId;
      }

      id = R.id.tv_chose_date_title;
      StringTextView tvChoseDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseDateTitle == null) {
        break missingId;
      }

      id = R.id.week_recyclerView;
      RecyclerView weekRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (weekRecyclerView == null) {
        break missingId;
      }

      // rootView is cast a second time here; the result is the same object already stored as
      // clLayout.
      return new ActivityAlarmTimeSettingBinding((ConstraintLayout) rootView, asbChoseData, clLayout,
          llAlarmSetSave, llcChoseDataLayout, rlChoseDataAsb, rlChoseDateEnd, rlChoseDateStart,
          binding_titleBar, tvChoseDateEnd, tvChoseDateStart, tvChoseDateTitle, weekRecyclerView);
    }
    // Reached only by a break. For example, if week_recyclerView alone is absent, every earlier
    // lookup has passed, id still holds R.id.week_recyclerView, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

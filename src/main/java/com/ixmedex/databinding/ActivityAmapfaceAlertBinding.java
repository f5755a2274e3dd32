/*
 * Wraps the view tree inflated from R.layout.activity_amapface_alert in an object holding typed
 * references to its LinearLayout root and 21 child views found by id. Both inflate overloads build
 * the tree and end in bind, and bind can also be given a tree inflated elsewhere. bind is the only
 * caller of the private constructor and returns only after every lookup has succeeded, so a
 * returned binding never has a null field. All references are final and set once.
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
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAmapfaceAlertBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the exact View passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ten RelativeLayout fields pair up by name, a row and its ...Sbtn counterpart, one pair for
   * each of the five AssSwitchButton fields (check, comparison, delay, hz, stranger); only the
   * names tie them together, not any code here.
   */
  @NonNull
  public final RelativeLayout rlApfCheck;

  @NonNull
  public final RelativeLayout rlApfCheckSbtn;

  @NonNull
  public final RelativeLayout rlApfComparison;

  @NonNull
  public final RelativeLayout rlApfComparisonSbtn;

  @NonNull
  public final RelativeLayout rlApfDelay;

  @NonNull
  public final RelativeLayout rlApfDelaySbtn;

  @NonNull
  public final RelativeLayout rlApfHz;

  @NonNull
  public final RelativeLayout rlApfHzSbtn;

  @NonNull
  public final RelativeLayout rlApfStranger;

  @NonNull
  public final RelativeLayout rlApfStrangerSbtn;

  /**
   * Typed as AssSwitchButton: if the layout declares another view class under one of these ids,
   * the typed assignment in bind fails with ClassCastException instead of yielding null.
   */
  @NonNull
  public final AssSwitchButton sbtnApfCheck;

  @NonNull
  public final AssSwitchButton sbtnApfComparison;

  @NonNull
  public final AssSwitchButton sbtnApfDelay;

  @NonNull
  public final AssSwitchButton sbtnApfHz;

  @NonNull
  public final AssSwitchButton sbtnApfStranger;

  /**
   * Six StringTextView labels; tvFaceAlarmPush is the one without a matching row or switch name
   * among the fields.
   */
  @NonNull
  public final StringTextView tvCompareAlarm;

  @NonNull
  public final StringTextView tvDelayAlarm;

  @NonNull
  public final StringTextView tvDetectionAlarm;

  @NonNull
  public final StringTextView tvFaceAlarmPush;

  @NonNull
  public final StringTextView tvFrequencyAlarm;

  @NonNull
  public final StringTextView tvStrangerAlarm;

  private ActivityAmapfaceAlertBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlApfCheck, @NonNull RelativeLayout rlApfCheckSbtn,
      @NonNull RelativeLayout rlApfComparison, @NonNull RelativeLayout rlApfComparisonSbtn,
      @NonNull RelativeLayout rlApfDelay, @NonNull RelativeLayout rlApfDelaySbtn,
      @NonNull RelativeLayout rlApfHz, @NonNull RelativeLayout rlApfHzSbtn,
      @NonNull RelativeLayout rlApfStranger, @NonNull RelativeLayout rlApfStrangerSbtn,
      @NonNull AssSwitchButton sbtnApfCheck, @NonNull AssSwitchButton sbtnApfComparison,
      @NonNull AssSwitchButton sbtnApfDelay, @NonNull AssSwitchButton sbtnApfHz,
      @NonNull AssSwitchButton sbtnApfStranger, @NonNull StringTextView tvCompareAlarm,
      @NonNull StringTextView tvDelayAlarm, @NonNull StringTextView tvDetectionAlarm,
      @NonNull StringTextView tvFaceAlarmPush, @NonNull StringTextView tvFrequencyAlarm,
      @NonNull StringTextView tvStrangerAlarm) {
    this.rootView = rootView;
    this.rlApfCheck = rlApfCheck;
    this.rlApfCheckSbtn = rlApfCheckSbtn;
    this.rlApfComparison = rlApfComparison;
    this.rlApfComparisonSbtn = rlApfComparisonSbtn;
    this.rlApfDelay = rlApfDelay;
    this.rlApfDelaySbtn = rlApfDelaySbtn;
    this.rlApfHz = rlApfHz;
    this.rlApfHzSbtn = rlApfHzSbtn;
    this.rlApfStranger = rlApfStranger;
    this.rlApfStrangerSbtn = rlApfStrangerSbtn;
    this.sbtnApfCheck = sbtnApfCheck;
    this.sbtnApfComparison = sbtnApfComparison;
    this.sbtnApfDelay = sbtnApfDelay;
    this.sbtnApfHz = sbtnApfHz;
    this.sbtnApfStranger = sbtnApfStranger;
    this.tvCompareAlarm = tvCompareAlarm;
    this.tvDelayAlarm = tvDelayAlarm;
    this.tvDetectionAlarm = tvDetectionAlarm;
    this.tvFaceAlarmPush = tvFaceAlarmPush;
    this.tvFrequencyAlarm = tvFrequencyAlarm;
    this.tvStrangerAlarm = tvStrangerAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmapfaceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build LayoutParams from, so the layout_
    // attributes of the XML root are ignored; whoever adds the root to a container supplies its
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmapfaceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can generate matching LayoutParams; attachToRoot
    // stays false, and adding is done explicitly just below.
    View root = inflater.inflate(R.layout.activity_amapface_alert, parent, false);
    // A true attachToParent needs a non-null parent, otherwise parent.addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmapfaceAlertBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks to the first statement after this block, and success returns from
    // inside it, so the code after the block runs only when some view is missing.
    missingId: {
      // Lookups run in this fixed order, and the id left in id is the first one not found.
      // Example: rl_apf_check is found, rl_apf_check_sbtn is not, so the block is left with id
      // holding R.id.rl_apf_check_sbtn and none of the later 19 ids is checked.
      id = R.id.rl_apf_check;
      RelativeLayout rlApfCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlApfCheck == null) {
        break missingId;
      }

      id = R.id.rl_apf_check_sbtn;
      RelativeLayout rlApfCheckSbtn = ViewBindings.findChildViewById(rootView, id);
      if (rlApfCheckSbtn == null) {
        break missingId;
      }

      id = R.id.rl_apf_comparison;
      RelativeLayout rlApfComparison = ViewBindings.findChildViewById(rootView, id);
      if (rlApfComparison == null) {
        break missingId;
      }

      id = R.id.rl_apf_comparison_sbtn;
      RelativeLayout rlApfComparisonSbtn = ViewBindings.findChildViewById(rootView, id);
      if (rlApfComparisonSbtn == null) {
        break missingId;
      }

      id = R.id.rl_apf_delay;
      RelativeLayout rlApfDelay = ViewBindings.findChildViewById(rootView, id);
      if (rlApfDelay == null) {
        break missingId;
      }

      id = R.id.rl_apf_delay_sbtn;
      RelativeLayout rlApfDelaySbtn = ViewBindings.findChildViewById(rootView, id);
      if (rlApfDelaySbtn == null) {
        break missingId;
      }

      id = R.id.rl_apf_hz;
      RelativeLayout rlApfHz = ViewBindings.findChildViewById(rootView, id);
      if (rlApfHz == null) {
        break missingId;
      }

      id = R.id.rl_apf_hz_sbtn;
      RelativeLayout rlApfHzSbtn = ViewBindings.findChildViewById(rootView, id);
      if (rlApfHzSbtn == null) {
        break missingId;
      }

      id = R.id.rl_apf_stranger;
      RelativeLayout rlApfStranger = ViewBindings.findChildViewById(rootView, id);
      if (rlApfStranger == null) {
        break missingId;
      }

      id = R.id.rl_apf_stranger_sbtn;
      RelativeLayout rlApfStrangerSbtn = ViewBindings.findChildViewById(rootView, id);
      if (rlApfStrangerSbtn == null) {
        break missingId;
      }

      id = R.id.sbtn_apf_check;
      AssSwitchButton sbtnApfCheck = ViewBindings.findChildViewById(rootView, id);
      if (sbtnApfCheck == null) {
        break missingId;
      }

      id = R.id.sbtn_apf_comparison;
      AssSwitchButton sbtnApfComparison = ViewBindings.findChildViewById(rootView, id);
      if (sbtnApfComparison == null) {
        break missingId;
      }

      id = R.id.sbtn_apf_delay;
      AssSwitchButton sbtnApfDelay = ViewBindings.findChildViewById(rootView, id);
      if (sbtnApfDelay == null) {
        break missingId;
      }

      id = R.id.sbtn_apf_hz;
      AssSwitchButton sbtnApfHz = ViewBindings.findChildViewById(rootView, id);
      if (sbtnApfHz == null) {
        break missingId;
      }

      id = R.id.sbtn_apf_stranger;
      AssSwitchButton sbtnApfStranger = ViewBindings.findChildViewById(rootView, id);
      if (sbtnApfStranger == null) {
        break missingId;
      }

      id = R.id.tv_compare_alarm;
      StringTextView tvCompareAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareAlarm == null) {
        break missingId;
      }

      id = R.id.tv_delay_alarm;
      StringTextView tvDelayAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayAlarm == null) {
        break missingId;
      }

      id = R.id.tv_detection_alarm;
      StringTextView tvDetectionAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectionAlarm == null) {
        break missingId;
      }

      id = R.id.tv_face_alarm_push;
      StringTextView tvFaceAlarmPush = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceAlarmPush == null) {
        break missingId;
      }

      id = R.id.tv_frequency_alarm;
      StringTextView tvFrequencyAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyAlarm == null) {
        break missingId;
      }

      id = R.id.tv_stranger_alarm;
      StringTextView tvStrangerAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvStrangerAlarm == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other class throws ClassCastException here,
      // only after all 21 lookups have passed.
      return new ActivityAmapfaceAlertBinding((LinearLayout) rootView, rlApfCheck, rlApfCheckSbtn,
          rlApfComparison, rlApfComparisonSbtn, rlApfDelay, rlApfDelaySbtn, rlApfHz,
          rlApfHzSbtn, rlApfStranger, rlApfStrangerSbtn, sbtnApfCheck, sbtnApfComparison,
          sbtnApfDelay, sbtnApfHz, sbtnApfStranger, tvCompareAlarm, tvDelayAlarm, tvDetectionAlarm,
          tvFaceAlarmPush, tvFrequencyAlarm, tvStrangerAlarm);
    }
    // getResourceName turns the integer id into a package:type/entry name, so the missing-view
    // example above gives a message ending in id/rl_apf_check_sbtn.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing null was dereferenced; callers that catch
    // a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

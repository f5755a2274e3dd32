/*
 * Binds the views of a layout that holds a seek bar and start and end time labels inside a time
 * row. The inflate overloads inflate that layout and pass the root to bind, and bind can also be
 * used on its own with an inflated root. bind looks up four ids in order and stops at the first
 * missing one with a NullPointerException naming it. When all four are found, the private
 * constructor stores them with the root, and getRoot returns the root as a LinearLayoutCompat.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class AmAlarmVerSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A LinearLayoutCompat found by id under the root; it is not the root itself.
   */
  @NonNull
  public final LinearLayoutCompat llAlarmVideoTime;

  @NonNull
  public final SeekBar seekBarAlarmRemote;

  @NonNull
  public final StringTextView textAlarmVideoEndTime;

  @NonNull
  public final StringTextView textAlarmVideoStartTime;

  /**
   * Reached only from bind, with all four lookups already non-null.
   */
  private AmAlarmVerSeekBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llAlarmVideoTime, @NonNull SeekBar seekBarAlarmRemote,
      @NonNull StringTextView textAlarmVideoEndTime,
      @NonNull StringTextView textAlarmVideoStartTime) {
    this.rootView = rootView;
    this.llAlarmVideoTime = llAlarmVideoTime;
    this.seekBarAlarmRemote = seekBarAlarmRemote;
    this.textAlarmVideoEndTime = textAlarmVideoEndTime;
    this.textAlarmVideoStartTime = textAlarmVideoStartTime;
  }

  /**
   * Returns the stored root without another lookup.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AmAlarmVerSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmAlarmVerSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.am_alarm_ver_seek_bar, parent, false);
    // The root is added by hand; a true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmAlarmVerSeekBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // ll_alarm_video_time is checked first: if it and the seek bar are both missing, only
    // ll_alarm_video_time is reported.
    missingId: {
      id = R.id.ll_alarm_video_time;
      LinearLayoutCompat llAlarmVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmVideoTime == null) {
        break missingId;
      }

      // This id mixes case (seekBar_alarm_remote), unlike the other ids here, so the generated
      // constant keeps that exact spelling.
      id = R.id.seekBar_alarm_remote;
      SeekBar seekBarAlarmRemote = ViewBindings.findChildViewById(rootView, id);
      if (seekBarAlarmRemote == null) {
        break missingId;
      }

      id = R.id.text_alarm_video_end_time;
      StringTextView textAlarmVideoEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textAlarmVideoEndTime == null) {
        break missingId;
      }

      id = R.id.text_alarm_video_start_time;
      StringTextView textAlarmVideoStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textAlarmVideoStartTime == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other type throws ClassCastException here,
      // after the four lookups.
      return new AmAlarmVerSeekBarBinding((LinearLayoutCompat) rootView, llAlarmVideoTime,
          seekBarAlarmRemote, textAlarmVideoEndTime, textAlarmVideoStartTime);
    }
    // id still holds the id that failed, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

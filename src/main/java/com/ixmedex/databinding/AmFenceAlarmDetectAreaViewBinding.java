/*
 * Gives typed access to the views of the am_fence_alarm_detect_area_view layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up nine required children in a fixed order and passes them to the private constructor, or
 * throws naming the first id it cannot find. The root is stored twice: in the private rootView_
 * returned by getRoot, and in the public rootView field. Both are set from the same object, so
 * either can be used.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.dranonix.bclstring.StringTextView;

public final class AmFenceAlarmDetectAreaViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView btnAlarmDefenseSave;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final LinearLayout llVideoParamStatus;

  @NonNull
  public final RelativeLayout rlSurface;

  /**
   * Holds the same object as rootView_, because bind casts the view it was given and passes it for
   * both parameters; no child lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VideoSufaceView surfaceView;

  @NonNull
  public final StringTextView textVideoParamStatus;

  @NonNull
  public final StringTextView tvAreaWorn;

  @NonNull
  public final ImageView videoParamLock;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field of a built
   * binding is null.
   */
  private AmFenceAlarmDetectAreaViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAlarmDefenseSave, @NonNull RelativeLayout btnTbLeft,
      @NonNull ImageView ivReset, @NonNull LinearLayout llVideoParamStatus,
      @NonNull RelativeLayout rlSurface, @NonNull ConstraintLayout rootView2,
      @NonNull VideoSufaceView surfaceView, @NonNull StringTextView textVideoParamStatus,
      @NonNull StringTextView tvAreaWorn, @NonNull ImageView videoParamLock) {
    this.rootView_ = rootView;
    this.btnAlarmDefenseSave = btnAlarmDefenseSave;
    this.btnTbLeft = btnTbLeft;
    this.ivReset = ivReset;
    this.llVideoParamStatus = llVideoParamStatus;
    this.rlSurface = rlSurface;
    this.rootView = rootView2;
    this.surfaceView = surfaceView;
    this.textVideoParamStatus = textVideoParamStatus;
    this.tvAreaWorn = tvAreaWorn;
    this.videoParamLock = videoParamLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static AmFenceAlarmDetectAreaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmFenceAlarmDetectAreaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs. The parent is still passed so the root's layout params are resolved against it.
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.am_fence_alarm_detect_area_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmFenceAlarmDetectAreaViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.btn_alarm_defense_save;
      // The lookup result is typed by the local variable, so a view with this id but another class
      // fails this assignment with ClassCastException instead of breaking out.
      ImageView btnAlarmDefenseSave = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmDefenseSave == null) {
        break missingId;
      }

      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.ll_video_param_status;
      LinearLayout llVideoParamStatus = ViewBindings.findChildViewById(rootView, id);
      if (llVideoParamStatus == null) {
        break missingId;
      }

      id = R.id.rl_surface;
      RelativeLayout rlSurface = ViewBindings.findChildViewById(rootView, id);
      if (rlSurface == null) {
        break missingId;
      }

      // The cast runs between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before surface_view and the later children are checked.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.surfaceView;
      VideoSufaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.text_video_param_status;
      StringTextView textVideoParamStatus = ViewBindings.findChildViewById(rootView, id);
      if (textVideoParamStatus == null) {
        break missingId;
      }

      id = R.id.tv_area_worn;
      StringTextView tvAreaWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaWorn == null) {
        break missingId;
      }

      id = R.id.video_param_lock;
      ImageView videoParamLock = ViewBindings.findChildViewById(rootView, id);
      if (videoParamLock == null) {
        break missingId;
      }

      return new AmFenceAlarmDetectAreaViewBinding((ConstraintLayout) rootView,
          btnAlarmDefenseSave, btnTbLeft, ivReset, llVideoParamStatus, rlSurface, rootView2,
          surfaceView, textVideoParamStatus, tvAreaWorn, videoParamLock);
    }
    // id still holds the last id tried, which is the one not found. For example, if iv_reset is
    // absent, btn_alarm_defense_save and btn_tb_left were found first, and the message ends with a
    // name of the form package:id/iv_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the alarm defense area layout to typed fields, so callers can reach them
 * without looking each one up again. Either inflate overload inflates the layout and passes its
 * root to bind, and bind can also be called directly on a root inflated elsewhere. bind looks up
 * nine child ids in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. When every lookup succeeds, the private constructor
 * stores the root and the found children in final fields, and getRoot returns the root.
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

public final class AmAlarmDefenseAreaViewBinding implements ViewBinding {
  /**
   * getRoot returns this field; it holds the same object as the public rootView field, because
   * bind passes the one cast root for both.
   */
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
   * This is the root layout itself, not a looked-up child, so it can never be the cause of a
   * missing-view failure.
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
   * Private, so instances come only from bind, which has already rejected every null child before
   * calling here.
   */
  private AmAlarmDefenseAreaViewBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Returns the stored root with no new lookup, so every call gives the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AmAlarmDefenseAreaViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from one, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmAlarmDefenseAreaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout params from it without
    // adding the view yet.
    View root = inflater.inflate(R.layout.am_alarm_defense_area_view, parent, false);
    // Attaching is done here instead; a true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout that lacks a required id fails right after
    // inflation.
    return bind(root);
  }

  @NonNull
  public static AmAlarmDefenseAreaViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If iv_reset and tv_area_worn are both absent, the block breaks at iv_reset, id keeps
    // R.id.iv_reset, and only that name is reported.
    missingId: {
      id = R.id.btn_alarm_defense_save;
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

      // The root must be a ConstraintLayout; because this cast runs before the surfaceView lookup,
      // a root of another type throws ClassCastException even when later views are also missing.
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

      // The root goes in twice: once as the value getRoot returns and once for the public rootView
      // field.
      return new AmAlarmDefenseAreaViewBinding((ConstraintLayout) rootView, btnAlarmDefenseSave,
          btnTbLeft, ivReset, llVideoParamStatus, rlSurface, rootView2, surfaceView,
          textVideoParamStatus, tvAreaWorn, videoParamLock);
    }
    // Turns the numeric id held at the break into its full resource name, so the message names the
    // view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

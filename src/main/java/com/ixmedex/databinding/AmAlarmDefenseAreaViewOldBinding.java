/*
 * Holds typed references to the views of the am_alarm_defense_area_view_old layout. The inflate
 * overloads inflate that resource and hand the root to bind, which can also be used on its own
 * with a view inflated elsewhere. bind checks eight child ids in order and stops at the first
 * missing one with a NullPointerException that carries its resource name. Otherwise it calls the
 * private constructor, which fills the final fields once, and getRoot returns the root layout.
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

public final class AmAlarmDefenseAreaViewOldBinding implements ViewBinding {
  /**
   * Backs getRoot; it refers to the same ConstraintLayout as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView btnAlarmDefenseSave;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final LinearLayout llVideoParamStatus;

  @NonNull
  public final RelativeLayout rlSurface;

  /**
   * Set from the cast root rather than from an id lookup, so bind never reports it as missing.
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
   * Only bind calls this, and only after all eight lookups have returned non-null views.
   */
  private AmAlarmDefenseAreaViewOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAlarmDefenseSave, @NonNull RelativeLayout btnTbLeft,
      @NonNull LinearLayout llVideoParamStatus, @NonNull RelativeLayout rlSurface,
      @NonNull ConstraintLayout rootView2, @NonNull VideoSufaceView surfaceView,
      @NonNull StringTextView textVideoParamStatus, @NonNull StringTextView tvAreaWorn,
      @NonNull ImageView videoParamLock) {
    this.rootView_ = rootView;
    this.btnAlarmDefenseSave = btnAlarmDefenseSave;
    this.btnTbLeft = btnTbLeft;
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
  public static AmAlarmDefenseAreaViewOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmAlarmDefenseAreaViewOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but is told not to attach, so it can size layout params from
    // the parent without adding the view yet.
    View root = inflater.inflate(R.layout.am_alarm_defense_area_view_old, parent, false);
    // A true flag adds the root here; with a null parent this throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmAlarmDefenseAreaViewOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of the checks below decides which id is reported: if rl_surface and
    // video_param_lock are both missing, the message names rl_surface.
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

      // A root that is not a ConstraintLayout throws ClassCastException here, before the
      // surfaceView lookup runs.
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

      // The root appears twice, once for getRoot and once as the public rootView field.
      return new AmAlarmDefenseAreaViewOldBinding((ConstraintLayout) rootView, btnAlarmDefenseSave,
          btnTbLeft, llVideoParamStatus, rlSurface, rootView2, surfaceView, textVideoParamStatus,
          tvAreaWorn, videoParamLock);
    }
    // id still holds the id that failed, which is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

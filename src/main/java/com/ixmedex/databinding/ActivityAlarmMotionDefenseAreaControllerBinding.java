/*
 * Wraps the activity_alarm_motion_defense_area_controller layout in one object. Its final fields
 * hold the save and reset images, the left title button, the video surface and status views, the
 * lock image and the area text. Either inflate overload leads into bind, which checks each child
 * id in turn and builds the instance only when all are present; otherwise it throws a
 * NullPointerException naming the first absent id. The root ConstraintLayout is stored twice, once
 * privately for getRoot and once in the public rootView field.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAlarmMotionDefenseAreaControllerBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. The trailing underscore keeps it apart from the public
   * rootView field, which bind fills with the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatImageView btnAlarmDefenseSave;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final AppCompatImageView ivReset;

  @NonNull
  public final LinearLayout llVideoParamStatus;

  @NonNull
  public final RelativeLayout rlSurface;

  /**
   * Public alias of the root: bind passes rootView_ for both constructor arguments, so
   * binding.rootView == binding.getRoot() holds for every instance.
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

  private ActivityAlarmMotionDefenseAreaControllerBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatImageView btnAlarmDefenseSave, @NonNull RelativeLayout btnTbLeft,
      @NonNull AppCompatImageView ivReset, @NonNull LinearLayout llVideoParamStatus,
      @NonNull RelativeLayout rlSurface, @NonNull ConstraintLayout rootView,
      @NonNull VideoSufaceView surfaceView, @NonNull StringTextView textVideoParamStatus,
      @NonNull StringTextView tvAreaWorn, @NonNull ImageView videoParamLock) {
    this.rootView_ = rootView_;
    this.btnAlarmDefenseSave = btnAlarmDefenseSave;
    this.btnTbLeft = btnTbLeft;
    this.ivReset = ivReset;
    this.llVideoParamStatus = llVideoParamStatus;
    this.rlSurface = rlSurface;
    this.rootView = rootView;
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

  @NonNull
  public static ActivityAlarmMotionDefenseAreaControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMotionDefenseAreaControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below and never by the inflater, so bind always receives the
    // layout's own root and not the parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_alarm_motion_defense_area_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMotionDefenseAreaControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters for the message only: the first id in this sequence that is not found is the
    // one reported.
    missingId: {
      id = R.id.btn_alarm_defense_save;
      AppCompatImageView btnAlarmDefenseSave = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmDefenseSave == null) {
        break missingId;
      }

      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      AppCompatImageView ivReset = ViewBindings.findChildViewById(rootView, id);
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

      // The root is taken by casting the given view, not by a child lookup. If that view is not a
      // ConstraintLayout this line throws ClassCastException, after the five lookups above have
      // already passed.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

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

      // rootView_ is passed twice so that the private root and the public rootView field refer to
      // one and the same instance.
      return new ActivityAlarmMotionDefenseAreaControllerBinding(rootView_, btnAlarmDefenseSave,
          btnTbLeft, ivReset, llVideoParamStatus, rlSurface, rootView_, surfaceView,
          textVideoParamStatus, tvAreaWorn, videoParamLock);
    }
    // Reached only through a break, with id still set to the view that was not found.
    // getResourceName expands that int into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

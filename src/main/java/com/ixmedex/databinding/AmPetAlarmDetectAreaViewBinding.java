/*
 * Binds the am_pet_alarm_detect_area_view layout, which holds a VideoSufaceView along with buttons
 * and status text. bind checks nine required children in the order their fields are declared and
 * throws naming the first one absent. The root is taken by cast and stored twice: in the private
 * rootLayout that getRoot returns, and in the public rootView. Callers use inflate for a fresh
 * tree or bind for a view already inflated from this layout.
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

public final class AmPetAlarmDetectAreaViewBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the public rootView field refers to the same instance.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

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
   * Public alias of the root layout, filled from the same cast as rootLayout, so a change through
   * either field affects one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by id surfaceView. If the view with that id is of another type, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final VideoSufaceView surfaceView;

  @NonNull
  public final StringTextView textVideoParamStatus;

  @NonNull
  public final StringTextView tvAreaWorn;

  @NonNull
  public final ImageView videoParamLock;

  private AmPetAlarmDetectAreaViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView btnAlarmDefenseSave, @NonNull RelativeLayout btnTbLeft,
      @NonNull ImageView ivReset, @NonNull LinearLayout llVideoParamStatus,
      @NonNull RelativeLayout rlSurface, @NonNull ConstraintLayout rootView,
      @NonNull VideoSufaceView surfaceView, @NonNull StringTextView textVideoParamStatus,
      @NonNull StringTextView tvAreaWorn, @NonNull ImageView videoParamLock) {
    this.rootLayout = rootLayout;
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
    return rootLayout;
  }

  @NonNull
  public static AmPetAlarmDetectAreaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmPetAlarmDetectAreaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is this layout's own root, which bind
    // casts.
    View root = inflater.inflate(R.layout.am_pet_alarm_detect_area_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the lookup in progress, so a break leaves it on the failing id. Example: if
   * ll_video_param_status is missing, the first three lookups pass, the fourth breaks out, and the
   * message names ll_video_param_status; later children are never checked.
   */
  @NonNull
  public static AmPetAlarmDetectAreaViewBinding bind(@NonNull View rootView) {
    int id;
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

      // Named rootView1 because the parameter already uses the name rootView; this cast becomes
      // the public rootView field. A root that is not a ConstraintLayout throws ClassCastException
      // here, after the first five lookups have succeeded.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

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

      // The root is cast a second time for rootLayout, so rootLayout and rootView reference one
      // object.
      return new AmPetAlarmDetectAreaViewBinding((ConstraintLayout) rootView, btnAlarmDefenseSave,
          btnTbLeft, ivReset, llVideoParamStatus, rlSurface, rootView1, surfaceView,
          textVideoParamStatus, tvAreaWorn, videoParamLock);
    }
    // Converts the failed id into its resource name so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the am_hor_mid_menu layout, whose root is a ConstraintLayout.
 * The inflate overloads inflate the layout and pass the root to bind. bind looks up twelve
 * required children, in the same order as the fields, and either builds the binding through the
 * private constructor or throws with the resource name of the first missing id. All fields are
 * final and non-null in any binding that exists, so callers can use them without null checks.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;

public final class AmHorMidMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flMidMenu;

  @NonNull
  public final PressEffectImageView ivCapture;

  @NonNull
  public final PressEffectImageView ivHorOpenSound;

  @NonNull
  public final PressEffectImageView ivPlayPause;

  /**
   * Declared as AppCompatImageView while the other image fields are PressEffectImageView, so
   * through this field only the AppCompatImageView API is reachable without a cast.
   */
  @NonNull
  public final AppCompatImageView ivRecord;

  @NonNull
  public final LinearLayout llHorBottomMenu;

  @NonNull
  public final LinearLayout llRightMenu;

  @NonNull
  public final PressEffectTextView tvAlarm;

  @NonNull
  public final PressEffectTextView tvHorDownload;

  @NonNull
  public final PressEffectTextView tvPlayBack;

  @NonNull
  public final PressEffectTextView tvRealPlay;

  @NonNull
  public final PressEffectTextView tvSaveStream;

  /**
   * Private and reached only from bind, after all twelve lookups succeed, so none of the fields
   * can be null.
   */
  private AmHorMidMenuBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flMidMenu,
      @NonNull PressEffectImageView ivCapture, @NonNull PressEffectImageView ivHorOpenSound,
      @NonNull PressEffectImageView ivPlayPause, @NonNull AppCompatImageView ivRecord,
      @NonNull LinearLayout llHorBottomMenu, @NonNull LinearLayout llRightMenu,
      @NonNull PressEffectTextView tvAlarm, @NonNull PressEffectTextView tvHorDownload,
      @NonNull PressEffectTextView tvPlayBack, @NonNull PressEffectTextView tvRealPlay,
      @NonNull PressEffectTextView tvSaveStream) {
    this.rootView = rootView;
    this.flMidMenu = flMidMenu;
    this.ivCapture = ivCapture;
    this.ivHorOpenSound = ivHorOpenSound;
    this.ivPlayPause = ivPlayPause;
    this.ivRecord = ivRecord;
    this.llHorBottomMenu = llHorBottomMenu;
    this.llRightMenu = llRightMenu;
    this.tvAlarm = tvAlarm;
    this.tvHorDownload = tvHorDownload;
    this.tvPlayBack = tvPlayBack;
    this.tvRealPlay = tvRealPlay;
    this.tvSaveStream = tvSaveStream;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmHorMidMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached root with no container-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmHorMidMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes inflate return the layout's own root, which bind needs. Passing
    // the parent still resolves the root's layout params against it. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.am_hor_mid_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmHorMidMenuBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // Lookups run in the order of the fields, so when several views are missing the first one in
      // this order is reported. Reordering the steps changes which id appears in the message.
      id = R.id.fl_mid_menu;
      // The result is cast to the declared local type at this assignment, so a child of another
      // class with this id throws ClassCastException instead of breaking out.
      FrameLayout flMidMenu = ViewBindings.findChildViewById(rootView, id);
      if (flMidMenu == null) {
        break missingId;
      }

      id = R.id.iv_capture;
      PressEffectImageView ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.iv_hor_open_sound;
      PressEffectImageView ivHorOpenSound = ViewBindings.findChildViewById(rootView, id);
      if (ivHorOpenSound == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      PressEffectImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_record;
      AppCompatImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_hor_bottom_menu;
      LinearLayout llHorBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (llHorBottomMenu == null) {
        break missingId;
      }

      id = R.id.ll_right_menu;
      LinearLayout llRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (llRightMenu == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      PressEffectTextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_hor_download;
      PressEffectTextView tvHorDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvHorDownload == null) {
        break missingId;
      }

      id = R.id.tv_play_back;
      PressEffectTextView tvPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_real_play;
      PressEffectTextView tvRealPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPlay == null) {
        break missingId;
      }

      id = R.id.tv_save_stream;
      PressEffectTextView tvSaveStream = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveStream == null) {
        break missingId;
      }

      // The root is cast only after all twelve children are found, so a root that is not a
      // ConstraintLayout shows up as ClassCastException only once every lookup has passed.
      return new AmHorMidMenuBinding((ConstraintLayout) rootView, flMidMenu, ivCapture,
          ivHorOpenSound, ivPlayPause, ivRecord, llHorBottomMenu, llRightMenu, tvAlarm,
          tvHorDownload, tvPlayBack, tvRealPlay, tvSaveStream);
    }
    // id was overwritten before each lookup, so it names the one that failed. For example, if
    // every view up to tv_play_back is found but tv_real_play is not, the message ends with a name
    // of the form package:id/tv_real_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

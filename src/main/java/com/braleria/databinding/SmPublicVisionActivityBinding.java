/*
 * Binds a screen layout with a LinearLayout root and twelve required children: a switch button,
 * three relative layouts, a constraint layout, an image view, five text views and a plain view.
 * Callers either inflate it through one of the inflate overloads or hand an existing root to bind.
 * Both paths end in bind, which resolves all twelve ids before the private constructor runs.
 * Because a missing id throws, every public field of a returned instance refers to a view in the
 * bound tree.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmPublicVisionActivityBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The child fields are public and final; each is set once by the constructor and never
   * reassigned.
   */
  @NonNull
  public final AssSwitchButton asbPublicVision;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final ConstraintLayout clSharePublicVision;

  @NonNull
  public final AppCompatImageView ivIconPublicVision;

  @NonNull
  public final RelativeLayout rlPublicVision;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView tvLabelPublicVision;

  @NonNull
  public final StringTextView tvLabelPublicVisionSub;

  @NonNull
  public final StringTextView tvReviewStatus;

  @NonNull
  public final StringTextView tvReviewStatusMessage;

  @NonNull
  public final StringTextView tvTbTitle;

  @NonNull
  public final View viewReviewStatus;

  /**
   * Private, so bind is the only caller and all twelve lookups have succeeded before it runs.
   */
  private SmPublicVisionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AssSwitchButton asbPublicVision, @NonNull RelativeLayout btnTbLeft,
      @NonNull ConstraintLayout clSharePublicVision,
      @NonNull AppCompatImageView ivIconPublicVision, @NonNull RelativeLayout rlPublicVision,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView tvLabelPublicVision,
      @NonNull StringTextView tvLabelPublicVisionSub, @NonNull StringTextView tvReviewStatus,
      @NonNull StringTextView tvReviewStatusMessage, @NonNull StringTextView tvTbTitle,
      @NonNull View viewReviewStatus) {
    this.rootView = rootView;
    this.asbPublicVision = asbPublicVision;
    this.btnTbLeft = btnTbLeft;
    this.clSharePublicVision = clSharePublicVision;
    this.ivIconPublicVision = ivIconPublicVision;
    this.rlPublicVision = rlPublicVision;
    this.rlTitle = rlTitle;
    this.tvLabelPublicVision = tvLabelPublicVision;
    this.tvLabelPublicVisionSub = tvLabelPublicVisionSub;
    this.tvReviewStatus = tvReviewStatus;
    this.tvReviewStatusMessage = tvReviewStatusMessage;
    this.tvTbTitle = tvTbTitle;
    this.viewReviewStatus = viewReviewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is created detached and gets no layout params from a parent.
   */
  @NonNull
  public static SmPublicVisionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; the parent only shapes layout params, and addView
   * does the attaching, needing a non-null parent when attachToParent is true.
   */
  @NonNull
  public static SmPublicVisionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_public_vision_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. If both tv_review_status and
   * view_review_status were missing, only tv_review_status would be reported, since the later id
   * is never searched.
   */
  @NonNull
  public static SmPublicVisionActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.asb_public_vision;
      AssSwitchButton asbPublicVision = ViewBindings.findChildViewById(rootView, id);
      if (asbPublicVision == null) {
        break missingId;
      }

      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.cl_share_public_vision;
      ConstraintLayout clSharePublicVision = ViewBindings.findChildViewById(rootView, id);
      if (clSharePublicVision == null) {
        break missingId;
      }

      id = R.id.iv_icon_public_vision;
      AppCompatImageView ivIconPublicVision = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPublicVision == null) {
        break missingId;
      }

      id = R.id.rl_public_vision;
      RelativeLayout rlPublicVision = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicVision == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_label_public_vision;
      StringTextView tvLabelPublicVision = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPublicVision == null) {
        break missingId;
      }

      id = R.id.tv_label_public_vision_sub;
      StringTextView tvLabelPublicVisionSub = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPublicVisionSub == null) {
        break missingId;
      }

      id = R.id.tv_review_status;
      StringTextView tvReviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewStatus == null) {
        break missingId;
      }

      id = R.id.tv_review_status_message;
      StringTextView tvReviewStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewStatusMessage == null) {
        break missingId;
      }

      id = R.id.tv_tb_title;
      StringTextView tvTbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTbTitle == null) {
        break missingId;
      }

      id = R.id.view_review_status;
      View viewReviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewReviewStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new SmPublicVisionActivityBinding((LinearLayout) rootView, asbPublicVision, btnTbLeft,
          clSharePublicVision, ivIconPublicVision, rlPublicVision, rlTitle, tvLabelPublicVision,
          tvLabelPublicVisionSub, tvReviewStatus, tvReviewStatusMessage, tvTbTitle,
          viewReviewStatus);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

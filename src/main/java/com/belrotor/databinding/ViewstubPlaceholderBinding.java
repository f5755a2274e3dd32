/*
 * Binds the inflated placeholder layout to eight typed child-view fields, reached either through
 * one of the two inflate overloads or by calling bind on an existing root. Both inflate paths
 * funnel into bind, which checks each id in a fixed order and constructs the object only when all
 * are present. Otherwise bind throws a NullPointerException naming the first absent id. The fields
 * are final, so a new binding is needed whenever the layout is inflated again.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dranonix.bclstring.StringTextView;

public final class ViewstubPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivGuideArrow;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView line;

  @NonNull
  public final View recyclerView;

  @NonNull
  public final PressEffectTextView tvIKnow;

  @NonNull
  public final StringTextView tvSlideBottomToTop;

  @NonNull
  public final View viewHelper;

  /**
   * Private so that every instance passes through bind's presence checks first.
   */
  private ViewstubPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivGuideArrow,
      @NonNull ImageView ivHand, @NonNull ImageView line, @NonNull View recyclerView,
      @NonNull PressEffectTextView tvIKnow, @NonNull StringTextView tvSlideBottomToTop,
      @NonNull View viewHelper) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivGuideArrow = ivGuideArrow;
    this.ivHand = ivHand;
    this.line = line;
    this.recyclerView = recyclerView;
    this.tvIKnow = tvIKnow;
    this.tvSlideBottomToTop = tvSlideBottomToTop;
    this.viewHelper = viewHelper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the returned view the layout's own root, which bind
    // then searches; attaching, when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.viewstub_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubPlaceholderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A null result breaks out of this block and skips the return below. The error then names the
    // first child that failed, e.g. iv_hand if fl_background and iv_guide_arrow were found.
    missingId: {
      id = R.id.fl_background;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_guide_arrow;
      ImageView ivGuideArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideArrow == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      ImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Typed as plain View, so this lookup succeeds whatever view class carries the recyclerView
      // id.
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      PressEffectTextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_slide_bottom_to_top;
      StringTextView tvSlideBottomToTop = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideBottomToTop == null) {
        break missingId;
      }

      id = R.id.view_helper;
      View viewHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewHelper == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a ConstraintLayout for
      // this cast to succeed.
      return new ViewstubPlaceholderBinding((ConstraintLayout) rootView, flBackground, ivGuideArrow,
          ivHand, line, recyclerView, tvIKnow, tvSlideBottomToTop, viewHelper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

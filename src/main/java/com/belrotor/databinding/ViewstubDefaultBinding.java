/*
 * Binds the viewstub_default layout, finding eight required children under a ConstraintLayout
 * root. inflate creates the tree and passes it to bind, which checks the children in order and
 * throws on the first missing ID. The IDs and field types are the same as in
 * ViewstubChannelPlaceholderBinding except that view2 is absent, so a layout without view2 binds
 * here but not there.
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

public final class ViewstubDefaultBinding implements ViewBinding {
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

  /**
   * Typed as View, so callers get only View methods here without casting.
   */
  @NonNull
  public final View recyclerView;

  @NonNull
  public final PressEffectTextView tvIKnow;

  @NonNull
  public final StringTextView tvSlideBottomToTop;

  @NonNull
  public final View viewHelper;

  /**
   * Private, so bind is the sole factory and no instance lacks any of the eight views.
   */
  private ViewstubDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivGuideArrow, @NonNull ImageView ivHand,
      @NonNull ImageView line, @NonNull View recyclerView, @NonNull PressEffectTextView tvIKnow,
      @NonNull StringTextView tvSlideBottomToTop, @NonNull View viewHelper) {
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
  public static ViewstubDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false for the inflater. Attaching happens through addView when
   * requested, which needs a non-null parent.
   */
  @NonNull
  public static ViewstubDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewstub_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubDefaultBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it identifies the missing child.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the scan without checking the rest.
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
      // Any view class passes this lookup because the target type is View. Typed lookups such as
      // tvIKnow instead throw ClassCastException on a mismatched class.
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

      // The last lookup. If view_helper alone is missing, the message ends in id/view_helper.
      id = R.id.view_helper;
      View viewHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewHelper == null) {
        break missingId;
      }

      // The top element must be a ConstraintLayout or this cast throws.
      return new ViewstubDefaultBinding((ConstraintLayout) rootView, flBackground, ivGuideArrow,
          ivHand, line, recyclerView, tvIKnow, tvSlideBottomToTop, viewHelper);
    }
    // Resolves the numeric ID to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

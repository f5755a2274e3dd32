/*
 * Binds the viewstub_channel_placeholder layout, finding nine required children under a
 * ConstraintLayout root: a FrameLayout, three ImageViews, a PressEffectTextView, a StringTextView
 * and three views typed only as View. inflate builds the tree and passes it to bind, which checks
 * the children in a fixed order and throws on the first one absent. The field set matches the
 * viewstub_default binding plus view2, and the two classes share IDs but not types.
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

public final class ViewstubChannelPlaceholderBinding implements ViewBinding {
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
   * Declared as plain View, so only View methods are available here without a cast, and no subtype
   * check is made at bind time.
   */
  @NonNull
  public final View recyclerView;

  @NonNull
  public final PressEffectTextView tvIKnow;

  @NonNull
  public final StringTextView tvSlideBottomToTop;

  /**
   * The one field this binding has beyond ViewstubDefaultBinding; bind fails if the layout lacks
   * view2.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final View viewHelper;

  /**
   * Private, so instances exist only after bind has found all nine views.
   */
  private ViewstubChannelPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivGuideArrow, @NonNull ImageView ivHand,
      @NonNull ImageView line, @NonNull View recyclerView, @NonNull PressEffectTextView tvIKnow,
      @NonNull StringTextView tvSlideBottomToTop, @NonNull View view2, @NonNull View viewHelper) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivGuideArrow = ivGuideArrow;
    this.ivHand = ivHand;
    this.line = line;
    this.recyclerView = recyclerView;
    this.tvIKnow = tvIKnow;
    this.tvSlideBottomToTop = tvSlideBottomToTop;
    this.view2 = view2;
    this.viewHelper = viewHelper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubChannelPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes layout params only; addView attaches the root when attachToParent is true,
   * and a null parent then fails.
   */
  @NonNull
  public static ViewstubChannelPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewstub_channel_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubChannelPlaceholderBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the exception names exactly the child that was absent.
    int id;
    missingId: {
      // Order matters for the message: if both fl_background and view_helper are missing, only
      // fl_background is reported.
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
      // The target type is View, so any view class under this ID passes, unlike the typed lookups
      // that can throw ClassCastException.
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      // PressEffectTextView and StringTextView are checked only by the cast at assignment; another
      // class under the ID throws ClassCastException.
      PressEffectTextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_slide_bottom_to_top;
      StringTextView tvSlideBottomToTop = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideBottomToTop == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_helper;
      View viewHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewHelper == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new ViewstubChannelPlaceholderBinding((ConstraintLayout) rootView, flBackground,
          ivGuideArrow, ivHand, line, recyclerView, tvIKnow, tvSlideBottomToTop, view2, viewHelper);
    }
    // The message carries the package:type/entry name, for example one ending in id/view2 when
    // only view2 is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

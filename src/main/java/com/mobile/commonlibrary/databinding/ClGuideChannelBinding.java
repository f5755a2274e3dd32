/*
 * Gives typed, non-null access to the nine required child views of R.layout.cl_guide_channel under
 * a ConstraintLayout root. inflate creates the tree and delegates to bind, and bind can also be
 * called on a tree that was inflated elsewhere. bind looks up each child in a fixed order and
 * stops at the first one it cannot find, so a binding object never exists in a partly bound state.
 * Apart from the root and the child references, the class holds no state.
 */
package com.mobile.commonlibrary.databinding;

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

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dranonix.bclstring.StringTextView;

/**
 * 指引点击通道
 */
public final class ClGuideChannelBinding implements ViewBinding {
  /**
   * The view given to bind, returned unchanged by getRoot.
   */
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
   * Held only as a plain View, and bind looks it up as one, so any view type with this id passes
   * the check; callers that need a more specific type must cast it.
   */
  @NonNull
  public final View recyclerView;

  @NonNull
  public final StringTextView tvHint;

  /**
   * Typed as PressEffectTextView, so the view found under this id must be an instance of that
   * class or a subclass.
   */
  @NonNull
  public final PressEffectTextView tvIKnow;

  @NonNull
  public final View view2;

  @NonNull
  public final View viewHelper;

  /**
   * Only bind calls this, and only after every child lookup has returned a view.
   */
  private ClGuideChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivGuideArrow, @NonNull ImageView ivHand,
      @NonNull ImageView line, @NonNull View recyclerView, @NonNull StringTextView tvHint,
      @NonNull PressEffectTextView tvIKnow, @NonNull View view2, @NonNull View viewHelper) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivGuideArrow = ivGuideArrow;
    this.ivHand = ivHand;
    this.line = line;
    this.recyclerView = recyclerView;
    this.tvHint = tvHint;
    this.tvIKnow = tvIKnow;
    this.view2 = view2;
    this.viewHelper = viewHelper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClGuideChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClGuideChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the inflater is never asked to attach the
    // root.
    View root = inflater.inflate(R.layout.cl_guide_channel, parent, false);
    // Manual attachment requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClGuideChannelBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when the block is left early it identifies the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block and skips the return. If view2 is absent, id
    // remains R.id.view2, view_helper is never searched for, and the exception names view2.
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
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      StringTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_i_know;
      PressEffectTextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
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

      // All nine lookups have succeeded by this point; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ClGuideChannelBinding((ConstraintLayout) rootView, flBackground, ivGuideArrow,
          ivHand, line, recyclerView, tvHint, tvIKnow, view2, viewHelper);
    }
    // Makes the failure message readable by resolving the id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

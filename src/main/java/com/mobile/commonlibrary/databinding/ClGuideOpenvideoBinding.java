/*
 * Gives typed access to the ten required child views of R.layout.cl_guide_openvideo, with a
 * ConstraintLayout as the root. A caller inflates through inflate, which forwards the new root to
 * bind, or calls bind directly on an existing tree. bind is the single point that validates the
 * layout: it checks each child in turn and either returns a binding in which every field is set,
 * or throws a NullPointerException that names the first missing id. After it is built, the object
 * only hands out the references it holds.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dranonix.bclstring.StringTextView;

/**
 * 引导开启视频流
 */
public final class ClGuideOpenvideoBinding implements ViewBinding {
  /**
   * Returned as is by getRoot; it is the view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivIcon;

  /**
   * llInstruct and llOpenVideo are both typed LinearLayoutCompat, so the views found under those
   * ids must be of that class.
   */
  @NonNull
  public final LinearLayoutCompat llInstruct;

  @NonNull
  public final LinearLayoutCompat llOpenVideo;

  @NonNull
  public final StringTextView tvHint;

  @NonNull
  public final PressEffectTextView tvIKnow;

  @NonNull
  public final StringTextView tvName;

  @NonNull
  public final View vTitle;

  /**
   * Typed as ImageView despite its name, so the view with id view_line must be an ImageView.
   */
  @NonNull
  public final ImageView viewLine;

  /**
   * Exposed only as a plain View, so code that needs more than View methods has to cast it.
   */
  @NonNull
  public final View viewRealplay;

  /**
   * Private, so every instance comes from bind with all ten children already confirmed non-null.
   */
  private ClGuideOpenvideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivIcon,
      @NonNull LinearLayoutCompat llInstruct, @NonNull LinearLayoutCompat llOpenVideo,
      @NonNull StringTextView tvHint, @NonNull PressEffectTextView tvIKnow,
      @NonNull StringTextView tvName, @NonNull View vTitle, @NonNull ImageView viewLine,
      @NonNull View viewRealplay) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivIcon = ivIcon;
    this.llInstruct = llInstruct;
    this.llOpenVideo = llOpenVideo;
    this.tvHint = tvHint;
    this.tvIKnow = tvIKnow;
    this.tvName = tvName;
    this.vTitle = vTitle;
    this.viewLine = viewLine;
    this.viewRealplay = viewRealplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClGuideOpenvideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClGuideOpenvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent still shapes the root's layout
    // parameters when one is given.
    View root = inflater.inflate(R.layout.cl_guide_openvideo, parent, false);
    // Attaching by hand requires a non-null parent; with a null parent and true, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClGuideOpenvideoBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so the error path below knows which view was missing.
    int id;
    // The searches follow field order, and the first null result breaks out of this block. For
    // example, with tv_name missing, id is left as R.id.tv_name, v_title, view_line and
    // view_realplay are never searched for, and the exception reports tv_name.
    missingId: {
      id = R.id.fl_background;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_instruct;
      LinearLayoutCompat llInstruct = ViewBindings.findChildViewById(rootView, id);
      if (llInstruct == null) {
        break missingId;
      }

      id = R.id.ll_open_video;
      LinearLayoutCompat llOpenVideo = ViewBindings.findChildViewById(rootView, id);
      if (llOpenVideo == null) {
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

      id = R.id.tv_name;
      StringTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_title;
      View vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      ImageView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_realplay;
      View viewRealplay = ViewBindings.findChildViewById(rootView, id);
      if (viewRealplay == null) {
        break missingId;
      }

      // Runs only when every child was found; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new ClGuideOpenvideoBinding((ConstraintLayout) rootView, flBackground, ivIcon,
          llInstruct, llOpenVideo, tvHint, tvIKnow, tvName, vTitle, viewLine, viewRealplay);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated layout and holds a typed reference to each of its ten id-bearing child views,
 * so callers use fields instead of looking views up. Both inflate overloads inflate the layout and
 * hand its root to bind. Bind resolves every child by id and then either builds the instance
 * through the private constructor or throws, naming the first id it could not find. Every field is
 * final and non-null once built, so the set of views is fixed for the object's life.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dranonix.bclstring.StringTextView;

public final class ViewstubOpenvideoPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final AppCompatImageView ivIcon;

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

  @NonNull
  public final View viewHelper;

  @NonNull
  public final ImageView viewLine;

  private ViewstubOpenvideoPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull AppCompatImageView ivIcon,
      @NonNull LinearLayoutCompat llInstruct, @NonNull LinearLayoutCompat llOpenVideo,
      @NonNull StringTextView tvHint, @NonNull PressEffectTextView tvIKnow,
      @NonNull StringTextView tvName, @NonNull View vTitle, @NonNull View viewHelper,
      @NonNull ImageView viewLine) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivIcon = ivIcon;
    this.llInstruct = llInstruct;
    this.llOpenVideo = llOpenVideo;
    this.tvHint = tvHint;
    this.tvIKnow = tvIKnow;
    this.tvName = tvName;
    this.vTitle = vTitle;
    this.viewHelper = viewHelper;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubOpenvideoPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubOpenvideoPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself rather than the parent.
    // A given parent only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.viewstub_openvideo_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubOpenvideoPlaceholderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Each failed lookup jumps past the return with id still holding the id that failed, so the
    // single throw at the end serves all ten checks.
    missingId: {
      id = R.id.fl_background;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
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
      // vTitle and viewHelper are typed as plain View, so any view class carrying these ids
      // satisfies the lookup.
      View vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.view_helper;
      View viewHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewHelper == null) {
        break missingId;
      }

      id = R.id.view_line;
      ImageView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new ViewstubOpenvideoPlaceholderBinding((ConstraintLayout) rootView, flBackground,
          ivIcon, llInstruct, llOpenVideo, tvHint, tvIKnow, tvName, vTitle, viewHelper, viewLine);
    }
    // Converts the numeric id to its package:type/entry resource name, so a missing tv_name shows
    // a name ending in id/tv_name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

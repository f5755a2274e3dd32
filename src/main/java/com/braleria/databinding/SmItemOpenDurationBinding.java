/*
 * Wraps the sm_item_open_duration layout: one AppCompatImageView and four StringTextViews found
 * under a LinearLayout root are kept in public final fields, so callers can set them directly.
 * Inflation goes through the two inflate methods, which end in bind, and bind can also be called
 * alone on an existing root. The object holds nothing beyond these view references, so a second
 * binding over the same root sees the same views.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmItemOpenDurationBinding implements ViewBinding {
  /**
   * Set from the view handed to bind. It is the same object getRoot returns, so callers attach or
   * remove the whole item through it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final StringTextView tvDiscount;

  @NonNull
  public final StringTextView tvDuration;

  @NonNull
  public final StringTextView tvNowPrice;

  @NonNull
  public final StringTextView tvOldPrice;

  private SmItemOpenDurationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSelect, @NonNull StringTextView tvDiscount,
      @NonNull StringTextView tvDuration, @NonNull StringTextView tvNowPrice,
      @NonNull StringTextView tvOldPrice) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvDiscount = tvDiscount;
    this.tvDuration = tvDuration;
    this.tvNowPrice = tvNowPrice;
    this.tvOldPrice = tvOldPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmItemOpenDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmItemOpenDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, this call returns the inflated root, which is what bind needs.
    // Attaching it to parent happens afterwards, and only when requested.
    View root = inflater.inflate(R.layout.sm_item_open_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmItemOpenDurationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id. A view with the id but an incompatible class fails this assignment with
      // ClassCastException instead.
      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      StringTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      StringTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_now_price;
      StringTextView tvNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPrice == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      StringTextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the root passed to bind to
      // be a LinearLayout.
      return new SmItemOpenDurationBinding((LinearLayout) rootView, ivSelect, tvDiscount,
          tvDuration, tvNowPrice, tvOldPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

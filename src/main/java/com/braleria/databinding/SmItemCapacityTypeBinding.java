/*
 * Holds typed references to the three child views of the sm_item_capacity_type layout, one
 * AppCompatImageView and two StringTextViews, under its LinearLayout root. Either inflate method
 * inflates the layout and hands the root to bind, which is also the entry point for a view
 * inflated elsewhere. bind looks up each id in turn and either builds the holder or throws.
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

public final class SmItemCapacityTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final StringTextView tvSameSee;

  @NonNull
  public final StringTextView tvUpperLimit;

  private SmItemCapacityTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSelect, @NonNull StringTextView tvSameSee,
      @NonNull StringTextView tvUpperLimit) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvSameSee = tvSameSee;
    this.tvUpperLimit = tvUpperLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmItemCapacityTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmItemCapacityTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_item_capacity_type, parent, false);
    // When attachToParent is false, the caller must add getRoot() to a container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmItemCapacityTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. If none
      // is present, the exception names iv_select.
      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_same_see;
      StringTextView tvSameSee = ViewBindings.findChildViewById(rootView, id);
      if (tvSameSee == null) {
        break missingId;
      }

      id = R.id.tv_upper_limit;
      StringTextView tvUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperLimit == null) {
        break missingId;
      }

      return new SmItemCapacityTypeBinding((LinearLayout) rootView, ivSelect, tvSameSee,
          tvUpperLimit);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message. id always holds a value here, because every break follows an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

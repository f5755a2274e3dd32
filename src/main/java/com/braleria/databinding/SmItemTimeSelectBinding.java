/*
 * Binds a layout with a LinearLayout root and five required children: an image button, an image
 * view, a relative layout and two text views. Inflation leads into bind, which looks each id up in
 * turn. bind then either builds the binding with all five or throws a NullPointerException naming
 * the first absent id.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmItemTimeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibVideoPreviewArrow;

  @NonNull
  public final ImageView ivAuthTimeSelect;

  @NonNull
  public final RelativeLayout rlAuthTimeChange;

  @NonNull
  public final StringTextView tvAuthTimeContent;

  @NonNull
  public final StringTextView tvAuthTimeValue;

  /**
   * Private, so every instance has passed all five of bind's null checks.
   */
  private SmItemTimeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibVideoPreviewArrow, @NonNull ImageView ivAuthTimeSelect,
      @NonNull RelativeLayout rlAuthTimeChange, @NonNull StringTextView tvAuthTimeContent,
      @NonNull StringTextView tvAuthTimeValue) {
    this.rootView = rootView;
    this.ibVideoPreviewArrow = ibVideoPreviewArrow;
    this.ivAuthTimeSelect = ivAuthTimeSelect;
    this.rlAuthTimeChange = rlAuthTimeChange;
    this.tvAuthTimeContent = tvAuthTimeContent;
    this.tvAuthTimeValue = tvAuthTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to generate the root's layout params.
   */
  @NonNull
  public static SmItemTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is never left to the inflater; addView does it when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static SmItemTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_item_time_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only descendants of rootView. If rootView is not a ViewGroup, every lookup
   * returns null, so the first id, ib_video_preview_arrow, is the one reported.
   */
  @NonNull
  public static SmItemTimeSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.ib_video_preview_arrow;
      ImageButton ibVideoPreviewArrow = ViewBindings.findChildViewById(rootView, id);
      if (ibVideoPreviewArrow == null) {
        break missingId;
      }

      id = R.id.iv_auth_time_select;
      ImageView ivAuthTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthTimeSelect == null) {
        break missingId;
      }

      id = R.id.rl_auth_time_change;
      RelativeLayout rlAuthTimeChange = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthTimeChange == null) {
        break missingId;
      }

      id = R.id.tv_auth_time_content;
      StringTextView tvAuthTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTimeContent == null) {
        break missingId;
      }

      // Last lookup: if only this view is missing, the four earlier ones succeed and the message
      // names tv_auth_time_value.
      id = R.id.tv_auth_time_value;
      StringTextView tvAuthTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTimeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new SmItemTimeSelectBinding((LinearLayout) rootView, ibVideoPreviewArrow,
          ivAuthTimeSelect, rlAuthTimeChange, tvAuthTimeContent, tvAuthTimeValue);
    }
    // The id remembered at the failing lookup becomes a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the root LinearLayout and thirteen child views of one inflated
 * layout, so callers can reach them without repeated lookups. Either inflate overload inflates the
 * layout and passes the root to bind. bind can also be called alone on a view inflated elsewhere.
 * bind finds every child by id and only then calls the private constructor. A layout lacking any
 * of the thirteen ids makes bind throw instead of returning a partly filled object, so every
 * public field is non-null once an instance exists.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmItemShareDeviceAliLoginedBinding implements ViewBinding {
  /**
   * The layout root itself, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every child field is public and final: the constructor assigns it once and nothing replaces
   * it, so a binding stays tied to the views found when it was built.
   */
  @NonNull
  public final CheckBox cbChannel;

  @NonNull
  public final AppCompatImageView imgCbChannel;

  @NonNull
  public final LinearLayout llHaveCapacity;

  @NonNull
  public final RelativeLayout rlAliDetail;

  @NonNull
  public final View topView;

  @NonNull
  public final StringTextView tvCapacity;

  @NonNull
  public final StringTextView tvChannelName;

  @NonNull
  public final StringTextView tvEndTime;

  @NonNull
  public final StringTextView tvExtended;

  @NonNull
  public final StringTextView tvHaveShareCount;

  @NonNull
  public final StringTextView tvNotCapacity;

  @NonNull
  public final StringTextView tvSameSee;

  @NonNull
  public final StringTextView tvShareUpperLimit;

  /**
   * Private, so bind is the only way to create an instance, and all of bind's null checks always
   * run before it; arguments arrive in field order.
   */
  private SmItemShareDeviceAliLoginedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbChannel, @NonNull AppCompatImageView imgCbChannel,
      @NonNull LinearLayout llHaveCapacity, @NonNull RelativeLayout rlAliDetail,
      @NonNull View topView, @NonNull StringTextView tvCapacity,
      @NonNull StringTextView tvChannelName, @NonNull StringTextView tvEndTime,
      @NonNull StringTextView tvExtended, @NonNull StringTextView tvHaveShareCount,
      @NonNull StringTextView tvNotCapacity, @NonNull StringTextView tvSameSee,
      @NonNull StringTextView tvShareUpperLimit) {
    this.rootView = rootView;
    this.cbChannel = cbChannel;
    this.imgCbChannel = imgCbChannel;
    this.llHaveCapacity = llHaveCapacity;
    this.rlAliDetail = rlAliDetail;
    this.topView = topView;
    this.tvCapacity = tvCapacity;
    this.tvChannelName = tvChannelName;
    this.tvEndTime = tvEndTime;
    this.tvExtended = tvExtended;
    this.tvHaveShareCount = tvHaveShareCount;
    this.tvNotCapacity = tvNotCapacity;
    this.tvSameSee = tvSameSee;
    this.tvShareUpperLimit = tvShareUpperLimit;
  }

  /**
   * Returns the same view that was passed to bind, typed as the LinearLayout it was cast to there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is created detached and without layout params generated by a parent;
   * the caller must add it to a container.
   */
  @NonNull
  public static SmItemShareDeviceAliLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attaching is done by hand with addView, so the
   * parent is used only to build the root's layout params. When attachToParent is true, the parent
   * must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static SmItemShareDeviceAliLoginedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_item_share_device_ali_logined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants, not the root itself, in a
   * fixed order. For example, if cb_channel is found but img_cb_channel is not, id still holds
   * R.id.img_cb_channel when the block is left, and the eleven later ids are never searched.
   */
  @NonNull
  public static SmItemShareDeviceAliLoginedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.cb_channel;
      CheckBox cbChannel = ViewBindings.findChildViewById(rootView, id);
      if (cbChannel == null) {
        break missingId;
      }

      id = R.id.img_cb_channel;
      AppCompatImageView imgCbChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgCbChannel == null) {
        break missingId;
      }

      id = R.id.ll_have_capacity;
      LinearLayout llHaveCapacity = ViewBindings.findChildViewById(rootView, id);
      if (llHaveCapacity == null) {
        break missingId;
      }

      id = R.id.rl_ali_detail;
      RelativeLayout rlAliDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlAliDetail == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_capacity;
      StringTextView tvCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      StringTextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      StringTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_extended;
      StringTextView tvExtended = ViewBindings.findChildViewById(rootView, id);
      if (tvExtended == null) {
        break missingId;
      }

      id = R.id.tv_have_share_count;
      StringTextView tvHaveShareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveShareCount == null) {
        break missingId;
      }

      id = R.id.tv_not_capacity;
      StringTextView tvNotCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvNotCapacity == null) {
        break missingId;
      }

      id = R.id.tv_same_see;
      StringTextView tvSameSee = ViewBindings.findChildViewById(rootView, id);
      if (tvSameSee == null) {
        break missingId;
      }

      id = R.id.tv_share_upper_limit;
      StringTextView tvShareUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUpperLimit == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a LinearLayout.
      return new SmItemShareDeviceAliLoginedBinding((LinearLayout) rootView, cbChannel,
          imgCbChannel, llHaveCapacity, rlAliDetail, topView, tvCapacity, tvChannelName, tvEndTime,
          tvExtended, tvHaveShareCount, tvNotCapacity, tvSameSee, tvShareUpperLimit);
    }
    // Turns the remembered id into its full resource name of the form package:type/entry, so the
    // exception message names the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the sixteen child views of the sm_item_share_device_ali_and_pro layout
 * beneath its LinearLayout root. Control flows from either inflate method into bind, or straight
 * into bind for a root inflated elsewhere. bind resolves all sixteen ids one after another and
 * only then calls the private constructor, which stores each view in a public final field. The
 * binding keeps no other state and does no work after construction, so any change to these views
 * is made by the caller through the fields.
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

public final class SmItemShareDeviceAliAndProBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout. getRoot returns it so the caller can place it
   * in a container or list.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbChannel;

  @NonNull
  public final AppCompatImageView imgCbChannel;

  /**
   * Both llHaveCapacity and llNoHaveCapacity are required. bind fails if either is absent,
   * whatever visibility the layout gives them.
   */
  @NonNull
  public final LinearLayout llHaveCapacity;

  @NonNull
  public final LinearLayout llNoHaveCapacity;

  @NonNull
  public final RelativeLayout rlAliDetail;

  /**
   * Declared as a plain View, so any view class carrying the top_view id satisfies bind.
   */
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
  public final StringTextView tvHaveCapacityHaveShareCount;

  @NonNull
  public final StringTextView tvHaveShareCount;

  @NonNull
  public final StringTextView tvNotCapacity;

  @NonNull
  public final StringTextView tvPackageStatus;

  @NonNull
  public final StringTextView tvSameSee;

  @NonNull
  public final StringTextView tvShareUpperLimit;

  private SmItemShareDeviceAliAndProBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbChannel, @NonNull AppCompatImageView imgCbChannel,
      @NonNull LinearLayout llHaveCapacity, @NonNull LinearLayout llNoHaveCapacity,
      @NonNull RelativeLayout rlAliDetail, @NonNull View topView,
      @NonNull StringTextView tvCapacity, @NonNull StringTextView tvChannelName,
      @NonNull StringTextView tvEndTime, @NonNull StringTextView tvExtended,
      @NonNull StringTextView tvHaveCapacityHaveShareCount, @NonNull StringTextView tvHaveShareCount,
      @NonNull StringTextView tvNotCapacity, @NonNull StringTextView tvPackageStatus,
      @NonNull StringTextView tvSameSee, @NonNull StringTextView tvShareUpperLimit) {
    this.rootView = rootView;
    this.cbChannel = cbChannel;
    this.imgCbChannel = imgCbChannel;
    this.llHaveCapacity = llHaveCapacity;
    this.llNoHaveCapacity = llNoHaveCapacity;
    this.rlAliDetail = rlAliDetail;
    this.topView = topView;
    this.tvCapacity = tvCapacity;
    this.tvChannelName = tvChannelName;
    this.tvEndTime = tvEndTime;
    this.tvExtended = tvExtended;
    this.tvHaveCapacityHaveShareCount = tvHaveCapacityHaveShareCount;
    this.tvHaveShareCount = tvHaveShareCount;
    this.tvNotCapacity = tvNotCapacity;
    this.tvPackageStatus = tvPackageStatus;
    this.tvSameSee = tvSameSee;
    this.tvShareUpperLimit = tvShareUpperLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmItemShareDeviceAliAndProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmItemShareDeviceAliAndProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root; parent, if given, only
    // supplies layout params. attachToParent true with a null parent throws NullPointerException
    // from addView.
    View root = inflater.inflate(R.layout.sm_item_share_device_ali_and_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmItemShareDeviceAliAndProBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each of the sixteen lookups overwrites id before searching, so when one returns null, id
      // names exactly that view.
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

      id = R.id.ll_no_have_capacity;
      LinearLayout llNoHaveCapacity = ViewBindings.findChildViewById(rootView, id);
      if (llNoHaveCapacity == null) {
        break missingId;
      }

      id = R.id.rl_ali_detail;
      RelativeLayout rlAliDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlAliDetail == null) {
        break missingId;
      }

      id = R.id.top_view;
      // This lookup needs no cast beyond View, so it fails only when no descendant carries
      // top_view.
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

      // Example: a layout that has tv_have_share_count but lacks tv_have_capacity_have_share_count
      // stops here with id set to the latter, and the later lookups never run.
      id = R.id.tv_have_capacity_have_share_count;
      StringTextView tvHaveCapacityHaveShareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveCapacityHaveShareCount == null) {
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

      id = R.id.tv_package_status;
      StringTextView tvPackageStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageStatus == null) {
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

      // Argument order must match the constructor's parameter order. Many arguments share the
      // StringTextView type, so a swap would still compile and bind the wrong views.
      return new SmItemShareDeviceAliAndProBinding((LinearLayout) rootView, cbChannel, imgCbChannel,
          llHaveCapacity, llNoHaveCapacity, rlAliDetail, topView, tvCapacity, tvChannelName,
          tvEndTime, tvExtended, tvHaveCapacityHaveShareCount, tvHaveShareCount, tvNotCapacity,
          tvPackageStatus, tvSameSee, tvShareUpperLimit);
    }
    // getResourceName yields the package:id/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tv_end_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

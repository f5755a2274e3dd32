/*
 * Holds typed references to fourteen descendant views of the dm_dialog_cloud_expire_one_device
 * layout, plus its ConstraintLayout root. Callers either use inflate, which builds the view tree
 * and passes it to bind, or call bind on a tree they already have. Both paths end in the private
 * constructor, so each instance has all fourteen references filled. The fields are final and set
 * once, so a binding stays tied to the one tree it was built from. A layout that lacks any listed
 * ID fails in bind with an exception rather than giving a partial binding.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogCloudExpireOneDeviceBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; getRoot returns it with that narrowed type, so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivNotPtomptSelectState;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNotPtompt;

  @NonNull
  public final RelativeLayout rlClose;

  /**
   * Like the other StringTextView fields, this one is only stored; the binding sets no text or
   * listeners, so callers fill it in after bind returns.
   */
  @NonNull
  public final StringTextView tvBuy;

  @NonNull
  public final StringTextView tvDeviceName;

  @NonNull
  public final StringTextView tvDeviceSn;

  @NonNull
  public final StringTextView tvDialogTitle;

  @NonNull
  public final StringTextView tvExpireStatus;

  @NonNull
  public final StringTextView tvNotPromptAgainDays;

  @NonNull
  public final StringTextView tvNoticeContent;

  @NonNull
  public final StringTextView tvTitleTip;

  @NonNull
  public final StringTextView tvWelfareBadge;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * passed its null check first.
   */
  private DmDialogCloudExpireOneDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDevice, @NonNull ImageView ivNotPtomptSelectState,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llNotPtompt,
      @NonNull RelativeLayout rlClose, @NonNull StringTextView tvBuy,
      @NonNull StringTextView tvDeviceName, @NonNull StringTextView tvDeviceSn,
      @NonNull StringTextView tvDialogTitle, @NonNull StringTextView tvExpireStatus,
      @NonNull StringTextView tvNotPromptAgainDays, @NonNull StringTextView tvNoticeContent,
      @NonNull StringTextView tvTitleTip, @NonNull StringTextView tvWelfareBadge) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivNotPtomptSelectState = ivNotPtomptSelectState;
    this.llContent = llContent;
    this.llNotPtompt = llNotPtompt;
    this.rlClose = rlClose;
    this.tvBuy = tvBuy;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSn = tvDeviceSn;
    this.tvDialogTitle = tvDialogTitle;
    this.tvExpireStatus = tvExpireStatus;
    this.tvNotPromptAgainDays = tvNotPromptAgainDays;
    this.tvNoticeContent = tvNoticeContent;
    this.tvTitleTip = tvTitleTip;
    this.tvWelfareBadge = tvWelfareBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmDialogCloudExpireOneDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params, and the caller must
    // add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogCloudExpireOneDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params that suit the
    // parent's type without attaching. Inflating with true would make inflate return parent
    // instead of the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.dm_dialog_cloud_expire_one_device, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static DmDialogCloudExpireOneDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure; if both tv_buy and tv_title_tip
      // are absent, only tv_buy is reported.
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_not_ptompt_select_state;
      ImageView ivNotPtomptSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivNotPtomptSelectState == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_not_ptompt;
      LinearLayout llNotPtompt = ViewBindings.findChildViewById(rootView, id);
      if (llNotPtompt == null) {
        break missingId;
      }

      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      StringTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      StringTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      StringTextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      StringTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_expire_status;
      StringTextView tvExpireStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireStatus == null) {
        break missingId;
      }

      id = R.id.tv_not_prompt_again_days;
      StringTextView tvNotPromptAgainDays = ViewBindings.findChildViewById(rootView, id);
      if (tvNotPromptAgainDays == null) {
        break missingId;
      }

      id = R.id.tv_notice_content;
      StringTextView tvNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeContent == null) {
        break missingId;
      }

      id = R.id.tv_title_tip;
      StringTextView tvTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTip == null) {
        break missingId;
      }

      id = R.id.tv_welfare_badge;
      StringTextView tvWelfareBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvWelfareBadge == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, even after every lookup has succeeded.
      return new DmDialogCloudExpireOneDeviceBinding((ConstraintLayout) rootView, ivDevice,
          ivNotPtomptSelectState, llContent, llNotPtompt, rlClose, tvBuy, tvDeviceName, tvDeviceSn,
          tvDialogTitle, tvExpireStatus, tvNotPromptAgainDays, tvNoticeContent, tvTitleTip,
          tvWelfareBadge);
    }
    // Reached only through a break. For example, if tv_device_sn is absent, id equals
    // R.id.tv_device_sn, and getResourceName gives a name of the form package:id/tv_device_sn for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

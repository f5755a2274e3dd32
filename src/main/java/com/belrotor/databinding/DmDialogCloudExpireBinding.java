/*
 * Holds typed references to the views of the dm_dialog_cloud_expire layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and then hand the root to bind,
 * which is also the entry point for an already inflated view. bind finds the thirteen child views
 * by id in a fixed order and builds the object only if all of them exist; otherwise it throws. The
 * result is an immutable holder whose public fields are all non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogCloudExpireBinding implements ViewBinding {
  /**
   * Same view passed to bind, cast to ConstraintLayout; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNotPtomptSelectState;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Typed as RelativeLayout. The view found for R.id.ll_content in bind is assigned to this type,
   * so a view of another class under that id would fail with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final LinearLayout llNotPtompt;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvCloudList;

  @NonNull
  public final StringTextView tvDialogTitle;

  @NonNull
  public final StringTextView tvNotPromptAgainDays;

  @NonNull
  public final StringTextView tvNoticeContent;

  @NonNull
  public final StringTextView tvTitleTip;

  @NonNull
  public final StringTextView tvWelfareBadge;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private DmDialogCloudExpireBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNotPtomptSelectState, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout llContent, @NonNull LinearLayout llNotPtompt,
      @NonNull LinearLayout llNotice, @NonNull RelativeLayout rlClose,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvCloudList,
      @NonNull StringTextView tvDialogTitle, @NonNull StringTextView tvNotPromptAgainDays,
      @NonNull StringTextView tvNoticeContent, @NonNull StringTextView tvTitleTip,
      @NonNull StringTextView tvWelfareBadge) {
    this.rootView = rootView;
    this.ivNotPtomptSelectState = ivNotPtomptSelectState;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.llNotPtompt = llNotPtompt;
    this.llNotice = llNotice;
    this.rlClose = rlClose;
    this.rlTitle = rlTitle;
    this.rvCloudList = rvCloudList;
    this.tvDialogTitle = tvDialogTitle;
    this.tvNotPromptAgainDays = tvNotPromptAgainDays;
    this.tvNoticeContent = tvNoticeContent;
    this.tvTitleTip = tvTitleTip;
    this.tvWelfareBadge = tvWelfareBadge;
  }

  /**
   * Returns the root as ConstraintLayout so callers can use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is neither attached nor
   * given parent layout params.
   */
  @NonNull
  public static DmDialogCloudExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static DmDialogCloudExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching, with parent used only for layout
    // params. addView below does the attaching, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.dm_dialog_cloud_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view. Throws ClassCastException if
   * rootView is not a ConstraintLayout.
   */
  @NonNull
  public static DmDialogCloudExpireBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // id is updated before every lookup, so a break exits with id naming the failed view. Later
    // views are not checked: if rl_close and tv_title_tip are both absent, only rl_close is
    // reported.
    missingId: {
      id = R.id.iv_not_ptompt_select_state;
      ImageView ivNotPtomptSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivNotPtomptSelectState == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_not_ptompt;
      LinearLayout llNotPtompt = ViewBindings.findChildViewById(rootView, id);
      if (llNotPtompt == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_cloud_list;
      RecyclerView rvCloudList = ViewBindings.findChildViewById(rootView, id);
      if (rvCloudList == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      StringTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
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

      // Runs only after all thirteen lookups found their views.
      return new DmDialogCloudExpireBinding((ConstraintLayout) rootView, ivNotPtomptSelectState,
          llBottom, llContent, llNotPtompt, llNotice, rlClose, rlTitle, rvCloudList, tvDialogTitle,
          tvNotPromptAgainDays, tvNoticeContent, tvTitleTip, tvWelfareBadge);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dm_dialog_mode_guide, rooted in a ConstraintLayout, to eight typed child views: two
 * StringTextView views named as buttons, two images, two LinearLayouts and two more text views.
 * inflate creates the tree and hands it to bind. bind finds each view in turn and builds the
 * binding through the private constructor only when none is missing. The references are final, so
 * a binding always reflects the tree passed to bind.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogModeGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnCancel and btnSwitch are StringTextView instances; the binding attaches no click listeners,
   * so handling taps is up to the caller.
   */
  @NonNull
  public final StringTextView btnCancel;

  @NonNull
  public final StringTextView btnSwitch;

  @NonNull
  public final ImageView ivNotPromptSelectState;

  @NonNull
  public final ImageView ivTopIcon;

  /**
   * ll_content is also an ID in DmDialogCloudExpireOneDeviceBinding. Each binding searches only
   * under its own root, so the shared name does not mix up views between the two dialogs.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNotPrompt;

  @NonNull
  public final StringTextView tvNotPromptDays;

  @NonNull
  public final StringTextView tvTip;

  private DmDialogModeGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull StringTextView btnCancel, @NonNull StringTextView btnSwitch,
      @NonNull ImageView ivNotPromptSelectState, @NonNull ImageView ivTopIcon,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llNotPrompt,
      @NonNull StringTextView tvNotPromptDays, @NonNull StringTextView tvTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSwitch = btnSwitch;
    this.ivNotPromptSelectState = ivNotPromptSelectState;
    this.ivTopIcon = ivTopIcon;
    this.llContent = llContent;
    this.llNotPrompt = llNotPrompt;
    this.tvNotPromptDays = tvNotPromptDays;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmDialogModeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root has no layout params from a container
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogModeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params; attaching is left to the branch below, so
    // inflate returns the layout root and not parent.
    View root = inflater.inflate(R.layout.dm_dialog_mode_guide, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmDialogModeGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks follow field order; with both btn_switch and tv_tip missing, the message names
      // btn_switch, because the block exits on the first null.
      id = R.id.btn_cancel;
      StringTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      StringTextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.iv_not_prompt_select_state;
      ImageView ivNotPromptSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivNotPromptSelectState == null) {
        break missingId;
      }

      id = R.id.iv_top_icon;
      ImageView ivTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopIcon == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_not_prompt;
      LinearLayout llNotPrompt = ViewBindings.findChildViewById(rootView, id);
      if (llNotPrompt == null) {
        break missingId;
      }

      id = R.id.tv_not_prompt_days;
      StringTextView tvNotPromptDays = ViewBindings.findChildViewById(rootView, id);
      if (tvNotPromptDays == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      StringTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout; any other class throws
      // ClassCastException at this cast.
      return new DmDialogModeGuideBinding((ConstraintLayout) rootView, btnCancel, btnSwitch,
          ivNotPromptSelectState, ivTopIcon, llContent, llNotPrompt, tvNotPromptDays, tvTip);
    }
    // id was last set to the lookup that failed, so getResourceName reports that view, such as
    // package:id/iv_top_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the six child views of the activation list item layout, so callers
 * look each one up only once. Both inflate overloads end in bind, and bind can also take a view
 * inflated elsewhere. bind resolves every child by id before it calls the private constructor. An
 * instance therefore exists only when all six children were found under a RelativeLayout root.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmActivationListItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView deviceDeviceTextIport;

  @NonNull
  public final FrameLayout flSelectChoice;

  @NonNull
  public final AppCompatImageView imgDmDeviceId;

  @NonNull
  public final AppCompatImageView ivSelectChoice;

  @NonNull
  public final StringTextView tvActivationStatus;

  @NonNull
  public final AppCompatImageView tvArrowRight;

  private AdmActivationListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView deviceDeviceTextIport, @NonNull FrameLayout flSelectChoice,
      @NonNull AppCompatImageView imgDmDeviceId, @NonNull AppCompatImageView ivSelectChoice,
      @NonNull StringTextView tvActivationStatus, @NonNull AppCompatImageView tvArrowRight) {
    this.rootView = rootView;
    this.deviceDeviceTextIport = deviceDeviceTextIport;
    this.flSelectChoice = flSelectChoice;
    this.imgDmDeviceId = imgDmDeviceId;
    this.ivSelectChoice = ivSelectChoice;
    this.tvActivationStatus = tvActivationStatus;
    this.tvArrowRight = tvArrowRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmActivationListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout params
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmActivationListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type without
    // adding the view. parent must be non-null whenever attachToParent is true, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.adm_activation_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmActivationListItemViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, and id always names the current one. If only
      // fl_select_choice is missing, the message names it and the later views are never searched.
      id = R.id.device_device_text_iport;
      StringTextView deviceDeviceTextIport = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeviceTextIport == null) {
        break missingId;
      }

      id = R.id.fl_select_choice;
      FrameLayout flSelectChoice = ViewBindings.findChildViewById(rootView, id);
      if (flSelectChoice == null) {
        break missingId;
      }

      id = R.id.img_dm_device_id;
      AppCompatImageView imgDmDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (imgDmDeviceId == null) {
        break missingId;
      }

      id = R.id.iv_select_choice;
      AppCompatImageView ivSelectChoice = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectChoice == null) {
        break missingId;
      }

      id = R.id.tv_activation_status;
      StringTextView tvActivationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationStatus == null) {
        break missingId;
      }

      id = R.id.tv_arrow_right;
      AppCompatImageView tvArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowRight == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException here
      // even when every child is present.
      return new AdmActivationListItemViewBinding((RelativeLayout) rootView, deviceDeviceTextIport,
          flSelectChoice, imgDmDeviceId, ivSelectChoice, tvActivationStatus, tvArrowRight);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

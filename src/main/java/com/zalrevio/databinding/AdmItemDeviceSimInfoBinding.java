/*
 * Gives typed access to the views of the adm_item_device_sim_info layout, so callers do not have
 * to look them up by ID again. Both inflate overloads build the tree from that layout and pass its
 * root to bind. bind finds twelve child views by ID and passes them, with the root, to the private
 * constructor. Fields are fixed once built, and bind throws rather than return a binding with any
 * view missing.
 */
package com.zalrevio.databinding;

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

import com.zalrevio.R;
import com.zalrevio.add.view.MyNoPaddingTextView;
import com.dranonix.bclstring.StringTextView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot, while this class also
 * exposes each child with its concrete type.
 */
public final class AdmItemDeviceSimInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSimLogo;

  @NonNull
  public final ImageView ivSimState;

  @NonNull
  public final LinearLayout llSimState;

  @NonNull
  public final ConstraintLayout rlSimInfo;

  @NonNull
  public final MyNoPaddingTextView tvSim;

  @NonNull
  public final StringTextView tvSimId;

  @NonNull
  public final StringTextView tvSimIdCopy;

  @NonNull
  public final StringTextView tvSimLocation;

  @NonNull
  public final StringTextView tvSimOperator;

  @NonNull
  public final StringTextView tvSimRecharge;

  @NonNull
  public final StringTextView tvSimSplit;

  @NonNull
  public final StringTextView tvSimState;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private AdmItemDeviceSimInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSimLogo, @NonNull ImageView ivSimState,
      @NonNull LinearLayout llSimState, @NonNull ConstraintLayout rlSimInfo,
      @NonNull MyNoPaddingTextView tvSim, @NonNull StringTextView tvSimId,
      @NonNull StringTextView tvSimIdCopy, @NonNull StringTextView tvSimLocation,
      @NonNull StringTextView tvSimOperator, @NonNull StringTextView tvSimRecharge,
      @NonNull StringTextView tvSimSplit, @NonNull StringTextView tvSimState) {
    this.rootView = rootView;
    this.ivSimLogo = ivSimLogo;
    this.ivSimState = ivSimState;
    this.llSimState = llSimState;
    this.rlSimInfo = rlSimInfo;
    this.tvSim = tvSim;
    this.tvSimId = tvSimId;
    this.tvSimIdCopy = tvSimIdCopy;
    this.tvSimLocation = tvSimLocation;
    this.tvSimOperator = tvSimOperator;
    this.tvSimRecharge = tvSimRecharge;
    this.tvSimSplit = tvSimSplit;
    this.tvSimState = tvSimState;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmItemDeviceSimInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root element are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmItemDeviceSimInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that suit parent without
    // adding the view, and the attach is done separately below.
    View root = inflater.inflate(R.layout.adm_item_device_sim_info, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the add, so if it throws, the inflated root stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static AdmItemDeviceSimInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a failed check that breaks out leaves id
    // naming the first missing view in this order; if both tv_sim_id and tv_sim_state are absent,
    // the error reports tv_sim_id.
    missingId: {
      id = R.id.iv_sim_logo;
      // findChildViewById searches below rootView and returns null, not an exception, when nothing
      // has the ID.
      ImageView ivSimLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSimLogo == null) {
        break missingId;
      }

      id = R.id.iv_sim_state;
      ImageView ivSimState = ViewBindings.findChildViewById(rootView, id);
      if (ivSimState == null) {
        break missingId;
      }

      id = R.id.ll_sim_state;
      LinearLayout llSimState = ViewBindings.findChildViewById(rootView, id);
      if (llSimState == null) {
        break missingId;
      }

      id = R.id.rl_sim_info;
      ConstraintLayout rlSimInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlSimInfo == null) {
        break missingId;
      }

      id = R.id.tv_sim;
      MyNoPaddingTextView tvSim = ViewBindings.findChildViewById(rootView, id);
      if (tvSim == null) {
        break missingId;
      }

      id = R.id.tv_sim_id;
      StringTextView tvSimId = ViewBindings.findChildViewById(rootView, id);
      if (tvSimId == null) {
        break missingId;
      }

      id = R.id.tv_sim_id_copy;
      StringTextView tvSimIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvSimIdCopy == null) {
        break missingId;
      }

      id = R.id.tv_sim_location;
      StringTextView tvSimLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSimLocation == null) {
        break missingId;
      }

      id = R.id.tv_sim_operator;
      StringTextView tvSimOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvSimOperator == null) {
        break missingId;
      }

      id = R.id.tv_sim_recharge;
      StringTextView tvSimRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvSimRecharge == null) {
        break missingId;
      }

      id = R.id.tv_sim_split;
      StringTextView tvSimSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvSimSplit == null) {
        break missingId;
      }

      id = R.id.tv_sim_state;
      StringTextView tvSimState = ViewBindings.findChildViewById(rootView, id);
      if (tvSimState == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-ID error.
      return new AdmItemDeviceSimInfoBinding((ConstraintLayout) rootView, ivSimLogo, ivSimState,
          llSimState, rlSimInfo, tvSim, tvSimId, tvSimIdCopy, tvSimLocation, tvSimOperator,
          tvSimRecharge, tvSimSplit, tvSimState);
    }
    // Reached only through break; getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

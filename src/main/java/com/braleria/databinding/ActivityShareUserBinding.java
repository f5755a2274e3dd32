/*
 * Binds the nine child views of the activity_share_user layout, rooted at a LinearLayout, to final
 * fields. Several of its ids, such as cl_share_permissions_play, recyclerView and tv_sure, also
 * appear in the phone sharing binding. Each binding searches only beneath its own root, so the
 * same id resolves to the view in whichever layout was inflated. Both inflate overloads inflate
 * and then delegate to bind, which throws on the first id it cannot find.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShareUserBinding implements ViewBinding {
  /**
   * This is the top-level view, kept private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSharePermissionsPlay;

  @NonNull
  public final AppCompatImageView ivSharePermissionsPlayArrow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StringTextView tvCancelShare;

  @NonNull
  public final StringTextView tvSharePermissionsPlay;

  @NonNull
  public final StringTextView tvSharePermissionsPlayTime;

  @NonNull
  public final StringTextView tvSure;

  @NonNull
  public final StringTextView tvUserName;

  @NonNull
  public final StringTextView tvUserPhone;

  /**
   * The constructor is private, so instances can be made only by bind, after all nine lookups have
   * succeeded.
   */
  private ActivityShareUserBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSharePermissionsPlay,
      @NonNull AppCompatImageView ivSharePermissionsPlayArrow, @NonNull RecyclerView recyclerView,
      @NonNull StringTextView tvCancelShare, @NonNull StringTextView tvSharePermissionsPlay,
      @NonNull StringTextView tvSharePermissionsPlayTime, @NonNull StringTextView tvSure,
      @NonNull StringTextView tvUserName, @NonNull StringTextView tvUserPhone) {
    this.rootView = rootView;
    this.clSharePermissionsPlay = clSharePermissionsPlay;
    this.ivSharePermissionsPlayArrow = ivSharePermissionsPlayArrow;
    this.recyclerView = recyclerView;
    this.tvCancelShare = tvCancelShare;
    this.tvSharePermissionsPlay = tvSharePermissionsPlay;
    this.tvSharePermissionsPlayTime = tvSharePermissionsPlayTime;
    this.tvSure = tvSure;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareUserBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root receives no container layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params matching
    // the parent, while leaving the actual attaching to the addView below.
    View root = inflater.inflate(R.layout.activity_share_user, parent, false);
    // Setting attachToParent to true with a null parent is not supported, because addView is
    // called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareUserBinding bind(@NonNull View rootView) {
    // This is reassigned before every lookup, so after a break it still identifies the missing
    // view.
    int id;
    // A null from any lookup breaks out of this block and skips the constructor. Lookups run in
    // field order, so if tv_cancel_share and tv_user_phone were both absent, only tv_cancel_share
    // would be reported.
    missingId: {
      id = R.id.cl_share_permissions_play;
      // findChildViewById returns null when nothing under rootView carries this id. A view found
      // here of a different class would fail the assignment with a ClassCastException.
      ConstraintLayout clSharePermissionsPlay = ViewBindings.findChildViewById(rootView, id);
      if (clSharePermissionsPlay == null) {
        break missingId;
      }

      id = R.id.iv_share_permissions_play_arrow;
      AppCompatImageView ivSharePermissionsPlayArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePermissionsPlayArrow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel_share;
      StringTextView tvCancelShare = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelShare == null) {
        break missingId;
      }

      id = R.id.tv_share_permissions_play;
      StringTextView tvSharePermissionsPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePermissionsPlay == null) {
        break missingId;
      }

      id = R.id.tv_share_permissions_play_time;
      StringTextView tvSharePermissionsPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePermissionsPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      StringTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      StringTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      StringTextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. A root of another type throws
      // here, even after every child was found.
      return new ActivityShareUserBinding((LinearLayout) rootView, clSharePermissionsPlay,
          ivSharePermissionsPlayArrow, recyclerView, tvCancelShare, tvSharePermissionsPlay,
          tvSharePermissionsPlayTime, tvSure, tvUserName, tvUserPhone);
    }
    // The numeric id is turned into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

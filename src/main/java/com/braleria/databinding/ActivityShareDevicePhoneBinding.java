/*
 * Holds typed references to the views of the activity_share_device_phone layout, so callers can
 * reach them without repeated id lookups. An instance comes from one of two paths: a caller
 * inflates the layout with an inflate overload, or hands an already-inflated root to bind. Both
 * paths end in bind, which resolves each of the thirteen child views by resource id and throws as
 * soon as one is absent. Every field is final, so a binding keeps the same views for its whole
 * life, and getRoot returns the top-level LinearLayout to be shown or attached.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.braleria.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShareDevicePhoneBinding implements ViewBinding {
  /**
   * This is the layout's top-level view. It is private and exposed only through getRoot, which
   * narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once by the private constructor. Bind only reaches that
   * constructor after every lookup succeeded, so none of these fields is null.
   */
  @NonNull
  public final ConstraintLayout clSharePermissionsPlay;

  @NonNull
  public final StringEditText edtContact;

  @NonNull
  public final AppCompatImageView imgHistoryDelete;

  @NonNull
  public final AppCompatImageView imgPhoneNumDelete;

  @NonNull
  public final AppCompatImageView imgShareByScan;

  @NonNull
  public final AppCompatImageView ivSharePermissionsPlayArrow;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final NestedScrollView netScroll;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TagFlowLayout tlMsr;

  @NonNull
  public final StringTextView tvSharePermissionsPlay;

  @NonNull
  public final StringTextView tvSharePermissionsPlayTime;

  @NonNull
  public final StringTextView tvSure;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found.
   */
  private ActivityShareDevicePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSharePermissionsPlay, @NonNull StringEditText edtContact,
      @NonNull AppCompatImageView imgHistoryDelete, @NonNull AppCompatImageView imgPhoneNumDelete,
      @NonNull AppCompatImageView imgShareByScan,
      @NonNull AppCompatImageView ivSharePermissionsPlayArrow, @NonNull LinearLayout llHistory,
      @NonNull NestedScrollView netScroll, @NonNull RecyclerView recyclerView,
      @NonNull TagFlowLayout tlMsr, @NonNull StringTextView tvSharePermissionsPlay,
      @NonNull StringTextView tvSharePermissionsPlayTime, @NonNull StringTextView tvSure) {
    this.rootView = rootView;
    this.clSharePermissionsPlay = clSharePermissionsPlay;
    this.edtContact = edtContact;
    this.imgHistoryDelete = imgHistoryDelete;
    this.imgPhoneNumDelete = imgPhoneNumDelete;
    this.imgShareByScan = imgShareByScan;
    this.ivSharePermissionsPlayArrow = ivSharePermissionsPlayArrow;
    this.llHistory = llHistory;
    this.netScroll = netScroll;
    this.recyclerView = recyclerView;
    this.tlMsr = tlMsr;
    this.tvSharePermissionsPlay = tvSharePermissionsPlay;
    this.tvSharePermissionsPlayTime = tvSharePermissionsPlayTime;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDevicePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent. The root therefore gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDevicePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false. This lets LayoutInflater build layout params
    // that match the parent's type, while attaching is left to the explicit addView below. When
    // parent is null, no params are generated.
    View root = inflater.inflate(R.layout.activity_share_device_phone, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDevicePhoneBinding bind(@NonNull View rootView) {
    // This holds the id currently being looked up, so after a break it still names the view that
    // was missing.
    int id;
    // The labelled block acts as a single failure exit. The first lookup that returns null breaks
    // out, which skips the constructor and falls through to the throw below. Lookups run in field
    // order, so if both cl_share_permissions_play and edt_contact were missing, only
    // cl_share_permissions_play would be reported.
    missingId: {
      id = R.id.cl_share_permissions_play;
      // findChildViewById returns null, rather than throwing, when no view under rootView has the
      // id. The result is cast to the declared variable type, so a view of another class under
      // this id fails with a ClassCastException.
      ConstraintLayout clSharePermissionsPlay = ViewBindings.findChildViewById(rootView, id);
      if (clSharePermissionsPlay == null) {
        break missingId;
      }

      id = R.id.edt_contact;
      StringEditText edtContact = ViewBindings.findChildViewById(rootView, id);
      if (edtContact == null) {
        break missingId;
      }

      id = R.id.img_history_delete;
      AppCompatImageView imgHistoryDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgHistoryDelete == null) {
        break missingId;
      }

      id = R.id.img_phone_num_delete;
      AppCompatImageView imgPhoneNumDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneNumDelete == null) {
        break missingId;
      }

      id = R.id.img_share_by_scan;
      AppCompatImageView imgShareByScan = ViewBindings.findChildViewById(rootView, id);
      if (imgShareByScan == null) {
        break missingId;
      }

      id = R.id.iv_share_permissions_play_arrow;
      AppCompatImageView ivSharePermissionsPlayArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePermissionsPlayArrow == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.net_scroll;
      NestedScrollView netScroll = ViewBindings.findChildViewById(rootView, id);
      if (netScroll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tl_msr;
      TagFlowLayout tlMsr = ViewBindings.findChildViewById(rootView, id);
      if (tlMsr == null) {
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

      // The cast requires the layout's top-level element to be a LinearLayout. Any other root type
      // fails here, even though every child view was found.
      return new ActivityShareDevicePhoneBinding((LinearLayout) rootView, clSharePermissionsPlay,
          edtContact, imgHistoryDelete, imgPhoneNumDelete, imgShareByScan,
          ivSharePermissionsPlayArrow, llHistory, netScroll, recyclerView, tlMsr,
          tvSharePermissionsPlay, tvSharePermissionsPlayTime, tvSure);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if only
    // tv_sure were absent, the message would end in id/tv_sure.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with this exception, so a partly filled binding is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

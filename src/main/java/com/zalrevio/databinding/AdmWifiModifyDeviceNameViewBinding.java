/*
 * Wraps the adm_wifi_modify_device_name_view layout, whose root is a ConstraintLayout, and holds
 * references to nine descendant views: a nested ConstraintLayout, one editable text field, three
 * image views, a LinearLayout and three text views. Callers get an instance only through inflate
 * or bind, and bind creates it only after every one of the nine lookups returns a view. A failed
 * lookup produces a NullPointerException that names the missing resource instead of a partly
 * filled binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Fields are public and final, so callers can read the views directly but cannot reassign them.
 */
public final class AdmWifiModifyDeviceNameViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by id below the root, separate from rootView even though the two
   * share a type.
   */
  @NonNull
  public final ConstraintLayout clEditOperation;

  @NonNull
  public final StringEditText editDeviceName;

  /**
   * Declared as AppCompatImageView while the two fields that follow are ImageView, so the view in
   * the layout with this id must be an AppCompatImageView or a subclass.
   */
  @NonNull
  public final AppCompatImageView ivClearCaption;

  @NonNull
  public final ImageView ivDeviceConnect;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final StringTextView tvAddProgress;

  @NonNull
  public final StringTextView tvNext;

  @NonNull
  public final StringTextView tvSkip;

  private AdmWifiModifyDeviceNameViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEditOperation, @NonNull StringEditText editDeviceName,
      @NonNull AppCompatImageView ivClearCaption, @NonNull ImageView ivDeviceConnect,
      @NonNull ImageView ivTop, @NonNull LinearLayout llData, @NonNull StringTextView tvAddProgress,
      @NonNull StringTextView tvNext, @NonNull StringTextView tvSkip) {
    this.rootView = rootView;
    this.clEditOperation = clEditOperation;
    this.editDeviceName = editDeviceName;
    this.ivClearCaption = ivClearCaption;
    this.ivDeviceConnect = ivDeviceConnect;
    this.ivTop = ivTop;
    this.llData = llData;
    this.tvAddProgress = tvAddProgress;
    this.tvNext = tvNext;
    this.tvSkip = tvSkip;
  }

  /**
   * Returns the ConstraintLayout root with its narrowed type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmWifiModifyDeviceNameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Keeps inflation detached so the parent only shapes layout params; attaching happens afterwards
   * and needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static AdmWifiModifyDeviceNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adm_wifi_modify_device_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap an existing tree; the root must be a ConstraintLayout that contains all nine
   * ids.
   */
  @NonNull
  public static AdmWifiModifyDeviceNameViewBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in field order, from cl_edit_operation to tv_skip; for example, if iv_top is
    // missing, the four lookups before it succeed, the break fires there, and the ones after it
    // are skipped.
    missingId: {
      id = R.id.cl_edit_operation;
      ConstraintLayout clEditOperation = ViewBindings.findChildViewById(rootView, id);
      if (clEditOperation == null) {
        break missingId;
      }

      id = R.id.edit_device_name;
      StringEditText editDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_clear_caption;
      AppCompatImageView ivClearCaption = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCaption == null) {
        break missingId;
      }

      id = R.id.iv_device_connect;
      ImageView ivDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceConnect == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_data;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.tv_add_progress;
      StringTextView tvAddProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddProgress == null) {
        break missingId;
      }

      id = R.id.tv_next;
      StringTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      StringTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The root cast comes last, so it is reached only after all nine views have been found.
      return new AdmWifiModifyDeviceNameViewBinding((ConstraintLayout) rootView, clEditOperation,
          editDeviceName, ivClearCaption, ivDeviceConnect, ivTop, llData, tvAddProgress, tvNext,
          tvSkip);
    }
    // id still holds the value set just before the failed lookup, so the resource name reported is
    // that of the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

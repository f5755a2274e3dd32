/*
 * Wraps the am_hor_timeline_record_type layout so callers reach its views through fields instead
 * of ID lookups. Both inflate overloads end in bind, which finds six child views under the
 * LinearLayout root and passes them to the private constructor. Any instance therefore holds every
 * view non-null, and a layout missing one throws instead.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class AmHorTimelineRecordTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTimeClose;

  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView tvMakeSure;

  @NonNull
  public final StringTextView tvTitle;

  @NonNull
  public final View vEmpty;

  private AmHorTimelineRecordTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTimeClose, @NonNull RecyclerView rcList,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView tvMakeSure,
      @NonNull StringTextView tvTitle, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.ivTimeClose = ivTimeClose;
    this.rcList = rcList;
    this.rlTitle = rlTitle;
    this.tvMakeSure = tvMakeSure;
    this.tvTitle = tvTitle;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmHorTimelineRecordTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmHorTimelineRecordTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so it can build the root's layout params. Attaching is
    // left to addView, which fails with a NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.am_hor_timeline_record_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmHorTimelineRecordTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The first view not found breaks out of this block with id still set to it, and the rest are
    // skipped. For example, a missing rc_list leaves id equal to R.id.rc_list.
    missingId: {
      id = R.id.iv_time_close;
      ImageView ivTimeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeClose == null) {
        break missingId;
      }

      id = R.id.rc_list;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_make_sure;
      StringTextView tvMakeSure = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise a ClassCastException
      // is thrown here.
      return new AmHorTimelineRecordTypeBinding((LinearLayout) rootView, ivTimeClose, rcList,
          rlTitle, tvMakeSure, tvTitle, vEmpty);
    }
    // getResourceName gives the package:type/entry form of id, so the message names the view, for
    // example ending in id/rc_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

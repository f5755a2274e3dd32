/*
 * Binds the seven child views of the activity_share_device_td_logined layout to final fields: a
 * CheckBox, an AppCompatImageView, a LinearLayout, a RecyclerView and three StringTextViews.
 * Inflating creates the hierarchy and passes its root to bind. Bind looks up each id in turn and
 * throws on the first one that is absent, so every binding it returns is complete.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShareDeviceTdLoginedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final AppCompatImageView imgCbAll;

  @NonNull
  public final LinearLayout llHost;

  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final StringTextView tvHostName;

  @NonNull
  public final StringTextView tvShare;

  @NonNull
  public final StringTextView tvTitleWorn;

  /**
   * The constructor is private, so a binding can only be built by bind after every view has been
   * found.
   */
  private ActivityShareDeviceTdLoginedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAll, @NonNull AppCompatImageView imgCbAll, @NonNull LinearLayout llHost,
      @NonNull RecyclerView rvShare, @NonNull StringTextView tvHostName,
      @NonNull StringTextView tvShare, @NonNull StringTextView tvTitleWorn) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.imgCbAll = imgCbAll;
    this.llHost = llHost;
    this.rvShare = rvShare;
    this.tvHostName = tvHostName;
    this.tvShare = tvShare;
    this.tvTitleWorn = tvTitleWorn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDeviceTdLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceTdLoginedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params suited to that
    // parent without attaching it yet. Attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.activity_share_device_td_logined, parent, false);
    // When attachToParent is true, a non-null parent is required, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceTdLoginedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: cb_all, img_cb_all, ll_host, rv_share, tv_host_name, tv_share,
    // tv_title_worn. The first absent id breaks out of the block, and only that id reaches the
    // exception.
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.img_cb_all;
      AppCompatImageView imgCbAll = ViewBindings.findChildViewById(rootView, id);
      if (imgCbAll == null) {
        break missingId;
      }

      id = R.id.ll_host;
      LinearLayout llHost = ViewBindings.findChildViewById(rootView, id);
      if (llHost == null) {
        break missingId;
      }

      id = R.id.rv_share;
      RecyclerView rvShare = ViewBindings.findChildViewById(rootView, id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.tv_host_name;
      StringTextView tvHostName = ViewBindings.findChildViewById(rootView, id);
      if (tvHostName == null) {
        break missingId;
      }

      id = R.id.tv_share;
      StringTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title_worn;
      StringTextView tvTitleWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWorn == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a LinearLayout, or a
      // ClassCastException is thrown here.
      return new ActivityShareDeviceTdLoginedBinding((LinearLayout) rootView, cbAll, imgCbAll,
          llHost, rvShare, tvHostName, tvShare, tvTitleWorn);
    }
    // At this point id still holds the lookup that failed, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

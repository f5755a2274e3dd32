/*
 * Wraps the inflated activity_share_device_ali_logined layout as a ViewBinding that holds its root
 * LinearLayout and seven child views in final fields. Callers either inflate the layout through
 * one of the inflate overloads or pass an existing root to bind. Both paths end in bind, which
 * finds every child by id and calls the private constructor only when all of them are present. A
 * missing child makes bind throw rather than return a partial binding, so once an instance exists
 * every field is non-null.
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

public final class ActivityShareDeviceAliLoginedBinding implements ViewBinding {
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
   * Private, so instances come only from bind, after each view has been found.
   */
  private ActivityShareDeviceAliLoginedBinding(@NonNull LinearLayout rootView,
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
  public static ActivityShareDeviceAliLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout_ attributes are not applied and nothing is
    // attached. Use the three-argument form when a parent's layout params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceAliLoginedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_device_ali_logined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceAliLoginedBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in a fixed order and the first null ends the block. If tv_share and
    // tv_title_worn are both absent, id still holds tv_share when the block is left, and that is
    // the name reported. The block is only ever left through break, because a full match returns
    // inside it.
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

      // The root is cast, so a layout whose root is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityShareDeviceAliLoginedBinding((LinearLayout) rootView, cbAll, imgCbAll,
          llHost, rvShare, tvHostName, tvShare, tvTitleWorn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

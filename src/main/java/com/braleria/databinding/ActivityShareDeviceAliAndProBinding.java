/*
 * Binds the activity_share_device_ali_and_pro layout to typed fields: a CheckBox with an image
 * next to it, a host row, a RecyclerView and three StringTextView labels. Either inflate method
 * builds the tree and passes it to bind, which resolves all seven children by id before the
 * private constructor runs. Unlike the sibling bindings, it has no included layout, so every field
 * holds a plain view.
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

public final class ActivityShareDeviceAliAndProBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts it to LinearLayout, so the tree must
   * have that type of root.
   */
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

  private ActivityShareDeviceAliAndProBinding(@NonNull LinearLayout rootView,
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
  public static ActivityShareDeviceAliAndProBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout parameters are not generated for
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceAliAndProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the return value is the layout's own root; when attachToParent is true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_share_device_ali_and_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceAliAndProBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // The seven lookups run in alphabetical order of id name, from cb_all to tv_title_worn. A
    // break keeps the failing id, so if cb_all and tv_share are both missing, cb_all is the one
    // named.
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

      // Reached only when every lookup found its view; the arguments follow the constructor's
      // parameter order one for one.
      return new ActivityShareDeviceAliAndProBinding((LinearLayout) rootView, cbAll, imgCbAll,
          llHost, rvShare, tvHostName, tvShare, tvTitleWorn);
    }
    // The failed id is turned into its resource name, for example "<package>:id/rv_share", so the
    // exception says which view the tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

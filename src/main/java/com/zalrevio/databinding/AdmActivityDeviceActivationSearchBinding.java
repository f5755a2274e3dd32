/*
 * Binds the device activation search screen, holding eleven of its views plus a nested binding for
 * an included layout. inflate builds the view tree and delegates to bind, which looks each id up
 * in order and stops at the first one absent. The included layout is found as a plain View and
 * handed to LayoutDmNoDataBinding.bind. The field therefore holds that binding rather than the raw
 * view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmActivityDeviceActivationSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgAutoSearchBack;

  @NonNull
  public final AppCompatImageView ivAutoSearchOne;

  /**
   * A binding object, not a View, created from the view found under R.id.layoutEmpty.
   */
  @NonNull
  public final LayoutDmNoDataBinding layoutEmpty;

  @NonNull
  public final ListView listSearchDevice;

  @NonNull
  public final LinearLayout llDot;

  @NonNull
  public final RelativeLayout rlAutoSearchSelectAll;

  /**
   * rlLoading and rlLoadingRl are separate ids, and both must be present for bind to succeed.
   */
  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlLoadingRl;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView tvSelectAll;

  @NonNull
  public final StringTextView tvVolumeActivate;

  @NonNull
  public final StringTextView txtAutoSearch;

  private AdmActivityDeviceActivationSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgAutoSearchBack, @NonNull AppCompatImageView ivAutoSearchOne,
      @NonNull LayoutDmNoDataBinding layoutEmpty, @NonNull ListView listSearchDevice,
      @NonNull LinearLayout llDot, @NonNull RelativeLayout rlAutoSearchSelectAll,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlLoadingRl,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView tvSelectAll,
      @NonNull StringTextView tvVolumeActivate, @NonNull StringTextView txtAutoSearch) {
    this.rootView = rootView;
    this.imgAutoSearchBack = imgAutoSearchBack;
    this.ivAutoSearchOne = ivAutoSearchOne;
    this.layoutEmpty = layoutEmpty;
    this.listSearchDevice = listSearchDevice;
    this.llDot = llDot;
    this.rlAutoSearchSelectAll = rlAutoSearchSelectAll;
    this.rlLoading = rlLoading;
    this.rlLoadingRl = rlLoadingRl;
    this.rlTitle = rlTitle;
    this.tvSelectAll = tvSelectAll;
    this.tvVolumeActivate = tvVolumeActivate;
    this.txtAutoSearch = txtAutoSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmActivityDeviceActivationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent and no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmActivityDeviceActivationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type without
    // adding the view. If attachToParent is true, parent must be non-null since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.adm_activity_device_activation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmActivityDeviceActivationSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.img_auto_search_back;
      AppCompatImageView imgAutoSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_auto_search_one;
      AppCompatImageView ivAutoSearchOne = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoSearchOne == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // Found as a plain View, so no cast can fail at this step; what the view must contain is
      // left to LayoutDmNoDataBinding.bind.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // This runs before list_search_device is looked up, so anything the nested bind throws
      // surfaces ahead of a missing view later in this list.
      LayoutDmNoDataBinding binding_layoutEmpty = LayoutDmNoDataBinding.bind(layoutEmpty);

      id = R.id.list_search_device;
      // Cast to ListView on assignment; a view of another class with this id throws
      // ClassCastException rather than reaching the missing-view message.
      ListView listSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (listSearchDevice == null) {
        break missingId;
      }

      id = R.id.ll_dot;
      LinearLayout llDot = ViewBindings.findChildViewById(rootView, id);
      if (llDot == null) {
        break missingId;
      }

      id = R.id.rl_auto_search_select_all;
      RelativeLayout rlAutoSearchSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoSearchSelectAll == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_loading_rl;
      RelativeLayout rlLoadingRl = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingRl == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      StringTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_volume_activate;
      StringTextView tvVolumeActivate = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeActivate == null) {
        break missingId;
      }

      id = R.id.txt_auto_search;
      StringTextView txtAutoSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoSearch == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw layoutEmpty view, into the matching constructor
      // slot.
      return new AdmActivityDeviceActivationSearchBinding((RelativeLayout) rootView,
          imgAutoSearchBack, ivAutoSearchOne, binding_layoutEmpty, listSearchDevice, llDot,
          rlAutoSearchSelectAll, rlLoading, rlLoadingRl, rlTitle, tvSelectAll, tvVolumeActivate,
          txtAutoSearch);
    }
    // id still holds the first failed lookup, e.g. rl_loading_rl when rl_loading was found but
    // rl_loading_rl was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

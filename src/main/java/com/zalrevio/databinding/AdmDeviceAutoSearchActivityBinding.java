/*
 * Binds the adm_device_auto_search_activity layout. inflate creates the tree and bind resolves
 * twelve child views plus one nested binding, storing them in an object whose fields are all
 * non-null. The subtree under layoutEmpty is found as a plain View and wrapped by
 * LayoutDmNoDataBinding.bind, so its own children are reached through that nested object rather
 * than through fields here. Lookups run in a fixed order, and the first absent id ends bind with a
 * NullPointerException naming that id.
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
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.dranonix.bclstring.StringTextView;

public final class AdmDeviceAutoSearchActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AssCardView cardOther;

  @NonNull
  public final AppCompatImageView imgAutoSearchAll;

  @NonNull
  public final AppCompatImageView imgAutoSearchOne;

  /**
   * Holds a binding for the included subtree, not a View. Its root is the view found under id
   * layoutEmpty in bind.
   */
  @NonNull
  public final LayoutDmNoDataBinding layoutEmpty;

  @NonNull
  public final ListView listSearchDevice;

  @NonNull
  public final LinearLayout llDmSelectAll;

  @NonNull
  public final LinearLayout llDot;

  /**
   * Typed as LinearLayout, so the view under rl_auto_search_add_all must be a LinearLayout for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout rlAutoSearchAddAll;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlLoadingRl;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView txtAutoSearch;

  @NonNull
  public final StringTextView txtSelectAll;

  private AdmDeviceAutoSearchActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AssCardView cardOther, @NonNull AppCompatImageView imgAutoSearchAll,
      @NonNull AppCompatImageView imgAutoSearchOne, @NonNull LayoutDmNoDataBinding layoutEmpty,
      @NonNull ListView listSearchDevice, @NonNull LinearLayout llDmSelectAll,
      @NonNull LinearLayout llDot, @NonNull LinearLayout rlAutoSearchAddAll,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlLoadingRl,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView txtAutoSearch,
      @NonNull StringTextView txtSelectAll) {
    this.rootView = rootView;
    this.cardOther = cardOther;
    this.imgAutoSearchAll = imgAutoSearchAll;
    this.imgAutoSearchOne = imgAutoSearchOne;
    this.layoutEmpty = layoutEmpty;
    this.listSearchDevice = listSearchDevice;
    this.llDmSelectAll = llDmSelectAll;
    this.llDot = llDot;
    this.rlAutoSearchAddAll = rlAutoSearchAddAll;
    this.rlLoading = rlLoading;
    this.rlLoadingRl = rlLoadingRl;
    this.rlTitle = rlTitle;
    this.txtAutoSearch = txtAutoSearch;
    this.txtSelectAll = txtSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDeviceAutoSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDeviceAutoSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching happens below, so the returned View is the
    // layout's own root.
    View root = inflater.inflate(R.layout.adm_device_auto_search_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDeviceAutoSearchActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_other;
      // The view under card_other must be an AssCardView, or this assignment fails with
      // ClassCastException.
      AssCardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.img_auto_search_all;
      AppCompatImageView imgAutoSearchAll = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchAll == null) {
        break missingId;
      }

      id = R.id.img_auto_search_one;
      AppCompatImageView imgAutoSearchOne = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchOne == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // Looked up as a plain View because only its presence is checked here. Its typed children
      // are handled by the nested binding on the next step.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups run. If a later id such as
      // list_search_device is missing, this nested object is discarded along with everything else.
      LayoutDmNoDataBinding binding_layoutEmpty = LayoutDmNoDataBinding.bind(layoutEmpty);

      id = R.id.list_search_device;
      ListView listSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (listSearchDevice == null) {
        break missingId;
      }

      id = R.id.ll_dm_select_all;
      LinearLayout llDmSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llDmSelectAll == null) {
        break missingId;
      }

      id = R.id.ll_dot;
      LinearLayout llDot = ViewBindings.findChildViewById(rootView, id);
      if (llDot == null) {
        break missingId;
      }

      id = R.id.rl_auto_search_add_all;
      LinearLayout rlAutoSearchAddAll = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoSearchAddAll == null) {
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

      id = R.id.txt_auto_search;
      StringTextView txtAutoSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoSearch == null) {
        break missingId;
      }

      id = R.id.txt_select_all;
      StringTextView txtSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAll == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and runs only after all thirteen lookups succeed.
      return new AdmDeviceAutoSearchActivityBinding((RelativeLayout) rootView, cardOther,
          imgAutoSearchAll, imgAutoSearchOne, binding_layoutEmpty, listSearchDevice, llDmSelectAll,
          llDot, rlAutoSearchAddAll, rlLoading, rlLoadingRl, rlTitle, txtAutoSearch, txtSelectAll);
    }
    // Reached only through a break, with id holding the first missing id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

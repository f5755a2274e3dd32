/*
 * Gives typed access to the views of the adm_lan_device_search_activity layout, whose root is a
 * RelativeLayout. inflate builds the layout and passes its root to bind. bind resolves eleven
 * children by ID in field order, and one of them, layoutEmpty, is wrapped in its own
 * LayoutDmNoDataBinding rather than kept as a plain view. The first missing ID ends the lookups
 * with an exception naming it, so a binding is returned only when every child exists.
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

public final class AdmLanDeviceSearchActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivAutoSearchOne;

  /**
   * Holds a nested binding rather than a view, so the included layout's root and children are
   * reached through this object.
   */
  @NonNull
  public final LayoutDmNoDataBinding layoutEmpty;

  @NonNull
  public final LinearLayout llDot;

  @NonNull
  public final ListView lvSearchDevice;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlLoadingRl;

  @NonNull
  public final RelativeLayout rlSelectAll;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView tvSelect;

  @NonNull
  public final StringTextView tvStartSetting;

  @NonNull
  public final StringTextView txtAutoSearch;

  private AdmLanDeviceSearchActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivAutoSearchOne, @NonNull LayoutDmNoDataBinding layoutEmpty,
      @NonNull LinearLayout llDot, @NonNull ListView lvSearchDevice,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlLoadingRl,
      @NonNull RelativeLayout rlSelectAll, @NonNull RelativeLayout rlTitle,
      @NonNull StringTextView tvSelect, @NonNull StringTextView tvStartSetting,
      @NonNull StringTextView txtAutoSearch) {
    this.rootView = rootView;
    this.ivAutoSearchOne = ivAutoSearchOne;
    this.layoutEmpty = layoutEmpty;
    this.llDot = llDot;
    this.lvSearchDevice = lvSearchDevice;
    this.rlLoading = rlLoading;
    this.rlLoadingRl = rlLoadingRl;
    this.rlSelectAll = rlSelectAll;
    this.rlTitle = rlTitle;
    this.tvSelect = tvSelect;
    this.tvStartSetting = tvStartSetting;
    this.txtAutoSearch = txtAutoSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmLanDeviceSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmLanDeviceSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so LayoutParams can still be built for parent; attaching is done
    // separately.
    View root = inflater.inflate(R.layout.adm_lan_device_search_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null, and the view
      // stays attached if bind later throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmLanDeviceSearchActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its ID to id first, so after a break id names the earliest missing view;
    // with both ll_dot and tv_select absent, ll_dot is reported.
    missingId: {
      id = R.id.iv_auto_search_one;
      AppCompatImageView ivAutoSearchOne = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoSearchOne == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // Typed as plain View because only the nested binding below needs its concrete type.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested bind runs at once, before ll_dot is looked up, so any exception it throws
      // leaves this method before the remaining IDs are checked.
      LayoutDmNoDataBinding binding_layoutEmpty = LayoutDmNoDataBinding.bind(layoutEmpty);

      id = R.id.ll_dot;
      LinearLayout llDot = ViewBindings.findChildViewById(rootView, id);
      if (llDot == null) {
        break missingId;
      }

      id = R.id.lv_search_device;
      ListView lvSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (lvSearchDevice == null) {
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

      id = R.id.rl_select_all;
      RelativeLayout rlSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectAll == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      StringTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_start_setting;
      StringTextView tvStartSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvStartSetting == null) {
        break missingId;
      }

      id = R.id.txt_auto_search;
      StringTextView txtAutoSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoSearch == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view, as layoutEmpty; the RelativeLayout cast
      // throws ClassCastException for any other root type.
      return new AdmLanDeviceSearchActivityBinding((RelativeLayout) rootView, ivAutoSearchOne,
          binding_layoutEmpty, llDot, lvSearchDevice, rlLoading, rlLoadingRl, rlSelectAll, rlTitle,
          tvSelect, tvStartSetting, txtAutoSearch);
    }
    // Reached only through break; the numeric ID is turned into its full resource name so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dm_fragment_device_home_manager layout to typed final fields, either by inflating it
 * or by wrapping a hierarchy inflated elsewhere. Both inflate overloads pass the new view to bind.
 * bind checks twenty-three child ids in a fixed order and reuses the root ConstraintLayout as
 * clRoot. It also wraps the view found at layout_ad_view in its own DmAdViewLayoutBinding. The
 * private constructor runs only after every lookup has succeeded. The first missing view ends bind
 * with a NullPointerException that names the id's resource entry. Callers then reach the views
 * through the fields and attach the hierarchy through getRoot.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellarel.videoscreen.view.NoScrollViewPager;
import com.belrotor.R;
import com.google.android.material.tabs.TabLayout;
import com.dranonix.bclstring.StringTextView;

public final class DmFragmentDeviceHomeManagerBinding implements ViewBinding {
  /**
   * Same object as clRoot; it is private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnCheckMessage;

  @NonNull
  public final RelativeLayout btnSearchRight;

  @NonNull
  public final RelativeLayout btnTbRight;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Set by casting the root in bind rather than by a child lookup, so it is identical to the
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final AppCompatImageView ivManualSort;

  @NonNull
  public final AppCompatImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivModelSelect;

  @NonNull
  public final ImageView ivPrompt;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivTbRight;

  @NonNull
  public final ImageView ivUserNotice;

  /**
   * Holds a nested binding built over the view with id layout_ad_view, not that view itself; the
   * views inside it are reached through the nested binding's own fields.
   */
  @NonNull
  public final DmAdViewLayoutBinding layoutAdView;

  /**
   * Kept as a plain View: bind only checks that this id exists and applies neither a narrower type
   * nor a nested binding to it.
   */
  @NonNull
  public final View layoutNoticePrompt;

  @NonNull
  public final LinearLayout llTbTitle;

  @NonNull
  public final RelativeLayout rlManualSort;

  @NonNull
  public final RelativeLayout rlModelSelect;

  @NonNull
  public final RelativeLayout rlNetworkTip;

  @NonNull
  public final RelativeLayout rlTb;

  @NonNull
  public final RelativeLayout rlTip;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager tabViewpager;

  @NonNull
  public final StringTextView txtNetworkTip;

  /**
   * Only bind calls this, once all twenty-three lookups have returned non-null views and the
   * nested ad binding has been built; no field is reassigned afterwards.
   */
  private DmFragmentDeviceHomeManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnCheckMessage, @NonNull RelativeLayout btnSearchRight,
      @NonNull RelativeLayout btnTbRight, @NonNull ConstraintLayout clLayout,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView imgCheck,
      @NonNull AppCompatImageView ivManualSort, @NonNull AppCompatImageView ivMessage,
      @NonNull AppCompatImageView ivModelSelect, @NonNull ImageView ivPrompt,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivTbRight,
      @NonNull ImageView ivUserNotice, @NonNull DmAdViewLayoutBinding layoutAdView,
      @NonNull View layoutNoticePrompt, @NonNull LinearLayout llTbTitle,
      @NonNull RelativeLayout rlManualSort, @NonNull RelativeLayout rlModelSelect,
      @NonNull RelativeLayout rlNetworkTip, @NonNull RelativeLayout rlTb,
      @NonNull RelativeLayout rlTip, @NonNull TabLayout tabLayout,
      @NonNull NoScrollViewPager tabViewpager, @NonNull StringTextView txtNetworkTip) {
    this.rootView = rootView;
    this.btnCheckMessage = btnCheckMessage;
    this.btnSearchRight = btnSearchRight;
    this.btnTbRight = btnTbRight;
    this.clLayout = clLayout;
    this.clRoot = clRoot;
    this.imgCheck = imgCheck;
    this.ivManualSort = ivManualSort;
    this.ivMessage = ivMessage;
    this.ivModelSelect = ivModelSelect;
    this.ivPrompt = ivPrompt;
    this.ivSearch = ivSearch;
    this.ivTbRight = ivTbRight;
    this.ivUserNotice = ivUserNotice;
    this.layoutAdView = layoutAdView;
    this.layoutNoticePrompt = layoutNoticePrompt;
    this.llTbTitle = llTbTitle;
    this.rlManualSort = rlManualSort;
    this.rlModelSelect = rlModelSelect;
    this.rlNetworkTip = rlNetworkTip;
    this.rlTb = rlTb;
    this.rlTip = rlTip;
    this.tabLayout = tabLayout;
    this.tabViewpager = tabViewpager;
    this.txtNetworkTip = txtNetworkTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root gets no LayoutParams from a container and the view
   * stays detached.
   */
  @NonNull
  public static DmFragmentDeviceHomeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmFragmentDeviceHomeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create LayoutParams for that
    // container without attaching; the attach, if requested, happens in the separate addView
    // below.
    View root = inflater.inflate(R.layout.dm_fragment_device_home_manager, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any hierarchy with these ids, but rootView must be a ConstraintLayout or the casts
   * throw ClassCastException.
   */
  @NonNull
  public static DmFragmentDeviceHomeManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null wins. For example, with btn_check_message
      // present and btn_search_right missing, the block exits with id at R.id.btn_search_right,
      // and none of the later views is checked.
      id = R.id.btn_check_message;
      RelativeLayout btnCheckMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckMessage == null) {
        break missingId;
      }

      id = R.id.btn_search_right;
      RelativeLayout btnSearchRight = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchRight == null) {
        break missingId;
      }

      id = R.id.btn_tb_right;
      RelativeLayout btnTbRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTbRight == null) {
        break missingId;
      }

      id = R.id.cl_layout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because findChildViewById searches only below it. A
      // non-ConstraintLayout root fails here, after the first four lookups have run.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.iv_manual_sort;
      AppCompatImageView ivManualSort = ViewBindings.findChildViewById(rootView, id);
      if (ivManualSort == null) {
        break missingId;
      }

      id = R.id.iv_message;
      AppCompatImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_model_select;
      AppCompatImageView ivModelSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivModelSelect == null) {
        break missingId;
      }

      id = R.id.iv_prompt;
      ImageView ivPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ivPrompt == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_tb_right;
      AppCompatImageView ivTbRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTbRight == null) {
        break missingId;
      }

      id = R.id.iv_user_notice;
      ImageView ivUserNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivUserNotice == null) {
        break missingId;
      }

      // Found as a plain View because only its presence is checked at this point; typed access to
      // its contents comes from the nested bind on the next step.
      id = R.id.layout_ad_view;
      View layoutAdView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind gets a non-null view; anything it
      // throws passes out of this bind uncaught, before the remaining ids are checked.
      DmAdViewLayoutBinding binding_layoutAdView = DmAdViewLayoutBinding.bind(layoutAdView);

      id = R.id.layout_notice_prompt;
      View layoutNoticePrompt = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoticePrompt == null) {
        break missingId;
      }

      id = R.id.ll_tb_title;
      LinearLayout llTbTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTbTitle == null) {
        break missingId;
      }

      id = R.id.rl_manual_sort;
      RelativeLayout rlManualSort = ViewBindings.findChildViewById(rootView, id);
      if (rlManualSort == null) {
        break missingId;
      }

      id = R.id.rl_model_select;
      RelativeLayout rlModelSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlModelSelect == null) {
        break missingId;
      }

      id = R.id.rl_network_tip;
      RelativeLayout rlNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (rlNetworkTip == null) {
        break missingId;
      }

      id = R.id.rl_tb;
      RelativeLayout rlTb = ViewBindings.findChildViewById(rootView, id);
      if (rlTb == null) {
        break missingId;
      }

      id = R.id.rl_tip;
      RelativeLayout rlTip = ViewBindings.findChildViewById(rootView, id);
      if (rlTip == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      NoScrollViewPager tabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewpager == null) {
        break missingId;
      }

      id = R.id.txt_network_tip;
      StringTextView txtNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (txtNetworkTip == null) {
        break missingId;
      }

      // Passes binding_layoutAdView rather than the raw layoutAdView, and passes the root twice:
      // as the private rootView and as clRoot.
      return new DmFragmentDeviceHomeManagerBinding((ConstraintLayout) rootView, btnCheckMessage,
          btnSearchRight, btnTbRight, clLayout, clRoot, imgCheck, ivManualSort, ivMessage,
          ivModelSelect, ivPrompt, ivSearch, ivTbRight, ivUserNotice, binding_layoutAdView,
          layoutNoticePrompt, llTbTitle, rlManualSort, rlModelSelect, rlNetworkTip, rlTb, rlTip,
          tabLayout, tabViewpager, txtNetworkTip);
    }
    // Reached only through a break; getResourceName turns the saved int id into its
    // package:type/entry name, so the message identifies the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

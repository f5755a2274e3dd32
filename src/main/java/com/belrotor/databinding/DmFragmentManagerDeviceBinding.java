/*
 * Binds the views of the dm_fragment_manager_device layout to typed fields, so fragment code can
 * reach them without its own lookups. Either inflate overload builds the layout and hands its root
 * to bind. bind resolves all eighteen child views by id, in the order the fields are declared, and
 * passes them with the root to the private constructor. If any id cannot be found, bind throws a
 * NullPointerException naming the first missing one, so an instance exists only when every view is
 * present. The fields are final and set once, so the binding keeps referring to the same views for
 * its whole life.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellarel.videoscreen.view.RecyclerViewAtViewPager;
import com.belrotor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclstring.StringTextView;

public final class DmFragmentManagerDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * RelativeLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is set once by the constructor, and bind checks each lookup before
   * calling it, so none is null on a constructed binding.
   */
  @NonNull
  public final SmartRefreshLayout bgrlDeviceListRefresh;

  @NonNull
  public final RelativeLayout btnVideoTopLeft;

  @NonNull
  public final ConstraintLayout clEmptyRealplay;

  @NonNull
  public final FrameLayout flAdvertiseBanner;

  @NonNull
  public final FrameLayout flPlaceholder;

  @NonNull
  public final AppCompatImageView ivDevShareState;

  @NonNull
  public final LinearLayout llVideoTopBtn;

  @NonNull
  public final LinearLayout llVideoTopDevConfig;

  @NonNull
  public final LinearLayout llVideoTopDevShare;

  @NonNull
  public final RelativeLayout rlDevMore;

  @NonNull
  public final RelativeLayout rlHideDevHor;

  @NonNull
  public final RelativeLayout rlHorRealplay;

  @NonNull
  public final RelativeLayout rlHorRealplayFull;

  @NonNull
  public final RelativeLayout rlVideoPlayView;

  @NonNull
  public final RecyclerViewAtViewPager rvDeviceList;

  @NonNull
  public final StringTextView tvVideoTopDevConfig;

  @NonNull
  public final StringTextView tvVideoTopDevShare;

  @NonNull
  public final StringTextView txtVideoTopDevName;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees the null checks
   * have already run. The arguments arrive in the same order bind looks them up.
   */
  private DmFragmentManagerDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull SmartRefreshLayout bgrlDeviceListRefresh, @NonNull RelativeLayout btnVideoTopLeft,
      @NonNull ConstraintLayout clEmptyRealplay, @NonNull FrameLayout flAdvertiseBanner,
      @NonNull FrameLayout flPlaceholder, @NonNull AppCompatImageView ivDevShareState,
      @NonNull LinearLayout llVideoTopBtn, @NonNull LinearLayout llVideoTopDevConfig,
      @NonNull LinearLayout llVideoTopDevShare, @NonNull RelativeLayout rlDevMore,
      @NonNull RelativeLayout rlHideDevHor, @NonNull RelativeLayout rlHorRealplay,
      @NonNull RelativeLayout rlHorRealplayFull, @NonNull RelativeLayout rlVideoPlayView,
      @NonNull RecyclerViewAtViewPager rvDeviceList, @NonNull StringTextView tvVideoTopDevConfig,
      @NonNull StringTextView tvVideoTopDevShare, @NonNull StringTextView txtVideoTopDevName) {
    this.rootView = rootView;
    this.bgrlDeviceListRefresh = bgrlDeviceListRefresh;
    this.btnVideoTopLeft = btnVideoTopLeft;
    this.clEmptyRealplay = clEmptyRealplay;
    this.flAdvertiseBanner = flAdvertiseBanner;
    this.flPlaceholder = flPlaceholder;
    this.ivDevShareState = ivDevShareState;
    this.llVideoTopBtn = llVideoTopBtn;
    this.llVideoTopDevConfig = llVideoTopDevConfig;
    this.llVideoTopDevShare = llVideoTopDevShare;
    this.rlDevMore = rlDevMore;
    this.rlHideDevHor = rlHideDevHor;
    this.rlHorRealplay = rlHorRealplay;
    this.rlHorRealplayFull = rlHorRealplayFull;
    this.rlVideoPlayView = rlVideoPlayView;
    this.rvDeviceList = rvDeviceList;
    this.tvVideoTopDevConfig = tvVideoTopDevConfig;
    this.tvVideoTopDevShare = tvVideoTopDevShare;
    this.txtVideoTopDevName = txtVideoTopDevName;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout as a covariant override, so callers need
   * no cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. The root therefore gets no layout params from a parent and is not
   * attached to anything.
   */
  @NonNull
  public static DmFragmentManagerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static DmFragmentManagerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so the parent only supplies layout params. With true
    // the inflater would return the parent instead of the layout root, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.dm_fragment_manager_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, not only one made by inflate. rootView
   * must be a RelativeLayout whose descendants carry all eighteen ids.
   */
  @NonNull
  public static DmFragmentManagerDeviceBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Labelled block: each failed lookup breaks out to the code after it, so the return inside is
    // reached only when all eighteen views were found.
    missingId: {
      id = R.id.bgrl_device_list_refresh;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id. Its generic result is assigned to the declared type, so a view of
      // another class with this id fails with a ClassCastException rather than a null.
      SmartRefreshLayout bgrlDeviceListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bgrlDeviceListRefresh == null) {
        break missingId;
      }

      id = R.id.btn_video_top_left;
      RelativeLayout btnVideoTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoTopLeft == null) {
        break missingId;
      }

      id = R.id.cl_empty_realplay;
      ConstraintLayout clEmptyRealplay = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyRealplay == null) {
        break missingId;
      }

      id = R.id.fl_advertise_banner;
      FrameLayout flAdvertiseBanner = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseBanner == null) {
        break missingId;
      }

      id = R.id.fl_placeholder;
      FrameLayout flPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_dev_share_state;
      AppCompatImageView ivDevShareState = ViewBindings.findChildViewById(rootView, id);
      if (ivDevShareState == null) {
        break missingId;
      }

      id = R.id.ll_video_top_btn;
      LinearLayout llVideoTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (llVideoTopBtn == null) {
        break missingId;
      }

      id = R.id.ll_video_top_dev_config;
      LinearLayout llVideoTopDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (llVideoTopDevConfig == null) {
        break missingId;
      }

      id = R.id.ll_video_top_dev_share;
      LinearLayout llVideoTopDevShare = ViewBindings.findChildViewById(rootView, id);
      if (llVideoTopDevShare == null) {
        break missingId;
      }

      id = R.id.rl_dev_more;
      RelativeLayout rlDevMore = ViewBindings.findChildViewById(rootView, id);
      if (rlDevMore == null) {
        break missingId;
      }

      id = R.id.rl_hide_dev_hor;
      RelativeLayout rlHideDevHor = ViewBindings.findChildViewById(rootView, id);
      if (rlHideDevHor == null) {
        break missingId;
      }

      id = R.id.rl_hor_realplay;
      RelativeLayout rlHorRealplay = ViewBindings.findChildViewById(rootView, id);
      if (rlHorRealplay == null) {
        break missingId;
      }

      id = R.id.rl_hor_realplay_full;
      RelativeLayout rlHorRealplayFull = ViewBindings.findChildViewById(rootView, id);
      if (rlHorRealplayFull == null) {
        break missingId;
      }

      id = R.id.rl_video_play_view;
      RelativeLayout rlVideoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoPlayView == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerViewAtViewPager rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_video_top_dev_config;
      StringTextView tvVideoTopDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTopDevConfig == null) {
        break missingId;
      }

      id = R.id.tv_video_top_dev_share;
      StringTextView tvVideoTopDevShare = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTopDevShare == null) {
        break missingId;
      }

      id = R.id.txt_video_top_dev_name;
      StringTextView txtVideoTopDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoTopDevName == null) {
        break missingId;
      }

      // The root is not looked up but cast from the argument. That is the cast that fails if the
      // layout root is not a RelativeLayout.
      return new DmFragmentManagerDeviceBinding((RelativeLayout) rootView, bgrlDeviceListRefresh,
          btnVideoTopLeft, clEmptyRealplay, flAdvertiseBanner, flPlaceholder, ivDevShareState,
          llVideoTopBtn, llVideoTopDevConfig, llVideoTopDevShare, rlDevMore, rlHideDevHor,
          rlHorRealplay, rlHorRealplayFull, rlVideoPlayView, rvDeviceList, tvVideoTopDevConfig,
          tvVideoTopDevShare, txtVideoTopDevName);
    }
    // Reached only after a break, with id holding the first missing id. For example, if
    // rl_dev_more is absent, the nine lookups before it succeeded and id equals R.id.rl_dev_more.
    // getResourceName then gives its full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract. Lookups after the missing
    // id are never attempted, so only the first absent view is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the device-list item layout for the lite model, with a LinearLayout root. It holds direct
 * references to its image views, StringTextView labels, menu rows, ad containers and divider
 * views. An instance comes from inflate, which inflates the layout and hands its root to bind, or
 * from bind alone on a root inflated elsewhere. bind looks each required id up in a fixed order
 * and builds the object only if all are found. Otherwise it throws, naming the first id that was
 * not found. The fields are final, so a binding always points at the same views it found when it
 * was created.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemManagerDeviceLiteModelBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. It is the same object as llItem.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdContent;

  @NonNull
  public final AppCompatImageView imgDevPlayOrStop;

  @NonNull
  public final ImageView imgManagerDeviceLiteNomal;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final AppCompatImageView ivAp;

  @NonNull
  public final StringTextView ivApValue;

  @NonNull
  public final ImageView ivShutDown;

  @NonNull
  public final LinearLayout llAdContent;

  @NonNull
  public final LinearLayout llDevAiEvent;

  @NonNull
  public final LinearLayout llDevConfig;

  @NonNull
  public final LinearLayout llDevPlayBack;

  @NonNull
  public final LinearLayout llDevPlayOrStop;

  @NonNull
  public final LinearLayout llDevUpdate;

  @NonNull
  public final LinearLayout llDeviceFocusUpdate;

  @NonNull
  public final LinearLayout llDeviceState;

  @NonNull
  public final LinearLayout llInitSdk;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it and rootView refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llPlayConfigSpace;

  @NonNull
  public final LinearLayout rlBottomMenu;

  @NonNull
  public final LinearLayout rlDeviceHasShutdown;

  @NonNull
  public final RelativeLayout rlDeviceLiteIv;

  @NonNull
  public final LinearLayout rlDeviceWifiAp;

  @NonNull
  public final RelativeLayout rlStartPlay;

  @NonNull
  public final RelativeLayout rlTitleMenu;

  @NonNull
  public final StringTextView tvDevAiEvent;

  @NonNull
  public final StringTextView tvDevConfig;

  @NonNull
  public final StringTextView tvDevPlayBack;

  @NonNull
  public final StringTextView tvDevUpdate;

  @NonNull
  public final StringTextView tvDeviceState;

  @NonNull
  public final StringTextView tvInitSdkBtn;

  @NonNull
  public final StringTextView txtDevName;

  @NonNull
  public final StringTextView txtPlayOrStop;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View vwAdView;

  /**
   * Private, so bind is the only place instances are made, and only after every argument has been
   * checked for null. Each argument is stored as is in the field of the same name, and nothing
   * here checks or copies it.
   */
  private DmItemManagerDeviceLiteModelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAdContent, @NonNull AppCompatImageView imgDevPlayOrStop,
      @NonNull ImageView imgManagerDeviceLiteNomal, @NonNull AppCompatImageView imgStartPlay,
      @NonNull AppCompatImageView ivAp, @NonNull StringTextView ivApValue,
      @NonNull ImageView ivShutDown, @NonNull LinearLayout llAdContent,
      @NonNull LinearLayout llDevAiEvent, @NonNull LinearLayout llDevConfig,
      @NonNull LinearLayout llDevPlayBack, @NonNull LinearLayout llDevPlayOrStop,
      @NonNull LinearLayout llDevUpdate, @NonNull LinearLayout llDeviceFocusUpdate,
      @NonNull LinearLayout llDeviceState, @NonNull LinearLayout llInitSdk,
      @NonNull LinearLayout llItem, @NonNull LinearLayout llPlayConfigSpace,
      @NonNull LinearLayout rlBottomMenu, @NonNull LinearLayout rlDeviceHasShutdown,
      @NonNull RelativeLayout rlDeviceLiteIv, @NonNull LinearLayout rlDeviceWifiAp,
      @NonNull RelativeLayout rlStartPlay, @NonNull RelativeLayout rlTitleMenu,
      @NonNull StringTextView tvDevAiEvent, @NonNull StringTextView tvDevConfig,
      @NonNull StringTextView tvDevPlayBack, @NonNull StringTextView tvDevUpdate,
      @NonNull StringTextView tvDeviceState, @NonNull StringTextView tvInitSdkBtn,
      @NonNull StringTextView txtDevName, @NonNull StringTextView txtPlayOrStop,
      @NonNull View viewLine, @NonNull View vwAdView) {
    this.rootView = rootView;
    this.flAdContent = flAdContent;
    this.imgDevPlayOrStop = imgDevPlayOrStop;
    this.imgManagerDeviceLiteNomal = imgManagerDeviceLiteNomal;
    this.imgStartPlay = imgStartPlay;
    this.ivAp = ivAp;
    this.ivApValue = ivApValue;
    this.ivShutDown = ivShutDown;
    this.llAdContent = llAdContent;
    this.llDevAiEvent = llDevAiEvent;
    this.llDevConfig = llDevConfig;
    this.llDevPlayBack = llDevPlayBack;
    this.llDevPlayOrStop = llDevPlayOrStop;
    this.llDevUpdate = llDevUpdate;
    this.llDeviceFocusUpdate = llDeviceFocusUpdate;
    this.llDeviceState = llDeviceState;
    this.llInitSdk = llInitSdk;
    this.llItem = llItem;
    this.llPlayConfigSpace = llPlayConfigSpace;
    this.rlBottomMenu = rlBottomMenu;
    this.rlDeviceHasShutdown = rlDeviceHasShutdown;
    this.rlDeviceLiteIv = rlDeviceLiteIv;
    this.rlDeviceWifiAp = rlDeviceWifiAp;
    this.rlStartPlay = rlStartPlay;
    this.rlTitleMenu = rlTitleMenu;
    this.tvDevAiEvent = tvDevAiEvent;
    this.tvDevConfig = tvDevConfig;
    this.tvDevPlayBack = tvDevPlayBack;
    this.tvDevUpdate = tvDevUpdate;
    this.tvDeviceState = tvDeviceState;
    this.tvInitSdkBtn = tvInitSdkBtn;
    this.txtDevName = txtDevName;
    this.txtPlayOrStop = txtPlayOrStop;
    this.viewLine = viewLine;
    this.vwAdView = vwAdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the root whose children were bound. Callers add this view to a container, or
    // return it as an item view, so that the fields point at views that are on screen.
    return rootView;
  }

  @NonNull
  public static DmItemManagerDeviceLiteModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. Layout params set on the
    // root in the layout file are not applied, because there is no container to create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmItemManagerDeviceLiteModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater whatever attachToParent is, so the returned view is always the
    // layout root rather than the parent. parent is used only to build layout params for that
    // root. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.dm_item_manager_device_lite_model, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException. The root is added as the last child of parent.
      parent.addView(root);
    }
    // Binding runs after any attaching, so the views this binding holds are the ones now inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static DmItemManagerDeviceLiteModelBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break, the error path reads it to name the
    // missing view.
    int id;
    // Any failed lookup breaks out of this labelled block to one shared error path. Lookups run in
    // the order written, so the exception names the first missing view in that order even when
    // several are absent. For example, if ll_dev_update and vw_ad_view are both absent, only
    // ll_dev_update is reported.
    missingId: {
      id = R.id.fl_ad_content;
      // Searches the views under rootView for this id. The result is assigned to the declared
      // type, so a view with this id but of another class fails with ClassCastException, not
      // NullPointerException.
      FrameLayout flAdContent = ViewBindings.findChildViewById(rootView, id);
      if (flAdContent == null) {
        break missingId;
      }

      id = R.id.img_dev_play_or_stop;
      AppCompatImageView imgDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (imgDevPlayOrStop == null) {
        break missingId;
      }

      id = R.id.img_manager_device_lite_nomal;
      ImageView imgManagerDeviceLiteNomal = ViewBindings.findChildViewById(rootView, id);
      if (imgManagerDeviceLiteNomal == null) {
        break missingId;
      }

      id = R.id.img_start_play;
      AppCompatImageView imgStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgStartPlay == null) {
        break missingId;
      }

      id = R.id.iv_ap;
      AppCompatImageView ivAp = ViewBindings.findChildViewById(rootView, id);
      if (ivAp == null) {
        break missingId;
      }

      id = R.id.iv_ap_value;
      StringTextView ivApValue = ViewBindings.findChildViewById(rootView, id);
      if (ivApValue == null) {
        break missingId;
      }

      id = R.id.iv_shut_down;
      ImageView ivShutDown = ViewBindings.findChildViewById(rootView, id);
      if (ivShutDown == null) {
        break missingId;
      }

      id = R.id.ll_ad_content;
      LinearLayout llAdContent = ViewBindings.findChildViewById(rootView, id);
      if (llAdContent == null) {
        break missingId;
      }

      id = R.id.ll_dev_ai_event;
      LinearLayout llDevAiEvent = ViewBindings.findChildViewById(rootView, id);
      if (llDevAiEvent == null) {
        break missingId;
      }

      id = R.id.ll_dev_config;
      LinearLayout llDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (llDevConfig == null) {
        break missingId;
      }

      id = R.id.ll_dev_play_back;
      LinearLayout llDevPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (llDevPlayBack == null) {
        break missingId;
      }

      id = R.id.ll_dev_play_or_stop;
      LinearLayout llDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (llDevPlayOrStop == null) {
        break missingId;
      }

      id = R.id.ll_dev_update;
      LinearLayout llDevUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llDevUpdate == null) {
        break missingId;
      }

      id = R.id.ll_device_focus_update;
      LinearLayout llDeviceFocusUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceFocusUpdate == null) {
        break missingId;
      }

      id = R.id.ll_device_state;
      LinearLayout llDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceState == null) {
        break missingId;
      }

      id = R.id.ll_init_sdk;
      LinearLayout llInitSdk = ViewBindings.findChildViewById(rootView, id);
      if (llInitSdk == null) {
        break missingId;
      }

      // No lookup and no null check are needed because the root is reused directly. The cast still
      // fails with ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.ll_play_config_space;
      LinearLayout llPlayConfigSpace = ViewBindings.findChildViewById(rootView, id);
      if (llPlayConfigSpace == null) {
        break missingId;
      }

      id = R.id.rl_bottom_menu;
      LinearLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenu == null) {
        break missingId;
      }

      id = R.id.rl_device_has_shutdown;
      LinearLayout rlDeviceHasShutdown = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceHasShutdown == null) {
        break missingId;
      }

      id = R.id.rl_device_lite_iv;
      RelativeLayout rlDeviceLiteIv = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceLiteIv == null) {
        break missingId;
      }

      id = R.id.rl_device_wifi_ap;
      LinearLayout rlDeviceWifiAp = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceWifiAp == null) {
        break missingId;
      }

      id = R.id.rl_start_play;
      RelativeLayout rlStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlStartPlay == null) {
        break missingId;
      }

      id = R.id.rl_title_menu;
      RelativeLayout rlTitleMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleMenu == null) {
        break missingId;
      }

      id = R.id.tv_dev_ai_event;
      StringTextView tvDevAiEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvDevAiEvent == null) {
        break missingId;
      }

      id = R.id.tv_dev_config;
      StringTextView tvDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvDevConfig == null) {
        break missingId;
      }

      id = R.id.tv_dev_play_back;
      StringTextView tvDevPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDevPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_dev_update;
      StringTextView tvDevUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDevUpdate == null) {
        break missingId;
      }

      id = R.id.tv_device_state;
      StringTextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_init_sdk_btn;
      StringTextView tvInitSdkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvInitSdkBtn == null) {
        break missingId;
      }

      id = R.id.txt_dev_name;
      StringTextView txtDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtDevName == null) {
        break missingId;
      }

      id = R.id.txt_play_or_stop;
      StringTextView txtPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayOrStop == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Typed as plain View, so any view class with this id is accepted.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.vw_ad_view;
      View vwAdView = ViewBindings.findChildViewById(rootView, id);
      if (vwAdView == null) {
        break missingId;
      }

      // Reached only after every lookup above has found a view. The same root reference is passed
      // twice, once as the binding's root and once as llItem.
      return new DmItemManagerDeviceLiteModelBinding((LinearLayout) rootView, flAdContent,
          imgDevPlayOrStop, imgManagerDeviceLiteNomal, imgStartPlay, ivAp, ivApValue, ivShutDown,
          llAdContent, llDevAiEvent, llDevConfig, llDevPlayBack, llDevPlayOrStop, llDevUpdate,
          llDeviceFocusUpdate, llDeviceState, llInitSdk, llItem, llPlayConfigSpace, rlBottomMenu,
          rlDeviceHasShutdown, rlDeviceLiteIv, rlDeviceWifiAp, rlStartPlay, rlTitleMenu,
          tvDevAiEvent, tvDevConfig, tvDevPlayBack, tvDevUpdate, tvDeviceState, tvInitSdkBtn,
          txtDevName, txtPlayOrStop, viewLine, vwAdView);
    }
    // getResourceName turns the numeric id into a readable resource name for the message. If id
    // does not resolve to a resource in these Resources, the lookup itself throws, and that
    // exception replaces this message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here for a missing view, so callers that catch it can tell
    // this case apart from the ClassCastException thrown when a view has the wrong type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

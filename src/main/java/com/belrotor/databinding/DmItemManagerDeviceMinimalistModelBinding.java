/*
 * Binds the views of the dm_item_manager_device_minimalist_model layout to typed, final fields, so
 * callers reach each child without doing their own lookups. Both inflate overloads end in bind.
 * bind resolves twenty-one child views by resource id in a fixed order and only then calls the
 * private constructor, so a built instance never holds a null field. The first id that cannot be
 * found ends binding with a NullPointerException naming that id. getRoot hands back the root
 * LinearLayout, which the caller places in a hierarchy.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemManagerDeviceMinimalistModelBinding implements ViewBinding {
  /**
   * The inflated root itself. bind casts the passed view to LinearLayout, so a layout whose top
   * element is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdContent;

  @NonNull
  public final AppCompatImageView imgDevPlayOrStop;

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
  public final LinearLayout llDeviceState;

  /**
   * Declared as LinearLayout, so the view carrying rl_bottom_menu must be a LinearLayout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlBottomMenu;

  @NonNull
  public final LinearLayout rlDeviceWifiAp;

  @NonNull
  public final RelativeLayout rlState;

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
  public final StringTextView txtDevName;

  @NonNull
  public final StringTextView txtPlayOrStop;

  /**
   * Typed as plain View, so a view of any kind with id vw_ad_view satisfies its lookup.
   */
  @NonNull
  public final View vwAdView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The fields are final and are set once here.
   */
  private DmItemManagerDeviceMinimalistModelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAdContent, @NonNull AppCompatImageView imgDevPlayOrStop,
      @NonNull LinearLayout llAdContent, @NonNull LinearLayout llDevAiEvent,
      @NonNull LinearLayout llDevConfig, @NonNull LinearLayout llDevPlayBack,
      @NonNull LinearLayout llDevPlayOrStop, @NonNull LinearLayout llDevUpdate,
      @NonNull LinearLayout llDeviceState, @NonNull LinearLayout rlBottomMenu,
      @NonNull LinearLayout rlDeviceWifiAp, @NonNull RelativeLayout rlState,
      @NonNull RelativeLayout rlTitleMenu, @NonNull StringTextView tvDevAiEvent,
      @NonNull StringTextView tvDevConfig, @NonNull StringTextView tvDevPlayBack,
      @NonNull StringTextView tvDevUpdate, @NonNull StringTextView tvDeviceState,
      @NonNull StringTextView txtDevName, @NonNull StringTextView txtPlayOrStop,
      @NonNull View vwAdView) {
    this.rootView = rootView;
    this.flAdContent = flAdContent;
    this.imgDevPlayOrStop = imgDevPlayOrStop;
    this.llAdContent = llAdContent;
    this.llDevAiEvent = llDevAiEvent;
    this.llDevConfig = llDevConfig;
    this.llDevPlayBack = llDevPlayBack;
    this.llDevPlayOrStop = llDevPlayOrStop;
    this.llDevUpdate = llDevUpdate;
    this.llDeviceState = llDeviceState;
    this.rlBottomMenu = rlBottomMenu;
    this.rlDeviceWifiAp = rlDeviceWifiAp;
    this.rlState = rlState;
    this.rlTitleMenu = rlTitleMenu;
    this.tvDevAiEvent = tvDevAiEvent;
    this.tvDevConfig = tvDevConfig;
    this.tvDevPlayBack = tvDevPlayBack;
    this.tvDevUpdate = tvDevUpdate;
    this.tvDeviceState = tvDeviceState;
    this.txtDevName = txtDevName;
    this.txtPlayOrStop = txtPlayOrStop;
    this.vwAdView = vwAdView;
  }

  /**
   * Returns the same root on every call; apart from the bound views the instance holds no state.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container supplies layout params and nothing is attached. The
   * caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static DmItemManagerDeviceMinimalistModelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmItemManagerDeviceMinimalistModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params. The returned view is the
    // layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dm_item_manager_device_minimalist_model, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException. The view is added before bind runs, so a failing bind leaves it
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, for example one reused by a list adapter. The lookups
   * search the children of rootView, not rootView itself.
   */
  @NonNull
  public static DmItemManagerDeviceMinimalistModelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // break missingId jumps past the return to the error path, with id still holding the failed
    // lookup. For example, if fl_ad_content is found but img_dev_play_or_stop is not, id is
    // R.id.img_dev_play_or_stop and the later ids are never tried.
    missingId: {
      id = R.id.fl_ad_content;
      // The target type comes from the variable. A view with this id that is not a FrameLayout
      // throws ClassCastException here rather than the named NullPointerException.
      FrameLayout flAdContent = ViewBindings.findChildViewById(rootView, id);
      if (flAdContent == null) {
        break missingId;
      }

      id = R.id.img_dev_play_or_stop;
      AppCompatImageView imgDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (imgDevPlayOrStop == null) {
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

      id = R.id.ll_device_state;
      LinearLayout llDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceState == null) {
        break missingId;
      }

      id = R.id.rl_bottom_menu;
      LinearLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenu == null) {
        break missingId;
      }

      id = R.id.rl_device_wifi_ap;
      LinearLayout rlDeviceWifiAp = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceWifiAp == null) {
        break missingId;
      }

      id = R.id.rl_state;
      RelativeLayout rlState = ViewBindings.findChildViewById(rootView, id);
      if (rlState == null) {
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

      id = R.id.vw_ad_view;
      View vwAdView = ViewBindings.findChildViewById(rootView, id);
      if (vwAdView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The root cast is the last check and
      // throws ClassCastException if the layout root is not a LinearLayout.
      return new DmItemManagerDeviceMinimalistModelBinding((LinearLayout) rootView, flAdContent,
          imgDevPlayOrStop, llAdContent, llDevAiEvent, llDevConfig, llDevPlayBack, llDevPlayOrStop,
          llDevUpdate, llDeviceState, rlBottomMenu, rlDeviceWifiAp, rlState, rlTitleMenu,
          tvDevAiEvent, tvDevConfig, tvDevPlayBack, tvDevUpdate, tvDeviceState, txtDevName,
          txtPlayOrStop, vwAdView);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates to whoever called bind or inflate; nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

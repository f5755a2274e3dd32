/*
 * Binds the dm_item_search_device layout to final, non-null fields, one per bound view. inflate
 * produces the view and hands it to bind. bind looks up ten child ids in order, takes the root
 * itself as llItem, and constructs the binding only when every lookup succeeds. A missing id ends
 * binding with a NullPointerException naming that id. getRoot returns the root LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemSearchDeviceBinding implements ViewBinding {
  /**
   * The same object as llItem, because bind passes the root view into both constructor arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgManagerDeviceLiteNomal;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final ImageView ivShutDown;

  @NonNull
  public final LinearLayout llDeviceState;

  @NonNull
  public final LinearLayout llItem;

  /**
   * Declared as LinearLayout, so the view with id rl_device_has_shutdown must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlDeviceHasShutdown;

  @NonNull
  public final RelativeLayout rlDeviceLiteIv;

  @NonNull
  public final RelativeLayout rlStartPlay;

  @NonNull
  public final StringTextView tvDeviceState;

  @NonNull
  public final StringTextView txtDevName;

  /**
   * Typed as plain View, so a view of any kind with id view_line passes its lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private; bind is the only caller and has already rejected every null.
   */
  private DmItemSearchDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgManagerDeviceLiteNomal, @NonNull AppCompatImageView imgStartPlay,
      @NonNull ImageView ivShutDown, @NonNull LinearLayout llDeviceState,
      @NonNull LinearLayout llItem, @NonNull LinearLayout rlDeviceHasShutdown,
      @NonNull RelativeLayout rlDeviceLiteIv, @NonNull RelativeLayout rlStartPlay,
      @NonNull StringTextView tvDeviceState, @NonNull StringTextView txtDevName,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgManagerDeviceLiteNomal = imgManagerDeviceLiteNomal;
    this.imgStartPlay = imgStartPlay;
    this.ivShutDown = ivShutDown;
    this.llDeviceState = llDeviceState;
    this.llItem = llItem;
    this.rlDeviceHasShutdown = rlDeviceHasShutdown;
    this.rlDeviceLiteIv = rlDeviceLiteIv;
    this.rlStartPlay = rlStartPlay;
    this.tvDeviceState = tvDeviceState;
    this.txtDevName = txtDevName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching, so the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the layout params here; the root returned is the layout's own
    // view, which bind requires.
    View root = inflater.inflate(R.layout.dm_item_search_device, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException. The
    // view is attached before bind can fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search the children of rootView. A view of the wrong class under a matching id
   * throws ClassCastException at its assignment instead of the named error.
   */
  @NonNull
  public static DmItemSearchDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id at the failed lookup. For example, a missing iv_shut_down reports
    // R.id.iv_shut_down, and ll_device_state onward are skipped.
    missingId: {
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

      id = R.id.iv_shut_down;
      ImageView ivShutDown = ViewBindings.findChildViewById(rootView, id);
      if (ivShutDown == null) {
        break missingId;
      }

      id = R.id.ll_device_state;
      LinearLayout llDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceState == null) {
        break missingId;
      }

      // llItem is the root itself, so it needs no lookup, cannot fail the null check and leaves id
      // unchanged. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llItem = (LinearLayout) rootView;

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

      id = R.id.rl_start_play;
      RelativeLayout rlStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlStartPlay == null) {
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

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root appears twice in the call, as
      // rootView and as llItem.
      return new DmItemSearchDeviceBinding((LinearLayout) rootView, imgManagerDeviceLiteNomal,
          imgStartPlay, ivShutDown, llDeviceState, llItem, rlDeviceHasShutdown, rlDeviceLiteIv,
          rlStartPlay, tvDeviceState, txtDevName, viewLine);
    }
    // Converts the failed id to its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

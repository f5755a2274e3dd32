/*
 * Binds a layout whose LinearLayout root holds three required children, a check box, an image view
 * and a text view, and exposes them as final fields. Either inflate overload inflates the layout
 * and passes the root to bind. bind looks the three ids up in order and builds the object only
 * when all are present. Otherwise it throws with the missing id's name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmItemShareDeviceTdLoginedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbChannel;

  @NonNull
  public final AppCompatImageView imgCbChannel;

  @NonNull
  public final StringTextView tvChannelName;

  /**
   * Private, so instances exist only after bind has found all three children.
   */
  private SmItemShareDeviceTdLoginedBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbChannel, @NonNull AppCompatImageView imgCbChannel,
      @NonNull StringTextView tvChannelName) {
    this.rootView = rootView;
    this.cbChannel = cbChannel;
    this.imgCbChannel = imgCbChannel;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached and without parent-generated layout params.
   */
  @NonNull
  public static SmItemShareDeviceTdLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching happens through addView and
   * requires a non-null parent.
   */
  @NonNull
  public static SmItemShareDeviceTdLoginedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_item_share_device_td_logined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmItemShareDeviceTdLoginedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If only tv_channel_name is missing, the first two lookups succeed, id is left at
    // R.id.tv_channel_name, and the message names that id.
    missingId: {
      id = R.id.cb_channel;
      CheckBox cbChannel = ViewBindings.findChildViewById(rootView, id);
      if (cbChannel == null) {
        break missingId;
      }

      id = R.id.img_cb_channel;
      AppCompatImageView imgCbChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgCbChannel == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      StringTextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new SmItemShareDeviceTdLoginedBinding((LinearLayout) rootView, cbChannel, imgCbChannel,
          tvChannelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

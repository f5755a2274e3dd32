/*
 * Binds the item_alarm_setting layout: a LinearLayout root with an ImageButton, an ImageView, a
 * nested LinearLayout and two StringTextViews. Both inflate overloads end in bind, which is also
 * the entry point for a view that already exists. bind checks the five children in a fixed order
 * and builds an immutable binding only when all are present. Otherwise it throws, naming the first
 * id not found.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibHostSetting;

  @NonNull
  public final ImageView ivHost;

  @NonNull
  public final LinearLayout rlHostSetting;

  @NonNull
  public final StringTextView tvDeviceOffline;

  @NonNull
  public final StringTextView tvHost;

  private ItemAlarmSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibHostSetting, @NonNull ImageView ivHost,
      @NonNull LinearLayout rlHostSetting, @NonNull StringTextView tvDeviceOffline,
      @NonNull StringTextView tvHost) {
    this.rootView = rootView;
    this.ibHostSetting = ibHostSetting;
    this.ivHost = ivHost;
    this.rlHostSetting = rlHostSetting;
    this.tvDeviceOffline = tvDeviceOffline;
    this.tvHost = tvHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, and attachment follows only when asked. This lets the
    // parent's layout parameters apply without the inflater adding the view itself; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmSettingBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is ib_host_setting, iv_host, rl_host_setting, tv_device_offline, tv_host.
    // id is updated before each search, so a break leaves it on the view that was not found. For
    // example, a missing tv_device_offline is reported while tv_host is never checked.
    missingId: {
      id = R.id.ib_host_setting;
      ImageButton ibHostSetting = ViewBindings.findChildViewById(rootView, id);
      if (ibHostSetting == null) {
        break missingId;
      }

      id = R.id.iv_host;
      ImageView ivHost = ViewBindings.findChildViewById(rootView, id);
      if (ivHost == null) {
        break missingId;
      }

      id = R.id.rl_host_setting;
      // The generic lookup takes its result type from this declaration, so a view with this id
      // that is not a LinearLayout raises ClassCastException rather than the missing-view error.
      LinearLayout rlHostSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlHostSetting == null) {
        break missingId;
      }

      id = R.id.tv_device_offline;
      StringTextView tvDeviceOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceOffline == null) {
        break missingId;
      }

      id = R.id.tv_host;
      StringTextView tvHost = ViewBindings.findChildViewById(rootView, id);
      if (tvHost == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast fails.
      return new ItemAlarmSettingBinding((LinearLayout) rootView, ibHostSetting, ivHost,
          rlHostSetting, tvDeviceOffline, tvHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wifi_setting_chose_device_status_view layout, whose LinearLayout root holds an
 * AppCompatImageView, two LinearLayout fields and a StringTextView. Both inflate overloads feed
 * the inflated root to bind. bind looks up img_congig_wifi_succ, lin_wifi_setting_add,
 * lin_wifi_setting_next and wifi_setting_bottom_txt in turn and passes them to the private
 * constructor only if all four are found. The first failed lookup ends bind with a
 * NullPointerException carrying that id's resource name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class WifiSettingChoseDeviceStatusViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgCongigWifiSucc;

  @NonNull
  public final LinearLayout linWifiSettingAdd;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  /**
   * Only bind calls this, once every lookup has returned a view, so each final field is non-null
   * from construction on.
   */
  private WifiSettingChoseDeviceStatusViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgCongigWifiSucc, @NonNull LinearLayout linWifiSettingAdd,
      @NonNull LinearLayout linWifiSettingNext, @NonNull StringTextView wifiSettingBottomTxt) {
    this.rootView = rootView;
    this.imgCongigWifiSucc = imgCongigWifiSucc;
    this.linWifiSettingAdd = linWifiSettingAdd;
    this.linWifiSettingNext = linWifiSettingNext;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingChoseDeviceStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingChoseDeviceStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root's layout params for it. Passing false defers
    // attaching to the next step, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_setting_chose_device_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingChoseDeviceStatusViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that was not found.
    int id;
    missingId: {
      // On failure id keeps the value set just before the lookup. For instance, a missing
      // lin_wifi_setting_next leaves id at R.id.lin_wifi_setting_next, and wifi_setting_bottom_txt
      // is never searched.
      id = R.id.img_congig_wifi_succ;
      AppCompatImageView imgCongigWifiSucc = ViewBindings.findChildViewById(rootView, id);
      if (imgCongigWifiSucc == null) {
        break missingId;
      }

      id = R.id.lin_wifi_setting_add;
      LinearLayout linWifiSettingAdd = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingAdd == null) {
        break missingId;
      }

      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.wifi_setting_bottom_txt;
      StringTextView wifiSettingBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingBottomTxt == null) {
        break missingId;
      }

      return new WifiSettingChoseDeviceStatusViewBinding((LinearLayout) rootView,
          imgCongigWifiSucc, linWifiSettingAdd, linWifiSettingNext, wifiSettingBottomTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wifi_setting_help layout, a LinearLayout root holding one ImageView, ivWifiHelp.
 * inflate builds the tree and passes it to bind, which either finds iv_wifi_help and returns the
 * binding or throws a NullPointerException naming that id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;

public final class WifiSettingHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWifiHelp;

  private WifiSettingHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWifiHelp) {
    this.rootView = rootView;
    this.ivWifiHelp = ivWifiHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent affects only the root's layout params. With attachToParent true it must be non-null,
    // since addView is called on it below.
    View root = inflater.inflate(R.layout.wifi_setting_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_wifi_help;
      ImageView ivWifiHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiHelp == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new WifiSettingHelpBinding((LinearLayout) rootView, ivWifiHelp);
    }
    // Turns the id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

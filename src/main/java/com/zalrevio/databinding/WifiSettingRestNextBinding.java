/*
 * Binds the wifi_setting_rest_next layout, a LinearLayout root with one required descendant,
 * wifi_setting_top_txt. Both inflate overloads end in bind, which looks that child up and either
 * returns the binding or throws an exception naming the missing id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class WifiSettingRestNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView wifiSettingTopTxt;

  private WifiSettingRestNextBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView wifiSettingTopTxt) {
    this.rootView = rootView;
    this.wifiSettingTopTxt = wifiSettingTopTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingRestNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingRestNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false even when attaching is wanted; a true attachToParent is handled
    // by the addView below instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.wifi_setting_rest_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingRestNextBinding bind(@NonNull View rootView) {
    int id = R.id.wifi_setting_top_txt;
    // findChildViewById searches only the children of rootView and their descendants, so an id set
    // on the root itself would not be found here.
    StringTextView wifiSettingTopTxt = ViewBindings.findChildViewById(rootView, id);
    if (wifiSettingTopTxt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new WifiSettingRestNextBinding((LinearLayout) rootView, wifiSettingTopTxt);
  }
}

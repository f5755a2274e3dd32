/*
 * Binds the wifi_title_layout layout, a LinearLayout root whose descendants include a
 * RelativeLayout with id rl_wifi_back and a StringTextView with id wifi_title_txt. Both inflate
 * overloads end in bind, which checks the two children in that order and throws at the first one
 * that is missing. llTitleBg and getRoot return the same LinearLayout object.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class WifiTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTitleBg;

  @NonNull
  public final RelativeLayout rlWifiBack;

  @NonNull
  public final StringTextView wifiTitleTxt;

  private WifiTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTitleBg,
      @NonNull RelativeLayout rlWifiBack, @NonNull StringTextView wifiTitleTxt) {
    this.rootView = rootView;
    this.llTitleBg = llTitleBg;
    this.rlWifiBack = rlWifiBack;
    this.wifiTitleTxt = wifiTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the addView below is the only place where
    // attaching happens.
    View root = inflater.inflate(R.layout.wifi_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to LinearLayout twice, once for llTitleBg and once for the root field; a root
   * of any other type throws ClassCastException before any lookup runs, because findChildViewById
   * never returns the root itself.
   */
  @NonNull
  public static WifiTitleLayoutBinding bind(@NonNull View rootView) {
    // The root layout itself is the title background.
    LinearLayout llTitleBg = (LinearLayout) rootView;

    int id = R.id.rl_wifi_back;
    RelativeLayout rlWifiBack = ViewBindings.findChildViewById(rootView, id);
    if (rlWifiBack == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.wifi_title_txt;
    StringTextView wifiTitleTxt = ViewBindings.findChildViewById(rootView, id);
    if (wifiTitleTxt == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // llTitleBg and rootView receive the same object, so a change made through either field
    // affects the same view.
    return new WifiTitleLayoutBinding((LinearLayout) rootView, llTitleBg, rlWifiBack, wifiTitleTxt);
  }
}

/*
 * Binds the wifi_title_with_txt_layout layout, whose root must be a LinearLayout, to two required
 * children: a RelativeLayout under rl_wifi_back and a StringTextView under wifi_title_txt. Both
 * inflate overloads end in bind, which finds each child in turn and throws naming the first id it
 * cannot find, so a returned binding has no null field.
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

/**
 * Unlike WifiTitleLayoutBinding, this class has no public field that points at the root; the root
 * is reachable only through getRoot.
 */
public final class WifiTitleWithTxtLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlWifiBack;

  @NonNull
  public final StringTextView wifiTitleTxt;

  private WifiTitleWithTxtLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlWifiBack, @NonNull StringTextView wifiTitleTxt) {
    this.rootView = rootView;
    this.rlWifiBack = rlWifiBack;
    this.wifiTitleTxt = wifiTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiTitleWithTxtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiTitleWithTxtLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_title_with_txt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiTitleWithTxtLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.rl_wifi_back;
    // The lookup starts at rootView's children, so a matching id on rootView itself is not found
    // and leads to the missing-view error.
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

    // The cast happens only after both lookups succeed, so a ViewGroup root of another type throws
    // ClassCastException rather than the missing-view error.
    return new WifiTitleWithTxtLayoutBinding((LinearLayout) rootView, rlWifiBack, wifiTitleTxt);
  }
}

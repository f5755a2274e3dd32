/*
 * Binds the wifi_bottom_layout layout, whose RelativeLayout root holds a LinearLayout, an
 * ImageView and two StringTextView fields. The inflate overloads create the tree from the resource
 * and pass it to bind. bind looks up the four ids in declaration order and builds the binding only
 * if all are present. The first absent id ends the search and is thrown as a NullPointerException
 * by its resource name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class WifiBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final ImageView wifiMiddleImg;

  @NonNull
  public final StringTextView wifiMiddleTxt;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  private WifiBottomLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linWifiSettingNext, @NonNull ImageView wifiMiddleImg,
      @NonNull StringTextView wifiMiddleTxt, @NonNull StringTextView wifiSettingBottomTxt) {
    this.rootView = rootView;
    this.linWifiSettingNext = linWifiSettingNext;
    this.wifiMiddleImg = wifiMiddleImg;
    this.wifiMiddleTxt = wifiMiddleTxt;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument affects only the root's layout params here. Attaching happens below,
    // after inflation, and only when asked.
    View root = inflater.inflate(R.layout.wifi_bottom_layout, parent, false);
    // When attachToParent is true, parent must not be null, as addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it holds all four ids and its root is a
   * RelativeLayout.
   */
  @NonNull
  public static WifiBottomLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that was not found.
    int id;
    missingId: {
      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.wifi_middle_img;
      ImageView wifiMiddleImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiMiddleImg == null) {
        break missingId;
      }

      id = R.id.wifi_middle_txt;
      StringTextView wifiMiddleTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiMiddleTxt == null) {
        break missingId;
      }

      id = R.id.wifi_setting_bottom_txt;
      StringTextView wifiSettingBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingBottomTxt == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new WifiBottomLayoutBinding((RelativeLayout) rootView, linWifiSettingNext, wifiMiddleImg,
          wifiMiddleTxt, wifiSettingBottomTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

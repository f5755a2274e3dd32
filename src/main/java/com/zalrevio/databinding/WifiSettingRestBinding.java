/*
 * Binds the wifi_setting_rest layout to typed references for its root LinearLayout and ten named
 * child views. Callers can inflate the layout through either inflate overload, and both end in
 * bind. Callers can also pass a root they inflated themselves straight to bind. bind looks each
 * child up by id in a fixed order and returns a binding only when all ten are found; otherwise it
 * throws with the name of the first missing id, so every public field of a returned binding is
 * non-null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

/**
 * The constructor is private, so bind is the only way to get an instance, and the final fields
 * keep the views that were found at bind time.
 */
public final class WifiSettingRestBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires; it is the same object that
   * was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgBlueLightNomal;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final LinearLayout llBlueLightBright;

  @NonNull
  public final LinearLayout llLightNotOk;

  @NonNull
  public final RelativeLayout rlBlueLightCheck;

  @NonNull
  public final StringTextView tvLightNotOk;

  @NonNull
  public final StringTextView tvReadAgree;

  @NonNull
  public final ImageView wifiMiddleImg;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  @NonNull
  public final StringTextView wifiSettingTopTxt;

  private WifiSettingRestBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgBlueLightNomal, @NonNull LinearLayout linWifiSettingNext,
      @NonNull LinearLayout llBlueLightBright, @NonNull LinearLayout llLightNotOk,
      @NonNull RelativeLayout rlBlueLightCheck, @NonNull StringTextView tvLightNotOk,
      @NonNull StringTextView tvReadAgree, @NonNull ImageView wifiMiddleImg,
      @NonNull StringTextView wifiSettingBottomTxt, @NonNull StringTextView wifiSettingTopTxt) {
    this.rootView = rootView;
    this.imgBlueLightNomal = imgBlueLightNomal;
    this.linWifiSettingNext = linWifiSettingNext;
    this.llBlueLightBright = llBlueLightBright;
    this.llLightNotOk = llLightNotOk;
    this.rlBlueLightCheck = rlBlueLightCheck;
    this.tvLightNotOk = tvLightNotOk;
    this.tvReadAgree = tvReadAgree;
    this.wifiMiddleImg = wifiMiddleImg;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
    this.wifiSettingTopTxt = wifiSettingTopTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingRestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's XML layout attributes into layout
    // parameters, and nothing is attached, so the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters that suit the parent's type, but the
    // inflater is always told not to attach; attaching happens only through the addView below, and
    // that branch needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_setting_rest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingRestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id is declared outside the block so that, after a break, it still holds the id that was not
    // found. For example, if only tv_light_not_ok is absent, the first five lookups succeed, id is
    // R.id.tv_light_not_ok at the break, and the last four ids are never looked up.
    missingId: {
      id = R.id.img_blue_light_nomal;
      AppCompatImageView imgBlueLightNomal = ViewBindings.findChildViewById(rootView, id);
      if (imgBlueLightNomal == null) {
        break missingId;
      }

      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.ll_blue_light_bright;
      LinearLayout llBlueLightBright = ViewBindings.findChildViewById(rootView, id);
      if (llBlueLightBright == null) {
        break missingId;
      }

      id = R.id.ll_light_not_ok;
      LinearLayout llLightNotOk = ViewBindings.findChildViewById(rootView, id);
      if (llLightNotOk == null) {
        break missingId;
      }

      id = R.id.rl_blue_light_check;
      RelativeLayout rlBlueLightCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlBlueLightCheck == null) {
        break missingId;
      }

      id = R.id.tv_light_not_ok;
      StringTextView tvLightNotOk = ViewBindings.findChildViewById(rootView, id);
      if (tvLightNotOk == null) {
        break missingId;
      }

      id = R.id.tv_read_agree;
      StringTextView tvReadAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAgree == null) {
        break missingId;
      }

      id = R.id.wifi_middle_img;
      ImageView wifiMiddleImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiMiddleImg == null) {
        break missingId;
      }

      id = R.id.wifi_setting_bottom_txt;
      StringTextView wifiSettingBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingBottomTxt == null) {
        break missingId;
      }

      id = R.id.wifi_setting_top_txt;
      StringTextView wifiSettingTopTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingTopTxt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a ViewGroup root of any other
      // type throws ClassCastException here, after all ten lookups have succeeded.
      return new WifiSettingRestBinding((LinearLayout) rootView, imgBlueLightNomal,
          linWifiSettingNext, llBlueLightBright, llLightNotOk, rlBlueLightCheck, tvLightNotOk,
          tvReadAgree, wifiMiddleImg, wifiSettingBottomTxt, wifiSettingTopTxt);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

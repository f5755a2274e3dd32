/*
 * Binds the activity_add_wifiipc_result_controller layout, whose root is a RelativeLayout, to
 * eleven typed fields: two ImageViews, one LinearLayout, one ScrollView and seven StringTextViews.
 * inflate creates the tree and always goes through bind. bind resolves each child by ID in a fixed
 * order and returns a fully populated binding. If any child is absent, it throws a
 * NullPointerException that names that child's resource. Callers use the public fields after
 * construction and show getRoot.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAddWifiipcResultControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addWifiResultImg;

  @NonNull
  public final StringTextView addWifiResultTxt;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final ScrollView scrollWifiResultHint;

  @NonNull
  public final StringTextView tvAddWifiResultHint;

  @NonNull
  public final StringTextView tvConnectByAp;

  @NonNull
  public final StringTextView tvWifiPwdError;

  @NonNull
  public final StringTextView tvWifiSettingSaveQrcode;

  @NonNull
  public final ImageView wifiResultKeyImg;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  @NonNull
  public final StringTextView wifiSettingLightAlwaysBright;

  /**
   * Private, so bind is the only way to get an instance, and it passes only non-null views; every
   * public field is therefore set once and never null.
   */
  private ActivityAddWifiipcResultControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addWifiResultImg, @NonNull StringTextView addWifiResultTxt,
      @NonNull LinearLayout linWifiSettingNext, @NonNull ScrollView scrollWifiResultHint,
      @NonNull StringTextView tvAddWifiResultHint, @NonNull StringTextView tvConnectByAp,
      @NonNull StringTextView tvWifiPwdError, @NonNull StringTextView tvWifiSettingSaveQrcode,
      @NonNull ImageView wifiResultKeyImg, @NonNull StringTextView wifiSettingBottomTxt,
      @NonNull StringTextView wifiSettingLightAlwaysBright) {
    this.rootView = rootView;
    this.addWifiResultImg = addWifiResultImg;
    this.addWifiResultTxt = addWifiResultTxt;
    this.linWifiSettingNext = linWifiSettingNext;
    this.scrollWifiResultHint = scrollWifiResultHint;
    this.tvAddWifiResultHint = tvAddWifiResultHint;
    this.tvConnectByAp = tvConnectByAp;
    this.tvWifiPwdError = tvWifiPwdError;
    this.tvWifiSettingSaveQrcode = tvWifiSettingSaveQrcode;
    this.wifiResultKeyImg = wifiResultKeyImg;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
    this.wifiSettingLightAlwaysBright = wifiSettingLightAlwaysBright;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddWifiipcResultControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddWifiipcResultControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; with attachToParent true the view is
    // added here, and a null parent would then fail on addView.
    View root = inflater.inflate(R.layout.activity_add_wifiipc_result_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddWifiipcResultControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The children are checked in the order below, so when several are missing, only the first in
    // this order is reported; for example, if both tv_connect_by_ap and wifi_result_key_img are
    // absent, the message names tv_connect_by_ap.
    missingId: {
      id = R.id.add_wifi_result_img;
      ImageView addWifiResultImg = ViewBindings.findChildViewById(rootView, id);
      if (addWifiResultImg == null) {
        break missingId;
      }

      id = R.id.add_wifi_result_txt;
      StringTextView addWifiResultTxt = ViewBindings.findChildViewById(rootView, id);
      if (addWifiResultTxt == null) {
        break missingId;
      }

      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.scroll_wifi_result_hint;
      // findChildViewById is generic and its result type is fixed by this assignment, so a view
      // with this ID that is not a ScrollView would fail with a ClassCastException instead of a
      // null check.
      ScrollView scrollWifiResultHint = ViewBindings.findChildViewById(rootView, id);
      if (scrollWifiResultHint == null) {
        break missingId;
      }

      id = R.id.tv_add_wifi_result_hint;
      StringTextView tvAddWifiResultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWifiResultHint == null) {
        break missingId;
      }

      id = R.id.tv_connect_by_ap;
      StringTextView tvConnectByAp = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectByAp == null) {
        break missingId;
      }

      id = R.id.tv_wifi_pwd_error;
      StringTextView tvWifiPwdError = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPwdError == null) {
        break missingId;
      }

      id = R.id.tv_wifi_setting_save_qrcode;
      StringTextView tvWifiSettingSaveQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSettingSaveQrcode == null) {
        break missingId;
      }

      id = R.id.wifi_result_key_img;
      ImageView wifiResultKeyImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiResultKeyImg == null) {
        break missingId;
      }

      id = R.id.wifi_setting_bottom_txt;
      StringTextView wifiSettingBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingBottomTxt == null) {
        break missingId;
      }

      id = R.id.wifi_setting_light_always_bright;
      StringTextView wifiSettingLightAlwaysBright = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingLightAlwaysBright == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast requires the bound root to be a
      // RelativeLayout.
      return new ActivityAddWifiipcResultControllerBinding((RelativeLayout) rootView,
          addWifiResultImg, addWifiResultTxt, linWifiSettingNext, scrollWifiResultHint,
          tvAddWifiResultHint, tvConnectByAp, tvWifiPwdError, tvWifiSettingSaveQrcode,
          wifiResultKeyImg, wifiSettingBottomTxt, wifiSettingLightAlwaysBright);
    }
    // At this point id still holds the ID of the failed lookup, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the seventeen child views of the ap_connect_device layout, plus its
 * LinearLayout root, so callers can reach them without repeated lookups. Both inflate methods
 * build the view tree from R.layout.ap_connect_device and hand it to bind. bind can also be called
 * directly on a tree that was inflated elsewhere. It resolves every child by id and passes them
 * all to the private constructor. A binding is either complete or not created at all, because the
 * first absent id ends bind with a NullPointerException naming that id.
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
import com.zalrevio.wificonnect.util.GifView;
import com.zalrevio.wificonnect.util.WIFICircularProgressView;
import com.dranonix.bclstring.StringTextView;

public final class ApConnectDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the child that bind found under rootView by the matching R.id. Its
   * declared type must match the view in the layout, because the generic lookup result is cast on
   * assignment and a mismatch fails with ClassCastException.
   */
  @NonNull
  public final ImageView imgWifi;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final LinearLayout llConntentWifiProgress;

  @NonNull
  public final RelativeLayout llWifiProgress;

  @NonNull
  public final RelativeLayout rlConnectMiddle;

  @NonNull
  public final RelativeLayout rlWifiBack;

  @NonNull
  public final StringTextView tvResetTip;

  @NonNull
  public final StringTextView txtProgressState;

  @NonNull
  public final StringTextView txtWifiProgress;

  @NonNull
  public final StringTextView wifiConnectName;

  @NonNull
  public final StringTextView wifiConnectPwd;

  @NonNull
  public final StringTextView wifiConnectTitle;

  @NonNull
  public final StringTextView wifiConnectToast;

  @NonNull
  public final GifView wifiMiddleImg;

  @NonNull
  public final WIFICircularProgressView wifiProgressCircular;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  @NonNull
  public final StringTextView wifiTitleTxt;

  /**
   * Private so that instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private ApConnectDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgWifi,
      @NonNull LinearLayout linWifiSettingNext, @NonNull LinearLayout llConntentWifiProgress,
      @NonNull RelativeLayout llWifiProgress, @NonNull RelativeLayout rlConnectMiddle,
      @NonNull RelativeLayout rlWifiBack, @NonNull StringTextView tvResetTip,
      @NonNull StringTextView txtProgressState, @NonNull StringTextView txtWifiProgress,
      @NonNull StringTextView wifiConnectName, @NonNull StringTextView wifiConnectPwd,
      @NonNull StringTextView wifiConnectTitle, @NonNull StringTextView wifiConnectToast,
      @NonNull GifView wifiMiddleImg, @NonNull WIFICircularProgressView wifiProgressCircular,
      @NonNull StringTextView wifiSettingBottomTxt, @NonNull StringTextView wifiTitleTxt) {
    this.rootView = rootView;
    this.imgWifi = imgWifi;
    this.linWifiSettingNext = linWifiSettingNext;
    this.llConntentWifiProgress = llConntentWifiProgress;
    this.llWifiProgress = llWifiProgress;
    this.rlConnectMiddle = rlConnectMiddle;
    this.rlWifiBack = rlWifiBack;
    this.tvResetTip = tvResetTip;
    this.txtProgressState = txtProgressState;
    this.txtWifiProgress = txtWifiProgress;
    this.wifiConnectName = wifiConnectName;
    this.wifiConnectPwd = wifiConnectPwd;
    this.wifiConnectTitle = wifiConnectTitle;
    this.wifiConnectToast = wifiConnectToast;
    this.wifiMiddleImg = wifiMiddleImg;
    this.wifiProgressCircular = wifiProgressCircular;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
    this.wifiTitleTxt = wifiTitleTxt;
  }

  /**
   * Returns the view that bind received, cast to LinearLayout, for use as a content view or for
   * adding to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static ApConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ApConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // container while still returning the layout's own root. Inflating with true would return the
    // parent instead, and bind needs the LinearLayout root.
    View root = inflater.inflate(R.layout.ap_connect_device, parent, false);
    // Attaching by hand after inflation places the view in the parent but keeps root pointing at
    // the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout and which contains all seventeen ids. A root of
   * another type fails the cast at construction with ClassCastException.
   */
  @NonNull
  public static ApConnectDeviceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block's last statement returns, so the code after the block runs only when some lookup
    // breaks out for a missing view.
    missingId: {
      id = R.id.img_wifi;
      // Lookups run in the order written here, so if both img_wifi and tv_reset_tip are missing,
      // only img_wifi is reported.
      ImageView imgWifi = ViewBindings.findChildViewById(rootView, id);
      if (imgWifi == null) {
        break missingId;
      }

      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.ll_conntent_wifi_progress;
      LinearLayout llConntentWifiProgress = ViewBindings.findChildViewById(rootView, id);
      if (llConntentWifiProgress == null) {
        break missingId;
      }

      id = R.id.ll_wifi_progress;
      RelativeLayout llWifiProgress = ViewBindings.findChildViewById(rootView, id);
      if (llWifiProgress == null) {
        break missingId;
      }

      id = R.id.rl_connect_middle;
      RelativeLayout rlConnectMiddle = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectMiddle == null) {
        break missingId;
      }

      id = R.id.rl_wifi_back;
      RelativeLayout rlWifiBack = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiBack == null) {
        break missingId;
      }

      id = R.id.tv_reset_tip;
      StringTextView tvResetTip = ViewBindings.findChildViewById(rootView, id);
      if (tvResetTip == null) {
        break missingId;
      }

      id = R.id.txt_progress_state;
      StringTextView txtProgressState = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressState == null) {
        break missingId;
      }

      id = R.id.txt_wifi_progress;
      StringTextView txtWifiProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtWifiProgress == null) {
        break missingId;
      }

      id = R.id.wifi_connect_name;
      StringTextView wifiConnectName = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectName == null) {
        break missingId;
      }

      id = R.id.wifi_connect_pwd;
      StringTextView wifiConnectPwd = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectPwd == null) {
        break missingId;
      }

      id = R.id.wifi_connect_title;
      StringTextView wifiConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectTitle == null) {
        break missingId;
      }

      id = R.id.wifi_connect_toast;
      StringTextView wifiConnectToast = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectToast == null) {
        break missingId;
      }

      id = R.id.wifi_middle_img;
      GifView wifiMiddleImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiMiddleImg == null) {
        break missingId;
      }

      id = R.id.wifi_progress_circular;
      WIFICircularProgressView wifiProgressCircular = ViewBindings.findChildViewById(rootView, id);
      if (wifiProgressCircular == null) {
        break missingId;
      }

      id = R.id.wifi_setting_bottom_txt;
      StringTextView wifiSettingBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingBottomTxt == null) {
        break missingId;
      }

      id = R.id.wifi_title_txt;
      StringTextView wifiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiTitleTxt == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views, which is what lets every
      // constructor parameter be NonNull.
      return new ApConnectDeviceBinding((LinearLayout) rootView, imgWifi, linWifiSettingNext,
          llConntentWifiProgress, llWifiProgress, rlConnectMiddle, rlWifiBack, tvResetTip,
          txtProgressState, txtWifiProgress, wifiConnectName, wifiConnectPwd, wifiConnectTitle,
          wifiConnectToast, wifiMiddleImg, wifiProgressCircular, wifiSettingBottomTxt,
          wifiTitleTxt);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into its package:type/entry name. For example, a missing tv_reset_tip yields a name ending
    // in id/tv_reset_tip.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception here instead of a binding with a null field, so code using the
    // binding never has to null-check its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

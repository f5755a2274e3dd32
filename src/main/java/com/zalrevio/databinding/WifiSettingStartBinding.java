/*
 * Binds the wifi_setting_start layout, whose root is a LinearLayout, to twenty-one typed
 * descendant views. These include two StringEditText fields, several text views and image views,
 * one ImageButton, and the LinearLayout and RelativeLayout containers around them. Both inflate
 * overloads funnel into bind, and bind can also wrap a root that was inflated elsewhere. bind
 * resolves the children one by one in a fixed order and builds the binding only after all
 * twenty-one are found, so a returned binding never holds a null field; the first absent id stops
 * the lookups and throws an exception naming that id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * The private constructor makes bind the only path to an instance, and that is what guarantees
 * every field is non-null.
 */
public final class WifiSettingStartBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringEditText accountEdtText;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivTip;

  @NonNull
  public final LinearLayout linSettintChangeRight;

  @NonNull
  public final StringTextView linSettintHelp;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final LinearLayout llPasswordShow;

  @NonNull
  public final LinearLayout llWifiInfo;

  @NonNull
  public final StringEditText passwordEdt;

  @NonNull
  public final ImageView passwordImgBtn;

  @NonNull
  public final RelativeLayout rl5gTip;

  @NonNull
  public final RelativeLayout rlWifiBack;

  @NonNull
  public final ImageButton savePasswordImgBtn;

  @NonNull
  public final LinearLayout savePasswordLayout;

  @NonNull
  public final StringTextView tvPasswordTip;

  @NonNull
  public final StringTextView txtSavePwd;

  @NonNull
  public final StringTextView txtSmartChangeWifiHint;

  @NonNull
  public final ImageView wifiMiddleImg;

  @NonNull
  public final StringTextView wifiMiddleTxt;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  @NonNull
  public final StringTextView wifiTitleTxt;

  private WifiSettingStartBinding(@NonNull LinearLayout rootView,
      @NonNull StringEditText accountEdtText, @NonNull ImageView ivArrow,
      @NonNull AppCompatImageView ivTip, @NonNull LinearLayout linSettintChangeRight,
      @NonNull StringTextView linSettintHelp, @NonNull LinearLayout linWifiSettingNext,
      @NonNull LinearLayout llPasswordShow, @NonNull LinearLayout llWifiInfo,
      @NonNull StringEditText passwordEdt, @NonNull ImageView passwordImgBtn,
      @NonNull RelativeLayout rl5gTip, @NonNull RelativeLayout rlWifiBack,
      @NonNull ImageButton savePasswordImgBtn, @NonNull LinearLayout savePasswordLayout,
      @NonNull StringTextView tvPasswordTip, @NonNull StringTextView txtSavePwd,
      @NonNull StringTextView txtSmartChangeWifiHint, @NonNull ImageView wifiMiddleImg,
      @NonNull StringTextView wifiMiddleTxt, @NonNull StringTextView wifiSettingBottomTxt,
      @NonNull StringTextView wifiTitleTxt) {
    this.rootView = rootView;
    this.accountEdtText = accountEdtText;
    this.ivArrow = ivArrow;
    this.ivTip = ivTip;
    this.linSettintChangeRight = linSettintChangeRight;
    this.linSettintHelp = linSettintHelp;
    this.linWifiSettingNext = linWifiSettingNext;
    this.llPasswordShow = llPasswordShow;
    this.llWifiInfo = llWifiInfo;
    this.passwordEdt = passwordEdt;
    this.passwordImgBtn = passwordImgBtn;
    this.rl5gTip = rl5gTip;
    this.rlWifiBack = rlWifiBack;
    this.savePasswordImgBtn = savePasswordImgBtn;
    this.savePasswordLayout = savePasswordLayout;
    this.tvPasswordTip = tvPasswordTip;
    this.txtSavePwd = txtSavePwd;
    this.txtSmartChangeWifiHint = txtSmartChangeWifiHint;
    this.wifiMiddleImg = wifiMiddleImg;
    this.wifiMiddleTxt = wifiMiddleTxt;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
    this.wifiTitleTxt = wifiTitleTxt;
  }

  /**
   * The override returns the LinearLayout subtype instead of View, which covariant return types
   * allow, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes are not turned into layout parameters,
    // so the caller must supply parameters or add the root to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters that suit
    // the parent; the explicit addView below attaches it only when asked, and that branch needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.wifi_setting_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingStartBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each lookup stores its id in id before searching, so a break always leaves the id of the
    // view that was not found. Lookups stop at the first miss. For example, with iv_tip absent,
    // accountEdtText and ivArrow are found, id is R.id.iv_tip at the break, and the other eighteen
    // ids are never searched.
    missingId: {
      id = R.id.accountEdtText;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of a different type under this id throws ClassCastException here instead of reaching
      // the missing-id error.
      StringEditText accountEdtText = ViewBindings.findChildViewById(rootView, id);
      if (accountEdtText == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      // Only descendants of rootView are searched, never rootView itself.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      AppCompatImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.lin_settint_change_right;
      LinearLayout linSettintChangeRight = ViewBindings.findChildViewById(rootView, id);
      if (linSettintChangeRight == null) {
        break missingId;
      }

      id = R.id.lin_settint_help;
      StringTextView linSettintHelp = ViewBindings.findChildViewById(rootView, id);
      if (linSettintHelp == null) {
        break missingId;
      }

      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.ll_password_show;
      LinearLayout llPasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordShow == null) {
        break missingId;
      }

      id = R.id.ll_wifi_info;
      LinearLayout llWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (llWifiInfo == null) {
        break missingId;
      }

      id = R.id.passwordEdt;
      StringEditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      id = R.id.password_img_btn;
      ImageView passwordImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (passwordImgBtn == null) {
        break missingId;
      }

      id = R.id.rl_5g_tip;
      RelativeLayout rl5gTip = ViewBindings.findChildViewById(rootView, id);
      if (rl5gTip == null) {
        break missingId;
      }

      id = R.id.rl_wifi_back;
      RelativeLayout rlWifiBack = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiBack == null) {
        break missingId;
      }

      id = R.id.savePasswordImgBtn;
      ImageButton savePasswordImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordImgBtn == null) {
        break missingId;
      }

      id = R.id.savePasswordLayout;
      LinearLayout savePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordLayout == null) {
        break missingId;
      }

      id = R.id.tv_password_tip;
      StringTextView tvPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.txt_save_pwd;
      StringTextView txtSavePwd = ViewBindings.findChildViewById(rootView, id);
      if (txtSavePwd == null) {
        break missingId;
      }

      id = R.id.txt_smart_change_wifi_hint;
      StringTextView txtSmartChangeWifiHint = ViewBindings.findChildViewById(rootView, id);
      if (txtSmartChangeWifiHint == null) {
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

      id = R.id.wifi_title_txt;
      StringTextView wifiTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiTitleTxt == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Many neighbours share a
      // type, such as the many StringTextView and LinearLayout views, so swapping two of them
      // would still compile and would bind the wrong views.
      return new WifiSettingStartBinding((LinearLayout) rootView, accountEdtText, ivArrow, ivTip,
          linSettintChangeRight, linSettintHelp, linWifiSettingNext, llPasswordShow, llWifiInfo,
          passwordEdt, passwordImgBtn, rl5gTip, rlWifiBack, savePasswordImgBtn, savePasswordLayout,
          tvPasswordTip, txtSavePwd, txtSmartChangeWifiHint, wifiMiddleImg, wifiMiddleTxt,
          wifiSettingBottomTxt, wifiTitleTxt);
    }
    // Reached only through a break; getResourceName gives the full resource name, and it throws
    // Resources.NotFoundException if the id has no entry in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

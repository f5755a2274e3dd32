/*
 * Binds the device activation screen layout and exposes fifteen of its views as final fields,
 * among them three StringEditText inputs, a RecyclerView and several LinearLayout containers.
 * Callers get an instance from one of the inflate overloads, which both delegate to bind, or call
 * bind on a view they already hold. bind resolves each view by id in a fixed order and stops at
 * the first one absent. The private constructor therefore only ever receives non-null views, and
 * the fields never change afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class AdmActivityDeviceActivationBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; this is a different view from rlTitle, which is a
   * RelativeLayout found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringEditText editNewPwd;

  @NonNull
  public final StringEditText editNewPwdConfim;

  @NonNull
  public final StringEditText editReservedInfo;

  @NonNull
  public final AppCompatImageView imgAutoSearchBack;

  @NonNull
  public final ImageView imgPasswordLevel;

  @NonNull
  public final AppCompatImageView ivEyePwd;

  @NonNull
  public final AppCompatImageView ivEyePwdConfirm;

  @NonNull
  public final LinearLayout llContactInformation;

  @NonNull
  public final LinearLayout llDeviceActivation;

  @NonNull
  public final LinearLayout llIpList;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvIp;

  @NonNull
  public final StringTextView txtPasswordDefault;

  @NonNull
  public final StringTextView txtPasswordLv;

  @NonNull
  public final StringTextView txtReservedInfo;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the fifteen fields is
   * ever null.
   */
  private AdmActivityDeviceActivationBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editNewPwd, @NonNull StringEditText editNewPwdConfim,
      @NonNull StringEditText editReservedInfo, @NonNull AppCompatImageView imgAutoSearchBack,
      @NonNull ImageView imgPasswordLevel, @NonNull AppCompatImageView ivEyePwd,
      @NonNull AppCompatImageView ivEyePwdConfirm, @NonNull LinearLayout llContactInformation,
      @NonNull LinearLayout llDeviceActivation, @NonNull LinearLayout llIpList,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvIp,
      @NonNull StringTextView txtPasswordDefault, @NonNull StringTextView txtPasswordLv,
      @NonNull StringTextView txtReservedInfo) {
    this.rootView = rootView;
    this.editNewPwd = editNewPwd;
    this.editNewPwdConfim = editNewPwdConfim;
    this.editReservedInfo = editReservedInfo;
    this.imgAutoSearchBack = imgAutoSearchBack;
    this.imgPasswordLevel = imgPasswordLevel;
    this.ivEyePwd = ivEyePwd;
    this.ivEyePwdConfirm = ivEyePwdConfirm;
    this.llContactInformation = llContactInformation;
    this.llDeviceActivation = llDeviceActivation;
    this.llIpList = llIpList;
    this.rlTitle = rlTitle;
    this.rvIp = rvIp;
    this.txtPasswordDefault = txtPasswordDefault;
    this.txtPasswordLv = txtPasswordLv;
    this.txtReservedInfo = txtReservedInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmActivityDeviceActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add getRoot to a container or set it as content
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmActivityDeviceActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params for parent's type without
    // adding the view. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.adm_activity_device_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so if a child is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static AdmActivityDeviceActivationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Each lookup's result is cast to the declared type on assignment. A view that has this id
      // but another class throws ClassCastException instead of breaking out.
      id = R.id.edit_new_pwd;
      StringEditText editNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (editNewPwd == null) {
        break missingId;
      }

      id = R.id.edit_new_pwd_confim;
      StringEditText editNewPwdConfim = ViewBindings.findChildViewById(rootView, id);
      if (editNewPwdConfim == null) {
        break missingId;
      }

      id = R.id.edit_reserved_info;
      StringEditText editReservedInfo = ViewBindings.findChildViewById(rootView, id);
      if (editReservedInfo == null) {
        break missingId;
      }

      id = R.id.img_auto_search_back;
      AppCompatImageView imgAutoSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchBack == null) {
        break missingId;
      }

      // Declared as a plain ImageView, unlike the AppCompatImageView icons around it, so any
      // ImageView subclass with this id is accepted.
      id = R.id.img_password_level;
      ImageView imgPasswordLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgPasswordLevel == null) {
        break missingId;
      }

      id = R.id.iv_eye_pwd;
      AppCompatImageView ivEyePwd = ViewBindings.findChildViewById(rootView, id);
      if (ivEyePwd == null) {
        break missingId;
      }

      id = R.id.iv_eye_pwd_confirm;
      AppCompatImageView ivEyePwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivEyePwdConfirm == null) {
        break missingId;
      }

      id = R.id.ll_contact_information;
      LinearLayout llContactInformation = ViewBindings.findChildViewById(rootView, id);
      if (llContactInformation == null) {
        break missingId;
      }

      id = R.id.ll_device_activation;
      LinearLayout llDeviceActivation = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceActivation == null) {
        break missingId;
      }

      id = R.id.ll_ip_list;
      LinearLayout llIpList = ViewBindings.findChildViewById(rootView, id);
      if (llIpList == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_ip;
      // A RecyclerView found here still has no adapter or layout manager; this class sets neither.
      RecyclerView rvIp = ViewBindings.findChildViewById(rootView, id);
      if (rvIp == null) {
        break missingId;
      }

      id = R.id.txt_password_default;
      StringTextView txtPasswordDefault = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordDefault == null) {
        break missingId;
      }

      id = R.id.txt_password_lv;
      StringTextView txtPasswordLv = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordLv == null) {
        break missingId;
      }

      id = R.id.txt_reserved_info;
      StringTextView txtReservedInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtReservedInfo == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Several neighbouring
      // parameters share a type, so a swap would compile and wire the wrong views.
      return new AdmActivityDeviceActivationBinding((RelativeLayout) rootView, editNewPwd,
          editNewPwdConfim, editReservedInfo, imgAutoSearchBack, imgPasswordLevel, ivEyePwd,
          ivEyePwdConfirm, llContactInformation, llDeviceActivation, llIpList, rlTitle, rvIp,
          txtPasswordDefault, txtPasswordLv, txtReservedInfo);
    }
    // Only reached by break, with id still naming the first missing view in the order above. For
    // example, if every earlier view was found, the message names txt_password_lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the adm_unbind_device_activity layout and exposes its root plus 22 descendant
 * views as typed final fields, so callers avoid repeated findViewById calls and casts. Both
 * inflate overloads end in bind, which looks up every required id in a fixed sequence and builds
 * the instance only when all 22 are found. If any lookup returns null, bind stops at that id and
 * throws a NullPointerException naming it. The object holds no state beyond the view references
 * set once in the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Instances come only from bind, whose null checks guarantee that every public field refers to a
 * real view inside the root.
 */
public final class AdmUnbindDeviceActivityBinding implements ViewBinding {
  /**
   * The root is kept as LinearLayoutCompat because bind casts the passed view to that type; it is
   * private and reached through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout clNetWorkLayout;

  @NonNull
  public final StringEditText etDeviceAddPassword;

  @NonNull
  public final StringEditText etDeviceAddUsername;

  @NonNull
  public final StringEditText etDeviceInputCode;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgDeviceInputCode;

  @NonNull
  public final ImageView imgDeviceaddPassword;

  @NonNull
  public final ImageView imgDeviceaddUsername;

  @NonNull
  public final ImageView imgPassword;

  @NonNull
  public final ImageView ivInputCode;

  @NonNull
  public final LinearLayoutCompat llCode;

  @NonNull
  public final LinearLayoutCompat llInputCodeRefresh;

  @NonNull
  public final LinearLayoutCompat llUnbindLayout;

  @NonNull
  public final RelativeLayout rlCodeAll;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RelativeLayout rlPwdAll;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final RelativeLayout rlUsernameAll;

  @NonNull
  public final StringTextView tvBtnUnbind;

  @NonNull
  public final StringTextView tvGoSet;

  @NonNull
  public final StringTextView tvNoNetworkMsg;

  @NonNull
  public final StringTextView tvNoNetworkTitle;

  /**
   * Stores each reference unchanged, in the same order as the arguments; bind has already rejected
   * nulls, so no check is repeated here.
   */
  private AdmUnbindDeviceActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clNetWorkLayout, @NonNull StringEditText etDeviceAddPassword,
      @NonNull StringEditText etDeviceAddUsername, @NonNull StringEditText etDeviceInputCode,
      @NonNull ImageView imageView, @NonNull ImageView imgDeviceInputCode,
      @NonNull ImageView imgDeviceaddPassword, @NonNull ImageView imgDeviceaddUsername,
      @NonNull ImageView imgPassword, @NonNull ImageView ivInputCode,
      @NonNull LinearLayoutCompat llCode, @NonNull LinearLayoutCompat llInputCodeRefresh,
      @NonNull LinearLayoutCompat llUnbindLayout, @NonNull RelativeLayout rlCodeAll,
      @NonNull RelativeLayout rlPwd, @NonNull RelativeLayout rlPwdAll,
      @NonNull RelativeLayout rlUsername, @NonNull RelativeLayout rlUsernameAll,
      @NonNull StringTextView tvBtnUnbind, @NonNull StringTextView tvGoSet,
      @NonNull StringTextView tvNoNetworkMsg, @NonNull StringTextView tvNoNetworkTitle) {
    this.rootView = rootView;
    this.clNetWorkLayout = clNetWorkLayout;
    this.etDeviceAddPassword = etDeviceAddPassword;
    this.etDeviceAddUsername = etDeviceAddUsername;
    this.etDeviceInputCode = etDeviceInputCode;
    this.imageView = imageView;
    this.imgDeviceInputCode = imgDeviceInputCode;
    this.imgDeviceaddPassword = imgDeviceaddPassword;
    this.imgDeviceaddUsername = imgDeviceaddUsername;
    this.imgPassword = imgPassword;
    this.ivInputCode = ivInputCode;
    this.llCode = llCode;
    this.llInputCodeRefresh = llInputCodeRefresh;
    this.llUnbindLayout = llUnbindLayout;
    this.rlCodeAll = rlCodeAll;
    this.rlPwd = rlPwd;
    this.rlPwdAll = rlPwdAll;
    this.rlUsername = rlUsername;
    this.rlUsernameAll = rlUsernameAll;
    this.tvBtnUnbind = tvBtnUnbind;
    this.tvGoSet = tvGoSet;
    this.tvNoNetworkMsg = tvNoNetworkMsg;
    this.tvNoNetworkTitle = tvNoNetworkTitle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayoutCompat, so callers can pass the result to
   * setContentView or use layout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root has no parent-derived layout params and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static AdmUnbindDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates first and then binds, so a layout that lacks a required id fails here rather than
   * later at the first use of the field.
   */
  @NonNull
  public static AdmUnbindDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still letting a non-null
    // parent supply layout params, which leaves attaching to the explicit branch below.
    View root = inflater.inflate(R.layout.adm_unbind_device_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view that is already inflated, for example one set as content by other code,
   * as long as its tree holds all 22 ids and its root is a LinearLayoutCompat.
   */
  @NonNull
  public static AdmUnbindDeviceActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, and the error path reads it.
    int id;
    // Any break out of this labelled block skips the return and goes to the error lines, so the
    // first missing view ends the search.
    missingId: {
      id = R.id.cl_net_work_layout;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // and the result is assigned straight to the declared field type.
      ConstraintLayout clNetWorkLayout = ViewBindings.findChildViewById(rootView, id);
      if (clNetWorkLayout == null) {
        break missingId;
      }

      id = R.id.et_device_add_password;
      StringEditText etDeviceAddPassword = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceAddPassword == null) {
        break missingId;
      }

      id = R.id.et_device_add_username;
      StringEditText etDeviceAddUsername = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceAddUsername == null) {
        break missingId;
      }

      id = R.id.et_device_input_code;
      StringEditText etDeviceInputCode = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceInputCode == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_device_input_code;
      ImageView imgDeviceInputCode = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceInputCode == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_password;
      ImageView imgDeviceaddPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddPassword == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_username;
      ImageView imgDeviceaddUsername = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddUsername == null) {
        break missingId;
      }

      id = R.id.img_password;
      ImageView imgPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgPassword == null) {
        break missingId;
      }

      id = R.id.iv_input_code;
      ImageView ivInputCode = ViewBindings.findChildViewById(rootView, id);
      if (ivInputCode == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayoutCompat llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_input_code_refresh;
      LinearLayoutCompat llInputCodeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llInputCodeRefresh == null) {
        break missingId;
      }

      id = R.id.ll_unbind_layout;
      LinearLayoutCompat llUnbindLayout = ViewBindings.findChildViewById(rootView, id);
      if (llUnbindLayout == null) {
        break missingId;
      }

      id = R.id.rl_code_all;
      RelativeLayout rlCodeAll = ViewBindings.findChildViewById(rootView, id);
      if (rlCodeAll == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rl_pwd_all;
      RelativeLayout rlPwdAll = ViewBindings.findChildViewById(rootView, id);
      if (rlPwdAll == null) {
        break missingId;
      }

      id = R.id.rl_username;
      RelativeLayout rlUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlUsername == null) {
        break missingId;
      }

      id = R.id.rl_username_all;
      RelativeLayout rlUsernameAll = ViewBindings.findChildViewById(rootView, id);
      if (rlUsernameAll == null) {
        break missingId;
      }

      id = R.id.tv_btn_unbind;
      StringTextView tvBtnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnUnbind == null) {
        break missingId;
      }

      id = R.id.tv_go_set;
      StringTextView tvGoSet = ViewBindings.findChildViewById(rootView, id);
      if (tvGoSet == null) {
        break missingId;
      }

      id = R.id.tv_no_network_msg;
      StringTextView tvNoNetworkMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetworkMsg == null) {
        break missingId;
      }

      id = R.id.tv_no_network_title;
      StringTextView tvNoNetworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetworkTitle == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only after all lookups succeed, so a root of
      // another type throws ClassCastException even when every child id is present.
      return new AdmUnbindDeviceActivityBinding((LinearLayoutCompat) rootView, clNetWorkLayout,
          etDeviceAddPassword, etDeviceAddUsername, etDeviceInputCode, imageView, imgDeviceInputCode,
          imgDeviceaddPassword, imgDeviceaddUsername, imgPassword, ivInputCode, llCode,
          llInputCodeRefresh, llUnbindLayout, rlCodeAll, rlPwd, rlPwdAll, rlUsername, rlUsernameAll,
          tvBtnUnbind, tvGoSet, tvNoNetworkMsg, tvNoNetworkTitle);
    }
    // getResourceName turns the stored int into its package:type/entry form; for example, if only
    // et_device_input_code is missing, the message ends with that entry name and the lookups after
    // it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

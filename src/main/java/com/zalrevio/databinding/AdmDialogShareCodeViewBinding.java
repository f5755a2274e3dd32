/*
 * Binds the adm_dialog_share_code_view layout: a FrameLayout root holding share-code, device name,
 * key and serial number views plus an edit row for the device name. inflate produces the root and
 * passes it to bind. bind finds fifteen children by id, takes the root itself as the
 * admConfigRlShareCode view, and either builds the binding or throws naming the first absent id.
 * After construction the binding keeps only these references, so getRoot and admConfigRlShareCode
 * return the same FrameLayout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class AdmDialogShareCodeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StringTextView admConfigBtnShareCode;

  @NonNull
  public final ImageView admConfigIvShareCode;

  @NonNull
  public final LinearLayoutCompat admConfigLlcShareLayout;

  /**
   * Never looked up: bind assigns the root to it, so this field can never be the cause of the
   * missing-id exception.
   */
  @NonNull
  public final FrameLayout admConfigRlShareCode;

  @NonNull
  public final StringTextView admConfigTvShareTitle;

  @NonNull
  public final StringTextView admDeviceKey;

  @NonNull
  public final StringTextView admDeviceName;

  @NonNull
  public final StringTextView admDeviceNameTitle;

  @NonNull
  public final StringTextView admDeviceSerialNumber;

  @NonNull
  public final LinearLayoutCompat admLlcDeviceKey;

  @NonNull
  public final LinearLayoutCompat admLlcDeviceName;

  @NonNull
  public final StringEditText edtDeviceName;

  @NonNull
  public final AppCompatImageView ivDeviceNumDelete;

  @NonNull
  public final RelativeLayout rlEditDeviceName;

  @NonNull
  public final StringTextView tvSerialNumberTitle;

  /**
   * Declared as plain View, so any view class with this id is accepted; the other fields require
   * their declared subclasses and throw ClassCastException on a mismatch.
   */
  @NonNull
  public final View viewLineEdit;

  /**
   * bind passes the same FrameLayout both as rootView and as admConfigRlShareCode, so the two
   * parameters alias one view.
   */
  private AdmDialogShareCodeViewBinding(@NonNull FrameLayout rootView,
      @NonNull StringTextView admConfigBtnShareCode, @NonNull ImageView admConfigIvShareCode,
      @NonNull LinearLayoutCompat admConfigLlcShareLayout,
      @NonNull FrameLayout admConfigRlShareCode, @NonNull StringTextView admConfigTvShareTitle,
      @NonNull StringTextView admDeviceKey, @NonNull StringTextView admDeviceName,
      @NonNull StringTextView admDeviceNameTitle, @NonNull StringTextView admDeviceSerialNumber,
      @NonNull LinearLayoutCompat admLlcDeviceKey, @NonNull LinearLayoutCompat admLlcDeviceName,
      @NonNull StringEditText edtDeviceName, @NonNull AppCompatImageView ivDeviceNumDelete,
      @NonNull RelativeLayout rlEditDeviceName, @NonNull StringTextView tvSerialNumberTitle,
      @NonNull View viewLineEdit) {
    this.rootView = rootView;
    this.admConfigBtnShareCode = admConfigBtnShareCode;
    this.admConfigIvShareCode = admConfigIvShareCode;
    this.admConfigLlcShareLayout = admConfigLlcShareLayout;
    this.admConfigRlShareCode = admConfigRlShareCode;
    this.admConfigTvShareTitle = admConfigTvShareTitle;
    this.admDeviceKey = admDeviceKey;
    this.admDeviceName = admDeviceName;
    this.admDeviceNameTitle = admDeviceNameTitle;
    this.admDeviceSerialNumber = admDeviceSerialNumber;
    this.admLlcDeviceKey = admLlcDeviceKey;
    this.admLlcDeviceName = admLlcDeviceName;
    this.edtDeviceName = edtDeviceName;
    this.ivDeviceNumDelete = ivDeviceNumDelete;
    this.rlEditDeviceName = rlEditDeviceName;
    this.tvSerialNumberTitle = tvSerialNumberTitle;
    this.viewLineEdit = viewLineEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDialogShareCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDialogShareCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not parent, while parent still
    // supplies layout parameters. Attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adm_dialog_share_code_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDialogShareCodeViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and is not touched by the root assignment below, so a break
    // always reports the lookup that actually failed.
    missingId: {
      id = R.id.adm_config_btn_share_code;
      StringTextView admConfigBtnShareCode = ViewBindings.findChildViewById(rootView, id);
      if (admConfigBtnShareCode == null) {
        break missingId;
      }

      id = R.id.adm_config_iv_share_code;
      // Declared as ImageView while ivDeviceNumDelete is an AppCompatImageView; each local's
      // declared type decides the cast, and a view of the wrong class throws ClassCastException
      // instead of breaking out.
      ImageView admConfigIvShareCode = ViewBindings.findChildViewById(rootView, id);
      if (admConfigIvShareCode == null) {
        break missingId;
      }

      id = R.id.adm_config_llc_share_layout;
      LinearLayoutCompat admConfigLlcShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (admConfigLlcShareLayout == null) {
        break missingId;
      }

      // The root view itself carries the adm_config_rl_share_code id
      FrameLayout admConfigRlShareCode = (FrameLayout) rootView;

      // The root cast just above runs before this lookup, so a root that is not a FrameLayout
      // throws ClassCastException here even if later children are missing.
      id = R.id.adm_config_tv_share_title;
      StringTextView admConfigTvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (admConfigTvShareTitle == null) {
        break missingId;
      }

      id = R.id.adm_device_key;
      StringTextView admDeviceKey = ViewBindings.findChildViewById(rootView, id);
      if (admDeviceKey == null) {
        break missingId;
      }

      id = R.id.adm_device_name;
      StringTextView admDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (admDeviceName == null) {
        break missingId;
      }

      id = R.id.adm_device_name_title;
      StringTextView admDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (admDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.adm_device_serial_number;
      StringTextView admDeviceSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (admDeviceSerialNumber == null) {
        break missingId;
      }

      id = R.id.adm_llc_device_key;
      LinearLayoutCompat admLlcDeviceKey = ViewBindings.findChildViewById(rootView, id);
      if (admLlcDeviceKey == null) {
        break missingId;
      }

      id = R.id.adm_llc_device_name;
      LinearLayoutCompat admLlcDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (admLlcDeviceName == null) {
        break missingId;
      }

      id = R.id.edt_device_name;
      StringEditText edtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (edtDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_device_num_delete;
      AppCompatImageView ivDeviceNumDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceNumDelete == null) {
        break missingId;
      }

      id = R.id.rl_edit_device_name;
      RelativeLayout rlEditDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (rlEditDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_serial_number_title;
      StringTextView tvSerialNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumberTitle == null) {
        break missingId;
      }

      id = R.id.view_line_edit;
      View viewLineEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEdit == null) {
        break missingId;
      }

      // All fifteen lookups succeeded; rootView appears twice in this call, once as the root and
      // once, through admConfigRlShareCode, as a child field.
      return new AdmDialogShareCodeViewBinding((FrameLayout) rootView, admConfigBtnShareCode,
          admConfigIvShareCode, admConfigLlcShareLayout, admConfigRlShareCode, admConfigTvShareTitle,
          admDeviceKey, admDeviceName, admDeviceNameTitle, admDeviceSerialNumber, admLlcDeviceKey,
          admLlcDeviceName, edtDeviceName, ivDeviceNumDelete, rlEditDeviceName, tvSerialNumberTitle,
          viewLineEdit);
    }
    // Reached only through a break; the numeric id is turned into its full resource name so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

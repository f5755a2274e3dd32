/*
 * Binds a layout for entering network settings, with four StringEditText inputs, six
 * StringTextView labels and a title bar, under a RelativeLayout root. inflate builds the tree from
 * adm_change_deviceip_activity and passes it to bind; bind also accepts an existing tree. bind
 * resolves each child by id in a fixed order, wraps the title bar view in its own binding along
 * the way, and returns an instance or throws naming the first missing id. The references are set
 * once and never change.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class AdmChangeDeviceipActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringEditText etInputDns;

  @NonNull
  public final StringEditText etInputGateway;

  @NonNull
  public final StringEditText etInputMask;

  @NonNull
  public final StringEditText etInputStartIp;

  /**
   * Holds the title bar's own binding rather than a plain View, so callers reach its inner views
   * through this object.
   */
  @NonNull
  public final CommonTitlebarBinding ilTitle;

  @NonNull
  public final StringTextView tvDns;

  @NonNull
  public final StringTextView tvGateway;

  @NonNull
  public final StringTextView tvIps;

  @NonNull
  public final StringTextView tvMask;

  @NonNull
  public final StringTextView tvSaveIp;

  @NonNull
  public final StringTextView tvStartIp;

  private AdmChangeDeviceipActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText etInputDns, @NonNull StringEditText etInputGateway,
      @NonNull StringEditText etInputMask, @NonNull StringEditText etInputStartIp,
      @NonNull CommonTitlebarBinding ilTitle, @NonNull StringTextView tvDns,
      @NonNull StringTextView tvGateway, @NonNull StringTextView tvIps, @NonNull StringTextView tvMask,
      @NonNull StringTextView tvSaveIp, @NonNull StringTextView tvStartIp) {
    this.rootView = rootView;
    this.etInputDns = etInputDns;
    this.etInputGateway = etInputGateway;
    this.etInputMask = etInputMask;
    this.etInputStartIp = etInputStartIp;
    this.ilTitle = ilTitle;
    this.tvDns = tvDns;
    this.tvGateway = tvGateway;
    this.tvIps = tvIps;
    this.tvMask = tvMask;
    this.tvSaveIp = tvSaveIp;
    this.tvStartIp = tvStartIp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmChangeDeviceipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmChangeDeviceipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only informs layout params. attachToParent
    // true requires a non-null parent, since the view is added by hand below.
    View root = inflater.inflate(R.layout.adm_change_deviceip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmChangeDeviceipActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_input_dns;
      StringEditText etInputDns = ViewBindings.findChildViewById(rootView, id);
      if (etInputDns == null) {
        break missingId;
      }

      id = R.id.et_input_gateway;
      StringEditText etInputGateway = ViewBindings.findChildViewById(rootView, id);
      if (etInputGateway == null) {
        break missingId;
      }

      id = R.id.et_input_mask;
      StringEditText etInputMask = ViewBindings.findChildViewById(rootView, id);
      if (etInputMask == null) {
        break missingId;
      }

      id = R.id.et_input_start_ip;
      StringEditText etInputStartIp = ViewBindings.findChildViewById(rootView, id);
      if (etInputStartIp == null) {
        break missingId;
      }

      id = R.id.il_title;
      // Looked up as a plain View and then handed to CommonTitlebarBinding.bind. The null check
      // must come first so that call never receives null.
      View ilTitle = ViewBindings.findChildViewById(rootView, id);
      if (ilTitle == null) {
        break missingId;
      }
      // This nested bind runs before the tv_dns lookup, so anything it throws is raised ahead of
      // any later missing-view error.
      CommonTitlebarBinding binding_ilTitle = CommonTitlebarBinding.bind(ilTitle);

      id = R.id.tv_dns;
      StringTextView tvDns = ViewBindings.findChildViewById(rootView, id);
      if (tvDns == null) {
        break missingId;
      }

      id = R.id.tv_gateway;
      StringTextView tvGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvGateway == null) {
        break missingId;
      }

      id = R.id.tv_ips;
      StringTextView tvIps = ViewBindings.findChildViewById(rootView, id);
      if (tvIps == null) {
        break missingId;
      }

      id = R.id.tv_mask;
      StringTextView tvMask = ViewBindings.findChildViewById(rootView, id);
      if (tvMask == null) {
        break missingId;
      }

      id = R.id.tv_save_ip;
      StringTextView tvSaveIp = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveIp == null) {
        break missingId;
      }

      id = R.id.tv_start_ip;
      StringTextView tvStartIp = ViewBindings.findChildViewById(rootView, id);
      if (tvStartIp == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout for this cast; any other root type throws
      // ClassCastException after all lookups have passed.
      return new AdmChangeDeviceipActivityBinding((RelativeLayout) rootView, etInputDns,
          etInputGateway, etInputMask, etInputStartIp, binding_ilTitle, tvDns, tvGateway, tvIps,
          tvMask, tvSaveIp, tvStartIp);
    }
    // id holds whichever lookup broke out. With tv_mask and tv_save_ip both absent, the tv_mask
    // check breaks first, so only a name of the form package:id/tv_mask appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adm_device_add_select_activity layout to typed references. inflate builds the view
 * tree and hands its root to bind. bind looks up twenty-five child views by resource id and stores
 * them, with the root, in final fields of one object. bind can also be called alone on a tree
 * inflated elsewhere. Lookups run in a fixed order and stop at the first absent id, which is
 * reported by resource name in a NullPointerException, so a returned binding never holds a null
 * view.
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

public final class AdmDeviceAddSelectActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot, typed as
   * RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView dmDeviceAddIvEasyddns;

  @NonNull
  public final RelativeLayout dmDeviceAddRlEasyddns;

  @NonNull
  public final StringTextView dmDeviceAddTvEasyddns;

  @NonNull
  public final AppCompatImageView imgDdns;

  @NonNull
  public final AppCompatImageView imgIp;

  @NonNull
  public final AppCompatImageView imgLanDevice;

  @NonNull
  public final AppCompatImageView imgNewSmart;

  @NonNull
  public final AppCompatImageView imgP2p;

  @NonNull
  public final AppCompatImageView imgSerialnumber;

  @NonNull
  public final AppCompatImageView imgSmart;

  /**
   * Typed as plain ImageView, unlike the other img fields. The assignment in bind requires the
   * view under img_sn to be an ImageView or a subclass, otherwise it fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView imgSn;

  @NonNull
  public final LinearLayout llDdnsType;

  @NonNull
  public final LinearLayout llTt;

  @NonNull
  public final RelativeLayout rlDdns;

  @NonNull
  public final RelativeLayout rlIp;

  @NonNull
  public final RelativeLayout rlLanDevice;

  @NonNull
  public final RelativeLayout rlNewSmart;

  @NonNull
  public final RelativeLayout rlP2p;

  @NonNull
  public final RelativeLayout rlSerialnumber;

  @NonNull
  public final RelativeLayout rlSmart;

  @NonNull
  public final RelativeLayout rlSn;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView tvDeviceNumberOne;

  @NonNull
  public final StringTextView txtNewSmartTitle;

  @NonNull
  public final StringTextView txtSmartTitle;

  /**
   * Private, so instances come only from bind, which passes each view only after checking it is
   * non-null. The constructor itself stores the references without any checks.
   */
  private AdmDeviceAddSelectActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView dmDeviceAddIvEasyddns,
      @NonNull RelativeLayout dmDeviceAddRlEasyddns, @NonNull StringTextView dmDeviceAddTvEasyddns,
      @NonNull AppCompatImageView imgDdns, @NonNull AppCompatImageView imgIp,
      @NonNull AppCompatImageView imgLanDevice, @NonNull AppCompatImageView imgNewSmart,
      @NonNull AppCompatImageView imgP2p, @NonNull AppCompatImageView imgSerialnumber,
      @NonNull AppCompatImageView imgSmart, @NonNull ImageView imgSn,
      @NonNull LinearLayout llDdnsType, @NonNull LinearLayout llTt, @NonNull RelativeLayout rlDdns,
      @NonNull RelativeLayout rlIp, @NonNull RelativeLayout rlLanDevice,
      @NonNull RelativeLayout rlNewSmart, @NonNull RelativeLayout rlP2p,
      @NonNull RelativeLayout rlSerialnumber, @NonNull RelativeLayout rlSmart,
      @NonNull RelativeLayout rlSn, @NonNull RelativeLayout rlTitle,
      @NonNull StringTextView tvDeviceNumberOne, @NonNull StringTextView txtNewSmartTitle,
      @NonNull StringTextView txtSmartTitle) {
    this.rootView = rootView;
    this.dmDeviceAddIvEasyddns = dmDeviceAddIvEasyddns;
    this.dmDeviceAddRlEasyddns = dmDeviceAddRlEasyddns;
    this.dmDeviceAddTvEasyddns = dmDeviceAddTvEasyddns;
    this.imgDdns = imgDdns;
    this.imgIp = imgIp;
    this.imgLanDevice = imgLanDevice;
    this.imgNewSmart = imgNewSmart;
    this.imgP2p = imgP2p;
    this.imgSerialnumber = imgSerialnumber;
    this.imgSmart = imgSmart;
    this.imgSn = imgSn;
    this.llDdnsType = llDdnsType;
    this.llTt = llTt;
    this.rlDdns = rlDdns;
    this.rlIp = rlIp;
    this.rlLanDevice = rlLanDevice;
    this.rlNewSmart = rlNewSmart;
    this.rlP2p = rlP2p;
    this.rlSerialnumber = rlSerialnumber;
    this.rlSmart = rlSmart;
    this.rlSn = rlSn;
    this.rlTitle = rlTitle;
    this.tvDeviceNumberOne = tvDeviceNumberOne;
    this.txtNewSmartTitle = txtNewSmartTitle;
    this.txtSmartTitle = txtSmartTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDeviceAddSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDeviceAddSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // Attaching is done separately below so that the inflater returns the root itself, not the
    // parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.adm_device_add_select_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDeviceAddSelectActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup sets id before searching, so a break leaves id naming exactly the view that was
    // not found. Control reaches the code after this block only through a break, because the
    // success path returns from inside it.
    missingId: {
      id = R.id.dm_device_add_iv_easyddns;
      // findChildViewById searches the descendants of rootView, so the root itself never matches.
      // Lookups run in this order and only the first absent id is reported: if both img_ip and
      // rl_ip are missing, the message names img_ip.
      AppCompatImageView dmDeviceAddIvEasyddns = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceAddIvEasyddns == null) {
        break missingId;
      }

      id = R.id.dm_device_add_rl_easyddns;
      RelativeLayout dmDeviceAddRlEasyddns = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceAddRlEasyddns == null) {
        break missingId;
      }

      id = R.id.dm_device_add_tv_easyddns;
      StringTextView dmDeviceAddTvEasyddns = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceAddTvEasyddns == null) {
        break missingId;
      }

      id = R.id.img_ddns;
      AppCompatImageView imgDdns = ViewBindings.findChildViewById(rootView, id);
      if (imgDdns == null) {
        break missingId;
      }

      id = R.id.img_ip;
      AppCompatImageView imgIp = ViewBindings.findChildViewById(rootView, id);
      if (imgIp == null) {
        break missingId;
      }

      id = R.id.img_lan_device;
      AppCompatImageView imgLanDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgLanDevice == null) {
        break missingId;
      }

      id = R.id.img_new_smart;
      AppCompatImageView imgNewSmart = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSmart == null) {
        break missingId;
      }

      id = R.id.img_p2p;
      AppCompatImageView imgP2p = ViewBindings.findChildViewById(rootView, id);
      if (imgP2p == null) {
        break missingId;
      }

      id = R.id.img_serialnumber;
      AppCompatImageView imgSerialnumber = ViewBindings.findChildViewById(rootView, id);
      if (imgSerialnumber == null) {
        break missingId;
      }

      id = R.id.img_smart;
      AppCompatImageView imgSmart = ViewBindings.findChildViewById(rootView, id);
      if (imgSmart == null) {
        break missingId;
      }

      id = R.id.img_sn;
      ImageView imgSn = ViewBindings.findChildViewById(rootView, id);
      if (imgSn == null) {
        break missingId;
      }

      id = R.id.ll_ddns_type;
      LinearLayout llDdnsType = ViewBindings.findChildViewById(rootView, id);
      if (llDdnsType == null) {
        break missingId;
      }

      id = R.id.ll_tt;
      LinearLayout llTt = ViewBindings.findChildViewById(rootView, id);
      if (llTt == null) {
        break missingId;
      }

      id = R.id.rl_ddns;
      RelativeLayout rlDdns = ViewBindings.findChildViewById(rootView, id);
      if (rlDdns == null) {
        break missingId;
      }

      id = R.id.rl_ip;
      RelativeLayout rlIp = ViewBindings.findChildViewById(rootView, id);
      if (rlIp == null) {
        break missingId;
      }

      id = R.id.rl_lan_device;
      RelativeLayout rlLanDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlLanDevice == null) {
        break missingId;
      }

      id = R.id.rl_new_smart;
      RelativeLayout rlNewSmart = ViewBindings.findChildViewById(rootView, id);
      if (rlNewSmart == null) {
        break missingId;
      }

      id = R.id.rl_p2p;
      RelativeLayout rlP2p = ViewBindings.findChildViewById(rootView, id);
      if (rlP2p == null) {
        break missingId;
      }

      id = R.id.rl_serialnumber;
      RelativeLayout rlSerialnumber = ViewBindings.findChildViewById(rootView, id);
      if (rlSerialnumber == null) {
        break missingId;
      }

      id = R.id.rl_smart;
      RelativeLayout rlSmart = ViewBindings.findChildViewById(rootView, id);
      if (rlSmart == null) {
        break missingId;
      }

      id = R.id.rl_sn;
      RelativeLayout rlSn = ViewBindings.findChildViewById(rootView, id);
      if (rlSn == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_number_one;
      StringTextView tvDeviceNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNumberOne == null) {
        break missingId;
      }

      id = R.id.txt_new_smart_title;
      StringTextView txtNewSmartTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartTitle == null) {
        break missingId;
      }

      id = R.id.txt_smart_title;
      StringTextView txtSmartTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSmartTitle == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a RelativeLayout. Any other root type fails
      // here with ClassCastException, after all twenty-five lookups have passed.
      return new AdmDeviceAddSelectActivityBinding((RelativeLayout) rootView,
          dmDeviceAddIvEasyddns, dmDeviceAddRlEasyddns, dmDeviceAddTvEasyddns, imgDdns, imgIp,
          imgLanDevice, imgNewSmart, imgP2p, imgSerialnumber, imgSmart, imgSn, llDdnsType, llTt,
          rlDdns, rlIp, rlLanDevice, rlNewSmart, rlP2p, rlSerialnumber, rlSmart, rlSn, rlTitle,
          tvDeviceNumberOne, txtNewSmartTitle, txtSmartTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

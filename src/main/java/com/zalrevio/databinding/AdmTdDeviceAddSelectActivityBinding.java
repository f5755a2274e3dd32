/*
 * Gives typed access to the views of the adm_td_device_add_select_activity layout, whose root is a
 * RelativeLayout. Both inflate overloads build the layout and pass its root to bind. bind resolves
 * fifteen children by ID: five AppCompatImageViews, one LinearLayout, six RelativeLayouts and
 * three text views. It passes them to the private constructor and throws, naming the first missing
 * ID, if any is absent. Once built, every field keeps the same view reference, so callers may hold
 * on to them for as long as the tree lives.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Implements ViewBinding so the root can be fetched generically while each child stays exposed
 * with its exact type.
 */
public final class AdmTdDeviceAddSelectActivityBinding implements ViewBinding {
  /**
   * Not public; callers reach it through getRoot, which returns it already typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  @NonNull
  public final LinearLayout llTt;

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
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView tvDeviceNumberOne;

  @NonNull
  public final StringTextView txtNewSmartTitle;

  @NonNull
  public final StringTextView txtSmartTitle;

  /**
   * Private, so every instance is created by bind after each of the fifteen lookups has returned a
   * non-null view.
   */
  private AdmTdDeviceAddSelectActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLanDevice, @NonNull AppCompatImageView imgNewSmart,
      @NonNull AppCompatImageView imgP2p, @NonNull AppCompatImageView imgSerialnumber,
      @NonNull AppCompatImageView imgSmart, @NonNull LinearLayout llTt,
      @NonNull RelativeLayout rlLanDevice, @NonNull RelativeLayout rlNewSmart,
      @NonNull RelativeLayout rlP2p, @NonNull RelativeLayout rlSerialnumber,
      @NonNull RelativeLayout rlSmart, @NonNull RelativeLayout rlTitle,
      @NonNull StringTextView tvDeviceNumberOne, @NonNull StringTextView txtNewSmartTitle,
      @NonNull StringTextView txtSmartTitle) {
    this.rootView = rootView;
    this.imgLanDevice = imgLanDevice;
    this.imgNewSmart = imgNewSmart;
    this.imgP2p = imgP2p;
    this.imgSerialnumber = imgSerialnumber;
    this.imgSmart = imgSmart;
    this.llTt = llTt;
    this.rlLanDevice = rlLanDevice;
    this.rlNewSmart = rlNewSmart;
    this.rlP2p = rlP2p;
    this.rlSerialnumber = rlSerialnumber;
    this.rlSmart = rlSmart;
    this.rlTitle = rlTitle;
    this.tvDeviceNumberOne = tvDeviceNumberOne;
    this.txtNewSmartTitle = txtNewSmartTitle;
    this.txtSmartTitle = txtSmartTitle;
  }

  /**
   * The return type narrows View to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmTdDeviceAddSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so layout attributes on the root element are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmTdDeviceAddSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build suitable
    // LayoutParams and the caller's flag is applied below.
    View root = inflater.inflate(R.layout.adm_td_device_add_select_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the add, so if a view is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static AdmTdDeviceAddSelectActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search and left unchanged when a check breaks out, so it names the
    // first missing view in this order; if img_p2p and rl_p2p are both missing, img_p2p is
    // reported because it is checked first.
    missingId: {
      id = R.id.img_lan_device;
      // findChildViewById looks below rootView and returns null, not an exception, when no view
      // has the ID.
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

      id = R.id.ll_tt;
      LinearLayout llTt = ViewBindings.findChildViewById(rootView, id);
      if (llTt == null) {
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

      // Reached only when all fifteen views were found; the cast then throws ClassCastException if
      // the root is not a RelativeLayout.
      return new AdmTdDeviceAddSelectActivityBinding((RelativeLayout) rootView, imgLanDevice,
          imgNewSmart, imgP2p, imgSerialnumber, imgSmart, llTt, rlLanDevice, rlNewSmart, rlP2p,
          rlSerialnumber, rlSmart, rlTitle, tvDeviceNumberOne, txtNewSmartTitle, txtSmartTitle);
    }
    // Reached only through break; getResourceName maps the numeric ID to its package:type/entry
    // name so the message points at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure comes as a NullPointerException with that name appended to a fixed prefix, so
    // callers that catch failures from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

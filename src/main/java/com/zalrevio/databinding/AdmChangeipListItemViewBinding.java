/*
 * Binds a list-item layout with three AppCompatImageView icons and one StringTextView under a
 * RelativeLayout root. inflate builds the tree from adm_changeip_list_item_view and passes it to
 * bind, which callers may also use on an existing tree. bind finds the four children by id in
 * order and returns an instance holding them, or throws naming the first id not found.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmChangeipListItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgSelectChoice;

  @NonNull
  public final AppCompatImageView ivDmDeviceIp;

  @NonNull
  public final AppCompatImageView ivWebBroswer;

  @NonNull
  public final StringTextView tvDeviceIp;

  /**
   * Private, so only bind creates instances, after confirming each view is non-null; fields are
   * assigned once.
   */
  private AdmChangeipListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgSelectChoice, @NonNull AppCompatImageView ivDmDeviceIp,
      @NonNull AppCompatImageView ivWebBroswer, @NonNull StringTextView tvDeviceIp) {
    this.rootView = rootView;
    this.imgSelectChoice = imgSelectChoice;
    this.ivDmDeviceIp = ivDmDeviceIp;
    this.ivWebBroswer = ivWebBroswer;
    this.tvDeviceIp = tvDeviceIp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmChangeipListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmChangeipListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes layout params. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adm_changeip_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmChangeipListItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run in declaration order and stop at the first null, so a missing img_select_choice
    // is reported even when later views are also absent.
    missingId: {
      id = R.id.img_select_choice;
      AppCompatImageView imgSelectChoice = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectChoice == null) {
        break missingId;
      }

      id = R.id.iv_dm_device_ip;
      AppCompatImageView ivDmDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (ivDmDeviceIp == null) {
        break missingId;
      }

      id = R.id.iv_web_broswer;
      AppCompatImageView ivWebBroswer = ViewBindings.findChildViewById(rootView, id);
      if (ivWebBroswer == null) {
        break missingId;
      }

      id = R.id.tv_device_ip;
      StringTextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIp == null) {
        break missingId;
      }

      return new AdmChangeipListItemViewBinding((RelativeLayout) rootView, imgSelectChoice,
          ivDmDeviceIp, ivWebBroswer, tvDeviceIp);
    }
    // With iv_web_broswer missing, id equals R.id.iv_web_broswer at the break, giving a message
    // ending in a name of the form package:id/iv_web_broswer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

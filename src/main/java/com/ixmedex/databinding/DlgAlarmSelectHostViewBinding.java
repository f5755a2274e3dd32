/*
 * Holds typed references to the views of the dlg_alarm_select_host_view layout so that callers
 * avoid repeated id lookups. Either inflate call loads the layout and hands its root to bind. bind
 * looks up the ten child views in a fixed order and builds the instance only when every one is
 * found. A missing view ends in a NullPointerException that names its resource id. Every field is
 * final, and each public field points into the view tree whose root getRoot returns.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgAlarmSelectHostViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSelectChannle;

  @NonNull
  public final RelativeLayout rlDeviceNone;

  @NonNull
  public final RelativeLayout rlDeviceSelect;

  @NonNull
  public final GridView selectChannelGridview;

  @NonNull
  public final ListView selectHostListview;

  @NonNull
  public final StringTextView txtSelectChannel;

  @NonNull
  public final StringTextView txtSelectHost;

  @NonNull
  public final StringTextView txtSelectHostOk;

  @NonNull
  public final StringTextView txtSelectHostReset;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private DlgAlarmSelectHostViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSelectChannle, @NonNull RelativeLayout rlDeviceNone,
      @NonNull RelativeLayout rlDeviceSelect, @NonNull GridView selectChannelGridview,
      @NonNull ListView selectHostListview, @NonNull StringTextView txtSelectChannel,
      @NonNull StringTextView txtSelectHost, @NonNull StringTextView txtSelectHostOk,
      @NonNull StringTextView txtSelectHostReset, @NonNull View viewLine) {
    this.rootView = rootView;
    this.llSelectChannle = llSelectChannle;
    this.rlDeviceNone = rlDeviceNone;
    this.rlDeviceSelect = rlDeviceSelect;
    this.selectChannelGridview = selectChannelGridview;
    this.selectHostListview = selectHostListview;
    this.txtSelectChannel = txtSelectChannel;
    this.txtSelectHost = txtSelectHost;
    this.txtSelectHostOk = txtSelectHostOk;
    this.txtSelectHostReset = txtSelectHostReset;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAlarmSelectHostViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAlarmSelectHostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // suited to parent without adding the root, which keeps the attach step below under this
    // method's control.
    View root = inflater.inflate(R.layout.dlg_alarm_select_host_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even when the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static DlgAlarmSelectHostViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The lookups run in this order and id is set before each one, so when several views are
      // missing only the first in this order is reported.
      id = R.id.ll_select_channle;
      LinearLayout llSelectChannle = ViewBindings.findChildViewById(rootView, id);
      if (llSelectChannle == null) {
        break missingId;
      }

      id = R.id.rl_device_none;
      RelativeLayout rlDeviceNone = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceNone == null) {
        break missingId;
      }

      id = R.id.rl_device_select;
      RelativeLayout rlDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceSelect == null) {
        break missingId;
      }

      id = R.id.select_channel_gridview;
      GridView selectChannelGridview = ViewBindings.findChildViewById(rootView, id);
      if (selectChannelGridview == null) {
        break missingId;
      }

      id = R.id.select_host_listview;
      ListView selectHostListview = ViewBindings.findChildViewById(rootView, id);
      if (selectHostListview == null) {
        break missingId;
      }

      id = R.id.txt_select_channel;
      StringTextView txtSelectChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectChannel == null) {
        break missingId;
      }

      id = R.id.txt_select_host;
      StringTextView txtSelectHost = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectHost == null) {
        break missingId;
      }

      id = R.id.txt_select_host_ok;
      StringTextView txtSelectHostOk = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectHostOk == null) {
        break missingId;
      }

      id = R.id.txt_select_host_reset;
      StringTextView txtSelectHostReset = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectHostReset == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of any other type ends in a
      // ClassCastException rather than the message below.
      return new DlgAlarmSelectHostViewBinding((LinearLayout) rootView, llSelectChannle,
          rlDeviceNone, rlDeviceSelect, selectChannelGridview, selectHostListview,
          txtSelectChannel, txtSelectHost, txtSelectHostOk, txtSelectHostReset, viewLine);
    }
    // getResourceName turns the int id into package:type/entry form. For example, a missing
    // txt_select_host gives "Missing required view with ID: " followed by its package name and
    // ":id/txt_select_host".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wifi_dlag layout: a LinearLayout root with four StringTextView fields and one nested
 * LinearLayout. inflate turns the resource into a view tree, optionally adds it to a parent, and
 * passes it to bind. bind resolves dialog_cancle_btn, dialog_post_btn, wifi_dialog_content_txt,
 * wifi_dialog_layout_info and wifi_dialog_title_txt in that order. The private constructor is
 * called only when all five are found; otherwise the first missing id is named in a
 * NullPointerException.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class WifiDlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView dialogCancleBtn;

  @NonNull
  public final StringTextView dialogPostBtn;

  @NonNull
  public final StringTextView wifiDialogContentTxt;

  @NonNull
  public final LinearLayout wifiDialogLayoutInfo;

  @NonNull
  public final StringTextView wifiDialogTitleTxt;

  /**
   * Takes views already checked non-null by bind and just stores them. The fields are final, so
   * the binding never points at other views later.
   */
  private WifiDlagBinding(@NonNull LinearLayout rootView, @NonNull StringTextView dialogCancleBtn,
      @NonNull StringTextView dialogPostBtn, @NonNull StringTextView wifiDialogContentTxt,
      @NonNull LinearLayout wifiDialogLayoutInfo, @NonNull StringTextView wifiDialogTitleTxt) {
    this.rootView = rootView;
    this.dialogCancleBtn = dialogCancleBtn;
    this.dialogPostBtn = dialogPostBtn;
    this.wifiDialogContentTxt = wifiDialogContentTxt;
    this.wifiDialogLayoutInfo = wifiDialogLayoutInfo;
    this.wifiDialogTitleTxt = wifiDialogTitleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDlagBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, leaving the caller to
    // place getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_dlag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDlagBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that was not found.
    int id;
    missingId: {
      // Each lookup depends only on its id, not on earlier results. The order matters only for
      // which id is reported when several are missing: with both buttons absent, the message names
      // dialog_cancle_btn.
      id = R.id.dialog_cancle_btn;
      StringTextView dialogCancleBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancleBtn == null) {
        break missingId;
      }

      id = R.id.dialog_post_btn;
      StringTextView dialogPostBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogPostBtn == null) {
        break missingId;
      }

      id = R.id.wifi_dialog_content_txt;
      StringTextView wifiDialogContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiDialogContentTxt == null) {
        break missingId;
      }

      id = R.id.wifi_dialog_layout_info;
      LinearLayout wifiDialogLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (wifiDialogLayoutInfo == null) {
        break missingId;
      }

      id = R.id.wifi_dialog_title_txt;
      StringTextView wifiDialogTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiDialogTitleTxt == null) {
        break missingId;
      }

      return new WifiDlagBinding((LinearLayout) rootView, dialogCancleBtn, dialogPostBtn,
          wifiDialogContentTxt, wifiDialogLayoutInfo, wifiDialogTitleTxt);
    }
    // getResourceName maps the int back to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dm_system_message_web_view layout: inflate builds the tree from the layout resource
 * and passes it to bind. bind finds imgBack, llBack, rlTitle, textTitle and the WebView wvCommon
 * under a LinearLayout root. All five are required, and the first one missing aborts with an
 * exception naming its ID.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Holds only view references, so the WebView's lifecycle stays with whoever uses the root.
 */
public final class DmSystemMessageWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final WebView wvCommon;

  /**
   * Private, so every instance comes out of bind with all five views present.
   */
  private DmSystemMessageWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayout llBack,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView textTitle,
      @NonNull WebView wvCommon) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.llBack = llBack;
    this.rlTitle = rlTitle;
    this.textTitle = textTitle;
    this.wvCommon = wvCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmSystemMessageWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params only, then adds the root manually if asked. With
   * attachToParent true, parent must not be null.
   */
  @NonNull
  public static DmSystemMessageWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_system_message_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmSystemMessageWebViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below can name the ID that failed.
    int id;
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Looked up last, so if both the title views and the WebView are missing, the message names
      // the first missing one, not wv_common.
      id = R.id.wv_common;
      WebView wvCommon = ViewBindings.findChildViewById(rootView, id);
      if (wvCommon == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, otherwise
      // ClassCastException is thrown here.
      return new DmSystemMessageWebViewBinding((LinearLayout) rootView, imgBack, llBack, rlTitle,
          textTitle, wvCommon);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the am_mid_menu layout, a LinearLayout holding one FrameLayout and four StringTextViews,
 * to public final fields. inflate creates the views and hands the root to bind, which finds each
 * child by ID and builds the object only if all five exist. Otherwise it throws, so no instance
 * ever has a missing view.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class AmMidMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final StringTextView tvCapture;

  @NonNull
  public final StringTextView tvDownload;

  @NonNull
  public final StringTextView tvPlayPause;

  @NonNull
  public final StringTextView tvRecord;

  private AmMidMenuBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDownload,
      @NonNull StringTextView tvCapture, @NonNull StringTextView tvDownload,
      @NonNull StringTextView tvPlayPause, @NonNull StringTextView tvRecord) {
    this.rootView = rootView;
    this.flDownload = flDownload;
    this.tvCapture = tvCapture;
    this.tvDownload = tvDownload;
    this.tvPlayPause = tvPlayPause;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmMidMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmMidMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. It is added to parent only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.am_mid_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmMidMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups go fl_download, tv_capture, tv_download, tv_play_pause, tv_record, and the first
    // null one ends the block. With tv_download absent, the error names tv_download, and
    // tv_play_pause and tv_record are never looked up.
    missingId: {
      id = R.id.fl_download;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.tv_capture;
      StringTextView tvCapture = ViewBindings.findChildViewById(rootView, id);
      if (tvCapture == null) {
        break missingId;
      }

      id = R.id.tv_download;
      StringTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_play_pause;
      StringTextView tvPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayPause == null) {
        break missingId;
      }

      id = R.id.tv_record;
      StringTextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Casting to LinearLayout holds only while the layout's root element is a LinearLayout.
      return new AmMidMenuBinding((LinearLayout) rootView, flDownload, tvCapture, tvDownload,
          tvPlayPause, tvRecord);
    }
    // The NullPointerException carries the resource name of the missing view rather than the raw
    // integer, so the broken layout ID is readable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

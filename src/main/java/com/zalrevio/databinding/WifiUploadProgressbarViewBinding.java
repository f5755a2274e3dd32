/*
 * Binds the wifi_upload_progressbar_view layout: it inflates the layout or takes an existing root,
 * looks up the circular progress bar and the text view by ID, and wraps them with the root
 * RelativeLayout. bind does the lookups, and both inflate overloads end in bind.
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
import com.zalrevio.wificonnect.util.WifiCircleProgressBar;
import com.dranonix.bclstring.StringTextView;

public final class WifiUploadProgressbarViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WifiCircleProgressBar lineProgress;

  @NonNull
  public final StringTextView progressTxt;

  private WifiUploadProgressbarViewBinding(@NonNull RelativeLayout rootView,
      @NonNull WifiCircleProgressBar lineProgress, @NonNull StringTextView progressTxt) {
    this.rootView = rootView;
    this.lineProgress = lineProgress;
    this.progressTxt = progressTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiUploadProgressbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiUploadProgressbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent set to false so the layout parameters come from
    // parent, and the root is added by hand only when asked. With the one-argument overload,
    // parent is null and nothing is attached.
    View root = inflater.inflate(R.layout.wifi_upload_progressbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiUploadProgressbarViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking it. Breaking out of the labelled block on
    // the first miss leaves that ID for the error message below. The root is cast to
    // RelativeLayout only after both children are found.
    missingId: {
      id = R.id.line_progress;
      WifiCircleProgressBar lineProgress = ViewBindings.findChildViewById(rootView, id);
      if (lineProgress == null) {
        break missingId;
      }

      id = R.id.progress_txt;
      StringTextView progressTxt = ViewBindings.findChildViewById(rootView, id);
      if (progressTxt == null) {
        break missingId;
      }

      return new WifiUploadProgressbarViewBinding((RelativeLayout) rootView, lineProgress,
          progressTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

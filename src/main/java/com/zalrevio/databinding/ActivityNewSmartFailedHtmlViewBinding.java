/*
 * Binds a LinearLayout-rooted layout to four required children: two RelativeLayouts, a
 * StringTextView and a WebView. Control runs from inflate into bind, which finds each child and
 * stops at the first missing one. If none is missing, bind returns a new instance holding all
 * four. No lookup is retried, and the instance holds no state beyond these view references.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityNewSmartFailedHtmlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtTitle;

  /**
   * This class does not configure the WebView or load content into it.
   */
  @NonNull
  public final WebView wvNewSmartFailed;

  private ActivityNewSmartFailedHtmlViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTitleBack,
      @NonNull StringTextView txtTitle, @NonNull WebView wvNewSmartFailed) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtTitle = txtTitle;
    this.wvNewSmartFailed = wvNewSmartFailed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartFailedHtmlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartFailedHtmlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing false keeps the returned view as the layout root. Attaching follows through addView
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_smart_failed_html_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartFailedHtmlViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // rl_title is tried first, so it is the one reported even if later children are also absent.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.txt_title;
      StringTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.wv_new_smart_failed;
      WebView wvNewSmartFailed = ViewBindings.findChildViewById(rootView, id);
      if (wvNewSmartFailed == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityNewSmartFailedHtmlViewBinding((LinearLayout) rootView, rlTitle,
          rlTitleBack, txtTitle, wvNewSmartFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resource names take the package:type/entry form; for example, the message ends in
    // id/wv_new_smart_failed when the WebView is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

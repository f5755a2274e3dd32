/*
 * Binds the six StringTextView children of the sm_dialog_share_extension_tips layout to typed
 * public fields under its LinearLayout root. Callers either use an inflate method, which inflates
 * the layout and passes the root to bind, or call bind on a root they already have. bind looks up
 * each required id in a fixed order and builds the holder only when all are found; otherwise it
 * throws, naming the first missing id.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmDialogShareExtensionTipsBinding implements ViewBinding {
  /**
   * The root is exposed through getRoot. bind casts the given view to LinearLayout, so a root of
   * any other type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView dialogOk;

  @NonNull
  public final StringTextView titleInfo;

  @NonNull
  public final StringTextView tvShareEndTime;

  @NonNull
  public final StringTextView tvShareSeeCount;

  @NonNull
  public final StringTextView tvShareUserMaxCount;

  private SmDialogShareExtensionTipsBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView cancel, @NonNull StringTextView dialogOk,
      @NonNull StringTextView titleInfo, @NonNull StringTextView tvShareEndTime,
      @NonNull StringTextView tvShareSeeCount, @NonNull StringTextView tvShareUserMaxCount) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogOk = dialogOk;
    this.titleInfo = titleInfo;
    this.tvShareEndTime = tvShareEndTime;
    this.tvShareSeeCount = tvShareSeeCount;
    this.tvShareUserMaxCount = tvShareUserMaxCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDialogShareExtensionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDialogShareExtensionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the new root itself rather than the
    // parent. The parent only supplies layout params, and the root is added to it below. With
    // attachToParent true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sm_dialog_share_extension_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDialogShareExtensionTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      StringTextView dialogOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogOk == null) {
        break missingId;
      }

      id = R.id.title_info;
      StringTextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.tv_share_end_time;
      StringTextView tvShareEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShareEndTime == null) {
        break missingId;
      }

      id = R.id.tv_share_see_count;
      StringTextView tvShareSeeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareSeeCount == null) {
        break missingId;
      }

      id = R.id.tv_share_user_max_count;
      StringTextView tvShareUserMaxCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUserMaxCount == null) {
        break missingId;
      }

      return new SmDialogShareExtensionTipsBinding((LinearLayout) rootView, cancel, dialogOk,
          titleInfo, tvShareEndTime, tvShareSeeCount, tvShareUserMaxCount);
    }
    // Example: if cancel is found but dialog_ok is not, id still holds R.id.dialog_ok, and the
    // message ends with its full resource name in the package:id/dialog_ok form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

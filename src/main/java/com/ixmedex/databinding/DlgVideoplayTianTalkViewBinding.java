/*
 * Binds dlg_videoplay_tian_talk_view to fields for two images and a text view beneath a
 * LinearLayout root. inflate loads the layout, attaches it to parent only when asked, and hands
 * the root to bind. bind resolves the three ids in order and throws a NullPointerException naming
 * the first one that is absent. The object holds only final references fixed at construction, so
 * each inflated tree needs its own binding.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgVideoplayTianTalkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnVideoplayTianTalk;

  @NonNull
  public final ImageView btnVideoplayTianTalkClose;

  @NonNull
  public final StringTextView textVideoplayTianTalk;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private DlgVideoplayTianTalkViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnVideoplayTianTalk, @NonNull ImageView btnVideoplayTianTalkClose,
      @NonNull StringTextView textVideoplayTianTalk) {
    this.rootView = rootView;
    this.btnVideoplayTianTalk = btnVideoplayTianTalk;
    this.btnVideoplayTianTalkClose = btnVideoplayTianTalkClose;
    this.textVideoplayTianTalk = textVideoplayTianTalk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgVideoplayTianTalkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds the returned root wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgVideoplayTianTalkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.dlg_videoplay_tian_talk_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgVideoplayTianTalkViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so the exception after the block names the view that
      // was not found.
      id = R.id.btn_videoplay_tian_talk;
      ImageView btnVideoplayTianTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoplayTianTalk == null) {
        break missingId;
      }

      id = R.id.btn_videoplay_tian_talk_close;
      ImageView btnVideoplayTianTalkClose = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoplayTianTalkClose == null) {
        break missingId;
      }

      id = R.id.text_videoplay_tian_talk;
      StringTextView textVideoplayTianTalk = ViewBindings.findChildViewById(rootView, id);
      if (textVideoplayTianTalk == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new DlgVideoplayTianTalkViewBinding((LinearLayout) rootView, btnVideoplayTianTalk,
          btnVideoplayTianTalkClose, textVideoplayTianTalk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing text_videoplay_tian_talk yields "Missing required view with ID: "
    // followed by its package name and ":id/text_videoplay_tian_talk".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

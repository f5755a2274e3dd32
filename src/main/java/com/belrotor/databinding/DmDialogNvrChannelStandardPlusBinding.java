/*
 * Binds dm_dialog_nvr_channel_standard_plus, a LinearLayout-rooted layout, to four typed
 * references: a title, content text, a confirm text view and a MaxHeightRecyclerView. inflate
 * hands the new tree to bind, which requires all four IDs before it calls the private constructor.
 * A missing ID ends in an exception, never a partial binding.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.mobile.commonlibrary.common.widget.MaxHeightRecyclerView;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogNvrChannelStandardPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView dlgTextSure;

  @NonNull
  public final StringTextView dlgTxtContent;

  @NonNull
  public final StringTextView dlgTxtTitle;

  /**
   * Typed as the imported MaxHeightRecyclerView; if the view under this ID is of another class,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaxHeightRecyclerView rvNvrChannelStandardPlusContent;

  private DmDialogNvrChannelStandardPlusBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView dlgTextSure, @NonNull StringTextView dlgTxtContent,
      @NonNull StringTextView dlgTxtTitle,
      @NonNull MaxHeightRecyclerView rvNvrChannelStandardPlusContent) {
    this.rootView = rootView;
    this.dlgTextSure = dlgTextSure;
    this.dlgTxtContent = dlgTxtContent;
    this.dlgTxtTitle = dlgTxtTitle;
    this.rvNvrChannelStandardPlusContent = rvNvrChannelStandardPlusContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmDialogNvrChannelStandardPlusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller must attach the returned root and give it layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogNvrChannelStandardPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to shape layout params; attachment is handled below so that inflate
    // returns the layout root.
    View root = inflater.inflate(R.layout.dm_dialog_nvr_channel_standard_plus, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmDialogNvrChannelStandardPlusBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked in order; if both dlg_text_sure and the recycler ID are absent, only dlg_text_sure
      // appears in the error.
      id = R.id.dlg_text_sure;
      StringTextView dlgTextSure = ViewBindings.findChildViewById(rootView, id);
      if (dlgTextSure == null) {
        break missingId;
      }

      id = R.id.dlg_txt_content;
      StringTextView dlgTxtContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgTxtContent == null) {
        break missingId;
      }

      id = R.id.dlg_txt_title;
      StringTextView dlgTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTxtTitle == null) {
        break missingId;
      }

      id = R.id.rv_nvr_channel_standard_plus_content;
      MaxHeightRecyclerView rvNvrChannelStandardPlusContent = ViewBindings.findChildViewById(rootView, id);
      if (rvNvrChannelStandardPlusContent == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout, or this cast throws ClassCastException.
      return new DmDialogNvrChannelStandardPlusBinding((LinearLayout) rootView, dlgTextSure,
          dlgTxtContent, dlgTxtTitle, rvNvrChannelStandardPlusContent);
    }
    // id holds the failed lookup, so the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wifi_want_to_join_dlag layout, whose root is a RelativeLayout, to three StringTextView
 * children under dialog_cancle_btn, dialog_post_btn and wifi_dialog_title_txt. Both inflate
 * overloads end in bind, which can also wrap a root inflated elsewhere. bind looks the three
 * children up in that order inside a labelled block and builds the binding only when all three are
 * found; a miss breaks out to a single throw that names the id.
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
import com.dranonix.bclstring.StringTextView;

public final class WifiWantToJoinDlagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView dialogCancleBtn;

  @NonNull
  public final StringTextView dialogPostBtn;

  @NonNull
  public final StringTextView wifiDialogTitleTxt;

  private WifiWantToJoinDlagBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView dialogCancleBtn, @NonNull StringTextView dialogPostBtn,
      @NonNull StringTextView wifiDialogTitleTxt) {
    this.rootView = rootView;
    this.dialogCancleBtn = dialogCancleBtn;
    this.dialogPostBtn = dialogPostBtn;
    this.wifiDialogTitleTxt = wifiDialogTitleTxt;
  }

  /**
   * Declared to return RelativeLayout to match this layout's root type, unlike the LinearLayout
   * roots of the other bindings here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiWantToJoinDlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiWantToJoinDlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_want_to_join_dlag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiWantToJoinDlagBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // All three fields share one type, so the constructor call below relies only on argument order
    // to put each view in the right field. For example, with dialog_post_btn absent,
    // dialogCancleBtn is found, id is R.id.dialog_post_btn at the break, and wifi_dialog_title_txt
    // is never searched.
    missingId: {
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

      id = R.id.wifi_dialog_title_txt;
      StringTextView wifiDialogTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiDialogTitleTxt == null) {
        break missingId;
      }

      return new WifiWantToJoinDlagBinding((RelativeLayout) rootView, dialogCancleBtn,
          dialogPostBtn, wifiDialogTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

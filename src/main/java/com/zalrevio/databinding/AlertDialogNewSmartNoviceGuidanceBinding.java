/*
 * Binds the four views of the alert_dialog_new_smart_novice_guidance layout, under a
 * RelativeLayout root. Either inflate overload inflates that layout and passes its root to bind.
 * bind looks up each child by id and returns a binding only when all four are present; otherwise
 * it throws naming one missing id. Fields are final, so a binding always refers to the tree it was
 * built from.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AlertDialogNewSmartNoviceGuidanceBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed as RelativeLayout because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgPlayNoviceGuidance;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final RelativeLayout rlPlayNoviceGuidance;

  @NonNull
  public final StringTextView txtNotShowEver;

  private AlertDialogNewSmartNoviceGuidanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgPlayNoviceGuidance, @NonNull RelativeLayout rlClose,
      @NonNull RelativeLayout rlPlayNoviceGuidance, @NonNull StringTextView txtNotShowEver) {
    this.rootView = rootView;
    this.imgPlayNoviceGuidance = imgPlayNoviceGuidance;
    this.rlClose = rlClose;
    this.rlPlayNoviceGuidance = rlPlayNoviceGuidance;
    this.txtNotShowEver = txtNotShowEver;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root has no parent-derived layout params and is left unattached.
   */
  @NonNull
  public static AlertDialogNewSmartNoviceGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogNewSmartNoviceGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so that the returned view is the layout root that bind expects.
    // Attaching, if asked for, is done by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog_new_smart_novice_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookups is alphabetical by id name: img_play_novice_guidance, rl_close,
   * rl_play_novice_guidance, txt_not_show_ever. If rl_close and txt_not_show_ever are both absent,
   * only rl_close is reported. A root that is not a RelativeLayout fails with ClassCastException,
   * but only after all four views are found.
   */
  @NonNull
  public static AlertDialogNewSmartNoviceGuidanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_play_novice_guidance;
      ImageView imgPlayNoviceGuidance = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayNoviceGuidance == null) {
        break missingId;
      }

      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.rl_play_novice_guidance;
      RelativeLayout rlPlayNoviceGuidance = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayNoviceGuidance == null) {
        break missingId;
      }

      id = R.id.txt_not_show_ever;
      StringTextView txtNotShowEver = ViewBindings.findChildViewById(rootView, id);
      if (txtNotShowEver == null) {
        break missingId;
      }

      return new AlertDialogNewSmartNoviceGuidanceBinding((RelativeLayout) rootView,
          imgPlayNoviceGuidance, rlClose, rlPlayNoviceGuidance, txtNotShowEver);
    }
    // Converts the failing id into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

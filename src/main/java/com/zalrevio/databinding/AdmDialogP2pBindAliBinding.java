/*
 * Binds the adm_dialog_p2p_bind_ali layout, whose RelativeLayout root holds a LinearLayout and a
 * RecyclerView that are exposed as fields. inflate hands the inflated root to bind. bind finds
 * both children by id and throws with the name of the first missing one.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;

public final class AdmDialogP2pBindAliBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBindConform;

  @NonNull
  public final RecyclerView rvBindContent;

  private AdmDialogP2pBindAliBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBindConform, @NonNull RecyclerView rvBindContent) {
    this.rootView = rootView;
    this.llBindConform = llBindConform;
    this.rvBindContent = rvBindContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDialogP2pBindAliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDialogP2pBindAliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the layout's own root is returned and not parent; addView attaches
    // it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.adm_dialog_p2p_bind_ali, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDialogP2pBindAliBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_bind_conform;
      LinearLayout llBindConform = ViewBindings.findChildViewById(rootView, id);
      if (llBindConform == null) {
        break missingId;
      }

      id = R.id.rv_bind_content;
      RecyclerView rvBindContent = ViewBindings.findChildViewById(rootView, id);
      if (rvBindContent == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast of rootView throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new AdmDialogP2pBindAliBinding((RelativeLayout) rootView, llBindConform, rvBindContent);
    }
    // id still holds the failed lookup; ll_bind_conform is checked before rv_bind_content, so it
    // is reported first when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_public_live_controller layout: a LinearLayout root wrapping one
 * MfrmPublicLiveView. inflate creates the tree and hands it to bind. bind finds that single child
 * and returns a binding that holds it, or throws when the child is absent.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.ixmedex.videoplay.MfrmPublicLiveView;

public final class LayoutPublicLiveControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MfrmPublicLiveView layoutPublicLiveView;

  private LayoutPublicLiveControllerBinding(@NonNull LinearLayout rootView,
      @NonNull MfrmPublicLiveView layoutPublicLiveView) {
    this.rootView = rootView;
    this.layoutPublicLiveView = layoutPublicLiveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPublicLiveControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPublicLiveControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent only provides layout parameters. Attaching is
    // left to the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_public_live_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPublicLiveControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is checked, so any failure names layout_publicLive_view. A view with this id
      // of another type raises ClassCastException from the typed lookup.
      id = R.id.layout_publicLive_view;
      MfrmPublicLiveView layoutPublicLiveView = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new LayoutPublicLiveControllerBinding((LinearLayout) rootView, layoutPublicLiveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

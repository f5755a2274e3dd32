/*
 * Maps the item_smmy_share_rv layout to eleven typed fields under a LinearLayout root, among them
 * a CheckBox, a nested RecyclerView, a TagFlowLayout and several text views. inflate creates the
 * tree and delegates to bind. bind looks up each child by ID in a fixed order and constructs the
 * binding only if none is missing. A missing ID ends the call with a NullPointerException that
 * names it, so callers never see partly bound fields.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemSmmyShareRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbMsrChannel;

  @NonNull
  public final LinearLayout llShareCount;

  @NonNull
  public final RelativeLayout rlAliShow;

  @NonNull
  public final RelativeLayout rlCb;

  /**
   * A RecyclerView nested inside this item; this class sets no adapter or layout manager on it, so
   * the user of the binding has to supply them.
   */
  @NonNull
  public final RecyclerView rvShareList;

  /**
   * Typed as TagFlowLayout, so the view under tl_msr must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TagFlowLayout tlMsr;

  @NonNull
  public final StringTextView tvCapacity;

  @NonNull
  public final StringTextView tvChannel;

  @NonNull
  public final StringTextView tvHaveShareCount;

  @NonNull
  public final StringTextView tvNotCapacity;

  /**
   * Plain View type: the lookup accepts whatever view carries view_share.
   */
  @NonNull
  public final View viewShare;

  private ItemSmmyShareRvBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbMsrChannel,
      @NonNull LinearLayout llShareCount, @NonNull RelativeLayout rlAliShow,
      @NonNull RelativeLayout rlCb, @NonNull RecyclerView rvShareList,
      @NonNull TagFlowLayout tlMsr, @NonNull StringTextView tvCapacity,
      @NonNull StringTextView tvChannel, @NonNull StringTextView tvHaveShareCount,
      @NonNull StringTextView tvNotCapacity, @NonNull View viewShare) {
    this.rootView = rootView;
    this.cbMsrChannel = cbMsrChannel;
    this.llShareCount = llShareCount;
    this.rlAliShow = rlAliShow;
    this.rlCb = rlCb;
    this.rvShareList = rvShareList;
    this.tlMsr = tlMsr;
    this.tvCapacity = tvCapacity;
    this.tvChannel = tvChannel;
    this.tvHaveShareCount = tvHaveShareCount;
    this.tvNotCapacity = tvNotCapacity;
    this.viewShare = viewShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmmyShareRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root has no container layout params and the caller
    // decides where it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmmyShareRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; attaching, if requested, happens through addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_smmy_share_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmmyShareRvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order. The first null breaks out with id naming that view, so later
    // IDs are not checked.
    missingId: {
      id = R.id.cb_msr_channel;
      CheckBox cbMsrChannel = ViewBindings.findChildViewById(rootView, id);
      if (cbMsrChannel == null) {
        break missingId;
      }

      id = R.id.ll_share_count;
      LinearLayout llShareCount = ViewBindings.findChildViewById(rootView, id);
      if (llShareCount == null) {
        break missingId;
      }

      id = R.id.rl_ali_show;
      RelativeLayout rlAliShow = ViewBindings.findChildViewById(rootView, id);
      if (rlAliShow == null) {
        break missingId;
      }

      id = R.id.rl_cb;
      RelativeLayout rlCb = ViewBindings.findChildViewById(rootView, id);
      if (rlCb == null) {
        break missingId;
      }

      id = R.id.rv_share_list;
      RecyclerView rvShareList = ViewBindings.findChildViewById(rootView, id);
      if (rvShareList == null) {
        break missingId;
      }

      id = R.id.tl_msr;
      TagFlowLayout tlMsr = ViewBindings.findChildViewById(rootView, id);
      if (tlMsr == null) {
        break missingId;
      }

      id = R.id.tv_capacity;
      StringTextView tvCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      StringTextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_have_share_count;
      StringTextView tvHaveShareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveShareCount == null) {
        break missingId;
      }

      id = R.id.tv_not_capacity;
      StringTextView tvNotCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvNotCapacity == null) {
        break missingId;
      }

      id = R.id.view_share;
      View viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the root cast throws ClassCastException for
      // a root that is not a LinearLayout.
      return new ItemSmmyShareRvBinding((LinearLayout) rootView, cbMsrChannel, llShareCount,
          rlAliShow, rlCb, rvShareList, tlMsr, tvCapacity, tvChannel, tvHaveShareCount,
          tvNotCapacity, viewShare);
    }
    // Example: with cb_msr_channel through rv_share_list present and tl_msr absent, id is
    // R.id.tl_msr and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

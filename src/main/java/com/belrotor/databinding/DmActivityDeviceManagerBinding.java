/*
 * Binds the dm_activity_device_manager layout to typed, final fields. The LinearLayout root holds
 * a back image and its container, a RecyclerView for the device list, four StringTextViews, and an
 * included empty-state layout held as a nested binding. inflate creates the view and delegates to
 * bind. bind checks each child in order and throws a NullPointerException naming the first missing
 * ID, so a returned binding has every field set.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmActivityDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Held as a LayoutDmNoDataBinding rather than a View, so the empty-state layout's own children
   * are reached through it.
   */
  @NonNull
  public final LayoutDmNoDataBinding layoutEmpty;

  @NonNull
  public final LinearLayout llBack;

  /**
   * Only the view reference is kept; this binding sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvDevList;

  @NonNull
  public final StringTextView textMsg;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final StringTextView tvSave;

  @NonNull
  public final StringTextView tvTitleWorn;

  private DmActivityDeviceManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull LayoutDmNoDataBinding layoutEmpty,
      @NonNull LinearLayout llBack, @NonNull RecyclerView rvDevList,
      @NonNull StringTextView textMsg, @NonNull StringTextView textTitle,
      @NonNull StringTextView tvSave, @NonNull StringTextView tvTitleWorn) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.layoutEmpty = layoutEmpty;
    this.llBack = llBack;
    this.rvDevList = rvDevList;
    this.textMsg = textMsg;
    this.textTitle = textTitle;
    this.tvSave = tvSave;
    this.tvTitleWorn = tvTitleWorn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root itself is returned; parent is used only by the manual
    // addView below.
    View root = inflater.inflate(R.layout.dm_activity_device_manager, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityDeviceManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled byte code for size and performance.
    int id;
    // Lookups follow field order. Example: a layout that lacks ll_back breaks after img_back and
    // layout_empty are found, leaving id as R.id.ll_back for the message.
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // Found as a plain View, then wrapped by LayoutDmNoDataBinding.bind so the nested binding is
      // ready before the constructor runs.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      LayoutDmNoDataBinding binding_layoutEmpty = LayoutDmNoDataBinding.bind(layoutEmpty);

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.rv_dev_list;
      RecyclerView rvDevList = ViewBindings.findChildViewById(rootView, id);
      if (rvDevList == null) {
        break missingId;
      }

      id = R.id.text_msg;
      StringTextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title_worn;
      StringTextView tvTitleWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWorn == null) {
        break missingId;
      }

      // All eight child lookups succeeded here. The cast requires the layout's root element to be
      // a LinearLayout.
      return new DmActivityDeviceManagerBinding((LinearLayout) rootView, imgBack, binding_layoutEmpty,
          llBack, rvDevList, textMsg, textTitle, tvSave, tvTitleWorn);
    }
    // Converts the failed numeric ID to its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_smmy_share_package layout to final public fields: a LinearLayout root holding a
 * content container, five text views and a divider view. The static inflate overloads produce the
 * view tree and pass it to bind. bind looks up the seven children in declaration order and calls
 * the private constructor only when every lookup succeeds. An instance is therefore either fully
 * populated or never created.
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

public final class ItemSmmySharePackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPackageContent;

  @NonNull
  public final StringTextView tvEndTime;

  @NonNull
  public final StringTextView tvItemExtended;

  @NonNull
  public final StringTextView tvPackageStatus;

  @NonNull
  public final StringTextView tvSameSee;

  @NonNull
  public final StringTextView tvShareUpperLimit;

  /**
   * Declared as a plain View, so any view type under that ID satisfies the lookup.
   */
  @NonNull
  public final View viewPackageDivider;

  private ItemSmmySharePackageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPackageContent, @NonNull StringTextView tvEndTime,
      @NonNull StringTextView tvItemExtended, @NonNull StringTextView tvPackageStatus,
      @NonNull StringTextView tvSameSee, @NonNull StringTextView tvShareUpperLimit,
      @NonNull View viewPackageDivider) {
    this.rootView = rootView;
    this.llPackageContent = llPackageContent;
    this.tvEndTime = tvEndTime;
    this.tvItemExtended = tvItemExtended;
    this.tvPackageStatus = tvPackageStatus;
    this.tvSameSee = tvSameSee;
    this.tvShareUpperLimit = tvShareUpperLimit;
    this.viewPackageDivider = viewPackageDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmmySharePackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment, so the root
    // receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmmySharePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not passed to the inflater but done in the next step; a true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_smmy_share_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmmySharePackageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID just tried.
    // That skips the constructor and lands at the exception below.
    missingId: {
      id = R.id.ll_package_content;
      LinearLayout llPackageContent = ViewBindings.findChildViewById(rootView, id);
      if (llPackageContent == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      StringTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_item_extended;
      StringTextView tvItemExtended = ViewBindings.findChildViewById(rootView, id);
      if (tvItemExtended == null) {
        break missingId;
      }

      id = R.id.tv_package_status;
      StringTextView tvPackageStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageStatus == null) {
        break missingId;
      }

      id = R.id.tv_same_see;
      StringTextView tvSameSee = ViewBindings.findChildViewById(rootView, id);
      if (tvSameSee == null) {
        break missingId;
      }

      id = R.id.tv_share_upper_limit;
      StringTextView tvShareUpperLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUpperLimit == null) {
        break missingId;
      }

      id = R.id.view_package_divider;
      View viewPackageDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewPackageDivider == null) {
        break missingId;
      }

      // Reached only if all seven lookups found a view; the cast fails with ClassCastException
      // when the root is not a LinearLayout.
      return new ItemSmmySharePackageBinding((LinearLayout) rootView, llPackageContent, tvEndTime,
          tvItemExtended, tvPackageStatus, tvSameSee, tvShareUpperLimit, viewPackageDivider);
    }
    // Example: if the content container and tv_end_time exist but tv_item_extended is missing, the
    // message reads "Missing required view with ID: " followed by the full resource name of
    // tv_item_extended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

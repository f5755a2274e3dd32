/*
 * Collects the four required child views of the activity_new_smart_reset layout under a
 * RelativeLayout root: two RelativeLayout containers and two StringTextView labels. inflate
 * produces the tree and calls bind, which resolves the children by id in declaration order. It
 * builds the binding only when all four are found; otherwise it throws with the name of the first
 * missing id.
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

public final class ActivityNewSmartResetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout riTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtNewSmartResetHint;

  @NonNull
  public final StringTextView txtResetSuccessed;

  private ActivityNewSmartResetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout riTitle, @NonNull RelativeLayout rlTitleBack,
      @NonNull StringTextView txtNewSmartResetHint, @NonNull StringTextView txtResetSuccessed) {
    this.rootView = rootView;
    this.riTitle = riTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtNewSmartResetHint = txtNewSmartResetHint;
    this.txtResetSuccessed = txtResetSuccessed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout, not parent. The parent is added
    // to separately, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_smart_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartResetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ri_title;
      RelativeLayout riTitle = ViewBindings.findChildViewById(rootView, id);
      if (riTitle == null) {
        break missingId;
      }

      // Lookups run in the order ri_title, rl_title_back, txt_new_smart_reset_hint,
      // txt_reset_successed. If, say, the last two are missing, id holds
      // txt_new_smart_reset_hint's value when the block is left.
      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.txt_new_smart_reset_hint;
      StringTextView txtNewSmartResetHint = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartResetHint == null) {
        break missingId;
      }

      id = R.id.txt_reset_successed;
      StringTextView txtResetSuccessed = ViewBindings.findChildViewById(rootView, id);
      if (txtResetSuccessed == null) {
        break missingId;
      }

      return new ActivityNewSmartResetBinding((RelativeLayout) rootView, riTitle, rlTitleBack,
          txtNewSmartResetHint, txtResetSuccessed);
    }
    // getResourceName gives the id's package:type/entry form; an id with no resource name would
    // make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_smmy_share layout, so callers don't repeat
 * findViewById. A caller gets an instance from inflate, which builds the view tree and hands it to
 * bind, or from bind on a tree that already exists. bind resolves each required child by ID and
 * wraps the included empty-state view in its own LayoutSmNoDataBinding. Only after that does it
 * call the private constructor, so a built instance never holds a null field. A missing ID stops
 * construction with an exception that names that ID.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivitySmmyShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgFileSelectAll;

  /**
   * This is not a view but the nested binding for the included empty-state layout; its root view
   * is reached through that binding's getRoot.
   */
  @NonNull
  public final LayoutSmNoDataBinding layoutEmpty;

  @NonNull
  public final LinearLayout listLin;

  @NonNull
  public final LinearLayoutCompat llSelectAll;

  @NonNull
  public final RelativeLayout rlBottomEdit;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final StringTextView tvCancelShare;

  @NonNull
  public final StringTextView tvSetShareAuth;

  @NonNull
  public final StringTextView tvTitleWorn;

  @NonNull
  public final TextView vSetShareAuth;

  private ActivitySmmyShareBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgFileSelectAll, @NonNull LayoutSmNoDataBinding layoutEmpty,
      @NonNull LinearLayout listLin, @NonNull LinearLayoutCompat llSelectAll,
      @NonNull RelativeLayout rlBottomEdit, @NonNull RecyclerView rv,
      @NonNull StringTextView tvCancelShare, @NonNull StringTextView tvSetShareAuth,
      @NonNull StringTextView tvTitleWorn, @NonNull TextView vSetShareAuth) {
    this.rootView = rootView;
    this.imgFileSelectAll = imgFileSelectAll;
    this.layoutEmpty = layoutEmpty;
    this.listLin = listLin;
    this.llSelectAll = llSelectAll;
    this.rlBottomEdit = rlBottomEdit;
    this.rv = rv;
    this.tvCancelShare = tvCancelShare;
    this.tvSetShareAuth = tvSetShareAuth;
    this.tvTitleWorn = tvTitleWorn;
    this.vSetShareAuth = vSetShareAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmmyShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmmyShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachToParent is true, so the parent only supplies layout
    // params during inflation. Attaching happens explicitly below, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_smmy_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmmyShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.img_file_select_all;
      AppCompatImageView imgFileSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgFileSelectAll == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested binding is built right after the null check. A problem inside the included
      // layout, such as its own missing child or a root that is not a RelativeLayout, throws from
      // LayoutSmNoDataBinding.bind before the remaining IDs here are checked.
      LayoutSmNoDataBinding binding_layoutEmpty = LayoutSmNoDataBinding.bind(layoutEmpty);

      id = R.id.list_lin;
      LinearLayout listLin = ViewBindings.findChildViewById(rootView, id);
      if (listLin == null) {
        break missingId;
      }

      id = R.id.ll_select_all;
      LinearLayoutCompat llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = R.id.rl_bottom_edit;
      RelativeLayout rlBottomEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomEdit == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_cancel_share;
      StringTextView tvCancelShare = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelShare == null) {
        break missingId;
      }

      id = R.id.tv_set_share_auth;
      StringTextView tvSetShareAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvSetShareAuth == null) {
        break missingId;
      }

      id = R.id.tv_title_worn;
      StringTextView tvTitleWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWorn == null) {
        break missingId;
      }

      id = R.id.v_set_share_auth;
      TextView vSetShareAuth = ViewBindings.findChildViewById(rootView, id);
      if (vSetShareAuth == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // view is not a LinearLayout.
      return new ActivitySmmyShareBinding((LinearLayout) rootView, imgFileSelectAll,
          binding_layoutEmpty, listLin, llSelectAll, rlBottomEdit, rv, tvCancelShare,
          tvSetShareAuth, tvTitleWorn, vSetShareAuth);
    }
    // id still holds the ID whose lookup failed. For example, if img_file_select_all is found but
    // layoutEmpty is not, the message names the resource name of layoutEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

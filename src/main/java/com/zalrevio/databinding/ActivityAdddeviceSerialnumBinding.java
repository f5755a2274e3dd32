/*
 * Binds the activity_adddevice_serialnum layout, whose root is a ConstraintLayout, to typed
 * fields. These include an edit field, three images, a RelativeLayout, two text views and a nested
 * CommonTitleBinding for the title bar. inflate builds the tree and passes it to bind. bind checks
 * the children in a fixed order and wraps the title bar view in its own binding before the
 * remaining checks run. A missing child stops binding with an exception naming its resource.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.databinding.CommonTitleBinding;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAdddeviceSerialnumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StringEditText etSerialnum;

  @NonNull
  public final AppCompatImageView imgSerialnum;

  @NonNull
  public final ImageView imgSerialnumClear;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final RelativeLayout rlSerialnum;

  /**
   * This holds a nested binding object, not a view; its views are reached through that binding's
   * own fields.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final StringTextView tvNext;

  @NonNull
  public final StringTextView tvTitleWorn;

  private ActivityAdddeviceSerialnumBinding(@NonNull ConstraintLayout rootView,
      @NonNull StringEditText etSerialnum, @NonNull AppCompatImageView imgSerialnum,
      @NonNull ImageView imgSerialnumClear, @NonNull ImageView ivLine,
      @NonNull RelativeLayout rlSerialnum, @NonNull CommonTitleBinding titleBar,
      @NonNull StringTextView tvNext, @NonNull StringTextView tvTitleWorn) {
    this.rootView = rootView;
    this.etSerialnum = etSerialnum;
    this.imgSerialnum = imgSerialnum;
    this.imgSerialnumClear = imgSerialnumClear;
    this.ivLine = ivLine;
    this.rlSerialnum = rlSerialnum;
    this.titleBar = titleBar;
    this.tvNext = tvNext;
    this.tvTitleWorn = tvTitleWorn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdddeviceSerialnumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdddeviceSerialnumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so attachment happens only through the
    // branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_adddevice_serialnum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdddeviceSerialnumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it holding the failed ID; for example, a
    // missing iv_line exits at the fourth check with id set to R.id.iv_line.
    missingId: {
      id = R.id.et_serialnum;
      StringEditText etSerialnum = ViewBindings.findChildViewById(rootView, id);
      if (etSerialnum == null) {
        break missingId;
      }

      id = R.id.img_serialnum;
      AppCompatImageView imgSerialnum = ViewBindings.findChildViewById(rootView, id);
      if (imgSerialnum == null) {
        break missingId;
      }

      id = R.id.img_serialnum_clear;
      ImageView imgSerialnumClear = ViewBindings.findChildViewById(rootView, id);
      if (imgSerialnumClear == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.rl_serialnum;
      RelativeLayout rlSerialnum = ViewBindings.findChildViewById(rootView, id);
      if (rlSerialnum == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View because it is passed on to CommonTitleBinding.bind and not
      // stored directly.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This nested bind runs before tv_next and tv_title_worn are checked, so it happens even
      // when a later lookup then fails.
      CommonTitleBinding binding_titleBar = CommonTitleBinding.bind(titleBar);

      id = R.id.tv_next;
      StringTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title_worn;
      StringTextView tvTitleWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWorn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the bound root to be a
      // ConstraintLayout.
      return new ActivityAdddeviceSerialnumBinding((ConstraintLayout) rootView, etSerialnum,
          imgSerialnum, imgSerialnumClear, ivLine, rlSerialnum, binding_titleBar, tvNext,
          tvTitleWorn);
    }
    // getResourceName resolves the failed ID to its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

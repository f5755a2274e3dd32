/*
 * Binds the activity_model_select_layout view tree to typed, final fields. The RelativeLayout root
 * holds lite, minimalist and standard model rows, each with two image views, a name text and a tip
 * text, plus an included title bar and two save views. inflate builds the view tree and hands it
 * to bind. bind looks up every child by ID and builds an instance only when all are found;
 * otherwise it throws, naming the first ID it could not find.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringTextView;

public final class ActivityModelSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each model row has both an img_ and an iv_ image view. These are distinct views with different
   * IDs, not one view under two names.
   */
  @NonNull
  public final AppCompatImageView imgLiteModel;

  @NonNull
  public final AppCompatImageView imgMinimalistModel;

  @NonNull
  public final AppCompatImageView imgStandardModel;

  @NonNull
  public final AppCompatImageView ivLiteModel;

  @NonNull
  public final AppCompatImageView ivMinimalistModel;

  @NonNull
  public final AppCompatImageView ivStandardModel;

  /**
   * Held as its own binding built from the included title bar view, so the title bar's children
   * are reached through this object.
   */
  @NonNull
  public final CommonTitlebarBinding layoutTitle;

  /**
   * ll_model_select_save and rl_save are separate views with their own IDs; both must exist for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout llModelSelectSave;

  @NonNull
  public final RelativeLayout rlLiteModel;

  @NonNull
  public final RelativeLayout rlMinimalistModel;

  @NonNull
  public final RelativeLayout rlSave;

  @NonNull
  public final RelativeLayout rlStandardModel;

  /**
   * Name and tip texts are separate StringTextView instances for each of the three models, six in
   * all.
   */
  @NonNull
  public final StringTextView tvLiteModelName;

  @NonNull
  public final StringTextView tvLiteModelTip;

  @NonNull
  public final StringTextView tvMinimalistModelName;

  @NonNull
  public final StringTextView tvMinimalistModelTip;

  @NonNull
  public final StringTextView tvStandardModelName;

  @NonNull
  public final StringTextView tvStandardModelTip;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * checking that none of them is null.
   */
  private ActivityModelSelectLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgLiteModel, @NonNull AppCompatImageView imgMinimalistModel,
      @NonNull AppCompatImageView imgStandardModel, @NonNull AppCompatImageView ivLiteModel,
      @NonNull AppCompatImageView ivMinimalistModel, @NonNull AppCompatImageView ivStandardModel,
      @NonNull CommonTitlebarBinding layoutTitle, @NonNull LinearLayout llModelSelectSave,
      @NonNull RelativeLayout rlLiteModel, @NonNull RelativeLayout rlMinimalistModel,
      @NonNull RelativeLayout rlSave, @NonNull RelativeLayout rlStandardModel,
      @NonNull StringTextView tvLiteModelName, @NonNull StringTextView tvLiteModelTip,
      @NonNull StringTextView tvMinimalistModelName, @NonNull StringTextView tvMinimalistModelTip,
      @NonNull StringTextView tvStandardModelName, @NonNull StringTextView tvStandardModelTip) {
    this.rootView = rootView;
    this.imgLiteModel = imgLiteModel;
    this.imgMinimalistModel = imgMinimalistModel;
    this.imgStandardModel = imgStandardModel;
    this.ivLiteModel = ivLiteModel;
    this.ivMinimalistModel = ivMinimalistModel;
    this.ivStandardModel = ivStandardModel;
    this.layoutTitle = layoutTitle;
    this.llModelSelectSave = llModelSelectSave;
    this.rlLiteModel = rlLiteModel;
    this.rlMinimalistModel = rlMinimalistModel;
    this.rlSave = rlSave;
    this.rlStandardModel = rlStandardModel;
    this.tvLiteModelName = tvLiteModelName;
    this.tvLiteModelTip = tvLiteModelTip;
    this.tvMinimalistModelName = tvMinimalistModelName;
    this.tvMinimalistModelTip = tvMinimalistModelTip;
    this.tvStandardModelName = tvStandardModelName;
    this.tvStandardModelTip = tvStandardModelTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add the returned root to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the layout root rather than the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_model_select_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in field order and stops at the first failure. A returned binding
   * therefore never has a null field.
   */
  @NonNull
  public static ActivityModelSelectLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled byte code for size and performance.
    int id;
    // The labelled block lets any failed lookup jump straight to the exception code below, with id
    // still holding the ID that was not found.
    missingId: {
      // Example: if img_lite_model exists but img_minimalist_model does not, the second break
      // leaves id as R.id.img_minimalist_model, and the message names that resource.
      id = R.id.img_lite_model;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no view has the ID.
      AppCompatImageView imgLiteModel = ViewBindings.findChildViewById(rootView, id);
      if (imgLiteModel == null) {
        break missingId;
      }

      id = R.id.img_minimalist_model;
      AppCompatImageView imgMinimalistModel = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimalistModel == null) {
        break missingId;
      }

      id = R.id.img_standard_model;
      AppCompatImageView imgStandardModel = ViewBindings.findChildViewById(rootView, id);
      if (imgStandardModel == null) {
        break missingId;
      }

      id = R.id.iv_lite_model;
      AppCompatImageView ivLiteModel = ViewBindings.findChildViewById(rootView, id);
      if (ivLiteModel == null) {
        break missingId;
      }

      id = R.id.iv_minimalist_model;
      AppCompatImageView ivMinimalistModel = ViewBindings.findChildViewById(rootView, id);
      if (ivMinimalistModel == null) {
        break missingId;
      }

      id = R.id.iv_standard_model;
      AppCompatImageView ivStandardModel = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardModel == null) {
        break missingId;
      }

      // The title bar is found as a plain View and then wrapped by CommonTitlebarBinding.bind
      // before the remaining lookups continue.
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitlebarBinding binding_layoutTitle = CommonTitlebarBinding.bind(layoutTitle);

      id = R.id.ll_model_select_save;
      LinearLayout llModelSelectSave = ViewBindings.findChildViewById(rootView, id);
      if (llModelSelectSave == null) {
        break missingId;
      }

      id = R.id.rl_lite_model;
      RelativeLayout rlLiteModel = ViewBindings.findChildViewById(rootView, id);
      if (rlLiteModel == null) {
        break missingId;
      }

      id = R.id.rl_minimalist_model;
      RelativeLayout rlMinimalistModel = ViewBindings.findChildViewById(rootView, id);
      if (rlMinimalistModel == null) {
        break missingId;
      }

      id = R.id.rl_save;
      RelativeLayout rlSave = ViewBindings.findChildViewById(rootView, id);
      if (rlSave == null) {
        break missingId;
      }

      id = R.id.rl_standard_model;
      RelativeLayout rlStandardModel = ViewBindings.findChildViewById(rootView, id);
      if (rlStandardModel == null) {
        break missingId;
      }

      id = R.id.tv_lite_model_name;
      StringTextView tvLiteModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLiteModelName == null) {
        break missingId;
      }

      id = R.id.tv_lite_model_tip;
      StringTextView tvLiteModelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLiteModelTip == null) {
        break missingId;
      }

      id = R.id.tv_minimalist_model_name;
      StringTextView tvMinimalistModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimalistModelName == null) {
        break missingId;
      }

      id = R.id.tv_minimalist_model_tip;
      StringTextView tvMinimalistModelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimalistModelTip == null) {
        break missingId;
      }

      id = R.id.tv_standard_model_name;
      StringTextView tvStandardModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardModelName == null) {
        break missingId;
      }

      id = R.id.tv_standard_model_tip;
      StringTextView tvStandardModelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardModelTip == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The root cast assumes the layout's root
      // element is a RelativeLayout.
      return new ActivityModelSelectLayoutBinding((RelativeLayout) rootView, imgLiteModel,
          imgMinimalistModel, imgStandardModel, ivLiteModel, ivMinimalistModel, ivStandardModel,
          binding_layoutTitle, llModelSelectSave, rlLiteModel, rlMinimalistModel, rlSave,
          rlStandardModel, tvLiteModelName, tvLiteModelTip, tvMinimalistModelName,
          tvMinimalistModelTip, tvStandardModelName, tvStandardModelTip);
    }
    // getResourceName turns the numeric ID back into its package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers always get either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

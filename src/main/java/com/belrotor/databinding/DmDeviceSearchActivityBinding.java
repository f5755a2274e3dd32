/*
 * Holds typed references to the views of the dm_device_search_activity layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the two inflate overloads, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up each of the
 * sixteen child views by resource id in a fixed order and constructs the object only once every
 * lookup has succeeded, so every public field is non-null on any returned instance. The fields are
 * final and are set once at construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.dranonix.bclstring.StringEditText;

public final class DmDeviceSearchActivityBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout; kept private and handed out only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is filled once by the constructor from one lookup in bind, e.g. btnTbLeft
   * comes from R.id.btn_tb_left.
   */
  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final StringEditText edtSearchInput;

  @NonNull
  public final AppCompatImageView iVHistoryDelete;

  @NonNull
  public final AppCompatImageView imgFilemanageSearchDelete;

  @NonNull
  public final AppCompatImageView ivDeleteContent;

  @NonNull
  public final LinearLayout llFileNoData;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final LinearLayout llSearchResult;

  @NonNull
  public final LinearLayout llSerachDevice;

  @NonNull
  public final LinearLayout llSerachFavorites;

  @NonNull
  public final RelativeLayout rlNameSearch;

  @NonNull
  public final RelativeLayout rlSearchCancel;

  @NonNull
  public final RelativeLayout rlTb;

  @NonNull
  public final RecyclerView rvSearchDevice;

  @NonNull
  public final RecyclerView rvSearchFavorites;

  @NonNull
  public final TagFlowLayout tlHistorySerach;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private DmDeviceSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnTbLeft, @NonNull StringEditText edtSearchInput,
      @NonNull AppCompatImageView iVHistoryDelete,
      @NonNull AppCompatImageView imgFilemanageSearchDelete,
      @NonNull AppCompatImageView ivDeleteContent, @NonNull LinearLayout llFileNoData,
      @NonNull LinearLayout llSearchHistory, @NonNull LinearLayout llSearchResult,
      @NonNull LinearLayout llSerachDevice, @NonNull LinearLayout llSerachFavorites,
      @NonNull RelativeLayout rlNameSearch, @NonNull RelativeLayout rlSearchCancel,
      @NonNull RelativeLayout rlTb, @NonNull RecyclerView rvSearchDevice,
      @NonNull RecyclerView rvSearchFavorites, @NonNull TagFlowLayout tlHistorySerach) {
    this.rootView = rootView;
    this.btnTbLeft = btnTbLeft;
    this.edtSearchInput = edtSearchInput;
    this.iVHistoryDelete = iVHistoryDelete;
    this.imgFilemanageSearchDelete = imgFilemanageSearchDelete;
    this.ivDeleteContent = ivDeleteContent;
    this.llFileNoData = llFileNoData;
    this.llSearchHistory = llSearchHistory;
    this.llSearchResult = llSearchResult;
    this.llSerachDevice = llSerachDevice;
    this.llSerachFavorites = llSerachFavorites;
    this.rlNameSearch = rlNameSearch;
    this.rlSearchCancel = rlSearchCancel;
    this.rlTb = rlTb;
    this.rvSearchDevice = rvSearchDevice;
    this.rvSearchFavorites = rvSearchFavorites;
    this.tlHistorySerach = tlHistorySerach;
  }

  /**
   * Returns the root typed as LinearLayout rather than plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from any
   * container.
   */
  @NonNull
  public static DmDeviceSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static DmDeviceSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params for root without
    // adding it. Attaching happens separately below, so root is always the layout's own root and
    // never the parent.
    View root = inflater.inflate(R.layout.dm_device_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException if the inflated layout lacks any required view.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with every required id somewhere beneath it. A wrong root type
   * fails at the cast in the return statement.
   */
  @NonNull
  public static DmDeviceSearchActivityBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // Each step sets id before searching, so when a break leaves the block, id still names the
    // view that failed. Only the first missing view in this order is reported: if both
    // edt_search_input and rl_tb are absent, the message names edt_search_input.
    missingId: {
      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.edt_search_input;
      StringEditText edtSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchInput == null) {
        break missingId;
      }

      id = R.id.iV_history_delete;
      AppCompatImageView iVHistoryDelete = ViewBindings.findChildViewById(rootView, id);
      if (iVHistoryDelete == null) {
        break missingId;
      }

      id = R.id.img_filemanage_search_delete;
      AppCompatImageView imgFilemanageSearchDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgFilemanageSearchDelete == null) {
        break missingId;
      }

      id = R.id.iv_delete_content;
      AppCompatImageView ivDeleteContent = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteContent == null) {
        break missingId;
      }

      id = R.id.ll_file_no_data;
      LinearLayout llFileNoData = ViewBindings.findChildViewById(rootView, id);
      if (llFileNoData == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.ll_search_result;
      LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
        break missingId;
      }

      id = R.id.ll_serach_device;
      LinearLayout llSerachDevice = ViewBindings.findChildViewById(rootView, id);
      if (llSerachDevice == null) {
        break missingId;
      }

      id = R.id.ll_serach_favorites;
      LinearLayout llSerachFavorites = ViewBindings.findChildViewById(rootView, id);
      if (llSerachFavorites == null) {
        break missingId;
      }

      id = R.id.rl_name_search;
      RelativeLayout rlNameSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlNameSearch == null) {
        break missingId;
      }

      id = R.id.rl_search_cancel;
      RelativeLayout rlSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchCancel == null) {
        break missingId;
      }

      id = R.id.rl_tb;
      RelativeLayout rlTb = ViewBindings.findChildViewById(rootView, id);
      if (rlTb == null) {
        break missingId;
      }

      id = R.id.rv_search_device;
      RecyclerView rvSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchDevice == null) {
        break missingId;
      }

      id = R.id.rv_search_favorites;
      RecyclerView rvSearchFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchFavorites == null) {
        break missingId;
      }

      id = R.id.tl_history_serach;
      TagFlowLayout tlHistorySerach = ViewBindings.findChildViewById(rootView, id);
      if (tlHistorySerach == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new DmDeviceSearchActivityBinding((LinearLayout) rootView, btnTbLeft, edtSearchInput,
          iVHistoryDelete, imgFilemanageSearchDelete, ivDeleteContent, llFileNoData,
          llSearchHistory, llSearchResult, llSerachDevice, llSerachFavorites, rlNameSearch,
          rlSearchCancel, rlTb, rvSearchDevice, rvSearchFavorites, tlHistorySerach);
    }
    // Turns the numeric id into its resource name so the message identifies the missing view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

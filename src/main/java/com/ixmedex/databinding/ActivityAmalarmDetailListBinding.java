/*
 * Holds typed references to the views of the alarm picture list layout. inflate creates the tree
 * from activity_amalarm_detail_list and passes its root to bind. bind looks up each required child
 * by id in a fixed order and builds the instance only when all of them are present; otherwise it
 * throws a NullPointerException naming the first missing id. The root must be a RelativeLayout and
 * is kept both as the private rootView and as the public rootview.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.ixmedex.widget.CustomViewPager;
import com.ixmedex.widget.TouchImageView;

public final class ActivityAmalarmDetailListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAlarmEnable;

  @NonNull
  public final AppCompatImageView ivDownloadPic;

  @NonNull
  public final RelativeLayout relativelayoutAlarmpictureTopTitle;

  /**
   * Filled by casting the root rather than by an id lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootview;

  @NonNull
  public final RelativeLayout showBigPicBg;

  @NonNull
  public final TouchImageView showPicImg;

  @NonNull
  public final CustomViewPager viewPage;

  /**
   * Called only from bind, once every child view has been found.
   */
  private ActivityAmalarmDetailListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAlarmEnable, @NonNull AppCompatImageView ivDownloadPic,
      @NonNull RelativeLayout relativelayoutAlarmpictureTopTitle,
      @NonNull RelativeLayout rootview, @NonNull RelativeLayout showBigPicBg,
      @NonNull TouchImageView showPicImg, @NonNull CustomViewPager viewPage) {
    this.rootView = rootView;
    this.imgAlarmEnable = imgAlarmEnable;
    this.ivDownloadPic = ivDownloadPic;
    this.relativelayoutAlarmpictureTopTitle = relativelayoutAlarmpictureTopTitle;
    this.rootview = rootview;
    this.showBigPicBg = showBigPicBg;
    this.showPicImg = showPicImg;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmalarmDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmalarmDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching below lets bind receive the layout root
    // rather than parent, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_amalarm_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmalarmDetailListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks to the report after this block; the return inside the block is the
    // only exit on success.
    missingId: {
      id = R.id.img_alarm_enable;
      ImageView imgAlarmEnable = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmEnable == null) {
        break missingId;
      }

      id = R.id.iv_download_pic;
      AppCompatImageView ivDownloadPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadPic == null) {
        break missingId;
      }

      id = R.id.relativelayout_alarmpicture_top_title;
      RelativeLayout relativelayoutAlarmpictureTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutAlarmpictureTopTitle == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException, but only after
      // the first three lookups have succeeded.
      RelativeLayout rootview = (RelativeLayout) rootView;

      id = R.id.show_big_pic_bg;
      RelativeLayout showBigPicBg = ViewBindings.findChildViewById(rootView, id);
      if (showBigPicBg == null) {
        break missingId;
      }

      id = R.id.show_pic_img;
      // The view under show_pic_img must be a TouchImageView, and the one under view_page a
      // CustomViewPager. A view of another class under either id throws ClassCastException on
      // assignment rather than being reported as missing.
      TouchImageView showPicImg = ViewBindings.findChildViewById(rootView, id);
      if (showPicImg == null) {
        break missingId;
      }

      id = R.id.view_page;
      CustomViewPager viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      return new ActivityAmalarmDetailListBinding((RelativeLayout) rootView, imgAlarmEnable,
          ivDownloadPic, relativelayoutAlarmpictureTopTitle, rootview, showBigPicBg, showPicImg,
          viewPage);
    }
    // id holds the last id tried. For example, if show_big_pic_bg is absent, the first three
    // lookups pass, id is R.id.show_big_pic_bg, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

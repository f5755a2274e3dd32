/*
 * Binds the dm_ad_view_layout view tree, rooted at a LinearLayoutCompat, to six typed fields.
 * These cover two ConstraintLayouts, an ImageView, two LinearLayoutCompats (one of them with ID
 * llc_ad_close) and a MarqueeTextView. inflate builds the view tree and calls bind, which finds
 * each child by ID. bind either returns a binding with every field filled or throws, naming the
 * first absent ID.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.belrotor.widget.MarqueeTextView;

public final class DmAdViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout clAdPicLayout;

  @NonNull
  public final ConstraintLayout clCloseAdPic;

  @NonNull
  public final ImageView ivAdImage;

  @NonNull
  public final LinearLayoutCompat llAdBannerLayout;

  @NonNull
  public final LinearLayoutCompat llcAdClose;

  /**
   * bind requires the view with ID tv_ad_context to be a MarqueeTextView; any other type fails at
   * the assignment with ClassCastException.
   */
  @NonNull
  public final MarqueeTextView tvAdContext;

  /**
   * Private, so only bind creates instances, and only after all six lookups succeed.
   */
  private DmAdViewLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clAdPicLayout, @NonNull ConstraintLayout clCloseAdPic,
      @NonNull ImageView ivAdImage, @NonNull LinearLayoutCompat llAdBannerLayout,
      @NonNull LinearLayoutCompat llcAdClose, @NonNull MarqueeTextView tvAdContext) {
    this.rootView = rootView;
    this.clAdPicLayout = clAdPicLayout;
    this.clCloseAdPic = clCloseAdPic;
    this.ivAdImage = ivAdImage;
    this.llAdBannerLayout = llAdBannerLayout;
    this.llcAdClose = llcAdClose;
    this.tvAdContext = tvAdContext;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DmAdViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller must place the returned root into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmAdViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the layout root is returned; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.dm_ad_view_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in field order; the first one not found ends the lookups and leads to
   * the exception.
   */
  @NonNull
  public static DmAdViewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled byte code for size and performance.
    int id;
    // A break jumps to the code after this block with id set to the lookup that failed. Example: a
    // missing iv_ad_image breaks after the two ConstraintLayouts were found, and the message names
    // iv_ad_image.
    missingId: {
      id = R.id.cl_ad_pic_layout;
      // findChildViewById looks only below rootView and returns null when no child has the ID.
      ConstraintLayout clAdPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (clAdPicLayout == null) {
        break missingId;
      }

      id = R.id.cl_close_ad_pic;
      ConstraintLayout clCloseAdPic = ViewBindings.findChildViewById(rootView, id);
      if (clCloseAdPic == null) {
        break missingId;
      }

      id = R.id.iv_ad_image;
      ImageView ivAdImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdImage == null) {
        break missingId;
      }

      id = R.id.ll_ad_banner_layout;
      LinearLayoutCompat llAdBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAdBannerLayout == null) {
        break missingId;
      }

      id = R.id.llc_ad_close;
      LinearLayoutCompat llcAdClose = ViewBindings.findChildViewById(rootView, id);
      if (llcAdClose == null) {
        break missingId;
      }

      id = R.id.tv_ad_context;
      MarqueeTextView tvAdContext = ViewBindings.findChildViewById(rootView, id);
      if (tvAdContext == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayoutCompat.
      return new DmAdViewLayoutBinding((LinearLayoutCompat) rootView, clAdPicLayout, clCloseAdPic,
          ivAdImage, llAdBannerLayout, llcAdClose, tvAdContext);
    }
    // Turns the numeric ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

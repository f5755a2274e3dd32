/*
 * Gives typed, null-checked access to the child views of the layout_public_live_view layout, whose
 * root is a RelativeLayout. The static inflate methods inflate that layout and hand the root to
 * bind. bind looks up each required child by resource id beneath the root and passes them all to
 * the private constructor, and no other code in the class creates an instance. If any lookup
 * fails, bind throws instead of returning, so any binding that exists holds a non-null reference
 * in every public field. Callers use getRoot to place or attach the hierarchy, and use the public
 * fields to work with individual views.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.ixmedex.videoplay.VideoPlayRelativeLayout;
import com.ixmedex.widget.SplashView;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.dranonix.bclstring.StringTextView;

/**
 * Holds fixed references into one inflated view hierarchy. Its fields are final and never
 * re-pointed, so each new inflation needs a new binding.
 */
public final class LayoutPublicLiveViewBinding implements ViewBinding {
  /**
   * Root of the hierarchy, returned by getRoot. bind stores this same object in rlPublicLiveView,
   * so the two fields always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and, through the checks in bind, non-null. Adding a field needs a
   * matching lookup in bind and a matching constructor parameter at the same position, because the
   * constructor takes its arguments positionally.
   */
  @NonNull
  public final ConstraintLayout clDeviceUnshield;

  @NonNull
  public final AppCompatImageView imgCloseTalkLand;

  /**
   * Typed as a RelativeLayout, so the view found for img_public_live_back_land must be a
   * RelativeLayout or a subclass of it. Any other class fails the cast in bind with a
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final RelativeLayout imgPublicLiveBackLand;

  @NonNull
  public final AppCompatImageView imgPublicLiveBackPort;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomBackPort;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomPicturePort;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomRateLand;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomRatePort;

  /**
   * Typed as plain ImageView, unlike most image fields here, which are AppCompatImageView, so any
   * ImageView subclass at that id passes the cast in bind.
   */
  @NonNull
  public final ImageView imgPublicLiveBottomRecordLand;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomRecordPort;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomTalkLand;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomTalkPort;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomVoiceLand;

  @NonNull
  public final AppCompatImageView imgPublicLiveBottomVoicePort;

  @NonNull
  public final ImageView imgPublicLiveCaptureLand;

  @NonNull
  public final ImageView imgPublicLiveRedPoint;

  @NonNull
  public final AppCompatImageView imgPublicLiveToLandPort;

  @NonNull
  public final ImageView ivDeviceUnshield;

  @NonNull
  public final ImageView ivPublicLiveBlackBg;

  @NonNull
  public final LinearLayout layoutPublicLiveBottomPort;

  @NonNull
  public final RelativeLayout layoutPublicLiveContent;

  @NonNull
  public final RelativeLayout layoutPublicLiveContentBottomLand;

  @NonNull
  public final RelativeLayout layoutPublicLiveContentBottomPort;

  @NonNull
  public final RelativeLayout layoutPublicLiveContentTitleLand;

  @NonNull
  public final RelativeLayout layoutPublicLiveTitlePort;

  @NonNull
  public final VideoPlayRelativeLayout layoutPublicLiveVideoRl;

  @NonNull
  public final LinearLayout llEncryptBlock;

  @NonNull
  public final LinearLayout llHorRight;

  @NonNull
  public final LinearLayout llPublicLiveBottomPicturePort;

  @NonNull
  public final LinearLayout llPublicLiveBottomPlaybackPort;

  @NonNull
  public final LinearLayout llPublicLiveBottomRatePort;

  @NonNull
  public final LinearLayout llPublicLiveBottomRecordPort;

  @NonNull
  public final LinearLayout llPublicLiveBottomTalkPort;

  @NonNull
  public final LinearLayout llPublicLiveBottomVoicePort;

  /**
   * Not looked up by id; bind fills it with the root itself, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlPublicLiveView;

  @NonNull
  public final StringTextView textPublicLiveSpeedLand;

  @NonNull
  public final StringTextView textPublicLiveSpeedPort;

  @NonNull
  public final StringTextView textPublicLiveStatus;

  @NonNull
  public final StringTextView textPublicLiveTitleLand;

  @NonNull
  public final StringTextView textPublicLiveTitlePort;

  @NonNull
  public final StringTextView textTalk;

  @NonNull
  public final StringTextView tvDeviceUnshield;

  @NonNull
  public final StringTextView txtPublicLiveBottomPicturePort;

  @NonNull
  public final StringTextView txtPublicLiveBottomRatePort;

  @NonNull
  public final StringTextView txtPublicLiveBottomRecordPort;

  @NonNull
  public final StringTextView txtPublicLiveBottomVoicePort;

  @NonNull
  public final AppCompatImageView videoplayChanlLock;

  @NonNull
  public final SplashView viewPublicLiveFlash;

  @NonNull
  public final VideoSufaceView viewPublicLiveView;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type, such as
   * AppCompatImageView or StringTextView, so swapping two of them in the call from bind would
   * still compile and silently bind the wrong views.
   */
  private LayoutPublicLiveViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clDeviceUnshield, @NonNull AppCompatImageView imgCloseTalkLand,
      @NonNull RelativeLayout imgPublicLiveBackLand,
      @NonNull AppCompatImageView imgPublicLiveBackPort,
      @NonNull AppCompatImageView imgPublicLiveBottomBackPort,
      @NonNull AppCompatImageView imgPublicLiveBottomPicturePort,
      @NonNull AppCompatImageView imgPublicLiveBottomRateLand,
      @NonNull AppCompatImageView imgPublicLiveBottomRatePort,
      @NonNull ImageView imgPublicLiveBottomRecordLand,
      @NonNull AppCompatImageView imgPublicLiveBottomRecordPort,
      @NonNull AppCompatImageView imgPublicLiveBottomTalkLand,
      @NonNull AppCompatImageView imgPublicLiveBottomTalkPort,
      @NonNull AppCompatImageView imgPublicLiveBottomVoiceLand,
      @NonNull AppCompatImageView imgPublicLiveBottomVoicePort,
      @NonNull ImageView imgPublicLiveCaptureLand, @NonNull ImageView imgPublicLiveRedPoint,
      @NonNull AppCompatImageView imgPublicLiveToLandPort, @NonNull ImageView ivDeviceUnshield,
      @NonNull ImageView ivPublicLiveBlackBg,
      @NonNull LinearLayout layoutPublicLiveBottomPort,
      @NonNull RelativeLayout layoutPublicLiveContent,
      @NonNull RelativeLayout layoutPublicLiveContentBottomLand,
      @NonNull RelativeLayout layoutPublicLiveContentBottomPort,
      @NonNull RelativeLayout layoutPublicLiveContentTitleLand,
      @NonNull RelativeLayout layoutPublicLiveTitlePort,
      @NonNull VideoPlayRelativeLayout layoutPublicLiveVideoRl,
      @NonNull LinearLayout llEncryptBlock, @NonNull LinearLayout llHorRight,
      @NonNull LinearLayout llPublicLiveBottomPicturePort,
      @NonNull LinearLayout llPublicLiveBottomPlaybackPort,
      @NonNull LinearLayout llPublicLiveBottomRatePort,
      @NonNull LinearLayout llPublicLiveBottomRecordPort,
      @NonNull LinearLayout llPublicLiveBottomTalkPort,
      @NonNull LinearLayout llPublicLiveBottomVoicePort,
      @NonNull RelativeLayout rlPublicLiveView,
      @NonNull StringTextView textPublicLiveSpeedLand,
      @NonNull StringTextView textPublicLiveSpeedPort,
      @NonNull StringTextView textPublicLiveStatus,
      @NonNull StringTextView textPublicLiveTitleLand,
      @NonNull StringTextView textPublicLiveTitlePort, @NonNull StringTextView textTalk,
      @NonNull StringTextView tvDeviceUnshield,
      @NonNull StringTextView txtPublicLiveBottomPicturePort,
      @NonNull StringTextView txtPublicLiveBottomRatePort,
      @NonNull StringTextView txtPublicLiveBottomRecordPort,
      @NonNull StringTextView txtPublicLiveBottomVoicePort,
      @NonNull AppCompatImageView videoplayChanlLock, @NonNull SplashView viewPublicLiveFlash,
      @NonNull VideoSufaceView viewPublicLiveView) {
    // Plain assignments with no checks; every field is non-null only because bind rejects each
    // null lookup before calling here.
    this.rootView = rootView;
    this.clDeviceUnshield = clDeviceUnshield;
    this.imgCloseTalkLand = imgCloseTalkLand;
    this.imgPublicLiveBackLand = imgPublicLiveBackLand;
    this.imgPublicLiveBackPort = imgPublicLiveBackPort;
    this.imgPublicLiveBottomBackPort = imgPublicLiveBottomBackPort;
    this.imgPublicLiveBottomPicturePort = imgPublicLiveBottomPicturePort;
    this.imgPublicLiveBottomRateLand = imgPublicLiveBottomRateLand;
    this.imgPublicLiveBottomRatePort = imgPublicLiveBottomRatePort;
    this.imgPublicLiveBottomRecordLand = imgPublicLiveBottomRecordLand;
    this.imgPublicLiveBottomRecordPort = imgPublicLiveBottomRecordPort;
    this.imgPublicLiveBottomTalkLand = imgPublicLiveBottomTalkLand;
    this.imgPublicLiveBottomTalkPort = imgPublicLiveBottomTalkPort;
    this.imgPublicLiveBottomVoiceLand = imgPublicLiveBottomVoiceLand;
    this.imgPublicLiveBottomVoicePort = imgPublicLiveBottomVoicePort;
    this.imgPublicLiveCaptureLand = imgPublicLiveCaptureLand;
    this.imgPublicLiveRedPoint = imgPublicLiveRedPoint;
    this.imgPublicLiveToLandPort = imgPublicLiveToLandPort;
    this.ivDeviceUnshield = ivDeviceUnshield;
    this.ivPublicLiveBlackBg = ivPublicLiveBlackBg;
    this.layoutPublicLiveBottomPort = layoutPublicLiveBottomPort;
    this.layoutPublicLiveContent = layoutPublicLiveContent;
    this.layoutPublicLiveContentBottomLand = layoutPublicLiveContentBottomLand;
    this.layoutPublicLiveContentBottomPort = layoutPublicLiveContentBottomPort;
    this.layoutPublicLiveContentTitleLand = layoutPublicLiveContentTitleLand;
    this.layoutPublicLiveTitlePort = layoutPublicLiveTitlePort;
    this.layoutPublicLiveVideoRl = layoutPublicLiveVideoRl;
    this.llEncryptBlock = llEncryptBlock;
    this.llHorRight = llHorRight;
    this.llPublicLiveBottomPicturePort = llPublicLiveBottomPicturePort;
    this.llPublicLiveBottomPlaybackPort = llPublicLiveBottomPlaybackPort;
    this.llPublicLiveBottomRatePort = llPublicLiveBottomRatePort;
    this.llPublicLiveBottomRecordPort = llPublicLiveBottomRecordPort;
    this.llPublicLiveBottomTalkPort = llPublicLiveBottomTalkPort;
    this.llPublicLiveBottomVoicePort = llPublicLiveBottomVoicePort;
    this.rlPublicLiveView = rlPublicLiveView;
    this.textPublicLiveSpeedLand = textPublicLiveSpeedLand;
    this.textPublicLiveSpeedPort = textPublicLiveSpeedPort;
    this.textPublicLiveStatus = textPublicLiveStatus;
    this.textPublicLiveTitleLand = textPublicLiveTitleLand;
    this.textPublicLiveTitlePort = textPublicLiveTitlePort;
    this.textTalk = textTalk;
    this.tvDeviceUnshield = tvDeviceUnshield;
    this.txtPublicLiveBottomPicturePort = txtPublicLiveBottomPicturePort;
    this.txtPublicLiveBottomRatePort = txtPublicLiveBottomRatePort;
    this.txtPublicLiveBottomRecordPort = txtPublicLiveBottomRecordPort;
    this.txtPublicLiveBottomVoicePort = txtPublicLiveBottomVoicePort;
    this.videoplayChanlLock = videoplayChanlLock;
    this.viewPublicLiveFlash = viewPublicLiveFlash;
    this.viewPublicLiveView = viewPublicLiveView;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use
   * RelativeLayout API on the root without a cast. It returns the same object as rlPublicLiveView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. LayoutInflater then ignores the layout_
   * attributes of the root element, so whoever later adds getRoot() to a container must supply
   * layout params or accept the container's defaults.
   */
  @NonNull
  public static LayoutPublicLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, LayoutInflater uses it to build the root's LayoutParams from the
   * layout's layout_ attributes. Attaching the root stays under this method's control through
   * attachToParent.
   */
  @NonNull
  public static LayoutPublicLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With true, LayoutInflater would return the parent instead
    // of the inflated root, and bind would then search the parent and cast it as this layout's
    // root.
    View root = inflater.inflate(R.layout.layout_public_live_view, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException. The
    // nullable parent may be null only when attachToParent is false.
    if (attachToParent) {
      // Appends the root as the last child of the parent, keeping the LayoutParams built during
      // inflation.
      parent.addView(root);
    }
    // Binding runs after attaching. If a required child is missing, the root is already in the
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts any root view, not only one inflated by the methods above, for example a view inflated
   * by other means. The root must be a RelativeLayout and must contain every required id somewhere
   * beneath it.
   */
  @NonNull
  public static LayoutPublicLiveViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block to the code after it. Only the final
    // return leaves the block without throwing.
    missingId: {
      // id is reassigned before each lookup so that on a break it names the lookup that failed.
      // Lookups run in the order shown and stop at the first miss. For example, with both
      // img_close_talk_land and text_talk absent, the error names img_close_talk_land only.
      id = R.id.cl_device_unshield;
      // findChildViewById searches the views beneath rootView but not rootView itself, and returns
      // null when rootView is not a ViewGroup. In that case this first check breaks out and the
      // error names cl_device_unshield. The result is cast to the declared type at assignment, so
      // a view of another class at this id throws ClassCastException here.
      ConstraintLayout clDeviceUnshield = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceUnshield == null) {
        break missingId;
      }

      id = R.id.img_close_talk_land;
      AppCompatImageView imgCloseTalkLand = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseTalkLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_back_land;
      RelativeLayout imgPublicLiveBackLand = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBackLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_back_port;
      AppCompatImageView imgPublicLiveBackPort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBackPort == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_back_port;
      AppCompatImageView imgPublicLiveBottomBackPort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomBackPort == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_picture_port;
      AppCompatImageView imgPublicLiveBottomPicturePort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomPicturePort == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_rate_land;
      AppCompatImageView imgPublicLiveBottomRateLand = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomRateLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_rate_port;
      AppCompatImageView imgPublicLiveBottomRatePort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomRatePort == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_record_land;
      ImageView imgPublicLiveBottomRecordLand = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomRecordLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_record_port;
      AppCompatImageView imgPublicLiveBottomRecordPort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomRecordPort == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_talk_land;
      AppCompatImageView imgPublicLiveBottomTalkLand = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomTalkLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_talk_port;
      AppCompatImageView imgPublicLiveBottomTalkPort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomTalkPort == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_voice_land;
      AppCompatImageView imgPublicLiveBottomVoiceLand = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomVoiceLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_bottom_voice_port;
      AppCompatImageView imgPublicLiveBottomVoicePort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveBottomVoicePort == null) {
        break missingId;
      }

      id = R.id.img_public_live_capture_land;
      ImageView imgPublicLiveCaptureLand = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveCaptureLand == null) {
        break missingId;
      }

      id = R.id.img_public_live_red_point;
      ImageView imgPublicLiveRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveRedPoint == null) {
        break missingId;
      }

      id = R.id.img_public_live_toLand_port;
      AppCompatImageView imgPublicLiveToLandPort = ViewBindings.findChildViewById(rootView, id);
      if (imgPublicLiveToLandPort == null) {
        break missingId;
      }

      id = R.id.iv_device_unshield;
      ImageView ivDeviceUnshield = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceUnshield == null) {
        break missingId;
      }

      id = R.id.iv_public_live_black_bg;
      ImageView ivPublicLiveBlackBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPublicLiveBlackBg == null) {
        break missingId;
      }

      // Containers such as this one are looked up independently of the views inside them. Every
      // lookup starts from the root, so no binding depends on which group a view sits in.
      id = R.id.layout_public_live_bottom_port;
      LinearLayout layoutPublicLiveBottomPort = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveBottomPort == null) {
        break missingId;
      }

      id = R.id.layout_public_live_content;
      RelativeLayout layoutPublicLiveContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveContent == null) {
        break missingId;
      }

      id = R.id.layout_public_live_content_bottom_land;
      RelativeLayout layoutPublicLiveContentBottomLand = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveContentBottomLand == null) {
        break missingId;
      }

      id = R.id.layout_public_live_content_bottom_port;
      RelativeLayout layoutPublicLiveContentBottomPort = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveContentBottomPort == null) {
        break missingId;
      }

      id = R.id.layout_public_live_content_title_land;
      RelativeLayout layoutPublicLiveContentTitleLand = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveContentTitleLand == null) {
        break missingId;
      }

      id = R.id.layout_public_live_title_port;
      RelativeLayout layoutPublicLiveTitlePort = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveTitlePort == null) {
        break missingId;
      }

      id = R.id.layout_public_live_video_rl;
      VideoPlayRelativeLayout layoutPublicLiveVideoRl = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicLiveVideoRl == null) {
        break missingId;
      }

      id = R.id.ll_encrypt_block;
      LinearLayout llEncryptBlock = ViewBindings.findChildViewById(rootView, id);
      if (llEncryptBlock == null) {
        break missingId;
      }

      id = R.id.ll_hor_right;
      LinearLayout llHorRight = ViewBindings.findChildViewById(rootView, id);
      if (llHorRight == null) {
        break missingId;
      }

      // Each row container and the image and text views inside it are searched from the root, not
      // from the container. Moving a view to another group in the layout keeps this binding
      // working as long as its id and class stay the same.
      id = R.id.ll_public_live_bottom_picture_port;
      LinearLayout llPublicLiveBottomPicturePort = ViewBindings.findChildViewById(rootView, id);
      if (llPublicLiveBottomPicturePort == null) {
        break missingId;
      }

      id = R.id.ll_public_live_bottom_playback_port;
      LinearLayout llPublicLiveBottomPlaybackPort = ViewBindings.findChildViewById(rootView, id);
      if (llPublicLiveBottomPlaybackPort == null) {
        break missingId;
      }

      id = R.id.ll_public_live_bottom_rate_port;
      LinearLayout llPublicLiveBottomRatePort = ViewBindings.findChildViewById(rootView, id);
      if (llPublicLiveBottomRatePort == null) {
        break missingId;
      }

      id = R.id.ll_public_live_bottom_record_port;
      LinearLayout llPublicLiveBottomRecordPort = ViewBindings.findChildViewById(rootView, id);
      if (llPublicLiveBottomRecordPort == null) {
        break missingId;
      }

      id = R.id.ll_public_live_bottom_talk_port;
      LinearLayout llPublicLiveBottomTalkPort = ViewBindings.findChildViewById(rootView, id);
      if (llPublicLiveBottomTalkPort == null) {
        break missingId;
      }

      id = R.id.ll_public_live_bottom_voice_port;
      LinearLayout llPublicLiveBottomVoicePort = ViewBindings.findChildViewById(rootView, id);
      if (llPublicLiveBottomVoicePort == null) {
        break missingId;
      }

      // Reuses the root because findChildViewById never matches the root itself. The cast throws
      // ClassCastException if rootView is not a RelativeLayout, but only after all the lookups
      // above it have succeeded. Its position between lookups matters only for which error
      // surfaces first.
      RelativeLayout rlPublicLiveView = (RelativeLayout) rootView;

      // The text views from here on are typed StringTextView. A view at these ids must be that
      // class or a subclass, or the cast at assignment fails.
      id = R.id.text_public_live_speed_land;
      StringTextView textPublicLiveSpeedLand = ViewBindings.findChildViewById(rootView, id);
      if (textPublicLiveSpeedLand == null) {
        break missingId;
      }

      id = R.id.text_public_live_speed_port;
      StringTextView textPublicLiveSpeedPort = ViewBindings.findChildViewById(rootView, id);
      if (textPublicLiveSpeedPort == null) {
        break missingId;
      }

      id = R.id.text_public_live_status;
      StringTextView textPublicLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPublicLiveStatus == null) {
        break missingId;
      }

      id = R.id.text_public_live_title_land;
      StringTextView textPublicLiveTitleLand = ViewBindings.findChildViewById(rootView, id);
      if (textPublicLiveTitleLand == null) {
        break missingId;
      }

      id = R.id.text_public_live_title_port;
      StringTextView textPublicLiveTitlePort = ViewBindings.findChildViewById(rootView, id);
      if (textPublicLiveTitlePort == null) {
        break missingId;
      }

      id = R.id.text_talk;
      StringTextView textTalk = ViewBindings.findChildViewById(rootView, id);
      if (textTalk == null) {
        break missingId;
      }

      id = R.id.tv_device_unshield;
      StringTextView tvDeviceUnshield = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceUnshield == null) {
        break missingId;
      }

      id = R.id.txt_public_live_bottom_picture_port;
      StringTextView txtPublicLiveBottomPicturePort = ViewBindings.findChildViewById(rootView, id);
      if (txtPublicLiveBottomPicturePort == null) {
        break missingId;
      }

      id = R.id.txt_public_live_bottom_rate_port;
      StringTextView txtPublicLiveBottomRatePort = ViewBindings.findChildViewById(rootView, id);
      if (txtPublicLiveBottomRatePort == null) {
        break missingId;
      }

      id = R.id.txt_public_live_bottom_record_port;
      StringTextView txtPublicLiveBottomRecordPort = ViewBindings.findChildViewById(rootView, id);
      if (txtPublicLiveBottomRecordPort == null) {
        break missingId;
      }

      id = R.id.txt_public_live_bottom_voice_port;
      StringTextView txtPublicLiveBottomVoicePort = ViewBindings.findChildViewById(rootView, id);
      if (txtPublicLiveBottomVoicePort == null) {
        break missingId;
      }

      id = R.id.videoplay_chanl_lock;
      AppCompatImageView videoplayChanlLock = ViewBindings.findChildViewById(rootView, id);
      if (videoplayChanlLock == null) {
        break missingId;
      }

      id = R.id.view_public_live_flash;
      SplashView viewPublicLiveFlash = ViewBindings.findChildViewById(rootView, id);
      if (viewPublicLiveFlash == null) {
        break missingId;
      }

      // Last required lookup. Reaching the constructor call below means every earlier check found
      // a view.
      id = R.id.view_public_live_view;
      VideoSufaceView viewPublicLiveView = ViewBindings.findChildViewById(rootView, id);
      if (viewPublicLiveView == null) {
        break missingId;
      }

      // The root is cast again to match the constructor's rootView parameter. The arguments follow
      // the constructor's parameter order exactly, and that order is the field order.
      return new LayoutPublicLiveViewBinding((RelativeLayout) rootView, clDeviceUnshield,
          imgCloseTalkLand, imgPublicLiveBackLand, imgPublicLiveBackPort,
          imgPublicLiveBottomBackPort, imgPublicLiveBottomPicturePort,
          imgPublicLiveBottomRateLand, imgPublicLiveBottomRatePort,
          imgPublicLiveBottomRecordLand, imgPublicLiveBottomRecordPort,
          imgPublicLiveBottomTalkLand, imgPublicLiveBottomTalkPort, imgPublicLiveBottomVoiceLand,
          imgPublicLiveBottomVoicePort, imgPublicLiveCaptureLand, imgPublicLiveRedPoint,
          imgPublicLiveToLandPort, ivDeviceUnshield, ivPublicLiveBlackBg,
          layoutPublicLiveBottomPort, layoutPublicLiveContent, layoutPublicLiveContentBottomLand,
          layoutPublicLiveContentBottomPort, layoutPublicLiveContentTitleLand,
          layoutPublicLiveTitlePort, layoutPublicLiveVideoRl, llEncryptBlock, llHorRight,
          llPublicLiveBottomPicturePort, llPublicLiveBottomPlaybackPort, llPublicLiveBottomRatePort,
          llPublicLiveBottomRecordPort, llPublicLiveBottomTalkPort, llPublicLiveBottomVoicePort,
          rlPublicLiveView, textPublicLiveSpeedLand, textPublicLiveSpeedPort, textPublicLiveStatus,
          textPublicLiveTitleLand, textPublicLiveTitlePort, textTalk, tvDeviceUnshield,
          txtPublicLiveBottomPicturePort, txtPublicLiveBottomRatePort,
          txtPublicLiveBottomRecordPort, txtPublicLiveBottomVoicePort, videoplayChanlLock,
          viewPublicLiveFlash, viewPublicLiveView);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its full
    // package:type/entry name, so the message reads like "Missing required view with ID:
    // <package>:id/text_talk" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, naming the layout's missing view, rather than later at the first use of
    // a field that would otherwise be null. The exception also propagates out of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_share_capacity layout, which has 23 required children, to typed final fields.
 * Either inflate method builds the tree and passes it to bind. bind checks every id in
 * alphabetical order of id name and, only if all are present, passes them with the LinearLayout
 * root to the private constructor. The two included layouts, ic_empty and ic_fail, are wrapped in
 * their own binding classes instead of being kept as Views. A missing child stops binding at the
 * first failure and raises an exception that names its id.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.databinding.CommonNoDataBinding;
import com.mobile.commonlibrary.databinding.CommonRefershFailedBinding;
import com.braleria.R;
import com.braleria.sharecapacity.view.ScrollListView;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShareCapacityBinding implements ViewBinding {
  /**
   * The root is cast to LinearLayout in bind, so only a tree whose top view is a LinearLayout can
   * be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceContent;

  /**
   * Holds the binding of the included ic_empty layout, not the View itself; its children are
   * reached through this object.
   */
  @NonNull
  public final CommonNoDataBinding icEmpty;

  /**
   * Wraps the included ic_fail layout in the same way as icEmpty.
   */
  @NonNull
  public final CommonRefershFailedBinding icFail;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivSmPackageInfo;

  @NonNull
  public final LinearLayout linContent;

  @NonNull
  public final LinearLayout llAliPay;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llNeedPay;

  @NonNull
  public final LinearLayout llOtherPay;

  @NonNull
  public final LinearLayout llShareExtensionCard;

  @NonNull
  public final LinearLayout llUseRules;

  @NonNull
  public final LinearLayout llWeixinPay;

  /**
   * Both ScrollListView fields are typed with the project's own class, so the layout must declare
   * that class for these lookups to return it.
   */
  @NonNull
  public final ScrollListView lvCapacityType;

  @NonNull
  public final ScrollListView lvOpenTime;

  @NonNull
  public final RelativeLayout rlSmPackageInfo;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final StringTextView tvCapacityChannel;

  @NonNull
  public final StringTextView tvDeviceDescTitle;

  @NonNull
  public final StringTextView tvNeedPay;

  @NonNull
  public final StringTextView tvSelectInfo;

  @NonNull
  public final StringTextView tvShareExtensionCard;

  /**
   * The constructor takes 24 arguments, the root and then one per field in the same alphabetical
   * order that bind uses; it is private, so bind is the only caller and every field is non-null
   * once built.
   */
  private ActivityShareCapacityBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDeviceContent, @NonNull CommonNoDataBinding icEmpty,
      @NonNull CommonRefershFailedBinding icFail, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView ivSmPackageInfo, @NonNull LinearLayout linContent,
      @NonNull LinearLayout llAliPay, @NonNull LinearLayout llBack, @NonNull LinearLayout llNeedPay,
      @NonNull LinearLayout llOtherPay, @NonNull LinearLayout llShareExtensionCard,
      @NonNull LinearLayout llUseRules, @NonNull LinearLayout llWeixinPay,
      @NonNull ScrollListView lvCapacityType, @NonNull ScrollListView lvOpenTime,
      @NonNull RelativeLayout rlSmPackageInfo, @NonNull RelativeLayout rlTitle,
      @NonNull StringTextView textTitle, @NonNull StringTextView tvCapacityChannel,
      @NonNull StringTextView tvDeviceDescTitle, @NonNull StringTextView tvNeedPay,
      @NonNull StringTextView tvSelectInfo, @NonNull StringTextView tvShareExtensionCard) {
    this.rootView = rootView;
    this.clDeviceContent = clDeviceContent;
    this.icEmpty = icEmpty;
    this.icFail = icFail;
    this.imgBack = imgBack;
    this.ivSmPackageInfo = ivSmPackageInfo;
    this.linContent = linContent;
    this.llAliPay = llAliPay;
    this.llBack = llBack;
    this.llNeedPay = llNeedPay;
    this.llOtherPay = llOtherPay;
    this.llShareExtensionCard = llShareExtensionCard;
    this.llUseRules = llUseRules;
    this.llWeixinPay = llWeixinPay;
    this.lvCapacityType = lvCapacityType;
    this.lvOpenTime = lvOpenTime;
    this.rlSmPackageInfo = rlSmPackageInfo;
    this.rlTitle = rlTitle;
    this.textTitle = textTitle;
    this.tvCapacityChannel = tvCapacityChannel;
    this.tvDeviceDescTitle = tvDeviceDescTitle;
    this.tvNeedPay = tvNeedPay;
    this.tvSelectInfo = tvSelectInfo;
    this.tvShareExtensionCard = tvShareExtensionCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareCapacityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout parameters ungenerated; use the three-argument form
    // when the result will be placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareCapacityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the layout's root, not parent, which is
    // the view bind expects. With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_share_capacity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareCapacityBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // Each break exits the labelled block with id still set to the failed lookup and skips the
    // return. With 23 checks in alphabetical order, if img_back and tv_need_pay are both missing,
    // only img_back is reported.
    missingId: {
      id = R.id.cl_device_content;
      ConstraintLayout clDeviceContent = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceContent == null) {
        break missingId;
      }

      id = R.id.ic_empty;
      View icEmpty = ViewBindings.findChildViewById(rootView, id);
      if (icEmpty == null) {
        break missingId;
      }
      // The found View is wrapped right away, so the binding exists before any later lookup can
      // fail and abandon it.
      CommonNoDataBinding binding_icEmpty = CommonNoDataBinding.bind(icEmpty);

      id = R.id.ic_fail;
      View icFail = ViewBindings.findChildViewById(rootView, id);
      if (icFail == null) {
        break missingId;
      }
      // ic_fail is resolved and wrapped in the same way as ic_empty.
      CommonRefershFailedBinding binding_icFail = CommonRefershFailedBinding.bind(icFail);

      // From here on, every lookup returns its concrete view type directly, with no wrapping step.
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_sm_package_info;
      AppCompatImageView ivSmPackageInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivSmPackageInfo == null) {
        break missingId;
      }

      id = R.id.lin_content;
      LinearLayout linContent = ViewBindings.findChildViewById(rootView, id);
      if (linContent == null) {
        break missingId;
      }

      id = R.id.ll_ali_pay;
      LinearLayout llAliPay = ViewBindings.findChildViewById(rootView, id);
      if (llAliPay == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_need_pay;
      LinearLayout llNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (llNeedPay == null) {
        break missingId;
      }

      id = R.id.ll_other_pay;
      LinearLayout llOtherPay = ViewBindings.findChildViewById(rootView, id);
      if (llOtherPay == null) {
        break missingId;
      }

      id = R.id.ll_share_extension_card;
      LinearLayout llShareExtensionCard = ViewBindings.findChildViewById(rootView, id);
      if (llShareExtensionCard == null) {
        break missingId;
      }

      id = R.id.ll_use_rules;
      LinearLayout llUseRules = ViewBindings.findChildViewById(rootView, id);
      if (llUseRules == null) {
        break missingId;
      }

      id = R.id.ll_weixin_pay;
      LinearLayout llWeixinPay = ViewBindings.findChildViewById(rootView, id);
      if (llWeixinPay == null) {
        break missingId;
      }

      // lv_capacity_type sorts before lv_open_time, which keeps the lookup order the same as the
      // constructor's parameter order.
      id = R.id.lv_capacity_type;
      ScrollListView lvCapacityType = ViewBindings.findChildViewById(rootView, id);
      if (lvCapacityType == null) {
        break missingId;
      }

      id = R.id.lv_open_time;
      ScrollListView lvOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (lvOpenTime == null) {
        break missingId;
      }

      id = R.id.rl_sm_package_info;
      RelativeLayout rlSmPackageInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlSmPackageInfo == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // text_title sorts between rl_title and tv_capacity_channel, so its failure is reported
      // ahead of any tv_ id.
      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_capacity_channel;
      StringTextView tvCapacityChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacityChannel == null) {
        break missingId;
      }

      id = R.id.tv_device_desc_title;
      StringTextView tvDeviceDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_need_pay;
      StringTextView tvNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedPay == null) {
        break missingId;
      }

      id = R.id.tv_select_info;
      StringTextView tvSelectInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectInfo == null) {
        break missingId;
      }

      id = R.id.tv_share_extension_card;
      StringTextView tvShareExtensionCard = ViewBindings.findChildViewById(rootView, id);
      if (tvShareExtensionCard == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed; the arguments follow the constructor's order one
      // for one, so reordering either side would put views into the wrong fields.
      return new ActivityShareCapacityBinding((LinearLayout) rootView, clDeviceContent,
          binding_icEmpty, binding_icFail, imgBack, ivSmPackageInfo, linContent, llAliPay, llBack,
          llNeedPay, llOtherPay, llShareExtensionCard, llUseRules, llWeixinPay, lvCapacityType,
          lvOpenTime, rlSmPackageInfo, rlTitle, textTitle, tvCapacityChannel, tvDeviceDescTitle,
          tvNeedPay, tvSelectInfo, tvShareExtensionCard);
    }
    // getResourceName turns the failed id into a name such as "<package>:id/ll_use_rules" for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

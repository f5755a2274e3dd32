/*
 * Binds the activity_share_device layout into typed, public final fields for screen code to use
 * directly. Both inflate overloads inflate the layout and then delegate to bind, so lookups and
 * failure handling live in one place. bind resolves each required child by id into a local and
 * passes them all to the private constructor. The root itself also fills llLayout. Many views come
 * in two parallel groups numbered 1 and 2. If any child is missing, bind throws with that child's
 * resource name instead of returning, so a constructed binding never holds a null field.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityShareDeviceBinding implements ViewBinding {
  /**
   * The same object as llLayout: bind casts the one root view for both, so changes made through
   * either reference affect a single view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final LinearLayout btnTbRight;

  @NonNull
  public final LinearLayout clMyShare;

  @NonNull
  public final LinearLayout clShareByBtns;

  @NonNull
  public final ConstraintLayout clSharePublicVision;

  @NonNull
  public final RelativeLayout clShareUsers1;

  @NonNull
  public final ConstraintLayout clShareWechat;

  @NonNull
  public final AppCompatImageView ivArrowMyShare;

  @NonNull
  public final AppCompatImageView ivMyShare;

  @NonNull
  public final AppCompatImageView ivShareDeviceType;

  /**
   * A plain ImageView, unlike the AppCompatImageView fields. The lookup casts to this declared
   * type, so the layout must supply a compatible class.
   */
  @NonNull
  public final ImageView ivTbRight;

  @NonNull
  public final AppCompatImageView ivVision;

  @NonNull
  public final AppCompatImageView ivWechat;

  @NonNull
  public final LinearLayout llIpcShareData;

  /**
   * Unlike every other field, this one is not looked up by id. bind assigns the root view itself,
   * so it can never be missing and is the object getRoot returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llNvrShareData;

  @NonNull
  public final LinearLayout llShareByAccount;

  @NonNull
  public final LinearLayout llShareByQrcode;

  @NonNull
  public final LinearLayout llShareEdit1;

  @NonNull
  public final LinearLayout llShareUser1;

  @NonNull
  public final LinearLayout llShareUsers2;

  @NonNull
  public final ConstraintLayout llShareUsersChannel1;

  @NonNull
  public final ConstraintLayout llShareUsersChannel2;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * A LinearLayout, not a list. Its RecyclerView counterpart is rvShareUserList1, and group 2 has
   * the same split.
   */
  @NonNull
  public final LinearLayout rvShareUserEmpty1;

  @NonNull
  public final LinearLayout rvShareUserEmpty2;

  @NonNull
  public final RecyclerView rvShareUserList1;

  @NonNull
  public final RecyclerView rvShareUserList2;

  @NonNull
  public final StringTextView tvChannelName1;

  @NonNull
  public final StringTextView tvChannelName2;

  @NonNull
  public final StringTextView tvMyShare;

  @NonNull
  public final TextView tvShareByAccount;

  @NonNull
  public final TextView tvShareByQrcode;

  @NonNull
  public final TextView tvShareDeviceId;

  @NonNull
  public final TextView tvShareDeviceName;

  @NonNull
  public final StringTextView tvShareEdit1;

  @NonNull
  public final StringTextView tvShareExpansion1;

  @NonNull
  public final StringTextView tvShareExpansion2;

  @NonNull
  public final StringTextView tvShareUsers1;

  @NonNull
  public final StringTextView tvShareUsers2;

  @NonNull
  public final StringTextView tvTbTitle;

  @NonNull
  public final StringTextView tvTransferRecord;

  @NonNull
  public final StringTextView tvVision;

  @NonNull
  public final StringTextView tvVisionTip;

  @NonNull
  public final StringTextView tvWechat;

  @NonNull
  public final StringTextView tvWechatTip;

  /**
   * Arguments are stored by position, and many parameters share a type, such as the LinearLayouts
   * and StringTextViews. Swapping two of them at the call in bind still compiles but wires the
   * wrong views. The constructor is private so that instances come only from bind after every view
   * was found.
   */
  private ActivityShareDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnTbLeft, @NonNull LinearLayout btnTbRight,
      @NonNull LinearLayout clMyShare, @NonNull LinearLayout clShareByBtns,
      @NonNull ConstraintLayout clSharePublicVision, @NonNull RelativeLayout clShareUsers1,
      @NonNull ConstraintLayout clShareWechat, @NonNull AppCompatImageView ivArrowMyShare,
      @NonNull AppCompatImageView ivMyShare, @NonNull AppCompatImageView ivShareDeviceType,
      @NonNull ImageView ivTbRight, @NonNull AppCompatImageView ivVision,
      @NonNull AppCompatImageView ivWechat, @NonNull LinearLayout llIpcShareData,
      @NonNull LinearLayout llLayout, @NonNull LinearLayout llNvrShareData,
      @NonNull LinearLayout llShareByAccount, @NonNull LinearLayout llShareByQrcode,
      @NonNull LinearLayout llShareEdit1, @NonNull LinearLayout llShareUser1,
      @NonNull LinearLayout llShareUsers2, @NonNull ConstraintLayout llShareUsersChannel1,
      @NonNull ConstraintLayout llShareUsersChannel2, @NonNull RelativeLayout rlTitle,
      @NonNull LinearLayout rvShareUserEmpty1, @NonNull LinearLayout rvShareUserEmpty2,
      @NonNull RecyclerView rvShareUserList1, @NonNull RecyclerView rvShareUserList2,
      @NonNull StringTextView tvChannelName1, @NonNull StringTextView tvChannelName2,
      @NonNull StringTextView tvMyShare, @NonNull TextView tvShareByAccount,
      @NonNull TextView tvShareByQrcode, @NonNull TextView tvShareDeviceId,
      @NonNull TextView tvShareDeviceName, @NonNull StringTextView tvShareEdit1,
      @NonNull StringTextView tvShareExpansion1, @NonNull StringTextView tvShareExpansion2,
      @NonNull StringTextView tvShareUsers1, @NonNull StringTextView tvShareUsers2,
      @NonNull StringTextView tvTbTitle, @NonNull StringTextView tvTransferRecord,
      @NonNull StringTextView tvVision, @NonNull StringTextView tvVisionTip,
      @NonNull StringTextView tvWechat, @NonNull StringTextView tvWechatTip) {
    this.rootView = rootView;
    this.btnTbLeft = btnTbLeft;
    this.btnTbRight = btnTbRight;
    this.clMyShare = clMyShare;
    this.clShareByBtns = clShareByBtns;
    this.clSharePublicVision = clSharePublicVision;
    this.clShareUsers1 = clShareUsers1;
    this.clShareWechat = clShareWechat;
    this.ivArrowMyShare = ivArrowMyShare;
    this.ivMyShare = ivMyShare;
    this.ivShareDeviceType = ivShareDeviceType;
    this.ivTbRight = ivTbRight;
    this.ivVision = ivVision;
    this.ivWechat = ivWechat;
    this.llIpcShareData = llIpcShareData;
    this.llLayout = llLayout;
    this.llNvrShareData = llNvrShareData;
    this.llShareByAccount = llShareByAccount;
    this.llShareByQrcode = llShareByQrcode;
    this.llShareEdit1 = llShareEdit1;
    this.llShareUser1 = llShareUser1;
    this.llShareUsers2 = llShareUsers2;
    this.llShareUsersChannel1 = llShareUsersChannel1;
    this.llShareUsersChannel2 = llShareUsersChannel2;
    this.rlTitle = rlTitle;
    this.rvShareUserEmpty1 = rvShareUserEmpty1;
    this.rvShareUserEmpty2 = rvShareUserEmpty2;
    this.rvShareUserList1 = rvShareUserList1;
    this.rvShareUserList2 = rvShareUserList2;
    this.tvChannelName1 = tvChannelName1;
    this.tvChannelName2 = tvChannelName2;
    this.tvMyShare = tvMyShare;
    this.tvShareByAccount = tvShareByAccount;
    this.tvShareByQrcode = tvShareByQrcode;
    this.tvShareDeviceId = tvShareDeviceId;
    this.tvShareDeviceName = tvShareDeviceName;
    this.tvShareEdit1 = tvShareEdit1;
    this.tvShareExpansion1 = tvShareExpansion1;
    this.tvShareExpansion2 = tvShareExpansion2;
    this.tvShareUsers1 = tvShareUsers1;
    this.tvShareUsers2 = tvShareUsers2;
    this.tvTbTitle = tvTbTitle;
    this.tvTransferRecord = tvTransferRecord;
    this.tvVision = tvVision;
    this.tvVisionTip = tvVisionTip;
    this.tvWechat = tvWechat;
    this.tvWechatTip = tvWechatTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout held in llLayout.
    return rootView;
  }

  @NonNull
  public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while attachToRoot stays false. The addView below
    // does any attaching, and bind then runs on the root either way. Passing attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Each step stores its id before looking it up and breaks out on null, so after the block id
    // names the first missing view in this order. For example, with tv_wechat and tv_wechat_tip
    // both absent, only tv_wechat is reported. A child whose class differs from the local's
    // declared type fails at that assignment with ClassCastException, not through this label.
    missingId: {
      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.btn_tb_right;
      LinearLayout btnTbRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTbRight == null) {
        break missingId;
      }

      id = R.id.cl_my_share;
      LinearLayout clMyShare = ViewBindings.findChildViewById(rootView, id);
      if (clMyShare == null) {
        break missingId;
      }

      id = R.id.cl_share_by_btns;
      LinearLayout clShareByBtns = ViewBindings.findChildViewById(rootView, id);
      if (clShareByBtns == null) {
        break missingId;
      }

      id = R.id.cl_share_public_vision;
      ConstraintLayout clSharePublicVision = ViewBindings.findChildViewById(rootView, id);
      if (clSharePublicVision == null) {
        break missingId;
      }

      id = R.id.cl_share_users1;
      RelativeLayout clShareUsers1 = ViewBindings.findChildViewById(rootView, id);
      if (clShareUsers1 == null) {
        break missingId;
      }

      id = R.id.cl_share_wechat;
      ConstraintLayout clShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (clShareWechat == null) {
        break missingId;
      }

      id = R.id.iv_arrow_my_share;
      AppCompatImageView ivArrowMyShare = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowMyShare == null) {
        break missingId;
      }

      id = R.id.iv_my_share;
      AppCompatImageView ivMyShare = ViewBindings.findChildViewById(rootView, id);
      if (ivMyShare == null) {
        break missingId;
      }

      id = R.id.iv_share_device_type;
      AppCompatImageView ivShareDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (ivShareDeviceType == null) {
        break missingId;
      }

      id = R.id.iv_tb_right;
      ImageView ivTbRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTbRight == null) {
        break missingId;
      }

      // This resource id ends in an underscore that the field name ivVision drops. Keep it when
      // editing the layout, and don't confuse it with tv_vision, which is a separate view bound
      // further down.
      id = R.id.iv_vision_;
      AppCompatImageView ivVision = ViewBindings.findChildViewById(rootView, id);
      if (ivVision == null) {
        break missingId;
      }

      // Uses the same trailing-underscore id form as iv_vision_, while the text beside it uses
      // tv_wechat.
      id = R.id.iv_wechat_;
      AppCompatImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_ipc_share_data;
      LinearLayout llIpcShareData = ViewBindings.findChildViewById(rootView, id);
      if (llIpcShareData == null) {
        break missingId;
      }

      // The root is reused rather than looked up, and the cast throws ClassCastException if the
      // layout's root is not a LinearLayout. Because it needs no id, it sits between lookups
      // without changing which missing id gets reported.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.ll_nvr_share_data;
      LinearLayout llNvrShareData = ViewBindings.findChildViewById(rootView, id);
      if (llNvrShareData == null) {
        break missingId;
      }

      id = R.id.ll_share_by_account;
      LinearLayout llShareByAccount = ViewBindings.findChildViewById(rootView, id);
      if (llShareByAccount == null) {
        break missingId;
      }

      id = R.id.ll_share_by_qrcode;
      LinearLayout llShareByQrcode = ViewBindings.findChildViewById(rootView, id);
      if (llShareByQrcode == null) {
        break missingId;
      }

      id = R.id.ll_share_edit1;
      LinearLayout llShareEdit1 = ViewBindings.findChildViewById(rootView, id);
      if (llShareEdit1 == null) {
        break missingId;
      }

      id = R.id.ll_share_user1;
      LinearLayout llShareUser1 = ViewBindings.findChildViewById(rootView, id);
      if (llShareUser1 == null) {
        break missingId;
      }

      id = R.id.ll_share_users2;
      LinearLayout llShareUsers2 = ViewBindings.findChildViewById(rootView, id);
      if (llShareUsers2 == null) {
        break missingId;
      }

      // The channel containers for groups 1 and 2 are both required. A layout that drops either
      // group's container, list, empty LinearLayout, channel name or label makes bind throw, so
      // keep the two groups in step when editing.
      id = R.id.ll_share_users_channel1;
      ConstraintLayout llShareUsersChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (llShareUsersChannel1 == null) {
        break missingId;
      }

      id = R.id.ll_share_users_channel2;
      ConstraintLayout llShareUsersChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (llShareUsersChannel2 == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_share_user_empty1;
      LinearLayout rvShareUserEmpty1 = ViewBindings.findChildViewById(rootView, id);
      if (rvShareUserEmpty1 == null) {
        break missingId;
      }

      id = R.id.rv_share_user_empty2;
      LinearLayout rvShareUserEmpty2 = ViewBindings.findChildViewById(rootView, id);
      if (rvShareUserEmpty2 == null) {
        break missingId;
      }

      // Only these two children are RecyclerViews. The empty-state siblings bound just above are
      // LinearLayouts, so neither can be used in place of the other.
      id = R.id.rv_share_user_list1;
      RecyclerView rvShareUserList1 = ViewBindings.findChildViewById(rootView, id);
      if (rvShareUserList1 == null) {
        break missingId;
      }

      id = R.id.rv_share_user_list2;
      RecyclerView rvShareUserList2 = ViewBindings.findChildViewById(rootView, id);
      if (rvShareUserList2 == null) {
        break missingId;
      }

      id = R.id.tv_channel_name1;
      StringTextView tvChannelName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName1 == null) {
        break missingId;
      }

      id = R.id.tv_channel_name2;
      StringTextView tvChannelName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName2 == null) {
        break missingId;
      }

      id = R.id.tv_my_share;
      StringTextView tvMyShare = ViewBindings.findChildViewById(rootView, id);
      if (tvMyShare == null) {
        break missingId;
      }

      // These four children are plain TextViews, unlike the StringTextView labels around them.
      // Changing a field's type means the layout's widget class must change with it.
      id = R.id.tv_share_by_account;
      TextView tvShareByAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareByAccount == null) {
        break missingId;
      }

      id = R.id.tv_share_by_qrcode;
      TextView tvShareByQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvShareByQrcode == null) {
        break missingId;
      }

      id = R.id.tv_share_device_id;
      TextView tvShareDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_share_device_name;
      TextView tvShareDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_share_edit1;
      StringTextView tvShareEdit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShareEdit1 == null) {
        break missingId;
      }

      id = R.id.tv_share_expansion1;
      StringTextView tvShareExpansion1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShareExpansion1 == null) {
        break missingId;
      }

      id = R.id.tv_share_expansion2;
      StringTextView tvShareExpansion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShareExpansion2 == null) {
        break missingId;
      }

      id = R.id.tv_share_users1;
      StringTextView tvShareUsers1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUsers1 == null) {
        break missingId;
      }

      id = R.id.tv_share_users2;
      StringTextView tvShareUsers2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUsers2 == null) {
        break missingId;
      }

      id = R.id.tv_tb_title;
      StringTextView tvTbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTbTitle == null) {
        break missingId;
      }

      id = R.id.tv_transfer_record;
      StringTextView tvTransferRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferRecord == null) {
        break missingId;
      }

      id = R.id.tv_vision;
      StringTextView tvVision = ViewBindings.findChildViewById(rootView, id);
      if (tvVision == null) {
        break missingId;
      }

      id = R.id.tv_vision_tip;
      StringTextView tvVisionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVisionTip == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      StringTextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.tv_wechat_tip;
      StringTextView tvWechatTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatTip == null) {
        break missingId;
      }

      // llLayout, passed right after llIpcShareData, is the same root as the first argument. The
      // remaining arguments must follow the constructor's parameter order exactly.
      return new ActivityShareDeviceBinding((LinearLayout) rootView, btnTbLeft, btnTbRight,
          clMyShare, clShareByBtns, clSharePublicVision, clShareUsers1, clShareWechat,
          ivArrowMyShare, ivMyShare, ivShareDeviceType, ivTbRight, ivVision, ivWechat,
          llIpcShareData, llLayout, llNvrShareData, llShareByAccount, llShareByQrcode, llShareEdit1,
          llShareUser1, llShareUsers2, llShareUsersChannel1, llShareUsersChannel2, rlTitle,
          rvShareUserEmpty1, rvShareUserEmpty2, rvShareUserList1, rvShareUserList2, tvChannelName1,
          tvChannelName2, tvMyShare, tvShareByAccount, tvShareByQrcode, tvShareDeviceId,
          tvShareDeviceName, tvShareEdit1, tvShareExpansion1, tvShareExpansion2, tvShareUsers1,
          tvShareUsers2, tvTbTitle, tvTransferRecord, tvVision, tvVisionTip, tvWechat, tvWechatTip);
    }
    // Reached only after a break. getResourceName returns the package:type/entry form, so the
    // message ends in something like id/tv_wechat_tip. Every missing child surfaces as this
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

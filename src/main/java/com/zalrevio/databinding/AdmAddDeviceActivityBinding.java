/*
 * Holds typed references to the views of the adm_add_device_activity layout, so callers reach each
 * input, icon and container without repeated lookups. A caller either inflates the layout through
 * one of the two inflate methods, which both end in bind, or passes an already inflated tree to
 * bind directly. bind looks up every required id under the root in a fixed order and stops at the
 * first one that is absent, reporting it by resource name through a NullPointerException. Only
 * when all ids are found does it cast the root to RelativeLayout and call the private constructor.
 * The instance never changes after construction and keeps no state beyond references into that
 * view tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Implements the androidx ViewBinding interface, whose single method getRoot is narrowed here to
 * return RelativeLayout. Instances come only from bind, because the constructor is private, so
 * every instance has passed the full set of lookups below.
 */
public final class AdmAddDeviceActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object that was handed to bind,
   * cast to RelativeLayout, and every public field below refers to a view inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and assigned once, in the constructor. A field's declared type is
   * also the cast target in bind, so a layout that gives this id a view of an unrelated class
   * fails in bind with ClassCastException rather than later, when the field is used.
   */
  @NonNull
  public final StringEditText edittxtDeviceAddCaption;

  @NonNull
  public final StringEditText edittxtDeviceAddPassword;

  @NonNull
  public final StringEditText edittxtDeviceAddPort;

  @NonNull
  public final StringEditText edittxtDeviceAddProductid;

  @NonNull
  public final StringEditText edittxtDeviceAddRandom;

  @NonNull
  public final StringEditText edittxtDeviceAddSn;

  @NonNull
  public final StringEditText edittxtDeviceAddUsername;

  @NonNull
  public final StringEditText edittxtDeviceSnType;

  /**
   * Typed as AppCompatImageView rather than plain ImageView, so the view with id
   * img_device_caption_clear must be an AppCompatImageView or a subclass. A plain ImageView with
   * this id would be found by the lookup in bind but would fail the cast there.
   */
  @NonNull
  public final AppCompatImageView imgDeviceCaptionClear;

  @NonNull
  public final ImageView imgDeviceTypeNvrSelect;

  @NonNull
  public final ImageView imgDeviceTypeQiangSelect;

  @NonNull
  public final ImageView imgDeviceaddDeviceRandom;

  @NonNull
  public final ImageView imgDeviceaddDeviceType;

  @NonNull
  public final ImageView imgDeviceaddDevicecaption;

  @NonNull
  public final AppCompatImageView imgDeviceaddDeviceid;

  @NonNull
  public final ImageView imgDeviceaddDevicesn;

  @NonNull
  public final ImageView imgDeviceaddPassword;

  @NonNull
  public final ImageView imgDeviceaddPort;

  @NonNull
  public final ImageView imgDeviceaddUsername;

  @NonNull
  public final ImageView imgPassword;

  @NonNull
  public final ImageView imgPasswordLevel;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final LinearLayoutCompat llUnbindOrShare;

  @NonNull
  public final LinearLayoutCompat llUnbindTips;

  @NonNull
  public final RelativeLayout lyMydevice;

  @NonNull
  public final RelativeLayout rlDeviceAddPort;

  @NonNull
  public final RelativeLayout rlDeviceTypeNvr;

  @NonNull
  public final RelativeLayout rlDeviceTypeQiang;

  @NonNull
  public final RelativeLayout rlImgSearch;

  @NonNull
  public final RelativeLayout rlIp;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final RelativeLayout rlPort;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RelativeLayout rlPwdAll;

  @NonNull
  public final RelativeLayout rlPwdLevel;

  @NonNull
  public final RelativeLayout rlRandom;

  @NonNull
  public final RelativeLayout rlSn;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlType;

  @NonNull
  public final RelativeLayout rlTypeName;

  /**
   * Declared as LinearLayout while the neighbouring fields are RelativeLayout. Changing the
   * rl_type_select element in the layout to another container class means changing this field, the
   * constructor parameter and the local in bind together.
   */
  @NonNull
  public final LinearLayout rlTypeSelect;

  @NonNull
  public final RelativeLayout rlUsername;

  @NonNull
  public final RelativeLayout rlUsernameAll;

  @NonNull
  public final StringTextView textSure;

  @NonNull
  public final StringTextView tvRequestShare;

  @NonNull
  public final StringTextView tvTitleWorn;

  @NonNull
  public final StringTextView tvUnbind;

  @NonNull
  public final StringTextView txtAdvancedParameter;

  @NonNull
  public final StringTextView txtBindTip;

  @NonNull
  public final StringTextView txtPasswordDefault;

  @NonNull
  public final StringTextView txtPasswordLv;

  private AdmAddDeviceActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText edittxtDeviceAddCaption,
      @NonNull StringEditText edittxtDeviceAddPassword,
      @NonNull StringEditText edittxtDeviceAddPort,
      @NonNull StringEditText edittxtDeviceAddProductid,
      @NonNull StringEditText edittxtDeviceAddRandom,
      @NonNull StringEditText edittxtDeviceAddSn,
      @NonNull StringEditText edittxtDeviceAddUsername,
      @NonNull StringEditText edittxtDeviceSnType,
      @NonNull AppCompatImageView imgDeviceCaptionClear,
      @NonNull ImageView imgDeviceTypeNvrSelect,
      @NonNull ImageView imgDeviceTypeQiangSelect,
      @NonNull ImageView imgDeviceaddDeviceRandom,
      @NonNull ImageView imgDeviceaddDeviceType,
      @NonNull ImageView imgDeviceaddDevicecaption,
      @NonNull AppCompatImageView imgDeviceaddDeviceid,
      @NonNull ImageView imgDeviceaddDevicesn,
      @NonNull ImageView imgDeviceaddPassword,
      @NonNull ImageView imgDeviceaddPort,
      @NonNull ImageView imgDeviceaddUsername,
      @NonNull ImageView imgPassword,
      @NonNull ImageView imgPasswordLevel,
      @NonNull AppCompatImageView imgSearch,
      @NonNull LinearLayoutCompat llUnbindOrShare,
      @NonNull LinearLayoutCompat llUnbindTips,
      @NonNull RelativeLayout lyMydevice,
      @NonNull RelativeLayout rlDeviceAddPort,
      @NonNull RelativeLayout rlDeviceTypeNvr,
      @NonNull RelativeLayout rlDeviceTypeQiang,
      @NonNull RelativeLayout rlImgSearch,
      @NonNull RelativeLayout rlIp,
      @NonNull RelativeLayout rlName,
      @NonNull RelativeLayout rlPort,
      @NonNull RelativeLayout rlPwd,
      @NonNull RelativeLayout rlPwdAll,
      @NonNull RelativeLayout rlPwdLevel,
      @NonNull RelativeLayout rlRandom,
      @NonNull RelativeLayout rlSn,
      @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlType,
      @NonNull RelativeLayout rlTypeName,
      @NonNull LinearLayout rlTypeSelect,
      @NonNull RelativeLayout rlUsername,
      @NonNull RelativeLayout rlUsernameAll,
      @NonNull StringTextView textSure,
      @NonNull StringTextView tvRequestShare,
      @NonNull StringTextView tvTitleWorn,
      @NonNull StringTextView tvUnbind,
      @NonNull StringTextView txtAdvancedParameter,
      @NonNull StringTextView txtBindTip,
      @NonNull StringTextView txtPasswordDefault,
      @NonNull StringTextView txtPasswordLv) {
    // Plain assignments in parameter order. No view is read or configured here, so listeners, text
    // and visibility are left to the caller after binding.
    this.rootView = rootView;
    this.edittxtDeviceAddCaption = edittxtDeviceAddCaption;
    this.edittxtDeviceAddPassword = edittxtDeviceAddPassword;
    this.edittxtDeviceAddPort = edittxtDeviceAddPort;
    this.edittxtDeviceAddProductid = edittxtDeviceAddProductid;
    this.edittxtDeviceAddRandom = edittxtDeviceAddRandom;
    this.edittxtDeviceAddSn = edittxtDeviceAddSn;
    this.edittxtDeviceAddUsername = edittxtDeviceAddUsername;
    this.edittxtDeviceSnType = edittxtDeviceSnType;
    this.imgDeviceCaptionClear = imgDeviceCaptionClear;
    this.imgDeviceTypeNvrSelect = imgDeviceTypeNvrSelect;
    this.imgDeviceTypeQiangSelect = imgDeviceTypeQiangSelect;
    this.imgDeviceaddDeviceRandom = imgDeviceaddDeviceRandom;
    this.imgDeviceaddDeviceType = imgDeviceaddDeviceType;
    this.imgDeviceaddDevicecaption = imgDeviceaddDevicecaption;
    this.imgDeviceaddDeviceid = imgDeviceaddDeviceid;
    this.imgDeviceaddDevicesn = imgDeviceaddDevicesn;
    this.imgDeviceaddPassword = imgDeviceaddPassword;
    this.imgDeviceaddPort = imgDeviceaddPort;
    this.imgDeviceaddUsername = imgDeviceaddUsername;
    this.imgPassword = imgPassword;
    this.imgPasswordLevel = imgPasswordLevel;
    this.imgSearch = imgSearch;
    this.llUnbindOrShare = llUnbindOrShare;
    this.llUnbindTips = llUnbindTips;
    this.lyMydevice = lyMydevice;
    this.rlDeviceAddPort = rlDeviceAddPort;
    this.rlDeviceTypeNvr = rlDeviceTypeNvr;
    this.rlDeviceTypeQiang = rlDeviceTypeQiang;
    this.rlImgSearch = rlImgSearch;
    this.rlIp = rlIp;
    this.rlName = rlName;
    this.rlPort = rlPort;
    this.rlPwd = rlPwd;
    this.rlPwdAll = rlPwdAll;
    this.rlPwdLevel = rlPwdLevel;
    this.rlRandom = rlRandom;
    this.rlSn = rlSn;
    this.rlTitle = rlTitle;
    this.rlType = rlType;
    this.rlTypeName = rlTypeName;
    this.rlTypeSelect = rlTypeSelect;
    this.rlUsername = rlUsername;
    this.rlUsernameAll = rlUsernameAll;
    this.textSure = textSure;
    this.tvRequestShare = tvRequestShare;
    this.tvTitleWorn = tvTitleWorn;
    this.tvUnbind = tvUnbind;
    this.txtAdvancedParameter = txtAdvancedParameter;
    this.txtBindTip = txtBindTip;
    this.txtPasswordDefault = txtPasswordDefault;
    this.txtPasswordLv = txtPasswordLv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root unchanged. After inflate with attachToParent true, the root is
    // already a child of parent, so callers must not add it again; a view that already has a
    // parent cannot be added to a second one.
    return rootView;
  }

  /**
   * Convenience form for when no container is known yet, such as when the root is later passed to
   * setContentView.
   */
  @NonNull
  public static AdmAddDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the root's layout_ attributes from the XML
    // into LayoutParams. Whatever parent later receives the root decides its params.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent is
   * dereferenced on that path. When attachToParent is false, parent may be null.
   */
  @NonNull
  public static AdmAddDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout_ attributes become LayoutParams of the
    // parent's kind. attachToRoot is false so that inflate returns the layout's own root rather
    // than parent. bind needs that root, because it searches beneath it and casts it to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.adm_add_device_activity, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the params already created from the XML, because addView(View)
      // uses the child's existing LayoutParams when it has them. The root is attached before bind
      // runs, so if an id is missing, the exception is thrown after the view has already been
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmAddDeviceActivityBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that it is still in scope after a break. It always
    // holds the id of the most recently attempted lookup, which on the failure path is the lookup
    // that returned null.
    int id;
    // Labeled block used as a structured jump. Each failed lookup does break missingId, which
    // skips every later lookup and the return and lands on the error code after the block. Lookups
    // run in statement order, so when several ids are absent, only the first in that order is
    // reported. For example, if both rl_ip and text_sure are absent, the break happens at rl_ip
    // and text_sure is never looked up.
    missingId: {
      // id is set before each lookup, not after, so it already holds the right value if this
      // lookup fails and the break fires.
      id = R.id.edittxt_device_add_caption;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view
      // there has the id. Its generic result is cast to StringEditText at this assignment, so a
      // view of the wrong class throws ClassCastException here instead of reaching the null check.
      StringEditText edittxtDeviceAddCaption = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddCaption == null) {
        break missingId;
      }

      id = R.id.edittxt_device_add_password;
      StringEditText edittxtDeviceAddPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddPassword == null) {
        break missingId;
      }

      id = R.id.edittxt_device_add_port;
      StringEditText edittxtDeviceAddPort = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddPort == null) {
        break missingId;
      }

      id = R.id.edittxt_device_add_productid;
      StringEditText edittxtDeviceAddProductid = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddProductid == null) {
        break missingId;
      }

      id = R.id.edittxt_device_add_random;
      StringEditText edittxtDeviceAddRandom = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddRandom == null) {
        break missingId;
      }

      id = R.id.edittxt_device_add_sn;
      StringEditText edittxtDeviceAddSn = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddSn == null) {
        break missingId;
      }

      id = R.id.edittxt_device_add_username;
      StringEditText edittxtDeviceAddUsername = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceAddUsername == null) {
        break missingId;
      }

      id = R.id.edittxt_device_sn_type;
      StringEditText edittxtDeviceSnType = ViewBindings.findChildViewById(rootView, id);
      if (edittxtDeviceSnType == null) {
        break missingId;
      }

      id = R.id.img_device_caption_clear;
      AppCompatImageView imgDeviceCaptionClear = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceCaptionClear == null) {
        break missingId;
      }

      // The nvr and qiang select icons are separate required ids. The layout must contain both,
      // whichever of them a screen later shows.
      id = R.id.img_device_type_nvr_select;
      ImageView imgDeviceTypeNvrSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceTypeNvrSelect == null) {
        break missingId;
      }

      id = R.id.img_device_type_qiang_select;
      ImageView imgDeviceTypeQiangSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceTypeQiangSelect == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_device_random;
      ImageView imgDeviceaddDeviceRandom = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddDeviceRandom == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_device_type;
      ImageView imgDeviceaddDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddDeviceType == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_devicecaption;
      ImageView imgDeviceaddDevicecaption = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddDevicecaption == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_deviceid;
      AppCompatImageView imgDeviceaddDeviceid = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddDeviceid == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_devicesn;
      ImageView imgDeviceaddDevicesn = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddDevicesn == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_password;
      ImageView imgDeviceaddPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddPassword == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_port;
      ImageView imgDeviceaddPort = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddPort == null) {
        break missingId;
      }

      id = R.id.img_deviceadd_username;
      ImageView imgDeviceaddUsername = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceaddUsername == null) {
        break missingId;
      }

      id = R.id.img_password;
      ImageView imgPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgPassword == null) {
        break missingId;
      }

      id = R.id.img_password_level;
      ImageView imgPasswordLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgPasswordLevel == null) {
        break missingId;
      }

      id = R.id.img_search;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      // The LinearLayoutCompat lookups need views of that androidx class or a subclass. A
      // framework LinearLayout with these ids would fail the cast.
      id = R.id.ll_unbind_or_share;
      LinearLayoutCompat llUnbindOrShare = ViewBindings.findChildViewById(rootView, id);
      if (llUnbindOrShare == null) {
        break missingId;
      }

      id = R.id.ll_unbind_tips;
      LinearLayoutCompat llUnbindTips = ViewBindings.findChildViewById(rootView, id);
      if (llUnbindTips == null) {
        break missingId;
      }

      // ly_mydevice is looked up like the rl_ ids and must be a RelativeLayout, matching its field
      // type.
      id = R.id.ly_mydevice;
      RelativeLayout lyMydevice = ViewBindings.findChildViewById(rootView, id);
      if (lyMydevice == null) {
        break missingId;
      }

      id = R.id.rl_device_add_port;
      RelativeLayout rlDeviceAddPort = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceAddPort == null) {
        break missingId;
      }

      id = R.id.rl_device_type_nvr;
      RelativeLayout rlDeviceTypeNvr = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceTypeNvr == null) {
        break missingId;
      }

      id = R.id.rl_device_type_qiang;
      RelativeLayout rlDeviceTypeQiang = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceTypeQiang == null) {
        break missingId;
      }

      id = R.id.rl_img_search;
      RelativeLayout rlImgSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlImgSearch == null) {
        break missingId;
      }

      id = R.id.rl_ip;
      RelativeLayout rlIp = ViewBindings.findChildViewById(rootView, id);
      if (rlIp == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rl_port;
      RelativeLayout rlPort = ViewBindings.findChildViewById(rootView, id);
      if (rlPort == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rl_pwd_all;
      RelativeLayout rlPwdAll = ViewBindings.findChildViewById(rootView, id);
      if (rlPwdAll == null) {
        break missingId;
      }

      id = R.id.rl_pwd_level;
      RelativeLayout rlPwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlPwdLevel == null) {
        break missingId;
      }

      id = R.id.rl_random;
      RelativeLayout rlRandom = ViewBindings.findChildViewById(rootView, id);
      if (rlRandom == null) {
        break missingId;
      }

      id = R.id.rl_sn;
      RelativeLayout rlSn = ViewBindings.findChildViewById(rootView, id);
      if (rlSn == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_type;
      RelativeLayout rlType = ViewBindings.findChildViewById(rootView, id);
      if (rlType == null) {
        break missingId;
      }

      id = R.id.rl_type_name;
      RelativeLayout rlTypeName = ViewBindings.findChildViewById(rootView, id);
      if (rlTypeName == null) {
        break missingId;
      }

      id = R.id.rl_type_select;
      LinearLayout rlTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlTypeSelect == null) {
        break missingId;
      }

      id = R.id.rl_username;
      RelativeLayout rlUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlUsername == null) {
        break missingId;
      }

      id = R.id.rl_username_all;
      RelativeLayout rlUsernameAll = ViewBindings.findChildViewById(rootView, id);
      if (rlUsernameAll == null) {
        break missingId;
      }

      // From here on, each lookup needs a StringTextView or a subclass of it, the same cast rule
      // as the StringEditText lookups above.
      id = R.id.text_sure;
      StringTextView textSure = ViewBindings.findChildViewById(rootView, id);
      if (textSure == null) {
        break missingId;
      }

      id = R.id.tv_request_share;
      StringTextView tvRequestShare = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestShare == null) {
        break missingId;
      }

      id = R.id.tv_title_worn;
      StringTextView tvTitleWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWorn == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      StringTextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      id = R.id.txt_advanced_parameter;
      StringTextView txtAdvancedParameter = ViewBindings.findChildViewById(rootView, id);
      if (txtAdvancedParameter == null) {
        break missingId;
      }

      id = R.id.txt_bind_tip;
      StringTextView txtBindTip = ViewBindings.findChildViewById(rootView, id);
      if (txtBindTip == null) {
        break missingId;
      }

      id = R.id.txt_password_default;
      StringTextView txtPasswordDefault = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordDefault == null) {
        break missingId;
      }

      // This is the last lookup. Passing this check means every id was found and none of the
      // locals handed to the constructor is null.
      id = R.id.txt_password_lv;
      StringTextView txtPasswordLv = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordLv == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A tree that lacks an id reports the
      // missing id, whatever its root class. A tree with every id but a root that is not a
      // RelativeLayout throws ClassCastException here. The arguments must stay in the
      // constructor's parameter order: many share a type, so swapping two would still compile but
      // would wire fields to the wrong views.
      return new AdmAddDeviceActivityBinding((RelativeLayout) rootView, edittxtDeviceAddCaption,
          edittxtDeviceAddPassword, edittxtDeviceAddPort, edittxtDeviceAddProductid,
          edittxtDeviceAddRandom, edittxtDeviceAddSn, edittxtDeviceAddUsername,
          edittxtDeviceSnType, imgDeviceCaptionClear, imgDeviceTypeNvrSelect,
          imgDeviceTypeQiangSelect, imgDeviceaddDeviceRandom, imgDeviceaddDeviceType,
          imgDeviceaddDevicecaption, imgDeviceaddDeviceid, imgDeviceaddDevicesn, imgDeviceaddPassword,
          imgDeviceaddPort, imgDeviceaddUsername, imgPassword, imgPasswordLevel, imgSearch,
          llUnbindOrShare, llUnbindTips, lyMydevice, rlDeviceAddPort, rlDeviceTypeNvr,
          rlDeviceTypeQiang, rlImgSearch, rlIp, rlName, rlPort, rlPwd, rlPwdAll, rlPwdLevel,
          rlRandom, rlSn, rlTitle, rlType, rlTypeName, rlTypeSelect, rlUsername, rlUsernameAll,
          textSure, tvRequestShare, tvTitleWorn, tvUnbind, txtAdvancedParameter, txtBindTip,
          txtPasswordDefault, txtPasswordLv);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, for
    // example "com.zalrevio:id/rl_ip". Resources.getResourceName throws
    // Resources.NotFoundException if the id cannot be resolved. The local may share the label's
    // name because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because the block's last statement returns. The
    // NullPointerException carries a message that names the missing view, even though no null was
    // dereferenced. If resolving the name fails, the Resources.NotFoundException from the line
    // above propagates instead, and this throw is not reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_alarm layout so its views can be reached through fields instead of repeated
 * lookups. The two inflate methods turn the layout resource into a view tree and hand its root to
 * bind. bind finds every required child by ID and passes them all to the private constructor. A
 * binding exists only once every listed view has been found; if any is absent, bind throws instead
 * of returning a partial object. Nothing changes after construction, and instances share no state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclstring.StringTextView;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the top of the
 * tree through getRoot, while code that knows this class uses the typed public fields.
 */
public final class FragmentAlarmBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the view passed to bind, cast to
   * RelativeLayout, so the layout's root element must be a RelativeLayout or bind fails with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and filled only after bind has checked it against null, so the
   * NonNull marks hold for any instance a caller can obtain.
   */
  @NonNull
  public final RecyclerView alarmList;

  @NonNull
  public final ImageView imgAlarmSelect;

  @NonNull
  public final ImageView imgAlarmSelectAll;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageView imgPopShadowBg;

  @NonNull
  public final ImageView imgSelectHost;

  @NonNull
  public final ImageView imgSelectTime;

  @NonNull
  public final ImageView imgSelectType;

  /**
   * Typed as a plain View rather than a subclass, so callers get only View methods here and must
   * cast for anything more specific.
   */
  @NonNull
  public final View layoutNoticePrompt;

  @NonNull
  public final LinearLayout llAlarmMultipleSelect;

  @NonNull
  public final LinearLayout llAlarmPush;

  @NonNull
  public final LinearLayout llAlarmSelect;

  @NonNull
  public final LinearLayout llAlarmSelectAll;

  @NonNull
  public final LinearLayout llAlarmSelectDel;

  @NonNull
  public final LinearLayout llAlarmSelectRead;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final RelativeLayout rlAlarmSelectHost;

  @NonNull
  public final RelativeLayout rlAlarmSelectTime;

  @NonNull
  public final RelativeLayout rlAlarmSelectType;

  @NonNull
  public final RelativeLayout rlEditAlarm;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBg;

  /**
   * The library's SmartRefreshLayout type, found like the others by ID; a view with this ID but
   * another type would fail on assignment in bind.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final StringTextView tvAlarmPush;

  @NonNull
  public final StringTextView tvAlarmSelectTime;

  @NonNull
  public final StringTextView txtAlarmSelect;

  @NonNull
  public final StringTextView txtAlarmSelectHost;

  @NonNull
  public final StringTextView txtAlarmSelectType;

  /**
   * Private, so bind is the only way to build an instance; it takes the root plus each child in
   * the same order as the fields and stores them without further checks.
   */
  private FragmentAlarmBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView alarmList,
      @NonNull ImageView imgAlarmSelect, @NonNull ImageView imgAlarmSelectAll,
      @NonNull AppCompatImageView imgBack, @NonNull ImageView imgPopShadowBg,
      @NonNull ImageView imgSelectHost, @NonNull ImageView imgSelectTime,
      @NonNull ImageView imgSelectType, @NonNull View layoutNoticePrompt,
      @NonNull LinearLayout llAlarmMultipleSelect, @NonNull LinearLayout llAlarmPush,
      @NonNull LinearLayout llAlarmSelect, @NonNull LinearLayout llAlarmSelectAll,
      @NonNull LinearLayout llAlarmSelectDel, @NonNull LinearLayout llAlarmSelectRead,
      @NonNull LinearLayout llBack, @NonNull RelativeLayout rlAlarmSelectHost,
      @NonNull RelativeLayout rlAlarmSelectTime, @NonNull RelativeLayout rlAlarmSelectType,
      @NonNull RelativeLayout rlEditAlarm, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitleBg, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StringTextView textTitle, @NonNull StringTextView tvAlarmPush,
      @NonNull StringTextView tvAlarmSelectTime, @NonNull StringTextView txtAlarmSelect,
      @NonNull StringTextView txtAlarmSelectHost, @NonNull StringTextView txtAlarmSelectType) {
    this.rootView = rootView;
    this.alarmList = alarmList;
    this.imgAlarmSelect = imgAlarmSelect;
    this.imgAlarmSelectAll = imgAlarmSelectAll;
    this.imgBack = imgBack;
    this.imgPopShadowBg = imgPopShadowBg;
    this.imgSelectHost = imgSelectHost;
    this.imgSelectTime = imgSelectTime;
    this.imgSelectType = imgSelectType;
    this.layoutNoticePrompt = layoutNoticePrompt;
    this.llAlarmMultipleSelect = llAlarmMultipleSelect;
    this.llAlarmPush = llAlarmPush;
    this.llAlarmSelect = llAlarmSelect;
    this.llAlarmSelectAll = llAlarmSelectAll;
    this.llAlarmSelectDel = llAlarmSelectDel;
    this.llAlarmSelectRead = llAlarmSelectRead;
    this.llBack = llBack;
    this.rlAlarmSelectHost = rlAlarmSelectHost;
    this.rlAlarmSelectTime = rlAlarmSelectTime;
    this.rlAlarmSelectType = rlAlarmSelectType;
    this.rlEditAlarm = rlEditAlarm;
    this.rlTitle = rlTitle;
    this.rlTitleBg = rlTitleBg;
    this.smartRefreshLayout = smartRefreshLayout;
    this.textTitle = textTitle;
    this.tvAlarmPush = tvAlarmPush;
    this.tvAlarmSelectTime = tvAlarmSelectTime;
    this.txtAlarmSelect = txtAlarmSelect;
    this.txtAlarmSelectHost = txtAlarmSelectHost;
    this.txtAlarmSelectType = txtAlarmSelectType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object bind received, so for a binding made by inflate this is the freshly
    // inflated root, already attached when attachToParent was true.
    return rootView;
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left detached and any layout parameters a
    // parent would supply are not applied; the caller adds it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true; the parent is
    // still given so the root gets layout parameters from it. Attaching is done by hand below so
    // that the value returned is always the layout's own root, which bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly; a null parent with true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs whether or not the root was attached, so a missing view throws even after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id and leaves the labelled block on the first null, so
    // after a break id names exactly the view that was missing. Only the first missing view in
    // this order is reported; later ones are not checked. For example, if alarmList is found but
    // img_alarm_select is not, id holds R.id.img_alarm_select when control reaches the error
    // message.
    missingId: {
      id = R.id.alarmList;
      // findChildViewById searches the children below rootView for the ID and returns null when
      // none matches, and that null is what sends control to the break.
      RecyclerView alarmList = ViewBindings.findChildViewById(rootView, id);
      if (alarmList == null) {
        break missingId;
      }

      id = R.id.img_alarm_select;
      ImageView imgAlarmSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmSelect == null) {
        break missingId;
      }

      id = R.id.img_alarm_select_all;
      ImageView imgAlarmSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmSelectAll == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_pop_shadow_bg;
      ImageView imgPopShadowBg = ViewBindings.findChildViewById(rootView, id);
      if (imgPopShadowBg == null) {
        break missingId;
      }

      id = R.id.img_select_host;
      ImageView imgSelectHost = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectHost == null) {
        break missingId;
      }

      id = R.id.img_select_time;
      ImageView imgSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectTime == null) {
        break missingId;
      }

      id = R.id.img_select_type;
      ImageView imgSelectType = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectType == null) {
        break missingId;
      }

      id = R.id.layout_notice_prompt;
      // Looked up like the rest, with the variable typed as View, so any kind of view carrying
      // this ID passes the check.
      View layoutNoticePrompt = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoticePrompt == null) {
        break missingId;
      }

      id = R.id.ll_alarm_multiple_select;
      LinearLayout llAlarmMultipleSelect = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmMultipleSelect == null) {
        break missingId;
      }

      id = R.id.ll_alarm_push;
      LinearLayout llAlarmPush = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmPush == null) {
        break missingId;
      }

      id = R.id.ll_alarm_select;
      LinearLayout llAlarmSelect = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSelect == null) {
        break missingId;
      }

      id = R.id.ll_alarm_select_all;
      LinearLayout llAlarmSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSelectAll == null) {
        break missingId;
      }

      id = R.id.ll_alarm_select_del;
      LinearLayout llAlarmSelectDel = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSelectDel == null) {
        break missingId;
      }

      id = R.id.ll_alarm_select_read;
      LinearLayout llAlarmSelectRead = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSelectRead == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.rl_alarm_select_host;
      RelativeLayout rlAlarmSelectHost = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmSelectHost == null) {
        break missingId;
      }

      id = R.id.rl_alarm_select_time;
      RelativeLayout rlAlarmSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmSelectTime == null) {
        break missingId;
      }

      id = R.id.rl_alarm_select_type;
      RelativeLayout rlAlarmSelectType = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmSelectType == null) {
        break missingId;
      }

      id = R.id.rl_edit_alarm;
      RelativeLayout rlEditAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlEditAlarm == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title_bg;
      RelativeLayout rlTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBg == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_alarm_push;
      StringTextView tvAlarmPush = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmPush == null) {
        break missingId;
      }

      id = R.id.tv_alarm_select_time;
      StringTextView tvAlarmSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmSelectTime == null) {
        break missingId;
      }

      id = R.id.txt_alarm_select;
      StringTextView txtAlarmSelect = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmSelect == null) {
        break missingId;
      }

      id = R.id.txt_alarm_select_host;
      StringTextView txtAlarmSelectHost = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmSelectHost == null) {
        break missingId;
      }

      id = R.id.txt_alarm_select_type;
      StringTextView txtAlarmSelectType = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmSelectType == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeeded, so every argument is non-null; the root
      // itself is cast here rather than checked, since it came from the caller and not from a
      // lookup.
      return new FragmentAlarmBinding((RelativeLayout) rootView, alarmList, imgAlarmSelect,
          imgAlarmSelectAll, imgBack, imgPopShadowBg, imgSelectHost, imgSelectTime, imgSelectType,
          layoutNoticePrompt, llAlarmMultipleSelect, llAlarmPush, llAlarmSelect, llAlarmSelectAll,
          llAlarmSelectDel, llAlarmSelectRead, llBack, rlAlarmSelectHost, rlAlarmSelectTime,
          rlAlarmSelectType, rlEditAlarm, rlTitle, rlTitleBg, smartRefreshLayout, textTitle,
          tvAlarmPush, tvAlarmSelectTime, txtAlarmSelect, txtAlarmSelectHost, txtAlarmSelectType);
    }
    // Turns the numeric ID left in id into its resource name, in the package:type/entry form, so
    // the message names the layout entry rather than an opaque number. If the ID has no name in
    // the resources, getResourceName throws its own not-found exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a null return, so no caller
    // can receive a binding that lacks any of its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the sm_activity_share_time_set layout, so callers can
 * reach them without searching the view tree themselves. Either inflate overload inflates the
 * layout and passes the new root to bind. bind finds all 32 child views by ID and hands them, with
 * the root, to the private constructor; it can also be called directly on a tree inflated
 * elsewhere. Every reference is final and set once, so a binding reflects the tree as it was when
 * bind ran. If any required ID is absent, bind throws instead of returning a partly filled
 * binding.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Instances come only from bind, because the constructor is private. Once bind returns, all 33
 * fields hold the non-null views it found.
 */
public final class SmActivityShareTimeSetBinding implements ViewBinding {
  /**
   * This is the outermost view of the layout, kept apart from the children because getRoot returns
   * it. bind casts it to LinearLayout, so a root of any other type fails that cast with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AssSwitchButton asbCustomTimeEnable;

  @NonNull
  public final AssSwitchButton asbFullTimeEnable;

  @NonNull
  public final LinearLayout llAddCustomTime;

  @NonNull
  public final LinearLayout llAddCustomTimeOperate;

  @NonNull
  public final LinearLayout llCustomTimeContent;

  @NonNull
  public final LinearLayout llCustomTimeEnable;

  @NonNull
  public final LinearLayout llDeleteCustomTime;

  /**
   * These are seven per-day rows keyed by the suffixes Fri, Mon, Sta, Thu, Tue, Wed and Wee. Each
   * suffix also has a matching En and Num text view further down.
   */
  @NonNull
  public final LinearLayout llWeekFri;

  @NonNull
  public final LinearLayout llWeekMon;

  @NonNull
  public final LinearLayout llWeekSta;

  @NonNull
  public final LinearLayout llWeekThu;

  @NonNull
  public final LinearLayout llWeekTue;

  @NonNull
  public final LinearLayout llWeekWed;

  @NonNull
  public final LinearLayout llWeekWee;

  @NonNull
  public final RelativeLayout rlCustomTimeEnable;

  @NonNull
  public final RelativeLayout rlFullTimeEnable;

  /**
   * bind only locates this RecyclerView. The caller must attach an adapter and a layout manager
   * before it can show any items.
   */
  @NonNull
  public final RecyclerView rvCustomTime;

  @NonNull
  public final StringTextView tvSave;

  /**
   * These are fourteen text views, two for each llWeek suffix: one ending in En and one ending in
   * Num.
   */
  @NonNull
  public final StringTextView tvWeekFriEn;

  @NonNull
  public final StringTextView tvWeekFriNum;

  @NonNull
  public final StringTextView tvWeekMonEn;

  @NonNull
  public final StringTextView tvWeekMonNum;

  @NonNull
  public final StringTextView tvWeekStaEn;

  @NonNull
  public final StringTextView tvWeekStaNum;

  @NonNull
  public final StringTextView tvWeekThuEn;

  @NonNull
  public final StringTextView tvWeekThuNum;

  @NonNull
  public final StringTextView tvWeekTueEn;

  @NonNull
  public final StringTextView tvWeekTueNum;

  @NonNull
  public final StringTextView tvWeekWedEn;

  @NonNull
  public final StringTextView tvWeekWedNum;

  @NonNull
  public final StringTextView tvWeekWeeEn;

  @NonNull
  public final StringTextView tvWeekWeeNum;

  /**
   * Takes the root plus the 32 children in exactly the order bind finds them. Many arguments share
   * a type, so swapping two of them would still compile but would store the wrong view in a field.
   */
  private SmActivityShareTimeSetBinding(@NonNull LinearLayout rootView,
      @NonNull AssSwitchButton asbCustomTimeEnable, @NonNull AssSwitchButton asbFullTimeEnable,
      @NonNull LinearLayout llAddCustomTime, @NonNull LinearLayout llAddCustomTimeOperate,
      @NonNull LinearLayout llCustomTimeContent, @NonNull LinearLayout llCustomTimeEnable,
      @NonNull LinearLayout llDeleteCustomTime, @NonNull LinearLayout llWeekFri,
      @NonNull LinearLayout llWeekMon, @NonNull LinearLayout llWeekSta,
      @NonNull LinearLayout llWeekThu, @NonNull LinearLayout llWeekTue,
      @NonNull LinearLayout llWeekWed, @NonNull LinearLayout llWeekWee,
      @NonNull RelativeLayout rlCustomTimeEnable, @NonNull RelativeLayout rlFullTimeEnable,
      @NonNull RecyclerView rvCustomTime, @NonNull StringTextView tvSave,
      @NonNull StringTextView tvWeekFriEn, @NonNull StringTextView tvWeekFriNum,
      @NonNull StringTextView tvWeekMonEn, @NonNull StringTextView tvWeekMonNum,
      @NonNull StringTextView tvWeekStaEn, @NonNull StringTextView tvWeekStaNum,
      @NonNull StringTextView tvWeekThuEn, @NonNull StringTextView tvWeekThuNum,
      @NonNull StringTextView tvWeekTueEn, @NonNull StringTextView tvWeekTueNum,
      @NonNull StringTextView tvWeekWedEn, @NonNull StringTextView tvWeekWedNum,
      @NonNull StringTextView tvWeekWeeEn, @NonNull StringTextView tvWeekWeeNum) {
    // These are plain copies with no checks here. Non-null values are guaranteed by bind's
    // lookups, not by this constructor.
    this.rootView = rootView;
    this.asbCustomTimeEnable = asbCustomTimeEnable;
    this.asbFullTimeEnable = asbFullTimeEnable;
    this.llAddCustomTime = llAddCustomTime;
    this.llAddCustomTimeOperate = llAddCustomTimeOperate;
    this.llCustomTimeContent = llCustomTimeContent;
    this.llCustomTimeEnable = llCustomTimeEnable;
    this.llDeleteCustomTime = llDeleteCustomTime;
    this.llWeekFri = llWeekFri;
    this.llWeekMon = llWeekMon;
    this.llWeekSta = llWeekSta;
    this.llWeekThu = llWeekThu;
    this.llWeekTue = llWeekTue;
    this.llWeekWed = llWeekWed;
    this.llWeekWee = llWeekWee;
    this.rlCustomTimeEnable = rlCustomTimeEnable;
    this.rlFullTimeEnable = rlFullTimeEnable;
    this.rvCustomTime = rvCustomTime;
    this.tvSave = tvSave;
    this.tvWeekFriEn = tvWeekFriEn;
    this.tvWeekFriNum = tvWeekFriNum;
    this.tvWeekMonEn = tvWeekMonEn;
    this.tvWeekMonNum = tvWeekMonNum;
    this.tvWeekStaEn = tvWeekStaEn;
    this.tvWeekStaNum = tvWeekStaNum;
    this.tvWeekThuEn = tvWeekThuEn;
    this.tvWeekThuNum = tvWeekThuNum;
    this.tvWeekTueEn = tvWeekTueEn;
    this.tvWeekTueNum = tvWeekTueNum;
    this.tvWeekWedEn = tvWeekWedEn;
    this.tvWeekWedNum = tvWeekWedNum;
    this.tvWeekWeeEn = tvWeekWeeEn;
    this.tvWeekWeeNum = tvWeekWeeNum;
  }

  /**
   * Returns the root typed as LinearLayout rather than View, so callers need no cast when they
   * pass it to setContentView or add it to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmActivityShareTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching. The root therefore gets no layout params from a parent, and
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmActivityShareTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated layout root. With true, LayoutInflater
    // would return parent instead, and bind would search the wrong view. A non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.sm_activity_share_time_set, parent, false);
    // Attaching happens separately here, after inflation, and adds the root as the parent's last
    // child. A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing ID makes bind throw, even though the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a LinearLayout containing every required ID.
   * Lookups run in a fixed order and stop at the first miss, so only one missing ID is reported
   * even when several are absent.
   */
  @NonNull
  public static SmActivityShareTimeSetBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Every null check breaks out of this block, while the success path returns inside it.
    // Reaching the code after the block therefore always means a view was missing.
    missingId: {
      // The result type of findChildViewById is inferred from the variable it is assigned to. A
      // view of a different class under this ID fails with ClassCastException rather than
      // producing null.
      id = R.id.asb_custom_time_enable;
      AssSwitchButton asbCustomTimeEnable = ViewBindings.findChildViewById(rootView, id);
      if (asbCustomTimeEnable == null) {
        break missingId;
      }

      id = R.id.asb_full_time_enable;
      AssSwitchButton asbFullTimeEnable = ViewBindings.findChildViewById(rootView, id);
      if (asbFullTimeEnable == null) {
        break missingId;
      }

      id = R.id.ll_add_custom_time;
      LinearLayout llAddCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (llAddCustomTime == null) {
        break missingId;
      }

      id = R.id.ll_add_custom_time_operate;
      LinearLayout llAddCustomTimeOperate = ViewBindings.findChildViewById(rootView, id);
      if (llAddCustomTimeOperate == null) {
        break missingId;
      }

      id = R.id.ll_custom_time_content;
      LinearLayout llCustomTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (llCustomTimeContent == null) {
        break missingId;
      }

      id = R.id.ll_custom_time_enable;
      LinearLayout llCustomTimeEnable = ViewBindings.findChildViewById(rootView, id);
      if (llCustomTimeEnable == null) {
        break missingId;
      }

      id = R.id.ll_delete_custom_time;
      LinearLayout llDeleteCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteCustomTime == null) {
        break missingId;
      }

      // Worked example of the reporting order: if both ll_week_mon and tv_save are absent,
      // ll_week_fri passes and the ll_week_mon check breaks first. The message then names
      // ll_week_mon, and tv_save is never searched.
      id = R.id.ll_week_fri;
      LinearLayout llWeekFri = ViewBindings.findChildViewById(rootView, id);
      if (llWeekFri == null) {
        break missingId;
      }

      id = R.id.ll_week_mon;
      LinearLayout llWeekMon = ViewBindings.findChildViewById(rootView, id);
      if (llWeekMon == null) {
        break missingId;
      }

      id = R.id.ll_week_sta;
      LinearLayout llWeekSta = ViewBindings.findChildViewById(rootView, id);
      if (llWeekSta == null) {
        break missingId;
      }

      id = R.id.ll_week_thu;
      LinearLayout llWeekThu = ViewBindings.findChildViewById(rootView, id);
      if (llWeekThu == null) {
        break missingId;
      }

      id = R.id.ll_week_tue;
      LinearLayout llWeekTue = ViewBindings.findChildViewById(rootView, id);
      if (llWeekTue == null) {
        break missingId;
      }

      id = R.id.ll_week_wed;
      LinearLayout llWeekWed = ViewBindings.findChildViewById(rootView, id);
      if (llWeekWed == null) {
        break missingId;
      }

      id = R.id.ll_week_wee;
      LinearLayout llWeekWee = ViewBindings.findChildViewById(rootView, id);
      if (llWeekWee == null) {
        break missingId;
      }

      id = R.id.rl_custom_time_enable;
      RelativeLayout rlCustomTimeEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomTimeEnable == null) {
        break missingId;
      }

      id = R.id.rl_full_time_enable;
      RelativeLayout rlFullTimeEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlFullTimeEnable == null) {
        break missingId;
      }

      id = R.id.rv_custom_time;
      RecyclerView rvCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomTime == null) {
        break missingId;
      }

      id = R.id.tv_save;
      StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_week_fri_en;
      StringTextView tvWeekFriEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekFriEn == null) {
        break missingId;
      }

      id = R.id.tv_week_fri_num;
      StringTextView tvWeekFriNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekFriNum == null) {
        break missingId;
      }

      id = R.id.tv_week_mon_en;
      StringTextView tvWeekMonEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekMonEn == null) {
        break missingId;
      }

      id = R.id.tv_week_mon_num;
      StringTextView tvWeekMonNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekMonNum == null) {
        break missingId;
      }

      id = R.id.tv_week_sta_en;
      StringTextView tvWeekStaEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekStaEn == null) {
        break missingId;
      }

      id = R.id.tv_week_sta_num;
      StringTextView tvWeekStaNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekStaNum == null) {
        break missingId;
      }

      id = R.id.tv_week_thu_en;
      StringTextView tvWeekThuEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekThuEn == null) {
        break missingId;
      }

      id = R.id.tv_week_thu_num;
      StringTextView tvWeekThuNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekThuNum == null) {
        break missingId;
      }

      id = R.id.tv_week_tue_en;
      StringTextView tvWeekTueEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekTueEn == null) {
        break missingId;
      }

      id = R.id.tv_week_tue_num;
      StringTextView tvWeekTueNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekTueNum == null) {
        break missingId;
      }

      id = R.id.tv_week_wed_en;
      StringTextView tvWeekWedEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekWedEn == null) {
        break missingId;
      }

      id = R.id.tv_week_wed_num;
      StringTextView tvWeekWedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekWedNum == null) {
        break missingId;
      }

      id = R.id.tv_week_wee_en;
      StringTextView tvWeekWeeEn = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekWeeEn == null) {
        break missingId;
      }

      id = R.id.tv_week_wee_num;
      StringTextView tvWeekWeeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekWeeNum == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 32 lookups succeed. The arguments follow
      // the constructor's parameter order one for one.
      return new SmActivityShareTimeSetBinding((LinearLayout) rootView, asbCustomTimeEnable,
          asbFullTimeEnable, llAddCustomTime, llAddCustomTimeOperate, llCustomTimeContent,
          llCustomTimeEnable, llDeleteCustomTime, llWeekFri, llWeekMon, llWeekSta, llWeekThu,
          llWeekTue, llWeekWed, llWeekWee, rlCustomTimeEnable, rlFullTimeEnable, rvCustomTime,
          tvSave, tvWeekFriEn, tvWeekFriNum, tvWeekMonEn, tvWeekMonNum, tvWeekStaEn, tvWeekStaNum, tvWeekThuEn,
          tvWeekThuNum, tvWeekTueEn, tvWeekTueNum, tvWeekWedEn, tvWeekWedNum, tvWeekWeeEn,
          tvWeekWeeNum);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends with something like id/ll_week_mon instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return because every field is declared @NonNull. A caller that
    // may pass a tree lacking these IDs has to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

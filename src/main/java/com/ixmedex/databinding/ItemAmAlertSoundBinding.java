/*
 * Binds the item_am_alert_sound layout: a LinearLayout root with two AppCompatImageViews, an
 * ImageView, a RelativeLayout and a StringTextView. inflate creates the tree and delegates to
 * bind. bind resolves the five children one by one and only constructs the binding once all are
 * found. After that, the fields are final and never null. A missing child ends the call with an
 * exception naming its resource id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemAmAlertSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlaySpeech;

  @NonNull
  public final AppCompatImageView ivSoundSelect;

  @NonNull
  public final ImageView ivSpeechEdit;

  @NonNull
  public final RelativeLayout rlAlertsound;

  @NonNull
  public final StringTextView tvSoundName;

  private ItemAmAlertSoundBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPlaySpeech, @NonNull AppCompatImageView ivSoundSelect,
      @NonNull ImageView ivSpeechEdit, @NonNull RelativeLayout rlAlertsound,
      @NonNull StringTextView tvSoundName) {
    this.rootView = rootView;
    this.ivPlaySpeech = ivPlaySpeech;
    this.ivSoundSelect = ivSoundSelect;
    this.ivSpeechEdit = ivSpeechEdit;
    this.rlAlertsound = rlAlertsound;
    this.tvSoundName = tvSoundName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAmAlertSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAmAlertSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still using parent for layout
    // parameters. The manual addView below dereferences parent, so it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_am_alert_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAmAlertSoundBinding bind(@NonNull View rootView) {
    int id;
    // A break exits this block with id holding the failed lookup. Order: iv_play_speech,
    // iv_sound_select, iv_speech_edit, rl_alertsound, tv_sound_name. For example, if
    // iv_sound_select is missing, only iv_play_speech has been found, and the error names
    // iv_sound_select.
    missingId: {
      id = R.id.iv_play_speech;
      // The lookup result is cast to the declared type, so a view with this id that is not an
      // AppCompatImageView throws ClassCastException instead of reaching the null check.
      AppCompatImageView ivPlaySpeech = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaySpeech == null) {
        break missingId;
      }

      id = R.id.iv_sound_select;
      AppCompatImageView ivSoundSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundSelect == null) {
        break missingId;
      }

      id = R.id.iv_speech_edit;
      ImageView ivSpeechEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeechEdit == null) {
        break missingId;
      }

      id = R.id.rl_alertsound;
      RelativeLayout rlAlertsound = ViewBindings.findChildViewById(rootView, id);
      if (rlAlertsound == null) {
        break missingId;
      }

      id = R.id.tv_sound_name;
      StringTextView tvSoundName = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemAmAlertSoundBinding((LinearLayout) rootView, ivPlaySpeech, ivSoundSelect,
          ivSpeechEdit, rlAlertsound, tvSoundName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * An EditText with switchable input filters. It can reject emoji, or limit input to what
 * CheckInput.isTrueCaption or checkNum accepts, in most cases together with a length cap. Every
 * call that installs filters replaces the whole filter array, so the last call wins and earlier
 * filters, including XML ones, are dropped. Only setEmojiEnable(boolean) keeps a reference to its
 * filter so that it can later be removed.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.mobile.commonlibrary.common.utils.CheckInput;

public class TDEditText extends EditText {
  public TDEditText(Context context) {
    super(context);
  }

  public TDEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Holds the emoji filter installed by setEmojiEnable(false). It is null when none is installed
   * and is cleared again on removal.
   */
  private InputFilter emojiFilter;

  public void setEmojiEnable(boolean enable) {
    if (!enable) {
      // setFilters replaces every existing filter, including an XML maxLength. Calling enable=true
      // removes only the emoji filter installed here.
      setFilters(new InputFilter[] {
          emojiFilter = new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end,
                                                 Spanned dest, int dstart, int dend) {
              // The whole inserted chunk is judged at once: returning "" discards it, and
              // returning null keeps it unchanged.
              boolean emoji = CheckInput.isEmoji(source.toString());
              if (emoji) {
                return "";
              } else {
                return null;
              }
            }
          }
      });
    } else if (emojiFilter != null) {
      // All other current filters are kept in order; only the exact instance stored in emojiFilter
      // is dropped.
      List<InputFilter> kept = new ArrayList<>();
      for (InputFilter f : getFilters()) {
        if (f != emojiFilter) {
          kept.add(f);
        }
      }
      setFilters(kept.toArray(new InputFilter[0]));
      emojiFilter = null;
    }
  }

  /**
   * With enable set to true this does nothing, so an emoji filter already installed stays. Filters
   * run in array order, so emoji rejection comes before the max-character cap.
   */
  public void setEmojiEnable(boolean enable, int max) {
    if (!enable) {
      setFilters(new InputFilter[] {
          new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end,
                                                 Spanned dest, int dstart, int dend) {
              boolean emoji = CheckInput.isEmoji(source.toString());
              if (emoji) {
                return "";
              } else {
                return null;
              }
            }
          }, new InputFilter.LengthFilter(max)
      }
      );
    }
  }

  /**
   * Passing false leaves the current filters untouched rather than clearing them.
   */
  public void isTrueCaption(boolean enable, int max) {
    if (enable) {
      setFilters(new InputFilter[] {
          new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end,
                                                 Spanned dest, int dstart, int dend) {
              String caption = source.toString();
              if (!CheckInput.isTrueCaption(caption)) {
                return "";
              }
              return null;
            }
          }, new InputFilter.LengthFilter(max)

      });
    }
  }

  /**
   * A chunk that CheckInput.checkNum rejects is dropped whole. Accepted input is then capped at
   * max characters by the LengthFilter.
   */
  public void isTrueNum(boolean enable, int max) {
    if (enable) {
      setFilters(new InputFilter[] {
          new InputFilter() {
            @Override public CharSequence filter(CharSequence source, int start, int end,
                                                 Spanned dest, int dstart, int dend) {
              String numStr = source.toString();
              if (!CheckInput.checkNum(numStr)) {
                return "";
              }
              return null;
            }
          }, new InputFilter.LengthFilter(max)
      });
    }
  }
}

package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * TextView的自适应排版
 */

public class SDAdaptiveTextView extends TextView {

  public SDAdaptiveTextView(Context context) {
    super(context);
  }

  public SDAdaptiveTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SDAdaptiveTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * setText runs first so that adaptiveText can read the new text back. The width comes from the
   * current layout. Before layout the width is 0, so the text is wrapped once the view is laid out.
   */
  public void setAdaptiveText(String pText) {
    setText(pText);
    if (getWidth() > 0) {
      setText(adaptiveText(this));
    } else {
      post(() -> setText(adaptiveText(this)));
    }
  }

  private String adaptiveText(TextView pTextView) {
    String destText = "";
    String oriaText = pTextView.getText().toString();
    Paint textPaint = pTextView.getPaint();
    float textViewWidth = pTextView.getWidth()
        - pTextView.getPaddingLeft()
        - pTextView.getPaddingRight();
    // "\r" is dropped. The original lines are kept apart by a newline.
    String[] oriaTextLines = oriaText.replaceAll("\r", "").split("\n");
    for (String oriaTextLine : oriaTextLines) {
      float lineWidth = textPaint.measureText(oriaTextLine);
      if (lineWidth <= textViewWidth) {
        destText += oriaTextLine;
      } else {
        float temp = 0;
        for (int i = 0; i != oriaTextLine.length(); i++) {
          char ch = oriaTextLine.charAt(i);
          float chWidth = textPaint.measureText(ch + "");
          temp += chWidth;
          // a character wider than the view still goes on its own line
          if (temp <= textViewWidth || temp == chWidth) {
            destText += ch;
          } else {
            destText += "\n";
            // The character that overflowed is measured again as the start of the new line.
            i--;
            temp = 0;
          }
        }
      }
      destText += "\n";
    }
    return destText.isEmpty() ? destText : destText.substring(0, destText.length() - 1);
  }
}

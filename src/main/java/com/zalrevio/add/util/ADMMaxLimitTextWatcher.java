/*
 * Caps an EditText's content at a byte count. Each text change measures the whole text's bytes;
 * when that is over the limit, it swaps in a prefix cut by getWholeText. It then puts the cursor
 * back where it was, clamped to the shorter text. The watcher reads mEditText rather than the
 * changed sequence, so it must be added to that same field.
 */
package com.zalrevio.add.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * @Description: 限制处理EidtText 最大字节数
 */

public class ADMMaxLimitTextWatcher implements TextWatcher {
    private EditText mEditText;
    private int mMaxBytes;

    public ADMMaxLimitTextWatcher(EditText mEditText, int mMaxBytes) {
        this.mEditText = mEditText;
        this.mMaxBytes = mMaxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    //输入后再进行监听，并实现拦截，返回给ediitText一个符合字节要求的字符串
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        Editable _edt = mEditText.getText();
        String haha = _edt.toString();
        int len = haha.getBytes().length;
        if (len > mMaxBytes) {
            // Read before setText, which resets the selection; a cursor past the new end is
            // clamped below.
            int selEndIndex = Selection.getSelectionEnd(_edt);//获取输入结束前的光标位置
            mEditText.setText(getWholeText(_edt.toString(), mMaxBytes));
            _edt = mEditText.getText();
            int newLen = _edt.length();
            if (selEndIndex > newLen)//如果光标位置大于新的字符串长度
            {
                selEndIndex = _edt.length();
            }
            Selection.setSelection(_edt, selEndIndex);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Walks the chars adding 1, 2 or 3 bytes by code value and stops at the first char that pushes
     * the count past maxLength, returning only the chars before it; e.g. "aéb" with maxLength 2
     * counts 1 then 3 and returns "a".
     */
    public String getWholeText(String source, int maxLength) {
        int bytesCount = 0;
        String temp = "";

        try {
            if (source != null)
                if (source.getBytes("utf-8").length > maxLength) {
                    char[] tempCharArray = source.toCharArray();
                    int i = 0;
                    for (int j = tempCharArray.length; i < j; i++) {
                        char charValue = tempCharArray[i];
                        if (charValue >= 0 && charValue <= 127)
                            bytesCount += 1;
                        else if (charValue >= 128 && charValue <= 2047)
                            bytesCount += 2;
                        else {
                            bytesCount += 3;
                        }
                        if (bytesCount > maxLength) {
                            break;
                        }

                    }

                    // Keep a surrogate pair whole: drop a high surrogate left without its low half.
                    if (i > 0 && Character.isHighSurrogate(tempCharArray[i - 1]))
                        i--;
                    temp = String.valueOf(tempCharArray, 0, i);
                    return temp;
                } else {
                    return source;
                }
        } catch (UnsupportedEncodingException e) {
        }
        // Reached for a null source or an encoding failure; the input comes back unchanged.
        return source;
    }
}

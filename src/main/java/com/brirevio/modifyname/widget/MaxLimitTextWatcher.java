/*
 * Keeps an EditText's content within a byte budget: after every change, if the text is over
 * mMaxBytes, it is cut by getWholeText and the cursor is put back, clamped to the new length.
 * getWholeText tallies 1, 2 or 3 bytes per char and steps back so a final surrogate pair is not
 * split. With the three-argument constructor, it also shows a clear icon while the trimmed text is
 * non-empty and hides it otherwise.
 */
package com.brirevio.modifyname.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.UnsupportedEncodingException;

/**
 * 限制输入框最大长度.按字节计算
 */

public class MaxLimitTextWatcher implements TextWatcher {
    private EditText mEditText;
    private int mMaxBytes;

    /**
     * Stays null with the two-argument constructor, and then afterTextChanged only logs.
     */
    private ImageView clearImg;

    public MaxLimitTextWatcher(EditText editText, int maxBytes) {
        this.mEditText = editText;
        this.mMaxBytes = maxBytes;
    }

    public MaxLimitTextWatcher(EditText editText, int maxBytes, ImageView clearImg) {
        this.mEditText = editText;
        this.mMaxBytes = maxBytes;
        this.clearImg = clearImg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mEditText.getText();

        // The over-limit test uses the platform default charset, while getWholeText measures in
        // UTF-8.
        if (editable.toString().getBytes().length > mMaxBytes) {
            int selectionEnd = Selection.getSelectionEnd(editable);
            String newText = getWholeText(editable.toString(), mMaxBytes);
            // setText runs this watcher again, but the cut text is within the limit, so the second
            // pass changes nothing.
            mEditText.setText(newText);
            editable = mEditText.getText();

            int newLength = editable.length();
            // The old cursor position can lie past the cut text, so it is moved to the new end.
            if (selectionEnd > newLength) {
                selectionEnd = editable.length();
            }
            Selection.setSelection(editable, selectionEnd);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearImg == null) {
            BCLLog.e("clearImg == null");
            return;
        }

        if (!TextUtils.isEmpty(mEditText.getText().toString().trim()))
            clearImg.setVisibility(View.VISIBLE);
        else
            clearImg.setVisibility(View.GONE);
    }

    /**
     * Returns str unchanged when it is null or at most maxByte UTF-8 bytes long; otherwise it
     * returns the longest prefix whose tallied size fits.
     */
    public String getWholeText(String str, int maxByte) {
        String result = str;
        try {
            if (str != null && str.getBytes("utf-8").length > maxByte) {
                char[] chars = str.toCharArray();
                int totalBytes = 0;
                int i = 0;
                int count = chars.length;

                for (; i < count; ++i) {
                    // Each half of a surrogate pair counts 2, so an emoji made of a pair tallies
                    // 4, the same as its UTF-8 length.
                    char c = chars[i];
                    if (c >= 0 && c <= 127) { // ASCII
                        ++totalBytes;
                    } else if ((c >= 128 && c <= 2047)
                            || isEmojiCharacter(c)) { // 前 2048个unicode或者表情;
                        totalBytes += 2;
                    } else { // 其他3字节表示的unicode字符
                        totalBytes += 3;
                    }
                    if (totalBytes > maxByte) {
                        break;
                    }
                }
                // 未找到超出位置时从头截取
                if (i >= count) {
                    // If the tally never passes maxByte although the UTF-8 length does, i is reset
                    // to 0 and the result is the empty string.
                    i = 0;
                }

                // 表情1字最多占4个字节，上一步可能会出现只截取表情的一半的情况。
                // 目前情况，是字节超过了，且只剩一个字符，该字符还是表情。所以一定是整个表情都去掉。
                if (chars.length - i == 1 && isEmojiCharacter(chars[i])
                        && isEmojiCharacter(chars[i - 1])) {
                    // Example with maxByte 32: 30 ASCII chars plus one emoji pair tally 30, 32,
                    // then 34 and break at i=31; one char remains and both halves test as emoji,
                    // so i becomes 30 and the whole emoji is dropped.
                    i--;
                }

                result = String.valueOf(chars, 0, i);
            }
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * 判断是否是emoji表情,表情最多占4个字节。
     * 
     * @param codePoint 要判断的字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Any char outside the listed valid XML character ranges counts, which includes both
        // surrogate halves 0xD800 to 0xDFFF and control chars such as 0x1.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

}

/*
 * Text field that turns typed input into an MM/YY expiry string and tracks whether it is empty,
 * incomplete, valid or invalid. init sets numeric input and a five-character cap, then installs a
 * TextWatcher. beforeTextChanged records where each edit starts and how much it inserts.
 * onTextChanged strips non-digits, pads or trims the month, reinserts the slash, rewrites the text
 * and cursor, and calls updateStatusAndNotify. That method runs calculateStatus and isValidDate,
 * and getCurrentStatus and isDateValid read the stored result.
 */
package com.renvoro.utils;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 信用卡/借记卡的有效期输入自定义标准化 AppCompatEditText。
 * 输入格式为 'MM/YY'。
 * 内置实时的格式化与验证结果提示。
 */
public class ExpiryDateEditText extends AppCompatEditText {

    public enum DateStatus {
        EMPTY,      // 初始或完全为空清空状态
        INCOMPLETE, // 正在输入，日期格式尚未达规定长度
        VALID,      // 格式合规且有效期未过
        INVALID     // 月份非法或有效期已在当前系统日期之前
    }

    public interface OnDateStatusListener {
        void onDateStatusChanged(DateStatus status);
    }

    // 向后兼容老接口
    public interface OnDateValidListener {
        void onDateValidChanged(boolean isValid);
    }

    private static final String SEPARATOR = "/";
    private static final int MAX_DIGITS_4_DIGIT_YEAR = 6; // 例如 MM/YYYY
    private static final int MAX_DIGITS_2_DIGIT_YEAR = 4; // 例如 MM/YY
    private static final int MAX_LENGTH = 5; // 例如 "12/26"

    /**
     * Matches any character that is not a digit, so replaceAll with it keeps only digits.
     */
    private static final Pattern DIGITS_ONLY_PATTERN = Pattern.compile("[^0-9]");

    /**
     * Starts as INCOMPLETE rather than EMPTY, so the first still-incomplete text fires no
     * callback, while the first edit that leaves the field empty does.
     */
    private DateStatus currentDateStatus = DateStatus.INCOMPLETE;
    private OnDateStatusListener listener;
    /**
     * Set around setText in the watcher, so the change caused by that rewrite returns early
     * instead of being formatted again.
     */
    private boolean isUpdatingText = false;

    public ExpiryDateEditText(Context context) {
        super(context);
        init();
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DATE);
        }

        addTextChangedListener(new TextWatcher() {
            private int latestChangeStart = 0;
            private int latestInsertionSize = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // onTextChanged uses this start offset and inserted length to decide padding,
                // trimming and the cursor position.
                latestChangeStart = start;
                latestInsertionSize = after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdatingText) return;

                String originalText = s.toString();
                String strippedText = DIGITS_ONLY_PATTERN.matcher(originalText).replaceAll("");

                // 限制最大数字数量（MM/YY 共计 4 位）
                if (strippedText.length() > MAX_DIGITS_2_DIGIT_YEAR) {
                    strippedText = strippedText.substring(0, MAX_DIGITS_2_DIGIT_YEAR);
                }

                // 智能月份前导补零机制 (例如：用户输入了 '5'，自动补为 '05')
                if (strippedText.length() == 1 && latestChangeStart == 0 && latestInsertionSize == 1) {
                    char firstChar = strippedText.charAt(0);
                    if (firstChar != '0' && firstChar != '1') {
                        strippedText = "0" + strippedText;
                        latestInsertionSize++; // 增加输入长度以确保计算下面光标位置时的准确度
                    }
                } else if (strippedText.length() == 2 && latestChangeStart == 2 && latestInsertionSize == 0) {
                    // 当从 "05" （或隐藏的“0/”）退格删除时，退回单个月份数字输入
                    strippedText = strippedText.substring(0, 1);
                }

                // 自动在月份后面始终插入 '/' 分隔符
                if (strippedText.length() > 2) {
                    // Any digits after the month follow a slash, so 122 becomes 12/2 and 1226
                    // becomes 12/26.
                    strippedText = strippedText.substring(0, 2) + SEPARATOR + strippedText.substring(2);
                }

                // Calculate new cursor position
                int newCursorPosition = calculateCursorPosition(strippedText.length(), latestChangeStart, latestInsertionSize);

                // Rewrites only when formatting changed the text; either way the status is
                // recomputed from the formatted string.
                if (!strippedText.equals(originalText)) {
                    isUpdatingText = true;
                    setText(strippedText);
                    // 限制光标防止越界
                    setSelection(Math.min(newCursorPosition, strippedText.length()));
                    isUpdatingText = false;
                    updateStatusAndNotify(strippedText);
                } else {
                    updateStatusAndNotify(strippedText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });
    }

    /**
     * Does nothing unless the status differs from currentDateStatus, so the listener fires once
     * per change. VALID, EMPTY and INCOMPLETE clear the error text; INVALID leaves any error
     * already shown.
     */
    private void updateStatusAndNotify(String text) {
        DateStatus status = calculateStatus(text);
        if (currentDateStatus != status) {
            currentDateStatus = status;
            if (listener != null) {
                listener.onDateStatusChanged(status);
            }

            if (status == DateStatus.VALID) {
                setError(null);
            } else if (status == DateStatus.INVALID) {
                // 无效状态下不清除已有的错误提示
            } else {
                setError(null);
            }
        }
    }

    /**
     * Checks in order: month and year each need two characters, and a three-character year is
     * still INCOMPLETE; then the month must be 1 to 12 and must not have passed. So 05 is
     * INCOMPLETE, and 13/30 is INVALID.
     */
    private DateStatus calculateStatus(String text) {
        if (text == null || text.trim().isEmpty()) {
            return DateStatus.EMPTY;
        }

        String[] parts = text.split(SEPARATOR);
        String monthStr = parts.length > 0 ? parts[0] : "";
        String yearStr = parts.length > 1 ? parts[1] : "";

        if (monthStr.length() < 2) {
            return DateStatus.INCOMPLETE;
        }

        if (yearStr.length() < 2) {
            return DateStatus.INCOMPLETE;
        }

        // 需要补足 2 位或 4 位
        if (yearStr.length() > 2 && yearStr.length() < 4) {
            return DateStatus.INCOMPLETE;
        }

        int month = parseSafeInt(monthStr);
        int year = parseSafeInt(yearStr);

        // A two-digit year is taken as 2000 plus its value; a four-digit year is used as is.
        if (yearStr.length() == 2) {
            year += 2000;
        }

        // 基础验证
        if (month < 1 || month > 12) {
            return DateStatus.INVALID;
        }

        // 到期判定
        if (!isValidDate(month, year)) {
            return DateStatus.INVALID;
        }

        return DateStatus.VALID;
    }

    /**
     * Builds the last day of the given month at 23:59:59 and accepts it unless that moment is
     * before now, so a card stays valid through its final month. Calendar months count from 0,
     * hence month - 1.
     */
    private boolean isValidDate(int month, int year) {
        if (year < 0) return false;

        Calendar now = Calendar.getInstance();
        Calendar expiry = Calendar.getInstance();

        // Override to first day of month
        expiry.set(year, month - 1, 1);
        // Get max day of the month
        int maxDay = expiry.getActualMaximum(Calendar.DAY_OF_MONTH);
        expiry.set(Calendar.DAY_OF_MONTH, maxDay);
        // set hour, minute, second to end of day so they don't expire immediately
        expiry.set(Calendar.HOUR_OF_DAY, 23);
        expiry.set(Calendar.MINUTE, 59);
        expiry.set(Calendar.SECOND, 59);

        return !expiry.before(now);
    }

    /**
     * Starts at the end of the edit, adds one when the edit reaches offset 2 so the cursor skips
     * the slash, steps back one for a deletion at offset 3, and never exceeds the text length.
     * Deleting the 3 from 12/3: pos 3, minus 1, gives 2.
     */
    private int calculateCursorPosition(int newTextLength, int changeStart, int insertSize) {
        // Approximate cursor logic considering inserted / removed '/'
        int pos = changeStart + insertSize;

        if (changeStart <= 2 && (changeStart + insertSize) >= 2) {
            // 跨过了月份和分隔符的边界（用户删除或输入影响到前 2 位）
            pos += 1;
        }

        // 删除分隔符后的第一个字符时，光标回退一位
        boolean isDeletionAfterSeparator = (insertSize == 0 && changeStart == 3);

        if (isDeletionAfterSeparator && pos > 0) {
            pos -= 1;
        }

        return Math.min(pos, newTextLength);
    }

    /**
     * Returns -1 for any text Integer.parseInt rejects, including the empty string.
     */
    private int parseSafeInt(String val) {
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 便捷方法: 获取实时的状态.
     */
    public DateStatus getCurrentStatus() {
        return currentDateStatus;
    }

    /**
     * 便捷方法: 判断是否全部合法.
     */
    public boolean isDateValid() {
        return currentDateStatus == DateStatus.VALID;
    }

    /**
     * 设置基于状态变化的回调监听 (建议使用).
     */
    public void setOnDateStatusListener(OnDateStatusListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void setOnDateValidListener(OnDateValidListener listener) {
        // Wraps the boolean listener as a status listener that replaces any existing one and gets
        // true only for VALID; null leaves the current listener in place.
        if (listener != null) {
            setOnDateStatusListener(status -> listener.onDateValidChanged(status == DateStatus.VALID));
        }
    }

    /**
     * 获取当前的有效期月份.
     */
    public int getExpiryMonth() {
        // Empty text splits into one empty part, which parseSafeInt turns into -1.
        String text = getText().toString();
        String[] parts = text.split(SEPARATOR);
        if (parts.length > 0) {
            return parseSafeInt(parts[0]);
        }
        return -1;
    }

    /**
     * 获取当前的有效期年份 (转换为 4 位).
     */
    public int getExpiryYear() {
        String text = getText().toString();
        String[] parts = text.split(SEPARATOR);
        // Text with no slash, such as 05, has one part and gives -1.
        if (parts.length > 1) {
            int y = parseSafeInt(parts[1]);
            if (parts[1].length() == 2) {
                y += 2000;
            }
            return y;
        }
        return -1;
    }
}

/*
 * Provides a numeric, password-style field for a card security code that keeps only digits, caps
 * them at three or four and reports EMPTY, INCOMPLETE or VALID to one listener. Its watcher cleans
 * each change and passes the digits to updateStatusAndNotify, which notifies only when the status
 * differs from the stored one. Callers set the length directly or through updateCvcLengthForCard,
 * which picks four for numbers starting with 34 or 37.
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

import java.util.regex.Pattern;

public class CvcEditText extends AppCompatEditText {

    public enum CvcStatus {
        EMPTY,
        INCOMPLETE,
        VALID
    }

    private static final int DEFAULT_CVC_LENGTH = 3;
    private static final int AMEX_CVC_LENGTH = 4;
    /**
     * Matches every character outside 0-9, so replacing the matches with an empty string keeps
     * only the digits.
     */
    private static final Pattern DIGITS_ONLY_PATTERN = Pattern.compile("[^0-9]");

    private int maxCvcLength = DEFAULT_CVC_LENGTH;
    private boolean isUpdatingText = false;
    private CvcStatus currentStatus = CvcStatus.EMPTY;
    private OnCvcStatusListener listener;
    private boolean isCvcValid = false;

    public interface OnCvcStatusListener {
        void onCvcStatusChanged(CvcStatus status);
    }

    public CvcEditText(Context context) {
        super(context);
        init();
    }

    public CvcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CvcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter starts at four characters while maxCvcLength is three, so the watcher trims a
        // fourth digit until the length is raised.
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(AMEX_CVC_LENGTH) });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE);
        }

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the callback caused by the watcher's own setText below.
                if (isUpdatingText) return;

                String currentText = s.toString();
                String digitsOnly = DIGITS_ONLY_PATTERN.matcher(currentText).replaceAll("");

                if (digitsOnly.length() > maxCvcLength) {
                    digitsOnly = digitsOnly.substring(0, maxCvcLength);
                }

                // Rewrites the text only when characters were dropped; both branches update the
                // status, and the rewrite does so after the flag is cleared.
                if (!digitsOnly.equals(currentText)) {
                    isUpdatingText = true;
                    setText(digitsOnly);
                    setSelection(digitsOnly.length());
                    isUpdatingText = false;
                    updateStatusAndNotify(digitsOnly);
                } else {
                    updateStatusAndNotify(digitsOnly);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void updateCvcLengthForCard(String cardNumber) {
        if (cardNumber == null) {
            setMaxCvcLength(DEFAULT_CVC_LENGTH);
            return;
        }
        String digits = DIGITS_ONLY_PATTERN.matcher(cardNumber).replaceAll("");

        // Uses the same Amex prefixes as the card field; any other number, including one with no
        // digits, gets three.
        if (digits.startsWith("34") || digits.startsWith("37")) {
            setMaxCvcLength(AMEX_CVC_LENGTH);
        } else {
            setMaxCvcLength(DEFAULT_CVC_LENGTH);
        }
    }

    /**
     * Accepts 1 to 4 and does nothing when the length is unchanged. When shrinking, the truncating
     * setText runs the watcher, which already updates the status, so the call at the end finds no
     * change to report.
     */
    public void setMaxCvcLength(int length) {
        if (length < 1 || length > 4) {
            throw new IllegalArgumentException("CVC length must be between 1 and 4");
        }
        if (this.maxCvcLength != length) {
            this.maxCvcLength = length;
            updateLengthFilter();
            String currentText = getText().toString();
            if (currentText.length() > length) {
                currentText = currentText.substring(0, length);
                setText(currentText);
                setSelection(currentText.length());
            }
            updateStatusAndNotify(currentText);
        }
    }

    private void updateLengthFilter() {
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxCvcLength) });
    }

    /**
     * Compares against maxCvcLength, so raising it from 3 to 4 turns "123" from VALID to
     * INCOMPLETE; the listener hears only transitions.
     */
    private void updateStatusAndNotify(String cvcValue) {
        CvcStatus newStatus;
        if (cvcValue == null || cvcValue.trim().isEmpty()) {
            newStatus = CvcStatus.EMPTY;
        } else if (cvcValue.length() < maxCvcLength) {
            newStatus = CvcStatus.INCOMPLETE;
        } else {
            newStatus = CvcStatus.VALID;
        }

        if (currentStatus != newStatus) {
            currentStatus = newStatus;
            if (listener != null) {
                listener.onCvcStatusChanged(newStatus);
            }
        }
    }

    public CvcStatus getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Reads the stored status rather than the field, so it reflects the last change the watcher or
     * setMaxCvcLength processed.
     */
    public boolean isCvcValid() {
        return currentStatus == CvcStatus.VALID;
    }

    public String getCvcValue() {
        String fullText = getText().toString();
        return DIGITS_ONLY_PATTERN.matcher(fullText).replaceAll("");
    }

    public void setOnCvcStatusListener(OnCvcStatusListener listener) {
        this.listener = listener;
    }
}

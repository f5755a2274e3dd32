/*
 * Turns a text field into a card number input that guesses the brand from the leading digits while
 * the user types, regroups the digits with spaces and reports brand, completion and status to
 * optional listeners. Each edit runs the inner watcher's afterTextChanged. It strips non-digits,
 * calls identifyCardBrand and resizes the length filter when the brand changes. It then rewrites
 * the text through formatCardNumber and calculateCursorPosition and checks length and the Luhn
 * sum. The brand held in currentBrand sets the character limit, the spacing pattern and the digit
 * count treated as complete.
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

import com.dranonix.bclstring.StringEditText;

import java.util.Set;

public class CompliantCardNumberEditText extends StringEditText {

    public interface OnCardBrandChangedListener {
        void onBrandChanged(CardBrand brand);
    }
    /**
     * Called with the bare digits on each edit that leaves exactly the brand's maximum count,
     * whether or not the Luhn check passed.
     */
    public interface OnCardNumberCompleteListener {
        void onCardNumberComplete(String cardNumber, boolean isValidLuhn);
    }
    /**
     * Called after every edit the watcher processes, even when the status equals the previous one.
     */
    public interface OnCardNumberStatusChangedListener {
        void onCardNumberStatusChanged(CardNumberStatus status);
    }

    private OnCardBrandChangedListener brandChangeListener;
    private OnCardNumberCompleteListener completionListener;
    private OnCardNumberStatusChangedListener statusChangeListener;

    /**
     * Numbers starting with 5 but outside 51-56 and 58 become UNKNOWN when their leading digits
     * start one of these entries, or one of these entries starts their leading digits. So "50" is
     * rejected through "5067" while "501" is not. Iteration order does not matter, since any match
     * returns the same result.
     */
    private static final Set<String> EXCLUDED_PREFIXES = Set.of(
            "5067",
            "506727",
            "5090",
            "5099",
            "57",
            "59"
    );


    /**
     * Starts as UNKNOWN, which allows 16 digits (19 characters); the watcher replaces it as digits
     * arrive, and it drives the filter, the spacing and the completion length.
     */
    private CardBrand currentBrand = CardBrand.UNKNOWN;
    /**
     * Written both by the watcher and by isCardNumberValid; each overwrites what the other left.
     */
    private boolean isCardValid = false;

    public CompliantCardNumberEditText(Context context) { super(context); init(); }
    public CompliantCardNumberEditText(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public CompliantCardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    /**
     * setAutofillHints exists only from API 26, hence the version check; the watcher added last is
     * what keeps the text formatted.
     */
    private void init() {
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_NUMBER);
        }
        addTextChangedListener(new CardNumberTextWatcher());
    }

    /**
     * Applies the limit for the brand known at attach time, which before any typing is UNKNOWN's
     * 19 characters.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLengthFilter();
    }

    public void setOnCardBrandChangedListener(OnCardBrandChangedListener listener) {
        this.brandChangeListener = listener;
    }

    public void setOnCardNumberCompleteListener(OnCardNumberCompleteListener listener) {
        this.completionListener = listener;
    }

    public void setOnCardNumberStatusChangedListener(OnCardNumberStatusChangedListener listener) {
        this.statusChangeListener = listener;
    }

    public CardBrand getCurrentBrand() { return currentBrand; }
    /**
     * Runs the Luhn check on whatever digits are present, of any length, and stores the answer in
     * isCardValid, so a short number whose sum is a multiple of ten reports true.
     */
    public boolean isCardNumberValid() {
        String cardNumber = getRawCardNumber();
        isCardValid = validateLuhn(cardNumber);
        return isCardValid;
    }

    /**
     * Replaces every filter on the field with one LengthFilter counted in formatted characters,
     * spaces included.
     */
    private void updateLengthFilter() {
        int formattedMaxLength = currentBrand.getFormattedMaxLength();
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(formattedMaxLength) });
    }

    /**
     * Checks the first six digits, or fewer, against the brands in a fixed order; for a matched
     * brand it returns UNKNOWN once the digit count exceeds that brand's limit. The result can
     * change as digits are added: "22" gives MASTERCARD but "2200" gives UNKNOWN.
     */
    private CardBrand identifyCardBrand(String text) {
        if (text.isEmpty()) return CardBrand.UNKNOWN;

        // Spaces added by the formatter are removed here, so callers can pass the displayed text.
        String numeric = text.replaceAll("\\D", "");
        if (numeric.isEmpty()) return CardBrand.UNKNOWN;

        // Prepare prefix substring based on available length
        String prefix = numeric.substring(0, Math.min(6, numeric.length()));

        /**
         * American Express
         * Prefixes: 34, 37
         * Length: up to 15 digits
         */
        if (prefix.startsWith("34") || prefix.startsWith("37")) {
            return numeric.length() > 15 ? CardBrand.UNKNOWN : CardBrand.AMERICAN_EXPRESS;
        }

        /**
         * Diners Club
         * Prefixes: 30, 36, 38
         * Length: up to 16 digits
         */
        if (prefix.startsWith("30") || prefix.startsWith("36") || prefix.startsWith("38")) {
            return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.DINERS_CLUB;
        }

        /**
         * JCB
         * Prefixes: 35
         * Length: up to 16 digits
         */
        if (prefix.startsWith("35")) {
            return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.JCB;
        }

        /**
         * Visa
         * Prefixes: 4
         * Length: up to 19 digits
         */
        if (prefix.startsWith("4")) {
            return numeric.length() > 19 ? CardBrand.UNKNOWN : CardBrand.VISA;
        }

        /**
         * Mastercard
         * Prefixes: 51-56 and 58 directly; other 5-prefixes unless excluded
         * Length: up to 16 digits
         */
        if (prefix.startsWith("5")) {
            if (prefix.length() >= 2) {
                String twoDigitPrefix = prefix.substring(0, 2);
                // Comparing two-character digit strings orders them like numbers, so this accepts
                // 51 through 56 and 58; a 17th digit skips the return and ends at UNKNOWN below.
                if (("51".compareTo(twoDigitPrefix) <= 0 && twoDigitPrefix.compareTo("56") <= 0) || "58".equals(twoDigitPrefix)) {
                    if (numeric.length() <= 16) {
                        return CardBrand.MASTERCARD;
                    }
                } else {
                    // Outside the classic range: reject excluded prefixes, accept the rest
                    for (String excludedPrefix : EXCLUDED_PREFIXES) {
                        if (excludedPrefix.startsWith(prefix) || prefix.startsWith(excludedPrefix)) {
                            return CardBrand.UNKNOWN;
                        }
                    }
                    if (numeric.length() <= 16) {
                        return CardBrand.MASTERCARD;
                    }
                }
            } else {
                // A single "5" is not enough to decide yet
                for (String excludedPrefix : EXCLUDED_PREFIXES) {
                    if (excludedPrefix.startsWith("5")) {
                        // With only "5" typed the result is UNKNOWN, because the set holds entries
                        // that start with 5.
                        return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.UNKNOWN;
                    }
                }
            }

            // Reached only by numbers starting with 5 that are longer than 16 digits.
            return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.UNKNOWN;
        }

        // Logic for 2-series Mastercard prefixes (2221-2720)
        if (prefix.startsWith("2")) {
            // Check for the full 4-digit prefix if we have enough characters
            if (prefix.length() >= 4) {
                String fourDigitPrefix = prefix.substring(0, 4);
                try {
                    // Four digits are enough to test the 2221 to 2720 range: 2720 is accepted,
                    // while 2721 falls through to UNKNOWN.
                    int twoSeriesNumber = Integer.parseInt(fourDigitPrefix);
                    if (twoSeriesNumber >= 2221 && twoSeriesNumber <= 2720) {
                        return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.MASTERCARD;
                    }
                } catch (NumberFormatException e) {
                    // Fall back to comparing the two-digit prefix against 22-27
                    if (numeric.length() <= 16) {
                        String twoDigitPrefix = prefix.length() >= 2 ? prefix.substring(0, 2) : prefix;
                        if ("22".compareTo(twoDigitPrefix) <= 0 && twoDigitPrefix.compareTo("27") <= 0) {
                            return CardBrand.MASTERCARD;
                        }
                    }
                }
            }

            if (numeric.length() > 16) return CardBrand.UNKNOWN;

            // Shorter prefixes such as "22" or "27" are treated as potential Mastercard
            if (prefix.length() < 4 && numeric.length() <= 16) {
                if (prefix.length() >= 2) {
                    String twoDigitPrefix = prefix.substring(0, 2);
                    if ("22".compareTo(twoDigitPrefix) <= 0 && twoDigitPrefix.compareTo("27") <= 0) {
                        return CardBrand.MASTERCARD;
                    }
                }
            }
            // If it doesn't match the valid ranges or it's too long, it's UNKNOWN
            return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.UNKNOWN;
        }

        // Logic for 67 prefix
        if (prefix.startsWith("67")) {
            // Tested before the 6 branch below, which would otherwise return UNKNOWN for 67.
            return numeric.length() > 16 ? CardBrand.UNKNOWN : CardBrand.MASTERCARD;
        }

        /**
         * Discover:
         * Prefixes: 60, 64, 65
         * Length: up to 19 digits
         *
         * UnionPay:
         * Prefixes: 62, 81
         * Length: up to 19 digits
         */
        if (prefix.startsWith("6")) {
            // 60, 64 and 65 give DISCOVER and 62 gives UNIONPAY; a lone 6 or any other second
            // digit gives UNKNOWN.
            if (prefix.length() >= 2) {
                String twoDigits = prefix.substring(0, 2);
                if ("60".equals(twoDigits) || "64".equals(twoDigits) || "65".equals(twoDigits)) {
                    return numeric.length() > 19 ? CardBrand.UNKNOWN : CardBrand.DISCOVER;
                }
            }
            if (prefix.startsWith("62")) {
                return numeric.length() > 19 ? CardBrand.UNKNOWN : CardBrand.UNIONPAY;
            }

            return CardBrand.UNKNOWN;
        }

        if (prefix.startsWith("8")) {
            // Only 81 maps to UNIONPAY; other 8 prefixes and a lone 8 are UNKNOWN.
            if (prefix.startsWith("81")) {
                return numeric.length() > 19 ? CardBrand.UNKNOWN : CardBrand.UNIONPAY;
            }
            return CardBrand.UNKNOWN;
        }

        // Numbers led by 0, 1, 7, 9 or an unlisted 3 prefix end here.
        return CardBrand.UNKNOWN;
    }

    /**
     * Walks from the rightmost digit and doubles every second one, turning doubles above 9 into
     * digit % 10 + 1. For example "59" gives 9 + (10 % 10 + 1) = 10, which passes. Input with no
     * digits fails.
     */
    private boolean validateLuhn(String cardNumber) {
        String cleanedNumber = cardNumber.replaceAll("\\D", "");
        if (cleanedNumber.isEmpty()) return false;

        int sum = 0;
        boolean alternate = false;
        for (int i = cleanedNumber.length() - 1; i >= 0; i--) {
            int digit = Character.getNumericValue(cleanedNumber.charAt(i));
            if (alternate) {
                digit *= 2;
                if (digit > 9) {
                    digit = (digit % 10) + 1;
                }
            }
            sum += digit;
            alternate = !alternate;
        }

        return (sum % 10 == 0);
    }

    /**
     * Inserts spaces by digit index. Amex gets 4-6-5 groups, so "341234567890123" becomes "3412
     * 345678 90123"; other brands get groups of four, so "1234567890123456" becomes "1234 5678
     * 9012 3456".
     */
    private String formatCardNumber(String cleanOriginalText, CardBrand brand) {
        String cleanText = cleanOriginalText.replaceAll("\\D", "");
        StringBuilder formattedText = new StringBuilder();
        CardBrand cardBrand = CardBrand.AMERICAN_EXPRESS;

        for (int i = 0; i < cleanText.length(); i++) {
            if (i > 0) {
                // Amex: add space after 4, then after 10
                if (brand == CardBrand.AMERICAN_EXPRESS) {
                    if (i == 4 || i == 10) formattedText.append(' ');
                } else {
                    // Generic: add space every 4
                    if (i % 4 == 0) formattedText.append(' ');
                }
            }
            formattedText.append(cleanText.charAt(i));
        }

        return formattedText.toString();
    }

    /**
     * Digits only, without the display spaces.
     */
    public String getRawCardNumber() {
        return getText().toString().replaceAll("\\D", "");
    }

    /**
     * Keeps the text formatted and reports state after each edit, reading and writing the outer
     * field's brand, validity flag and listeners.
     */
    private class CardNumberTextWatcher implements TextWatcher {
        /**
         * True while the watcher calls setText itself, so the nested callback that setText
         * triggers returns at once instead of formatting again.
         */
        private boolean isFormatting = false;
        private int mBeforeTextLength = -1;
        private int mSelectionStartBeforeChange = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mBeforeTextLength = s.length();
            // Cursor index before the edit, used in afterTextChanged to place the cursor after
            // reformatting.
            mSelectionStartBeforeChange = getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (isFormatting) return;

            String originalText = s.toString();
            String cleanOriginalText = originalText.replaceAll("\\D", "");

            // 1. Identify Card Brand on the fly as digits are typed
            CardBrand newBrand = CompliantCardNumberEditText.this.identifyCardBrand(originalText);
            if (newBrand != currentBrand) {
                currentBrand = newBrand;
                // A new brand changes the character limit; for example, moving from UNKNOWN to
                // Amex lowers it from 19 to 17.
                updateLengthFilter();
                // With a status listener, step 5 reports the brand on every edit, so it is not told twice.
                if (statusChangeListener == null && CompliantCardNumberEditText.this.brandChangeListener != null) {
                    CompliantCardNumberEditText.this.brandChangeListener.onBrandChanged(currentBrand);
                }
            }

            // 2. Format the number to insert spaces
            String formattedText = formatCardNumber(cleanOriginalText, currentBrand);
            // Any difference, such as a missing or misplaced space, causes a rewrite; when the
            // text already matches, setText is not called and the cursor stays put.
            boolean formatChanged = !formattedText.equals(originalText);

            if (formatChanged) {
                isFormatting = true;
                // setText fires this watcher again, which returns at once because isFormatting is
                // set.
                setText(formattedText);
                // Recalculate the cursor position
                int newCursorPosition = calculateCursorPosition(originalText, formattedText, mSelectionStartBeforeChange);
                setSelection(newCursorPosition);
                isFormatting = false;
            }

            // 3. Determine Status
            int maxLength = currentBrand.getMaxLength();
            // Digit counts use the cleaned text, which formatting leaves unchanged because only
            // spaces move.
            boolean isMaxLength = (cleanOriginalText.length() == maxLength);
            // An unidentified brand still counts as complete at 15 or 16 digits.
            boolean isPotentiallyValidLength = (currentBrand == CardBrand.UNKNOWN) && (cleanOriginalText.length() == 16 || cleanOriginalText.length() == 15);

            CardNumberStatus currentStatus;
            // A Visa number with 15 digits is INCOMPLETE, while 16, its maximum, becomes VALID or
            // INVALID by the Luhn sum; UNIONPAY needs 19 digits before it is checked.
            if (!isMaxLength && !isPotentiallyValidLength) {
                if (cleanOriginalText.length() > 0) {
                    currentStatus = CardNumberStatus.INCOMPLETE;
                } else {
                    currentStatus = CardNumberStatus.EMPTY;
                    isCardValid = false;
                }
            } else {
                isCardValid = validateLuhn(cleanOriginalText);
                currentStatus = isCardValid ? CardNumberStatus.VALID : CardNumberStatus.INVALID;
            }

            // 4. Trigger Completion Listener and Update the validity flag if maxLength is met
            if (cleanOriginalText.length() == maxLength) {
                isCardValid = validateLuhn(cleanOriginalText);
                if (completionListener != null) {
                    // Fires on each edit that ends at the maximum count, so changing a digit in a
                    // full number calls the listener again.
                    completionListener.onCardNumberComplete(cleanOriginalText, isCardValid);
                }
            } else {
                isCardValid = false;
            }

            // 5. Trigger Status Listener, notifying the brand listener first
            if (statusChangeListener != null) {
                // The brand is reported here on every edit, changed or not, and always before the
                // status.
                if (brandChangeListener != null) {
                    brandChangeListener.onBrandChanged(currentBrand);
                }
                statusChangeListener.onCardNumberStatusChanged(currentStatus);
            }
        }
    }

    /**
     * Maps a cursor index in the unformatted text to the formatted text by counting the digits to
     * its left and stopping just after the same number of digits. For "12345678" with cursor 6,
     * the walk over "1234 5678" ends at 7, right after the 6. Empty text gives 0, and an
     * out-of-range index puts the cursor at the end.
     */
    private int calculateCursorPosition(
                String originalText,
                String formattedText,
                int cursor) {
        if (originalText.isEmpty()) {
            return 0;
        }
        if (formattedText.isEmpty()) {
            return 0;
        }

        if (cursor < 0 || cursor > originalText.length()) {
            return formattedText.length();
        }

        // Count digits before the cursor in original text
        int digitCountBeforeCursor = 0;
        for (int i = 0; i < cursor && i < originalText.length(); i++) {
            if (Character.isDigit(originalText.charAt(i))) {
                digitCountBeforeCursor++;
            }
        }

        // Find where to place the cursor in the new text
        int newCursor = 0;
        int digitsSeen = 0;

        // Walk through new text counting digits
        for (int i = 0; i < formattedText.length() && digitsSeen < digitCountBeforeCursor; i++) {
            if (Character.isDigit(formattedText.charAt(i))) {
                digitsSeen++;
            }
            newCursor++;
        }

        // Ensure cursor is within bounds
        return Math.min(newCursor, formattedText.length());
    }
}

/*
 * Builds a fixed row of single-character EditText boxes in code and treats them as one code field.
 * Each box's text watcher moves focus forward after a character is entered and rebuilds the code
 * from all the boxes. Each box's key listener handles delete in an empty box by clearing the
 * previous box and focusing it. codeChanged joins the boxes from left to right and reports the
 * partial code on every change, and the full code when no box is empty.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-character boxes for a verification code (4 by default). Typing moves to the next
 * box, delete to the previous one; the listener hears every change and the whole code once all
 * boxes are filled.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    /**
     * The only count the constructor uses, so the row always has 4 boxes.
     */
    private static final int DEFAULT_COUNT = 4;

    /**
     * Filled in the constructor from left to right. The listeners reach their neighbours through
     * it by index.
     */
    private final EditText[] boxes;
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        boxes = new EditText[DEFAULT_COUNT];
        for (int i = 0; i < DEFAULT_COUNT; i++) {
            // Final copy of i for the listeners, which run long after the loop ends.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setSingleLine(true);
            // The length filter keeps one character per box, so a further character typed into a
            // filled box is dropped.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // Each box is 44 x 48 dp with 6 dp on each side, so the 4 boxes take about 224 dp of
            // width.
            LayoutParams params = new LayoutParams((int) (44 * density), (int) (48 * density));
            params.leftMargin = params.rightMargin = (int) (6 * density);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves on only when a box gains its character and is not the last box.
                    // Clearing a box also runs codeChanged but leaves focus where it is.
                    if (s.length() == 1 && index < boxes.length - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    codeChanged();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A delete in an empty box clears the previous box and moves focus there, so
                    // one press erases the last entered character. In the first box, or in a box
                    // with text, the event is returned unhandled and the EditText deletes as
                    // usual.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            addView(box, params);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    /**
     * Empties every box and puts the cursor in the first.
     */
    public void clearEditContent() {
        for (EditText box : boxes) {
            // Each setText runs that box's watcher, so the listener hears the code shrink to
            // empty.
            box.setText("");
        }
        boxes[0].requestFocus();
    }

    private void codeChanged() {
        StringBuilder code = new StringBuilder();
        boolean full = true;
        for (EditText box : boxes) {
            // Empty boxes add nothing. With boxes "1", "", "3", "" the code is "13" and full is
            // false.
            code.append(box.getText());
            if (box.length() == 0) {
                full = false;
            }
        }
        if (onCodeFinishListener == null) {
            return;
        }
        onCodeFinishListener.onTextChange(this, code.toString());
        // onComplete follows onTextChange with the same string, each time codeChanged runs while
        // every box is filled.
        if (full) {
            onCodeFinishListener.onComplete(this, code.toString());
        }
    }
}

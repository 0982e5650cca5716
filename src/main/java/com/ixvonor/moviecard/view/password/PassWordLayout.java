/*
 * Builds all its views in code: a row of six equal-weight TextViews, then an EditText. The
 * EditText is added after the row, so it is drawn over it and gets taps first. Every text change
 * flows through afterTextChanged into onInputChanged, which redraws the dots and then calls the
 * listener. A listener set late misses earlier changes, which only updated the boxes.
 */
package com.ixvonor.moviecard.view.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay password input: a row of six boxes showing a dot per digit typed. The digits go
 * into a transparent EditText laid over the boxes, so both the soft keyboard and hardware keys
 * reach it; tapping the row focuses it and opens the keyboard.
 */
public class PassWordLayout extends FrameLayout {

    public interface PwdChangeListener {
        /** All six digits entered. */
        void onPwdValid(String password);

        /** Any change that leaves at least one digit. */
        void onPwdInput(String password);

        /** The input was cleared. */
        void onPwdReset();
    }

    /**
     * Sets both the number of boxes and the LengthFilter limit, so the two always match.
     */
    private static final int LENGTH = 6;

    private final EditText input;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Null until set; until then onInputChanged only updates the dots.
     */
    private PwdChangeListener listener;

    public PassWordLayout(Context context) {
        this(context, null);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 4dp on each side of every box, so neighbouring boxes are 8dp apart.
        int gap = dp(4);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            frame.setCornerRadius(dp(4));
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row into six equal boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        input = new EditText(context);
        // Numeric input that is marked to the keyboard as a password.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // A seventh digit is rejected, so the text never exceeds six characters and the boxes
        // index stays in range.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setBackground(null);
        // Transparent text, no background and no cursor keep the field invisible, so only the
        // boxes show the input.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        // Without long click, no selection or paste menu opens over the boxes.
        input.setLongClickable(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text, so deletions are handled too.
                onInputChanged(s.toString());
            }
        });
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPwdChangeListener(PwdChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focusing on attach lets hardware keys type straight away; the soft keyboard waits for a
        // tap.
        input.requestFocus();
    }

    private void onInputChanged(String text) {
        for (int i = 0; i < LENGTH; i++) {
            // The first text.length() boxes each get a dot and the rest are blanked, so a deletion
            // clears the last dot.
            boxes[i].setText(i < text.length() ? "●" : "");
        }
        if (listener == null) {
            return;
        }
        // Empty text reports only onPwdReset, never onPwdInput.
        if (text.isEmpty()) {
            listener.onPwdReset();
            return;
        }
        // Every non-empty change reports onPwdInput, and the sixth digit also reports onPwdValid,
        // in that order. Typing 123456 gives six onPwdInput calls and one onPwdValid.
        listener.onPwdInput(text);
        if (text.length() == LENGTH) {
            listener.onPwdValid(text);
        }
    }

    private void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT requests the keyboard without forcing it.
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private int dp(float value) {
        // Truncates to whole pixels: dp(1) at density 2.625 gives 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

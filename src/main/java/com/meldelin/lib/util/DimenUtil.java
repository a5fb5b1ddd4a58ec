package com.meldelin.lib.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 3dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gives the field focus, puts the cursor at the end and shows the soft keyboard.
     */
    public static void focusInput(EditText editText) {
        editText.requestFocus();
        // The cursor goes after the last character, so typing appends.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT lets the system decline, for example while the window lacks focus.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * As focusInput, after the delay, so the keyboard opens once the window has focus.
     */
    public static void focusInputDelayed(final EditText editText, long delayMillis) {
        // The runnable holds the field until the delay ends.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusInput(editText);
            }
        }, delayMillis);
    }
}

package com.cp.turtle.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of a device password or id field to visible ASCII characters (letters, digits
 * and symbols): any other character typed or pasted is removed, and the cursor goes to the end.
 */
public class PasswordTextWatcher implements TextWatcher {
    private final EditText mEditText;

    public PasswordTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // The range 0x21 to 0x7E leaves out the space (0x20), control characters and everything
        // outside ASCII.
        String kept = text.replaceAll("[^\\x21-\\x7E]", "");
        // setText calls this watcher again; the second pass finds nothing to remove and stops
        // here, which ends the loop.
        if (!kept.equals(text)) {
            mEditText.setText(kept);
            // The cursor goes to the end, because setText would otherwise put it at the start.
            mEditText.setSelection(kept.length());
        }
    }
}

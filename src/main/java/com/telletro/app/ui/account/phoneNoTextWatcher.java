/*
 * Strips every space from the text and rebuilds it with a space before the fourth and eighth
 * characters, writing back only when the result differs.
 */
package com.telletro.app.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a phone number in groups "138 1234 5678" while it is typed; the screens remove the spaces
 * before they use the number.
 */
public class phoneNoTextWatcher implements TextWatcher {
    private EditText editText;

    public phoneNoTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Indices count characters with the spaces removed, so "12345" becomes "123 45"; input
            // past the eighth character gets no further spaces.
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            // The watcher is detached while replacing, because s.replace would otherwise call
            // afterTextChanged again from inside itself.
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), formatted);
            editText.addTextChangedListener(this);
        }
    }
}

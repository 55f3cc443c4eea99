/*
 * Keeps a password field's has-text flag in step with its contents by updating it on every text
 * change.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import lib3c.ui.widgets.lib3c_password_edit_text;

public class PasswordTextWatcher implements TextWatcher {

    public final lib3c_password_edit_text passwordEdit;

    public PasswordTextWatcher(lib3c_password_edit_text passwordEdit) {
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, for example after the last character is deleted, sets the flag to false; any
        // length above zero sets it to true.
        if (s.length() > 0)
            lib3c_password_edit_text.setHasText(passwordEdit, true);
        else
            lib3c_password_edit_text.setHasText(passwordEdit, false);
    }
}

/*
 * Recomputes, after every text change, whether the mailing address step may continue, using the
 * four required fields and the button passed in at construction.
 */
package com.privinex.sdk.ui.survey;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables continue only while address line 1, city, state and zip all hold text other than
 * whitespace.
 */
class MailingTextWatcher implements TextWatcher {

    final MailingAddressFragment fragment;
    final TextInputEditText address1Input;
    final TextInputEditText cityInput;
    final TextInputEditText stateInput;
    final TextInputEditText zipInput;
    final Button continueButton;

    MailingTextWatcher(MailingAddressFragment fragment,
                       TextInputEditText address1Input,
                       TextInputEditText cityInput,
                       TextInputEditText stateInput,
                       TextInputEditText zipInput,
                       Button continueButton) {
        // Stores the views it checks; the watcher keeps no other state between changes.
        this.fragment = fragment;
        this.address1Input = address1Input;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.zipInput = zipInput;
        this.continueButton = continueButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edited text s is ignored and every field is read fresh and trimmed, so one watcher
        // can serve all four fields. For example, a zip holding only spaces, with the other three
        // fields filled, leaves continue disabled.
        continueButton.setEnabled(address1Input.getText().toString().trim().length() > 0 &&
                cityInput.getText().toString().trim().length() > 0 &&
                stateInput.getText().toString().trim().length() > 0 &&
                zipInput.getText().toString().trim().length() > 0);
    }
}

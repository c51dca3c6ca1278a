/*
 * Saves the mailing form on continue. The text of all five fields is copied into the shared
 * AdscendSdk instance, and then the fragment's listener is asked to move on from the fragment's
 * index.
 */
package com.privinex.sdk.ui.survey;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import com.privinex.sdk.rest.AdscendSdk;

class MailingContinueListener implements View.OnClickListener {

    final MailingAddressFragment fragment;
    final TextInputEditText address1Input;
    final TextInputEditText address2Input;
    final TextInputEditText cityInput;
    final TextInputEditText stateInput;
    final TextInputEditText zipInput;

    MailingContinueListener(MailingAddressFragment fragment,
                            TextInputEditText address1Input,
                            TextInputEditText address2Input,
                            TextInputEditText cityInput,
                            TextInputEditText stateInput,
                            TextInputEditText zipInput) {
        this.fragment = fragment;
        this.address1Input = address1Input;
        this.address2Input = address2Input;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.zipInput = zipInput;
    }

    @Override
    public void onClick(View v) {
        // Values are stored untrimmed, and the optional second line may be empty. They are stored
        // before next is called, so MailingAddressFragment refills them if it is shown again.
        AdscendSdk.getInstance().address1 = address1Input.getText().toString();
        AdscendSdk.getInstance().address2 = address2Input.getText().toString();
        AdscendSdk.getInstance().city = cityInput.getText().toString();
        AdscendSdk.getInstance().state = stateInput.getText().toString();
        AdscendSdk.getInstance().zip = zipInput.getText().toString();

        fragment.listener.next(fragment.index);
    }
}

package com.privinex.sdk.ui.survey;

import android.text.Editable;
import android.text.TextWatcher;

import com.privinex.sdk.rest.AdscendSdk;

/**
 * Clears the country answer and disables continue once the text is no longer a country of the
 * list. Only a pick from the suggestions stores a country again.
 */
class CountryTextWatcher implements TextWatcher {

    final CountryFragment fragment;

    CountryTextWatcher(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that exactly matches a country, with the same case, leaves countryIndex and the
        // button unchanged; typing a name never stores it.
        if (!fragment.countries.contains(s.toString())) {
            AdscendSdk.getInstance().countryIndex = -1;
            fragment.continueButton.setEnabled(false);
        }
    }
}

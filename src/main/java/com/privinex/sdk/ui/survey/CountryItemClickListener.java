package com.privinex.sdk.ui.survey;

import android.view.View;
import android.widget.AdapterView;

import com.privinex.sdk.rest.AdscendSdk;

/**
 * Stores the picked suggestion as the country answer and enables continue.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {

    final CountryFragment fragment;

    CountryItemClickListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is within the filtered suggestions, so the answer is looked up by name in
        // the full countries list.
        String country = (String) parent.getItemAtPosition(position);
        // indexOf gives -1 when the name is not in countries, the same value that means no answer.
        AdscendSdk.getInstance().countryIndex = fragment.countries.indexOf(country);
        fragment.continueButton.setEnabled(true);
    }
}

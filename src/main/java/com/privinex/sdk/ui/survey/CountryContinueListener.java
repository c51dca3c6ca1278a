/*
 * Moves the survey forward from the country step by passing that fragment's index to its host
 * listener.
 */
package com.privinex.sdk.ui.survey;

import android.view.View;

class CountryContinueListener implements View.OnClickListener {

    final CountryFragment fragment;

    CountryContinueListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.next(fragment.index);
    }
}

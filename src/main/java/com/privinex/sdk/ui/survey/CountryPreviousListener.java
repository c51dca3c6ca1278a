/*
 * Moves the survey back from the country step by passing that fragment's index to its host
 * listener.
 */
package com.privinex.sdk.ui.survey;

import android.view.View;

class CountryPreviousListener implements View.OnClickListener {

    final CountryFragment fragment;

    CountryPreviousListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.previous(fragment.index);
    }
}

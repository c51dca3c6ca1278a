/*
 * Goes back by calling the fragment's listener with its index; the typed text is not saved to
 * AdscendSdk.
 */
package com.privinex.sdk.ui.survey;

import android.view.View;

class MailingPreviousListener implements View.OnClickListener {

    final MailingAddressFragment fragment;

    MailingPreviousListener(MailingAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.previous(fragment.index);
    }
}

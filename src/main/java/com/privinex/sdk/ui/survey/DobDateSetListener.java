/*
 * Forwards the date picked in the dialog to ChildrenFragment.setDate, which stores it in
 * AdscendSdk, updates the label and enables continue.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DobDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ChildrenFragment fragment;

    DobDateSetListener(ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        fragment.setDate(year, monthOfYear, dayOfMonth);
    }
}

/*
 * Opens a date picker dialog with the ADDialogTheme style, starting at the fragment's calendar
 * fields, which hold the current date until a date is picked or restored. The choice is reported
 * through the fragment's shared dateSetListener.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.view.View;

import com.privinex.sdk.R;

import java.util.Calendar;

class DobClickListener implements View.OnClickListener {

    final ChildrenFragment fragment;

    DobClickListener(ChildrenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(fragment.getActivity(),
                R.style.ADDialogTheme,
                fragment.dateSetListener,
                fragment.calendar.get(Calendar.YEAR),
                fragment.calendar.get(Calendar.MONTH),
                fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}

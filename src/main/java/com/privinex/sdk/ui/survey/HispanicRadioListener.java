/*
 * Records which radio button of the Hispanic question was clicked, as its child position in the
 * group, and enables the fragment's continue button.
 */
package com.privinex.sdk.ui.survey;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privinex.sdk.rest.AdscendSdk;

class HispanicRadioListener implements View.OnClickListener {

    final HispanicDescentFragment fragment;
    final RadioGroup radioGroup;

    HispanicRadioListener(HispanicDescentFragment fragment, RadioGroup radioGroup) {
        this.fragment = fragment;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onClick(View v) {

        RadioButton checked = (RadioButton)v;
        // Only a checked button is stored. indexOfChild gives its position in the same order
        // onCreateView used to assign labels.
        if (checked.isChecked()) {
            AdscendSdk.getInstance().hispanicIndex = radioGroup.indexOfChild(checked);
            fragment.continueButton.setEnabled(true);
        }
    }
}

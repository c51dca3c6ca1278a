/*
 * Shows the mailing address form with two address lines, city, state and zip, each prefilled from
 * AdscendSdk. A MailingTextWatcher is attached to every field except the second address line and
 * is given the continue button. onCreateView enables continue only when address1, city, state and
 * zip are all non-blank after trimming. The values are copied back into AdscendSdk only when
 * continue is clicked, through MailingContinueListener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;

public class MailingAddressFragment extends SurveyFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Only index is read from the arguments; this page takes no question text or answer
            // array.
            index = getArguments().getInt("index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_mailing_address, container, false);

        TextView questionNo = (TextView)rootView.findViewById(R.id.adscend_fragment_mailing_address_questionno);
        questionNo.setText(String.format(questionFormat, index-1));

        final TextInputEditText address1Input = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_input_1);
        final TextInputEditText address2Input = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_input_2);
        final TextInputEditText cityInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_city);
        final TextInputEditText stateInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_state);
        final TextInputEditText zipInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_zip_state);

        Button continueButton = (Button)rootView.findViewById(R.id.adscend_fragment_mailing_address_continuebtn);
        continueButton.setOnClickListener(new MailingContinueListener(this, address1Input, address2Input, cityInput, stateInput, zipInput));

        Button previousButton = (Button)rootView.findViewById(R.id.adscend_fragment_mailing_address_previousbtn);
        previousButton.setOnClickListener(new MailingPreviousListener(this));

        // The second address line is neither watched nor checked, so it is optional for continue.
        MailingTextWatcher textWatcher = new MailingTextWatcher(this, address1Input,
                cityInput, stateInput, zipInput, continueButton);

        address1Input.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        zipInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);

        // Prefilling runs after the watcher is attached, so each setText also notifies it.
        address1Input.setText(AdscendSdk.getInstance().address1);
        address2Input.setText(AdscendSdk.getInstance().address2);
        cityInput.setText(AdscendSdk.getInstance().city);
        stateInput.setText(AdscendSdk.getInstance().state);
        zipInput.setText(AdscendSdk.getInstance().zip);

        // This check runs last, so it decides the state continue starts with, whatever the watcher
        // did during prefill. Blank means empty after trim: a zip of three spaces trims to length
        // 0 and keeps continue disabled.
        if (address1Input.getText().toString().trim().length() > 0 &&
            cityInput.getText().toString().trim().length() > 0 &&
            stateInput.getText().toString().trim().length() > 0 &&
            zipInput.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return rootView;
    }
}

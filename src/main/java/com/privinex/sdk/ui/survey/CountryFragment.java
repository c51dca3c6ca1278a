/*
 * Shows the country question as an autocomplete text field backed by the countries resource array.
 * The selected position is kept in AdscendSdk.countryIndex, which onCreateView reads to refill the
 * field and to set the initial state of continue. onCreateView also wires an item click listener
 * and a text watcher, each given this fragment.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;

import java.util.Arrays;
import java.util.List;

public class CountryFragment extends SurveyFragment {

    Button continueButton;
    /**
     * Fixed-size list view over the resource array; countryIndex is read as a position in it.
     */
    List<String> countries;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            index = getArguments().getInt("index");

            String[] countriesArray = getResources().getStringArray(R.array.survey_profile_countries);
            countries = Arrays.asList(countriesArray);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_country, container, false);

        TextView questionNo = (TextView)rootView.findViewById(R.id.adscend_fragment_country_questionno);
        // The question number shown is index - 1, as on the other survey pages.
        questionNo.setText(String.format(questionFormat, index-1));

        continueButton = (Button)rootView.findViewById(R.id.adscend_fragment_country_continuebtn);
        continueButton.setOnClickListener(new CountryContinueListener(this));

        Button previousButton = (Button)rootView.findViewById(R.id.adscend_fragment_country_previousbtn);
        previousButton.setOnClickListener(new CountryPreviousListener(this));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, countries);
        final AutoCompleteTextView inputCountry = (AutoCompleteTextView)rootView.findViewById(R.id.fragment_country_input);
        inputCountry.setAdapter(arrayAdapter);
        inputCountry.setOnItemClickListener(new CountryItemClickListener(this));
        inputCountry.addTextChangedListener(new CountryTextWatcher(this));

        // Any index of 0 or more restores the country text and enables continue, while a negative
        // index leaves continue disabled. The text watcher is attached before this setText, so it
        // also sees the restored text.
        if (AdscendSdk.getInstance().countryIndex >= 0) {
            inputCountry.setText(countries.get(AdscendSdk.getInstance().countryIndex));
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return rootView;
    }
}

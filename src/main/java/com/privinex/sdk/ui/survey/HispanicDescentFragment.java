/*
 * Shows the Hispanic descent question as a radio group whose buttons take their labels from a
 * resource array, in child order. A click on any button goes through one shared
 * HispanicRadioListener, which writes the button's position to AdscendSdk.hispanicIndex and
 * enables continue. onCreateView reads that index back to check the stored button. Continue and
 * previous pass this fragment's index to its listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;

import java.util.ArrayList;
import java.util.Arrays;

public class HispanicDescentFragment extends SurveyFragment {

    Button continueButton;

    {
        // Reads entry 6 of questions_list, which must therefore hold at least seven entries.
        questionIndex = 6;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            index = getArguments().getInt("index");

            String[] answersArray = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
            answers = new ArrayList<>(Arrays.asList(answersArray));

            question = getArguments().getStringArrayList("questions_list").get(questionIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_hispanic_descent, container, false);
        TextView questionNo = (TextView)rootView.findViewById(R.id.adscend_fragment_hispanic_descent_questionno);
        questionNo.setText(String.format(questionFormat, index-1));

        TextView questionText = (TextView)rootView.findViewById(R.id.adscend_fragment_hispanic_descent_question);
        questionText.setText(question);

        continueButton = (Button)rootView.findViewById(R.id.adscend_fragment_hispanic_descent_continuebtn);
        continueButton.setOnClickListener(new HispanicContinueListener(this));

        Button previousButton = (Button)rootView.findViewById(R.id.adscend_fragment_hispanic_descent_previousbtn);
        previousButton.setOnClickListener(new HispanicPreviousListener(this));

        RadioGroup radioGroup = (RadioGroup)rootView.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup);

        // one click listener shared by all radio buttons of the group
        RadioButton.OnClickListener radioButtonClickListener = new HispanicRadioListener(this, radioGroup);

        // Continue starts disabled and is enabled only when the stored index matches one of the
        // buttons.
        continueButton.setEnabled(false);
        // Every child of the group must be a RadioButton, and answers must have at least as many
        // entries as there are children, since answer i labels child i.
        for (int i=0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);
            radioButton.setText(answers.get(i));
            radioButton.setOnClickListener(radioButtonClickListener);

            // hispanicIndex is a child position: for example, 1 checks the second button, and a
            // value matching no child checks none.
            if (AdscendSdk.getInstance().hispanicIndex == i) {
                radioButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return rootView;
    }
}

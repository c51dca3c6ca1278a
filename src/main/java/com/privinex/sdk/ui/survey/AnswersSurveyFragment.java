/*
 * Runs the education step of the survey. onCreate reads the step index and this step's question
 * from the arguments and loads the answer texts. onCreateView builds the page and shows any answer
 * already stored in the shared SDK instance. onActivityResult takes the answer picked on the list
 * screen that AnswersButtonListener starts. The picked position is kept in the shared instance's
 * highestEducationIndex, so it outlives a rebuilt page, and continue stays disabled until some
 * answer is stored.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Survey step for the highest education, with the answer picked from a separate list screen.
 */
public class AnswersSurveyFragment extends SurveyFragment {

    private Button answerButton;
    private Button continueButton;

    {
        // Set in an instance initializer, so it already holds when onCreate reads position 4 of
        // "questions_list".
        questionIndex = 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 50 is the request code AnswersButtonListener starts the list with.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The extra is used as a position into answers, both for the button text and as the
            // stored index.
            int result = intent.getExtras().getInt("selected_answer");

            answerButton.setText(answers.get(result));
            AdscendSdk.getInstance().highestEducationIndex = result;
            continueButton.setEnabled(true);
            // Black text marks a made choice; the lighter colour set in onCreateView marks none.
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

            Log.d(tag, "user made a choice: " + result);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            index = getArguments().getInt("index");

            // The answers come from a string array resource, so their order is what the stored
            // index refers to.
            String[] answersArray = getResources().getStringArray(R.array.survey_profile_education);
            answers = new ArrayList<>(Arrays.asList(answersArray));

            question = getArguments().getStringArrayList("questions_list").get(questionIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_education, container, false);
        TextView questionNo = (TextView)rootView.findViewById(R.id.adscend_fragment_education_questionno);
        // The shown number is one less than the step index, e.g. index 5 is formatted as question
        // 4.
        questionNo.setText(String.format(questionFormat, index-1));

        TextView questionText = (TextView)rootView.findViewById(R.id.adscend_fragment_education_question);
        questionText.setText(question);

        continueButton = (Button)rootView.findViewById(R.id.adscend_fragment_education_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.next(index);
            }
        });

        Button previousButton = (Button)rootView.findViewById(R.id.adscend_fragment_education_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(index);
            }
        });

        answerButton = (Button)rootView.findViewById(R.id.adscend_fragment_education_answerbtn);
        answerButton.setOnClickListener(new AnswersButtonListener(this));

        // -1 means no answer yet.
        if (AdscendSdk.getInstance().highestEducationIndex != -1) {
            // A choice stored on an earlier visit is shown again, and continue keeps its default
            // enabled state.
            answerButton.setText(answers.get(AdscendSdk.getInstance().highestEducationIndex));
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return rootView;
    }
}

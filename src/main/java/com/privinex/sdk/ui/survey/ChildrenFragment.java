/*
 * Shows the children survey question. The user picks an answer through the picker activity and,
 * unless the last answer is chosen, a date of birth through a date dialog. Both choices are
 * written to the shared AdscendSdk instance (childrenAnswerIndex and childDob), so a rebuilt view
 * can restore them. onActivityResult and setDate update the view after each pick. Continue is
 * enabled only once the last answer is chosen or a date is set, and choosing any answer clears the
 * stored date.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.app.DatePickerDialog;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChildrenFragment extends SurveyFragment {

    /**
     * Holds the picked date. DobClickListener opens the dialog at its current fields, and setDate
     * writes into it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Created once per fragment and handed to every DatePickerDialog; its callback ends in
     * setDate.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DobDateSetListener(this);
    private TextView dobLabel;
    private Button answerButton;
    private TextView dobButton;
    private View dobUnderline;
    private Button continueButton;

    {
        // Position of this question's text in the questions_list argument read in onCreate.
        questionIndex = 8;
    }

    /**
     * Called from the date dialog, and from onCreateView when a stored date exists. monthOfYear is
     * zero-based as Calendar.MONTH expects, so month 0 is shown as 01 in the two-digit
     * month/day/year label.
     */
    final void setDate(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dobButton.setText(simpleDateFormat.format(calendar.getTime()));

        // Only year, month and day are set on the calendar, so the stored Date keeps whatever time
        // of day the calendar already held.
        AdscendSdk.getInstance().childDob = calendar.getTime();

        continueButton.setEnabled(true);
        dobButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only the picker's request code 50; the returned extra is the position of the
        // chosen row in answers.
        if(requestCode == 50 && resultCode == Activity.RESULT_OK) {
            int result = intent.getExtras().getInt("selected_answer");

            answerButton.setText(answers.get(result));
            AdscendSdk.getInstance().childrenAnswerIndex = result;
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            // Any new answer drops the stored date, so the user must pick a date again unless the
            // answer needs none.
            AdscendSdk.getInstance().childDob = null;
            dobButton.setText(getResources().getString(R.string.date_completed));
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));

            // The last entry of the answers array is the one that needs no date: it hides the date
            // row and enables continue at once. For a five-entry array, index 4 hides the row,
            // while indexes 0 to 3 show it and keep continue disabled until setDate runs.
            if (result == (answers.size() - 1)) {
                continueButton.setEnabled(true);
                dobButton.setVisibility(View.GONE);
                dobLabel.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                continueButton.setEnabled(false);
                dobButton.setVisibility(View.VISIBLE);
                dobLabel.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }

            Log.d(tag, "user made a choice: " + result);
        }  else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Answers come from the resource array, so the indexes stored in AdscendSdk are positions
        // in that array.
        if (getArguments() != null) {
            index = getArguments().getInt("index");

            String[] answersArray = getResources().getStringArray(R.array.survey_profile_children_answers);
            answers = new ArrayList<>(Arrays.asList(answersArray));

            // questions_list must hold at least questionIndex + 1 entries, here nine.
            question = getArguments().getStringArrayList("questions_list").get(questionIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_how_children, container, false);
        TextView questionNo = (TextView)rootView.findViewById(R.id.adscend_fragment_how_children_questionno);
        // The displayed number is index - 1; for example, index 9 fills questionFormat with 8.
        questionNo.setText(String.format(questionFormat, index-1));

        TextView questionText = (TextView)rootView.findViewById(R.id.adscend_fragment_how_children_question);
        questionText.setText(question);

        dobLabel = (TextView)rootView.findViewById(R.id.adscend_fragment_how_children_dob);
        dobButton = (Button)rootView.findViewById(R.id.adscend_fragment_how_children_dob_btn);
        dobUnderline = rootView.findViewById(R.id.adscend_fragment_how_children_dob_underline);

        continueButton = (Button)rootView.findViewById(R.id.adscend_fragment_how_children_continuebtn);
        continueButton.setOnClickListener(new ChildrenContinueListener(this));

        Button previousButton = (Button)rootView.findViewById(R.id.adscend_fragment_how_children_previousbtn);
        previousButton.setOnClickListener(new ChildrenPreviousListener(this));

        answerButton = (Button)rootView.findViewById(R.id.adscend_fragment_how_children_answerbtn);
        answerButton.setOnClickListener(new ChildrenAnswerListener(this));

        dobButton.setOnClickListener(new DobClickListener(this));

        // -1 means no answer yet. A stored answer restores the label and shows the date row only
        // when that answer is not the last entry.
        if (AdscendSdk.getInstance().childrenAnswerIndex != -1) {
            answerButton.setText(answers.get(AdscendSdk.getInstance().childrenAnswerIndex));

            if (AdscendSdk.getInstance().childrenAnswerIndex != answers.size()-1) {
                dobButton.setVisibility(View.VISIBLE);
                dobLabel.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            } else {
                dobButton.setVisibility(View.GONE);
                dobLabel.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            }
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        // This block runs after the answer block and decides the final state of continue: a stored
        // date enables it, and so does the last answer, which needs no date.
        if (AdscendSdk.getInstance().childDob != null) {
            continueButton.setEnabled(true);
            Date date = AdscendSdk.getInstance().childDob;
            // The calendar is set from the stored date first, so the date dialog opens on it.
            // setDate then stores the same date again, refreshes the label and enables continue.
            calendar.setTime(date);
            setDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));

            if (AdscendSdk.getInstance().childrenAnswerIndex == answers.size() - 1) {
                continueButton.setEnabled(true);
            }
        }

        return rootView;
    }
}

package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.privinex.sdk.R;
import com.privinex.sdk.util.LogTags;

import java.util.List;

/**
 * Base of the survey steps: the step's place in the survey, its question and answers, and the
 * host screen that moves between the steps.
 */
public class SurveyFragment extends Fragment {

    final String tag = LogTags.makeLogTag(getClass().getSimpleName());

    /**
     * The step's place in the survey; next and previous pass it to the listener.
     */
    int index;
    // Position of the step's question text in the "questions_list" argument.
    int questionIndex;
    List<String> answers;
    String question;
    String questionFormat;
    SurveyListener listener;

    @Override
    public void onAttach(Context context) {
        // The cast below throws ClassCastException at attach time if the host does not implement
        // SurveyListener.
        super.onAttach(context);
        // The host activity must implement SurveyListener.
        listener = (SurveyListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, while attached; subclasses must call super.onCreate before using
        // questionFormat in onCreateView.
        questionFormat = getString(R.string.survey_question_format);
    }
}

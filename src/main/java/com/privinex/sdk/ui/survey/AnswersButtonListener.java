/*
 * Opens the answer picker activity for an AnswersSurveyFragment. It hands over the fragment's
 * answer list, its question text and the stored education answer index as the preselected row.
 */
package com.privinex.sdk.ui.survey;

import android.content.Intent;
import android.view.View;

import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;

class AnswersButtonListener implements View.OnClickListener {

    final AnswersSurveyFragment fragment;

    AnswersButtonListener(AnswersSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), AnswersListActivity.class);
        intent.putStringArrayListExtra("data_source", new ArrayList<>(fragment.answers));
        intent.putExtra("question", fragment.question);
        intent.putExtra("selected_answer", AdscendSdk.getInstance().highestEducationIndex);

        // The picked row returns to the fragment's onActivityResult under request code 50.
        fragment.startActivityForResult(intent, 50);
    }
}

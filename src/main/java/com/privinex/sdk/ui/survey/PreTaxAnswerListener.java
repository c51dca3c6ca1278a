/*
 * Opens the answer picker activity for the pre-tax income question, passing the fragment's answers
 * and question, with the stored preTaxIndex as the preselected row. The choice returns to
 * PreTaxIncomeFragment.onActivityResult under request code 50.
 */
package com.privinex.sdk.ui.survey;

import android.content.Intent;
import android.view.View;

import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;

class PreTaxAnswerListener implements View.OnClickListener {

    final PreTaxIncomeFragment fragment;

    PreTaxAnswerListener(PreTaxIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), AnswersListActivity.class);
        intent.putStringArrayListExtra("data_source", new ArrayList<>(fragment.answers));
        intent.putExtra("question", fragment.question);
        intent.putExtra("selected_answer", AdscendSdk.getInstance().preTaxIndex);

        fragment.startActivityForResult(intent, 50);
    }
}

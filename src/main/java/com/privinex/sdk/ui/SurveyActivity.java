package com.privinex.sdk.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.network.ResponseCallback;
import com.privinex.sdk.ui.survey.AnswersSurveyFragment;
import com.privinex.sdk.ui.survey.ChildrenFragment;
import com.privinex.sdk.ui.survey.CountryFragment;
import com.privinex.sdk.ui.survey.HispanicDescentFragment;
import com.privinex.sdk.ui.survey.MailingAddressFragment;
import com.privinex.sdk.ui.survey.PreTaxIncomeFragment;
import com.privinex.sdk.ui.survey.SurveyFragment;
import com.privinex.sdk.ui.survey.SurveyListener;
import com.privinex.sdk.util.LogTags;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the profile survey one step at a time and, after the last step, sends the answers kept in
 * AdscendSdk to the offer-wall service and closes.
 */
public class SurveyActivity extends AppCompatActivity implements SurveyListener {

// The steps show their index minus one as the question number, so the first step has index 2.
static final int FIRST_INDEX = 2;
static final int LAST_INDEX = 7;

final String TAG = LogTags.makeLogTag(getClass().getSimpleName());

ArrayList<String> questions;

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.adscend_activity_survey);

  questions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.questions_list)));
  showStep(FIRST_INDEX);
}

@Override
public void next(int index) {
  if (index == LAST_INDEX) {
    AdscendSdk.getApi().sendSurvey(new ResponseCallback() {
      @Override
      public void onSuccess(int statusCode, Object object) {
        Log.d(TAG, "survey sent");
      }

      @Override
      public void onFailure(int statusCode, Object object) {
        Log.d(TAG, "survey not sent: " + statusCode);
      }
    });
    finish();
  } else {
    showStep(index + 1);
  }
}

@Override
public void previous(int index) {
  if (index == FIRST_INDEX) {
    finish();
  } else {
    showStep(index - 1);
  }
}

void showStep(int index) {
  SurveyFragment step;
  switch (index) {
    case 2:
      step = new CountryFragment();
      break;
    case 3:
      step = new PreTaxIncomeFragment();
      break;
    case 4:
      step = new AnswersSurveyFragment();
      break;
    case 5:
      step = new HispanicDescentFragment();
      break;
    case 6:
      step = new ChildrenFragment();
      break;
    default:
      step = new MailingAddressFragment();
      break;
  }
  Bundle arguments = new Bundle();
  arguments.putInt("index", index);
  arguments.putStringArrayList("questions_list", questions);
  step.setArguments(arguments);

  getSupportFragmentManager().beginTransaction()
      .replace(R.id.adscend_activity_survey_container, step)
      .commit();
}
}

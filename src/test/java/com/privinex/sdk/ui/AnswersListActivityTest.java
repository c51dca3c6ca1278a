/*
 * Robolectric test of the answer picker for the survey's education question. It opens the survey
 * at that step, follows the intent started for a result into AnswersListActivity, and checks the
 * rows and the stored choice. It then picks another answer and passes the result back to the
 * survey. The stored index lives on the shared AdscendSdk instance, so educationStep writes it
 * before opening and the last assertions read it back.
 */
package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class AnswersListActivityTest {

  @BeforeClass
  public static void servers() {
    Await.servers();
  }

  /** Opens the survey at the education step, with the answer at the position stored. */
  static SurveyActivity educationStep(int stored) {
    // Set before the survey opens so the stored answer shows as checked. Stored index 3 appears at
    // adapter row 4 because row 0 holds the question.
    AdscendSdk.getInstance().highestEducationIndex = stored;
    // The nanoTime suffix gives each call a different name string.
    SurveyActivity survey = SurveyActivityTest.open("answers" + System.nanoTime());
    survey.showStep(4);
    SurveyActivityTest.step(survey);
    survey.findViewById(R.id.adscend_fragment_education_answerbtn).performClick();
    return survey;
  }

  @Test
  public void listsTheAnswersUnderTheQuestionAndReturnsThePick() {
    SurveyActivity survey = educationStep(3);
    Intent request = shadowOf(survey).getNextStartedActivityForResult().intent;
    AnswersListActivity list = Robolectric.buildActivity(AnswersListActivity.class, request).setup().get();
    ListView rows = (ListView) list.findViewById(R.id.adscend_activity_answers_list_list);

    // Row 0 is the question and is disabled, so the 8 rows are the question plus seven answers.
    assertEquals("What is the highest level of education you have completed?", rows.getAdapter().getItem(0));
    assertEquals(8, rows.getAdapter().getCount());
    assertFalse(rows.getAdapter().isEnabled(0));
    // the stored answer (row 4) is checked; the panel waits for a pick
    OptionView stored = (OptionView) rows.getAdapter().getView(4, null, rows);
    assertEquals("Associate degree", stored.text.getText().toString());
    assertEquals(View.VISIBLE, stored.check.getVisibility());
    assertEquals(View.GONE, list.answerPanel.getVisibility());

    // Clicking row 1 picks the first answer and shows the done panel. After the result is
    // delivered, the stored index is 0, which is the row minus the question row.
    shadowOf(rows).performItemClick(1);
    assertEquals(View.VISIBLE, list.answerPanel.getVisibility());
    list.findViewById(R.id.adscend_activity_answers_list_donebtn).performClick();
    assertTrue(list.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

    // receiveResult hands the list's result intent to the survey as if the started activity had
    // returned. The survey then updates the stored index, the button text and the Continue button.
    shadowOf(survey).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    assertEquals(0, AdscendSdk.getInstance().highestEducationIndex);
    assertEquals("Less than high school", SurveyActivityTest.text(survey, R.id.adscend_fragment_education_answerbtn));
    assertTrue(SurveyActivityTest.enabled(survey, R.id.adscend_fragment_education_continuebtn));
  }
}

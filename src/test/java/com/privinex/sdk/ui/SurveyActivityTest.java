package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.ui.survey.CountryFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

  @BeforeClass
  public static void servers() {
    // JUnit runs this before the first test, so the servers are up before any class reads its
    // host.
    Await.servers();
  }

  @Before
  public void noAnswers() {
    // The SDK instance is shared by every test, so answers left by one test would show up in the
    // next. -1 marks an index with no answer.
    AdscendSdk sdk = AdscendSdk.getInstance();
    sdk.countryIndex = sdk.preTaxIndex = sdk.highestEducationIndex = sdk.hispanicIndex = -1;
    sdk.childrenAnswerIndex = -1;
    sdk.childDob = null;
    sdk.address1 = sdk.address2 = sdk.city = sdk.state = sdk.zip = null;
  }

  static void idle() {
    // Robolectric runs tasks posted to the main looper only when it is idled, so UI updates from
    // clicks and results happen here.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static SurveyActivity open(String subId) {
    // The returned intent is dropped. The call is made only for what it sets up, and it runs
    // before the activity is built.
    OffersActivity.getIntentForOfferWall(RuntimeEnvironment.getApplication(), "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_OFFERWALL_ID", subId);
    SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
    idle();
    return activity;
  }

  static Fragment step(SurveyActivity activity) {
    idle();
    // Idling first lets pending fragment transactions commit, so the container holds the step now
    // shown.
    return activity.getFragmentManager().findFragmentById(R.id.adscend_activity_survey_container);
  }

  static void click(SurveyActivity activity, int id) {
    // Checking this first makes a disabled button fail the test, instead of the click being
    // silently ignored.
    assertTrue(enabled(activity, id));
    activity.findViewById(id).performClick();
    idle();
  }

  static boolean enabled(Activity activity, int id) {
    return activity.findViewById(id).isEnabled();
  }

  /** Types the start of the country's name and picks the first suggestion with the keys. */
  static void pickCountry(SurveyActivity activity, String start) {
    AutoCompleteTextView input = (AutoCompleteTextView) activity.findViewById(R.id.fragment_country_input);
    input.setText(start);
    // Waits for the filter to narrow the list. This relies on the unfiltered country list having
    // 100 or more entries.
    Await.until(() -> input.getAdapter().getCount() < 100);
    input.showDropDown();
    idle();
    // Down highlights the first suggestion and Enter picks it. Only a picked suggestion counts as
    // an answer; typed text does not.
    for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
      input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
      input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
      idle();
    }
  }

  /** Picks the answer at the position on the step's answer list screen and hands it back. */
  static void answer(SurveyActivity activity, int buttonId, int position) {
    click(activity, buttonId);
    // The same request intent builds the list screen and is handed back with the result, so the
    // survey sees it as the reply to its own request.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    AnswersListActivity list = Robolectric.buildActivity(AnswersListActivity.class, request).setup().get();
    ListView rows = (ListView) list.findViewById(R.id.adscend_activity_answers_list_list);
    // row 0 is the question
    shadowOf(rows).performItemClick(position + 1);
    list.findViewById(R.id.adscend_activity_answers_list_donebtn).performClick();
    // Delivers the list's result as if the list screen had closed, so the survey's result handling
    // runs.
    shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
  }

  static void pickDate(SurveyActivity activity, int year, int month, int day) {
    click(activity, R.id.adscend_fragment_how_children_dob_btn);
    // This is the dialog opened by the date button click just before.
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Months are zero-based here: 2015, 0, 9 is shown as 01/09/15.
    dialog.updateDate(year, month, day);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  static void type(SurveyActivity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static void fillAddress(SurveyActivity activity) {
    type(activity, R.id.adscend_fragment_mailing_address_input_1, "12 Oak St");
    type(activity, R.id.adscend_fragment_mailing_address_city, "Toronto");
    type(activity, R.id.adscend_fragment_mailing_address_state, "ON");
  }

  /**
   * Reads back what the server holds for the sub id. The host comes from the sdk.api.host system
   * property.
   */
  static String held(String subId) {
    try (InputStream in = new URL("https://" + System.getProperty("sdk.api.host") + "/v1/publisher/"
        + AdscendSdk.publisherId + "/profile/" + AdscendSdk.profileId + "/survey.json?subid1=" + subId).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (Exception e) {
      // Wrapped as unchecked, so this can run inside an Await.until condition.
      throw new AssertionError(e);
    }
  }

  @Test
  public void answersAreSentAfterTheLastStepAndShownAgain() {
    // A sub id unique to this run keeps its held answers apart from earlier runs.
    String subId = "survey" + System.nanoTime();
    SurveyActivity activity = open(subId);
    assertEquals("Question 1", text(activity, R.id.adscend_fragment_country_questionno));
    pickCountry(activity, "Cana");
    click(activity, R.id.adscend_fragment_country_continuebtn);
    // Going back and continuing again without a new pick shows that the country answer survives
    // the round trip.
    click(activity, R.id.adscend_fragment_pretax_income_previousbtn);
    assertTrue(step(activity) instanceof CountryFragment);
    click(activity, R.id.adscend_fragment_country_continuebtn);

    // List position 2 becomes preTaxIndex 2, as asserted below.
    answer(activity, R.id.adscend_fragment_pretax_income_answerbtn, 2);
    click(activity, R.id.adscend_fragment_pretax_income_continuebtn);
    assertEquals("What is the highest level of education you have completed?",
        text(activity, R.id.adscend_fragment_education_question));
    answer(activity, R.id.adscend_fragment_education_answerbtn, 4);
    click(activity, R.id.adscend_fragment_education_continuebtn);
    ((RadioGroup) activity.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup)).getChildAt(1).performClick();
    click(activity, R.id.adscend_fragment_hispanic_descent_continuebtn);
    answer(activity, R.id.adscend_fragment_how_children_answerbtn, 0);
    pickDate(activity, 2015, 0, 9);
    assertEquals("01/09/15", text(activity, R.id.adscend_fragment_how_children_dob_btn));
    click(activity, R.id.adscend_fragment_how_children_continuebtn);
    fillAddress(activity);
    // Continue on the address step stays disabled until this field has non-blank text.
    type(activity, R.id.adscend_fragment_mailing_zip_state, "M5V 2T6");
    click(activity, R.id.adscend_fragment_mailing_address_continuebtn);

    assertTrue(activity.isFinishing());
    // the stand-in holds the answers sent for this sub id
    Await.until(() -> held(subId).contains("\"city\":\"Toronto\""));
    AdscendSdk sdk = AdscendSdk.getInstance();
    // countryIndex is a position in the survey_profile_countries array.
    assertEquals("Canada", activity.getResources().getStringArray(R.array.survey_profile_countries)[sdk.countryIndex]);
    assertEquals(2, sdk.preTaxIndex);
    assertEquals(4, sdk.highestEducationIndex);
    assertEquals(1, sdk.hispanicIndex);
    assertEquals(0, sdk.childrenAnswerIndex);
    assertEquals("Toronto", sdk.city);

    // opened again, the survey shows the given answers
    SurveyActivity again = open("survey" + System.nanoTime());
    // A new sub id is used, and the first run's answers still fill the first step and enable
    // continue.
    assertEquals("Canada", text(again, R.id.fragment_country_input));
    assertTrue(enabled(again, R.id.adscend_fragment_country_continuebtn));
  }

  @Test
  public void continueWaitsForEachStepsRule() {
    SurveyActivity activity = open("survey" + System.nanoTime());
    // Before any pick, continue is off.
    assertFalse(enabled(activity, R.id.adscend_fragment_country_continuebtn));
    pickCountry(activity, "Cana");
    assertTrue(enabled(activity, R.id.adscend_fragment_country_continuebtn));
    TextView input = (TextView) activity.findViewById(R.id.fragment_country_input);
    // Editing the text after a pick drops the answer and resets the index to -1.
    input.setText("Canad");
    assertFalse(enabled(activity, R.id.adscend_fragment_country_continuebtn));
    assertEquals(-1, AdscendSdk.getInstance().countryIndex);
    // a country typed in full, not picked, is no answer
    input.setText("Canada");
    assertFalse(enabled(activity, R.id.adscend_fragment_country_continuebtn));

    // Step numbers used here: 2 is the country step, 6 the children step and 7 the address step.
    activity.showStep(6);
    step(activity);
    assertFalse(enabled(activity, R.id.adscend_fragment_how_children_continuebtn));
    // Answer 1 needs a date, so continue stays off until one is picked.
    answer(activity, R.id.adscend_fragment_how_children_answerbtn, 1);
    assertFalse(enabled(activity, R.id.adscend_fragment_how_children_continuebtn));
    // back on the step with no date picked, continue still waits for one
    activity.showStep(7);
    // Leaving the step and coming back rebuilds it, so the check covers the state restored from
    // the SDK.
    activity.showStep(6);
    step(activity);
    assertFalse(enabled(activity, R.id.adscend_fragment_how_children_continuebtn));
    pickDate(activity, 2012, 5, 1);
    assertTrue(enabled(activity, R.id.adscend_fragment_how_children_continuebtn));
    // the last answer, no children, needs no date
    answer(activity, R.id.adscend_fragment_how_children_answerbtn, 4);
    assertTrue(enabled(activity, R.id.adscend_fragment_how_children_continuebtn));

    activity.showStep(7);
    step(activity);
    fillAddress(activity);
    // City and state without a zip are not enough.
    assertFalse(enabled(activity, R.id.adscend_fragment_mailing_address_continuebtn));
    // A zip of only spaces does not count.
    type(activity, R.id.adscend_fragment_mailing_zip_state, "  ");
    assertFalse(enabled(activity, R.id.adscend_fragment_mailing_address_continuebtn));
    type(activity, R.id.adscend_fragment_mailing_zip_state, "M5V 2T6");
    assertTrue(enabled(activity, R.id.adscend_fragment_mailing_address_continuebtn));

    // previous from the first step closes the survey
    activity.showStep(2);
    step(activity);
    // On the first step, previous finishes the activity instead of moving to another step.
    click(activity, R.id.adscend_fragment_country_previousbtn);
    assertTrue(activity.isFinishing());
  }
}

package com.privinex.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.privinex.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the answers of one survey question under the question as a header. After a pick, its
 * button returns the answer's position in "data_source" as "selected_answer"; back returns
 * RESULT_CANCELED.
 */
public class AnswersListActivity extends AppCompatActivity {

// Row 0 is the question (a String, shown as a header); the answers follow as SpannableStrings,
// which AnswersAdapter shows as options.
List<Object> answers;
int selectedIndex;
View answerPanel;
AnswersAdapter adapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.adscend_activity_answers_list);

  Intent intent = getIntent();
  answers = new ArrayList<>();
  answers.add(intent.getStringExtra("question"));
  for (String answer : intent.getStringArrayListExtra("data_source")) {
    answers.add(new SpannableString(answer));
  }
  // An answer's row is its position plus one; -1 (no answer yet) lands on the header row, which
  // is never shown as selected.
  selectedIndex = intent.getIntExtra("selected_answer", -1) + 1;

  answerPanel = findViewById(R.id.adscend_activity_answers_list_panel);
  Button doneButton = (Button) findViewById(R.id.adscend_activity_answers_list_donebtn);
  doneButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent result = new Intent();
      result.putExtra("selected_answer", selectedIndex - 1);
      setResult(RESULT_OK, result);
      finish();
    }
  });

  adapter = new AnswersAdapter(this);
  ListView list = (ListView) findViewById(R.id.adscend_activity_answers_list_list);
  list.setAdapter(adapter);
  list.setOnItemClickListener(new AnswersItemClickListener(this));
}
}

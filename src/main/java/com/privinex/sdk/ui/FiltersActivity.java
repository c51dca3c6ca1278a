package com.privinex.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.model.Category;
import com.privinex.sdk.util.LogTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the sort order and the category of the offer wall. Started with the current
 * choice in the extras "sort" and "category_id" (null for none), and returns the pick in the same
 * extras.
 */
public class FiltersActivity extends Activity {

  final String tag = LogTags.makeLogTag(getClass().getSimpleName());

  /**
   * A String is a section header; the options follow it. The sort options come first, then "all"
   * and the categories.
   */
  List<Object> items = new ArrayList<>();
  int firstGroupCount;
  int selectedFirst = -1;
  int selectedSecond = -1;
  LinearLayout filterPanel;
  FiltersAdapter adapter;

  /**
   * The server's sort values, in the order of the sort options.
   */
  String[] sortValues;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.adscend_activity_filters);
    setTitle(R.string.adscend_offerwall_filters);

    sortValues = getResources().getStringArray(R.array.adscend_offerwall_sort_values);

    adapter = new FiltersAdapter(this);
    ListView list = (ListView) findViewById(R.id.adscend_activity_filters_list);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new FiltersItemClickListener(this));

    filterPanel = (LinearLayout) findViewById(R.id.adscend_activity_filters_panel);
    Button applyButton = (Button) findViewById(R.id.adscend_activity_filters_apply);
    applyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("sort", selectedFirst < 0 ? null : sortValues[selectedFirst - 1]);
        Object picked = items.get(selectedSecond);
        data.putExtra("category_id",
            picked instanceof Category ? String.valueOf(((Category) picked).id) : null);
        setResult(RESULT_OK, data);
        finish();
      }
    });

    // Categories loaded once are kept in OffersActivity.categories; a category can only have
    // been picked from them.
    if (OffersActivity.categories != null) {
      String categoryId = getIntent().getStringExtra("category_id");
      Category current = null;
      for (Category category : OffersActivity.categories) {
        if (String.valueOf(category.id).equals(categoryId)) {
          current = category;
        }
      }
      populateFilters(OffersActivity.categories, current);
    } else {
      AdscendSdk.getApi().loadCategories(new FiltersCategoryCallback(this, null));
    }
  }

  /**
   * Fills the list with the sort options and the categories, the current choice selected.
   */
  void populateFilters(List<Category> categories, Category current) {
    String sort = getIntent().getStringExtra("sort");
    items.clear();
    items.add(getString(R.string.adscend_offerwall_sort_header));
    CharSequence[] sortNames = getResources().getTextArray(R.array.adscend_offerwall_sort_names);
    for (int i = 0; i < sortNames.length; i++) {
      // Options are never String objects: a String is a section header.
      items.add(new SpannableString(sortNames[i]));
      if (sortValues[i].equals(sort)) {
        selectedFirst = items.size() - 1;
      }
    }
    firstGroupCount = items.size();

    items.add(getString(R.string.adscend_offerwall_category_header));
    items.add(new SpannableString(getString(R.string.adscend_offerwall_all)));
    selectedSecond = items.size() - 1;
    for (Category category : categories) {
      items.add(category);
      if (current != null && category.id == current.id) {
        selectedSecond = items.size() - 1;
      }
    }
    adapter.notifyDataSetChanged();
  }

  void showError() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.adscend_offerwall_error_title)
        .setMessage(R.string.adscend_offerwall_categories_error)
        .setPositiveButton(R.string.adscend_offerwall_ok, new FiltersDialogClickListener(this))
        .show();
  }
}

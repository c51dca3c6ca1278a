/*
 * Handles the category list response for FiltersActivity. On success it caches the list in the
 * static OffersActivity.categories and fills the filters from it, together with the category given
 * at construction. On failure it logs and shows the error.
 */
package com.privinex.sdk.ui;

import android.util.Log;

import com.privinex.sdk.rest.model.Category;
import com.privinex.sdk.rest.network.ResponseCallback;

import java.util.List;

class FiltersCategoryCallback implements ResponseCallback {
final FiltersActivity activity;
final Category category;

FiltersCategoryCallback(FiltersActivity activity, Category category) {
  this.activity = activity;
  this.category = category;
}

@Override
public void onSuccess(int statusCode, Object object) {
  // The unchecked cast assumes the response was parsed as a List of Category.
  OffersActivity.categories = (List<Category>) object;
  activity.populateFilters(OffersActivity.categories, category);
}

@Override
public void onFailure(int statusCode, Object object) {
  Log.d(activity.tag, "Failed fetchCategories ");
  activity.showError();
}
}

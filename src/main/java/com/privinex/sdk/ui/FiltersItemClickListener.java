/*
 * On an option click, shows the filter panel and stores the position as the first or second
 * group's selection, depending on whether it is below firstGroupCount, then redraws the list.
 */
package com.privinex.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

/* default */ class FiltersItemClickListener implements AdapterView.OnItemClickListener {
final FiltersActivity activity;

FiltersItemClickListener(final FiltersActivity activity) {
  this.activity = activity;
}

@Override
public void onItemClick(final AdapterView<?> parent, final View view, final int position,
    final long id) {
  activity.filterPanel.setVisibility(View.VISIBLE);
  // With firstGroupCount 3, clicking row 1 sets selectedFirst and clicking row 5 sets
  // selectedSecond.
  if (position < activity.firstGroupCount) {
    activity.selectedFirst = position;
  } else {
    activity.selectedSecond = position;
  }
  activity.adapter.notifyDataSetChanged();
}
}

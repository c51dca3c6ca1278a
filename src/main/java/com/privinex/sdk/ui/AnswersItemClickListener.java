/*
 * On an option click, shows the answer panel, stores the row position as selectedIndex and redraws
 * the list so the adapter highlights that row.
 */
package com.privinex.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener that marks the clicked answer as selected.
 */
/* default */ class AnswersItemClickListener implements AdapterView.OnItemClickListener {
    final AnswersListActivity activity;

    AnswersItemClickListener(final AnswersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        activity.answerPanel.setVisibility(View.VISIBLE);
        activity.selectedIndex = position;
        activity.adapter.notifyDataSetChanged();
    }
}

/*
 * Adapts the activity's answers list for a ListView. String entries render as section headers and
 * any other entry renders as a selectable option row. The selected row is read from
 * activity.selectedIndex on every bind, so changing that index and calling notifyDataSetChanged
 * redraws the highlight.
 */
package com.privinex.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.privinex.sdk.R;

/**
 * Populates the answers list with section headers and selectable options.
 */
class AnswersAdapter extends BaseAdapter {
final AnswersListActivity activity;

AnswersAdapter(final AnswersListActivity activity) {
  this.activity = activity;
}

@Override
public int getCount() {
  return activity.answers.size();
}

@Override
public Object getItem(int i) {
  return activity.answers.get(i);
}

@Override
public long getItemId(int i) {
  return i;
}

@Override
public int getItemViewType(int position) {
  // String items are headers (type 1) and everything else is an option (type 0).
  return activity.answers.get(position) instanceof String ? 1 : 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
  RelativeLayout view;
  if (getItemViewType(position) == 0) {
    // The cast is valid because getViewTypeCount and getItemViewType make the ListView recycle
    // only views of the same type.
    OptionView option = (OptionView) convertView;
    if (option == null) {
      option = (OptionView) LayoutInflater.from(activity).inflate(
          R.layout.adscend_answers_list_item, null);
    }
    option.setModel(getItem(position));

    // Set on every bind because a recycled row keeps its earlier selected state.
    if (position == activity.selectedIndex) {
      option.setSelected(true);
    } else {
      option.setSelected(false);
    }
    // Only the last row in the list shows a divider.
    if (position == getCount() - 1) {
      option.showDivider();
    } else {
      option.hideDivider();
    }
    view = option;
  } else {
    OptionSectionView section = (OptionSectionView) convertView;
    if (section == null) {
      section = (OptionSectionView) LayoutInflater.from(activity).inflate(
          R.layout.adscend_options_list_section, null);
    }
    section.setModel((String) getItem(position));
    section.showDivider();
    view = section;
  }
  return view;
}

@Override
public int getViewTypeCount() {
  return 2;
}

@Override
public boolean isEnabled(int position) {
  // Headers are disabled, so they cannot be clicked or selected.
  return getItemViewType(position) != 1;
}
}

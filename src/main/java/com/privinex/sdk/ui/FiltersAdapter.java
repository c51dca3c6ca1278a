/*
 * Adapts FiltersActivity.items, a mix of String section headers and option rows, into two option
 * groups split at firstGroupCount. Each group has its own selected index, selectedFirst and
 * selectedSecond, which are read on every bind.
 */
package com.privinex.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.privinex.sdk.R;

class FiltersAdapter extends BaseAdapter {
final FiltersActivity activity;

FiltersAdapter(final FiltersActivity activity) {
  this.activity = activity;
}

@Override
public int getCount() {
  return activity.items.size();
}

@Override
public Object getItem(int i) {
  return activity.items.get(i);
}

@Override
public long getItemId(int i) {
  return i;
}

@Override
public int getItemViewType(int position) {
  return activity.items.get(position) instanceof String ? 1 : 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
  RelativeLayout view;
  if (getItemViewType(position) == 0) {
    OptionView option = (OptionView) convertView;
    if (option == null) {
      option = (OptionView) LayoutInflater.from(activity).inflate(
          R.layout.adscend_answers_list_item, null);
    }
    view = option;
    option.setModel(getItem(position));

    // Index firstGroupCount itself matches neither test, so it is never shown selected. Example:
    // with firstGroupCount 3 and selectedSecond 5, row 5 is highlighted and row 3 is not.
    if ((position < activity.firstGroupCount && position == activity.selectedFirst)
        || (position > activity.firstGroupCount && position == activity.selectedSecond)) {
      option.setSelected(true);
    } else {
      option.setSelected(false);
    }

    // Only the last row of the first group shows a divider.
    if (position == activity.firstGroupCount - 1) {
      option.showDivider();
    } else {
      option.hideDivider();
    }
  } else {
    OptionSectionView section = (OptionSectionView) convertView;
    if (section == null) {
      section = (OptionSectionView) LayoutInflater.from(activity).inflate(
          R.layout.adscend_options_list_section, null);
    }
    section.setModel((String) getItem(position));
    // Only a header at position 0 shows its divider.
    if (position == 0) {
      section.showDivider();
    } else {
      section.hideDivider();
    }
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
  // Headers are disabled, so clicks reach only option rows.
  return getItemViewType(position) != 1;
}
}

/*
 * Supplies the support screen's tabs. The tab count and titles come from the support_tabs array,
 * and each position is matched against the activity's contact, history and tickets indices to
 * create its fragment. The tickets fragment is also stored in the activity while it exists and is
 * cleared when the pager destroys it.
 */
package com.privinex.sdk.ui;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.survey.ContactFragment;
import com.privinex.sdk.ui.survey.OfferHistoryFragment;
import com.privinex.sdk.ui.survey.TicketsFragment;

class SupportPagerAdapter extends FragmentStatePagerAdapter {
private TypedArray tabs;

final SupportActivity activity;

public SupportPagerAdapter(SupportActivity activity, FragmentManager fm) {
  super(fm);
  this.activity = activity;
  tabs = activity.getResources().obtainTypedArray(R.array.support_tabs);
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
  super.destroyItem(container, position, object);
  // Clearing the field keeps the activity from holding a destroyed fragment. getItem sets it again
  // when the tab is recreated.
  if (position == activity.ticketsTabIndex) {
    activity.ticketsFragment = null;
  }
}

@Override
public int getCount() {
  return tabs.length();
}

@Override
public Fragment getItem(int position) {
  // Stays null if the position matches none of the three indices.
  Fragment fragment = null;

  if (position == activity.contactTabIndex) {
    fragment = ContactFragment.newInstance();
  } else if (position == activity.historyTabIndex) {
    fragment = OfferHistoryFragment.newInstance();
  } else if (position == activity.ticketsTabIndex) {
    fragment = TicketsFragment.newInstance();
    activity.ticketsFragment = (TicketsFragment) fragment;
  }

  return fragment;
}

@Override
public CharSequence getPageTitle(int position) {
  return tabs.getString(position);
}
}

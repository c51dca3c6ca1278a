package com.privinex.sdk.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.survey.TicketsFragment;

/**
 * Support screen opened from the offer wall's menu: contact form, offer history and the user's
 * tickets, one tab each. The tab indexes follow the order of the support_tabs array.
 */
public class SupportActivity extends AppCompatActivity {

final int contactTabIndex = 0;
final int historyTabIndex = 1;
final int ticketsTabIndex = 2;

/**
 * Set by SupportPagerAdapter while the tickets page exists, so the contact form can reload it.
 */
public TicketsFragment ticketsFragment;

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.adscend_activity_support);

  ViewPager pager = (ViewPager) findViewById(R.id.adscend_activity_support_pager);
  pager.setAdapter(new SupportPagerAdapter(this, getSupportFragmentManager()));

  TabLayout tabs = (TabLayout) findViewById(R.id.adscend_activity_support_tabs);
  tabs.setupWithViewPager(pager);
}
}

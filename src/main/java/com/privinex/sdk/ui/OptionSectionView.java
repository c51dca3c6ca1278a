package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;

/**
 * A section header of the filters and the survey's answers, with a divider above.
 */
public class OptionSectionView extends RelativeLayout {

  TextView title;
  View divider;

  public OptionSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    title = (TextView) findViewById(R.id.adscend_options_list_section_title);
    divider = findViewById(R.id.adscend_options_list_section_divider);
  }

  public void setModel(String model) {
    title.setText(model);
  }

  public void showDivider() {
    divider.setVisibility(View.VISIBLE);
  }

  public void hideDivider() {
    divider.setVisibility(View.GONE);
  }
}

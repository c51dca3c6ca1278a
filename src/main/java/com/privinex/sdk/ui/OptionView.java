package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Category;

/**
 * An option row of the filters and the survey's answers: its text, a check mark when selected and
 * a divider below.
 */
public class OptionView extends RelativeLayout {

  TextView text;
  ImageView check;
  View divider;

  public OptionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    text = (TextView) findViewById(R.id.adscend_answers_list_item_text);
    check = (ImageView) findViewById(R.id.adscend_answers_list_item_check);
    divider = findViewById(R.id.adscend_answers_list_item_divider);
  }

  /**
   * Shows a Category's name, a CharSequence as is, and any other object's toString().
   */
  public void setModel(Object model) {
    if (model instanceof Category) {
      text.setText(((Category) model).name);
    } else if (model instanceof CharSequence) {
      text.setText((CharSequence) model);
    } else {
      text.setText(String.valueOf(model));
    }
  }

  /**
   * Shows the check mark only; the view's own selected state is left alone, since the list resets
   * that on each layout.
   */
  @Override
  public void setSelected(boolean selected) {
    check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
  }

  public void showDivider() {
    divider.setVisibility(View.VISIBLE);
  }

  public void hideDivider() {
    divider.setVisibility(View.GONE);
  }
}

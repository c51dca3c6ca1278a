/*
 * Shows one transaction as a list row: onFinishInflate looks up the four text views of the
 * inflated layout once, and setModel then fills them from a Transaction, so setModel can only be
 * used after inflation has finished.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Transaction;

/**
 * Row of the offer history list (root of adscend_list_item_transaction).
 */
public class TransactionView extends RelativeLayout {

TextView offerName;
TextView amount;
TextView date;
TextView status;

public TransactionView(Context context, AttributeSet attrs) {
  super(context, attrs);
}

@Override
protected void onFinishInflate() {
  super.onFinishInflate();
  offerName = (TextView) findViewById(R.id.adscend_list_item_transaction_offer_name);
  amount = (TextView) findViewById(R.id.adscend_list_item_transaction_amount);
  date = (TextView) findViewById(R.id.adscend_list_item_transaction_date);
  status = (TextView) findViewById(R.id.adscend_list_item_transaction_status);
}

public void setModel(Transaction transaction) {
  offerName.setText(transaction.offerName);
  // The amount and the currency name are joined with one space, e.g. amount 50 and currency
  // "coins" give "50 coins".
  amount.setText(transaction.amount + " " + transaction.currencyName);
  date.setText(transaction.date);
  status.setText(transaction.status);
}
}

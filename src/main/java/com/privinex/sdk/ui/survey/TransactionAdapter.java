/*
 * Adapts a list of Transaction models to TransactionView rows for the offer history list, reusing
 * a recycled row when the list supplies one.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.ui.TransactionView;

import java.util.List;

class TransactionAdapter extends ArrayAdapter<Transaction> {

    final OfferHistoryFragment fragment;

    /**
     * The resource id passed to super is not used for rows, since getView inflates its own layout;
     * TransactionCallback passes 0.
     */
    public TransactionAdapter(OfferHistoryFragment fragment, Context context, int resource, List<Transaction> list) {
        super(context, resource, list);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast directly, so the list must only recycle views made here. A new row
        // is inflated without a parent and then bound through setModel.
        TransactionView transactionView = (TransactionView)convertView;
        if (transactionView == null) {
            transactionView = (TransactionView)LayoutInflater.from(getContext()).
                    inflate(R.layout.adscend_list_item_transaction, null);
        }

        transactionView.setModel(getItem(position));

        return transactionView;
    }
}

/*
 * Receives the result of loading transactions. On success it puts the list into the fragment's
 * offerList through a new TransactionAdapter, and in both cases it hides the progress bar that
 * loadHistory showed.
 */
package com.privinex.sdk.ui.survey;

import android.util.Log;
import android.view.View;

import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.rest.network.ResponseCallback;

import java.util.List;

class TransactionCallback implements ResponseCallback {

    final OfferHistoryFragment fragment;

    TransactionCallback(OfferHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Object object) {
        // The payload is cast unchecked to a list of Transaction. Each success replaces the
        // adapter rather than appending to it.
        List<Transaction> transactions = (List<Transaction>)object;
        TransactionAdapter adapter = new TransactionAdapter(fragment, fragment.getActivity(), 0, transactions);
        fragment.offerList.setAdapter(adapter);
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Object object) {
        Log.d(fragment.tag, "loadTransactionHistory onFailure()");
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}

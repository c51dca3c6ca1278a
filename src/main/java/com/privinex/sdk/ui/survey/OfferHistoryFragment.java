/*
 * Lists transactions loaded from the API, requesting them each time the view is created. The
 * request uses the static history endpoint, user id and page held by AdscendSdk.
 * TransactionCallback fills offerList and hides progressBar when the request finishes.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.util.LogTags;

public class OfferHistoryFragment extends Fragment {

    final String tag = LogTags.makeLogTag(getClass().getSimpleName());

    ListView offerList;
    ProgressBar progressBar;

    public static OfferHistoryFragment newInstance() {
        return new OfferHistoryFragment();
    }

    public OfferHistoryFragment() {
    }

    /**
     * Needs the views from onCreateView, because it shows progressBar at once and the callback
     * later uses offerList.
     */
    public void loadHistory() {
        progressBar.setVisibility(View.VISIBLE);
        AdscendSdk.getApi().loadTransactions(AdscendSdk.historyEndpoint,
                AdscendSdk.historyUserId, AdscendSdk.historyPage, new TransactionCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_offer_history, container, false);

        offerList = (ListView)rootView.findViewById(R.id.fragment_offer_history_list);
        progressBar = (ProgressBar)rootView.findViewById(R.id.fragment_offer_history_progressbar);

        Log.d(tag, "onCreateView");

        loadHistory();

        return rootView;
    }
}

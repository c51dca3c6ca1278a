/*
 * Shows the user's support tickets in a list. onCreateView finds the list and the progress bar and
 * calls reload. reload shows the progress bar, asks the SDK's API for the tickets and, on success,
 * fills the list through an ArrayAdapter. ContactFragment calls reload again after a ticket is
 * sent, and that call relies on the views already being set.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.network.ResponseCallback;
import com.privinex.sdk.rest.support.SupportRequest;
import com.privinex.sdk.util.LogTags;

import java.util.List;

/**
 * Support tab listing the tickets that this user (sub id) has sent; loads them as soon as the view
 * is created.
 */
public class TicketsFragment extends Fragment {

    final String tag = LogTags.makeLogTag(getClass().getSimpleName());

    ListView ticketList;
    ProgressBar progressBar;

    public static TicketsFragment newInstance() {
        return new TicketsFragment();
    }

    public TicketsFragment() {
    }

    /**
     * Loads the tickets again; only after onCreateView has found the views.
     */
    public void reload() {
        // The progress bar is shown before the request and hidden again in both callbacks, so it
        // does not stay up after an answer.
        progressBar.setVisibility(View.VISIBLE);
        AdscendSdk.getApi().loadTickets(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                // The success object is cast to a list of SupportRequest; each row shows its
                // toString text through simple_list_item_1.
                List<SupportRequest> tickets = (List<SupportRequest>)object;
                ticketList.setAdapter(new ArrayAdapter<SupportRequest>(ticketList.getContext(),
                        android.R.layout.simple_list_item_1, tickets));
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Object object) {
                Log.d(tag, "loadTickets onFailure() " + statusCode);
                // On failure the previous adapter, if there is one, stays in place.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_tickets, container, false);

        ticketList = (ListView)rootView.findViewById(R.id.adscend_fragment_tickets_list);
        progressBar = (ProgressBar)rootView.findViewById(R.id.adscend_fragment_tickets_progressbar);

        reload();

        return rootView;
    }
}

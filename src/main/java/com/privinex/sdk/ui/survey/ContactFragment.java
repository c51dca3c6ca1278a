/*
 * Builds the support contact form and submits it as a ticket. onCreateView looks up the six inputs
 * and wires the send button to send. send reads and trims the fields, rejects the form when the
 * email or the message is empty, and posts it through the SDK's API. On success the message field
 * is cleared and the host SupportActivity's ticket list is reloaded when it exists; on failure
 * only a toast is shown.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.AdscendSdk;
import com.privinex.sdk.rest.network.ResponseCallback;
import com.privinex.sdk.rest.support.SupportRequest;
import com.privinex.sdk.ui.SupportActivity;
import com.privinex.sdk.util.LogTags;

/**
 * Support tab with a contact form. A sent form becomes a ticket for the user's sub id; the subject
 * is sent as the text chosen in the subject list.
 */
public class ContactFragment extends Fragment {

    /**
     * Tag for this class's log lines, built from the runtime simple class name.
     */
    final String tag = LogTags.makeLogTag(getClass().getSimpleName());

    EditText nameInput;
    EditText emailInput;
    Spinner subjectInput;
    EditText offerNameInput;
    EditText completedAtInput;
    EditText messageInput;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    public ContactFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_contact, container, false);

        nameInput = (EditText)rootView.findViewById(R.id.adscend_fragment_contact_name);
        emailInput = (EditText)rootView.findViewById(R.id.adscend_fragment_contact_email);
        subjectInput = (Spinner)rootView.findViewById(R.id.adscend_fragment_contact_subject);
        offerNameInput = (EditText)rootView.findViewById(R.id.adscend_fragment_contact_offer_name);
        completedAtInput = (EditText)rootView.findViewById(R.id.adscend_fragment_contact_completed_at);
        messageInput = (EditText)rootView.findViewById(R.id.adscend_fragment_contact_message);

        Button sendButton = (Button)rootView.findViewById(R.id.adscend_fragment_contact_sendbtn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        return rootView;
    }

    /**
     * Sends the form unless the email or the message is empty.
     */
    void send() {
        // The activity is taken now, so the answer can still be shown after the page is gone.
        final SupportActivity activity = (SupportActivity)getActivity();
        // The application context is used for every toast here, including those shown from the
        // network callbacks.
        final Context context = activity.getApplicationContext();

        SupportRequest request = new SupportRequest();
        request.name = nameInput.getText().toString().trim();
        request.email = emailInput.getText().toString().trim();
        // Not trimmed, unlike the text fields; getSelectedItem gives the spinner's current entry.
        request.subjectId = subjectInput.getSelectedItem().toString();
        request.offerName = offerNameInput.getText().toString().trim();
        request.completedAt = completedAtInput.getText().toString().trim();
        request.message = messageInput.getText().toString().trim();

        // Only the email and the message are required. Because they are trimmed first, input of
        // spaces alone counts as empty, e.g. "   " becomes length 0.
        if (request.email.length() == 0 || request.message.length() == 0) {
            Toast.makeText(context, R.string.adscend_contact_required, Toast.LENGTH_LONG).show();
            return;
        }

        // The request goes out only after the check passes, and the form stays filled while it is
        // in flight.
        AdscendSdk.getApi().sendTicket(request, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                Toast.makeText(context, R.string.adscend_contact_sent, Toast.LENGTH_LONG).show();
                // Only the message is cleared, so the name, email and other fields stay ready for
                // a further ticket.
                messageInput.setText("");
                // The tickets tab may not exist yet, so it is reloaded only when the activity
                // holds one.
                if (activity.ticketsFragment != null) {
                    activity.ticketsFragment.reload();
                }
            }

            @Override
            public void onFailure(int statusCode, Object object) {
                // Only the status code is logged; the response object is ignored.
                Log.d(tag, "sendTicket onFailure() " + statusCode);
                Toast.makeText(context, R.string.adscend_contact_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}

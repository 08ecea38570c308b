/*
 * Shows the communication log of the chronicle entry held by the hosting create-entry activity in
 * a RecyclerView, plus a status message that appears only when that log is empty. The activity and
 * user are handed over through newInstance as plain fields. onCreateView finds both views, binds
 * the adapter, then sets the message, all once per view creation.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.adapter.chronicle.ChronicleCommunicationLogAdapter;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

public class ChronicleLogFragment extends Fragment {

    private ChronicleCreateEntryActivityV2 activityV2;
    private User loggedInUser;

    RecyclerView chronicleLogRecycler;
    private ChronicleCommunicationLogAdapter adapter;
    TextView noLogsStatusTextView;

    public ChronicleLogFragment() {
    }

    /**
     * The adapter is given the entry's log list itself, so activityV2 must already be set through
     * newInstance; otherwise this dereference fails.
     */
    private void BindAdapterAndRecycler(){
        Context context = getContext();
        adapter = new ChronicleCommunicationLogAdapter(context, activityV2.chronicleEntry.getCommunicationLog());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        chronicleLogRecycler.setLayoutManager(layoutManager);
        chronicleLogRecycler.setAdapter(adapter);
    }

    private void SetNoLogsText(){
        // Evaluated once when the view is built: a log of 0 items shows the message, 1 or more
        // hides it.
        if(activityV2.chronicleEntry.getCommunicationLog().size() > 0) {
            noLogsStatusTextView.setVisibility(View.GONE);
        } else {
            noLogsStatusTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works on any instance, since it builds and returns a new fragment; the activity and user go
     * into fields, not the arguments Bundle.
     */
    public Fragment newInstance(ChronicleCreateEntryActivityV2 activityV2, User loggedInUser){
        ChronicleLogFragment fragment = new ChronicleLogFragment();
        fragment.activityV2     = activityV2;
        fragment.loggedInUser   = loggedInUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(AppResources.layout.fragment_chronicle_log, container, false);
        noLogsStatusTextView = view.findViewById(AppResources.id.chronicle_status_message);

        chronicleLogRecycler = view.findViewById(AppResources.id.chronicle_log_recycler);

        // Both helpers need the views found above, so they must run after the findViewById calls.
        BindAdapterAndRecycler();
        SetNoLogsText();

        return view;
    }
}

/*
 * Shows a full-width dialog listing the current school year's terms, with a spinner until they
 * arrive. onCreateDialog strips the title and stretches the window. onCreateView binds the views
 * and, only when a user and activity are present, wires the close button and starts loadTerms. The
 * loaded terms are inflated one row each into the content layout, or a "no term" message is shown
 * if the list is empty.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.Term;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

public class TermDialogFragment extends DialogFragment {

    ImageButton closeButton;
    ProgressBar progressBar;
    LinearLayout contentLayout;
    TextView noTermText;

    private Context context;
    private User loggedInUser;

    /**
     * Both values are held in fields. The context is used for the API and for inflating rows,
     * while the user is only checked for presence.
     */
    public TermDialogFragment(User loggedInUser, Context context) {
        this.loggedInUser = loggedInUser;
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android accepts window features only before content is set, which is why this is done in
        // onCreateDialog rather than later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        FrameLayout content = (FrameLayout) dialog.getWindow().findViewById(android.R.id.content);
        // The minimum width plus MATCH_PARENT width makes the dialog span the whole screen width,
        // while its height follows its content.
        content.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_term_dialog, container, false);

        progressBar = rootView.findViewById(R.id.term_dialog_progressbar);
        closeButton = rootView.findViewById(R.id.term_dialog_close);
        noTermText = rootView.findViewById(R.id.term_dialog_no_term);
        contentLayout = rootView.findViewById(R.id.term_dialog_content);

        // With no user or activity the dialog shows only the spinner: no close handler is set and
        // no terms are requested.
        if (this.loggedInUser == null || this.getActivity() == null) {
            return rootView;
        }

        closeButton.setOnClickListener(view -> dismiss());

        loadTerms();

        return rootView;
    }

    private void loadTerms(){
        ScheduleApi api = new ScheduleApi(this.context);

        api.getAllTermsForSchoolYear((terms -> {
            // The spinner is hidden before either outcome, so an empty result shows only the
            // no-term message.
            progressBar.setVisibility(View.GONE);

            if(terms.isEmpty()){
                noTermText.setVisibility(View.VISIBLE);
                return;
            }

            // Each term gets its own inflated row with its name and formatted date, appended in
            // the order returned; the layout starts empty, so a single load adds each term exactly
            // once.
            for(Term term: terms){
                View termView = LayoutInflater.from(this.context).inflate(R.layout.fragment_term_dialog_item, null);

                TextView termDialogItemTitle = termView.findViewById(R.id.term_dialog_item_title);
                TextView termDialogItemDetail = termView.findViewById(R.id.term_dialog_item_detail);

                termDialogItemTitle.setText(term.getName());
                termDialogItemDetail.setText(term.getFormattedDate());

                contentLayout.addView(termView);
            }
        }));
    }
}

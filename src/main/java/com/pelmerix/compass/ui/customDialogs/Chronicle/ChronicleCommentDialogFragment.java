/*
 * A title-less dialog that posts the typed text as a new comment entry under a parent entry.
 * Before submit, the caller must set the logged-in user and the parent entry, the current attendee
 * when "post to all" stays unchecked, and the callback. Submit builds an entry with one text-area
 * field. It attaches either the current attendee or copies of every attendee of the parent and its
 * appended entries, then sends the entry through ChronicleApi. Success dismisses the dialog and
 * runs the callback, and failure reports the error while the dialog stays open.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.chronicle.enums.ChronicleFieldType;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.customCallbacks.MethodCallback;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.api.ChronicleApi;

import java.util.HashSet;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChronicleCommentDialogFragment extends BaseDialogFragment {

    private User loggedInUser;
    private ChronicleAttendee attendee;

    private MethodCallback onPostCommentCallback;

    ChronicleEditText commentText;
    CheckBox postToallCheckbox;
    TextView cancelAction;
    TextView submitAction;

    private ChronicleEntry parentEntry;

    /**
     * Mirrors the checkbox, default false; a new instance starts unchecked.
     */
    private boolean postToAll = false;

    public ChronicleCommentDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.fragment_chronicle_comment_dialog, container, false);

        commentText = (ChronicleEditText) rootView.findViewById(AppResources.id.comment_text);
        postToallCheckbox = (CheckBox) rootView.findViewById(AppResources.id.post_all_students_checkbox);
        cancelAction = (TextView) rootView.findViewById(AppResources.id.cancel_action);
        submitAction = (TextView) rootView.findViewById(AppResources.id.submit_action);

        bindView();

        return rootView;
    }

    private void bindView() {
        postToallCheckbox.setChecked(postToAll);
        postToallCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            postToAll = isChecked;
        });

        cancelAction.setOnClickListener(v -> dismiss());
        submitAction.setOnClickListener(v -> postComment());
    }

    private void postComment() {
        ChronicleEntry newEntry = new ChronicleEntry();

        newEntry.setTemplateName("Comment");
        // parentEntry is dereferenced here, so it must be set before submit.
        newEntry.setParentEntryId(parentEntry.getChronicleEntryId());
        newEntry.setRating(ChronicleRating.None);
        // The comment text is read from the field at submit time, not as it is typed.
        newEntry.addChronicleField(
                new ChronicleField(1,
                        ChronicleFieldType.getValue(ChronicleFieldType.TextArea),
                        "A comment on a Chronicle Entry",
                        "Comment",
                        "{userComment}",
                        commentText.getText().toString(),
                        true,
                        false,
                        true,
                        true,
                        true,
                        0.0D,
                        0.0D,
                        0.0D
        ));

        // A set, so attendees that ChronicleAttendee's equals and hashCode treat as equal, for
        // example one on both the parent and an appended entry, are attached once.
        Set<ChronicleAttendee> attendees = new HashSet<>();

        if (parentEntry != null && postToAll) {
            for (ChronicleAttendee attendee : parentEntry.getChronicleAttendees()) {
                attendees.add(ChronicleAttendee.newAttendeeFromAttendee(attendee));
            }

            for (ChronicleEntry appendedEntry : parentEntry.getAppendedEntries()) {
                for (ChronicleAttendee attendee : appendedEntry.getChronicleAttendees()) {
                    attendees.add(ChronicleAttendee.newAttendeeFromAttendee(attendee));
                }
            }
        }
        else {
            // Unchecked, only the current attendee object itself is attached, not a copy.
            attendees.add(attendee);
        }

        newEntry.getChronicleAttendees().addAll(attendees);

        ChronicleApi api = new ChronicleApi(getContext());

        // Shown before the request starts; both callbacks hide it.
        showLoading("Creating comment...");

        api.createChronicleEntry(loggedInUser, newEntry, false, new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> stringGenericMobileResponse, Response response) {
                hideLoading();

                // The dialog is dismissed before the callback runs, so the callback acts after the
                // dialog is gone.
                dismiss();

                onPostCommentCallback.runMethod();
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                // The dialog is not dismissed on failure, so the typed comment remains for another
                // attempt.
                ErrorHelper.handleRetrofitError(getView(), error, "Chronicle");
            }
        });
    }

    public void setOnPostCommentCallback(MethodCallback callback) {
        this.onPostCommentCallback = callback;
    }

    public void setLoggedInUser(User loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public void setParentEntry(ChronicleEntry parentEntry) {
        this.parentEntry = parentEntry;
    }

    public void setCurrentAttendee(ChronicleAttendee attendee) {
        this.attendee = attendee;
    }
}

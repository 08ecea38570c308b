package com.pelmerix.compass.ui.fragments.chronicle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.ui.adapter.chronicle.AddChronicleApproverAdapter;
import com.pelmerix.compass.ui.customDialogs.Chronicle.SetChronicleApprover;
import com.pelmerix.compass.ui.fragments.BaseFragmentWithSearch;
import com.pelmerix.compass.util.customCallbacks.ChronicleApproverSelected;
import com.pelmerix.compass.util.customCallbacks.DismissChronicleApprovalFragmentListener;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

/**
 * Add a new chronicle entry approver or viewer to an existing approval line
 */
public class AddChronicleApproverFragment extends BaseFragmentWithSearch {
    /**
     * This list is the caller's own list object, so adding to it or editing it here also changes
     * the caller's list. The same object is handed back in onDismiss.
     */
    private ArrayList<ApprovalLine> approvalLines;
    RecyclerView selectedStaffRecyclerView;
    private AddChronicleApproverAdapter adapter;
    private Integer entryId;
    private int templateId;
    private User loggedInUser;
    private DismissChronicleApprovalFragmentListener dismissListener;

    /**
     * Populate the recyclerview control with the selected approvers/viewers
     */
    private void BindView() {
        // Without a context, approval lines or a user, no adapter is built. OnSearchedUserSelected
        // then adds to the list without refreshing anything.
        Context context = getContext();
        if (context == null || approvalLines == null) {
            return;
        }

        // Falls back to the stored user when setLoggedInUser was not called.
        if (loggedInUser == null) {
            loggedInUser = new PreferencesManager(context).getUserFromPrefs();
        }

        if (loggedInUser == null) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        selectedStaffRecyclerView.setLayoutManager(layoutManager);
        adapter = new AddChronicleApproverAdapter(context, loggedInUser, approvalLines);
        adapter.setOnItemSelectedListener(new ChronicleApproverSelected() {
            @Override
            public void onApproverSelected(ApprovalLine approval) {
                // Closes the search results before the approver dialog opens.
                DismissSearchResults();
                SetChronicleApprover setDialog = new SetChronicleApprover();
                // Offers one group number per existing line plus one more, so the approver can be
                // moved into a new group. For example, 3 lines give [1, 2, 3, 4].
                ArrayList<Integer> numberOfGroups = new ArrayList<>();
                int counter = 1;
                for (ApprovalLine approvel : approvalLines) {
                    numberOfGroups.add(counter);
                    counter++;
                }
                numberOfGroups.add(counter);
                setDialog.setApprovalToProcess(approval);
                setDialog.setOnItemSelectedListener(new ChronicleApproverSelected() {
                    @Override
                    public void onApproverSelected(ApprovalLine passedApproval) {
                        updateApprovalLine(passedApproval);
                        // Tell adapter data changed
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void removeApproval(ApprovalLine approval) {

                    }
                });
                setDialog.setNumberOfGroups(numberOfGroups);
                setDialog.show(getFragmentManager(), "");
            }

            @Override
            public void removeApproval(ApprovalLine approval) {

            }
        });
        selectedStaffRecyclerView.setAdapter(adapter);
    }

    /**
     * Display an error message if the user is already attached to an approval line
     *
     * @param errorMessage the error message to display
     */
    private void DisplayErrorMessage(String errorMessage) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setTitle("User Already Exists")
                .setMessage(errorMessage)
                .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());
        alert.create().show();
    }

    /**
     * Set up the auto-complete search bar
     */
    private void StartSearch() {
        ShowSearchResults();
    }

    /**
     * Update an existing approval
     *
     * @param approval existing approval line to update
     */
    private void updateApprovalLine(ApprovalLine approval) {
        if (approvalLines == null) {
            return;
        }
        for (ApprovalLine current : approvalLines) {
            // Lines are matched on the target user id. Only the ordinal and the approval-required
            // flag are copied across; every other field is left as it was.
            if (approval.getUserIdTarget() == current.getUserIdTarget()) {
                current.setOrdinal(approval.getOrdinal());
                current.setApprovalRequired(approval.getApprovalRequired());
            }
        }
    }

    @Override
    public void OnSearchedUserSelected(AutoSuggestResult result) {
        searchBarAutoComplete.dismissDropDown();
        // A user can appear only once in the line, so duplicates are rejected before anything is
        // added.
        if (userAlreadySelected(result.getId())) {
            DisplayErrorMessage(result.getTitle() + " has already been selected");
            return;
        }
        ApprovalLine approvalToAdd;
        // The new line goes at the end of the line. For example, with 2 lines already present it
        // gets ordinal 3.
        int ordinal = approvalLines.size() + 1;

        approvalToAdd = ApprovalLine.fromAutoSuggestResult(entryId, templateId, result, ordinal);

        if (approvalLines == null) {
            approvalLines = new ArrayList<>();
        }

        approvalLines.add(approvalToAdd);
        // The adapter exists only if BindView completed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_add_chronicle_approver, container, false);
        selectedStaffRecyclerView = view.findViewById(AppResources.id.addChronicleApproverContainer);
        setToolbarTitle("Add Staff Member");

        Context context = getContext();
        if (context == null) {
            return view;
        }

        BindView();
        StartSearch();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Returns the possibly edited list to the listener every time the view is destroyed, not
        // only after a change.
        super.onDestroyView();

        if (dismissListener != null) {
            dismissListener.onDismiss(approvalLines);
        }
    }

    @Override
    protected void queryCompassForSearchResults(String searchQuery) {
        // Limits the search to staff. For example, "smith" becomes "Staff:smith".
        String query = String.format("Staff:%s", searchQuery);
        searchApi.GetSearchResults(query);
    }

    /**
     * Set the approval lines already added by the user
     *
     * @param lines collection of approval lines already added by the user
     */
    public void setApprovalLines(ArrayList<ApprovalLine> lines) {
        this.approvalLines = lines;
    }

    /**
     * Set the dismiss listener to be fired when the fragment is dismissed
     *
     * @param listener interface to call on fragment being destroyed
     */
    public void setDismissListener(DismissChronicleApprovalFragmentListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Sets the id of the draft entry being manipulated (if there is one)
     *
     * @param id the id of the draft entry to save against
     */
    public void setEntryId(Integer id) {
        this.entryId = id;
    }

    /**
     * Set the logged in user
     *
     * @param user the logged in user
     */
    public void setLoggedInUser(User user) {
        this.loggedInUser = user;
    }

    /**
     * Sets the template related to the chronicle entry
     *
     * @param template id that the current entry relates to
     */
    public void setTemplateId(int template) {
        this.templateId = template;
    }

    /**
     * Ensure that the user hasn't already been added to the approval line.
     *
     * @param id the users id
     * @return boolean, true if there, false if not
     */
    public Boolean userAlreadySelected(Long id) {
        // Target ids are compared as ints, so the Long id is narrowed first.
        int userId = id.intValue();
        for (ApprovalLine approver : approvalLines) {
            if (approver.getUserIdTarget() == userId) {
                return true;
            }
        }
        return false;
    }
}

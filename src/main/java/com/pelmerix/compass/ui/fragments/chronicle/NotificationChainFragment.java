/*
 * Shows a chronicle entry's approval line as two cards: lines that cannot be edited go in the
 * existing-approvers card, and editable ones go in the recently-added card with edit and remove
 * actions. On view creation it loads user details for every approver's target id, copies their
 * report names onto the lines, and then builds both cards. All parts read and change the one
 * shared approvalLines list. Edit dialogs, removals and the add-staff screen change that list and
 * then call ReRenderView, which clears both containers and rebuilds them. Adding staff is only
 * offered when the fragment is in create mode.
 */
package com.pelmerix.compass.ui.fragments.chronicle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.primitives.Ints;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.customDialogs.Chronicle.SetChronicleApprover;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.ui.views.chronicle.ChronicleNotificationChainItem;
import com.pelmerix.compass.util.customCallbacks.ChronicleApproverSelected;
import com.pelmerix.compass.util.helpers.NotificationChainHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class NotificationChainFragment extends BaseFragment {
    CardView existingApproversCard;
    CardView recentlyAddedApproversCard;
    LinearLayout existingApproversContainer;
    LinearLayout addedStaffContainer;
    TextView informationText;
    FloatingActionButton fabAddApprovalLine;
    /**
     * Decides whether the add-staff button is shown and enabled; it is unboxed in
     * bindAddApprovalLineButton.
     */
    private Boolean isInCreateMode;
    private Integer entryId;
    private int templateId;
    /**
     * The one list behind both cards. The add-staff screen gets the same reference, so its
     * additions land here directly.
     */
    private ArrayList<ApprovalLine> approvalLines;
    /**
     * Set to true by ReRenderView. While true, the next setUpAdapter call skips rebuilding the
     * items and then resets the flag to false.
     */
    private Boolean adapterUpdated = false;
    /**
     * The parent container passed to onCreateView. Rows are inflated against it only for layout
     * parameters; while it is null, no rows are built.
     */
    private ViewGroup currentContainer;

    /**
     * Rerenders the approvals allowing editing etc.
     */
    private void ReRenderView() {
        // Both containers are emptied first, because setupItems only appends views and would
        // otherwise show every row twice.
        if (existingApproversContainer.getChildCount() > 0) {
            existingApproversContainer.removeAllViews();
        }

        if (addedStaffContainer.getChildCount() > 0) {
            addedStaffContainer.removeAllViews();
        }

        User currentUser = getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // A null context here is passed on, and the bind methods then return without adding rows.
        setupItems(getContext(), approvalLines, currentUser);
        adapterUpdated = true;
        setInformationText();
    }

    /**
     * Set up the add approval line button in order to add staff member / requestors
     *
     * @param currentUser the currently logged in user
     */
    private void bindAddApprovalLineButton(User currentUser) {
        if (isInCreateMode) {
            fabAddApprovalLine.setEnabled(true);
            fabAddApprovalLine.show();

            fabAddApprovalLine.setOnClickListener(view -> {

                // When approvalLines is non-null, this is the same list object, so the child
                // screen edits this fragment's list in place. A null list is replaced so the child
                // has something to append to.
                ArrayList<ApprovalLine> localLine = approvalLines;
                if (localLine == null) {
                    localLine = new ArrayList<>();
                }

                AddChronicleApproverFragment frag = new AddChronicleApproverFragment();
                frag.setApprovalLines(localLine);
                frag.setEntryId(entryId);
                frag.setTemplateId(templateId);
                frag.setLoggedInUser(currentUser);
                // The child calls this from its onDestroyView with its list. That list becomes
                // this fragment's list, and the cards are rebuilt.
                frag.setDismissListener(approvalLines -> {
                    // Update the local approval line
                    this.approvalLines = approvalLines;
                    ReRenderView();
                });

                if (getActivity() == null) {
                    return;
                }

                // The fragment is added to the back stack under "addApprovals", so going back pops
                // the add screen and returns here.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack("addApprovals");
                transaction.replace(AppResources.id.content_container, frag, "addApprovals");
                transaction.commit();
            });
        } else {
            fabAddApprovalLine.setEnabled(false);
            fabAddApprovalLine.hide();
        }
    }
    /**
     * Fill the container with the approver information.
     *
     * @param context  the current context
     * @param approvals The approvals to bind
     * @param user      The user targeted
     */
    private void bindExistingApprovals(Context context, ArrayList<ApprovalLine> approvals, User user) {
        // Returns without binding anything if context, user or approvals is null.
        if (context == null || user == null || approvals == null) {
            return;
        }
        // The count starts at 1, so it equals approvals.size() only on the last row. For 3 lines,
        // the third row's separator is hidden.
        int arrayCount = 1;
        for (ApprovalLine approval : approvals) {
            if (currentContainer == null) {
                continue;
            }
            View approvalViewInflater = LayoutInflater.from(getContext())
                    .inflate(AppResources.layout.chronicle_notification_chain_item, currentContainer, false);
            ChronicleNotificationChainItem chronicleNotificationChainItem =
                    new ChronicleNotificationChainItem(approvalViewInflater);

            if (arrayCount == approvals.size()) {
                chronicleNotificationChainItem.separatorListItem.setVisibility(View.INVISIBLE);
            }
            NotificationChainHelper notificationChainHelper = new NotificationChainHelper(context, user);
            View view = notificationChainHelper.BindShowApprovalView(chronicleNotificationChainItem, approval);
            // setupItems already passes only non-editable lines here, so every bound row ends up
            // in the existing-approvers container.
            if (!approval.getIsEditable()) {
                existingApproversContainer.addView(view);
            }
            arrayCount++;
        }
    }

    /**
     * Fill the container with the approver information.
     *
     * @param context  the current context
     * @param approvals The approvals to bind
     * @param user      The user targeted
     */
    private void bindRecentlyAddedApprovals(Context context, ArrayList<ApprovalLine> approvals, User user) {
        if (context == null || user == null || approvals == null) {
            return;
        }
        int arrayCount = 1;
        for (ApprovalLine approval : approvals) {
            if (currentContainer == null) {
                continue;
            }
            View approvalViewInflater = LayoutInflater.from(getContext())
                    .inflate(AppResources.layout.chronicle_notification_chain_item, currentContainer, false);
            ChronicleNotificationChainItem chronicleNotificationChainItem =
                    new ChronicleNotificationChainItem(approvalViewInflater);
            if (arrayCount == approvals.size()) {
                chronicleNotificationChainItem.separatorListItem.setVisibility(View.INVISIBLE);
            }

            NotificationChainHelper notificationChainHelper = new NotificationChainHelper(context, user);
            // Editable rows get a callback: selecting a row opens the edit dialog, and removing a
            // row takes it out of the shared list.
            View view = notificationChainHelper.BindAddApprovalView(chronicleNotificationChainItem,
                    approval, new ChronicleApproverSelected() {
                        @Override
                        public void onApproverSelected(ApprovalLine approval) {
                            SetChronicleApprover setDialog = new SetChronicleApprover();
                            // The dialog gets positions 1 to n+1, where n is the full number of
                            // lines, not just the editable ones. With 3 lines the choices are 1,
                            // 2, 3 and 4.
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
                                    // The dialog's edited copy is merged back into the shared
                                    // list, and both cards are redrawn so the new order and flag
                                    // show.
                                    updateApprovalLine(passedApproval);
                                    ReRenderView();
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
                            // Removal depends on ApprovalLine equality in contains and remove. The
                            // cards are only redrawn if something was actually removed.
                            if (approvalLines.contains(approval)) {
                                approvalLines.remove(approval);
                                ReRenderView();
                            }
                        }
                    });
            if (approval.getIsEditable()) {
                addedStaffContainer.addView(view);
            }
            arrayCount++;
        }
    }

    /**
     * Fetch the user details of all approvers
     *
     * @param context   the current context
     */
    private void getAllApproversAsThinUser(Context context) {
        // With nothing to look up, the loading indicator is cleared and no cards are built.
        if (approvalLines == null || context == null) {
            hideLoading();
            return;
        }
        ArrayList<Integer> userTargetIds = new ArrayList<>();
        for (ApprovalLine approval : approvalLines) {
            userTargetIds.add(approval.getUserIdTarget());
        }

        UserDetailsApi userDetailsApi = new UserDetailsApi(context);
        // Ints.toArray turns the list of boxed target ids into the int array the API call takes.
        // Ids are sent in list order, duplicates included.
        userDetailsApi.getUserDetailsByMultipleIds(Ints.toArray(userTargetIds));
        userDetailsApi.setUserDetailsListListener(new UserDetailsApi.UserDetailsListListener() {
            @Override
            public void onCompassError(GenericMobileResponse error) {
                hideLoading();
                // Both error paths hide loading and offer a retry, which repeats this whole lookup
                // with the same context.
                retryCallingCompass(context, getString(
                        AppResources.string.chronicle_notification_retrieving_approvers_error));
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                hideLoading();
                retryCallingCompass(context, getString(
                        AppResources.string.chronicle_notification_retrieving_approvers_error));
            }

            @Override
            public void onSuccess(GenericMobileResponse<ArrayList<User>> data) {
                hideLoading();
                // On success the report names are filled in, and mapUsersToApprovals then goes on
                // to build the cards.
                mapUsersToApprovals(context, data.getData());
            }
        });
    }

    /**
     * @return {User} The current user
     */
    private User getCurrentUser() {
        Context context = getContext();
        if (context != null) {
            PreferencesManager preferencesManager = new PreferencesManager(context);
            // Reads the stored logged-in user. Returns null when the fragment has no context, and
            // callers then skip rendering.
            return preferencesManager.getUserFromPrefs();
        }
        return null;
    }

    /**
     * Map the report names to the approvers
     *
     * @param context the current context
     * @param users   The collection of users to map
     */
    private void mapUsersToApprovals(Context context, ArrayList<User> users) {
        // A missing list or user response stops here, so setUpAdapter is not reached and the cards
        // are never built.
        if (approvalLines == null || users == null) {
            return;
        }
        // Each line is checked against every user, and any user with a matching id sets the line's
        // report name. Lines with no match keep their current name.
        for (ApprovalLine line : approvalLines) {
            if (line == null) {
                continue;
            }
            for (User user : users) {
                if (user == null) {
                    continue;
                }
                if (line.getUserIdTarget() == user.userId) {
                    line.setApprovingUserReportName(user.reportName);
                }
            }
        }
        setUpAdapter(context);
    }

    /**
     * Show the retry message to call compass
     *
     * @param context      the application context
     * @param errorMessage the error message to display
     */
    private void retryCallingCompass(Context context, String errorMessage) {
        // The first handler retries the fetch. The second pops the back stack and leaves this
        // screen.
        showRetryAlertMessage(
                errorMessage,
                (dialog, whichButton) -> getAllApproversAsThinUser(context),
                (dialog, whichButton) -> getActivity().getSupportFragmentManager().popBackStack());
    }

    /**
     * Set the information text
     */
    private void setInformationText() {
        // A null list counts as empty, so the "no approvers" text is shown.
        if (approvalLines == null || approvalLines.size() <= 0) {
            informationText.setText(AppResources.string.no_approvers_selected);
        } else {
            informationText.setText(AppResources.string.chronicle_notification_fragment_information_text);
        }
    }

    /**
     * Setup the base adapter.
     *
     * @param context the current context
     */
    private void setUpAdapter(Context context) {
        if (approvalLines == null || context == null) {
            return;
        }

        User currentUser = getCurrentUser();
        if (currentUser == null) {
            return;
        }

        // Rebuilds the cards unless ReRenderView has just done so. In every case it resets the
        // flag, refreshes the text and sets up the add button.
        if (!adapterUpdated) {
            setupItems(context, approvalLines, currentUser);
        }
        adapterUpdated = false;
        setInformationText();
        bindAddApprovalLineButton(currentUser);
    }

    /**
     * Set up the listview
     *
     * @param context       the current context
     * @param approvalLine  the approval line to source the items from
     * @param currentUser   the currently logged in user
     */
    private void setupItems(Context context, ArrayList<ApprovalLine> approvalLine, User currentUser) {
        ArrayList<ApprovalLine> existingItems = new ArrayList<>();
        ArrayList<ApprovalLine> recentlyAddedItems = new ArrayList<>();

        // The split is made only on the editable flag, and each line's order within its card stays
        // as it is in the list.
        for (ApprovalLine line : approvalLine) {
            if (!line.getIsEditable()) {
                existingItems.add(line);
            } else {
                recentlyAddedItems.add(line);
            }
        }

        // A card with no items is hidden with GONE, so it takes no space. A card with items is
        // shown again through displayViewIfNotVisible.
        if (existingItems.size() > 0) {
            displayViewIfNotVisible(existingApproversCard);
            bindExistingApprovals(context, existingItems, currentUser);
        } else {
            existingApproversCard.setVisibility(View.GONE);
        }

        if (recentlyAddedItems.size() > 0) {
            displayViewIfNotVisible(recentlyAddedApproversCard);
            bindRecentlyAddedApprovals(context, recentlyAddedItems, currentUser);
        } else {
            recentlyAddedApproversCard.setVisibility(View.GONE);
        }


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
            // Lines are matched by target user id, so every line for that user takes the ordinal
            // and approval-required value. Other fields of the passed copy are ignored.
            if (approval.getUserIdTarget() == current.getUserIdTarget()) {
                current.setOrdinal(approval.getOrdinal());
                current.setApprovalRequired(approval.getApprovalRequired());
            }
        }
    }

    /**
     * Get the collection for all the approvals.
     * @return collection of approval line
     */
    public ArrayList<ApprovalLine> getApprovalLineList() {
        // Returns the live list, not a copy, including changes made by edits, removals and the add
        // screen.
        return this.approvalLines;
    }

    /**
     * Pass the selected list to the chronicle entries array list.
     *
     * @param entryId           The entry id
     * @param templateId        the template id the content is related to
     * @param createNewMode     If this is a new entry
     * @param existingApprovals existing approval lines related to the content
     */
    public NotificationChainFragment newInstance(Integer entryId, int templateId, boolean createNewMode,
                                                 ArrayList<ApprovalLine> existingApprovals) {
        // Builds a new fragment and sets its fields directly; this instance itself is not changed.
        // The given list is stored by reference.
        NotificationChainFragment notificationChainFragment = new NotificationChainFragment();
        notificationChainFragment.isInCreateMode = createNewMode;
        notificationChainFragment.entryId = entryId;
        notificationChainFragment.templateId = templateId;
        notificationChainFragment.setApprovalLineList(existingApprovals);
        return notificationChainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_notification_chain, container, false);

        // Saved so the row-binding methods can inflate items with this parent's layout parameters.
        this.currentContainer = container;

        existingApproversCard = view.findViewById(AppResources.id.existingApproversCard);
        recentlyAddedApproversCard = view.findViewById(AppResources.id.recentlyAddedApproversCard);
        existingApproversContainer = view.findViewById(AppResources.id.existingApproversContainer);
        addedStaffContainer = view.findViewById(AppResources.id.addedApproversContainer);
        informationText = view.findViewById(AppResources.id.informationText);
        fabAddApprovalLine = view.findViewById(AppResources.id.fab_add_approval_line);
        // Reset on each new view so that the first setUpAdapter after loading builds the cards.
        adapterUpdated = false;

        showLoading("Loading notification chain...");
        setToolbarTitle("Notification Chain");

        Context context = getContext();
        if (context == null) {
            return view;
        }
        // Loading stays visible until the user lookup reports success or an error. If there is no
        // context, the spinner is never hidden.
        getAllApproversAsThinUser(context);
        return view;
    }

    /**
     * Set the initial approval line list that comes from the chronicle
     *
     * @param approvalLineList the initial approval lines
     */
    public void setApprovalLineList(ArrayList<ApprovalLine> approvalLineList) {
        // Stores the reference and does not copy it, so later edits in this fragment change the
        // caller's list too.
        this.approvalLines = approvalLineList;
    }
}

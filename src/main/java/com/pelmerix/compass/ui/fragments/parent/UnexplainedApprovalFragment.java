/*
 * Lists a child's unexplained attendance lines for the signed-in user, lets them pick lines, and
 * opens a dialog to add a note to the picked ones. onCreate reads both users from the arguments
 * and picks the default status filter. onCreateView binds the views and, when both users exist,
 * wires listeners, builds the adapter and status popup, then calls reloadData. reloadData resets
 * the screen and asks ParentApprovalApi for lines; the answer arrives in unexplainedListListener,
 * which stops the spinners and hands the data to handleResponse. selectedItems is shared by the
 * select-all box, row clicks, the adapter and the note dialog, and every reload empties it.
 */
package com.pelmerix.compass.ui.fragments.parent;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.parentapprovals.AttendanceLine;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.parent.parentapproval.UnexplainedApprovalRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.UnexplainedApprovalDialogFragment;
import com.pelmerix.compass.util.branding.ViewExtensions;
import com.pelmerix.compass.util.customCallbacks.OnCompleteListener;
import com.pelmerix.compass.util.enums.AttendanceStatus;
import com.pelmerix.compass.util.enums.InAppRatingActivity;
import com.pelmerix.compass.util.enums.InAppRatingModule;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.InAppRatingManager;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Build this through newInstance, since onCreate only finds the two users in the arguments bundle
 * that newInstance fills.
 */
public class UnexplainedApprovalFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores the users and onCreate reads them back.
     */
    private static final String CHILD_USER = "CHILD_USER";

    private static final String LOGGED_IN_USER = "LOGGED_IN_USER";
    //region Interfaces
    public interface UpdateBadgeNumberListener{
        /**
         * Receives the number of lines after each successful fetch, and 0 when the fetch returns
         * none.
         */
        void updateBadge(int i);
    }
    //endregion
    //region Variables
    private User loggedInUser, child;
    /**
     * Select-item strings of the chosen lines; lines with error text are never added, whether by
     * row click or select-all.
     */
    private ArrayList<String> selectedItems;
    /**
     * Lines from the last successful fetch, emptied at the start of every reload.
     */
    private ArrayList<AttendanceLine> unexplainedList;
    private UnexplainedApprovalRecyclerAdapter listAdapter;
    private OnCompleteListener completeListener;
    private ParentApprovalFragment parentApprovalFragment;
    private boolean isParentLateAlert = false; //whether the school has parent late alerts enabled
    private Byte selectedStatus; //filter for the status, can be null
    private InAppRatingManager inAppRatingManager;
    private UpdateBadgeNumberListener updateBadgeNumberListener;
    //endregion
    //region Views
    RelativeLayout mainContentLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout approvalFeedSwipeRefresh;
    LinearLayout progressBar;
    TextView noApprovals;
    CheckBox selectAllCheckbox;
    LinearLayout statusLayout;
    View statusAnchor;
    TextView statusDropdown;
    FloatingActionButton addApproval;
    Button addButton;
    private ParentApprovalApi parentApprovalApi;
    //endregion
    //region Constructors
    public UnexplainedApprovalFragment(){
        // Required empty public constructor
    }
    /**
     * The bundle lets the system rebuild the fragment with the same users through the empty
     * constructor.
     */
    public static UnexplainedApprovalFragment newInstance(User loggedInUser, User child) {
        UnexplainedApprovalFragment fragment = new UnexplainedApprovalFragment();
        Bundle args = new Bundle();
        args.putParcelable(CHILD_USER, child);
        args.putParcelable(LOGGED_IN_USER, loggedInUser);
        fragment.setArguments(args);

        return fragment;
    }
    //endregion
    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener field is already set here, because field initialisers run during
        // construction, before onCreate.
        parentApprovalApi = new ParentApprovalApi(getActivity());
        parentApprovalApi.setUnexplainedListListener(unexplainedListListener);
        selectedItems = new ArrayList<>();
        unexplainedList = new ArrayList<>();
        if (getArguments() != null){
            child = getArguments().getParcelable(CHILD_USER);
            loggedInUser = getArguments().getParcelable(LOGGED_IN_USER);
            // getSchool is called on the logged-in user without a null check, so the arguments are
            // expected to hold a non-null user.
            isParentLateAlert = loggedInUser.getSchool().isAttendanceParentLateAlertEnabled();
            // Staff users skip this branch and keep the default null filter, which requests every
            // status.
            if (loggedInUser.getBaseRole() != User.BASEROLE_STAFF)
                selectedStatus = isParentLateAlert ? null : Byte.valueOf((byte) 10); //with late alerts show all, otherwise not present only
        }
        inAppRatingManager = new InAppRatingManager(getActivity(), loggedInUser, InAppRatingModule.attendance, InAppRatingActivity.addAttendanceNotes);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_unexplained, container, false);
        mainContentLayout = (RelativeLayout) view.findViewById(R.id.relative_main_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_parent_approval);
        approvalFeedSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.approval_feed_swipe_refresh);
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
        noApprovals = (TextView) view.findViewById(R.id.noApprovals);
        selectAllCheckbox = (CheckBox) view.findViewById(R.id.approval_select_all);
        statusLayout = (LinearLayout) view.findViewById(R.id.unexplained_status_layout);
        statusAnchor = view.findViewById(R.id.unexplained_status_anchor);
        statusDropdown = (TextView) view.findViewById(R.id.unexplained_status_dropdown);
        addApproval = (FloatingActionButton) view.findViewById(R.id.fab_parent_approval);
        addButton = (Button) view.findViewById(R.id.unexplained_add_button);

        noApprovals.setText(getContext().getString(R.string.there_are_no_approvals));
        addApproval.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(v -> onAddUnexplainedButtonClick());

        // Without both users nothing is wired, no adapter is built and nothing is fetched, so the
        // view stays as inflated.
        if (loggedInUser != null && child != null){
            inAppRatingManager = new InAppRatingManager(getActivity(), loggedInUser, InAppRatingModule.attendance, InAppRatingActivity.addAttendanceNotes);
            approvalFeedSwipeRefresh.setOnRefreshListener(onRefreshListener);
            selectAllCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Select-all rebuilds the selection from scratch and skips lines with error
                    // text, the same rule row clicks follow.
                    if (isChecked) {
                        selectedItems.clear();
                        for (AttendanceLine l: unexplainedList){
                            if (!l.hasErrorText())
                                selectedItems.add(l.getSelectItem());
                        }
                    }
                    else selectedItems.clear();

                    addButton.setVisibility(getAddButtonVisibility());
                    listAdapter.updateSelectedItems(selectedItems);
                }
            });
            // setUpAdapter must run before reloadData: if the box was checked, setChecked(false)
            // in reloadData fires the listener above, which calls listAdapter.
            setUpStatusPopup();
            setUpAdapter();
            reloadData();
            // Branding is applied to the main layout and the empty-state text, each passed as a
            // one-element list.
            ViewExtensions.applyBranding(view, loggedInUser.getSchool(),
                    SingletonListProvider.toList(mainContentLayout),
                    SingletonListWrapper.toList(noApprovals));
        }
        return view;
    }
    //endregion
    //region Helper
    private void fetchData(){
        // The result comes back through unexplainedListListener rather than as a return value.
        parentApprovalApi.getAllUnexplainedByUser(child.getUserId(), selectedStatus);
    }
    private int getAddButtonVisibility(){
        // Example: with one line selected and CanAddAttendanceNote true, the button shows; once
        // the selection is emptied, it hides regardless of permission.
        if (selectedItems.isEmpty()) return View.GONE;
        if (ParentApprovalFragment.CanAddAttendanceNote(loggedInUser, child))
            return View.VISIBLE;
        else return View.GONE;
    }
    private void handleListItemClicked(AttendanceLine line){
        if (line.hasErrorText()) return; //don't handle if there is an error
        // Toggles the line: a click on a selected line removes its select item and a click on an
        // unselected one adds it, so clicks alone never store a duplicate.
        if (selectedItems.contains(line.getSelectItem()))
            selectedItems.remove(line.getSelectItem());
        else
            selectedItems.add(line.getSelectItem());
        //manage add button
        addButton.setVisibility(getAddButtonVisibility());
        listAdapter.updateSelectedItems(selectedItems);
    }
    private void handleResponse(GenericMobileResponse<ArrayList<AttendanceLine>> response){
        progressBar.setVisibility(View.GONE);
        ArrayList<AttendanceLine> items = response.getData();
        // Clears before appending, so overlapping loads cannot duplicate lines.
        unexplainedList.clear();
        // Only a non-empty response fills the list; null and empty data both fall to the
        // empty-state branch.
        if (items != null && items.size() != 0){
            unexplainedList.addAll(items);
            // The badge shows this response's count, so a response with 3 lines sets it to 3.
            if (updateBadgeNumberListener != null)
                updateBadgeNumberListener.updateBadge(items.size());
            selectAllCheckbox.setEnabled(!unexplainedList.isEmpty());
            noApprovals.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter also gets the selection, which reloadData has just emptied, so a fresh
            // list shows nothing ticked.
            listAdapter.updateUnexplainedList(unexplainedList, selectedItems);
        }else{
            noApprovals.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            selectAllCheckbox.setEnabled(false);
            // Null data reports 0 rather than calling size on null.
            if (updateBadgeNumberListener != null)
                updateBadgeNumberListener.updateBadge(items == null ? 0 : items.size());
        }
    }
    private void hideAllLoadingSpinners(){
        // Every outcome, success or error, passes through here to end the pull-to-refresh
        // and full progress indicators.
        progressBar.setVisibility(View.GONE);
        if (approvalFeedSwipeRefresh.isRefreshing())
            approvalFeedSwipeRefresh.setRefreshing(false);
    }
    //endregion
    //region Listeners
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::reloadData;
    private final ParentApprovalApi.UnexplainedListListener unexplainedListListener = new ParentApprovalApi.UnexplainedListListener() {
        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<AttendanceLine>> response) {
            // The spinners stop first on every outcome, and only the success path touches the
            // list.
            hideAllLoadingSpinners();
            handleResponse(response);
        }

        @Override
        public void onCompassError(GenericMobileResponse response) {
            hideAllLoadingSpinners();
            // On an error the list and the empty message stay hidden as reloadData left them, and
            // ErrorHelper reports against mainContentLayout under the "Parent Approvals" label.
            ErrorHelper.handleGenericMobileResponseError(mainContentLayout, response, "Parent Approvals");
        }
        @Override
        public void onRetrofitError(RetrofitError error) {
            hideAllLoadingSpinners();
            ErrorHelper.handleRetrofitError(mainContentLayout, error, "Parent Approvals");
        }
    };
    //endregion
    //region Data
    private void onAddUnexplainedButtonClick(){
        // Guards against a click arriving while the selection is empty.
        if (selectedItems.isEmpty()) return;
        UnexplainedApprovalDialogFragment dialogFragment = UnexplainedApprovalDialogFragment.newInstance(loggedInUser, child, selectedItems);
        dialogFragment.setOnSavedCallback(saved -> {
            if (saved) {
                // showSuccessAlert must run before reloadData, because it reads the first line of
                // unexplainedList and reloadData empties that list at once.
                showSuccessAlert();
                reloadData();
                // Also refreshes the parent screen's approvals, when a host has set one.
                if (parentApprovalFragment != null)
                    parentApprovalFragment.reloadApprovals();
            }
            // The host is told of every dialog close, saved or not, with an empty message.
            if (completeListener != null)
                completeListener.onComplete(saved,"");
        });
        dialogFragment.show(getChildFragmentManager(), "");
    }
    private void reloadData(){
        // Resetting the list, selection and button before the fetch stops stale rows or a stale
        // selection from outliving a filter change or a pull-to-refresh.
        unexplainedList.clear();
        selectedItems.clear();
        addButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        noApprovals.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.scrollToPosition(0); //scroll to top
        // Unticking select-all keeps the box in step with the emptied selection.
        selectAllCheckbox.setChecked(false);
        fetchData();
    }
    private void setUpAdapter(){
        // The adapter is built over the same list object that handleResponse refills and passes
        // back through updateUnexplainedList.
        listAdapter = new UnexplainedApprovalRecyclerAdapter(getContext(), unexplainedList);
        // Row taps go to handleListItemClicked, which applies the selection rules.
        listAdapter.setOnClickListener(this::handleListItemClicked);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    private void setUpStatusPopup(){
        // Without parent late alerts the filter stays hidden, and selectedStatus keeps the value
        // onCreate chose.
        if (!isParentLateAlert){ //hide it
            statusLayout.setVisibility(View.GONE);
            return;
        }
        statusLayout.setVisibility(View.VISIBLE);
        // "All" maps to null, which HashMap allows and which fetchData sends as no status filter.
        Map<String, Byte> statuses = new HashMap<>();
        statuses.put("All", null);
        statuses.put("Not Present",(byte)10);
        statuses.put("Late",(byte)11);
        //format for use with popup menu
        final String[] items = statuses.keySet().toArray(new String[statuses.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.approval_spinner_item, items);
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        // The popup is 300 pixels wide and shifted 300 pixels to the left of the anchor's left
        // edge.
        popup.setAnchorView(statusAnchor);
        popup.setHorizontalOffset(-300);
        popup.setContentWidth(300);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            Byte status = statuses.get(items[position]);
            // Picking the filter already in use only closes the popup, with no refetch.
            if(status == selectedStatus){ popup.dismiss(); return; } //same as current status, so just return
            // Example: choosing "Late" while on "All" sets the filter to 11, labels the dropdown
            // with AttendanceStatus.getString(11), closes the popup and reloads.
            selectedStatus = status;
            if (status == null)
                statusDropdown.setText("All");
            else
                statusDropdown.setText(AttendanceStatus.getString(status));
            popup.dismiss();
            reloadData();
        });
        // The starting label matches the null filter that onCreate sets when late alerts are on.
        statusDropdown.setText("All");
        // Tapping the dropdown toggles the popup open or closed.
        statusDropdown.setOnClickListener(view -> {
            if (popup.isShowing()) popup.dismiss();
            else popup.show();
        });
    }
    //endregion
    //region Util
    public void setOnCompleteListener(OnCompleteListener completeListener) {
        // The three setters are optional hooks for the host, and each is null-checked before use.
        this.completeListener = completeListener;
    }
    public void setParentApprovalFragment(ParentApprovalFragment parentApprovalFragment) {
        this.parentApprovalFragment = parentApprovalFragment;
    }
    public void setUpdateBadgeNumberListener(UpdateBadgeNumberListener updateBadgeNumberListener) {
        this.updateBadgeNumberListener = updateBadgeNumberListener;
    }
    private void showSuccessAlert(){
        // Only the first line is checked: when it is sessional, the dialog is skipped and the
        // rating prompt runs at once.
        if (!unexplainedList.isEmpty() && unexplainedList.get(0).getSessional()){
            inAppRatingManager.handleParentAttendanceNoteAdded();
            return;
        }
        // For other lines, or an empty list, the rating prompt waits until the user closes this
        // dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("Note Added Successfully")
                .setMessage("There may be a short delay before this is reflected on your account")
                .setNeutralButton("Close", (di, i) -> {
                    di.dismiss();
                    inAppRatingManager.handleParentAttendanceNoteAdded();
                })
                .create().show();
    }
    //endregion
}

/*
 * Lets the user move one approval line to another group and choose its approval mode, then writes
 * those choices back into the line. Before the dialog is shown, the caller passes the line, the
 * group numbers and a listener through the setters. onCreateView fills both spinners from the
 * line's current ordinal and approval flag. OK only sets a flag and dismisses. onDismiss runs on
 * every dismissal, but it copies the spinner choices into the line and calls the listener only
 * when that flag is set, so Cancel or back leaves the line unchanged.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.customCallbacks.ChronicleApproverSelected;
import com.pelmerix.compass.util.enums.chronicle.ChronicleApprovalMode;

import java.util.ArrayList;

//shows options to re-order approvals and change an approver's permissions
public class SetChronicleApprover extends BaseDialogFragment {

    TextView userNameTextView;

    TextView cancelButton;

    TextView okButton;

    Spinner groupSpinner;

    Spinner modeSpinner;

    private ApprovalLine lineBeingProcessed;
    /**
     * Only the OK button sets this. onDismiss reads it to tell a confirmed close from any other
     * close.
     */
    private Boolean saveUsersChanges = false;
    /**
     * The group numbers shown in the group spinner. On save, the chosen item itself, not its
     * index, becomes the line's ordinal.
     */
    private ArrayList<Integer> numOfGroups;
    private ArrayAdapter modeAdapter;
    private ArrayAdapter groupAdapter;
    private ChronicleApproverSelected approverSelectedListener;

    private void bindButtonClickEvents(){

        okButton.setOnClickListener(v -> {
            saveUsersChanges = true;
            dismiss();
        });

        cancelButton.setOnClickListener(v -> dismiss());

    }

    private void bindGroupSpinner(){
        if (groupSpinner == null || numOfGroups == null){
            return;
        }

        groupAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, numOfGroups);
        groupSpinner.setAdapter(groupAdapter);

        // Ordinals are treated as one-based positions in the list. Ordinal 3 selects index 2,
        // while ordinal 0 stays at index 0 instead of becoming -1.
        int position = lineBeingProcessed.getOrdinal();
        if (position != 0){
            position -= 1;
        }

        groupSpinner.setSelection(position);

    }

    private void bindModeSpinner(){
        if (modeSpinner == null){
            return;
        }

        ArrayList<ChronicleApprovalMode> collection = new ArrayList<>();
        collection.add(ChronicleApprovalMode.getValue(1));
        collection.add(ChronicleApprovalMode.getValue(2));

        modeAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, collection);
        modeSpinner.setAdapter(modeAdapter);

        // Mode value 2 is preselected when the line requires approval, otherwise value 1. Its
        // adapter position is looked up rather than assumed.
        int i = 1;
        if (lineBeingProcessed.getApprovalRequired()){
            i = 2;
        }

        modeSpinner.setSelection(modeAdapter.getPosition(ChronicleApprovalMode.getValue(i)));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_chronicle_approver, container, false);

        userNameTextView = view.findViewById(R.id.user_name);
        cancelButton = view.findViewById(R.id.cancel_action);
        okButton = view.findViewById(R.id.ok_action);
        groupSpinner = view.findViewById(R.id.group_spinner);
        modeSpinner = view.findViewById(R.id.mode_spinner);

        // With no line there is nothing to show, so the view is returned with empty spinners and
        // no button listeners.
        if (lineBeingProcessed == null){
            return view;
        }

        userNameTextView.setText(lineBeingProcessed.getApprovingUserReportName());

        bindGroupSpinner();
        bindModeSpinner();
        bindButtonClickEvents();

        // Taps outside no longer dismiss the dialog. The back key still can, and that close saves
        // nothing.
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (saveUsersChanges){

            if (groupAdapter != null){
                // Reads the Integer at the selected position, so the stored ordinal is the group
                // number shown: choosing the entry 2 sets ordinal 2.
                Object result = groupAdapter.getItem(groupSpinner.getSelectedItemPosition());
                if (result != null){
                    lineBeingProcessed.setOrdinal((Integer)result);
                }
            }

            if (modeAdapter != null){
                Object result = modeSpinner.getSelectedItem();
                if (result != null){
                    // The approval flag becomes true only when the chosen mode is
                    // NotifyAndApprove.
                    lineBeingProcessed.setApprovalRequired((ChronicleApprovalMode)result == ChronicleApprovalMode.NotifyAndApprove);
                }
            }

            // The listener is called without a null check, so it must be set before the user can
            // confirm.
            approverSelectedListener.onApproverSelected(lineBeingProcessed);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setApprovalToProcess(ApprovalLine approval){
        lineBeingProcessed = approval;
    }

    public void setNumberOfGroups(ArrayList<Integer> groups){
        numOfGroups = groups;
    }

    public void setOnItemSelectedListener(ChronicleApproverSelected listener){
        approverSelectedListener = listener;
    }

}

/*
 * Builds a map from each saved account that passes ChronicleSecurityProvider's entry check to a
 * list of share types, and hands that map to an expandable list adapter. When no account passes,
 * it shows a toast and dismisses before any adapter is set. A choice made in the adapter goes to
 * the listener from setOnShareOptionSelected and then closes the dialog, so that listener has to
 * be set before the user picks an option.
 */
package com.pelmerix.compass.ui.customDialogs.Share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.adapter.customDialogs.ExpandableShareAdapter;
import com.pelmerix.compass.util.customCallbacks.ShareOptionSelection;
import com.pelmerix.compass.util.enums.ShareTypes;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.securityProviders.ChronicleSecurityProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user pick which saved account to share into and how. Only accounts that may create a
 * Chronicle entry are offered "Share to Chronicle"; accounts with nothing to offer are left out.
 * Picking an option reports it and closes the dialog.
 */
public class ShareDialog extends DialogFragment {

    ExpandableListView expandableList;
    private ShareOptionSelection shareOptionSelection;

    public ShareDialog() {
    }

    /**
     * The listener may stay null; a selection then only closes the dialog.
     */
    public void setOnShareOptionSelected(ShareOptionSelection shareOptionSelection) {
        this.shareOptionSelection = shareOptionSelection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        expandableList = view.findViewById(R.id.expandableList);

        // Each user that passes gets its own new list holding just ShareTypes.Chronicle; users
        // that fail the check get no key, so they never appear in the list.
        HashMap<User, ArrayList<ShareTypes>> shareOptions = new HashMap<>();
        SavedAccounts savedAccounts = PreferencesManager.getInstance(getContext()).getSavedAccountsFromPrefs();
        // A null saved-accounts result leaves the map empty, which leads to the no-account toast
        // below.
        if (savedAccounts != null) {
            for (User user : savedAccounts.getUsers()) {
                if (ChronicleSecurityProvider.canUserCreateNewEntry(user)) {
                    ArrayList<ShareTypes> types = new ArrayList<>();
                    types.add(ShareTypes.Chronicle);
                    shareOptions.put(user, types);
                }
            }
        }

        if (shareOptions.isEmpty()) {
            Toast.makeText(getContext(), R.string.share_no_account_error, Toast.LENGTH_LONG).show();
            // The inflated view is still returned after dismiss, since onCreateView has to hand
            // back a view.
            dismiss();
            return view;
        }

        ExpandableShareAdapter adapter = new ExpandableShareAdapter(getContext(), shareOptions);
        // The adapter reports the chosen share type with its user; the dialog closes whether or
        // not anyone is listening.
        adapter.setOnShareOptionSelected((shareType, user) -> {
            if (shareOptionSelection != null) {
                shareOptionSelection.onSharedOptionSelected(shareType, user);
            }
            dismiss();
        });
        expandableList.setAdapter(adapter);
        return view;
    }
}

/*
 * Inflates the chronicle notifications layout into its container and adds no behaviour of its own.
 * newInstance creates a separate fragment and stores the activity and user references in its
 * fields rather than in an arguments Bundle.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.fragments.BaseFragment;

public class ChronicleNotificationsFragmentV2 extends BaseFragment {

    private ChronicleCreateEntryActivityV2 activityV2;
    private User loggedInUser;

    public ChronicleNotificationsFragmentV2() {
    }

    public Fragment newInstance(ChronicleCreateEntryActivityV2 activityV2, User loggedInUser){
        ChronicleNotificationsFragmentV2 fragment = new ChronicleNotificationsFragmentV2();
        fragment.activityV2     = activityV2;
        fragment.loggedInUser   = loggedInUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.layout.fragment_chronicle_notifications_fragment_v2, container, false);
    }
}

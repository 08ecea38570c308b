/*
 * Hosts a NotificationChainFragment that edits the approval chain of a chronicle entry and hands
 * the resulting approval list back to the caller. onCreate reads the initial approvals, entry id,
 * template id and create-mode flag from the intent and adds the fragment. Back navigation either
 * closes an open "addApprovals" fragment or returns the fragment's current list.
 */
package com.pelmerix.compass.ui.activities.chronicleV2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.chronicle.NotificationChainFragment;
import com.pelmerix.compass.ui.fragments.chronicleV2.ChronicleDetailFragment;

import java.util.ArrayList;

public class ChronicleNotificationChainActivity extends MainNoSearchActivity {

    NotificationChainFragment fragment;

    /**
     * While the "addApprovals" picker is visible, back only pops it off the back stack and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        // if the notification chains are currently being selected we need to return results differently and we need to remove the fragment from view
        Fragment f = getSupportFragmentManager().findFragmentByTag("addApprovals");
        if (f != null && !f.isHidden()) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        setResult(RESULT_CANCELED);
        // The fragment's approval list goes back under "chronicleApprovalResult". The result code
        // that takes effect is NOTIFICATION_CHAIN_RESULT, because it is set last.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("chronicleApprovalResult", fragment.getApprovalLineList());
        setResult(ChronicleDetailFragment.NOTIFICATION_CHAIN_RESULT, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(AppResources.string.notification_chain_title));

        ArrayList list = new ArrayList<>();
        Integer chronicleEntryId = null;
        Integer templateId = null;
        boolean chronicleCreateEntryMode = true;
        // The defaults (empty list, null ids, create mode on) apply only when the intent has no
        // extras. When extras exist, getInt and getBoolean return 0 and false for missing keys, so
        // the ids become 0 rather than null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ArrayList initialApprovals = getIntent().getExtras().getParcelableArrayList("chronicleInitialApprovals");
            if (initialApprovals != null) {
                list = initialApprovals;
            }
            chronicleEntryId = getIntent().getExtras().getInt("chronicleEntryId");
            templateId = getIntent().getExtras().getInt("chronicleTemplateId");
            chronicleCreateEntryMode = getIntent().getExtras().getBoolean("chronicleCreateEntryMode");

        }


        // The fragment is added only on creation, with no tag, so lookups by "addApprovals" never
        // match it.
        fragment = new NotificationChainFragment().newInstance(chronicleEntryId, templateId, chronicleCreateEntryMode, list);
        getSupportFragmentManager()
                .beginTransaction()
                .add(AppResources.id.content_container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, runs the back logic above.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}

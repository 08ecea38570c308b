package com.pelmerix.compass.ui.activities.pst;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.BackHandledBaseFragment;
import com.pelmerix.compass.ui.fragments.pst.PstBookingFragment;
import com.pelmerix.compass.ui.fragments.pst.PstMyBookingsFragment;
import com.pelmerix.compass.util.customCallbacks.PstStoreUpdatedListener;
import com.pelmerix.compass.util.helpers.PstHelper;
import com.pelmerix.compass.util.managers.api.PstApi;

import java.util.ArrayList;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hosts the PST booking screens as a stack of fragments in content_container. Store, cycle and
 * student arrive through shared preferences rather than intent extras.
 */
public class PstMainActivity extends MainNoSearchActivity {

    public PstStore store;
    public PstCycle cycle;
    private boolean bookFlag = false;
    public PstStoreUpdatedListener listener;

    public User singleUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setCustomRightButtonImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_book_black));

        // The three PST keys are a one-shot hand-off: they are read once and then removed. A
        // recreated activity reads them from its saved state instead (onSaveInstanceState).
        SharedPreferences preferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String storeJSON = savedInstanceState != null ? savedInstanceState.getString("PST_BOOKING_STORE") : preferences.getString("PST_BOOKING_STORE", null);
        if (storeJSON != null)
            this.store = new Gson().fromJson(storeJSON, com.pelmerix.compass.model.pst.PstStore.class);

        String cycleJSON = savedInstanceState != null ? savedInstanceState.getString("PST_CYCLE") : preferences.getString("PST_CYCLE", null);
        if (cycleJSON != null)
            this.cycle = new Gson().fromJson(cycleJSON, com.pelmerix.compass.model.pst.PstCycle.class);

        String studentJSON = savedInstanceState != null ? savedInstanceState.getString("PST_CURRENT_STUDENT") : preferences.getString("PST_CURRENT_STUDENT", null);
        if (studentJSON != null)
            this.singleUser = new Gson().fromJson(studentJSON, User.class);

        // Remove each key whether or not it was present, so stale values never leak into the next
        // launch. apply() writes asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("PST_BOOKING_STORE");
        editor.remove("PST_CURRENT_STUDENT");
        editor.remove("PST_CYCLE");
        editor.apply();

        // The booking fragment is the root screen and is also added to the back stack. singleUser
        // may be null here if no student was stored.
        PstBookingFragment pst = new PstBookingFragment();
        Bundle args = new Bundle();
        args.putParcelable("pstCurrentStudent", singleUser);
        pushFragment(pst, args);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PST_BOOKING_STORE", new Gson().toJson(store));
        outState.putString("PST_CYCLE", new Gson().toJson(cycle));
        outState.putString("PST_CURRENT_STUDENT", new Gson().toJson(singleUser));
    }

    public String getLastFragmentTag(){

        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // This is the entry just below the top. For example, with 3 entries it reads index 1.
            // With fewer than 2 entries there is no previous screen, so "" is returned.
            int previousIndex = fm.getBackStackEntryCount() - 2;
            if (previousIndex < 0) {
                return "";
            }
            return fm.getBackStackEntryAt(previousIndex).getName();
        }

        return "";
    }

    /**
     * Perform some diagnostics on the current fragment and update the toolbar controls state.
     */
    private void processToolbarState()
    {
        BackHandledBaseFragment fragment = getCurrentFragment();
        FragmentManager fm = getSupportFragmentManager();

        if (fragment != null) {
            if (fragment instanceof PstBookingFragment) {
                // bookFlag is set when the my bookings button is tapped and cleared on back. While
                // it is set, the button stays hidden on the booking screen.
                if (!bookFlag)
                    showCustomRightButton();
                else
                    hideCustomRightButton();
            } else {
                // On other fragments, show the right button only when the bookings fragment is at the bottom of the back stack
                if (fm.getBackStackEntryCount() > 1) {

                    // Index 0 is the bottom of the back stack, i.e. the root pushed in onCreate.
                    // Objects.equals tolerates a null entry name.
                    if (Objects.equals(fm.getBackStackEntryAt(0).getName(), PstBookingFragment.TAG_TEXT))
                        showCustomRightButton();
                    else
                        hideCustomRightButton();
                } else
                    hideCustomRightButton();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // Re-evaluate the toolbar every time a fragment attaches.
        processToolbarState();
    }

    private BackHandledBaseFragment getCurrentFragment()
    {
        // Returns null when the container is empty. Any fragment placed there must extend
        // BackHandledBaseFragment or this cast throws.
        return (BackHandledBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    @Override
    public void onBackPressed()
    {
        // Back button pressed so reset the booking flag
        bookFlag = false;

        BackHandledBaseFragment fragment = getCurrentFragment();

        // The root booking screen closes the activity. Falling through to super would pop its
        // back-stack entry and leave the container empty.
        if( fragment instanceof PstBookingFragment ){

            finish();
        }
        else {
            // A true result means the fragment consumed the back press. Otherwise the activity
            // pops the back stack.
            if( fragment != null && fragment.onBackPressed()) {

                //handled by the child

            } else {
                super.onBackPressed();
            }
        }

        processToolbarState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch( item.getItemId() )
        {
            // The toolbar up arrow behaves exactly like the hardware back key.
            case android.R.id.home :

                // Back key button pressed by user, manually invoke the back key
                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the supplied fragment with arguments to create an initialised fragment screen that is shown to the user.
     */
    public void pushFragment(BackHandledBaseFragment fragment, Bundle arguments)
    {
        // Set the arguments
        fragment.setArguments(arguments);

        // Begin the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Set animations
        transaction.setCustomAnimations(R.anim.right_to_left, 0, R.anim.left_to_right, 0);

        // Add the fragment to the container
        transaction.replace(R.id.content_container, fragment);

        // Set the fragment transaction mode
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Add to the back stack
        transaction.addToBackStack(fragment.getTagText());

        // Commit changes to the stack
        transaction.commit();
    }

    /**
     * Updates and sets the PST store.
     */
    public void updateAndSetStore(boolean showLoading)
    {
        // Set up a loading dialog
        final ProgressDialog dia = new ProgressDialog(this);
        dia.setMessage("Refreshing eligibilities...");

        if( showLoading )
            dia.show();

        // cycle is set in onCreate, from the hand-off or the saved state; its CycleId is read when
        // the request is built.
        final PstApi api = new PstApi(getContext());
        api.getPstStore( new Callback<GenericMobileResponse<PstStore>>() {
            // The store and listener are touched only on success. On failure the old store is kept
            // and the listener is not called.
            @Override
            public void success(GenericMobileResponse<PstStore> pstStoreGenericMobileResponse, Response response)
            {
                if (isDestroyed()) return;
                // Dismiss the progress
                dia.dismiss();

                // Set the store
                PstMainActivity.this.store = pstStoreGenericMobileResponse.getData();

                // Process listeners
                if( listener != null )
                    listener.onPstStoreUpdated();
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (isDestroyed()) return;
                // Dismiss the progress
                dia.dismiss();
            }
        }, this.cycle.CycleId );
    }

    /**
     * Updates the custom right button to open the my bookings page.
     */
    public void setMyBookingsButton( final PstStore store, final User user, final PstCycle cycle ){

        // Open the my bookings page when the custom right button is pressed
        setCustomRightButtonListener( view -> {

            // set the booking flag
            bookFlag = true;

            // Child or parent
            final ArrayList<User> children = PstHelper.getCurrentUsersChildren(getContext());
            // A role-2 user with an empty children list takes the else branch and sends an empty
            // id array. Any other user with no children falls back to the user alone.
            if( children == null || (children.size() == 0 && user.getBaseRole() != User.BASEROLE_STAFF)) {

                // Fall back to the current user
                ArrayList<User> currentStudent = new ArrayList<>();
                currentStudent.add(user);

                User[] curStdArr = new User[currentStudent.size()];
                // The ids come from the store passed to this method, not the field. A later
                // updateAndSetStore does not change what this button uses.
                int[] poiIds = store.getPersonOfInterestIdsForUsers(currentStudent.toArray(curStdArr));
                Bundle myBookingArgs = new Bundle();
                // Role 1 gets a person of interest and role 2 gets a host. Any other role passes
                // null for both.
                myBookingArgs.putSerializable("pstPersonOfInterest", (user.getBaseRole() == User.BASEROLE_STUDENT ? store.getPersonOfInterestForUser(user) : null));
                myBookingArgs.putSerializable("pstHost", (user.getBaseRole() == User.BASEROLE_STAFF ? store.getHostForUser(user) : null));
                myBookingArgs.putParcelable("pstCurrentStudent", user);
                myBookingArgs.putIntArray("pstPersonsOfInterest", poiIds);
                ((PstMainActivity)getContext()).pushFragment( PstMyBookingsFragment.newInstance(), myBookingArgs);

            }
            else {

                // Use the current user's children
                User[] childrenArr = new User[children.size()];
                int[] poiIds = store.getPersonOfInterestIdsForUsers(children.toArray(childrenArr));
                Bundle myBookingArgs = new Bundle();
                myBookingArgs.putSerializable("pstPersonOfInterest", (user.getBaseRole() == User.BASEROLE_STUDENT ? store.getPersonOfInterestForUser(user) : null));
                myBookingArgs.putSerializable("pstHost", (user.getBaseRole() == User.BASEROLE_STAFF ? store.getHostForUser(user) : null));
                myBookingArgs.putParcelable("pstCurrentStudent", user);
                myBookingArgs.putIntArray("pstPersonsOfInterest", poiIds);
                ((PstMainActivity)getContext()).pushFragment( PstMyBookingsFragment.newInstance(), myBookingArgs);
            }

        });
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setOnPstStoreUpdatedListener( PstStoreUpdatedListener listener){
        this.listener = listener;
    }
}

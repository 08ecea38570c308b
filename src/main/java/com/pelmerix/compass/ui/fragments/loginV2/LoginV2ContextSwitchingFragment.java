/*
 * Lists the roles a user can log in as at one school and reports the one picked. onCreateView
 * reads the school and role list from the arguments and sorts the roles. It removes any child
 * buttons left from an earlier view and adds one LoginV2ContextSwitchButton per role into the
 * layout. Each button calls back onContextSelected here, which forwards the role together with the
 * school to the listener set through setContextSelectedListener. The school name and an HTML
 * instruction string fill the text views.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.customPagers.LoginViewPager;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.managers.api.LoginApi;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginV2ContextSwitchingFragment extends BaseFragment implements LoginV2ContextSwitchButton.OnContextSelectedListener{
    public LoginViewPager loginViewPager;
    /**
     * Receives the chosen role and school; while it is unset, selections are dropped.
     */
    private LoginApi.UserContextSwitchListener contextSwitchListener;
    public MainLoginPagerActivity mainLoginActivity;
    private School school;
    private ArrayList<AuthenticationUserRole> roles;
    TextView schoolNameTextArea;
    TextView instructionsTextView;
    LinearLayout linearLayout;


   /**
    * Null arguments leave the school and roles as they were.
    */
   private void getPassedValues(Bundle arguments) {
       if (arguments == null) {
           return;
       }

       // Get the passed school
       this.school = arguments.getParcelable("currentLoginSchool");
       // Get the arrayList of userRoles passed as a parcelable array to unpack them
       this.roles = arguments.getParcelableArrayList("authenticationUserRoles");

   }

   /**
    * Each button gets its own transaction and this fragment as callback, and is added to the
    * layout in the order of the sorted list. Example with three roles: indexes 0 and 1 get a 20 dp
    * right margin and index 2 gets 0, so only the gaps between buttons are spaced.
    */
   private void populateRole(int index) {
       FragmentTransaction ft = getChildFragmentManager().beginTransaction();
       LoginV2ContextSwitchButton newRole = new LoginV2ContextSwitchButton();
       newRole.setCallback(this);
       // Use the bundle to send the role to the button
       Bundle bundle = new Bundle();
       bundle.putParcelable("authenticationUserRoles", this.roles.get(index));
       // Space each button from the next one, except the last

       if (index != (this.roles.size() - 1)) {
           bundle.putInt("paddingInt", 20);
       } else {
           bundle.putInt("paddingInt", 0);
       }

       newRole.setArguments(bundle);
       ft.add(AppResources.id.context_switching_layout, newRole);
       ft.commit();
   }

    @Override
    public void onContextSelected(AuthenticationUserRole authenticationUserRole) {
        if (contextSwitchListener != null) {
            contextSwitchListener.onContextSelected(authenticationUserRole, school);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.fragment_login_v2_context_switch, container, false);
        this.schoolNameTextArea = (TextView) v.findViewById(AppResources.id.school_name_text_view);
        this.instructionsTextView = (TextView) v.findViewById(AppResources.id.context_switching_instructions_text_view);
        this.linearLayout = (LinearLayout) v.findViewById(AppResources.id.context_switching_layout);

        getPassedValues(getArguments());
        // Sort the roles before showing them
        AuthenticationUserRole.SortAuthUserList(this.roles);

        // Drop buttons kept from an earlier view so each role is shown once
        FragmentTransaction clearTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment existing : getChildFragmentManager().getFragments()) {
            clearTransaction.remove(existing);
        }
        clearTransaction.commit();

        // The removal transaction is committed first on the same child manager, so it runs before
        // these additions.
        for (int i = 0; i < this.roles.size(); i++) {
            populateRole(i);
        }

        // Set the schoolName Text Area
        if (this.schoolNameTextArea != null && this.school != null) {
            this.schoolNameTextArea.setText(this.school.getName());
        }

        if (this.instructionsTextView!= null) {
            // Html.fromHtml renders the markup in the string resource, so tags appear as
            // formatting rather than as text.
            this.instructionsTextView.setText(Html.fromHtml(this.getResources().getString(AppResources.string.context_switching_instructions)));
        }

        return v;
    }

    /**
     * Read at selection time, so it can be set after the view is created.
     */
    public void setContextSelectedListener(LoginApi.UserContextSwitchListener contextSwitchListener) {
        this.contextSwitchListener = contextSwitchListener;
    }

    public void setMainLoginActivity(MainLoginPagerActivity loginActivity) {
        mainLoginActivity = loginActivity;
    }

}

/*
 * Runs the login page where a parent reviews and edits email and mobile details for up to two
 * parents before continuing. updateUi fills the fields from the "parentA" and "parentB"
 * parcelables, keeps the "parentPassed" user and the "passedCookie" string, and hides the second
 * set of fields when parentB is absent. After updateUi, popUpWin shows a welcome dialog named
 * after the passed user's school. The update button requires at least one of the four fields to be
 * filled and then sends them with the user and cookie to mainLoginActivity. The skip button
 * forwards only the user and cookie, and a third link shows an explanation dialog.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.loginV2.LoginPageFragment;
import com.pelmerix.compass.model.util.School;

public class LoginV2ParentUpdateDetailsFragment extends LoginPageFragment
{
    LinearLayout fragmentLayoutInner;
    /**
     * passedUser and passedCookie come from the arguments and are handed back to mainLoginActivity
     * on update or skip.
     */
    private User passedUser;
    private String passedCookie;
    EditText emailA;
    EditText emailB;
    EditText mobileA;
    EditText mobileB;
    TextInputLayout mobileTilA;
    TextView parentNameATextView;
    TextView parentNameBTextView;

    TextView updateDetails;
    TextView noDetails;
    TextView whyAreMyDetailsNeeded;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(AppResources.layout.fragment_login_parent_update_details, container, false);

        fragmentLayoutInner = view.findViewById(AppResources.id.linear_fragment_layout);
        emailA = view.findViewById(AppResources.id.edit_email_a);
        emailB = view.findViewById(AppResources.id.edit_email_b);
        mobileTilA = view.findViewById(AppResources.id.til_mobile_a);
        mobileA = view.findViewById(AppResources.id.edit_mobile_a);
        mobileB = view.findViewById(AppResources.id.edit_mobile_b);
        updateDetails = view.findViewById(AppResources.id.text_update_details);
        noDetails = view.findViewById(AppResources.id.text_i_dont_have_details);
        whyAreMyDetailsNeeded = view.findViewById(AppResources.id.why_are_my_details_needed);
        parentNameATextView = view.findViewById(AppResources.id.parent_name_a);
        parentNameBTextView = view.findViewById(AppResources.id.parent_name_b);

        emailA.setOnFocusChangeListener(onFocusChangeListener);
        emailB.setOnFocusChangeListener(onFocusChangeListener);
        mobileA.setOnFocusChangeListener(onFocusChangeListener);
        mobileB.setOnFocusChangeListener(onFocusChangeListener);

        // updateUi must run before popUpWin, because popUpWin needs the passedUser that updateUi
        // sets; with no arguments, no welcome dialog appears.
        updateUi(getArguments());
        popUpWin();
        updateDetails.setOnClickListener(onClickListener);
        noDetails.setOnClickListener(onClickListener);
        whyAreMyDetailsNeeded.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * The welcome dialog appears only when the host, the passed user and that user's school are
     * all non-null, and its title is formatted with the school name.
     */
    private void popUpWin() {
        if((mainLoginActivity!=null) && (passedUser != null))
        {
            School school = passedUser.getSchool();

            if (school != null)
            {
                mainLoginActivity.onShowTextDialog(
                        String.format("Welcome to %s", school.getName()),
                        getString(AppResources.string.text_for_welcome));
            }
        }
    }

    public void updateUi(Bundle bundle)
    {
        if(bundle==null)
            return;

        User parentA = bundle.getParcelable("parentA");
        User parentB = bundle.getParcelable("parentB");
        passedUser = bundle.getParcelable("parentPassed");
        passedCookie = bundle.getString("passedCookie");

        // When parentA is missing, the A fields stay visible with whatever the layout inflated
        // into them.
        if(parentA!=null)
        {
            parentNameATextView.setText(parentA.getFullName());
            emailA.setText(parentA.getEmail());
            mobileA.setText(parentA.getMobileNumber());
        }

        // The hidden B fields stay empty, so they count as blank in the check in
        // updateDetailsOnCompass.
        if(parentB==null)
        {
            emailB.setVisibility(View.GONE);
            mobileB.setVisibility(View.GONE);
            parentNameBTextView.setVisibility(View.GONE);
        }
        else
        {
            parentNameBTextView.setText(parentB.getFullName());
            emailB.setText(parentB.getEmail());
            mobileB.setText(parentB.getMobileNumber());
        }
    }

    private void updateDetailsOnCompass()
    {
        // The error appears only when all four fields are empty. For example, filling in just
        // mobile B is enough to proceed. The error is shown under mobile A whichever field is
        // missing.
        if((emailA.getText().toString().isEmpty() &&  emailB.getText().toString().isEmpty()) && (mobileA.getText().toString().isEmpty() && mobileB.getText().toString().isEmpty()))
        {
            mobileTilA.setErrorEnabled(true);
            mobileTilA.setError(getString(AppResources.string.mobile_email_blank));
        }
        else
        {
            // Each call to the host is guarded separately, so with no host neither the progress
            // dialog nor the update happens.
            if (null != mainLoginActivity)
                mainLoginActivity.onStartProgressDialog(getString(AppResources.string.login_progress_message),false);

            if (null != mainLoginActivity)
                mainLoginActivity.OnParentDetailsUpdateDetails(
                        passedUser,
                        mobileA.getText().toString(),
                        mobileB.getText().toString(),
                        emailA.getText().toString(),
                        emailB.getText().toString(),
                        passedCookie);
        }
    }

    private void resetError()
    {
        // Only error display is switched off here; the focus listener calls this whenever mobile A
        // gains or loses focus.
        mobileTilA.setErrorEnabled(false);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();

            if (id == AppResources.id.text_update_details)
            {
                updateDetailsOnCompass();
            }
            else if (id == AppResources.id.text_i_dont_have_details)
            {
                // Skipping forwards passedUser and passedCookie as they were read from the
                // arguments, even if either is null.
                if (mainLoginActivity != null)
                    mainLoginActivity.OnDetailsSkipped(passedUser,passedCookie);

            }
            else if (id == AppResources.id.why_are_my_details_needed)
            {
                if (mainLoginActivity != null)
                {
                    mainLoginActivity.onShowTextDialog(
                            getString(AppResources.string.update_details),
                            getString(AppResources.string.text_for_why_my_detail_needed));
                }
            }
        }
    };
    
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean b)
        {
            // Only focus changes on mobile A clear the error; focusing the email fields or mobile
            // B leaves it showing.
            if (view.getId() == AppResources.id.edit_mobile_a)
            {
                resetError();
            }
        }
    };
}

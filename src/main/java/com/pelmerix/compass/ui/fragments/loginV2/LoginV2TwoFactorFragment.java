/*
 * Drives the two-factor step of the login pager. It reads the school, username, temporary token,
 * available delivery channels and user roles from the fragment arguments, then shows a no-devices
 * panel with a go-back button, the channel buttons, or the six-box code entry. Requesting a code
 * and submitting one both go through the mainLoginActivity field, and only when it is non-null.
 * The host activity gets this fragment as its listener, so it can push the destination text back
 * through getAccessCodeMessage. The six KeyPressEditText boxes share one key listener that moves
 * focus forward on typing and back on delete, and sign-in joins the boxes into one code.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.loginV2.LoginPageFragment;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.customviews.KeyPressEditText;
import com.pelmerix.compass.util.Interfaces.ListenFromLoginPager;
import com.pelmerix.compass.util.customCallbacks.KeyPressEditTextListener;
import com.pelmerix.compass.util.enums.AccessCodeMode;
import com.pelmerix.compass.util.helpers.InputHelper;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class LoginV2TwoFactorFragment extends LoginPageFragment implements ListenFromLoginPager {

    private TextView accessCodeMessage;
    TextView schoolName;
    Button signIn;

    School school;
    String username;
    /**
     * Kept from the arguments and passed unchanged with every code request and with the final code
     * submission.
     */
    String tempAuthToken;

    /**
     * These three flags keep their current values, false on a fresh instance, when updateUi
     * returns early because the bundle or its school is missing.
     */
    boolean emailAvailable;
    boolean smsAvailable;
    boolean deviceAvailable;
    /**
     * Stays null if the arguments carry no "authenticationUserRoles" list; onCreateView loops over
     * an empty list in that case.
     */
    private ArrayList<AuthenticationUserRole> userRoles;

    LinearLayout accessCodeLayout;
    LinearLayout sendAccessCodeLayout;
    LinearLayout noDevices;

    Button sendAccessToApp;
    Button sendAccessToEmail;
    Button sendAccessToSms;
    Button goBackButton;

    KeyPressEditText accessOne;
    KeyPressEditText accessTwo;
    KeyPressEditText accessThree;
    KeyPressEditText accessFour;
    KeyPressEditText accessFive;
    KeyPressEditText accessSix;

    public LoginV2TwoFactorFragment() {
    }

    /**
     * Maps a view id to its 1-based box index, so that onKeyPressed can move to the previous or
     * next box by arithmetic. Returns null for any view that is not one of the six boxes.
     */
    private Integer getAccessCharPosition(int viewId) {
        if (viewId == accessOne.getId()) {
            return 1;
        }

        if (viewId == accessTwo.getId()) {
            return 2;
        }

        if (viewId == accessThree.getId()) {
            return 3;
        }

        if (viewId == accessFour.getId()) {
            return 4;
        }

        if (viewId == accessFive.getId()) {
            return 5;
        }

        if (viewId == accessSix.getId()) {
            return 6;
        }

        return null;
    }

    /**
     * Inverse of getAccessCharPosition. Positions 0 and 7 return null, which is how onKeyPressed
     * detects that it is already at the first or last box.
     */
    private Integer getViewIdFromPosition(int position) {
        if (position == 1) {
            return accessOne.getId();
        }

        if (position == 2) {
            return accessTwo.getId();
        }

        if (position == 3) {
            return accessThree.getId();
        }

        if (position == 4) {
            return accessFour.getId();
        }

        if (position == 5) {
            return accessFive.getId();
        }

        if (position == 6) {
            return accessSix.getId();
        }

        return null;
    }

    /**
     * True only when all six boxes hold a non-blank character. Sign-in silently does nothing until
     * then.
     */
    private boolean isAccessCodeValid() {
        return !StringHelper.IsNullOrWhitespace(accessOne.getText().toString())
                && !StringHelper.IsNullOrWhitespace(accessTwo.getText().toString())
                && !StringHelper.IsNullOrWhitespace(accessThree.getText().toString())
                && !StringHelper.IsNullOrWhitespace(accessFour.getText().toString())
                && !StringHelper.IsNullOrWhitespace(accessFive.getText().toString())
                && !StringHelper.IsNullOrWhitespace(accessSix.getText().toString());
    }

    private String getAccessCode() {
        // Concatenates the boxes in order, so boxes holding 1, 2, 3, 4, 5, 6 give "123456".
        return String.format("%s%s%s%s%s%s",
                accessOne.getText().toString(), accessTwo.getText().toString(),
                accessThree.getText().toString(), accessFour.getText().toString(),
                accessFive.getText().toString(), accessSix.getText().toString());
    }

    private void clearAccessCode() {
        accessOne.setText("");
        accessTwo.setText("");
        accessThree.setText("");
        accessFour.setText("");
        accessFive.setText("");
        accessSix.setText("");
    }

    /**
     * The soft keyboard is forced visible only when the focus request succeeds.
     */
    private void setFocusView(EditText textView) {
        if (textView.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns true only when the source is not one of the six boxes; every handled key returns
     * false.
     */
    private boolean onKeyPressed(char[] keyCode, KeyPressEditText editText, boolean isDeleteKey) {
        Integer accessPosition = getAccessCharPosition(editText.getId());
        if (accessPosition == null) return true;

        // Delete in an empty box clears the previous box and moves focus there. Delete in a filled
        // box clears that box and leaves focus in place. For example, an empty box 4 clears box 3
        // and focuses it.
        if (isDeleteKey) {
            Integer nextViewId = getViewIdFromPosition(accessPosition - 1);
            // Box 1 has no previous box, so delete just empties it.
            if (nextViewId == null)
            {
                editText.setText("");
                return false;
            }
            KeyPressEditText nextView = (KeyPressEditText)getActivity().findViewById(nextViewId);
            String text = editText.getText().toString();

            if (StringHelper.IsNullOrWhitespace(text)) {
                nextView.setText("");
                setFocusView(nextView);
            }

            if (!StringHelper.IsNullOrWhitespace(text)) {
               editText.setText("");
            }

            return false;
        }

        Integer nextViewId = getViewIdFromPosition(accessPosition + 1);
        // A typed character replaces whatever the box held, so each box keeps at most the last
        // key. Typing 7 in box 3 sets it to "7" and focuses box 4.
        editText.setText(new String(keyCode));

        if (nextViewId == null)
            {
                // In box 6 focus stays put and the cursor goes after the single character.
                editText.setSelection(1);
                return false;
            }
            KeyPressEditText nextView = (KeyPressEditText)getActivity().findViewById(nextViewId);
            setFocusView(nextView);

        return false;
    }

    @Override
    public void getAccessCodeMessage(String loginMessage) {
        // Called by the host activity through the listener registered in onCreateView, and
        // prefixes the destination it reports.
        accessCodeMessage.setText("Enter the verification code sent to: \n" + loginMessage);
    }

    /**
     * User can choose what method to send access code
     */
    private void setUpTwoFAButtonView() {
        // Only channels flagged in the arguments get a visible button, each bound to its own
        // AccessCodeMode.
        if (deviceAvailable) {
            sendAccessToApp.setVisibility(View.VISIBLE);
            sendAccessToApp.setOnClickListener(new TwofaMethodSelected(AccessCodeMode.Device));
        }

        if (emailAvailable) {
            sendAccessToEmail.setVisibility(View.VISIBLE);
            sendAccessToEmail.setOnClickListener(new TwofaMethodSelected(AccessCodeMode.Email));
        }

        if (smsAvailable) {
            sendAccessToSms.setVisibility(View.VISIBLE);
            sendAccessToSms.setOnClickListener(new TwofaMethodSelected(AccessCodeMode.Sms));
        }
    }

    private void updateUi(Bundle bundle) {
        if (bundle == null) return;

        // The school is read first; without it none of the other arguments are stored.
        school = (School) bundle.getParcelable("currentLoginSchool");
        if (school == null) return;
        schoolName.setText(school.getName());

        username = bundle.getString("username");
        tempAuthToken = bundle.getString("tempAuthToken");

        emailAvailable = bundle.getBoolean("emailAvailable");
        smsAvailable = bundle.getBoolean("smsAvailable");
        deviceAvailable = bundle.getBoolean("deviceAvailable");

        userRoles = bundle.getParcelableArrayList("authenticationUserRoles");
    }

    /**
     * If a user only has a device set up for 2FA no send button will show up
     * Option to Go Back should be available when there is no email or SMS associated with a user
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_two_factor, container, false);
        accessCodeMessage = view.findViewById(R.id.text_access_code_message);
        schoolName = view.findViewById(R.id.text_school_name);
        accessCodeLayout = view.findViewById(R.id.accessCodeLayout);
        sendAccessCodeLayout = view.findViewById(R.id.sendAccessCodeLayout);
        sendAccessToApp = view.findViewById(R.id.sendAccessToApp);
        sendAccessToEmail = view.findViewById(R.id.sendAccessToEmail);
        goBackButton = view.findViewById(R.id.goBackButton);
        noDevices = view.findViewById(R.id.noDevices);
        sendAccessToSms = view.findViewById(R.id.sendAccessToSms);
        accessOne = view.findViewById(R.id.access1);
        accessTwo = view.findViewById(R.id.access2);
        accessThree = view.findViewById(R.id.access3);
        accessFour = view.findViewById(R.id.access4);
        accessFive = view.findViewById(R.id.access5);
        accessSix = view.findViewById(R.id.access6);
        signIn = view.findViewById(R.id.signIn);
        ((MainLoginPagerActivity) getActivity()).setActivityListener(this);
        updateUi(getArguments());

        //check if email or SMS is available
        if (emailAvailable || smsAvailable) {
            noDevices.setVisibility(View.GONE);
            sendAccessCodeLayout.setVisibility(View.VISIBLE);
            accessCodeLayout.setVisibility(View.GONE);
        }else{
            noDevices.setVisibility(View.VISIBLE);
            sendAccessCodeLayout.setVisibility(View.GONE);
            accessCodeLayout.setVisibility(View.GONE);
            goBackButton.setOnClickListener(v -> {
                if (mainLoginActivity != null) {
                    mainLoginActivity.OnTwoFaClosed();
                }
            });
        }

        //If the first user role with base role 2 has SMS available, send the SMS automatically;
        //otherwise let the user choose the method
        boolean smsSentAutomatically = false;
        // Only the first role whose base role equals User.BASEROLE_STAFF is examined, because the
        // loop breaks after it. Roles with other base roles are skipped.
        for (AuthenticationUserRole userRole : userRoles != null ? userRoles : new ArrayList<AuthenticationUserRole>()) {
            if (userRole.getBaseRole() != User.BASEROLE_STAFF) continue;
            if (smsAvailable) {
                AccessCodeMode mode = AccessCodeMode.Sms;
                if (mainLoginActivity != null && mode != null) {
                    mainLoginActivity.onStartProgressDialog("Sending access token...", false);
                    mainLoginActivity.OnRequestAccessToken(school, username, tempAuthToken, mode);
                    accessCodeLayout.setVisibility(View.VISIBLE);
                    sendAccessCodeLayout.setVisibility(View.GONE);

                    accessOne.requestFocus();
                    InputHelper.showKeyboard(getActivity(), accessOne);
                }
                // The flag is set whenever SMS is available for that role, even if
                // mainLoginActivity was null and nothing was sent, so the channel buttons are then
                // never wired.
                smsSentAutomatically = true;
            }
            break;
        }
        if (!smsSentAutomatically) {
            setUpTwoFAButtonView();
        }

        signIn.setOnClickListener(v -> {
            if (!isAccessCodeValid()) return;

            // The code is read before clearAccessCode runs; reversing the order would submit an
            // empty string.
            String access = getAccessCode();
            if (mainLoginActivity != null) {
                clearAccessCode();
                accessOne.requestFocus();
                InputHelper.hideKeyboard(getActivity());
                mainLoginActivity.OnAccessCodeEntered(school, username, access, tempAuthToken);
                // The progress dialog is started after the submission call rather than before it.
                mainLoginActivity.onStartProgressDialog("Signing in...", false);
            }
        });

        KeyPressEditTextListener keyListener = new KeyPressEditTextListener() {
            @Override
            public boolean OnCharacterPressed(KeyPressEditText source, CharSequence keyCode) {
                // Only the first character of the reported text is used.
                return onKeyPressed(
                        new char[] { keyCode.charAt(0) },
                        source,
                        false );
            }

            @Override
            public boolean OnKeyPressed(KeyPressEditText source, KeyEvent keyEvent) {
                // Only key-down events are handled, and only those that produce a character or are
                // the delete key. For delete, the converted character is ignored by onKeyPressed.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && (keyEvent.getUnicodeChar() != 0 || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL))
                    return onKeyPressed(
                            Character.toChars(keyEvent.getUnicodeChar()),
                            source,
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL);


                return false;
            }
        };

        // All six boxes share the same listener, which tells them apart through the source view's
        // id.
        accessOne.setOnKeyAndDeletePressEvent(keyListener);
        accessTwo.setOnKeyAndDeletePressEvent(keyListener);
        accessThree.setOnKeyAndDeletePressEvent(keyListener);
        accessFour.setOnKeyAndDeletePressEvent(keyListener);
        accessFive.setOnKeyAndDeletePressEvent(keyListener);
        accessSix.setOnKeyAndDeletePressEvent(keyListener);

        return view;
    }

    /**
     * One instance per channel button, holding the AccessCodeMode that the button sends.
     */
    private class TwofaMethodSelected implements View.OnClickListener {

        AccessCodeMode accessCodeMode;

        public TwofaMethodSelected(AccessCodeMode accessCodeMode) {
            this.accessCodeMode = accessCodeMode;
        }

        @Override
        public void onClick(View view) {
            // These are the same steps the automatic SMS path in onCreateView takes: show
            // progress, request the code, swap to the entry layout and put the keyboard on box 1.
            if (mainLoginActivity != null && accessCodeMode != null) {
                mainLoginActivity.onStartProgressDialog("Sending access token...", false);
                mainLoginActivity.OnRequestAccessToken(school, username, tempAuthToken, accessCodeMode);
                accessCodeLayout.setVisibility(View.VISIBLE);
                sendAccessCodeLayout.setVisibility(View.GONE);

                accessOne.requestFocus();
                InputHelper.showKeyboard(getActivity(), accessOne);
            }
        }
    }
}

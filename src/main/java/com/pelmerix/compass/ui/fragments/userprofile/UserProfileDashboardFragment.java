/*
 * Builds the profile dashboard for one viewed user as seen by the logged-in user. onCreateView
 * binds the views and restores both users from saved state. It then derives permission flags from
 * the logged-in user's app groups and school features, and uses them to decide which child
 * fragment (roll stripe or schedule), attendance lines, action icons and parent buttons appear.
 * Names, groups, ids and codes are filled synchronously from viewedUser. The profile image, flag
 * images, term absences, refreshed user details and contact information arrive later through
 * Picasso, UserDetailsApi and Retrofit callbacks. loggedInUser and viewedUser must be set, through
 * newInstance or the saved bundle, before onCreateView runs, because nearly every method
 * dereferences both.
 */
package com.pelmerix.compass.ui.fragments.userprofile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.TermAbsentDays;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.account.UserPersonalInformation.ContactNote;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserPersonalInformationContainer;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserRelationshipInformationContainer;
import com.pelmerix.compass.model.branding.PremiumBranding;
import com.pelmerix.compass.model.rolls.RollFlag;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserDetailsActivity;
import com.pelmerix.compass.ui.adapter.userprofile.FlagListInfoAdapter;
import com.pelmerix.compass.ui.customDialogs.UserContactInformationDialogFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalDialogFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalFragment;
import com.pelmerix.compass.ui.fragments.schedule.ScheduleFragment;
import com.pelmerix.compass.util.Interfaces.CallbackListener;
import com.pelmerix.compass.util.branding.ViewExtensions;
import com.pelmerix.compass.util.enums.Gender;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the roll stripe's update listener so that a refreshed copy of the viewed user can
 * drive the parent attendance summary in onUserDetailsUpdated.
 */
public class UserProfileDashboardFragment extends Fragment implements RollStripeFragment.OnUserDetailsUpdateListener {

    /**
     * Notified through reloadApprovals after the parent approval dialog reports that an approval
     * was added, so the hosting screen can refresh its own approval list.
     */
    public interface ApprovalSentListener {
        void OnApprovalSent();
    }
    /**
     * The viewer; its role, app groups, school features and school branding decide every
     * visibility and permission choice in this fragment.
     */
    private User loggedInUser;
    /**
     * The profile being displayed; all text, flags, images and attendance figures are read from
     * it.
     */
    private User viewedUser;
    /**
     * Created once per onCreateView and shared by the user-details request, the term-absence
     * request and the personal-details request; loadInRollStripe registers its listener on this
     * instance.
     */
    UserDetailsApi userDetailsApi;
    /**
     * Null until a personal-details request succeeds with relationship data; once set, its
     * relationship list has had DoNotContact and Deceased entries removed and is sorted by
     * ContactOrder.
     */
    private UserPersonalInformationContainer viewedUserInformation;
    /**
     * Blocking dialog shown while contact information loads; both Retrofit callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    ImageView userImage;
    private LinearLayout layoutName;
    TextView searchedUserName;
    private TextView genderPronouns;
    TextView userDetails;
    TextView groups;
    TextView userGroups;
    TextView ids;
    TextView userIds;
    private TextView governmentCodeLingo;
    private TextView governmentCode;
    private TextView lblEmail;
    TextView userEmail;
    CardView personalDetailsCard;
    CardView rollStripeCard;
    private LinearLayout viewAddAttendance;
    private LinearLayout viewSendEmail;
    private LinearLayout userDetailsActionButtonLayout;
    LinearLayout linearFlags;
    private ImageButton userDetailsAccountIcon;
    private ImageButton userDetailsEmailIcon;
    private ImageButton userDetailsPhoneIcon;

    private ImageView flagInfo; // Information icon for flags

    /**
     * Attendance header. The four lines below it hold either whole and partial day counts, or a
     * school percentage and an accounted percentage with the two Other lines hidden.
     */
    private TextView textAttendance;
    private TextView schoolPercentUser;
    private TextView accountedPercentUser;
    private TextView schoolPercentUserOther;
    private TextView accountedPercentUserOther;
    /**
     * Null when the fragment is recreated by the system, because only the two users are written to
     * the saved bundle; reloadApprovals checks for that.
     */
    private ApprovalSentListener approvalSentListener;

    /**
     * Assigns the fields directly instead of using an arguments bundle, so after recreation the
     * users come only from onSaveInstanceState.
     */
    public UserProfileDashboardFragment newInstance(User loggedInUser, User viewedUser, ApprovalSentListener approvalSentListener){
        UserProfileDashboardFragment fragment = new UserProfileDashboardFragment();
        fragment.loggedInUser = loggedInUser;
        fragment.viewedUser = viewedUser;
        fragment.approvalSentListener = approvalSentListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_profile_dashboard, container, false);

        userImage = view.findViewById(R.id.image_user_image);
        layoutName = view.findViewById(R.id.layout_name);
        searchedUserName = view.findViewById(R.id.text_searched_user_name);
        genderPronouns = view.findViewById(R.id.text_gender_pronouns);
        userDetails = view.findViewById(R.id.text_user_details);
        groups = view.findViewById(R.id.text_groups);
        userGroups = view.findViewById(R.id.text_user_groups);
        ids = view.findViewById(R.id.text_ids);
        userIds = view.findViewById(R.id.text_user_ids);
        governmentCodeLingo = view.findViewById(R.id.text_government_code);
        governmentCode = view.findViewById(R.id.text_user_government_code);
        lblEmail = view.findViewById(R.id.text_email);
        userEmail = view.findViewById(R.id.text_user_email);
        linearFlags = view.findViewById(R.id.linear_flags);
        personalDetailsCard = view.findViewById(R.id.personal_details);
        rollStripeCard = view.findViewById(R.id.roll_stripe_card);
        viewAddAttendance = view.findViewById(R.id.view_add_attendance);
        viewSendEmail = view.findViewById(R.id.view_send_email);
        userDetailsActionButtonLayout = view.findViewById(R.id.user_details_action_buttons_layout);

        textAttendance = view.findViewById(R.id.text_attendance);
        schoolPercentUser = view.findViewById(R.id.text_user_school_percent);
        schoolPercentUserOther = view.findViewById(R.id.text_user_school_percent_other);
        accountedPercentUser = view.findViewById(R.id.text_user_accounted_percent);
        accountedPercentUserOther = view.findViewById(R.id.text_user_accounted_percent_other);

        userDetailsAccountIcon = view.findViewById(R.id.user_details_account_icon);
        // The account icon opens the full details screen; it is made visible further down only for
        // staff with a student personal view group who are viewing a student.
        userDetailsAccountIcon.setOnClickListener(v -> openUserDetails());

        userDetailsEmailIcon = view.findViewById(R.id.user_details_email_icon);
        userDetailsEmailIcon.setOnClickListener(v -> userDetailsEmailClicked());

        userDetailsPhoneIcon = view.findViewById(R.id.user_details_phone_icon);
        userDetailsPhoneIcon.setOnClickListener(v -> userDetailsPhoneClicked());

        flagInfo = view.findViewById(R.id.flag_info);

        // Must run before loadInRollStripe and the permission checks below, since both dereference
        // loggedInUser and viewedUser.
        if(savedInstanceState != null){
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
        }

        userDetailsApi = new UserDetailsApi(getContext()); // Initialise User Serivce

        // Either embeds the roll stripe for a student with timeline periods, or requests fresh
        // user details and hides the roll stripe card.
        loadInRollStripe();

        final ArrayList<String> appGroups = loggedInUser.getAppGroups();

        // True only for a staff viewer with the UserRecordsAdmin group who is looking at another
        // staff profile; this alone lets the card open the details screen.
        boolean loggedInStaffIsViewingAnotherStaffAndIsRecordsMnagaer = loggedInUser.isStaff()
                && viewedUser.isStaff()
                && appGroups.contains(UserAppGroups.UserRecordsAdmin);

        boolean isStaffViewingStudentProfile = loggedInUser.isStaff() && viewedUser.isStudent();

        // Holding any one of these eight student personal view groups is enough to open a
        // student's details and see the staff attendance summary.
        boolean staffUserCanAccessStudentPersonalView = appGroups.contains(UserAppGroups.StudentPersonalView)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_Details)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_Flags)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_AccessRestrictions)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_FamilyAndRelationships)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_EmergencyContacts)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_MedicalDetails)
                    || appGroups.contains(UserAppGroups.StudentPersonalView_StudentAlerts);

        // Matches on user id alone, so any user viewing their own profile counts as viewing self.
        boolean loggedInStaffIsViewingASelf = loggedInUser.userId == viewedUser.userId;
        // Hides the schedule only when a staff member views a different staff member and either
        // lacks the StaffScheduleView group or the school's features lack "Schedule". Example: the
        // group is present but the features list has no "Schedule", so the schedule stays hidden.
        boolean hideStaffSchedule = loggedInUser.isStaff()
                && !loggedInStaffIsViewingASelf
                && viewedUser.isStaff()
                && (!appGroups.contains(UserAppGroups.StaffScheduleView)
                || !loggedInUser.getSchool().getFeatures().contains("Schedule"));

        // The schedule fragment is never loaded for a parent profile; students and staff get it
        // unless the rule above hides it.
        if(!hideStaffSchedule && viewedUser != null && viewedUser.getBaseRole() != User.BASEROLE_PARENT){
            loadInUserScheduleFragment();
        }

        // A student viewer never sees any attendance lines, whatever the profile being viewed.
        if (loggedInUser.isStudent()) {
            textAttendance.setVisibility(View.GONE);
            schoolPercentUser.setVisibility(View.GONE);
            schoolPercentUserOther.setVisibility(View.GONE);
            accountedPercentUser.setVisibility(View.GONE);
            accountedPercentUserOther.setVisibility(View.GONE);
        }

        // Tapping the personal details card opens the details screen for records admins viewing
        // staff and for permitted staff viewing students.
        if(loggedInStaffIsViewingAnotherStaffAndIsRecordsMnagaer ||
                (isStaffViewingStudentProfile && staffUserCanAccessStudentPersonalView)) {

            personalDetailsCard.setOnClickListener(view1 -> openUserDetails());

        }

        // Permitted staff viewing a student also get the action button row, the account icon and
        // the percentage attendance summary.
        if(isStaffViewingStudentProfile && staffUserCanAccessStudentPersonalView){
            userDetailsActionButtonLayout.setVisibility(View.VISIBLE);
            userDetailsAccountIcon.setVisibility(View.VISIBLE);
            showAttendanceSummaryOfStudentForStaff();
        }

        // The email and phone icons need a narrower permission than the details screen: the
        // general personal view group, or the family and relationships group.
        boolean containsEmergencyContacts =  appGroups.contains(UserAppGroups.StudentPersonalView) ||
                appGroups.contains(UserAppGroups.StudentPersonalView_FamilyAndRelationships);

        userDetailsEmailIcon.setVisibility(isStaffViewingStudentProfile && containsEmergencyContacts ? View.VISIBLE : View.GONE);

        userDetailsPhoneIcon.setVisibility(isStaffViewingStudentProfile && containsEmergencyContacts ? View.VISIBLE : View.GONE);

        // Tapping the displayed email address opens a send chooser addressed to that text.
        userEmail.setOnClickListener(emailClickListener);

        getUserImage(); // Retrieve User Profile Image
        setUserDetails(); // Set User Names/Groups/Id's Information
        // Only affects a parent viewing someone other than themselves; otherwise the
        // add-attendance and send-email rows are hidden.
        enableButtonsForParent();

        setBranding(view);

        // Set click listener for flag information icon
        flagInfo.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                showFlagInfo(v);
            }
        });

        return view;
    }


    /**
     * Leaves the layout colours untouched unless the school has premium branding. Base roles 1, 2
     * and 3 pick the student, staff and parent banner colours, the same values setIdText treats as
     * student, staff and parent; any other role falls back to a white background with black text.
     * The chosen text colour is then applied to all text and images in the card, the flag info
     * icon and the three action icons.
     */
    private void setBranding(View view){
        School school = loggedInUser.getSchool();
        if(!school.hasPremiumBranding()) return;
        PremiumBranding b = school.getPremiumBranding();
        int whiteColour = Color.WHITE;
        int blackColour = Color.BLACK;
        int primaryColour = whiteColour;
        int highlightColour = blackColour;
        switch (viewedUser.getBaseRole()){
            case 1:
                primaryColour = b.customUserProfileBannerColourForStudent.toArgb();
                highlightColour = b.customUserProfileBannerFontColourForStudent.toArgb();
                break;
            case 2:
                primaryColour = b.customUserProfileBannerColourForStaff.toArgb();
                highlightColour = b.customUserProfileBannerFontColourForStaff.toArgb();
                break;
            case 3:
                primaryColour = b.customUserProfileBannerColourForParent.toArgb();
                highlightColour = b.customUserProfileBannerFontColourForParent.toArgb();
                break;
        }
        personalDetailsCard.setBackgroundColor(primaryColour);
        ViewExtensions.setAllTextColor(personalDetailsCard, highlightColour);
        ViewExtensions.setAllImageColor(personalDetailsCard, highlightColour);

        flagInfo.setColorFilter(highlightColour);
        this.userDetailsEmailIcon.setColorFilter(highlightColour);
        this.userDetailsPhoneIcon.setColorFilter(highlightColour);
        this.userDetailsAccountIcon.setColorFilter(highlightColour);
    }

    /**
     * Persists both users so that onCreateView can restore them when the fragment is recreated;
     * the approval listener is not part of the bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Save loggedInUser and viewedUser
        outState.putParcelable("loggedInUser", loggedInUser);
        outState.putParcelable("viewedUser", viewedUser);

        super.onSaveInstanceState(outState);
    }

    /**
     * Starts UserDetailsActivity and passes the loggedInUser and viedwedUser to it
     * */
    private void openUserDetails(){
        // The viewed user's id is sent as its own extra, alongside the two parcelled users.
        Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
        intent.putExtra("loggedInUser", loggedInUser);
        intent.putExtra("viewedUser", viewedUser);
        intent.putExtra("viewedUserId", viewedUser.userId);
        startActivity(intent);
    }

    /**
     * popup fragment to add the new attendance note
     * */
    private void openAddAttendanceNote(){
        // The dialog's approval-added callback is routed through reloadApprovals, so the host
        // hears about new approvals.
        ParentApprovalDialogFragment form = new ParentApprovalDialogFragment().newInstance(loggedInUser, viewedUser);
        form.SetApprovalAddedListener(() -> reloadApprovals());
        form.show(getChildFragmentManager(), "");
    }

    private void reloadApprovals() {
        if(this.approvalSentListener != null){
            this.approvalSentListener.OnApprovalSent();
        }
    }

    /**
     * Opens the send email RN page
     * */
    private void savePreviousActvityAndOpenSendEmail() {
        // The React container page receives the viewed user's id as a float under subjectUserId.
        // Any exception while building or starting the intent is printed and swallowed, so a
        // failed tap simply does nothing.
        Bundle data = new Bundle();
        data.putFloat("subjectUserId", viewedUser.getUserId());
        try {
            Intent intent = ReactBaseActivity.createReactContainerIntentWithExtras(getActivity(), "SendEmailPage", data);
            startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the send email page
     * */
    private void openSendEmailPage(){
        savePreviousActvityAndOpenSendEmail();
    }

    /**
     * Enables or disables the "Add Attendance" and "Send Email" when the logged in user is a parent
     * */
    private void enableButtonsForParent(){
        // Without a logged-in user or school the method returns early, leaving both rows as the
        // layout defines them.
        if(loggedInUser == null || loggedInUser.getSchool() == null)
            return;

        // Only a parent looking at another person's profile can get the buttons. In that branch, a
        // row whose feature is missing keeps its layout visibility and gets no click listener.
        if(loggedInUser.getBaseRole() == User.BASEROLE_PARENT && loggedInUser.userId != viewedUser.userId) {

            ArrayList<String> features = loggedInUser.getSchool().getFeatures();

            boolean hasAttendance = features.contains("Attendance.ParentApprovals");

            // Adding an attendance note needs both the school feature and ParentApprovalFragment's
            // per-user check to pass.
            if (hasAttendance && ParentApprovalFragment.CanAddAttendanceNote(loggedInUser, viewedUser)) {
                viewAddAttendance.setVisibility(View.VISIBLE);
                viewAddAttendance.setOnClickListener(view -> openAddAttendanceNote());
            }

            if (features.contains("Portal.ParentEmailTeacher")) {
                viewSendEmail.setVisibility(View.VISIBLE);
                viewSendEmail.setOnClickListener(view -> openSendEmailPage());
            }
        } else {
            viewAddAttendance.setVisibility(View.GONE);
            viewSendEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Retrieve the user image see {@linkplain UserDetailsApi#downloadAndDisplayUserImage(User, ImageView)}
     * */
    private void getUserImage() {
        new UserDetailsApi(getActivity()).downloadAndDisplayUserImage(viewedUser, userImage);
    }

    /**
     * Sets all the viewedUser details
     * */
    private void setUserDetails() {

        // Only a student profile fills the name, gender, date of birth, groups and flags; staff
        // and parent profiles collapse that block.
        if(viewedUser.getBaseRole() == User.BASEROLE_STUDENT){
            setStudentDetails();
        }else{
            setParentAndStaffDetails();
        }

        // Email, ids and government code are set for every role.
        setEmail();
        setIdText();
        setGovermentCode();
    }

    private void setStudentDetails(){
        searchedUserName.setText(viewedUser.getFullName());
        genderPronouns.setText(viewedUser.getGenderPronouns());

        // The second argument tells the gender helper whether a non-blank self-described gender
        // exists.
        String gender = Gender.GetGenderString(viewedUser, !StringHelper.IsNullOrWhitespace(viewedUser.getGenderSelfDescribed()), getContext());
        userDetails.setText(gender);

        // When a date of birth exists, the line becomes the gender text followed by " - ", the
        // calculated age and the raw date of birth in parentheses.
        if (!StringHelper.IsNullOrWhitespace(viewedUser.getDob())){
            String age = UserHelper.calculateAge(viewedUser.getDob());
            String dob = " - " + age + " (" + viewedUser.getDob() + ")";
            userDetails.append(dob);
        }

        setGroupDetails(); // House, Year, Tutor Group
        setUserFlags();
    }

    private void setParentAndStaffDetails(){
        hideDetailsAndGroups();
    }

    /**
     * Hides the details and groups
     * Used when the "viewedUser" is a parent or staff
     * */
    private void hideDetailsAndGroups(){
        // Besides hiding the name layout, the text views are forced to zero height so they take no
        // space.
        layoutName.setVisibility(View.GONE); // Hide for Staff and parents
        searchedUserName.setHeight(0);
        userDetails.setHeight(0);
        groups.setHeight(0);
        userGroups.setHeight(0);
    }

    /**
     * Display the User House, Tutor Group, and Year
     * */
    private void setGroupDetails(){
        // Joins the non-blank house, form group and year level with ", ". The separator is only
        // added when something precedes it, so a blank house with form "7A" and year "Year 7"
        // gives "7A, Year 7" with no leading comma. All three blank gives an empty string.
        StringBuilder sb = new StringBuilder();
        if(!StringHelper.IsNullOrWhitespace(viewedUser.getHouse())){
            sb.append(viewedUser.getHouse());
        }

        if(!StringHelper.IsNullOrWhitespace(viewedUser.getFormGroup())){
            if(sb.length() > 0) sb.append(", ");
            sb.append(viewedUser.getFormGroup());
        }

        if(!StringHelper.IsNullOrWhitespace(viewedUser.getYearLevelName())){
            if(sb.length() > 0) sb.append(", ");
            sb.append(viewedUser.getYearLevelName());
        }

        String groupsText = sb.toString();

        userGroups.setText(groupsText);
    }


    /**
     * Displays ID's according to the #viewedUser baseRole
     * */
    private void setIdText(){
        // Base roles 1, 2 and 3 choose the student, staff and parent id labels; any other role
        // leaves the label blank.
        switch (viewedUser.getBaseRole()) { // Email, Student Ids, Exam No.

            case 1: // Student
                ids.setText(R.string.student_id);
                break;

            case 2: //Staff
                ids.setText(R.string.staff_id);
                break;

            case 3: //Parent
                ids.setText(R.string.parent_ids);
                break;

            default:
                ids.setText("");
                break;
        }

        String username = viewedUser.getUsername();

        // The display code is appended only when it is non-blank and differs from the username
        // ignoring case. Example: username "abc1" with code "ABC1" stays "abc1", while code
        // "12345" gives "abc1, 12345".
        if(!StringHelper.IsNullOrWhitespace(viewedUser.getDisplayCode()) && !viewedUser.getDisplayCode().equalsIgnoreCase(username)){
            username += ", " + viewedUser.getDisplayCode();
        }
        userIds.setText(username);
    }

    /**
     * Gets User GovernmentCode and set the governmentCode value and Lingo
     * */
    private void setGovermentCode(){
        String userGovernmentCode = viewedUser.getGovernmentCode();
        // When the lingo is blank the label falls back to the literal "GovtCode1 :"; otherwise it
        // is the lingo followed by a colon.
        String governmentCodeText = StringHelper.IsNullOrWhitespace(viewedUser.getGovernmentCodeLingo()) ? "GovtCode1 :" : viewedUser.getGovernmentCodeLingo() + ":";

        // Uses TextUtils.isEmpty rather than the whitespace check, so a code made only of spaces
        // is still shown.
        if (!TextUtils.isEmpty(userGovernmentCode)) {
            // Don't show label if exam no. is empty
            governmentCode.setVisibility(View.VISIBLE);
            governmentCodeLingo.setVisibility(View.VISIBLE);
            governmentCode.setText(userGovernmentCode);
            governmentCodeLingo.setText(governmentCodeText);

        } else {
            governmentCode.setVisibility(View.GONE);
            governmentCodeLingo.setVisibility(View.GONE);
        }
    }

    /**
     * Displays the viewedUser's email address
     * */
    private void setEmail(){
        // A blank email hides both the label and the value. A non-blank one is written without
        // touching visibility.
        if(StringHelper.IsNullOrWhitespace(viewedUser.getEmail())){
            userEmail.setVisibility(View.GONE);
            lblEmail.setVisibility(View.GONE);
            return;
        }

        userEmail.setText(viewedUser.getEmail());
    }

    /**
     * Displays the viewedUser's roll flags
     * */
    private void setUserFlags(){

        // Returns after hiding the info icon when there are no flags, so the flag row stays empty.
        ArrayList<RollFlag> flags = viewedUser.userFlags();
        if(flags == null || flags.isEmpty()) {

            flagInfo.setVisibility(View.GONE);
            return;
        }

        // The flag size is 25dp converted to pixels and then halved. Example: at density 2.0, 25 ×
        // 2 = 50 px, halved to 25 px per flag. This call assumes the fragment is attached to an
        // activity.
        int flagImageSize =  (int)(25 * getActivity().getResources().getDisplayMetrics().density);
        flagImageSize = (int)(flagImageSize * 0.5f);
        ImageView flagImage;

        for(RollFlag f : flags) {

            flagImage = getFlagImage(flagImageSize, f);

            // Each flag image is appended to the row, so the row holds one view per flag for this
            // view creation.
            linearFlags.addView(flagImage);
        }

        // The cast requires flagInfo's parent in the layout to be a RelativeLayout. The icon is
        // sized 30 px larger than a flag, so 25 px flags give a 55 px icon.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flagInfo.getLayoutParams();

        params.width = flagImageSize+30;
        params.height = flagImageSize+30;
        flagInfo.setLayoutParams(params);

        if(!flags.isEmpty()){
            flagInfo.setVisibility(View.VISIBLE);
        }

        flagInfo.setImageDrawable(getResources().getDrawable(R.drawable.ic_about));
    }

    /**
     * The first tap fetches contact information and shows the dialog from the callback; later taps
     * reuse the cached container. Until a fetch succeeds, each tap starts a new request.
     */
    public void userDetailsEmailClicked() {
        if(this.viewedUserInformation == null){
            loadUserDetailsInformation(result -> this.showEmailDialog());
        }else{
            showEmailDialog();
        }
    }

    public void userDetailsPhoneClicked(){

        if(this.viewedUserInformation == null){
            loadUserDetailsInformation(result -> this.showPhoneDialog());
        }else{
            this.showPhoneDialog();
        }
    }

    /**
     * Builds one "Email" contact per non-blank address of each relationship, labelled with that
     * relationship's ReportName. The relationships were already filtered and sorted, so addresses
     * follow ContactOrder. An empty list makes the dialog show its empty message.
     */
    private void showEmailDialog(){
        ArrayList<ContactNote> contacts = new ArrayList<>();
        for (UserRelationshipInformationContainer parent: viewedUserInformation.getRelationshipData()) {
            for (String email : parent.Emails){
                if (StringHelper.IsNullOrWhitespace(email)){
                    continue;
                }
                contacts.add(new ContactNote(email, "Email", parent.ReportName));
            }

        }
        UserContactInformationDialogFragment fragment = new UserContactInformationDialogFragment();
        fragment.setDialogTitle(getString(R.string.select_email_address));
        fragment.setContactNoteArrayList(contacts);
        fragment.setEmptyMessage("There is no email found");
        fragment.setOnContactClickListener(view -> {
            TextView textView = (TextView) view;
            String emailAddress = textView.getText().toString();
            // The tapped view's text is used as the address of a mailto URI, and the chooser lets
            // the user pick a mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(String.format("mailto: %s", emailAddress)));
            startActivity(Intent.createChooser(intent, "Send email by "));

            if (fragment != null) {
                fragment.dismiss();
            }
        });

        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * For each relationship, gathers mobile numbers, the AH note, the BH note and other phone
     * numbers in that order, skipping any that are null.
     */
    private void showPhoneDialog(){
        ArrayList<ContactNote> contacts = new ArrayList<>();
        for (UserRelationshipInformationContainer parent: viewedUserInformation.getRelationshipData()) {
            if (parent.getMobileNumbers() != null)
                contacts.addAll(parent.getMobileNumbers());
            if (parent.getContactNotesAH() != null)
                contacts.add(parent.getContactNotesAH());
            if (parent.getContactNotesBH() != null)
                contacts.add(parent.getContactNotesBH());
            if (parent.getPhoneNumbersContactNote() != null)
                contacts.addAll(parent.getPhoneNumbersContactNote());
        }
        UserContactInformationDialogFragment fragment = new UserContactInformationDialogFragment();
        fragment.setDialogTitle(getString(R.string.select_contact_number));
        fragment.setContactNoteArrayList(contacts);
        fragment.setEmptyMessage("There is no contact found");
        fragment.setOnContactClickListener(view -> {
            TextView textView = (TextView) view;
            String contactNumber = textView.getText().toString();
            // Whitespace is stripped from the number before building the tel URI. ACTION_DIAL
            // opens the dialer with the number filled in but does not place the call.
            String number = StringHelper.StripWhiteSpaceFromString(contactNumber);
            Uri uri = Uri.parse(String.format("tel: %s", number));
            startActivity(new Intent(Intent.ACTION_DIAL, uri));

            if (fragment != null) {
                fragment.dismiss();
            }
        });

        fragment.show(getChildFragmentManager(), "");
    }


    /**
     * Builds a list dialog of the viewed user's flags through FlagListInfoAdapter; nothing is
     * shown when the flag list is null.
     */
    private void showFlagInfo(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("Flag Info"); // Set dialog title

        // Get the list of flags from viewedUser
        if (viewedUser.userFlags() != null) {
            ArrayList<RollFlag> flags = viewedUser.userFlags();

            // Create a custom adapter to display the flags
            FlagListInfoAdapter infoAdapter = new FlagListInfoAdapter(getContext(), flags);
            dialogBuilder.setAdapter(infoAdapter, null);

            // Show the dialog
            dialogBuilder.show();
        }

    }








    /**
     * Retrieves the user flag image for display
     *
     * @param size The flag image size in pixels
     * @param f The roll flag
     * @return An image view that loads the flag image
     * */
    private ImageView getFlagImage(int size, RollFlag f) {

        // The ImageView is created before the activity check, so a view is returned even when
        // there is no activity to load the image with.
        ImageView flag = new ImageView(getActivity());

        if(getActivity() == null)
            return flag;

        flag.setPadding(0, 0, 5, 0);
        // The school host comes from the user stored in preferences, not from loggedInUser. The
        // URL is the environment's scheme prefix, then that host, then the roll flag path, then
        // the flag's url.
        String fqdn = new PreferencesManager(getActivity()).getUserFromPrefs().getSchool().getFqdn();

        // Picasso loads asynchronously and scales the image to a size × size square with centre
        // cropping, so the view fills in after this method returns.
        Picasso
                .with(getActivity())
                .load(SoftwareEnvironments.getHttpOrHttps(getContext()) + fqdn +"/Assets/Pix/roll/mobile/" + f.getUrl()) // load the flag image
                .resize(size, size) // set image size
                .centerCrop()
                .into(flag);

        return flag;
    }

    /**
     * Checks the logged in user role and sets attendance information
     **/
    private void showAttendanceSummaryOfStudentForParent(User userOfStudent) {
        // userOfStudent is a freshly fetched copy of the viewed student. A missing adult-to-child
        // relationship counts as attendance hidden. Attendance is hidden when the school lacks
        // "Attendance", when the relationship hides it, or when the viewer is not a parent.
        ArrayList<String> features = loggedInUser.getSchool().getFeatures();

        boolean partnerParentAttendanceDisabled = userOfStudent.adultToChildRelationship == null ? true : userOfStudent.adultToChildRelationship.attendanceDataHiddenInCompass;

        boolean hideStudentRoomAttendance = !features.contains("Attendance")
                || partnerParentAttendanceDisabled
                || loggedInUser.getBaseRole() != User.BASEROLE_PARENT;

        // For the whole-and-partial perspective, this fetches per-term absence counts instead of
        // using the percentage summaries.
        if (isAttendanceViewWholeAndPartial() && !hideStudentRoomAttendance) {
            textAttendance.setText("\nAttendance");
            userDetailsApi.getTermAbsentDays(viewedUser.getUserId(), new Callback<List<TermAbsentDays>>() {
                @Override
                public void success(List<TermAbsentDays> termAbsentDays, Response response) {
                    int wholeAbsences = 0;
                    int wholeOthers = 0;
                    int partialAbsences = 0;
                    int partialOthers = 0;

                    // Sums the four counts across all terms. Example: wholeCounted values of 2 and
                    // 3 across two terms give "Whole Day Absences: 5". An empty list shows zeros.
                    for (TermAbsentDays term : termAbsentDays) {
                        partialAbsences += term.getPartialCounted();
                        partialOthers += term.getPartialNotCounted();
                        wholeAbsences += term.getWholeCounted();
                        wholeOthers += term.getWholeNotCounted();
                    }

                    schoolPercentUser.setText(String.format("Whole Day Absences: %s", wholeAbsences));
                    schoolPercentUserOther.setText(String.format("Whole Day Other: %s", wholeOthers));
                    accountedPercentUser.setText(String.format("Partial Day Absences: %s", partialAbsences));
                    accountedPercentUserOther.setText(String.format("Partial Day Other: %s", partialOthers));
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the header and the two main lines are hidden.
                    textAttendance.setVisibility(View.GONE);
                    schoolPercentUser.setVisibility(View.GONE);
                    accountedPercentUser.setVisibility(View.GONE);
                }
            });
        }else {
            // Only the first entry of each summary list is read, and a non-empty half-day summary
            // takes priority over the session summary for the school percentage.
            boolean personHasSessionAttendance = userOfStudent.getSessionAttendanceSummary() != null && userOfStudent.getSessionAttendanceSummary().size() > 0;
            boolean personHasHalfDayAttendance = userOfStudent.getHalfDayAttendanceSummary() != null && userOfStudent.getHalfDayAttendanceSummary().size() > 0;

            if ((personHasHalfDayAttendance || personHasSessionAttendance) && !hideStudentRoomAttendance) {
                textAttendance.setText("\nAttendance");

                String studentSpc = "";
                if (personHasHalfDayAttendance) {
                    // schoolPercentage
                    studentSpc = String.valueOf(userOfStudent.getHalfDayAttendanceSummary().get(0).getSchoolJustificationPercentage());
                } else if (personHasSessionAttendance) {
                    // schoolPercentage
                    studentSpc = userOfStudent.getSessionAttendanceSummary().get(0).getSpc();
                }

                // %% prints a literal percent sign, so a value of "92.5" shows as "School: 92.5%".
                schoolPercentUser.setText(String.format("School: %s%%", studentSpc));

                // The accounted line needs a session summary whose pok is not the string "0"; a
                // half-day-only student never shows it.
                if (personHasSessionAttendance) {
                    // Accounted percentage
                    if (!userOfStudent.getSessionAttendanceSummary().get(0).getPok().equals("0")) {
                        accountedPercentUser.setText(String.format("Accounted For: %s%%", userOfStudent.getSessionAttendanceSummary().get(0).getPok()));
                    } else {
                        accountedPercentUser.setVisibility(View.GONE);
                    }
                } else {
                    accountedPercentUser.setVisibility(View.GONE);
                }
                schoolPercentUserOther.setVisibility(View.GONE);
                accountedPercentUserOther.setVisibility(View.GONE);

            } else {

                textAttendance.setVisibility(View.GONE);
                schoolPercentUser.setVisibility(View.GONE);
                schoolPercentUserOther.setVisibility(View.GONE);
                accountedPercentUser.setVisibility(View.GONE);
                accountedPercentUserOther.setVisibility(View.GONE);

            }
        }

    }

    /**
     * True only when the school's primaryAttendancePerspective attribute is exactly the string "2"
     * or "5"; a null or any other value gives false. When true, parents see whole and partial day
     * counts instead of percentages.
     */
    public boolean isAttendanceViewWholeAndPartial() {
        String primaryAttendancePerspective = loggedInUser.getSchool().getAttributes().primaryAttendancePerspective;
        return "2".equals(primaryAttendancePerspective)
                || "5".equals(primaryAttendancePerspective);
    }

    /**
     * Staff see the percentage summary only when the viewer's base role is staff, the school has
     * "Attendance", and the student has at least one session or half-day summary. Otherwise all
     * five attendance views are hidden.
     */
    private void showAttendanceSummaryOfStudentForStaff()
    {
        boolean personHasSessionAttendance = viewedUser.getSessionAttendanceSummary() != null && viewedUser.getSessionAttendanceSummary().size() > 0;
        boolean personHasHalfDayAttendance = viewedUser.getHalfDayAttendanceSummary() != null && viewedUser.getHalfDayAttendanceSummary().size() > 0;

        ArrayList<String> features = loggedInUser.getSchool().getFeatures();

        boolean hideStudentRoomAttendance = loggedInUser.getBaseRole() != User.BASEROLE_STAFF
                || !(features.contains("Attendance"))
                || !(personHasSessionAttendance
                || personHasHalfDayAttendance);
        if(hideStudentRoomAttendance){
            textAttendance.setVisibility(View.GONE);
            schoolPercentUser.setVisibility(View.GONE);
            accountedPercentUser.setVisibility(View.GONE);

            schoolPercentUserOther.setVisibility(View.GONE);
            accountedPercentUserOther.setVisibility(View.GONE);

            return;
        }


        textAttendance.setText("\nAttendance");

        String studentSpc = "";
        // Reached only when at least one summary list is non-empty, so the else branch can read
        // the first session entry safely.
        if(personHasHalfDayAttendance){
            // schoolPercentage
            studentSpc = String.valueOf(viewedUser.getHalfDayAttendanceSummary().get(0).getSchoolJustificationPercentage());
        }else{
            // schoolPercentage
            studentSpc = viewedUser.getSessionAttendanceSummary().get(0).getSpc();
        }


        schoolPercentUser.setText(String.format("School: %s%%", studentSpc));

        if(personHasSessionAttendance){
            // Accounted percentage
            if(!viewedUser.getSessionAttendanceSummary().get(0).getPok().equals("0"))
            {
                accountedPercentUser.setText(String.format("Accounted For: %s%%",viewedUser.getSessionAttendanceSummary().get(0).getPok()));
            }else{
                accountedPercentUser.setVisibility(View.GONE);
            }
        }else{
            accountedPercentUser.setVisibility(View.GONE);
        }

        schoolPercentUserOther.setVisibility(View.GONE);
        accountedPercentUserOther.setVisibility(View.GONE);
    }


    /**
     * Sends to whatever text the email view currently shows. The chooser title uses the report
     * name for a parent profile and the full name for everyone else.
     */
    private final View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Open email application
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmail.getText().toString()});

            startActivity(Intent.createChooser(emailIntent, "Send email to " + String.valueOf((viewedUser.getBaseRole() == User.BASEROLE_PARENT) ? viewedUser.getReportName() : viewedUser.getFullName())));
        }

    };

    /**
     * A student with timeline periods gets a RollStripeFragment in the roll_stripe container, with
     * both users in its arguments. Every other profile instead fetches fresh user details and
     * hides the roll stripe card at once.
     */
    private void loadInRollStripe(){

        boolean viewedUserIsStudent = viewedUser.getBaseRole() == User.BASEROLE_STUDENT;
        if(viewedUserIsStudent && viewedUser.getTimeLinePeriods() != null && viewedUser.getTimeLinePeriods().length > 0){

            RollStripeFragment fragment = new RollStripeFragment();
            Bundle data = new Bundle();
            data.putParcelable("viewedUser", viewedUser);
            data.putParcelable("loggedInUser", loggedInUser);
            fragment.setArguments(data);
            getChildFragmentManager().beginTransaction().replace(R.id.roll_stripe, fragment).commit();

        } else {
            UserDetailsApi.UserDetailsListener userDetailsListener = new UserDetailsApi.UserDetailsListener() {
                @Override
                public void onSuccess(GenericMobileResponse<User> response) {
                    // The fetched details feed the attendance summary only when a parent is
                    // viewing a student. Compass and Retrofit errors are ignored, so the
                    // attendance lines keep their layout state.
                    if (loggedInUser.isParent() && viewedUser.isStudent()) {
                        showAttendanceSummaryOfStudentForParent(response.getData());
                    }
                }


                @Override
                public void onCompassError(GenericMobileResponse error) {

                }

                @Override
                public void onRetrofitError(RetrofitError error) {

                }
            };
            // The listener is registered before the request starts, so the shared API instance has
            // it when the response arrives.
            userDetailsApi.setUserDetailsListener(userDetailsListener);
            userDetailsApi.getUserDetailsById(viewedUser.userId);
            rollStripeCard.setVisibility(View.GONE);
        }
    }

    private void loadInUserScheduleFragment(){
        // Shows the viewed user's schedule for the current date in the content container.
        getChildFragmentManager().beginTransaction().replace(R.id.content_container, new ScheduleFragment().newInstance(viewedUser, new Date(), loggedInUser, false)).commit();
    }

    /**
     * Called with an updated user; as in the details request path, only a parent viewing a student
     * gets the attendance summary.
     */
    @Override
    public void onUserDetailsUpdated(User user) {
        if (loggedInUser.isParent() && viewedUser.isStudent()) {
            showAttendanceSummaryOfStudentForParent(user);
        }
    }

    /**
     * Shows a blocking progress dialog naming the viewed user, then requests the personal details
     * container with the logged-in user's session cookie. A success with no container, data or
     * relationship data dismisses the dialog and returns without invoking the callback, so no
     * contact dialog appears.
     */
    private void loadUserDetailsInformation(CallbackListener callback){
        progressDialog = ProgressDialog.show(getActivity(), "Loading", String.format("Retrieving %s's details", viewedUser.getReportName()));

        userDetailsApi.getPersonalDetailsContainer(loggedInUser.getSessionCookie(), viewedUser.userId, new Callback<GenericMobileResponse<UserPersonalInformationContainer>>() {
            @Override
            public void success(GenericMobileResponse<UserPersonalInformationContainer> container, Response response) {

                if(progressDialog != null)
                    progressDialog.dismiss();

                if(container == null || container.getData() == null)
                    return;

                // The container is cached here, after the relationship check. Later taps on the
                // email or phone icon reuse it and skip the network call.
                UserRelationshipInformationContainer[] relationshipData = container.getData().getRelationshipData();
                if (relationshipData == null)
                    return;

                UserProfileDashboardFragment.this.viewedUserInformation = container.getData();

                List<UserRelationshipInformationContainer> containers = new ArrayList<>();
                // Drops relationships marked DoNotContact or Deceased. Replacing the array on the
                // cached container means later taps see only the filtered list.
                for (UserRelationshipInformationContainer relationshipContiner : relationshipData){
                    if (relationshipContiner.DoNotContact || relationshipContiner.Deceased)
                        continue;
                    containers.add(relationshipContiner);
                }

                // Sorts ascending by ContactOrder, so orders 2, 1, 3 become 1, 2, 3.
                // Integer.compare avoids subtraction overflow, and Collections.sort is stable, so
                // equal orders keep the server's order.
                Collections.sort(containers, (one, two) -> Integer.compare(one.ContactOrder, two.ContactOrder));

                UserRelationshipInformationContainer[] containerArray =  containers.toArray(new UserRelationshipInformationContainer[0]);

                viewedUserInformation.setRelationshipData(containerArray);

                callback.callBack(UserProfileDashboardFragment.this.viewedUserInformation);
            }

            @Override
            public void failure(RetrofitError error) {
                if(progressDialog != null)
                    progressDialog.dismiss();

                // Nothing was loaded yet, so there is no container to fill
                if (UserProfileDashboardFragment.this.viewedUserInformation == null)
                    return;

                // Set a empty array because some methods obtain the data from the viewedUserInfo variable above
                UserProfileDashboardFragment.this.viewedUserInformation.setRelationshipData(new UserRelationshipInformationContainer[0]);
                callback.callBack(UserProfileDashboardFragment.this.viewedUserInformation);
            }
        });
    }
}

package com.pelmerix.compass.ui.fragments.userprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.Medical.UserImmunisationContainer;
import com.pelmerix.compass.model.account.Medical.UserMedicalConditionContainer;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.account.UserPersonalInformation.Address;
import com.pelmerix.compass.model.account.UserPersonalInformation.ContactNote;
import com.pelmerix.compass.model.account.UserPersonalInformation.EmergencyContact;
import com.pelmerix.compass.model.account.UserPersonalInformation.RollFlagsInfoLine;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserMedicalAttachment;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserPersonalInformationContainer;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserRelationshipInformationContainer;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.LanguagePack;
import com.pelmerix.compass.ui.customDialogs.UserContactInformationDialogFragment;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.enums.Gender;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This fragment shows one user's personal record as separate cards. Each card is shown, hidden or
 * filled depending on the loaded data and on the logged-in user's app groups.
 */
public class UserDetailsFragment extends BaseFragment {
    private CardView userDetailsCard, userStudentAlerts;
    CardView userFlagsCard, userFamilyAndRelationshipsCard, userEmergencyContactsCard,
            userMedicalDetailsCard, userImmunisationsCard, userImmunisationDetailsCard, userMedicareDetailsCard,
            userAccessRestrictions;
    TextView userFirstName, userMiddleName, userLastName, userBirthday, userAge, userGender, userYearLevel, userGovtCode1, userHouse,
            userFormHome, userSussiNetworkId, userStudentId, userEmail, userMobileNumber, userGovtCode2, userImmunisationProofText,
            userImmunisationText, userStudentIdSubtitle, userGovCode1Subtitle, userGovtCode2Subtitle;
    private User viewedUser;
    private LinearLayout userStudentAlertsContentSection;
    LinearLayout userFirstNameSection, userMiddleNameSection, userLastNameSection, userBirthdaySection, userAgeSection, userGenderSection,
            userYearLevelSection, userGovtCode1Section, userHouseSection, userFormHomeSection, userSussiNetworkIdSection, userStudentIdSection,
            userMobileNumberSection, userEmailSection, userGovtCode2Section, userFlagsContentSection,
            userAccessRestrictionsContentSection, userFamilyAndRelationshipsContentSection, userEmergencyContactsContentSection,
            userMedicalConditionsContentSection, userImmunisationProofContentSection, userImmunisationsContentSection, userMedicareContentSection;

    /**
     * -1 marks "no viewed user". getPersonalDetails makes no request while it holds this value.
     */
    private int viewedUserId = -1;
    private ArrayList<String> loggedInUsersAppGroups;
    private boolean canViewPersonalData;
    private UserPersonalInformationContainer viewedUserInformation;
    SwipeRefreshLayout userDetailsSwipeRefresh;
    LinearLayout mainContentFrame;

    /** For the FragmentManager on recreation; UserDetailsActivity then replaces this fragment with a filled one. */
    public UserDetailsFragment() {
    }

    /**
     * Permissions are worked out once, here. A change to the logged-in user's groups takes effect
     * only when a new fragment is created.
     */
    public UserDetailsFragment(User loggedInUser, User viewedUser, int viewedUserId) {
        // A null group list becomes an empty list, so the permission contains() checks never run
        // on null.
        this.loggedInUsersAppGroups = (loggedInUser.getAppGroups() != null) ? loggedInUser.getAppGroups() : new ArrayList<>();
        this.viewedUser = viewedUser;
        this.viewedUserId = viewedUserId;
        // The blanket right covers two cases: a staff member viewing staff while holding
        // UserRecordsAdmin, and a staff member viewing a student while holding
        // StudentPersonalView. Without it, each card falls back to its own section-specific group.
        // A logged-in student never gets the blanket right.
        this.canViewPersonalData = (loggedInUser.isStaff() && viewedUser.isStaff() && loggedInUsersAppGroups.contains(UserAppGroups.UserRecordsAdmin)) || (loggedInUser.isStaff() && viewedUser.isStudent() && loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.fragment_user_details, container, false);

        initializeViews(rootView);

        //Set Toolbar title
        setToolbarTitle(viewedUser.getReportName());

        //Bind listeners
        userDetailsSwipeRefresh.setOnRefreshListener(this::getPersonalDetails);

        //If we have everything we need then make the API request
        getPersonalDetails();


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cleans and binds User Flags Card
     */
    private void bindUserFlagsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        // This card opens with either the blanket personal-data right or
        // StudentPersonalView_Flags. All the other cards follow the same pattern with their own
        // group.
        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_Flags)) { //If the user doesn't have permission to view personal data
            hideView(userFlagsCard);
            return;
        }

        //Get user flags
        RollFlagsInfoLine[] userFlagsRecords = viewedUserInformation.getFlagsInfo();

        //If personal data couldn't be fetched then this will be null
        if (userFlagsRecords == null) {
            userFlagsCard.setVisibility(View.GONE);
            return;
        } else if (userFlagsRecords.length == 0) {

            //Make "No Record" text view visible
            TextView record = userFlagsCard.findViewById(AppResources.id.user_details_no_record);
            if (record != null) {
                record.setVisibility(View.VISIBLE);
            }
            return;
        }

        //we make this call to prevent app crashes in case the fragment has been detached
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The school host for the flag images comes from the stored logged-in user, not from the
        // viewed user.
        User loggedInUser = PreferencesManager.getInstance(getContext()).getUserFromPrefs();

        //For each flag...
        LayoutInflater inflater = activity.getLayoutInflater();
        for (RollFlagsInfoLine alert : userFlagsRecords) {
            // If no inflater is available, the remaining rows are skipped, but the rows already
            // added stay.
            if (inflater == null) { //In case we still fail to get it
                break;
            }
            View alertView = inflater.inflate(AppResources.layout.user_flags_list_item, null);

            //Display image
            CircleImageView flagsCircleIcon = alertView.findViewById(AppResources.id.flagsCircleIcon);
            String imageName = alert.ImageUrl;
            if (imageName != null && !StringHelper.IsNullOrWhitespace(imageName) && flagsCircleIcon != null) {
                //We can display the image
                String imageUrl = SoftwareEnvironments.getHttpOrHttps(activity) + loggedInUser.getSchool().getFqdn() + "/Assets/Pix/roll/mobile/" + imageName;
                // The image URL is the scheme prefix, then the logged-in user's school host, then
                // /Assets/Pix/roll/mobile/, then the flag's ImageUrl.
                Picasso.with(activity).load(imageUrl).placeholder(AppResources.color.dark_grey).noFade().into(flagsCircleIcon);
            }

            //Display description
            TextView description = alertView.findViewById(AppResources.id.user_flags_text);
            if (description != null) {
                description.setText(getValidString(alert.Description));
                bindLongPressListener(alertView, description);
            }

            userFlagsContentSection.addView(alertView);
        }
    }

    public void bindUserAccessRestrictionsCard() {
        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_AccessRestrictions)) { //If the user doesn't have permission to view personal data
            hideView(userAccessRestrictions);
            return;
        }

        //Get access restrictions
        String[] userAccessRestrictionsRecords = viewedUserInformation.getAccessRestrictions();

        //If personal data couldn't be fetched then this will be null
        if (userAccessRestrictionsRecords == null || userAccessRestrictionsRecords.length == 0) {
            hideView(userAccessRestrictions);
            return;
        } else {
            showView(userAccessRestrictions);
        }

        //we make this call to prevent app crashes in case the fragment has been detached
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        //For each restriction...
        int record = 1; //Used to show numbers
        for (String alert : userAccessRestrictionsRecords) {
            //Populate layout
            LayoutInflater inflater = activity.getLayoutInflater();
            if (inflater == null) { //In case we still fail to get it
                break;
            }
            View alertView = inflater.inflate(AppResources.layout.user_access_restriction_list_item, null);
            TextView ordinal = alertView.findViewById(AppResources.id.circle_icon_number_text_view);
            ordinal.setText(getValidString("#" + record));
            //Display description
            TextView description = alertView.findViewById(AppResources.id.user_access_restrictions_text);
            if (description != null) {
                description.setText(getValidString(alert));
                bindLongPressListener(alertView, description);
            }
            record++;

            userAccessRestrictionsContentSection.addView(alertView);
        }
    }

    public void bindUserStudentAlertsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_StudentAlerts)) { //If the user doesn't have permission to view personal data
            hideView(userStudentAlerts);
            return;
        }

        //Get user alerts
        String[] userAlertRecords = viewedUserInformation.getStudentAlerts();

        //If personal data couldn't be fetched then this will be null
        if (userAlertRecords == null || userAlertRecords.length == 0) {
            hideView(userStudentAlerts);
            return;
        } else {
            showView(userStudentAlerts);
        }

        //we make this call to prevent app crashes in case the fragment has been detached
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        //For each alert...
        int record = 1; //Used to show numbers
        for (String alert : userAlertRecords) {
            //Populate layout
            LayoutInflater inflater = activity.getLayoutInflater();
            if (inflater == null) { //In case we still fail to get it
                break;
            }
            View alertView = inflater.inflate(AppResources.layout.user_student_alert_list_item, null);
            TextView ordinal = alertView.findViewById(AppResources.id.circle_icon_number_text_view);
            ordinal.setText(getValidString("#" + record));
            //Display description
            TextView description = alertView.findViewById(AppResources.id.user_student_alerts_text);
            if (description != null) {
                description.setText(getValidString(alert));
                bindLongPressListener(alertView, description);
            }
            record++;

            userStudentAlertsContentSection.addView(alertView);
        }
    }


    private void bindTheMedicalDetailsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_MedicalDetails)) { //If the user doesn't have permission to view personal data
            hideView(userMedicalDetailsCard);
            return;
        }

        //Get medical records
        List<UserMedicalAttachment> attachments = new ArrayList<>();
        if (viewedUserInformation.getMedicalAttachments() != null) {
            attachments.addAll(Arrays.asList(viewedUserInformation.getMedicalAttachments()));
        }
        UserMedicalConditionContainer[] medicalConditions = viewedUserInformation.getMedicalData();
        if (medicalConditions == null) {
            medicalConditions = new UserMedicalConditionContainer[0];
        }

        //If there aren't any conditions or attachments...hide the card and leave.
        if ((medicalConditions == null || medicalConditions.length == 0) && attachments.isEmpty()) {
            hideView(userMedicalDetailsCard);
            return;
        } else {
            showView(userMedicalDetailsCard);
        }

        //we make this call to prevent app crashes in case the fragment has been detached
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        //For each medical condition...
        int record = 1; //Used to show numbers
        for (UserMedicalConditionContainer medicalCondition : medicalConditions) {

            LayoutInflater inflater = activity.getLayoutInflater();
            if (inflater == null) { //In case we still fail to get it
                break;
            }

            View layout = inflater.inflate(AppResources.layout.user_medical_list_item, null);
            if (layout == null) { //In case we still fail to get it
                continue;
            }

            //Get and bind variables
            TextView description = layout.findViewById(AppResources.id.user_medical_item_title);
            if (description != null) {
                description.setText(getValidString(medicalCondition.Title));
                bindLongPressListener(layout.findViewById(AppResources.id.user_medical_item_title_section), description);
            }

            TextView comment = layout.findViewById(AppResources.id.user_medical_item_comment);
            if (comment != null) {
                comment.setText(getValidString(medicalCondition.Description));
                bindLongPressListener(layout.findViewById(AppResources.id.user_medical_item_comment_section), comment);
            }

            TextView symptom = layout.findViewById(AppResources.id.user_medical_item_symptom);
            if (symptom != null) {
                symptom.setText(getValidString(medicalCondition.Symptoms));
                bindLongPressListener(layout.findViewById(AppResources.id.user_medical_item_symptom_section), symptom);
            }

            TextView action = layout.findViewById(AppResources.id.user_medical_item_action);
            if (action != null) {
                action.setText(getValidString(medicalCondition.Action));
                bindLongPressListener(layout.findViewById(AppResources.id.user_medical_item_action_section), action);
            }

            TextView regularMedication = layout.findViewById(AppResources.id.user_medical_item_regular_medication_text);
            if (regularMedication != null) {
                regularMedication.setText(getValidString(medicalCondition.RegularMedication));
                bindLongPressListener(layout.findViewById(AppResources.id.user_medical_item_regular_medication_section), regularMedication);
            }

            TextView asRequiredMedication = layout.findViewById(AppResources.id.user_medical_item_as_required_medication_title);
            if (asRequiredMedication != null) {
                asRequiredMedication.setText(getValidString(medicalCondition.AsRequiredMedication));
                bindLongPressListener(layout.findViewById(AppResources.id.user_medical_item_as_required_medication_section), asRequiredMedication);
            }

            userMedicalConditionsContentSection.addView(layout);

            // A separator goes between conditions. For example, three conditions get separators
            // after #1 and #2.
            if (record != medicalConditions.length) { //Add a separator if this isn't the last one
                View separator = inflater.inflate(AppResources.layout.separator_list_item, null);
                userMedicalConditionsContentSection.addView(separator);
            }
            // After the last condition, a further separator is added only when that condition's
            // own attachments array is non-empty. This separates it from the attachment list that
            // follows.
            if (record == medicalConditions.length && medicalCondition.attachments.length > 0) {
                View separatorAttachment = inflater.inflate(AppResources.layout.separator_list_item, null);
                userMedicalConditionsContentSection.addView(separatorAttachment);
            }
            record++;

        }
        // Attachments are added after all condition rows, in the same content section.
        settingUpMedicalAttachments(attachments, activity);
    }

    public void bindTheMedicareDetailsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        // The medicare card is hidden whenever data has loaded. No permission check is made,
        // because nothing is ever shown.
        hideView(userMedicareDetailsCard);
    }

    private void bindImmunisationDetailsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        // Both immunisation cards are controlled by the MedicalDetails group, not a group of their
        // own.
        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_MedicalDetails)) { //If the user doesn't have permission to view personal data
            hideView(userImmunisationsCard);
            return;
        }

        //Get immunisation records
        UserImmunisationContainer[] immmunisations = viewedUserInformation.getImmunisationData();

        //If there aren't any immunisations...hide the card and leave.
        //If personal data couldn't be fetched then this will be null
        if (immmunisations == null || (immmunisations.length <= 0)) {
            hideView(userImmunisationsCard);
            return;
        } else {
            showView(userImmunisationsCard);
        }

        // Each immunisation becomes its title followed by a grey paragraph holding its
        // description. Html.fromHtml renders the joined markup. For example, "A" and "B" give "A<p
        // style=\"color: #888888;\">B</p>".
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (UserImmunisationContainer immunisation : immmunisations) {
            ssb.append(String.format("%s", immunisation.Title));
            ssb.append(String.format("<p style=\"color: #888888;\">%s</p>", immunisation.Description));
        }
        userImmunisationText.setText(Html.fromHtml(ssb.toString()));

        bindLongPressListener(userImmunisationsContentSection, userImmunisationText);
    }

    private void bindImmunisationCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_MedicalDetails)) { //If the user doesn't have permission to view personal data
            // This method controls userImmunisationDetailsCard, the proof yes/no card. The list of
            // immunisations is handled by bindImmunisationDetailsCard.
            hideView(userImmunisationDetailsCard);
            return;
        }

        boolean proofImmunisation = viewedUserInformation.getProofOfImmunisation();

        //Display card
        showView(userImmunisationDetailsCard);
        // The proof flag is always shown as "Yes" or "No", never as "-".
        String proof = (proofImmunisation) ? "Yes" : "No";
        userImmunisationProofText.setText(proof);

        bindLongPressListener(userImmunisationProofContentSection, userImmunisationProofText);
    }

    private void bindTheFamilyAndRelationshipsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_FamilyAndRelationships)) { //If the user doesn't have permission to view personal data
            hideView(userFamilyAndRelationshipsCard);
            return;
        }

        //Get relationship records
        UserRelationshipInformationContainer[] relationships = viewedUserInformation.getRelationshipData();

        //If personal data couldn't be fetched then this will be null
        if (relationships == null) {
            hideView(userFamilyAndRelationshipsCard);
            return;
        } else {
            showView(userFamilyAndRelationshipsCard);
        }

        if (relationships.length == 0) {

            //Make "No Record" text view visible
            TextView record = userFamilyAndRelationshipsCard.findViewById(AppResources.id.user_details_no_record);
            if (record != null) {
                record.setVisibility(View.VISIBLE);
            }
            return;
        }

        //we make this call to prevent app crashes in case the fragment has been detached
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        //Keeping Record of AddressId to have a structure based on AddressIds
        Map<Integer, ArrayList<UserRelationshipInformationContainer>> dynamicHashMap = new LinkedHashMap<>();

        //Going through the object to record if the including addressIds
        for (UserRelationshipInformationContainer relationship : relationships) {
            if (relationship.Addresses != null) {
                // Relationships whose address array is empty are grouped under key 0.
                // Relationships with a null array never enter the map, so they are not drawn at
                // all.
                if(relationship.Addresses.length == 0){
                    ArrayList<UserRelationshipInformationContainer> tempRelationshipClassArray = dynamicHashMap.get(0);
                    if (tempRelationshipClassArray == null) {
                        tempRelationshipClassArray = new ArrayList<>();
                        dynamicHashMap.put(0,tempRelationshipClassArray);
                    }
                    tempRelationshipClassArray.add(relationship);
                }
                for(Address relationshipAddress : relationship.Addresses){
                    // Relationships are grouped by address id. A relationship with several
                    // addresses is listed under every one of them. For example, a contact with
                    // addresses 5 and 9 appears in both the 5 and the 9 household.
                    if (!dynamicHashMap.keySet().contains(relationshipAddress.AddressId)){
                        ArrayList<UserRelationshipInformationContainer> tempRelationshipClassArray = new ArrayList<>();
                        tempRelationshipClassArray.add(relationship);
                        dynamicHashMap.put(relationshipAddress.AddressId,tempRelationshipClassArray);
                    }else {
                        ArrayList<UserRelationshipInformationContainer> tempRelationshipClassArray = dynamicHashMap.get(relationshipAddress.AddressId);
                        if (tempRelationshipClassArray != null){
                            tempRelationshipClassArray.add(relationship);
                        }
                    }
                }
            }
        }

        // Sort the dynamic HashMap's entries based on ContactOrder
        List<Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>>> entryList = new ArrayList<>(dynamicHashMap.entrySet());
        // Households are ordered by the ContactOrder of the first relationship added to each list.
        // Collections.sort is stable, so ties keep the order in which address ids were first seen.
        // For example, keys 12 (first order 2) and 7 (first order 1) are drawn as 7, then 12.
        Collections.sort(entryList, new Comparator<Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>>>() {
            @Override
            public int compare(Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>> entry1, Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>> entry2) {
                // Assuming the first element of the inner ArrayList has the ContactOrder
                return Integer.compare(entry1.getValue().get(0).ContactOrder, entry2.getValue().get(0).ContactOrder);
            }
        });

        // Create a new sorted LinkedHashMap based on the sorted entries
        LinkedHashMap<Integer, ArrayList<UserRelationshipInformationContainer>> sortedHashMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>> entry : entryList) {
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }

        // Update the dynamicHashMap with the sorted hashmap
        dynamicHashMap = sortedHashMap;

        // Iterate through the sorted entries
        Iterator<Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>>> iterator = dynamicHashMap.entrySet().iterator();

        // The inflater is fetched once for all households. If it is missing, nothing is drawn, but
        // the card has already been shown.
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater == null) { //In case we still fail to get it
            return;
        }
        ArrayList<LinearLayout> familyAndRelationshipsAddressHolders = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ArrayList<UserRelationshipInformationContainer>> mapElement = iterator.next();
            View familyAndRelationshipsTemplate = inflater.inflate(AppResources.layout.user_contact_list_item_container, null);

            Integer addressId = mapElement.getKey();
            ArrayList<UserRelationshipInformationContainer> relationshipsToBind = mapElement.getValue();
            LinearLayout layout_container = familyAndRelationshipsTemplate.findViewById(AppResources.id.user_family_and_relationships_content_section_container);
            String addressStr = "";
            boolean set = false;
            int counter = 1;
            for (UserRelationshipInformationContainer relationship : relationshipsToBind) {
                //Populate layout
                View relationshipView = inflater.inflate(AppResources.layout.user_contact_list_item, null);
                // The household address text is taken from the first relationship in the group
                // that is walked while the viewed user has an address list. After that, set stays
                // true and later relationships do not change it.
                if (!set && viewedUserInformation.Addresses != null && relationship.Addresses.length > 0) {
                    // relationship.Addresses is never null here, because relationships with a null
                    // array are kept out of the map at the grouping step. When a relationship has
                    // several addresses, the last one walked wins.
                    for (Address relationshipAddress : relationship.Addresses) {
                        addressStr = relationshipAddress.getFullAddressStringForUser(relationship.ReportName);
                        //Handle Student Address
                        if (Arrays.stream(viewedUserInformation.Addresses).anyMatch(address -> address.AddressId == relationshipAddress.AddressId)) {
                            addressStr += " - " + viewedUserInformation.getFirstName() + " lives here";
                        }
                        set = true;
                    }
                } else {
                    // This branch runs once the household address is set, when the viewed user has
                    // no address list, or when the relationship has no addresses. A relationship
                    // with no addresses gets the fixed text.
                    if (relationship.Addresses == null || relationship.Addresses.length == 0) {
                        addressStr = "Related user without a home address";
                    }
                }

                //Handle Circle icon number
                TextView relationshipOrdinal = relationshipView.findViewById(AppResources.id.circle_icon_number_text_view);
                // A ContactOrder of 0 shows no number. DoNotContact always shows the orange circle
                // without a number, even when ContactOrder is set.
                if (relationship.ContactOrder == 0 || relationship.DoNotContact) {
                    if (relationship.DoNotContact) {
                        relationshipOrdinal.setBackgroundResource(AppResources.drawable.orange_circle_shape);
                    } else {
                        relationshipOrdinal.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    relationshipOrdinal.setText(getValidString("#" + relationship.ContactOrder));
                }
                //name
                TextView relationshipName = relationshipView.findViewById(AppResources.id.contact_name);
                if (relationshipName != null) {
                    relationshipName.setText(getValidString(relationship.ReportName));
                    bindLongPressListener(relationshipView, relationshipName);
                }
                //relationship
                TextView relationshipRelatedToStudent = relationshipView.findViewById(AppResources.id.contact_relationship);
                if (relationshipName != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getValidString(relationship.RelationshipType));

                    if(relationship.Deceased){
                        stringBuilder.append(" - <strong>Deceased</strong>");
                    }
                    if(relationship.DoNotContact){
                        stringBuilder.append(" (Do not contact)");
                    }
                    String html = stringBuilder.toString();
                    relationshipRelatedToStudent.setText(Html.fromHtml(html));
                }

                //Handle phone/email
                LinearLayout phoneIcon = (LinearLayout) relationshipView.findViewById(AppResources.id.family_relationship_phone_icon);
                LinearLayout emailIcon = (LinearLayout) relationshipView.findViewById(AppResources.id.family_relationship_email_icon);

                // Collect phone numbers, including those from different types
                ArrayList<ContactNote> phoneNumbers = new ArrayList<>(relationship.getMobileNumbers());

                // Add all contact notes
                if(relationship.getContactNotesAH() != null){
                    phoneNumbers.add(relationship.getContactNotesAH());
                }
                if(relationship.getContactNotesBH() != null){
                    phoneNumbers.add(relationship.getContactNotesBH());
                }
                ArrayList<ContactNote> phoneNumbsContactNotes = relationship.getPhoneNumbersContactNote();
                if(phoneNumbsContactNotes != null){
                    phoneNumbers.addAll(phoneNumbsContactNotes);
                }

                phoneIcon.setOnClickListener(v -> {
                    UserContactInformationDialogFragment dialogFragment = new UserContactInformationDialogFragment();
                    dialogFragment.setDialogTitle(getString(AppResources.string.select_contact_number));
                    dialogFragment.setContactNoteArrayList(phoneNumbers);
                    // Whitespace is stripped from the tapped number before dialling. For example,
                    // "0400 000 000" is dialled as "0400000000".
                    dialogFragment.setOnContactClickListener(view -> startPhoneIntent(StringHelper.StripWhiteSpaceFromString(((TextView) view).getText().toString())));
                    dialogFragment.show(getFragmentManager(), "phoneUserContactInformationDialogFragment");
                });

                // Collect email addresses as ContactNotes
                ArrayList<ContactNote> emailList = new ArrayList<>();
                for (String emailAddress : relationship.Emails) {
                    if (!StringHelper.IsNullOrWhitespace(emailAddress)) {
                        emailList.add(new ContactNote(emailAddress, "Email"));
                    }
                }

                emailIcon.setOnClickListener(v -> {
                    UserContactInformationDialogFragment dialogFragment = new UserContactInformationDialogFragment();
                    dialogFragment.setDialogTitle(getString(AppResources.string.select_email_address));
                    dialogFragment.setContactNoteArrayList(emailList);
                    dialogFragment.setOnContactClickListener(view -> {
                        String uriString = String.format("mailto: %s", ((TextView) view).getText().toString());
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse(uriString));
                        startActivity(Intent.createChooser(emailIntent, "Email via..."));
                    });
                    dialogFragment.show(getFragmentManager(), "emailUserContactInformationDialogFragment");
                });

                //Address bindings and final bits and pieces...
                TextView addressTextView = (TextView) layout_container.findViewById(AppResources.id.household_address);
                addressTextView.setText(getValidString(addressStr));
                bindLongPressListener(addressTextView, addressTextView);
                layout_container.addView(relationshipView);

                // A separator goes only after the last relationship of a household, and only if
                // another household follows. Three households therefore get two separators and no
                // trailing one. iterator.hasNext still sees the entries that remain even after the
                // earlier ones are removed.
                if (counter == relationshipsToBind.size()) {
                    if (iterator.hasNext()) {
                        View separator = inflater.inflate(AppResources.layout.separator_list_item, null);
                        layout_container.addView(separator);
                    }
                }
                counter++;
                // Contact icons are hidden for relationships marked do-not-contact or deceased.
                // Their click listeners are still attached, but cannot be reached.
                if (relationship.DoNotContact || relationship.Deceased) {
                    phoneIcon.setVisibility(View.GONE);
                    emailIcon.setVisibility(View.GONE);
                }

            }

            familyAndRelationshipsAddressHolders.add(layout_container);
            userFamilyAndRelationshipsContentSection.addView(layout_container);
            // Removing the entry leaves dynamicHashMap empty once every household is drawn.
            iterator.remove(); // avoids a ConcurrentModificationException
        }

    }

    private void bindEmergencyContactsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_EmergencyContacts)) { //If the user doesn't have permission to view personal data
            hideView(userEmergencyContactsCard);
            return;
        }

        //Get emergency contact records
        EmergencyContact[] emergencyContacts = viewedUserInformation.getEmergencyContactData();

        //If personal data couldn't be fetched then this will be null
        if (emergencyContacts == null) {
            hideView(userEmergencyContactsCard);
            return;
        } else {
            showView(userEmergencyContactsCard);
        }

        // An empty list keeps the card and shows "No Record", in the same way as family and
        // relationships.
        if (emergencyContacts.length == 0) {

            //Make "No Record" text view visible
            TextView record = userEmergencyContactsCard.findViewById(AppResources.id.user_details_no_record);
            if (record != null) {
                record.setVisibility(View.VISIBLE);
            }
            return;
        }

        //we make this call to prevent app crashes in case the fragment has been detached
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        //For each emergency contact...
        for (EmergencyContact emergencyContact : emergencyContacts) {

            //Populate layout
            LayoutInflater inflater = activity.getLayoutInflater();
            if (inflater == null) { //In case we still fail to get it
                break;
            }
            // The cast assumes the root of user_contact_list_item is a RelativeLayout. The margin
            // cast below relies on the same thing.
            RelativeLayout emergencyContactView = (RelativeLayout) inflater.inflate(AppResources.layout.user_contact_list_item, null);

            //Handle Circle icon number
            TextView emergencyContactOrdinal = emergencyContactView.findViewById(AppResources.id.circle_icon_number_text_view);
            emergencyContactOrdinal.setText(getValidString("#" + emergencyContact.ContactOrder));

            //name
            TextView emergencyContactName = emergencyContactView.findViewById(AppResources.id.contact_name);
            if (emergencyContactName != null) {
                emergencyContactName.setText(getValidString(emergencyContact.Name));
                bindLongPressListener(emergencyContactView, emergencyContactName);
            }

            //relationship
            TextView emergencyContactRelationship = emergencyContactView.findViewById(AppResources.id.contact_relationship);
            if (emergencyContactRelationship != null) {
                emergencyContactRelationship.setText(getValidString(emergencyContact.Relation));
            }

            //Handle phone icon
            LinearLayout phoneIcon = (LinearLayout) emergencyContactView.findViewById(AppResources.id.family_relationship_phone_icon);
            // Set the margins for the LinearLayout (family_relationship_phone_icon)
            RelativeLayout.LayoutParams phoneIconParams = (RelativeLayout.LayoutParams) phoneIcon.getLayoutParams();
            // setMargins takes raw pixels, so this is a 10 px right margin, whatever the screen
            // density.
            phoneIconParams.setMargins(0, 0, 10, 0);
            phoneIcon.setLayoutParams(phoneIconParams);

            ArrayList<ContactNote> emergencyContactNote = new ArrayList<>();
            // An emergency contact offers exactly one note in the dialog.
            emergencyContactNote.add(emergencyContact.getContactNote());

            phoneIcon.setOnClickListener(v -> {

                UserContactInformationDialogFragment dialogFragment = new UserContactInformationDialogFragment();
                dialogFragment.setDialogTitle(getString(AppResources.string.select_contact_number));
                dialogFragment.setContactNoteArrayList(emergencyContactNote);
                dialogFragment.setOnContactClickListener(view -> startPhoneIntent(StringHelper.StripWhiteSpaceFromString(((TextView) view).getText().toString())));
                dialogFragment.show(getFragmentManager(), "emergencyPhoneUserContactInformationDialogFragment");
            });

            //Hide email icon
            LinearLayout emailIcon = (LinearLayout) emergencyContactView.findViewById(AppResources.id.family_relationship_email_icon);
            // Emergency contacts have no email action.
            emailIcon.setVisibility(View.GONE);

            userEmergencyContactsContentSection.addView(emergencyContactView);
        }
    }

    /**
     * Clears all the views in the containers for this screen.
     * This makes sure there are no duplicates when the user refreshes the page.
     */
    private void clearAllViews() {
        clearView(userFlagsContentSection);
        clearView(userStudentAlertsContentSection);
        clearView(userAccessRestrictionsContentSection);
        clearView(userFamilyAndRelationshipsContentSection);
        clearView(userEmergencyContactsContentSection);
        clearView(userMedicalConditionsContentSection);
    }

    /**
     * Clear a container's internal view.
     *
     * @param view The parent view to clear.
     */
    private void clearView(ViewGroup view) {
        if (view != null) {
            view.removeAllViews();
        }
    }

    /**
     * Binds all the profile details to the UI.
     */
    private void displayUserDetails() {
        // Each binder checks validateViewedUser and its own permission on its own, so their order
        // only decides which card runs that check first.
        bindUserDetailsCard();
        bindUserFlagsCard();
        bindUserStudentAlertsCard();
        bindUserAccessRestrictionsCard();
        bindTheFamilyAndRelationshipsCard();
        bindEmergencyContactsCard();
        bindTheMedicalDetailsCard();
        bindImmunisationCard();
        bindImmunisationDetailsCard();
        bindTheMedicareDetailsCard();
    }

    /**
     * Retrieves personal details from the API.
     */
    private void getPersonalDetails() {

        //we make this call to prevent app crashes in case the fragment has been detached
        Context context = getContext();
        if (context == null) {
            return;
        }

        //Without a viewed user there is nothing to request
        if (viewedUser == null || viewedUserId == -1) {
            return;
        }

        User loggedInUser = PreferencesManager.getInstance(context).getUserFromPrefs();
        if (loggedInUser == null) {
            return;
        }

        //Make a request to the user details API
        UserDetailsApi userDetailsApi = new UserDetailsApi(context);

        //Show the loading spinner with a message
        String loadingText = String.format("Retrieving %s's details", viewedUser.getReportName());
        // The loading indicator is hidden on both the success path and the failure path.
        showLoading(loadingText);

        //Make the API call
        userDetailsApi.getPersonalDetailsContainer(loggedInUser.getSessionCookie(), viewedUser.userId, new Callback<GenericMobileResponse<UserPersonalInformationContainer>>() {
            @Override
            public void success(GenericMobileResponse<UserPersonalInformationContainer> genericMobileResponse, Response response) {

                //Clean up the page
                clearAllViews();

                //Hide the loading spinner
                hideLoading();

                //Stop any swipe refreshes when done
                userDetailsSwipeRefresh.setRefreshing(false);

                //Initialize the local user variable with the new details we got
                viewedUserInformation = genericMobileResponse.getData();

                //Display user details
                displayUserDetails();
            }

            @Override
            public void failure(RetrofitError error) {

                //Hide the progress bar
                hideLoading();

                //Stop any swipe refreshes when done
                userDetailsSwipeRefresh.setRefreshing(false);

                //Let the user known an error has occurred, display a retry button
                String errorMessage = String.format("Error retrieving %s's details", viewedUser.getReportName());


                // Retry calls getPersonalDetails again, which shows the loading message again.
                // Cancel closes the hosting activity.
                showRetryAlertMessage(errorMessage, (dialogInterface, i) -> {
                    //Try to get the personal details again if the user chooses to retry
                    getPersonalDetails();
                }, (dialog, id) -> {
                    //Close the page if the user chooses cancel
                    getActivity().finish();
                });
            }
        });
    }

    /**
     * Finds UI elements in the give view based on their ids.
     *
     * @param view The fragment's root view.
     */
    private void initializeViews(View view) {

        mainContentFrame = view.findViewById(AppResources.id.user_medical_conditon_main_view);

        userDetailsSwipeRefresh = view.findViewById(AppResources.id.user_details_swipe_refresh);

        userFirstNameSection = view.findViewById(AppResources.id.user_first_name_section);
        userMiddleNameSection = view.findViewById(AppResources.id.user_middle_name_section);
        userLastNameSection = view.findViewById(AppResources.id.user_last_name_section);
        userBirthdaySection = view.findViewById(AppResources.id.user_birthday_section);
        userAgeSection = view.findViewById(AppResources.id.user_age_section);
        userGenderSection = view.findViewById(AppResources.id.user_gender_section);
        userGovtCode1Section = view.findViewById(AppResources.id.user_govtCode1_section);
        userYearLevelSection = view.findViewById(AppResources.id.user_year_level_section);
        userHouseSection = view.findViewById(AppResources.id.user_house_section);
        userFormHomeSection = view.findViewById(AppResources.id.user_form_home_section);
        userSussiNetworkIdSection = view.findViewById(AppResources.id.user_sussi_network_id_section);
        userStudentIdSection = view.findViewById(AppResources.id.user_user_id_section);
        userEmailSection = view.findViewById(AppResources.id.user_email_section);
        userMobileNumberSection = view.findViewById(AppResources.id.user_mobile_number_section);
        userGovtCode2Section = view.findViewById(AppResources.id.user_govtCode2_section);

        userImmunisationProofContentSection = view.findViewById(AppResources.id.user_immunisation_proof_content_section);
        userImmunisationsContentSection = view.findViewById(AppResources.id.user_immunisations_content_section);
        userFlagsContentSection = view.findViewById(AppResources.id.user_flags_content_section);
        userStudentAlertsContentSection = view.findViewById(AppResources.id.user_student_alerts_content_section);
        userAccessRestrictionsContentSection = view.findViewById(AppResources.id.user_access_restrictions_content_section);
        userFamilyAndRelationshipsContentSection = view.findViewById(AppResources.id.user_family_and_relationships_content_section);
        userEmergencyContactsContentSection = view.findViewById(AppResources.id.user_emergency_contacts_content_section);
        userMedicalConditionsContentSection = view.findViewById(AppResources.id.user_medical_conditions_content_section);
        userMedicareContentSection = view.findViewById(AppResources.id.user_medicare_content_section);

        userDetailsCard = view.findViewById(AppResources.id.user_details_card);
        userFlagsCard = view.findViewById(AppResources.id.user_flags_card);
        userStudentAlerts = view.findViewById(AppResources.id.user_student_alerts);
        userAccessRestrictions = view.findViewById(AppResources.id.user_access_restrictions);
        userFamilyAndRelationshipsCard = view.findViewById(AppResources.id.user_family_and_relationships_card);
        userEmergencyContactsCard = view.findViewById(AppResources.id.user_emergency_contacts_card);
        userMedicalDetailsCard = view.findViewById(AppResources.id.user_medical_details_card);
        userImmunisationDetailsCard = view.findViewById(AppResources.id.user_immunisation_details_card);
        userImmunisationsCard = view.findViewById(AppResources.id.user_immunisations_card);
        userMedicareDetailsCard = view.findViewById(AppResources.id.user_medicare_details_card);

        userFirstName = view.findViewById(AppResources.id.user_first_name);
        userMiddleName = view.findViewById(AppResources.id.user_middle_name);
        userLastName = view.findViewById(AppResources.id.user_last_name);
        userBirthday = view.findViewById(AppResources.id.user_birthday);
        userAge = view.findViewById(AppResources.id.user_age);
        userGender = view.findViewById(AppResources.id.user_gender);
        userYearLevel = view.findViewById(AppResources.id.user_year_level);
        userGovtCode1 = view.findViewById(AppResources.id.user_govtCode1);
        userGovCode1Subtitle = view.findViewById(AppResources.id.user_govtCode1_subtitle);
        userHouse = view.findViewById(AppResources.id.user_house);
        userFormHome = view.findViewById(AppResources.id.user_form_home);
        userSussiNetworkId = view.findViewById(AppResources.id.user_sussi_network_id);
        userStudentId = view.findViewById(AppResources.id.user_student_id);
        userStudentIdSubtitle = view.findViewById(AppResources.id.user_student_id_subtitle);
        userEmail = view.findViewById(AppResources.id.user_email);
        userMobileNumber = view.findViewById(AppResources.id.user_mobile_number);
        userGovtCode2 = view.findViewById(AppResources.id.user_govtCode2);
        userGovtCode2Subtitle = view.findViewById(AppResources.id.user_govtCode2_subtitle);
        userImmunisationProofText = view.findViewById(AppResources.id.user_immunisation_proof_text);
        userImmunisationText = view.findViewById(AppResources.id.user_immunisation_text);

    }

    /**
     * Binds the user details to the UI.
     */
    private void bindUserDetailsCard() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        if (!canViewPersonalData && !loggedInUsersAppGroups.contains(UserAppGroups.StudentPersonalView_Details)) { //User is unauthorized to view personal data
            hideView(userDetailsCard);
            return;
        }

        userFirstName.setText(getValidString(viewedUserInformation.getFirstName()));
        userMiddleName.setText(getValidString(viewedUserInformation.getMiddleName()));
        userLastName.setText(getValidString(viewedUserInformation.getLastName()));
        userBirthday.setText(getValidString(viewedUserInformation.getDateOfBirth()));
        userAge.setText(getValidString(viewedUserInformation.getAge()));
        if (getContext() != null) {
            // The second argument tells Gender whether a self-described gender is present.
            String gender = Gender.GetGenderString(viewedUserInformation, (!StringHelper.IsNullOrWhitespace(viewedUserInformation.getGenderSelfDescribed())), getContext());
            userGender.setText(getValidString(gender));
        }
        userGovtCode1.setText(getValidString(viewedUserInformation.getGovtCode1()));
        // Year level comes from the User passed in to the constructor, not from the fetched
        // personal data.
        if (!StringHelper.IsNullOrWhitespace(viewedUser.getYearLevelName())) {
            userYearLevel.setText(viewedUser.getYearLevelName());
        } else {
            userYearLevel.setText("-");
        }
        userHouse.setText(getValidString(viewedUserInformation.getHouse()));
        userFormHome.setText(getValidString(viewedUserInformation.getFormGroup()));
        userSussiNetworkId.setText(getValidString(viewedUserInformation.getSussiId()));
        userStudentId.setText(getValidString(viewedUserInformation.getImportIdentifier()));
        //Base role 2 is staff, 1 is student
        String studentIdSubtitle = "";
        if (viewedUserInformation.getBaseRole() == User.BASEROLE_STAFF) {
            studentIdSubtitle = "Staff ID";
        } else if (viewedUserInformation.getBaseRole() == User.BASEROLE_STUDENT) {
            studentIdSubtitle = "Student ID";
        }
        userStudentIdSubtitle.setText(studentIdSubtitle);
        userEmail.setText(getValidString(viewedUserInformation.getEmail()));
        userMobileNumber.setText(getValidString(viewedUserInformation.getMobileNumber()));
        userGovtCode2.setText(getValidString(viewedUserInformation.getGovtCode2()));

        // The government code labels come from the school's language pack, chosen by base role.
        // Any exception is swallowed, so the labels keep their layout defaults.
        try {
            User usr = PreferencesManager.getInstance(getContext()).getUserFromPrefs();
            if( usr!= null) {
                HashMap<String, String> langs = usr.getSchool().getLanguagePack();
                if (langs != null) {
                    if (viewedUserInformation.getBaseRole() == User.BASEROLE_STUDENT) {
                        userGovCode1Subtitle.setText(langs.get(LanguagePack.GovtCode1_Student));
                    } else if (viewedUserInformation.getBaseRole() == User.BASEROLE_STAFF) {
                        userGovCode1Subtitle.setText(langs.get(LanguagePack.GovtCode1_Staff));
                    }

                    if (viewedUserInformation.getBaseRole() == User.BASEROLE_STUDENT) {
                        userGovtCode2Subtitle.setText(langs.get(LanguagePack.GovtCode2_Student));
                    } else if (viewedUserInformation.getBaseRole() == User.BASEROLE_STAFF) {
                        userGovtCode2Subtitle.setText(langs.get(LanguagePack.GovtCode2_Staff));
                    }
                }
            }
        } catch( Exception ex ){
        }

        //Bind all the items to our long press binder so they can be copied to the clipboard
        bindLongPressListener(userFirstNameSection, userFirstName);
        bindLongPressListener(userMiddleNameSection, userMiddleName);
        bindLongPressListener(userLastNameSection, userLastName);
        bindLongPressListener(userBirthdaySection, userBirthday);


        bindLongPressListener(userYearLevelSection, userYearLevel);

        bindLongPressListener(userGenderSection, userGender);
        bindLongPressListener(userGovtCode1Section, userGovtCode1);
        bindLongPressListener(userHouseSection, userHouse);
        bindLongPressListener(userFormHomeSection, userFormHome);
        bindLongPressListener(userSussiNetworkIdSection, userSussiNetworkId);
        bindLongPressListener(userStudentIdSection, userStudentId);
        bindLongPressListener(userEmailSection, userEmail);
        bindLongPressListener(userMobileNumberSection, userMobileNumber);
        bindLongPressListener(userGovtCode2Section, userGovtCode2);


        //Make Mobile Number clickable
        userMobileNumberSection.setOnClickListener(v -> {

            String number = userMobileNumber.getText().toString();
            // "-" is the placeholder that getValidString writes for a missing number, so it is
            // treated as no number.
            if (StringHelper.IsNullOrWhitespace(number) || number.equals("-")) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                Toast.makeText(context, "Invalid phone number", Toast.LENGTH_SHORT).show();
                return;
            }

            startPhoneIntent(number);
        });

        //Make Email clickable
        userEmailSection.setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
            String uriText = String.format("mailto: %s", userEmail.getText().toString());
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(uriText));
            startActivity(Intent.createChooser(emailIntent, "Email via..."));
        });


        //Update UI based on role
        if (viewedUserInformation.getBaseRole() == User.BASEROLE_STAFF) {
            hideFieldsForStaff();
        }
    }

    /**
     * Makes fields invisible for staff records to avoid undesired behaviour like copying to
     * clipboard.
     */
    private void hideFieldsForStaff() {

        if (!validateViewedUser()) { //If this returns false then this means the viewed user is invalid
            return;
        }

        hideView(userBirthdaySection);
        hideView(userGovtCode1Section);
        hideView(userAgeSection);
        hideView(userYearLevelSection);
        hideView(userHouseSection);
        hideView(userFormHomeSection);
        hideView(userGovtCode2Section);
    }

    /**
     * Starts the Phone intent with the given phone number.
     *
     * @param phoneNumber The phone number to call.
     */
    private void startPhoneIntent(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
        String uriText = String.format("tel: %s", phoneNumber);
        Uri telPhoneNumber = Uri.parse(uriText);
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, telPhoneNumber);
        startActivity(phoneIntent);
    }


    /**
     * Display the user's medical attachments
     *
     * @param attachments User's medical attachments
     * @param activity    The running activity.
     */
    private void settingUpMedicalAttachments(List<UserMedicalAttachment> attachments, Activity activity) {
        //Setting up the inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // The same layout serves as both header and row. It is inflated once with only the header
        // visible, before any attachment rows, and only when there is at least one attachment.
        if (!attachments.isEmpty()) {
            View attachmentView = inflater.inflate(AppResources.layout.card_user_medical_attachments, null);
            LinearLayout headerAttachment = (LinearLayout) attachmentView.findViewById(AppResources.id.attachment_header_layout);
            LinearLayout layoutAttachment = attachmentView.findViewById(AppResources.id.attachment_layout);
            headerAttachment.setVisibility(View.VISIBLE);
            layoutAttachment.setVisibility(View.GONE);

            userMedicalConditionsContentSection.addView(attachmentView);
        }
        //showing attachments
        for (UserMedicalAttachment attachment : attachments) {
            //Bind the variables to the view as above
            View attachmentView = inflater.inflate(AppResources.layout.card_user_medical_attachments, null);

            //Show the attachment row instead of the header
            LinearLayout headerAttachment = (LinearLayout) attachmentView.findViewById(AppResources.id.attachment_header_layout);
            LinearLayout layoutAttachment = attachmentView.findViewById(AppResources.id.attachment_layout);
            headerAttachment.setVisibility(View.GONE);
            layoutAttachment.setVisibility(View.VISIBLE);

            TextView attachmentName = attachmentView.findViewById(AppResources.id.attachment_title);
            if (attachmentName != null) {
                attachmentName.setText(getValidString(attachment.getFileName()));
            }


            //What happens when attachment clicked
            attachmentName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The stored user is read at tap time, to get the school host and the session
                    // cookie for the download.
                    User user = PreferencesManager.getInstance(getContext()).getUserFromPrefs();

                    //Making sure there is no other call to download the file
                    v.setEnabled(false);

                    //Setting up the callback listener
                    final FileDownloader.OnDownloadListener callbacks = new FileDownloader.OnDownloadListener() {
                        @Override
                        public void onDownloadFinished(String filePath, View view) {
                            //After download has finished we want to enable the view that was clicked previously
                            v.setEnabled(true);
                            FileDownloader.handleFileDownloadEvent(getActivity(), filePath, view);
                        }

                        @Override
                        public void onProgressUpdated(int progress, View view) {
                            FileDownloader.updateDownloadProgress(progress, view);
                        }
                    };

                    //Starting the download
                    FileDownloader fileDownloader = new FileDownloader(getActivity(), user.getSchool().getFqdn(), user.getSessionCookie(), v, permissionListener);
                    fileDownloader.setOnDownloadFinishedListener(callbacks);
                    // The download URL is the scheme prefix, then the school host, then the file
                    // request handler path, with the attachment's file id and file name as query
                    // values.
                    String url = SoftwareEnvironments.getHttpOrHttps(activity) +
                            user.getSchool().getFqdn() + "/Services/FileDownload/FileRequestHandler?FileDownloadType=9&file=" + attachment.getFileId() + "&fileName=" + Uri.encode(attachment.getFileName());
                    fileDownloader.downloadMedicalAttachment(getActivity(), attachment.getFileName(), url);
                }
            });
            userMedicalConditionsContentSection.addView(attachmentView);
        }
    }

    /**
     * Validates the selected student by checking if the
     * personal information was loaded
     *
     * @return True if valid. False otherwise
     */
    private boolean validateViewedUser() {
        // This returns false only when no personal data is loaded and the main content view
        // exists. In that case the whole main content is hidden, and every bind method stops
        // early.
        if (viewedUserInformation == null) {
            //If it's failing validation, we want to hide the main content page to avoid future crashes
            if (mainContentFrame != null) {
                mainContentFrame.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the given view visible.
     *
     * @param view The view to make visible.
     */
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the given view.
     *
     * @param view The view to hide.
     */
    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Checks if the given string is null or whitespace. If so, it returns "-", else it returns the
     * string itself.
     *
     * @param str The string to validate.
     * @return "-" or str.
     */
    private String getValidString(String str) {
        // Null, empty and whitespace-only values show as "-". For example, "  " gives "-", while
        // "Smith" stays "Smith".
        if (StringHelper.IsNullOrWhitespace(str)) {
            return "-";
        }
        return str;
    }
}

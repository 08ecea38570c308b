/*
 * Connects a UserDetailsFragment to the many views of its profile layout and releases them again.
 * The constructor finds each view by resource id, casts it to the declared type and assigns it
 * straight into a fragment field. The views come in three groups: row containers typed
 * LinearLayout, cards typed CardView, and the TextViews that show values and subtitles. The
 * content frame and the refresh container are bound first. unbind nulls every field it set, in the
 * same order, and can run only once, so the fragment may use these fields only between the two
 * calls.
 */
package com.pelmerix.compass.ui.fragments.userprofile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

/**
 * Holds no view references of its own: every bound view lives in the fragment, so this object only
 * remembers which fragment it has to clear.
 */
public class UserDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private UserDetailsFragment target;

  /**
   * source must be the root of the inflated profile layout. Every id below has to resolve inside
   * it, or construction fails part way with an IllegalStateException, and the fields assigned
   * before the failing line stay set on the fragment.
   */
  public UserDetailsFragment_ViewBinding(UserDetailsFragment target, View source) {
    this.target = target;

    // The content frame is bound as a LinearLayout; if the view behind this id is of any other
    // type, the type check throws before anything else is bound.
    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.user_medical_conditon_main_view, "field 'mainContentFrame'", LinearLayout.class);
    // A failure at this second lookup leaves only mainContentFrame set on the fragment.
    target.userDetailsSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.user_details_swipe_refresh, "field 'userDetailsSwipeRefresh'", SwipeRefreshLayout.class);
    // Each row container below is typed LinearLayout. The quoted text is used only in the
    // exception message: a missing user_birthday_section, for example, reports field
    // 'userBirthdaySection'.
    target.userFirstNameSection = Utils.findRequiredViewAsType(source, R.id.user_first_name_section, "field 'userFirstNameSection'", LinearLayout.class);
    target.userMiddleNameSection = Utils.findRequiredViewAsType(source, R.id.user_middle_name_section, "field 'userMiddleNameSection'", LinearLayout.class);
    target.userLastNameSection = Utils.findRequiredViewAsType(source, R.id.user_last_name_section, "field 'userLastNameSection'", LinearLayout.class);
    target.userBirthdaySection = Utils.findRequiredViewAsType(source, R.id.user_birthday_section, "field 'userBirthdaySection'", LinearLayout.class);
    target.userAgeSection = Utils.findRequiredViewAsType(source, R.id.user_age_section, "field 'userAgeSection'", LinearLayout.class);
    target.userGenderSection = Utils.findRequiredViewAsType(source, R.id.user_gender_section, "field 'userGenderSection'", LinearLayout.class);
    target.userGovtCode1Section = Utils.findRequiredViewAsType(source, R.id.user_govtCode1_section, "field 'userGovtCode1Section'", LinearLayout.class);
    target.userYearLevelSection = Utils.findRequiredViewAsType(source, R.id.user_year_level_section, "field 'userYearLevelSection'", LinearLayout.class);
    target.userHouseSection = Utils.findRequiredViewAsType(source, R.id.user_house_section, "field 'userHouseSection'", LinearLayout.class);
    target.userFormHomeSection = Utils.findRequiredViewAsType(source, R.id.user_form_home_section, "field 'userFormHomeSection'", LinearLayout.class);
    target.userSussiNetworkIdSection = Utils.findRequiredViewAsType(source, R.id.user_sussi_network_id_section, "field 'userSussiNetworkIdSection'", LinearLayout.class);
    // The field name and the id differ here; the id, not the field name, decides which view is
    // found.
    target.userStudentIdSection = Utils.findRequiredViewAsType(source, R.id.user_user_id_section, "field 'userStudentIdSection'", LinearLayout.class);
    target.userEmailSection = Utils.findRequiredViewAsType(source, R.id.user_email_section, "field 'userEmailSection'", LinearLayout.class);
    target.userMobileNumberSection = Utils.findRequiredViewAsType(source, R.id.user_mobile_number_section, "field 'userMobileNumberSection'", LinearLayout.class);
    target.userGovtCode2Section = Utils.findRequiredViewAsType(source, R.id.user_govtCode2_section, "field 'userGovtCode2Section'", LinearLayout.class);
    // The content sections from here down to userMedicareContentSection are bound the same way as
    // the rows above. Their order has no effect, except that a failure stops all the lookups after
    // it.
    target.userImmunisationProofContentSection = Utils.findRequiredViewAsType(source, R.id.user_immunisation_proof_content_section, "field 'userImmunisationProofContentSection'", LinearLayout.class);
    target.userImmunisationsContentSection = Utils.findRequiredViewAsType(source, R.id.user_immunisations_content_section, "field 'userImmunisationsContentSection'", LinearLayout.class);
    target.userFlagsContentSection = Utils.findRequiredViewAsType(source, R.id.user_flags_content_section, "field 'userFlagsContentSection'", LinearLayout.class);
    target.userAccessRestrictionsContentSection = Utils.findRequiredViewAsType(source, R.id.user_access_restrictions_content_section, "field 'userAccessRestrictionsContentSection'", LinearLayout.class);
    target.userFamilyAndRelationshipsContentSection = Utils.findRequiredViewAsType(source, R.id.user_family_and_relationships_content_section, "field 'userFamilyAndRelationshipsContentSection'", LinearLayout.class);
    target.userEmergencyContactsContentSection = Utils.findRequiredViewAsType(source, R.id.user_emergency_contacts_content_section, "field 'userEmergencyContactsContentSection'", LinearLayout.class);
    target.userMedicalConditionsContentSection = Utils.findRequiredViewAsType(source, R.id.user_medical_conditions_content_section, "field 'userMedicalConditionsContentSection'", LinearLayout.class);
    target.userMedicareContentSection = Utils.findRequiredViewAsType(source, R.id.user_medicare_content_section, "field 'userMedicareContentSection'", LinearLayout.class);
    // Cards are bound as CardView, and that includes userAccessRestrictions, whose field name has
    // no Card suffix.
    target.userFlagsCard = Utils.findRequiredViewAsType(source, R.id.user_flags_card, "field 'userFlagsCard'", CardView.class);
    target.userAccessRestrictions = Utils.findRequiredViewAsType(source, R.id.user_access_restrictions, "field 'userAccessRestrictions'", CardView.class);
    target.userFamilyAndRelationshipsCard = Utils.findRequiredViewAsType(source, R.id.user_family_and_relationships_card, "field 'userFamilyAndRelationshipsCard'", CardView.class);
    target.userEmergencyContactsCard = Utils.findRequiredViewAsType(source, R.id.user_emergency_contacts_card, "field 'userEmergencyContactsCard'", CardView.class);
    target.userMedicalDetailsCard = Utils.findRequiredViewAsType(source, R.id.user_medical_details_card, "field 'userMedicalDetailsCard'", CardView.class);
    target.userImmunisationDetailsCard = Utils.findRequiredViewAsType(source, R.id.user_immunisation_details_card, "field 'userImmunisationDetailsCard'", CardView.class);
    target.userImmunisationsCard = Utils.findRequiredViewAsType(source, R.id.user_immunisations_card, "field 'userImmunisationsCard'", CardView.class);
    target.userMedicareDetailsCard = Utils.findRequiredViewAsType(source, R.id.user_medicare_details_card, "field 'userMedicareDetailsCard'", CardView.class);
    // Value views are plain TextViews: a layout using a subclass such as a Button still passes the
    // type check, while a view that is not a TextView throws.
    target.userFirstName = Utils.findRequiredViewAsType(source, R.id.user_first_name, "field 'userFirstName'", TextView.class);
    target.userMiddleName = Utils.findRequiredViewAsType(source, R.id.user_middle_name, "field 'userMiddleName'", TextView.class);
    target.userLastName = Utils.findRequiredViewAsType(source, R.id.user_last_name, "field 'userLastName'", TextView.class);
    target.userBirthday = Utils.findRequiredViewAsType(source, R.id.user_birthday, "field 'userBirthday'", TextView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'userAge'", TextView.class);
    target.userGender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'userGender'", TextView.class);
    target.userYearLevel = Utils.findRequiredViewAsType(source, R.id.user_year_level, "field 'userYearLevel'", TextView.class);
    target.userGovtCode1 = Utils.findRequiredViewAsType(source, R.id.user_govtCode1, "field 'userGovtCode1'", TextView.class);
    // Subtitle views are separate TextViews with their own ids, bound apart from the value views
    // they sit beside.
    target.userGovCode1Subtitle = Utils.findRequiredViewAsType(source, R.id.user_govtCode1_subtitle, "field 'userGovCode1Subtitle'", TextView.class);
    target.userHouse = Utils.findRequiredViewAsType(source, R.id.user_house, "field 'userHouse'", TextView.class);
    target.userFormHome = Utils.findRequiredViewAsType(source, R.id.user_form_home, "field 'userFormHome'", TextView.class);
    target.userSussiNetworkId = Utils.findRequiredViewAsType(source, R.id.user_sussi_network_id, "field 'userSussiNetworkId'", TextView.class);
    target.userStudentId = Utils.findRequiredViewAsType(source, R.id.user_student_id, "field 'userStudentId'", TextView.class);
    target.userStudentIdSubtitle = Utils.findRequiredViewAsType(source, R.id.user_student_id_subtitle, "field 'userStudentIdSubtitle'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.userMobileNumber = Utils.findRequiredViewAsType(source, R.id.user_mobile_number, "field 'userMobileNumber'", TextView.class);
    target.userGovtCode2 = Utils.findRequiredViewAsType(source, R.id.user_govtCode2, "field 'userGovtCode2'", TextView.class);
    target.userGovtCode2Subtitle = Utils.findRequiredViewAsType(source, R.id.user_govtCode2_subtitle, "field 'userGovtCode2Subtitle'", TextView.class);
    target.userImmunisationProofText = Utils.findRequiredViewAsType(source, R.id.user_immunisation_proof_text, "field 'userImmunisationProofText'", TextView.class);
    // This is the last lookup; only when it succeeds is the binding object returned for unbind to
    // use later.
    target.userImmunisationText = Utils.findRequiredViewAsType(source, R.id.user_immunisation_text, "field 'userImmunisationText'", TextView.class);
  }

  /**
   * Releases every view reference the constructor took. Afterwards each field is null, so any
   * later setText on them from the fragment would throw a NullPointerException.
   */
  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for the clearing below after the binder's own
    // field has been nulled.
    UserDetailsFragment target = this.target;
    // A second call finds target null and throws, so each binding can be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so once this line has run the binder holds no reference to the
    // fragment.
    this.target = null;

    // The order here does not matter. What matters is that every field assigned in the constructor
    // appears in this list; otherwise the fragment keeps a view from the released layout.
    target.mainContentFrame = null;
    target.userDetailsSwipeRefresh = null;
    // These are the row containers, matching the LinearLayout lookups in the constructor.
    target.userFirstNameSection = null;
    target.userMiddleNameSection = null;
    target.userLastNameSection = null;
    target.userBirthdaySection = null;
    target.userAgeSection = null;
    target.userGenderSection = null;
    target.userGovtCode1Section = null;
    target.userYearLevelSection = null;
    target.userHouseSection = null;
    target.userFormHomeSection = null;
    target.userSussiNetworkIdSection = null;
    target.userStudentIdSection = null;
    target.userEmailSection = null;
    target.userMobileNumberSection = null;
    target.userGovtCode2Section = null;
    target.userImmunisationProofContentSection = null;
    target.userImmunisationsContentSection = null;
    target.userFlagsContentSection = null;
    target.userAccessRestrictionsContentSection = null;
    target.userFamilyAndRelationshipsContentSection = null;
    target.userEmergencyContactsContentSection = null;
    target.userMedicalConditionsContentSection = null;
    target.userMedicareContentSection = null;
    // The cards are nulled as a group, like their lookups.
    target.userFlagsCard = null;
    target.userAccessRestrictions = null;
    target.userFamilyAndRelationshipsCard = null;
    target.userEmergencyContactsCard = null;
    target.userMedicalDetailsCard = null;
    target.userImmunisationDetailsCard = null;
    target.userImmunisationsCard = null;
    target.userMedicareDetailsCard = null;
    // These are the value and subtitle TextViews; once they are cleared, the fragment has no
    // reference left into the released view tree.
    target.userFirstName = null;
    target.userMiddleName = null;
    target.userLastName = null;
    target.userBirthday = null;
    target.userAge = null;
    target.userGender = null;
    target.userYearLevel = null;
    target.userGovtCode1 = null;
    target.userGovCode1Subtitle = null;
    target.userHouse = null;
    target.userFormHome = null;
    target.userSussiNetworkId = null;
    target.userStudentId = null;
    target.userStudentIdSubtitle = null;
    target.userEmail = null;
    target.userMobileNumber = null;
    target.userGovtCode2 = null;
    target.userGovtCode2Subtitle = null;
    target.userImmunisationProofText = null;
    // This is the last field; when unbind returns, neither the binder nor the fragment refers to
    // any view bound here.
    target.userImmunisationText = null;
  }
}

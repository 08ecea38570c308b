/*
 * Shows a detail dialog for one student's roll line while a roll is marked: photo, name, form
 * group, flag icons, a note, a switch, a tappable attendance mark and, once loaded, schedule and
 * medical details. The dialog edits working copies (attendanceStatus, selectedTagTemplateIds, the
 * note and switch views) and copies them into the RollLine only when Save is pressed. onPause then
 * reports the line to the host activity through OnFinishDetailListener. Extended details come from
 * the roll line's cached UserRollBlob or, when it is absent, from RollMarkingApi, whose listener
 * renders them and caches the blob back on the line. Other buttons fetch the student's user record
 * to open approval or chronicle entry screens, and an optional bottom sheet picks chronicle roll
 * tags.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.rolls.RollFlag;
import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.UserRollBlob;
import com.pelmerix.compass.model.rolls.UserRollMedical;
import com.pelmerix.compass.model.rolls.UserRollSchedule;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.activities.instance.StaffAddApprovalActivity;
import com.pelmerix.compass.ui.adapter.instance.ChronicleRollTagRecycleAdapter;
import com.pelmerix.compass.ui.adapter.userprofile.FlagListInfoAdapter;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.RollMarkingApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InstanceRollMarkUserExtraDialogFragment extends BaseDialogFragment {

	/**
	 * These strings are both the text shown on the attendance button and the keys getNextRollMark
	 * switches on, so changing one changes what the cycle recognises.
	 */
	private static final String PRESENT = "P";
	private static final String LATE = "L";
	private static final String NOT_PRESENT = "NP";
	TextView studentInfo;
	TextView studentName;
	Switch checkBox;
	EditText commentBox;
	TextView detectedInformation;
	ImageView imageSeriousCondition;
	LinearLayout loadingContainer;
	CircleImageView studentImageView;
	LinearLayout rollFlags;
	TextView loadingText;
	private ImageView flagInfo;

	LinearLayout medicalLayout;
	LinearLayout attendanceLayout;

	LinearLayout medicalItemHolder;
	LinearLayout attendanceItemHolder;
	LinearLayout detailsLayout;
	private LinearLayout detailsContainer;

	private UserRollBlob blob;

	private RollLine rollLine;
	private School school;
	private long instanceId;
	private User loggedInUser;

	LinearLayout linearButtonContainer;
	LinearLayout linearChronicleButtonContainer;
	Button closeButton;
	Button saveButton;
	Button addApproval;
	Button addChronicleEntryButton;
	TextView attandenceStatusButton;

	/**
	 * Working copy of the roll line's attendance code. The cycle methods change it, and
	 * saveFunction writes it back to the roll line.
	 */
	private byte attendanceStatus;

	/**
	 * Starts false and no shown code sets it. While it is false, getRollMark never animates and
	 * taps cycle P to NP to L and back to P.
	 */
	private boolean isExplicitModeUpdate = false;

	private boolean isChronicleRollTagEnabled = false;

	private List<ChronicleTemplate> rollTagTemplates;

	private LinearLayout chronicleRollTagsLayout;
	private RelativeLayout chronicleRollTagsRow;
	private TextView addChronicleTagsText;
	private LinearLayout chronicleRollTags;
	/**
	 * Working copy of the chosen chronicle tag template ids. The bottom sheet replaces it, Save
	 * copies it to the roll line, and Close resets it to the roll line's list.
	 */
	private List<Integer> selectedTagTemplateIds;

	private ArrayList<RollFlag> customFlags;

	/**
	 * State is handed over by assigning fields on a new instance. This form leaves the roll tag
	 * feature off and selectedTagTemplateIds null, so Save would write null tags to the roll line.
	 */
	public InstanceRollMarkUserExtraDialogFragment newInstance(School school, User loggedInUser, RollLine rollLineArg, long instanceId, ArrayList<RollFlag> customFlags){
		InstanceRollMarkUserExtraDialogFragment f = new InstanceRollMarkUserExtraDialogFragment();
		f.school = school;
		f.loggedInUser = loggedInUser;
		f.rollLine = rollLineArg;
		f.instanceId=instanceId;
		f.customFlags = customFlags;
		return f;
	}

	/**
	 * Same as the shorter form, and also seeds the tag selection from the roll line so the tag row
	 * and the bottom sheet start from the saved tags.
	 */
	public InstanceRollMarkUserExtraDialogFragment newInstance(School school, User loggedInUser, RollLine rollLineArg, long instanceId, ArrayList<RollFlag> customFlags, boolean isChronicleRollTagEnabled, List<ChronicleTemplate> rollTagTemplates){
		InstanceRollMarkUserExtraDialogFragment f = new InstanceRollMarkUserExtraDialogFragment();
		f.school = school;
		f.loggedInUser = loggedInUser;
		f.rollLine = rollLineArg;
		f.instanceId=instanceId;
		f.customFlags = customFlags;

		// Chronicle Roll tag
		f.isChronicleRollTagEnabled = isChronicleRollTagEnabled;
		f.rollTagTemplates = rollTagTemplates;
		f.selectedTagTemplateIds = rollLineArg.getTagTemplateIds();

		return f;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dropping the title bar has to happen before the window gets its content, which is why it
        // is done here and not in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		FrameLayout estimatedFrameLayout = ((FrameLayout) dialog.getWindow().findViewById(android.R.id.content));

		// Gives the content frame a minimum width equal to the display width, so the dialog spans
		// the screen instead of wrapping its content.
		int deviceWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		estimatedFrameLayout.setMinimumWidth(deviceWidth);

        return dialog;
    }
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.layout.fragment_instance_roll_marking_user_extra_dialog, container, false);

		studentImageView = (CircleImageView) v.findViewById(AppResources.id.image_student_photo);
		studentName = (TextView) v.findViewById(AppResources.id.text_student_name);
		studentInfo = (TextView) v.findViewById(AppResources.id.text_student_info);
		rollFlags = (LinearLayout) v.findViewById(AppResources.id.linear_flags);
		flagInfo = (ImageView) v.findViewById(AppResources.id.flag_info);
		checkBox = (Switch) v.findViewById(AppResources.id.checkbox_roll);
		commentBox = (EditText) v.findViewById(AppResources.id.edit_roll_note);
		loadingText = (TextView) v.findViewById(AppResources.id.text_loading);
		medicalLayout = (LinearLayout) v.findViewById(AppResources.id.linear_medical);
		attendanceLayout = (LinearLayout) v.findViewById(AppResources.id.linear_activities_and_attendance);
		medicalItemHolder = (LinearLayout) v.findViewById(AppResources.id.linear_medical_item_holder);
		detailsContainer = (LinearLayout) v.findViewById(AppResources.id.linear_details);
		attendanceItemHolder = (LinearLayout) v.findViewById(AppResources.id.linear_schedule_item_holder);
		detailsLayout = (LinearLayout) v.findViewById(AppResources.id.linear_details_container);
		detectedInformation = (TextView) v.findViewById(AppResources.id.text_detected_information);
		imageSeriousCondition = (ImageView) v.findViewById(AppResources.id.image_serious_condition);
		closeButton = (Button) v.findViewById(AppResources.id.close_button);
		saveButton = (Button) v.findViewById(AppResources.id.save_approval);
		addApproval = (Button) v.findViewById(AppResources.id.add_approval);
		addChronicleEntryButton = (Button) v.findViewById(AppResources.id.add_chronicle_entry_button);
		loadingContainer = (LinearLayout) v.findViewById(AppResources.id.loadingContainer);
		linearButtonContainer = (LinearLayout) v.findViewById(AppResources.id.linear_button_container);
		linearChronicleButtonContainer = (LinearLayout) v.findViewById(AppResources.id.linear_chronicle_button_container);
		attandenceStatusButton = (TextView) v.findViewById(AppResources.id.attandence_status_button);
		chronicleRollTagsLayout = (LinearLayout) v.findViewById(AppResources.id.chronicle_roll_tags_layout);
		chronicleRollTagsRow = (RelativeLayout) v.findViewById(AppResources.id.chronicle_roll_tags_row);
		addChronicleTagsText = (TextView) v.findViewById(AppResources.id.add_chronicle_tag_text);
		chronicleRollTags = (LinearLayout) v.findViewById(AppResources.id.chronicle_roll_tags);
		// Roll mark animation
		final Animation myAnim = AnimationUtils.loadAnimation(attandenceStatusButton.getContext(), AppResources.anim.roll_bounce_anim);

		// The spinner stays visible until the blob is rendered or a load error is shown.
		loadingContainer.setVisibility(View.VISIBLE);

		String personRelativeImageUrl = rollLine.getRelativePortraitImageUrl();
		String httpOrHttps = SoftwareEnvironments.getHttpOrHttps(getContext());
		// No separator is inserted between host and path, so the result is scheme + fqdn +
		// relative path exactly as concatenated.
		String imageUrlToLoad = httpOrHttps + school.getFqdn() + personRelativeImageUrl;

		new PicassoHelper().PicassoWithCookie(studentImageView.getContext(), loggedInUser)
				.load(imageUrlToLoad)
				.placeholder(AppResources.drawable.temp_image)
				.noFade()
				.into(studentImageView);

		studentName.setText(rollLine.getName());
		studentInfo.setText(rollLine.getFormGroup());

		checkBox.setChecked(rollLine.isCheckBoxSelected());
		commentBox.setText(rollLine.getCommentText());
		detectedInformation.setText(rollLine.getDetectedInformation());
		// Seeds the working copy from the roll line, so Save without any tap writes back the same
		// code.
		attendanceStatus = rollLine.getAttendanceStatus();

		// Show the roll mark
		getRollMark(myAnim);

		// Captured once so the button listeners below pass the view-creation context to the
		// approval and chronicle flows.
		final Context currentContext = getContext();

		// Cycle the attendance mark
		attandenceStatusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Animate the button
				attandenceStatusButton.startAnimation(myAnim);
				// The current button text decides the next mark. If the text is not P, L or NP,
				// because getRollMark met an unknown code, the tap only plays the animation.
				getNextRollMark(attandenceStatusButton.getText().toString());

			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Throws away any tag selection made in the bottom sheet, so the onPause report
				// sends the roll line's tags rather than unsaved ones.
				selectedTagTemplateIds = rollLine.tagTemplateIds;

				dismiss();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Must run before dismiss, because dismissing pauses the fragment and onPause
				// reports the roll line's saved attendance status.
				saveFunction();

				dismiss();
			}
		});

		addApproval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAddApprovalProcess(currentContext);
			}
		});

		addChronicleEntryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAddChronicleEntryProcess(currentContext);
			}
		});

		if (rollLine.hasSeriousMedicalCondition()) {
			imageSeriousCondition.setVisibility(View.VISIBLE);
		} else {
			imageSeriousCondition.setVisibility(View.INVISIBLE);
		}

		getDialog().setCanceledOnTouchOutside(true);

		// Flag icons and descriptions come from the roll line itself, so they are drawn before any
		// blob data arrives.
		setRollFlags();

		// A blob cached on the roll line by an earlier opening is rendered straight away.
		// Otherwise it is fetched, and the listener caches it for next time.
		if (rollLine.getUserRollBlob() != null) {

			loadingContainer.setVisibility(View.GONE);
			blob = rollLine.getUserRollBlob();
			setupPageData();

		} else {
			RollMarkingApi rollMarkingApi = new RollMarkingApi(getActivity());
			rollMarkingApi.getRollLineExtendedInfo(rollLine.getUserId(), "" + instanceId);
			rollMarkingApi.setUserRollBlobListener(userRollBlobListener);
		}

		displayAddApprovalButton();

		flagInfo.setImageDrawable(getResources().getDrawable(AppResources.drawable.ic_about));
		float scale = getActivity().getResources().getDisplayMetrics().density;

		// Half of 25 dp in pixels, truncated. At density 2.0 this is 25 px, and the info icon
		// below becomes 55 by 55 px after the fixed 30 px is added.
		int iconPixels = (int) (scale * 25 * 0.5f);

		ViewGroup.LayoutParams params = flagInfo.getLayoutParams();
		params.height = iconPixels+30;
		params.width = iconPixels+30;
		flagInfo.setLayoutParams(params);

		flagInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFlagInfo(v);
			}
		});

		// Chronicle Roll Tag template
		if (!isChronicleRollTagEnabled) {
			chronicleRollTagsLayout.setVisibility(View.GONE);
		} else {
			setupChronicleRollTagItems();
			// Tapping the tag row opens the selection sheet, which redraws the row when its close
			// button is pressed.
			chronicleRollTagsRow.setOnClickListener(view -> startChronicleRollTagSelection());
		}

		return v;
	}

	/**
	 * The host activity must implement this, because sendRollInformationBackToHostFragment casts
	 * getActivity() to it.
	 */
	public interface OnFinishDetailListener {
		void onFinishedDetailDialog(int userId, String note, byte attendanceStatus, boolean selected, List<Integer> chronicleTagTemplateIds);
	}

	/**
	 * Maps the mark currently shown to the next one. The default order is P to NP, NP to L, L to
	 * P. The explicit-mode order is P to L, L to NP, NP to P. Each step updates only the button
	 * and the working attendanceStatus.
	 */
	private void getNextRollMark(String text) {

		if (isExplicitModeUpdate) {
			switch (text) {
				case PRESENT:
					updateRollLineToLate();
					break;
				case LATE:
					updateRollLineToNotPresent();
					break;
				case NOT_PRESENT:
					updateRollLineToPresent();
					break;
			}
		} else {
			switch (text) {
				case PRESENT:
					updateRollLineToNotPresent();
					break;
				case LATE:
					updateRollLineToPresent();
					break;
				case NOT_PRESENT:
					updateRollLineToLate();
					break;
			}
		}
	}

	/**
	 * Draws the button from the roll line's stored code. Code 1 shows a green P; 4, 6 and 10 show
	 * a red NP; 11 shows an orange L. Any other code leaves the button's layout text and colour as
	 * they are.
	 */
	private void getRollMark(Animation myAnim) {
		switch (rollLine.getAttendanceStatus()) {
			case 1 :
				if (isExplicitModeUpdate) {
					attandenceStatusButton.startAnimation(myAnim);
				}
				attandenceStatusButton.setText(PRESENT);
				attandenceStatusButton.setBackgroundColor(attandenceStatusButton.getContext().getResources().getColor(AppResources.color.attendance_green));
				break;
			case 4 :
			case 10 :
            case 6 :
				if (isExplicitModeUpdate) {
					attandenceStatusButton.startAnimation(myAnim);
				}
				attandenceStatusButton.setText(NOT_PRESENT);
				attandenceStatusButton.setBackgroundColor(attandenceStatusButton.getContext().getResources().getColor(AppResources.color.attendance_red));
				break;
			case 11 :
				if (isExplicitModeUpdate) {
					attandenceStatusButton.startAnimation(myAnim);
				}
				attandenceStatusButton.setText(LATE);
				attandenceStatusButton.setBackgroundColor(attandenceStatusButton.getContext().getResources().getColor(AppResources.color.attendance_orange));
				break;
		}
	}

	// Copy the dialog's values into the roll line
	private void saveFunction() {
		// The note and switch are read from the views at save time, so edits made before Save are
		// kept and edits made before Close are not.
		rollLine.setCommentText(commentBox.getText().toString());
		rollLine.setCheckBoxSelected(checkBox.isChecked());
		rollLine.setAttendanceStatus(attendanceStatus);

		// With the shorter newInstance form this is null, because that form never sets the
		// selection.
		rollLine.setTagTemplateIds(selectedTagTemplateIds);
	}

	/**
	 * The note and switch are read live from the views, but the attendance status comes from the
	 * roll line, so it reflects a cycled mark only after Save has copied it across.
	 */
	private void sendRollInformationBackToHostFragment() {
		((OnFinishDetailListener) getActivity())
				.onFinishedDetailDialog(this.rollLine.getUserId(), this.commentBox.getText().toString(), this.rollLine.getAttendanceStatus(), this.checkBox.isChecked(), this.selectedTagTemplateIds);
	}

	@Override
	public void onPause() {
		// Runs whenever the dialog leaves the foreground. That includes dismissal by Close, Save
		// or an outside touch, and starting the approval or chronicle activity, so the host may be
		// called more than once.
		sendRollInformationBackToHostFragment();
		super.onPause();
	}

	private void setCustomRollFlagDescriptions() {
		// Builds one row per flag, an icon followed by its description, inside the details area.
		// The details area is shown only if rows exist, and the info icon is hidden when there are
		// none.
		if (getActivity() == null) return;
		if (rollLine.getFlagsDetail() != null && rollLine.getFlagsDetail().stream().count() > 0) {
			int iconSize = (int) (getActivity().getResources().getDisplayMetrics().density * 25 * 0.5f);
			for (RollFlag flag : rollLine.getFlagsDetail()) {
				LinearLayout tempLayout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tempParams.setMargins(10, 5, 10, 5);
				tempLayout.setOrientation(LinearLayout.HORIZONTAL);
				tempLayout.setGravity(Gravity.CENTER_VERTICAL);
				tempLayout.setLayoutParams(tempParams);

				String flagUrl = flag.getUrl();
				String httpOrHttps = SoftwareEnvironments.getHttpOrHttps(getContext());
				// The host comes from the user stored in preferences, while setRollFlagsUnderName
				// uses the school field passed to newInstance.
				String fqdn = new PreferencesManager(getActivity()).getUserFromPrefs().getSchool().getFqdn();

				ImageView flagImage = new ImageView(getActivity());
				Picasso.with(getActivity())
						.load(httpOrHttps + fqdn + "/Assets/Pix/roll/mobile/" + flagUrl)
						.resize(iconSize, iconSize)
						.centerCrop()
						.into(flagImage);

				tempLayout.addView(flagImage);

				TextView flagDescription = new TextView(getActivity());
				LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Indents the description 40 px from the icon; the row margins are also raw
				// pixels, not dp.
				descriptionParams.setMargins(40, 0, 0, 0);
				flagDescription.setLayoutParams(descriptionParams);
				flagDescription.setText(flag.getDescription());

				tempLayout.addView(flagDescription);
				detailsLayout.addView(tempLayout);
			}
		}

		if (detailsLayout.getChildCount() > 0) {
			detailsContainer.setVisibility(View.VISIBLE);
		}

		if (detailsLayout.getChildCount() == 0) {
			flagInfo.setVisibility(View.GONE);
		}

	}

	private void setRollFlags() {
		setCustomRollFlagDescriptions();
		setRollFlagsUnderName();
	}

	/**
	 * Adds one small icon per flag in the row under the student's name, sized half of 25 dp as in
	 * onCreateView. All icons share one LayoutParams instance with 5 px side margins.
	 */
	private void setRollFlagsUnderName() {
		float scale = getContext().getResources().getDisplayMetrics().density;
		int iconPixels = (int) (scale * 25 * 0.5f);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconLayoutParams.setMargins(5, 0, 5, 0);

		for(RollFlag flag : rollLine.getFlagsDetail()) {
			ImageView flagImage = new ImageView(getContext());
			Picasso.with(getContext())
					.load(SoftwareEnvironments.getHttpOrHttps(getContext()) + school.getFqdn() + "/Assets/Pix/roll/mobile/" + flag.getUrl())
					.resize(iconPixels, iconPixels)
					.centerCrop()
					.into(flagImage);

			flagImage.setLayoutParams(iconLayoutParams);
			rollFlags.addView(flagImage);
		}

	}

	/**
	 * Shows the approval button only for a staff user whose school attributes exist and either
	 * allow staff approvals or who belongs to the AttendanceAdmin app group. Every other case
	 * hides both the button and its container.
	 */
	private void displayAddApprovalButton() {
		final Context currentContext = getContext();
		if (currentContext == null) return;

		PreferencesManager preferencesManager = new PreferencesManager(currentContext);
		// This local reads the stored user from preferences, not the loggedInUser field passed to
		// newInstance.
		User loggedInUser = preferencesManager.getUserFromPrefs();

		if (loggedInUser.getSchool().getAttributes() != null && loggedInUser.isStaff()) {
			if (loggedInUser.getSchool().getAttributes().staffCanAddApprovals || loggedInUser.getAppGroups().contains(UserAppGroups.AttendanceAdmin)) {
				linearButtonContainer.setVisibility(View.VISIBLE);
				addApproval.setVisibility(View.VISIBLE);
				addApproval.setEnabled(true);
			} else {
				linearButtonContainer.setVisibility(View.GONE);
				addApproval.setVisibility(View.GONE);
				addApproval.setEnabled(false);
			}

		} else {
			linearButtonContainer.setVisibility(View.GONE);
			addApproval.setVisibility(View.GONE);
			addApproval.setEnabled(false);
		}
	}

	/**
	 * Called either from onCreateView with a cached blob or from the load listener, and it
	 * requires blob to be set first.
	 */
	private void setupPageData() {
		setupAttendanceItems();
		setupMedicalItems();
	}


	/**
	 * Inflates one row per schedule line into the attendance holder and reveals the section only
	 * when at least one line exists.
	 */
	private void setupAttendanceItems() {
		if (this.getActivity() == null) return;

		LayoutInflater inflater = LayoutInflater.from(this.getActivity());

		if (blob.getAttendanceLines() != null) {
			if (!blob.getAttendanceLines().isEmpty()) {
				attendanceLayout.setVisibility(View.VISIBLE);

				UserRollSchedule[] rollSchedules = blob.getAttendanceLines().toArray(new UserRollSchedule[blob.getAttendanceLines().size()]);

				for (UserRollSchedule schedule : rollSchedules) {
					View tempView = inflater.inflate(AppResources.layout.fragment_instance_roll_user_schedule_item, null);

					TextView activityName = (TextView) tempView.findViewById(AppResources.id.text_activity);
					TextView timePeriod = (TextView) tempView.findViewById(AppResources.id.text_time_period);
					TextView attendanceText = (TextView) tempView.findViewById(AppResources.id.text_attendance);

					activityName.setText(schedule.getActivityName());
					// Strips the HTML to plain text, then starts a new line before every '>'. For
					// example, "A>B" becomes "A", a line break, then ">B".
					timePeriod.setText(Html.fromHtml(schedule.getTimePeriod()).toString().replace(">", System.getProperty("line.separator") + ">"));
					attendanceText.setText(schedule.getAttendanceText());

					attendanceItemHolder.addView(tempView);
				}
			}
		}
	}

	/**
	 * Redraws the tag row from selectedTagTemplateIds. Each id is matched against rollTagTemplates
	 * by a linear scan, and ids with no matching template are dropped. If nothing is selected or
	 * nothing matches, the "add tags" prompt is shown instead of icons.
	 */
	private void setupChronicleRollTagItems() {
		if (rollTagTemplates == null) {
			return;
		}
		if (this.selectedTagTemplateIds == null || this.selectedTagTemplateIds.size() == 0) {
			addChronicleTagsText.setVisibility(View.VISIBLE);
			chronicleRollTags.setVisibility(View.GONE);
		} else {
			addChronicleTagsText.setVisibility(View.GONE);
			// Cleared first because this runs again each time the selection sheet closes, and
			// icons would otherwise pile up.
			chronicleRollTags.removeAllViews();
			float scale = getContext().getResources().getDisplayMetrics().density;
			// Icons are 24 dp; at density 3.0 this gives 72 px.
			int pixels = (int) (24 * scale);
			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			iconLayoutParams.setMargins(5, 0, 10, 0);

			List<ChronicleTemplate> selectedRollTagTemplates = new ArrayList<>();
			ChronicleTemplate chronicleTemplate;
			for (int selectID : this.selectedTagTemplateIds) {
				for (ChronicleTemplate template : rollTagTemplates) {
					if (template.getChronicleTemplateId() == selectID) {
						chronicleTemplate = template;
						selectedRollTagTemplates.add(chronicleTemplate);
						break;
					}
				}
			}
			if (selectedRollTagTemplates.size() == 0) {
				addChronicleTagsText.setVisibility(View.VISIBLE);
				chronicleRollTags.setVisibility(View.GONE);
				return;
			}

			for (ChronicleTemplate template : selectedRollTagTemplates) {
				// Templates without an icon name are skipped. If every match is skipped, the row
				// is still made visible but holds no icons.
				if (template.RollTagUnicode.isEmpty()) {
					continue;
				}
				ImageView rollTagImage = new ImageView(getContext());
				Picasso.with(getContext())
						.load(SoftwareEnvironments.getHttpOrHttps(getContext()) + school.getFqdn() + "/Assets/Pix/ChronicleTag/library/16x16/" + template.RollTagUnicode)
						.resize(pixels, pixels)
						.centerCrop()
						.into(rollTagImage);
				rollTagImage.setLayoutParams(iconLayoutParams);
				chronicleRollTags.addView(rollTagImage);
			}
			chronicleRollTags.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates one row per medical record. The details text joins comment, symptoms and action
	 * with single spaces and leaves out null parts. For example, comment "X", no symptoms and
	 * action "Y" give "X Y", which is then rendered as HTML.
	 */
	private void setupMedicalItems() {
		if (blob.getMedicalInfo() != null) {
			if (!blob.getMedicalInfo().isEmpty()) {
				medicalLayout.setVisibility(View.VISIBLE);

				UserRollMedical[] rollMedicals = blob.getMedicalInfo().toArray(new UserRollMedical[blob.getMedicalInfo().size()]);

				for (UserRollMedical medical : rollMedicals) {
					// Rows are skipped if the fragment has lost its activity while the blob was
					// loading.
					if (this.getActivity() != null) {
						LayoutInflater inflater = LayoutInflater.from(getActivity());
						View tempView = inflater.inflate(AppResources.layout.fragment_instance_roll_user_medical_item, null);

						TextView title = (TextView) tempView.findViewById(AppResources.id.text_condition);
						TextView details = (TextView) tempView.findViewById(AppResources.id.text_details);

						title.setText(medical.getTitle());
						String description = medical.getComment() == null ? "" : medical.getComment() + " ";
						description += medical.getSymptoms() == null ? "" : medical.getSymptoms() + " ";
						description += medical.getAction() == null ? "" : medical.getAction();

						details.setText(Html.fromHtml(description));
						medicalItemHolder.addView(tempView);

					}
				}
			}
		}
	}

	/**
	 * Receives the extended-info request started in onCreateView. Both error kinds replace the
	 * spinner with an error message, and success renders the data.
	 */
	private final RollMarkingApi.UserRollBlobListener userRollBlobListener = new RollMarkingApi.UserRollBlobListener() {

		@Override
		public void onCompassError(GenericMobileResponse error) {
			showLoadingError();
		}

		@Override
		public void onRetrofitError(RetrofitError retrofitError) {
			showLoadingError();
		}

		@Override
		public void onSuccess(GenericMobileResponse<UserRollBlob> result) {
			// The response can arrive after the dialog has closed, and touching views then would
			// use a detached fragment.
			if (!isAdded() || getActivity() == null) return;

			loadingContainer.setVisibility(View.GONE);

			blob = result.getData();
			setupPageData();


			// Refresh the object's data
			rollLine.setUserRollBlob(blob);

		}

	};

	private void showLoadingError() {
		if (!isAdded() || getActivity() == null) return;

		loadingContainer.setVisibility(View.GONE);
		loadingText.setText(AppResources.string.instance_roll_loading_error);
	}


	/**
	 * Lists the roll line's flags in a plain alert, using an empty list when there are no flags.
	 */
	private void showFlagInfo(View view) {
		AlertDialog.Builder flagDescriptionBuilder = new AlertDialog.Builder(getContext());
		flagDescriptionBuilder.setTitle("Flag Info");

		ArrayList<RollFlag> dataset = new ArrayList<>();

		if (rollLine.getFlagsDetail() != null && rollLine.getFlagsDetail().stream().count() > 0) {
			dataset = rollLine.getFlagsDetail();
		}

		flagDescriptionBuilder.setAdapter(new FlagListInfoAdapter(getContext(), dataset), null);

		flagDescriptionBuilder.show();
	}

	/**
	 * Fetches the student's full user record, then opens the approval activity with that record
	 * and the stored logged-in user. An unsuccessful response is routed to failure so it gets the
	 * same retry prompt as a network error.
	 */
	private void startAddApprovalProcess(Context currentContext) {
		showLoading("Loading...");

		UserDetailsApi userDetailsApi = new UserDetailsApi(currentContext);

		userDetailsApi.getUserDetailsWithIdAndCallback(rollLine.getUserId(), new Callback<GenericMobileResponse<User>>() {
			@Override
			public void success(GenericMobileResponse<User> userGenericMobileResponse, Response response) {
				if (userGenericMobileResponse.isSuccess()) {
					Intent myIntent = new Intent(currentContext, StaffAddApprovalActivity.class);
					Bundle extras = new Bundle();

					PreferencesManager preferencesManager = new PreferencesManager(currentContext);

					User viewedUser = userGenericMobileResponse.getData();
					User loggedIn = preferencesManager.getUserFromPrefs();

					extras.putParcelable("viewedUser", viewedUser);
					extras.putParcelable("loggedInUser", loggedIn);

					myIntent.putExtras(extras);

					hideLoading();
					// The activity is started only if the dialog is still attached after the
					// request returns, since startActivity needs a host.
					if (!isAdded()) return;
					startActivity(myIntent);
				} else {
					failure(null);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				hideLoading();

				DialogInterface.OnClickListener retryListener = (dialog, which) -> {
					hideRetryAlertMessage();
					// Retrying runs the whole flow again, spinner and request included.
					startAddApprovalProcess(currentContext);
				};


				DialogInterface.OnClickListener dismissListener = (dialog, which) -> {
					hideRetryAlertMessage();
				};


				showRetryAlertMessage("Error occurred.", retryListener, dismissListener);
			}
		});
	}

	/**
	 * Fetches the student's user record through a listener. On success that listener opens the
	 * chronicle entry screen with the student as attendee.
	 */
	private void startAddChronicleEntryProcess(Context currentContext) {
		showLoading("Loading...");

		PreferencesManager preferencesManager = new PreferencesManager(getContext());
		User loggedInUser = preferencesManager.getUserFromPrefs();

		UserDetailsApi userDetailsApi = new UserDetailsApi(currentContext);
		userDetailsApi.setUserDetailsListener(external(currentContext));

		userDetailsApi.getUserDetailsById(rollLine.getUserId());
	}

	/**
	 * Both error callbacks hide the spinner and offer a retry that restarts
	 * startAddChronicleEntryProcess. Success converts the user to a ChronicleAttendee and launches
	 * the entry activity flagged as started from outside the chronicle screens.
	 */
	private UserDetailsApi.UserDetailsListener external(final Context currentContext) {
		return new UserDetailsApi.UserDetailsListener() {

			@Override
			public void onCompassError(GenericMobileResponse error) {
				hideLoading();

				DialogInterface.OnClickListener retryListener = (dialog, which) -> {
					hideRetryAlertMessage();
					startAddChronicleEntryProcess(currentContext);
				};


				DialogInterface.OnClickListener dismissListener = (dialog, which) -> {
					hideRetryAlertMessage();
				};


				showRetryAlertMessage("Error occured.", retryListener, dismissListener);
			}

			@Override
			public void onRetrofitError(RetrofitError retrofitError) {
				hideLoading();

				DialogInterface.OnClickListener retryListener = (dialog, which) -> {
					hideRetryAlertMessage();
					startAddChronicleEntryProcess(currentContext);
				};


				DialogInterface.OnClickListener dismissListener = (dialog, which) -> {
					hideRetryAlertMessage();
				};


				showRetryAlertMessage("Error occured.", retryListener, dismissListener);
			}

			@Override
			public void onSuccess(GenericMobileResponse<User> result) {
				hideLoading();

				User viewedUser = result.getData();

				// Nothing is launched if the record is empty or the dialog has closed in the
				// meantime. The spinner is still hidden first.
				if (viewedUser != null && isAdded()) {
					ChronicleAttendee chronicleAttendee = ChronicleAttendee.ChronicleAttendeeFromUser(viewedUser);

					Intent intent = new Intent(getContext(), ChronicleCreateEntryActivityV2.class);
					intent.putExtra("passedChronicleAttendee", chronicleAttendee);
					intent.putExtra("externalAppToCreateChronicleEntry", true);
					startActivity(intent);
				}
			}
		};
	}

	// Chronicle Roll tag
	BottomSheetDialog bottomSheetDialog;
	RecyclerView recyclerView;

	/**
	 * Opens a bottom sheet listing the roll tag templates, with the current selection pre-marked.
	 * The choice is copied back and the tag row redrawn only when the sheet's header close button
	 * is pressed. An empty or missing template list shows the "none configured" message instead.
	 */
	private void startChronicleRollTagSelection() {
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View contentView = inflater.inflate(AppResources.layout.fragment_chronicle_roll_tag_selection, null);
		recyclerView = (RecyclerView) contentView.findViewById(AppResources.id.recycler_roll_tag_selection);
		Button headerCloseButton = (Button) contentView.findViewById(AppResources.id.selection_header_close_button);
		TextView noChronicleTemplatesConfiguredTextView = (TextView) contentView.findViewById(AppResources.id.no_tags_configured_text);
		LinearLayout noChronicleTemplatesConfiguredLayout = (LinearLayout) contentView.findViewById(AppResources.id.no_tags_configured);

		if (rollTagTemplates == null || rollTagTemplates.isEmpty()) {
			noChronicleTemplatesConfiguredLayout.setVisibility(View.VISIBLE);
			noChronicleTemplatesConfiguredTextView.setVisibility(View.VISIBLE);

			noChronicleTemplatesConfiguredTextView.setText(getString(AppResources.string.no_roll_tag_configured));
		} else {
			noChronicleTemplatesConfiguredLayout.setVisibility(View.GONE);
			noChronicleTemplatesConfiguredTextView.setVisibility(View.GONE);
		}

		ChronicleRollTagRecycleAdapter adapter = new ChronicleRollTagRecycleAdapter(getContext(), school, selectedTagTemplateIds, rollTagTemplates);

		headerCloseButton.setOnClickListener(view -> {
			if (bottomSheetDialog != null) {
				selectedTagTemplateIds = adapter.getSelectedTagTemplateIds();
				setupChronicleRollTagItems();
				bottomSheetDialog.dismiss();
			}
		});

		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setVerticalScrollBarEnabled(true);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayout.VERTICAL);
		recyclerView.addItemDecoration(dividerItemDecoration);

		bottomSheetDialog = new BottomSheetDialog(getActivity());

		bottomSheetDialog.setContentView(contentView);

		((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

		// Outside touches do not dismiss the sheet, which keeps the header close button as the
		// path that commits the selection.
		bottomSheetDialog.setCanceledOnTouchOutside(false);

		bottomSheetDialog.show();
	}

	/**
	 * Each update method changes only the button and the working attendanceStatus. The roll line
	 * keeps its old code until Save runs saveFunction.
	 */
	private void updateRollLineToPresent() {
		attandenceStatusButton.setText(PRESENT);
		attandenceStatusButton.setBackgroundColor(attandenceStatusButton.getContext().getResources().getColor(AppResources.color.attendance_green));
		attendanceStatus = 1;
	}

	private void updateRollLineToNotPresent() {
		attandenceStatusButton.setText(NOT_PRESENT);
		attandenceStatusButton.setBackgroundColor(attandenceStatusButton.getContext().getResources().getColor(AppResources.color.attendance_red));
		attendanceStatus = 10;
	}

	private void updateRollLineToLate() {
		attandenceStatusButton.setText(LATE);
		attandenceStatusButton.setBackgroundColor(attandenceStatusButton.getContext().getResources().getColor(AppResources.color.attendance_orange));
		attendanceStatus = 11;
	}
}

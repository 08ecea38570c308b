/*
 * Decides when to ask a student or parent for an app rating and runs the chain of dialogs that
 * follows. The constructor loads the stored AppRatingPreference, the device id, analytics and the
 * feature flag. The handle methods check the role and the flag, then check that the user is not
 * already marked happy and that enough days have passed, before showing the rating dialog.
 * Confirming marks the user happy, logs and submits feedback, and then opens the Play in-app
 * review, or a thank-you dialog if the review is unavailable. Declining leads to a feedback
 * prompt. Each outcome stamps and saves the shared preference object.
 */
package com.pelmerix.compass.util.helpers;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.appfeedback.AppFeedback;
import com.pelmerix.compass.model.appfeedback.AppRatingPreference;
import com.pelmerix.compass.ui.customDialogs.CustomDialog;
import com.pelmerix.compass.ui.customDialogs.InAppRating.InAppRatingAskFeedbackDialog;
import com.pelmerix.compass.ui.customDialogs.InAppRating.InAppRatingDialog;
import com.pelmerix.compass.ui.customDialogs.InAppRating.InAppRatingFeedbackDialogFragment;
import com.pelmerix.compass.util.enums.InAppRatingActivity;
import com.pelmerix.compass.util.enums.InAppRatingModule;
import com.pelmerix.compass.util.managers.FeatureFlags;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.FeedbackApi;

import java.util.Date;

public class InAppRatingManager {
    /**
     * This field is set only in getFromPreference, so it stays false when the activity is null.
     */
    boolean isAppRatingEnabled;
    private FragmentActivity activity;
    private User loggedInUser;
    private InAppRatingModule module;
    private InAppRatingActivity moduleActivity;
    private AppRatingPreference appRatingPreference;
    private String deviceIdentifier = "";
    private FirebaseAnalytics firebaseAnalytics;

    public InAppRatingManager(FragmentActivity activity, User user, InAppRatingModule module, InAppRatingActivity moduleActivity) {
        this.activity = activity;
        this.loggedInUser = user;
        this.module = module;
        this.moduleActivity = moduleActivity;
        // With a null activity, appRatingPreference and firebaseAnalytics stay null and the flag
        // stays false, which is why each handle method checks activity first.
        getFromPreference();
    }

    /**
     * This is called from catch blocks just before a rethrow. Any exception inside it is swallowed
     * so that logging cannot replace the original error.
     */
    private void firebaseLogEvent(String message) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("schoolId", loggedInUser.getSchool().getSchoolId());
            bundle.putString("school", loggedInUser.getSchool().getFqdn());
            bundle.putInt("userId", loggedInUser.userId);
            bundle.putString("username", loggedInUser.getUsername());
            bundle.putString("error", message);
            firebaseAnalytics.logEvent("in_app_rating_error", bundle);
        } catch (Exception ignored) {
        }
    }

    private void getFromPreference() {
        if (activity == null) return;
        PreferencesManager pm = PreferencesManager.getInstance(activity);
        appRatingPreference = pm.getAppRatingPreference();
        deviceIdentifier = pm.getDeviceIdFromPrefs();
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        isAppRatingEnabled = FeatureFlags.getAsBoolean("enable_app_rating");
    }

    /**
     * The completion listener ignores the result, because the review API does not report what the
     * user did.
     */
    private void launchReviewFlow(ReviewManager manager, ReviewInfo reviewInfo) {
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(task -> {
            // The flow has finished. The API does not indicate whether the user
            // reviewed or not, or even whether the review dialog was shown. Thus, no
            // matter the result, we continue our app flow.
        });
    }

    /**
     * Once isHappy is true this method always returns false, so a happy user is never prompted
     * again.
     */
    private boolean shouldShowRatingReview() {
        if (appRatingPreference.isHappy()) {
            // User is already happy, no need to ask again
            return false;
        } else {
            // Only ask again once enough days have passed since the last rating
            return (appRatingPreference.isGreaterThanTheRatingDays());
        }
    }

    /**
     * A failed save is logged to analytics and then rethrown, so the caller still sees the
     * failure.
     */
    private void saveToPreference() {
        if (activity == null) return;
        try {
            PreferencesManager.getInstance(activity).saveAppRatingPreference(appRatingPreference);
        } catch (Exception e) {
            firebaseLogEvent(e.getMessage());
            throw e;
        }
    }

    /**
     * Setting lastRatingDate to now restarts the day count checked by isGreaterThanTheRatingDays.
     */
    private void saveToPreference(boolean isHappy) {
        appRatingPreference.setHappy(isHappy);
        appRatingPreference.setLastRatingDate(new Date());
        saveToPreference();
    }

    /**
     * Each call logs the "in_app_rating" analytics event and posts an AppFeedback through
     * FeedbackApi. Failures are logged and rethrown.
     */
    private void submitFeedback(boolean isHappy) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("schoolId", loggedInUser.getSchool().getSchoolId());
            bundle.putString("school", loggedInUser.getSchool().getFqdn());
            bundle.putInt("userId", loggedInUser.userId);
            bundle.putString("username", loggedInUser.getUsername());
            bundle.putString("isHappy", (isHappy) ? "true" : "false");
            bundle.putString("module", module.toString());
            bundle.putString("activity", moduleActivity.toString());
            firebaseAnalytics.logEvent("in_app_rating", bundle);
            FeedbackApi api = new FeedbackApi(activity.getApplicationContext(), loggedInUser);

            String version = DeviceSpecificHelper.getVersionName(activity);
            AppFeedback feedback = new AppFeedback(isHappy, version, deviceIdentifier, module.toString(), moduleActivity.toString(), "");
            api.submitFeedback(feedback);
        } catch (Exception e) {
            firebaseLogEvent(e.getMessage());
            throw e;
        }
    }

    /**
     * Only students trigger this, and only when the flag is on and shouldShowRatingReview allows
     * it. Each submitted task id is stored, and the dialog appears once the stored count reaches
     * 2.
     */
    public void handleLearningTaskSubmitted(int taskId) {
        if (activity == null) return;
        if (loggedInUser.getBaseRole() != User.BASEROLE_STUDENT || !isAppRatingEnabled) return;
        if (!shouldShowRatingReview()) {
            return;
        }
        appRatingPreference.addLearningTaskId(taskId);
        // The id is saved immediately because each new manager reloads the preference in its
        // constructor. Without this, a count built up across screens would be lost.
        saveToPreference();

        // The test is for exactly 2, and the ids are cleared before the dialog shows. For example,
        // the first submission leaves the count at 1, and the second reaches 2, resets it and
        // shows the dialog.
        if (appRatingPreference.getLearningTaskCount() == 2) {
            appRatingPreference.clearLearningTask();
            saveToPreference();
            showInAppRatingDialog();
        }
    }

    /**
     * The flag is set here and never cleared in this class, so only the first attendance note a
     * parent adds can open the dialog.
     */
    public void handleParentAttendanceNoteAdded() {
        if (activity == null) return;
        if (loggedInUser.getBaseRole() != User.BASEROLE_PARENT || !isAppRatingEnabled) return;
        if (!shouldShowRatingReview()) {
            return;
        }
        if (!appRatingPreference.isParentAddedAttendanceNote()) {
            appRatingPreference.setParentAddedAttendanceNote(true);
            saveToPreference();
            showInAppRatingDialog();
        }
    }

    /**
     * This is the decline path of the rating dialog. It offers a feedback form, and refusing it
     * records the user as unhappy.
     */
    public void showAskForFeedbackDialog() {
        InAppRatingAskFeedbackDialog dialog = new InAppRatingAskFeedbackDialog(activity);
        dialog.setCallbackListener(isUserAllowedToSubmitFeedback -> {
            if (isUserAllowedToSubmitFeedback) {
                showFeedbackDialog();
            } else {
                // User doesn't want to give feedback
                saveToPreference(false);
                submitFeedback(false);
            }
        });
        dialog.show();
    }

    /**
     * A true result from the fragment means the user sent feedback, so the thank-you dialog
     * follows. A false result is handled the same way as a refusal in showAskForFeedbackDialog.
     */
    public void showFeedbackDialog() {
        InAppRatingFeedbackDialogFragment dialog = new InAppRatingFeedbackDialogFragment(activity, loggedInUser, module, moduleActivity);
        dialog.setCallbackListener(isUserAllowedToSubmitFeedback -> {
            if (isUserAllowedToSubmitFeedback) {
                // User provided feedback
                saveToPreference(false);
                showThankDialog();
            } else {
                saveToPreference(false);
                submitFeedback(false);
            }

        });
        dialog.show(activity.getSupportFragmentManager(), InAppRatingFeedbackDialogFragment.TAG);
    }

    /**
     * This is the entry point for the whole chain: confirmed goes to the store review, and
     * anything else goes to the feedback prompt.
     */
    public void showInAppRatingDialog() {
        InAppRatingDialog dialog = new InAppRatingDialog(activity);
        dialog.setCallbackListener(confirmed -> {
            if (confirmed) {
                showInAppRatingReview();
            } else {
                showAskForFeedbackDialog();
            }
        });
        dialog.show();
    }

    public void showInAppRatingReview() {
        // The happy outcome is saved and submitted before the review is requested, so it is
        // recorded whether or not Play can show the review.
        saveToPreference(true);
        submitFeedback(true);
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // The thank-you dialog appears only when the review request fails. On success the Play
            // flow replaces it.
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                launchReviewFlow(manager, reviewInfo);
            } else {
                // In app review is not available, just thank the user
                showThankDialog();
            }
        });
    }

    /**
     * The dialog has an empty title and tag and can be dismissed.
     */
    public void showThankDialog() {
        CustomDialog dialog = new CustomDialog("", "Thank you. We really appreciate you taking the time to provide your feedback to us.");
        dialog.setShowConfirmIcon(true);
        dialog.setIsCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "");
    }
}

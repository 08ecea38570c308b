/*
 * Lets the logged-in user write a feedback comment on one learning-task student record and posts
 * it to the server. newInstance stores the ids and the user, and onCreateView binds the views,
 * opens the keyboard and attaches the click handlers. The add handler rejects empty text, swaps
 * the input for a progress view, builds a LearningTaskStudentComment and sends it through
 * LearningTaskApi. On success the comment goes back to the target fragment and the dialog closes;
 * on failure the input and keyboard return so the user can try again.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentComment;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.Date;

import retrofit.RetrofitError;

public class LearningTaskFeedbackCommentDialog extends BaseDialogFragment
{
    /**
     * Links the new comment to its student record; taskId is passed separately to the add call.
     */
    private int taskStudentId;
    private int taskId;

    //The user that is loggin in
    private int userId;
    private User loggedInUser;

    //UI Objects
    TextView cancelButton;
    TextView addButton;
    EditText commentBox;
    RelativeLayout savingProgress;
    LinearLayout commentLayout;

    /**
     * Rebuilt on each add attempt, then sent to the server and, on success, returned in the result
     * intent.
     */
    private LearningTaskStudentComment lastAddedComment;

    /**
     * Whoever shows this dialog must have set a target fragment. That fragment receives the
     * comment under "lastAddedComment" with request code 1241232 and RESULT_OK. Dismissal is
     * posted to the current thread's looper, so it runs after this callback returns.
     */
    private void closeDialogWithSuccess()
    {
        Toast.makeText(getActivity(), AppResources.string.lt_comment_added, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra("lastAddedComment", lastAddedComment);

        getTargetFragment().onActivityResult(1241232, Activity.RESULT_OK, intent);
        new Handler().postDelayed(this::dismiss, 0);
    }

    /**
     * INVISIBLE keeps the comment layout's space, and the typed text survives for a retry.
     */
    private void hideCommentBox()
    {
        commentLayout.setVisibility(View.INVISIBLE);
        savingProgress.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentBox.getWindowToken(), 0);
    }

    /**
     * Brings the input back for a retry; the text is still in the box because only visibility
     * changed.
     */
    private void showCommentAddErrorToast()
    {
        Toast.makeText(getActivity(), AppResources.string.comment_added_error, Toast.LENGTH_SHORT).show();
        showCommentBox();
        showKeyboard();
    }

    private void showCommentBox()
    {
        commentLayout.setVisibility(View.VISIBLE);
        savingProgress.setVisibility(View.INVISIBLE);
    }

    private void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Builds a new dialog and leaves the receiver untouched; the values go into fields directly,
     * not into arguments.
     */
    public LearningTaskFeedbackCommentDialog newInstance(int taskStudentId, User loggedInUser, int taskId)
    {
        LearningTaskFeedbackCommentDialog dialog = new LearningTaskFeedbackCommentDialog();
        dialog.taskStudentId = taskStudentId;
        dialog.loggedInUser = loggedInUser;
        // Copied once here and later used as the comment's poster id.
        dialog.userId = loggedInUser.getUserId();
        dialog.taskId = taskId;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The title feature has to be requested before the dialog gets its content view, which is
        // added only after onCreateDialog returns.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //Set up UI elements
        View view = inflater.inflate(AppResources.layout.fragment_learning_task_feedback_comment_dialog, container, false);

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        commentLayout = (LinearLayout) view.findViewById(AppResources.id.linear_comment);
        commentBox = (EditText)view.findViewById(AppResources.id.edit_comment_box);
        savingProgress = (RelativeLayout)view.findViewById(AppResources.id.relative_saving);
        addButton = (TextView)view.findViewById(AppResources.id.text_add_comment);
        cancelButton = (TextView)view.findViewById(AppResources.id.text_cancel);

        //Show the keyboard and append onclick listeners
        showKeyboard();
        commentBox.setOnClickListener(commentBoxClickListener);
        addButton.setOnClickListener(addCommentListener);
        cancelButton.setOnClickListener(cancelClickListener);

        return view;
    }

    private final View.OnClickListener commentBoxClickListener = view -> showKeyboard();

    private final View.OnClickListener addCommentListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String comment = commentBox.getText().toString();

            // Only the exact empty string is rejected; text made only of whitespace is still sent.
            if(comment.equals(""))
            {
                Toast.makeText(getActivity(), AppResources.string.comment_blank_error, Toast.LENGTH_SHORT).show();
                return;
            }

            //Hide the comment box and keyboard and show on-screen progress dialog
            hideCommentBox();
            hideKeyboard();

            // The comment is filled in locally with the student record, the current time formatted
            // by DateManager, and the logged-in user as poster.
            lastAddedComment = new LearningTaskStudentComment();
            lastAddedComment.setTaskStudentId(taskStudentId);
            lastAddedComment.setComment(comment);
            lastAddedComment.setStatus(1);
            lastAddedComment.setUserIdPoster(userId);
            lastAddedComment.setTimestamp(DateManager.
                    ParseJavaDateToCompassDateTimeString(new Date()));

            //Format the user's name
            String userName = loggedInUser.getBaseRole() == User.BASEROLE_PARENT ?
                    loggedInUser.getReportName() : loggedInUser.getFullName();

            // Parents are named by their report name, and every other base role by full name.
            lastAddedComment.setPosterName(userName);
            lastAddedComment.setCycleMeasureId(null);

            LearningTaskApi ltApi = new LearningTaskApi(getActivity());
            ltApi.setAddCommentListener(new LearningTaskApi.AddCommentListener()
            {
                @Override
                public void onCompassError(GenericMobileResponse error)
                {
                    // The dialog may have been dismissed with back while the comment was saving.
                    if (!isAdded()) return;
                    showCommentAddErrorToast();
                    // The comment layout is the anchor view for the error display, with a fixed
                    // label for the screen.
                    ErrorHelper.handleGenericMobileResponseError(commentLayout, error, "Learning Task Feedback");
                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError)
                {
                    // The same guard as above, since showCommentAddErrorToast needs getActivity
                    // and the views.
                    if (!isAdded()) return;
                    showCommentAddErrorToast();
                    ErrorHelper.handleRetrofitError(commentLayout, retrofitError, "Learning Task Feedback");
                }

                @Override
                public void onSuccess(GenericMobileResponse<String> response)
                {
                    if (!isAdded()) return;
                    //Show success toast
                    closeDialogWithSuccess();
                }
            });

            // The request is asynchronous: the input stays hidden behind the progress view until
            // one of the three callbacks runs.
            ltApi.addComment(lastAddedComment, taskId);
        }
    };

    private final View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The keyboard is hidden before dismiss, while commentBox still has a window token.
            hideKeyboard();
            dismiss();
        }
    };
}

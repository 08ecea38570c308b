/*
 * Shows one viewed user's feedback on a learning task in three sections: graded results in a grid,
 * teacher responses in a list, and a comment conversation. When the view is created, the fragment
 * finds the viewed user's task-student record and the security option that matches the logged-in
 * user's base role. Those two fields decide which sections are filled and which are hidden. Result
 * rows are placed in a GridLayout using rowCount as the next free row. New comments come back from
 * a dialog through onActivityResult. Tapping a teacher response either downloads its file or opens
 * its Drive link.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskGradingItem;
import com.pelmerix.compass.model.learningtasks.LearningTaskSecurityOption;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentComment;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentTeacherResponse;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskTeacherResponseRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.ConversionHelper;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.permissionx.guolindev.callback.RequestCallback;

public class LearningTaskFeedbackFragment extends BaseFragment implements LearningTaskTeacherResponseRecyclerAdapter.ClickListener, FileDownloader.OnDownloadListener {

    /**
     * Request code set on the comment dialog's target fragment; onActivityResult uses it to
     * recognise that dialog's reply.
     */
    public static final int ADD_COMMENT_REQUEST_CODE = 1241232;
    /**
     * Extra key under which the reply intent carries the newly added comment as a Parcelable.
     */
    public static final String LAST_COMMENT = "lastAddedComment";

    /**
     * Grid with two columns: grade names in column 0 and results in column 1, or single items
     * spanning both columns.
     */
    GridLayout gradingItemTable;

    RecyclerView responsesRecycler;
    CardView conversationCard;
    CardView teacherResponsesCard;
    LinearLayout conversationLayout;
    TextView commentBox;
    View topSeparator;
    LinearLayout commentArea;
    /**
     * Index of the next free grid row. Every row-adding helper places its views at this index and
     * then increments it.
     */
    int rowCount = 0;
    private User loggedInUser;
    private User viewedUser;
    private ArrayList<LearningTaskStudentTeacherResponse> teacherResponses;
    private LearningTask learningTask;
    private LearningTaskStudent learningTaskStudent;
    private LearningTaskSecurityOption taskSecurity;
    /**
     * A single ACTION_VIEW intent, reused by startDownloadProcess to open Drive links; only its
     * data URI is changed each time.
     */
    Intent viewIntent = new Intent(Intent.ACTION_VIEW);

    /**
     * Opens the add-comment dialog for the current task student. The dialog's target fragment is
     * set so its result returns through onActivityResult.
     */
    private final View.OnClickListener onAddCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing opens until the view has loaded a task-student record, because the dialog
            // needs that record's id.
            if (getFragmentManager() == null || learningTaskStudent == null)
                return;
            LearningTaskFeedbackCommentDialog learningTaskFeedbackFragment = new LearningTaskFeedbackCommentDialog().newInstance(getLearningTaskStudentFrom(LearningTaskFeedbackFragment.this).getTaskStudentId(), LearningTaskFeedbackFragment.this.getLoggedInUser(LearningTaskFeedbackFragment.this), getLearningTask(LearningTaskFeedbackFragment.this).getTaskId());
            learningTaskFeedbackFragment.setTargetFragment(LearningTaskFeedbackFragment.this, ADD_COMMENT_REQUEST_CODE);
            learningTaskFeedbackFragment.show(getFragmentManager(), "");
        }
    };

    /**
     * Static accessors that read this fragment's private state; the anonymous click listener above
     * calls them.
     */
    static LearningTask getLearningTask(LearningTaskFeedbackFragment f) {
        return f.learningTask;
    }

    static LearningTaskStudent getLearningTaskStudentFrom(LearningTaskFeedbackFragment f) {
        return f.learningTaskStudent;
    }

    static User getLoggedInUser(LearningTaskFeedbackFragment f) {
        return f.loggedInUser;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LearningTaskFeedbackFragment() {
    }

    /**
     * Instance method that builds and returns a separate, new fragment; the instance it is called
     * on stays unchanged. The permission listener is passed on to the file downloads.
     */
    public Fragment newInstance(LearningTask tasks, User viewedUser, PermissionGrantedCallback listener) {
        LearningTaskFeedbackFragment fragment = new LearningTaskFeedbackFragment();
        fragment.setPermissionListener(listener);
        fragment.learningTask = tasks;
        fragment.viewedUser = viewedUser;
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new comment is appended to the student's list, creating the list if it is null. The
        // conversation layout is then cleared before being rebuilt, because
        // addCommentsToConversation inflates every comment again and would otherwise add
        // duplicates.
        if (requestCode == ADD_COMMENT_REQUEST_CODE) {
            ArrayList<LearningTaskStudentComment> comments = learningTaskStudent.getComments();
            LearningTaskStudentComment comment = data.getParcelableExtra(LAST_COMMENT);
            if (comment != null) {
                if (comments == null)
                    comments = new ArrayList<>();
                comments.add(comment);
                learningTaskStudent.setComments(comments);
                conversationLayout.removeAllViews();
                addCommentsToConversation();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are bound before the activity check, so an early return still gives back the
        // inflated layout, just with nothing filled in.
        View view = inflater.inflate(AppResources.layout.fragment_learning_task_feedback, container, false);
        gradingItemTable = (GridLayout) view.findViewById(AppResources.id.grid_results);
        responsesRecycler = (RecyclerView) view.findViewById(AppResources.id.recycler_responses);
        conversationCard = (CardView) view.findViewById(AppResources.id.card_conversation);
        teacherResponsesCard = (CardView) view.findViewById(AppResources.id.card_teacher_responses);
        conversationLayout = (LinearLayout) view.findViewById(AppResources.id.linear_conversation);
        commentBox = (TextView) view.findViewById(AppResources.id.text_add_comment);
        topSeparator = view.findViewById(AppResources.id.top_separator);
        commentArea = (LinearLayout) view.findViewById(AppResources.id.add_comment_button);
        if (getActivity() == null)
            return view;

        // After a restore, the task and viewed user are rebuilt from the bundle written by
        // onSaveInstanceState. The "viewedUser" key must match on both sides.
        if (savedInstanceState != null) {
            viewedUser = savedInstanceState.getParcelable("viewedUser");
            learningTask = LearningTaskHelper.getLearningTaskAndStudentsFromParcelable(savedInstanceState, getContext());
        }
        // The logged-in user must be loaded before getSecurityBlock, which compares against this
        // user's base role.
        loggedInUser = new PreferencesManager(getActivity()).getUserFromPrefs();
        commentArea.setOnClickListener(onAddCommentClickListener);

        // Order matters here. The student record and security option are both read by the check
        // methods below. teacherResponses starts empty so that setupAdapter hides the card when
        // checkForResponses finds nothing.
        learningTaskStudent = getLearningTaskStudent(learningTask);
        getSecurityBlock();

        teacherResponses = new ArrayList<>();
        checkForResponses();
        setupAdapter();
        checkForResults();
        checkForConversation();

        return view;
    }

    @Override
    public void onDownloadFinished(String filePath, View view) {
        // Passes download completion and progress events from FileDownloader straight to its
        // static helpers, together with the list item view that started the download.
        FileDownloader.handleFileDownloadEvent(getActivity(), filePath, view);
    }

    @Override
    public void onProgressUpdated(int progress, View view) {
        FileDownloader.updateDownloadProgress(progress, view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the user's selections so that we re-initialise in the same view we were previously
        outState.putParcelable("learningTask", learningTask);
        outState.putParcelable("viewedUser", viewedUser);
        // The student list is also stored under its own key, and the whole bundle is handed to
        // LearningTaskHelper on restore.
        outState.putParcelableArrayList("learningTastStudentList", learningTask.getLearningTaskStudents());
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates one conversation row for each general comment, meaning one with no cycle measure
     * id; comments tied to a grading item are shown in the grid instead. The caller must make sure
     * the comment list is non-null.
     */
    private void addCommentsToConversation() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (LearningTaskStudentComment lt : learningTaskStudent.getComments()) {
            if (lt.getCycleMeasureId() == null) {
                //add conversation items
                String imageUrl = SoftwareEnvironments.getHttpOrHttps(getActivity()) + loggedInUser.getSchool().getFqdn() + loggedInUser.getSchool().getImagePath("squarehigh") + lt.getPosterImageGuid();
                View conversationView = inflater.inflate(AppResources.layout.fragment_learning_task_feedback_conversation_item, null);
                ImageView posterImage = (ImageView) conversationView.findViewById(AppResources.id.comment_poster_image);
                TextView posterName = (TextView) conversationView.findViewById(AppResources.id.text_user_name);
                TextView conversation = (TextView) conversationView.findViewById(AppResources.id.text_conversation);
                TextView conversationDate = (TextView) conversationView.findViewById(AppResources.id.text_conversation_date);

                // Posters with an image guid are loaded through the cookie-aware Picasso helper,
                // which fits the image into the view and shows a placeholder meanwhile. Posters
                // without one just get the placeholder drawable.
                if (lt.getPosterImageGuid() != null)
                    new PicassoHelper().PicassoWithCookie(getActivity(), loggedInUser).load(imageUrl).placeholder(AppResources.drawable.temp_image).fit().into(posterImage);
                else
                    Picasso.with(getActivity()).load(AppResources.drawable.temp_image).into(posterImage);

                posterName.setText(lt.getPosterName() == null ? "" : lt.getPosterName());
                conversation.setText(lt.getComment());
                conversationDate.setText(String.format("%s", getTimeAgo(lt.getTimestamp())));
                conversationLayout.addView(conversationView);
            }
        }
    }

    /**
     * Returns the first task student whose user id equals the viewed user's id, or null if none
     * matches. Every section that depends on the student is then hidden or shows the no-results
     * message.
     */
    private LearningTaskStudent getLearningTaskStudent(LearningTask learningTask) {
        for (LearningTaskStudent student : learningTask.getLearningTaskStudents()) {
            if (viewedUser.getUserId() == student.getUserId())
                return student;
        }
        return null;
    }

    /**
     * Keeps the first security option whose base role equals the logged-in user's base role. It
     * stays null when none matches, which hides the conversation and teacher responses and shows
     * no results.
     */
    private void getSecurityBlock() {
        taskSecurity = null;
        for (LearningTaskSecurityOption taskSecurityBlock : learningTask.getLearningTaskSecurityOptions()) {
            if (taskSecurityBlock.getUserBaseRole() == loggedInUser.getBaseRole()) {
                taskSecurity = taskSecurityBlock;
                break;
            }
        }

    }

    /**
     * Turns a Compass timestamp into relative text. TimeUnit.convert truncates, so a gap of 1 day
     * 23 hours counts as 1 day. Examples: 55 minutes gives "About an hour ago"; 130 minutes gives
     * "2 hours ago"; 30 hours gives "Yesterday at 03:15PM". A zero-minute gap, or a timestamp that
     * fails to parse, leaves "Just now".
     */
    private String getTimeAgo(String timestamp) {
        String conversationTimestamp = "Just now";
        try {
            Date commentDate = DateManager.ParseCompassDateString(timestamp);
            Calendar now = Calendar.getInstance();
            Calendar commentDateCal = Calendar.getInstance();
            commentDateCal.setTime(commentDate);

            long diff = now.getTimeInMillis() - commentDate.getTime();
            // All three counts come from the same millisecond difference, so each is truncated on
            // its own scale. For example, 130 minutes is 2 hours and 0 days.
            int daysBetween = Math.round(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            Integer minutesBetween = Math.round(TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS));
            Integer hoursBetween = Math.round(TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS));

            if (daysBetween == 0) {
                if (minutesBetween > 50 && minutesBetween < 60)
                    conversationTimestamp = "About an hour ago";

                else if (minutesBetween > 60)
                    conversationTimestamp = String.format("%s %s ago", hoursBetween, hoursBetween == 1 ? "hour" : "hours");

                else if (minutesBetween != 0)
                    conversationTimestamp = String.format("%s minutes ago", minutesBetween);

            } else if (daysBetween == 1) {
                conversationTimestamp = String.format("Yesterday at %s", new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(commentDate));
            } else if (daysBetween == 2 && now.get(Calendar.WEEK_OF_YEAR) == commentDateCal.get(Calendar.WEEK_OF_YEAR))
                conversationTimestamp = new SimpleDateFormat("EEEE 'at' hh:mma", Locale.ENGLISH).format(commentDate);

            else {
                // The year is printed only for comments from another year.
                if (commentDateCal.get(Calendar.YEAR) != now.get(Calendar.YEAR))
                    conversationTimestamp = new SimpleDateFormat("MMM d 'at' hh:mma, yyyy", Locale.ENGLISH).format(commentDate);
                else
                    conversationTimestamp = new SimpleDateFormat("MMM d 'at' hh:mma", Locale.ENGLISH).format(commentDate);
            }


        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return conversationTimestamp;
    }

    /**
     * Adds a 2-pixel divider line spanning both columns at the current row, with a 10-pixel top
     * margin, and uses up one row.
     */
    private void addDividerRow() {
        View divider = new View(getActivity());
        if (getActivity() != null && getActivity().getResources() != null)
            divider.setBackgroundColor(getActivity().getResources().getColor(AppResources.color.divider_light_color));
        GridLayout.LayoutParams dividerParams = new GridLayout.LayoutParams(GridLayout.spec(rowCount), GridLayout.spec(0, 2));
        dividerParams.height = 2;
        dividerParams.setMargins(0, 10, 0, 0);
        gradingItemTable.addView(divider, dividerParams);
        rowCount++;
    }

    /**
     * Puts grade and result side by side in columns 0 and 1 of a single row. The grade is capped
     * at three quarters of the display width, so on a 1080-pixel-wide display its text wraps
     * beyond 810 pixels.
     */
    private void addGradeAndResultOnSameRow(TextView grade, TextView result) {
        //this makes sure that the result has a maximum width and the grade text wraps around
        if (getActivity() != null && getActivity().getWindowManager() != null && getActivity().getWindowManager().getDefaultDisplay() != null) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);

            grade.setMaxWidth((int) (size.x * .75));
        }

        GridLayout.Spec rowSpec = GridLayout.spec(rowCount);
        gradingItemTable.addView(grade, new GridLayout.LayoutParams(rowSpec, GridLayout.spec(0)));
        gradingItemTable.addView(result, new GridLayout.LayoutParams(rowSpec, GridLayout.spec(1)));
        rowCount++;
    }

    /**
     * Uses three consecutive rows for grade, result and the item's comments, each spanning both
     * columns. The spec named rowSpec is actually used as the column spec here.
     */
    private void addGradeAndResultOnSeparateRows(TextView grade, TextView result, LinearLayout commentLayout) {
        GridLayout.Spec rowSpec = GridLayout.spec(0, 2);
        gradingItemTable.addView(grade, new GridLayout.LayoutParams(GridLayout.spec(rowCount), rowSpec));
        rowCount++;
        gradingItemTable.addView(result, new GridLayout.LayoutParams(GridLayout.spec(rowCount), rowSpec));
        rowCount++;
        gradingItemTable.addView(commentLayout, new GridLayout.LayoutParams(GridLayout.spec(rowCount), rowSpec));
        rowCount++;
    }

    /**
     * For each grading item, finds the student's results with a non-null value and a matching
     * grading item id. For each match it adds a divider, sets the texts, gathers the item's
     * comments, then adds the rows. If the student has no results at all, the no-results message
     * is shown once and the loop stops.
     */
    private void addResultsToGrid() {
        int margin = 1;
        int padding = 16;

        // margin is converted through ConversionHelper; the padding used below stays the raw 16,
        // so grades get 48 left, 32 top and 5 bottom pixels.
        margin = convertToDp(margin);
        convertToDp(padding);
        GridLayout.LayoutParams tvLp = new GridLayout.LayoutParams();
        tvLp.width = GridLayout.LayoutParams.WRAP_CONTENT;
        tvLp.height = GridLayout.LayoutParams.WRAP_CONTENT;
        // set margins (left top right bottom)
        tvLp.setMargins(margin, margin, margin, margin);

        for (LearningTaskGradingItem gi : learningTask.getLearningTaskGradingItems()) {
            if (learningTaskStudent == null || learningTaskStudent.getLearningTaskStudentResults() == null || learningTaskStudent.getLearningTaskStudentResults().size() == 0) {
                showNoResultsAvailable();
                break;
            }

            TextView grade = assignGradeTextViewLayout(new TextView(getActivity()));
            TextView result = assignResultTextViewLayout(new TextView(getActivity()));
            LinearLayout gradingItemCommentsLayout = assignCommentsLinearLayout(new LinearLayout(getActivity()));

            for (int j = 0; j < learningTaskStudent.getLearningTaskStudentResults().size(); j++) {
                if (learningTaskStudent.getLearningTaskStudentResults().get(j).getResult() != null && learningTaskStudent.getLearningTaskStudentResults().get(j).getTaskGradingItemId() == gi.getGradingItemId()) {
                    //there is a result so add it to the table
                    addDividerRow();
                    grade.setText(gi.getName());
                    result.setText("" + learningTaskStudent.getLearningTaskStudentResults().get(j).getResult());
                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    //there are grading item specific comments so add those too
                    if (learningTaskStudent.getComments() != null) {
                        for (LearningTaskStudentComment lt : learningTaskStudent.getComments()) {
                            // Comments linked to this grading item through their cycle measure id
                            // go into the item's comment layout instead of the general
                            // conversation.
                            if (lt.getCycleMeasureId() != null && lt.getCycleMeasureId() == gi.getGradingItemId()) {
                                //add conversation items
                                String imageUrl = SoftwareEnvironments.getHttpOrHttps(getActivity()) + loggedInUser.getSchool().getFqdn() + loggedInUser.getSchool().getImagePath("squarehigh") + lt.getPosterImageGuid();
                                View conversationView = inflater.inflate(AppResources.layout.fragment_learning_task_feedback_conversation_item, null);
                                ImageView posterImage = (ImageView) conversationView.findViewById(AppResources.id.comment_poster_image);
                                TextView posterName = (TextView) conversationView.findViewById(AppResources.id.text_user_name);
                                TextView conversation = (TextView) conversationView.findViewById(AppResources.id.text_conversation);
                                TextView conversationDate = (TextView) conversationView.findViewById(AppResources.id.text_conversation_date);

                                if (lt.getPosterImageGuid() != null)
                                    new PicassoHelper().PicassoWithCookie(getActivity(), loggedInUser).load(imageUrl).placeholder(AppResources.drawable.temp_image).fit().into(posterImage);
                                else
                                    Picasso.with(getActivity()).load(AppResources.drawable.temp_image).into(posterImage);

                                posterName.setText(lt.getPosterName() == null ? "" : lt.getPosterName());
                                conversation.setText(lt.getComment());
                                conversationDate.setText(String.format("%s", getTimeAgo(lt.getTimestamp())));
                                gradingItemCommentsLayout.addView(conversationView);
                            }
                        }
                    }

                    grade.setLayoutParams(tvLp);
                    result.setLayoutParams(tvLp);
                    grade.setPadding(3 * padding, 2 * padding, 0, padding / 3);
                    result.setPadding(3 * padding, padding / 3, 0, 2 * padding);

                    addViewsToTableRow(grade, result, gradingItemCommentsLayout);
                }
            }
        }
    }

    private void addViewsToTableRow(TextView grade, TextView result, LinearLayout gradingItemCommentsLayout) {
        // Chooses the layout from the result text: any non-empty result uses three separate rows,
        // and an empty one keeps grade and result on a single row.
        if (result.length() > 0) {
            //the result cell has a value, so all three views will be in their own row
            addGradeAndResultOnSeparateRows(grade, result, gradingItemCommentsLayout);

        } else
            //the result cell has no value, so the grade and the result will go in the same row
            addGradeAndResultOnSameRow(grade, result);
    }

    private LinearLayout assignCommentsLinearLayout(LinearLayout linearLayout) {
        return assignLinearLayout(linearLayout);
    }

    private TextView assignGradeTextViewLayout(TextView tv) {
        if (getActivity() != null)
            tv.setTextColor(getActivity().getResources().getColor(AppResources.color.description_color));
        return assignTextViewLayout(tv);
    }

    /**
     * Shared styling: padding of 3 converted through convertToDp, vertical orientation, and
     * vertically centred content.
     */
    private LinearLayout assignLinearLayout(LinearLayout linearLayout) {
        int padding = 3;
        padding = convertToDp(padding);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    private TextView assignResultTextViewLayout(TextView tv) {
        if (getActivity() != null)
            tv.setTextColor(getActivity().getResources().getColor(AppResources.color.primary_text_color));
        tv.setGravity(Gravity.END);
        return assignTextViewLayout(tv);
    }

    /**
     * Every grid text view gets 14sp text, converted padding of 3 on all sides, and vertical
     * centring.
     */
    private TextView assignTextViewLayout(TextView tv) {
        int padding = 3;
        padding = convertToDp(padding);

        tv.setPadding(padding, padding, padding, padding);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private void checkForConversation() {
        // Comments are shown only when the matched security option enables the comment chain.
        // Otherwise the card is made INVISIBLE, so it still takes up its layout space.
        if (taskSecurity == null || !taskSecurity.isEnableCommentChain())
            hideConversation();
        else
            addConversations();
    }

    private void addConversations() {
        // When there are no comments the conversation card stays visible; only the top separator
        // is removed.
        if (learningTaskStudent != null && learningTaskStudent.getComments() != null)
            addCommentsToConversation();
        else
            topSeparator.setVisibility(View.GONE);
    }

    private void checkForResponses() {
        // Teacher responses are used only when the student has them and the role's security option
        // makes grading visible. Otherwise the list stays empty and the card is hidden.
        if (learningTaskStudent != null && learningTaskStudent.getTeacherResponses() != null && taskSecurity != null && taskSecurity.isGradingVisible())
            teacherResponses = learningTaskStudent.getTeacherResponses();
        else
            hideTeacherResponses();
    }

    private void hideTeacherResponses() {
        teacherResponsesCard.setVisibility(View.GONE);
    }

    private void setupAdapter() {
        // Called after checkForResponses. An empty list hides the card; otherwise the card is
        // shown and the list is bound with this fragment as its click listener.
        if (teacherResponses.size() > 0) {
            teacherResponsesCard.setVisibility(View.VISIBLE);
            LearningTaskTeacherResponseRecyclerAdapter responsesAdapter = new LearningTaskTeacherResponseRecyclerAdapter(teacherResponses);
            responsesAdapter.setClickListener(this);
            responsesRecycler.setAdapter(responsesAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            responsesRecycler.setLayoutManager(llm);
        } else
            teacherResponsesCard.setVisibility(View.GONE);
    }

    private void checkForResults() {
        // Results are drawn only when the task has grading items and the role's security option
        // makes grading visible. Otherwise only the no-results message appears.
        if (learningTask.getLearningTaskGradingItems() == null || taskSecurity == null || !taskSecurity.isGradingVisible())
            showNoResultsAvailable();
        else
            addResultsToGrid();
    }

    /**
     * Returns 0 when no activity is attached, so any padding or margin sized this way collapses to
     * zero.
     */
    private int convertToDp(int margin) {
        int val = 0;
        if (getActivity() == null)
            return val;

        val = ConversionHelper.convertPixelsToDp(margin, getActivity());
        return val;
    }

    private void hideConversation() {
        conversationCard.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the no-grades message in row 0, column 0 without advancing rowCount. Its left padding
     * is a raw 48 pixels and its bottom padding a raw 16.
     */
    private void showNoResultsAvailable() {
        int padding = 16;
        int textPadding = convertToDp(3);

        TextView informationTv = new TextView(getActivity());
        informationTv.setText(AppResources.string.no_grades_available);
        informationTv.setPadding(3 * padding, textPadding, textPadding, padding);
        informationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (getActivity() != null && getActivity().getResources() != null)
            informationTv.setTextColor(getActivity().getResources().getColor(AppResources.color.secondary_text_color));

        GridLayout.Spec rowSpec = GridLayout.spec(0, 1);
        GridLayout.Spec colSpec = GridLayout.spec(0);
        gradingItemTable.addView(informationTv, new GridLayout.LayoutParams(rowSpec, colSpec));
    }

    @Override
    public void itemClicked(View view, int position) {
        // The item is disabled before its action starts, so repeated taps cannot start a second
        // download or viewer.
        view.setEnabled(false);
        startDownloadProcess(view, position);
    }

    private void startDownloadProcess(final View view, int position) {
        //responses without a content URI are downloaded, Google Drive links are opened in a viewer
        LearningTaskStudentTeacherResponse ltsgi = teacherResponses.get(position);
        // Responses without a content URI are downloaded as files through the school host with the
        // user's session cookie; a content URI on Google Drive is opened in a viewer instead. Any
        // other content URI only enables the item again.
        if (ltsgi.getContentUri() == null) {
            // The downloader works against the school host using the user's session cookie. The
            // local permission callback is merged with the listener passed to newInstance; if
            // permission is refused, the item stays disabled.
            FileDownloader fileDownloader = new FileDownloader(getActivity(), loggedInUser.getSchool().getFqdn(), loggedInUser.getSessionCookie(), view, PermissionHelper.mergeCustomAndPassedPermissionHandler(permissionListener, new RequestCallback() {
                @Override
                public void onResult(boolean success, List<String> permissionsGranted, List<String> permissionsDenied) {
                    if (!success) {
                        view.setEnabled(false);
                    }
                }
            }));
            // Download events come back through onDownloadFinished and onProgressUpdated, which
            // act on this same item view.
            fileDownloader.setOnDownloadFinishedListener(this);
            fileDownloader.downloadLearningTaskFeedbackItem(ltsgi.getFileName(), learningTask.getTaskId(), ltsgi.getTaskStudentTeacherResponseId());
        } else if (ltsgi.getContentUri().contains("https://drive.google.com")) {
            // After the Drive link opens in an external viewer, the hosting activity is finished,
            // unless the fragment is already detached.
            viewIntent.setData(Uri.parse(ltsgi.getContentUri()));
            startActivity(viewIntent);
            if (getActivity() == null)
                return;
            getActivity().finish();
        } else {
            // Any other content URI gets no action; re-enabling the item undoes the disable done
            // in itemClicked.
            view.setEnabled(true);
        }
    }
}

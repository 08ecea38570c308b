/*
 * Static helpers for learning-task screens. They bind list rows, derive each student's submission
 * status and primary grade, and pick the security option for a base role. They also group tasks by
 * subject and sort them, restore a task from a Bundle, and open the task screens.
 * createLearningTaskListItem combines most of these: it finds the student's record and computes
 * the status. It then colours the row, applies the student's own due date, and shows the grade
 * only when the role's option allows it.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskGradingItem;
import com.pelmerix.compass.model.learningtasks.LearningTaskSecurityOption;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentResult;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskBaseActivity;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskStudentListFragment;
import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class LearningTaskHelper {
    /**
     * These strings are both shown as row text and matched by the switch in
     * createLearningTaskListItem, so changing a value changes both the label and the matching.
     */
    public static final String STATUS_OVERDUE = "Overdue";
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_SUBMITTED = "On Time";
    public static final String STATUS_LATE = "Submitted Late";


    private LearningTaskHelper() {
    }

    /**
     * Turns a row into an empty-group message by hiding the status strip, grade and due labels,
     * then writing fixed text into the name and date views.
     */
    public static void NoLearningTaskFoundInListItem(Context context, LearningTask learningTask, View convertView,  int position, int studentUserId) {
        TextView nameTextBox = (TextView) convertView.findViewById(R.id.text_task_name);
        TextView dueDateTextBox =(TextView) convertView.findViewById(R.id.text_task_due_date);
        ImageView submissionStatusColourTextBox = (ImageView) convertView.findViewById(R.id.image_task_submission_status_colour);
        View primaryGradeTextBox = (TextView) convertView.findViewById(R.id.text_task_primary_grade);
        View dueTextBox = (TextView) convertView.findViewById(R.id.text_due);
        View gradeTextBox = (TextView) convertView.findViewById(R.id.text_grade);


        submissionStatusColourTextBox.setVisibility(View.INVISIBLE);
        primaryGradeTextBox.setVisibility(View.INVISIBLE);
        gradeTextBox.setVisibility(View.INVISIBLE);
        dueTextBox.setVisibility(View.INVISIBLE);
        nameTextBox.setText("No task found for this group.");
        dueDateTextBox.setText("You can use Compass web portal to add task.");
    }

    /**
     * The colour strip is shown only when taskViewType is 2, and any other value hides it. The due
     * date text starts as the task's own date and is replaced by the student's due date when that
     * is not blank.
     */
    public static void createLearningTaskListItem(Context context, LearningTask learningTask, View convertView, int baseRole , int studentUserId, int taskViewType) {
        ImageView submissionStatusColourTextBox = (ImageView) convertView.findViewById(R.id.image_task_submission_status_colour);
        TextView submissionStatusTextBox = (TextView) convertView.findViewById(R.id.text_task_submission_status);
        TextView nameTextBox = (TextView) convertView.findViewById(R.id.text_task_name);
        TextView dueDateTextBox =(TextView) convertView.findViewById(R.id.text_task_due_date);
        TextView typeTextBox =(TextView) convertView.findViewById(R.id.text_task_type);
        TextView primaryGradeTextBox = (TextView) convertView.findViewById(R.id.text_task_primary_grade);
        TextView gradeTextBox = (TextView) convertView.findViewById(R.id.text_grade);

        LearningTaskStudent learningTaskStudent = getLearningTaskStudent(learningTask,studentUserId);
        nameTextBox.setText(learningTask.getName());
        // A null or empty timestamp shows the no_due_date string instead of being parsed.
        if(learningTask.getDueDateTimestamp()!= null && !learningTask.getDueDateTimestamp().equals("")) {
            dueDateTextBox.setText(DateFormatHelper.getFormattedDisplayDateNoDayOfWeek(getTaskDueDateAsDate(learningTask.getDueDateTimestamp())));
        } else {
            dueDateTextBox.setText(R.string.no_due_date);
        }

        if(learningTask.isSubjectLevelTask()){
                typeTextBox.setText(R.string.subject_level_task);
        }else{
            typeTextBox.setText(R.string.class_level_task);
        }



        // Without a record for studentUserId, the status strip is hidden and the grade label is
        // cleared.
        if(learningTaskStudent!=null){
            String submissionStatus = getSubmissionStatus(learningTask,learningTaskStudent);
            if( taskViewType == 2) {
                // A status outside the four constants leaves the strip's background unchanged.
                switch (submissionStatus) {
                    case STATUS_LATE:
                        submissionStatusColourTextBox.setBackgroundColor(context.getResources().getColor(R.color.task_submitted_late));
                        break;
                    case STATUS_SUBMITTED:

                        submissionStatusColourTextBox.setBackgroundColor(context.getResources().getColor(R.color.task_submitted));
                        break;
                    case STATUS_OVERDUE:
                        submissionStatusColourTextBox.setBackgroundColor(context.getResources().getColor(R.color.task_overdue));
                        break;
                    case STATUS_PENDING:
                        submissionStatusColourTextBox.setBackgroundColor(context.getResources().getColor(R.color.task_pending_grey));
                        break;
                }

            }else{
                submissionStatusColourTextBox.setVisibility(View.GONE);
            }

            submissionStatusTextBox.setText(submissionStatus);
                if (!StringHelper.IsNullOrWhitespace(learningTaskStudent.getDueDateTimestamp())) {
                    dueDateTextBox.setText(DateFormatHelper.getFormattedDisplayDateNoDayOfWeek(getTaskDueDateAsDate(learningTaskStudent.getDueDateTimestamp())));
                }
                // getLearningTaskSecurityOption never returns null. When no option matches the
                // role, a new default option decides whether the grade is visible.
                LearningTaskSecurityOption learningTaskSecurityOption = getLearningTaskSecurityOption(learningTask, baseRole);
                if (learningTaskSecurityOption != null && learningTaskSecurityOption.isGradingVisible()) {
                    String grade = getLearningTaskPrimaryGrade(learningTask, learningTaskStudent);
                        primaryGradeTextBox.setText(grade);
                        // An empty grade also blanks the "grade" caption, so no caption appears
                        // without a value.
                        if(grade.equals(""))gradeTextBox.setText("");
                } else {
                    gradeTextBox.setText("");
                }
        }else{
            submissionStatusColourTextBox.setVisibility(View.GONE);
            gradeTextBox.setText("");
        }
    }

    /**
     * Reads the "learningTask" and "learningTastStudentList" keys. A student whose taskId differs
     * from the task only triggers a developer toast, and the whole list is still attached.
     */
    public static LearningTask getLearningTaskAndStudentsFromParcelable(Bundle bundle, Context context){
        LearningTask learningTask = bundle.getParcelable("learningTask");
        if(learningTask == null) return null;
        ArrayList<LearningTaskStudent> students = bundle.getParcelableArrayList("learningTastStudentList");
        if(students == null) return learningTask;
        for(LearningTaskStudent student: students){
            if (student.getTaskId() != learningTask.getTaskId()){
                DevHelper.ShowToastDevOnly(context,"Error restoring learning taskS");
            }
        }

        learningTask.setLearningTaskStudents(students);
        return learningTask;
    }

    /**
     * Walks the grading items in order. For each primary item it returns the first student result
     * with the same grading item id and a non-empty value, and otherwise returns "". For example,
     * with items {id 5, not primary} and {id 7, primary} and results {7, "B+"}, the result is
     * "B+". learningTaskStudent must be non-null whenever grading items exist.
     */
    public static String getLearningTaskPrimaryGrade(LearningTask task,LearningTaskStudent learningTaskStudent){

        String primaryGrade = "";
        if(task.getLearningTaskGradingItems()!=null) {

            for (int i = 0; i < task.getLearningTaskGradingItems().size(); i++) {
                if (((LearningTaskGradingItem) task.getLearningTaskGradingItems().get(i)).isPrimaryGrade()) {
                    if (learningTaskStudent.getLearningTaskStudentResults() != null){
                        for (int x = 0; x< learningTaskStudent.getLearningTaskStudentResults().size(); x++) {
                            LearningTaskStudentResult result = (LearningTaskStudentResult) learningTaskStudent.getLearningTaskStudentResults().get(x);
                            if(((LearningTaskGradingItem) task.getLearningTaskGradingItems().get(i)).getGradingItemId() ==
                                    (result.getTaskGradingItemId())){
                                if(result.getResult()!=null &&
                                        !result.getResult().equals("")) {
                                    primaryGrade = result.getResult();
                                    return primaryGrade;
                                }
                            }
                        }
                    }
                }
            }
        }


        return primaryGrade;
    }


    /**
     * Returns the first option whose base role matches, or else a freshly constructed option, so
     * callers always get a non-null object.
     */
    public static LearningTaskSecurityOption getLearningTaskSecurityOption(LearningTask learningTask, int userBaseRole){
        LearningTaskSecurityOption learningTaskSecurityOption = new LearningTaskSecurityOption();
        for (LearningTaskSecurityOption tenSecurityOption: learningTask.getLearningTaskSecurityOptions())
        {
            if(tenSecurityOption.getUserBaseRole() == userBaseRole) {
                learningTaskSecurityOption = tenSecurityOption;
                break;
            }
        }
        return learningTaskSecurityOption;
    }

    /**
     * Returns the first student with a matching user id, or null when none matches.
     */
    public static LearningTaskStudent getLearningTaskStudent(LearningTask learningTask, int studentUserId){
        for(LearningTaskStudent learningTaskStudent : learningTask.getLearningTaskStudents()){
            if(studentUserId == learningTaskStudent.getUserId()){
                return learningTaskStudent;
            }
        }
        return null;
    }

    /**
     * Builds one bucket per entry in subjects, at the same index. Subject-level tasks are matched
     * on subject name and the others on activity name, and tasks that match no entry are left out.
     * Each bucket is then sorted by due date, and finally the buckets themselves are sorted with
     * the subject comparator.
     */
    public static ArrayList<ArrayList<LearningTask>> getSortedLearningTaskList(ArrayList<LearningTask> list, ArrayList<String> subjects){
        ArrayList<ArrayList<LearningTask>> learningTaskTempList;
        learningTaskTempList = new ArrayList<>();
        for(String subject: subjects){
            learningTaskTempList.add(new ArrayList<>());
        }

        //Sort by subject
        for(LearningTask task : list){
            // Every subject is checked, so if subjects holds a name twice, a matching task lands
            // in both buckets.
            for (int i =0; i< subjects.size(); i++){
                if(task.isSubjectLevelTask()){
                    if(!StringHelper.IsNullOrWhitespace(task.getSubjectName()) && task.getSubjectName().equals(subjects.get(i)))learningTaskTempList.get(i).add(task);
                }else{
                    if(!StringHelper.IsNullOrWhitespace(task.getActivityName()) && task.getActivityName().equals(subjects.get(i)))learningTaskTempList.get(i).add(task);
                }
            }
        }

        //sort by Date
        for (int i =0; i< learningTaskTempList.size(); i++){
            Collections.sort(learningTaskTempList.get(i),SortingHelper.sortLearningTasksByDueDate());
        }

        //sort by Subject
        Collections.sort(learningTaskTempList,SortingHelper.sortLearningTasksBySubject());

        return learningTaskTempList;
    }

    /**
     * The activity name is preferred, and the subject name is used only when the activity name is
     * null. A task is skipped if either name is already listed. For example, {activity "7A",
     * subject "Maths"} adds "7A", and a later {activity null, subject "Maths"} adds "Maths".
     */
    public static ArrayList<String> getSortedLearningTaskSubjects(ArrayList<LearningTask> learningTaskList) {
        ArrayList<String> subjectList = new ArrayList<>();
        for (LearningTask learningTask : learningTaskList) {
            String pursuitTitle = learningTask.getActivityName();
            String subjectTitle = learningTask.getSubjectName();
            if (!(subjectList.contains(pursuitTitle))) {
                if (!(subjectList.contains(subjectTitle))) {
                    if (pursuitTitle == null) {
                        subjectList.add(subjectTitle);
                    } else {
                        subjectList.add(pursuitTitle);
                    }
                }
            }
        }
        // sort subjects alphabetically
        Collections.sort(subjectList);
        return subjectList;
    }

    /**
     * Returns the option whose base role equals 1, or null when there is none.
     */
    private static LearningTaskSecurityOption getStudentSecurityOption(LearningTask learningTask){
        for(LearningTaskSecurityOption option: learningTask.getLearningTaskSecurityOptions()){
            if(option.getUserBaseRole() == 1){
                return option;
            }
        }
        return null;
    }


    /**
     * The result is Pending unless the student record and its last-submitted timestamp are
     * present. In that case, no submitted timestamp gives Overdue if the due date has passed. A
     * submission after the due date gives Late, and anything else, including an unparseable date,
     * gives On Time.
     */
    public static String getSubmissionStatus(LearningTask learningTask, LearningTaskStudent learningTaskStudent){
        Date dueDate;
        // An unparseable due date comes back from getTaskDueDateAsDate as the epoch, not null. A
        // missing submission therefore counts as Overdue, and any parsed submission as Late.
        if (learningTask.getDueDateTimestamp()!= null && !learningTask.getDueDateTimestamp().equals("")) {
            dueDate = getTaskDueDateAsDate(learningTask.getDueDateTimestamp()) ;
        } else {
            dueDate = null;
        }
        String lastSubmittedTimeStamp = "";
        // The timestamp is read from getSubmittedTimestamp, but the branch below checks
        // getLastSubmittedTimestamp, so the two getters decide different things.
        if(learningTaskStudent != null && learningTaskStudent.getSubmittedTimestamp()!= null){
            lastSubmittedTimeStamp = learningTaskStudent.getSubmittedTimestamp();
        }
        Date submissionDate = null;
        try {
            // A ParseException leaves submissionDate null, which makes the result On Time whenever
            // a submitted timestamp is present.
            submissionDate = DateManager.ParseCompassDateOnlyStringToDate(lastSubmittedTimeStamp);
        } catch (ParseException e) {
        }
        String submissionStatus = LearningTaskHelper.STATUS_PENDING;
        if(learningTaskStudent != null   &&  learningTaskStudent.getLastSubmittedTimestamp() != null) {

            // An empty string here means the last-submitted field is set but no submitted
            // timestamp exists. The result is then Overdue once the due date is before now, and
            // otherwise stays Pending.
            if(lastSubmittedTimeStamp.equals("")){

                if(learningTask.getDueDateTimestamp()!= null && dueDate!= null && dueDate.before(new Date())) {
                    submissionStatus = LearningTaskHelper.STATUS_OVERDUE;
                }



            }else{

                if (submissionDate != null && dueDate!= null && submissionDate.after(dueDate)) {
                    submissionStatus = LearningTaskHelper.STATUS_LATE;
                } else {
                    submissionStatus = LearningTaskHelper.STATUS_SUBMITTED;
                }

            }
        }
        return submissionStatus;
    }

    /**
     * Returns the epoch, new Date(0), for an empty or unparseable string. The argument must be
     * non-null, which the callers check before calling.
     */
    private static Date getTaskDueDateAsDate(String timeStamp){
        Date date = new Date(0);

        if(!timeStamp.equals("")){
            try {
                date = DateManager.ParseCompassDateString(timeStamp);

            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        return date;
    }




   /**
    * Pairs keys and values by index, so values must be at least as long as keys. A repeated key
    * keeps the list from its last index.
    */
   public static HashMap<String, ArrayList<LearningTask>> getTasksHashMap(ArrayList<String> keys, ArrayList<ArrayList<LearningTask>> values){
       HashMap<String, ArrayList<LearningTask>> tasksHashMap = new HashMap<>();
       for(int i = 0; i<keys.size(); i++){
           tasksHashMap.put(keys.get(i),values.get(i));
       }
       return tasksHashMap;
   }

    /**
     * Keeps tasks whose security option for the role allows submission. When no option matches the
     * role, the default option's isSubmissionAllowed decides.
     */
    public static ArrayList<LearningTask> removeTasksWithoutSubmissionEnabled(ArrayList<LearningTask> tasks, int baseRole){
        ArrayList<LearningTask> returnTasks = new ArrayList<>();
        for (LearningTask task : tasks){
            LearningTaskSecurityOption learningTaskSecurityOption = getLearningTaskSecurityOption(task,baseRole);
            if(learningTaskSecurityOption != null && learningTaskSecurityOption.isSubmissionAllowed()) returnTasks.add(task);
        }
        return returnTasks;
    }

    /**
     * Every entry in the bundle is copied into the intent extras for LearningTaskBaseActivity.
     */
    public static void startLearningTaskActivity(Bundle bundle, Context context) {
        Intent intent = new Intent(context, LearningTaskBaseActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The context must be a FragmentActivity, or the cast throws. The fragment is added on top of
     * content_container rather than replacing it, and goes on the back stack so Back removes it.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of the transaction
     * being dropped on restore.
     */
    public static void startLearningTaskStudentListFragment(Bundle bundle, Context context) {
        Fragment learningTaskStudentListFragment = new LearningTaskStudentListFragment();
        learningTaskStudentListFragment.setArguments(bundle);
        ((FragmentActivity) context).getSupportFragmentManager()
                .beginTransaction().add(R.id.content_container, learningTaskStudentListFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}

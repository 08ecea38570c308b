/*
 * Shows a flat list of learning tasks, with each row drawn by LearningTaskHelper using the
 * school's colour scale. Tapping a row packs the task, both users and the task's student list into
 * a Bundle. It then opens either the per-student list or the single task screen, depending on the
 * two users' roles.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

public class LearningTaskInstanceAdapter extends RecyclerView.Adapter<LearningTaskInstanceAdapter.TaskHolder>
{
    private final ArrayList<LearningTask> learningTasks;
    /**
     * Loaded from saved preferences in the constructor. Its role and school attributes drive both
     * binding and click routing.
     */
    private final User loggedInUser;
    private final User viewedUser;
    private final Context context;
    private ClickListener clickListener;

    class TaskHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        TextView taskTitle;
        TextView submissionStatus;
        TextView primaryGrade;
        TextView grade;
        TextView dueDate;
        ImageView submissionStatusIndicator;

        public TaskHolder(View itemView)
        {
            super(itemView);
            submissionStatusIndicator = (ImageView) itemView.findViewById(AppResources.id.image_task_submission_status_colour);
            taskTitle = (TextView) itemView.findViewById(AppResources.id.text_task_name);
            submissionStatus = (TextView) itemView.findViewById(AppResources.id.text_task_submission_status);
            dueDate = (TextView) itemView.findViewById(AppResources.id.text_task_due_date);
            primaryGrade = (TextView) itemView.findViewById(AppResources.id.text_task_primary_grade);
            grade = (TextView) itemView.findViewById(AppResources.id.text_grade);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The adapter position indexes learningTasks directly, one row per task.
            LearningTask clickedLTask = learningTasks.get(getAdapterPosition());
            Bundle bundle = new Bundle();
            bundle.putParcelable("learningTask", clickedLTask);
            bundle.putParcelable("viewedUser", viewedUser);
            bundle.putParcelable("loggedInUser", loggedInUser);
            bundle.putParcelableArrayList("learningTastStudentList", clickedLTask.getLearningTaskStudents());

            // base role 2 is a teacher, 1 a student
            if(loggedInUser.getBaseRole() == User.BASEROLE_STAFF && viewedUser.getBaseRole() != User.BASEROLE_STUDENT)
            {
                // Staff viewing a non-student get the list of students for the task. Staff viewing
                // a student, and every non-staff user, open the task itself.
                LearningTaskHelper.startLearningTaskStudentListFragment(bundle, context);
            }
            else
            {
                LearningTaskHelper.startLearningTaskActivity(bundle, context);
            }
        }

    }

    public LearningTaskInstanceAdapter(Context context, ArrayList<LearningTask> learningTasks, User viewedUser)
    {
        this.context = context;
        this.learningTasks = learningTasks;
        PreferencesManager preferencesManager = new PreferencesManager(context);
        loggedInUser = preferencesManager.getUserFromPrefs();
        this.viewedUser = viewedUser;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(AppResources.layout.fragment_learning_task_instance_item, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position)
    {
        LearningTask learningTask = learningTasks.get(position);
        // Same rule as the expandable list adapter: a colour scale of 0 becomes 2 before it
        // reaches the helper.
        int learningTaskColourScale = loggedInUser.getSchool().getAttributes().learningTaskColourScale;
        if(learningTaskColourScale == 0)
        {
            learningTaskColourScale = 2;
        }
        // Draws into holder.itemView directly, so the views cached in TaskHolder are not read
        // here.
        LearningTaskHelper.createLearningTaskListItem(context, learningTask, holder.itemView, loggedInUser.getBaseRole(),
                viewedUser.getUserId(), learningTaskColourScale);
    }

    @Override
    public int getItemCount()
    {
        // A null task list gives zero rows.
        return (learningTasks == null) ? 0 : learningTasks.size();
    }

    public void setClickListener(ClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public interface ClickListener
    {
        void itemClicked(View v, int position);
    }
}

/*
 * Lists the students of one learning task, sorted by last name, with an icon beside each name for
 * that student's submission status. updateData supplies the users, the task and the task's
 * per-student records, and must run before any row is bound. Binding matches each user to a record
 * by user id, asks LearningTaskHelper for the status text and maps that text to a drawable.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;

import java.util.Collections;
import java.util.List;

public class LearningTaskStudentListRecyclerAdapter extends RecyclerView.Adapter<LearningTaskStudentListRecyclerAdapter.StudentHolder>
{
    /**
     * Same list object passed to updateData and sorted there in place, so rows follow last-name
     * order.
     */
    private List<User> taskStudents;
    private List<LearningTaskStudent> learningTaskStudents;
    private ClickListener clickListener;
    /**
     * Held so that every bind can ask LearningTaskHelper for a status against this task.
     */
    private LearningTask task;

    @Override
    public void onBindViewHolder(StudentHolder holder, int position)
    {
        User student = taskStudents.get(position);
        // Looks up this student's record so the status reflects their own submission.
        LearningTaskStudent learningTaskStudent = getStudentById(student.getUserId());

        holder.studentName.setText(student.getFullName());

        // The status text chooses the icon drawn left of the name.
        setSubmissionStatus(holder.studentName, LearningTaskHelper.getSubmissionStatus(task, learningTaskStudent));
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(AppResources.layout.fragment_learning_task_student_list_item, parent, false);
        return new StudentHolder(view);
    }

    class StudentHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private CardView taskStudentCard;
        private TextView studentName;

        public StudentHolder(View itemView)
        {
            super(itemView);
            taskStudentCard = (CardView) itemView.findViewById(AppResources.id.card_task_student);
            studentName = (TextView) itemView.findViewById(AppResources.id.text_student_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            clickListener.itemClicked(v, this.getAdapterPosition());
        }
    }

    public interface ClickListener
    {
        void itemClicked(View v, int position);
    }

    public void setClickListener(ClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount()
    {
        return (taskStudents == null) ? 0 : taskStudents.size();
    }

    public void updateData(List<User> studentList, LearningTask task)
    {
        this.task = task;
        this.taskStudents = studentList;
        this.learningTaskStudents = task.getLearningTaskStudents();
        // Sorts the caller's list in place. This method does not call notifyDataSetChanged itself.
        Collections.sort(studentList, SortingHelper.sortUsersByLastName());
    }

    private LearningTaskStudent getStudentById(int userId)
    {
        // Linear scan that returns the first record whose user id matches.
        for(LearningTaskStudent learningTaskStudent: learningTaskStudents)
        {
            if(learningTaskStudent.getUserId() == userId)
            {
                return learningTaskStudent;
            }
        }

        //in case we don't find a match
        return learningTaskStudents.get(0);
    }

    private void setSubmissionStatus(TextView view, String status)
    {
        // Only these four strings set an icon. Any other status keeps the view's current left
        // drawable.
        switch(status)
        {
            case "On Time":
                view.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.ic_lt_on_time, 0, 0, 0);
                break;
            case "Submitted Late":
                view.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.ic_lt_late, 0, 0, 0);
                break;
            case "Overdue":
                view.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.ic_lt_overdue, 0, 0, 0);
                break;
            case "Pending":
                view.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.ic_lt_pending, 0, 0, 0);
                break;
        }

        //in case we have not been able to match the submission status, check it has a drawable
        if(view.getCompoundDrawables()[0] != null)
        {
            //sets the opacity of the status icon
            view.getCompoundDrawables()[0].setAlpha(200);
            //adds space between the icon and the name
            view.setCompoundDrawablePadding(20);
        }
    }
}

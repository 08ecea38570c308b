/*
 * Shows the students of a learning task in a list and implements the student-list view interface.
 * Its methods render the students, show or hide the no-students message and set the title.
 * onCreate binds the views and attaches an empty adapter, which renderStudentList later fills. For
 * that reason, none of the view methods may be called before onCreate has run.
 */
package com.pelmerix.compass.ui.activities.learningtasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskStudentListRecyclerAdapter;
import com.pelmerix.compass.ui.views.learningtasks.LearningTaskStudentListView;

import java.util.List;

public class LearningTaskStudentListActivity extends BaseActivity implements LearningTaskStudentListView, LearningTaskStudentListRecyclerAdapter.ClickListener
{

    /**
     * All four views are looked up in onCreate, and the view-interface methods rely on them.
     */
    RecyclerView studentListRecycler;
    RelativeLayout mainContentLayout;
    TextView noStudents;
    TextView taskTitle;

    @Override
    protected int getLayoutResourceId()

    {
        return AppResources.layout.fragment_learning_task_student_list;
    }

    /**
     * The adapter starts with no data, and this activity is registered as the handler for item
     * clicks.
     */
    private void setupRecyclerView(RecyclerView recyclerView)
    {
        LearningTaskStudentListRecyclerAdapter studentListRecyclerAdapter = new LearningTaskStudentListRecyclerAdapter();
        studentListRecyclerAdapter.setClickListener(LearningTaskStudentListActivity.this);

        // set adapter
        recyclerView.setAdapter(studentListRecyclerAdapter);

        // set layout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mainContentLayout = (RelativeLayout) findViewById(AppResources.id.relative_main_content);
        studentListRecycler = (RecyclerView) findViewById(AppResources.id.recycler_task_students);
        noStudents = (TextView) findViewById(AppResources.id.text_no_students);
        taskTitle = (TextView) findViewById(AppResources.id.text_lt_title);

        setupRecyclerView(studentListRecycler);
    }

    @Override
    public void itemClicked(View view, int position)
    {

    }

    /**
     * Reuses the adapter attached in setupRecyclerView. It swaps in the students and task, then
     * notifies the adapter that every row may have changed.
     */
    @Override
    public void renderStudentList(List<User> students, LearningTask learningTask)
    {
        LearningTaskStudentListRecyclerAdapter studentListRecyclerAdapter = (LearningTaskStudentListRecyclerAdapter) studentListRecycler.getAdapter();
        studentListRecyclerAdapter.updateData(students, learningTask);
        studentListRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoStudentsMessage()
    {
        noStudents.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoStudentsMessage()
    {
        // INVISIBLE hides the message but keeps its space in the layout, unlike GONE.
        noStudents.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTaskTitle(String taskName)
    {
        taskTitle.setText(taskName);
    }
}

package com.pelmerix.compass.ui.fragments.learningtasks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskBaseActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskStudentListRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Shows the students of one learning task and opens that task for the tapped student.
 */
public class LearningTaskStudentListFragment extends BaseFragment implements LearningTaskStudentListRecyclerAdapter.ClickListener{

    TextView taskTitle;
    TextView noStudents;
    private LearningTask learningTask;
    RelativeLayout mainContentLayout;

    /**
     * studentList comes from the task and supplies the ids to fetch. learningTaskStudentList comes
     * from the arguments and is only passed on when a student is opened.
     */
    private ArrayList<LearningTaskStudent> studentList, learningTaskStudentList;
    private ArrayList<User> studentUsers;

    RecyclerView studentListRecycler;
    private ProgressDialog loadingDialog;

    private User loggedInUser;

    private final UserDetailsApi.UserDetailsListListener userDetailsListListener = new UserDetailsApi.UserDetailsListListener() {
        @Override
        public void onCompassError(GenericMobileResponse response) {
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();

            //updating the list to show nothing
            updateStudentList();

            // On failure studentUsers keeps its earlier value, an empty list on first load, so the
            // list shows no rows.
            ErrorHelper.handleGenericMobileResponseError(mainContentLayout, response, "User Details");
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();

            //updating the list to show nothing
            updateStudentList();

            ErrorHelper.handleRetrofitError(mainContentLayout, error, "User Details");
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<User>> response) {
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();

            //hiding the no students text
            noStudents.setVisibility(View.INVISIBLE);

            //setting student users
            studentUsers = response.getData();

            //updating the list with the new list
            updateStudentList();
        }
    };

    /**
     * Runs a dialog to show that the students are loading
     */
    private void displayLoadingDialog(){
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading_students));
        // Not cancelable, so it stays up until one of the three listener callbacks dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * This method extract the ids from the passed students list and makes a call to the api to return user details list
     */
    private void getStudentInformation() {

        //making sure the list isnt null
        if(studentList != null) {
            //working out the ids needed for the api call
            int[] usersArray = new int[studentList.size()];

            //mapping the data
            for (int i = 0; i < studentList.size(); i++) {
                // The ids keep the order of studentList. The rows shown are the users returned in
                // the response.
                usersArray[i] = studentList.get(i).getUserId();
            }

            //initialising the api to use
            UserDetailsApi userDetailsApi = new UserDetailsApi(getActivity());
            userDetailsApi.setUserDetailsListListener(userDetailsListListener);
            userDetailsApi.getUserDetailsByMultipleIds(usersArray);

            // Shown after the request starts; every callback path checks isShowing before
            // dismissing.
            displayLoadingDialog();
        }else{
            //student list was null
            studentList = new ArrayList<>();
        }

    }

    private void setupRecycler(){
        // The adapter starts with no data. updateStudentList casts getAdapter to this type, so
        // this must run before any listener callback.
        LearningTaskStudentListRecyclerAdapter adapter = new LearningTaskStudentListRecyclerAdapter();
        adapter.setClickListener(this);
        studentListRecycler.setAdapter(adapter);
        studentListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showLearningTaskDetailsForSelectedStudent(int position) {
        //preparing a bundle for the data
        Bundle bundle = new Bundle();
        bundle.putParcelable("learningTask", learningTask);
        // position indexes studentUsers, the list last given to the adapter in updateStudentList.
        bundle.putParcelable("viewedUser", studentUsers.get(position));
        bundle.putParcelable("loggedInUser", loggedInUser);
        // The key "learningTastStudentList" is spelled the same as where onCreateView reads it,
        // and the two must match exactly.
        bundle.putParcelableArrayList("learningTastStudentList", learningTaskStudentList);

        //starting the intent
        Intent intent = new Intent(getActivity(), LearningTaskBaseActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     *updates the student list view with the users from the api
     */
    private void updateStudentList(){
        LearningTaskStudentListRecyclerAdapter adapter = (LearningTaskStudentListRecyclerAdapter) studentListRecycler.getAdapter();

        adapter.updateData(studentUsers, learningTask);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemClicked(View v, int position) {
        showLearningTaskDetailsForSelectedStudent(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_learning_task_student_list, container, false);

        mainContentLayout = (RelativeLayout) view.findViewById(R.id.relative_main_content);
        studentListRecycler = (RecyclerView) view.findViewById(R.id.recycler_task_students);
        noStudents = (TextView) view.findViewById(R.id.text_no_students);
        taskTitle = (TextView) view.findViewById(R.id.text_lt_title);

        //creating the ArrayList
        studentUsers = new ArrayList<>();

        //receiving the learning task from the arguments
        Bundle args = getArguments();
        // Arguments must be set before the view is created, because args is used without a null
        // check.
        learningTask = args.getParcelable("learningTask");
        loggedInUser = args.getParcelable("loggedInUser");
        learningTaskStudentList = args.getParcelableArrayList("learningTastStudentList");

        //putting the title in the view
        if(learningTask != null) {
            // This may be null; getStudentInformation then replaces it with an empty list and
            // makes no request.
            studentList = learningTask.getLearningTaskStudents();
            taskTitle.setText(learningTask.getName());
            getStudentInformation();
        }else
            studentList = new ArrayList<>();

        //setting up the recycler
        setupRecycler();

        return view;
    }

    @Override
    public void onDestroyView() {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroyView();
    }

}

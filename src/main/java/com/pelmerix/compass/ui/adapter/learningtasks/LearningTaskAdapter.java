/*
 * Shows learning tasks grouped under subject keys in an expandable list, building each task row
 * and each group header through LearningTaskHelper. Group positions index the learningTaskSubject
 * list, and each entry keys a task list in the learningTaskChild map; the caller hands both in and
 * this adapter updates them. Expanding a group that holds a single task starts a LearningTaskApi
 * request for that group's full list and asks the host to show progress. The listener then stores
 * the sorted result under the same key, passes it to the host through LearningTaskDataPass and
 * refreshes the list, hiding progress on every outcome.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import retrofit.RetrofitError;

/**
 * <p>This class wraps up all the code to display tasks in an ExpandableListView. It uses the static
 * methods in LearningTaskHelper to generate the view for a task.
 */
public class LearningTaskAdapter extends BaseExpandableListAdapter
{
    /**
     * Read from saved preferences. Its base role and school attributes decide how rows are drawn,
     * while viewedUser is the person whose tasks are listed and fetched.
     */
    private final User loggedInUser;
	private final User viewedUser;
    /**
     * Group keys in display order. onSuccess replaces a key's list inside the caller's map, so the
     * caller's map also sees the loaded tasks.
     */
    private final ArrayList<String> learningTaskSubject;
    private final HashMap<String, ArrayList<LearningTask>> learningTaskChild;
    private final Context context;
    private LearningTaskDataPass taskCommunicator;
    private LearningTaskApi learningTaskApi;
    /**
     * Header text views, looked up again and overwritten each time getGroupView binds a header.
     */
    TextView classCode;
    TextView longName;

    public LearningTaskAdapter(Context context, User viewedUser, ArrayList<String> learningTaskSubject, HashMap<String, ArrayList<LearningTask>> learningTaskChild,
                               LearningTaskDataPass taskCommunicator)
	{
		this.context = context;
        PreferencesManager preferencesManager = new PreferencesManager(context);
        this.loggedInUser = preferencesManager.getUserFromPrefs();
		this.viewedUser = viewedUser;
		this.learningTaskSubject = learningTaskSubject;
		this.learningTaskChild = learningTaskChild;
        this.learningTaskApi = new LearningTaskApi(context);
        this.taskCommunicator = taskCommunicator;
        // Java runs field initializers before the constructor body, so learningTaskListListener is
        // already set when it is registered here, even though it is declared lower in the class.
        this.learningTaskApi.setLearningTaskListListener(learningTaskListListener);
	}

    @Override
    public LearningTask getChild(int groupPosition, int childPosition)
    {
        // Returns null when the group's list is missing or empty. getChildView relies on that null
        // to draw the placeholder row for an empty group.
        ArrayList<LearningTask> chList = learningTaskChild.get(learningTaskSubject.get(groupPosition));
        if(chList != null && chList.size() > 0)
            return chList.get(childPosition);
        return null;
    }

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions and hasStableIds reports false, so ids are not kept across data
		// changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View taskItemLayout = inflater.inflate(AppResources.layout.fragment_learning_task_list_item, parent, false);
		LearningTask task = getChild(groupPosition, childPosition);
		// An empty group still reports one child, so this branch draws the no-tasks row instead of
		// a task.
		if(task == null)
		{
            LearningTaskHelper.NoLearningTaskFoundInListItem(context, task, taskItemLayout, loggedInUser.getBaseRole(),
                    viewedUser.getUserId());
            return taskItemLayout;
		}

        // A school scale of 0 is replaced by 2 before it reaches the row helper. A school set to 3
        // keeps 3.
        int learningTaskColourScale = loggedInUser.getSchool().getAttributes().learningTaskColourScale;
        if(learningTaskColourScale == 0)
        {
            learningTaskColourScale = 2;
        }
        LearningTaskHelper.createLearningTaskListItem(context, task, taskItemLayout, loggedInUser.getBaseRole(),
                viewedUser.getUserId(), learningTaskColourScale);

        return taskItemLayout;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// A group with an empty list reports one child rather than zero (size 0 gives 1), so the
		// no-tasks placeholder row can be shown. A non-empty list reports its true size.
		int length = this.learningTaskChild.get(learningTaskSubject.get(groupPosition)).size();
		if(length <= 0)
			length +=1;
		return length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return this.learningTaskSubject.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return this.learningTaskSubject.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
	    // The header is built from the group's first task. An empty group returns the recycled
	    // or newly inflated header unchanged.
	    LearningTask ltask = getChild(groupPosition, 0);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(AppResources.layout.fragment_learning_task_group, parent, false);
		}
        if(ltask == null)
        {
            return convertView;
        }
        classCode = (TextView) convertView.findViewById(AppResources.id.fragment_tasks_group_class_code_textview);
        longName = (TextView) convertView.findViewById(AppResources.id.fragment_tasks_group_subject_long_name_textview);

        // Subject-level tasks show only the subject name and hide the second text group. Other
        // tasks show the activity name above the subject name. A blank name leaves that view's
        // current text as it is.
        if(ltask.isSubjectLevelTask())
        {
            if(! StringHelper.IsNullOrWhitespace(ltask.getSubjectName()))
            {
                classCode.setText(ltask.getSubjectName());
            }
            longName.setText("");
            convertView.findViewById(AppResources.id.fragment_tasks_text_group).setVisibility(View.GONE);
        }
        else
        {
            if(! StringHelper.IsNullOrWhitespace(ltask.getActivityName()))
            {
                classCode.setText(ltask.getActivityName());
            }
            if(! StringHelper.IsNullOrWhitespace(ltask.getSubjectName()))
            {
                longName.setText(ltask.getSubjectName());
            }
            convertView.findViewById(AppResources.id.fragment_tasks_text_group).setVisibility(View.VISIBLE);
        }


        return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

    /**
     * Group position and key of the latest fetch started by onGroupExpanded. The API listener
     * reads them to know which group the response belongs to and which key to pass to the host.
     */
    private int position;
    private String key;

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

        ArrayList<LearningTask> chList = learningTaskChild.get(learningTaskSubject.get(groupPosition));
        if (chList != null && chList.size() > 0) {
            LearningTask ltask = chList.get(0);

            // Builds the request key. A subject-level task uses its subject name; any other task
            // uses subject and activity joined by a newline when both are present. Otherwise the
            // key stays empty, for example for an activity task with a blank activity name.
            String appendKey = "";

            if(ltask.isSubjectLevelTask())
            {
                if(! StringHelper.IsNullOrWhitespace(ltask.getSubjectName()))
                {
                    appendKey = ltask.getSubjectName();
                }
            }
            else
            {
                if(! StringHelper.IsNullOrWhitespace(ltask.getActivityName()) && ! StringHelper.IsNullOrWhitespace(ltask.getSubjectName()))
                {
                    appendKey = ltask.getSubjectName() + "\n" + ltask.getActivityName();
                }
            }

            // Because the outer check already excludes empty lists, only a group holding exactly
            // one task starts a fetch. A group with several tasks expands without a request.
            if(learningTaskChild.get(learningTaskSubject.get(groupPosition)).size() <= 1)
            {
                this.position = groupPosition;
                this.key = appendKey;
                learningTaskApi.getAllTaskByGroupNameOfUser(appendKey, viewedUser.userId);
                taskCommunicator.showProgressBar();
            }
        }
    }

    /**
     * Callback for the API for getting a students list of tasks.
     */
    private final LearningTaskApi.LearningTaskListListener learningTaskListListener = new LearningTaskApi.LearningTaskListListener()
    {
        @Override
        public void onRetrofitError(RetrofitError error)
        {
            // Each of the three callbacks hides the progress bar shown when the request started.
            // On failure the group's data is left unchanged.
            taskCommunicator.hideProgressBar();
        }

        @Override
        public void onCompassError(GenericMobileResponse response)
        {
            taskCommunicator.hideProgressBar();
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> response)
        {
            taskCommunicator.hideProgressBar();
            if(response != null && response.getData() != null)
            {
                ArrayList<LearningTask> learningTaskArrayList = response.getData();
                // Skips the update if the group list has shrunk so that the saved position no
                // longer exists.
                if(learningTaskSubject.size() > position)
                {
                    final String spinner = learningTaskSubject.get(position);
                    learningTaskChild.put(spinner, learningTaskArrayList);
                    // Sorting after the put still orders the stored list, because the map holds
                    // this same list object.
                    Collections.sort(learningTaskArrayList, SortingHelper.sortLearningTasksByDueDate());
                    taskCommunicator.passLearningTask(learningTaskArrayList, key, position);
                    // Redraws the groups so the expanded one shows its full list.
                    notifyDataSetChanged();
                }
            }
        }
    };
}

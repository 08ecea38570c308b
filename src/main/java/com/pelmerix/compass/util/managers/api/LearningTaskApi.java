/*
 * Sends learning-task requests with the stored user's session cookie: three calls fetch task lists
 * (by group name and user, by activity, or by user), one posts a student comment and one records
 * engagement on a task. The list calls share one listener and funnel their replies through
 * postListResponse and postListResponseError, which drop the result when no listener is set and
 * send null or unsuccessful replies to onCompassError. Before notifying, the by-user fetch links
 * each student to its task and each student result to its grading item, then saves the tasks to
 * prefs. The engagement call ignores both outcomes.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskGradingItem;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentComment;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LearningTaskApi extends ApiManager {

    /**
     * Used by addComment; its onSuccess gets the server reply wrapped around a String payload.
     */
    public interface AddCommentListener extends GenericMobileResponseInterface<String> {
        @Override
        void onSuccess(GenericMobileResponse<String> response);
    }

    public interface LearningTaskListListener extends GenericMobileResponseInterface<ArrayList<LearningTask>>{
        @Override
        void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> response);
    }

    private AddCommentListener addCommentListener;
    private LearningTaskListListener learningTaskListListener;

    public LearningTaskApi(Context context) {
        super(context);
    }

    /**
     * Shared exit for the three list calls: a null reply and one whose isSuccess is false both go
     * to onCompassError, so a set listener is called back once in every case.
     */
    private void postListResponse(GenericMobileResponse<ArrayList<LearningTask>> response)
    {
        if (learningTaskListListener != null) {
            if (response == null || !response.isSuccess()) {
                learningTaskListListener.onCompassError(response);
            } else {
                postListResponseSuccess(response);
            }
        }
    }

    private void postListResponseError(RetrofitError error)
    {
        if (learningTaskListListener != null) {
            learningTaskListListener.onRetrofitError(error);
        }
    }
    /**
     * Calls the listener without a null check, so it must only be reached through
     * postListResponse, which has already checked.
     */
    private void postListResponseSuccess(GenericMobileResponse<ArrayList<LearningTask>> response)
    {
        learningTaskListListener.onSuccess(response);
    }

    /**
     * The locationId argument is sent under the key taskId, beside the whole comment object.
     */
    public void addComment(LearningTaskStudentComment learningTaskStudentComment, int locationId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("comment", learningTaskStudentComment);
        parameters.put("taskId", locationId);

        compassApi.createComment(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> genericMobileResponse, Response response) {
                if (addCommentListener != null) {
                    // A null reply is reported through onCompassError with null as its argument,
                    // so listeners must accept null.
                    if (genericMobileResponse != null && genericMobileResponse.isSuccess()) {
                        addCommentListener.onSuccess(genericMobileResponse);
                    } else {
                        addCommentListener.onCompassError(genericMobileResponse);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (addCommentListener != null) {
                    addCommentListener.onRetrofitError(error);
                }
            }
        });
    }

    public void getAllTaskByGroupNameOfUser(String groupName , int userId)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("groupName", groupName);
        parameters.put("userId", userId);

        // Replies pass through postListResponse, so they reach learningTaskListListener, the same
        // listener that the other two list calls use.
        compassApi.getAllTaskByGroupNameOfUser(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<LearningTask>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<LearningTask>> learningTaskGenericMobileResponse, Response response) {
                // A null response or null data goes to onCompassError, so the caller is still
                // called back in that case.
                if (learningTaskGenericMobileResponse != null && learningTaskGenericMobileResponse.getData() != null) {

                   postListResponse(learningTaskGenericMobileResponse);
                } else if (learningTaskListListener != null) {
                    learningTaskListListener.onCompassError(learningTaskGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                postListResponseError(e);

            }
        });
    }

    public void getLearningTasksByActivityId(int activityId)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("activityId", activityId);
        // guidRequired is always sent as true, both by this call and by getLearningTasksByUser.
        parameters.put("guidRequired", true);

        compassApi.getLearningTasksByActivityId(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<LearningTask>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<LearningTask>> learningTaskGenericMobileResponse, Response response) {
                       postListResponse(learningTaskGenericMobileResponse);
            }

            @Override
            public void failure(RetrofitError e) {
                     postListResponseError(e);
            }
        });

    }




    /**
     * Besides fetching, this call links objects inside the reply and caches it before any listener
     * sees it.
     */
    public void getLearningTasksByUser(int  userId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("guidRequired", true);

        compassApi.getLearningTasksByUser(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<LearningTask>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<LearningTask>> learningTaskGenericMobileResponse, Response response) {
                if (learningTaskGenericMobileResponse != null && learningTaskGenericMobileResponse.getData() != null) {


                    ArrayList<LearningTask> receivedTasks = learningTaskGenericMobileResponse.getData();

                    for (LearningTask task : receivedTasks) {
                        // Grading items are indexed by id once per task, so each result finds its
                        // item by key. With items 7 and 9, a result naming 9 gets item 9, and one
                        // naming 5 gets null, since SparseArray.get returns null for a missing
                        // key.
                        SparseArray<LearningTaskGradingItem> gradingItems = new SparseArray<>();
                        for (LearningTaskGradingItem gradingItem : task.getLearningTaskGradingItems()){
                            gradingItems.put(gradingItem.getGradingItemId(), gradingItem);
                        }

                        for (LearningTaskStudent student : task.getLearningTaskStudents()) {
                            // Gives each student a back-reference to the task it was listed under.
                            student.setLearningTask(task);
                            // A null results list is skipped, so such students get only the task
                            // link.
                            if(student.getLearningTaskStudentResults() != null) {
                                for (LearningTaskStudentResult result : student.getLearningTaskStudentResults()) {
                                    result.setGradingItem(gradingItems.get(result.getTaskGradingItemId()));
                                }
                            }
                        }
                    }

                    // A failure while caching is only logged, so the listener below is still
                    // notified with the fetched tasks.
                    try {
                        prefs.saveLearningTasksToPrefs(receivedTasks);
                    } catch (Exception e) {
                        Log.d("Compass.Android", String.format("%s: %s", context.getString(R.string.LearningTask_PREF_SAVE_ERROR), e.getLocalizedMessage()));
                    }
                }
                // Runs for null replies too, where postListResponse sends them on to
                // onCompassError; nothing is cached in that case.
                postListResponse(learningTaskGenericMobileResponse);

            }

            @Override
            public void failure(RetrofitError e) {

                postListResponseError(e);
            }
        });

    }

    /**
     * Fire-and-forget: neither success nor failure is reported or retried, and no listener is
     * involved.
     */
    public void postLearningTaskEngagement(int taskId) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("taskId",taskId);

        compassApi.postLearningTaskEngagement(user.getSessionCookie(),parameters,new Callback<GenericMobileResponse>() {
            @Override
            public void success(GenericMobileResponse genericMobileResponse, Response response) {
                // Do nothing, if worked great.
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public void setAddCommentListener(AddCommentListener addCommentListener) {
        this.addCommentListener = addCommentListener;
    }

    /**
     * One listener serves all three list calls, so replies from concurrent list requests all
     * arrive here.
     */
    public void setLearningTaskListListener(LearningTaskListListener listener) {
        learningTaskListListener = listener;

    }
}

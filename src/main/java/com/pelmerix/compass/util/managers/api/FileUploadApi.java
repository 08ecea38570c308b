/*
 * Attaches a submission to a learning task for the viewed student, either as an already uploaded
 * file asset or as a named link, and reports the server reply. Both calls build a parameter map
 * from the task id, the viewed student's task-student id and the first submission item id, then
 * post it with the session cookie. One shared listener receives every reply: onSuccess when
 * isSuccess is true, onCompassError otherwise, and onRetrofitError on a network failure. With no
 * listener set, replies are discarded.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentSubmission;
import com.pelmerix.compass.model.learningtasks.LearningTaskSubmissionItem;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FileUploadApi extends ApiManager {

    /**
     * Narrows the generic listener so that onSuccess receives the updated student submission.
     */
    public interface FileUploadListener extends GenericMobileResponseInterface<LearningTaskStudentSubmission> {
        @Override
        void onSuccess(GenericMobileResponse<LearningTaskStudentSubmission> response);
    }


    private FileUploadListener fileUploadListener;

    public FileUploadApi(Context context) {
        super(context);
    }

    /**
     * The task needs the viewed student and at least one submission item, since get(0) throws on an
     * empty list. Only the first submission item is sent.
     */
    public void associateFile(LearningTask newTask, int viewedUserId, String fileAssetId) {
        // Every value in this map is an Integer, so the string asset id has to be parsed before it
        // goes in.
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("taskId", newTask.getTaskId());
        // The helper is given the task and the viewed user id, and the task-student id of the
        // student it returns is what gets sent, not the user id itself.
        parameters.put("taskStudentId", LearningTaskHelper.getLearningTaskStudent(newTask, viewedUserId).getTaskStudentId());

        // Integer.valueOf parses the id in base ten, turning "42" into 42; a non-numeric or
        // out-of-range string throws NumberFormatException before any request is sent.
        parameters.put("fileAssetId", Integer.valueOf(fileAssetId));
        parameters.put("submissionItemId", ((LearningTaskSubmissionItem) newTask.getLearningTaskSubmissionItems().get(0)).getTaskSubmissionItemId());

        compassApi.linkFileToTask(user.getSessionCookie(),parameters,new Callback<GenericMobileResponse<LearningTaskStudentSubmission>>() {
            @Override
            public void success(GenericMobileResponse<LearningTaskStudentSubmission> learningTaskStudentSubmissionGenericMobileResponse, Response response) {
                if(fileUploadListener != null){
                    if(learningTaskStudentSubmissionGenericMobileResponse.isSuccess()){
                        fileUploadListener.onSuccess(learningTaskStudentSubmissionGenericMobileResponse);
                    } else {
                        fileUploadListener.onCompassError(learningTaskStudentSubmissionGenericMobileResponse);
                    }
                }
            }

            @Override
            public void failure(RetrofitError e) {
                if(fileUploadListener != null){
                    fileUploadListener.onRetrofitError(e);
                }
            }
        });
    }


    /**
     * The viewed-student and first-submission-item rule from associateFile applies here too. The
     * name and link are sent unchecked as fileName and uri.
     */
    public void associateLinkToLearningTask(LearningTask learningTask, int viewedUserId, String name, String link ){
        // Values mix strings and integers here, so the map is typed to Object.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("fileName", name);
        parameters.put("taskId", learningTask.getTaskId());
        parameters.put("taskStudentId", LearningTaskHelper.getLearningTaskStudent(learningTask, viewedUserId).getTaskStudentId());
        parameters.put("uri", link);
        parameters.put("submissionItemId", ((LearningTaskSubmissionItem) learningTask.getLearningTaskSubmissionItems().get(0)).getTaskSubmissionItemId());

        // This uses a different endpoint from associateFile but the same listener and the same
        // reply handling.
        compassApi.linkGoogleDriveFileToTask(user.getSessionCookie(),parameters,new Callback<GenericMobileResponse<LearningTaskStudentSubmission>>() {
            @Override
            public void success(GenericMobileResponse<LearningTaskStudentSubmission> learningTaskStudentSubmissionGenericMobileResponse, Response response) {
                if(fileUploadListener != null){
                    if(learningTaskStudentSubmissionGenericMobileResponse.isSuccess()){
                        fileUploadListener.onSuccess(learningTaskStudentSubmissionGenericMobileResponse);
                    } else {
                        fileUploadListener.onCompassError(learningTaskStudentSubmissionGenericMobileResponse);
                    }
                }
            }

            @Override
            public void failure(RetrofitError e) {
                if(fileUploadListener != null){
                    fileUploadListener.onRetrofitError(e);
                }
            }
        });
    }

    /**
     * Both association calls report to this single field, so setting a new listener replaces the
     * old one for any reply still pending.
     */
    public void setFileUploadListener(FileUploadListener fileUploadListener) {
        this.fileUploadListener = fileUploadListener;
    }
}

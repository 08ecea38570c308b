package com.pelmerix.compass.ui.adapter.learningtasks;

import com.pelmerix.compass.model.learningtasks.LearningTask;

import java.util.ArrayList;

/**
 * <p>An interface used by LearningTaskAdapter to pass the tasks loaded for a group to its host and
 * to show or hide progress while they load.
 */
public interface LearningTaskDataPass
{
    /**
     * Passes a loaded list of learning tasks.
     * @param tasks the list of tasks to pass.
     * @param key the group key the tasks were loaded for.
     * @param position the position of the child in the subject list
     */
    void passLearningTask(ArrayList<LearningTask> tasks, String key, int position);

    /**
     * Shows progress while tasks are being loaded.
     */
    void showProgressBar();

    /**
     * Hides progress once loading has finished.
     */
    void hideProgressBar();
}

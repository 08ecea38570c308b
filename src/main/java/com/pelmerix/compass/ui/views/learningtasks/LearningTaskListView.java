/*
 * Extends the base view contract for a learning-task list screen: swipe-refresh and progress
 * indicators, an empty-list message, and tasks grouped into pages whose titles key the sublist
 * map.
 */
package com.pelmerix.compass.ui.views.learningtasks;

import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.ui.views.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface LearningTaskListView extends BaseView
{
    void showSwipeRefreshIcon();
    void hideSwipeRefreshIcon();
    void showProgressBar();
    void hideProgressBar();
    void showNoTasksMessage();
    void hideNoTasksMessage();
    void renderLearningTaskLists(ArrayList<String> pageTitles, HashMap<String, ArrayList<LearningTask>> subLists);
}

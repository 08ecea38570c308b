/*
 * Extends the base view contract for a screen listing the students of one learning task: a title,
 * the student list and an empty-list message.
 */
package com.pelmerix.compass.ui.views.learningtasks;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.ui.views.BaseView;

import java.util.List;

public interface LearningTaskStudentListView extends BaseView
{
    void setTaskTitle(String taskTitle);
    void renderStudentList(List<User> students, LearningTask learningTask);
    void showNoStudentsMessage();
    void hideNoStudentsMessage();
}

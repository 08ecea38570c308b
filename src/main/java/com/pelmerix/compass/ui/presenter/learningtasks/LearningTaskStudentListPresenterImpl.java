/*
 * Implements the student list presenter with empty lifecycle hooks, holding no state and doing
 * nothing on resume, pause or destroy.
 */
package com.pelmerix.compass.ui.presenter.learningtasks;

public class LearningTaskStudentListPresenterImpl implements LearningTaskStudentListPresenter {

    public LearningTaskStudentListPresenterImpl() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}

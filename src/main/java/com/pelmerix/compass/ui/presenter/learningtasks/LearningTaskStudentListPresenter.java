/*
 * Presenter type for the learning task student list, adding nothing to the lifecycle hooks.
 */
package com.pelmerix.compass.ui.presenter.learningtasks;

import com.pelmerix.compass.ui.presenter.BasePresenter;

public interface LearningTaskStudentListPresenter extends BasePresenter {

}

/*
 * Declares no members of its own; it only gives the schedule screen's presenter a type beyond
 * BasePresenter.
 */
package com.pelmerix.compass.ui.presenter.schedule;

import com.pelmerix.compass.ui.presenter.BasePresenter;

public interface ScheduleActivityPresenter extends BasePresenter {

}

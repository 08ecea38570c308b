/*
 * Holds a ScheduleActivityView and, on every resume, tells it to hide its search icon and then
 * load the schedule fragment. onDestroy drops the view reference, so onResume must not run after
 * it.
 */
package com.pelmerix.compass.ui.presenter.schedule;

import com.pelmerix.compass.ui.views.schedule.ScheduleActivityView;

public class ScheduleActivityPresenterImpl implements ScheduleActivityPresenter {


    private ScheduleActivityView view;

    public ScheduleActivityPresenterImpl(ScheduleActivityView view) {

        this.view = view;

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onResume() {
        view.hideSearchIcon();
        view.loadScheduleFragment();
    }

    @Override
    public void onPause() {

    }
}

/*
 * Base view contract plus loading the schedule fragment and hiding search.
 */
package com.pelmerix.compass.ui.views.schedule;

import com.pelmerix.compass.ui.views.BaseView;

public interface ScheduleActivityView extends BaseView
{
    void loadScheduleFragment();
    void hideSearchIcon();
}

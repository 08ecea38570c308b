/*
 * Adds one request to BasePresenter: load a user's items for a date range, with a boolean option
 * passed along.
 */
package com.pelmerix.compass.ui.presenter.schedule;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.presenter.BasePresenter;

import java.util.Date;

public interface ScheduleFragmentPresenter extends BasePresenter {

    void fetchInstanceList(User user, Date startDate, Date finishDate, boolean coverDate);

}

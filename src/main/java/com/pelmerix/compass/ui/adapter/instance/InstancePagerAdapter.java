/*
 * Supplies the tabs of a class instance screen: a dashboard page from InstanceDetailFragment and,
 * for activity type 1 with learning tasks enabled, a second page from
 * LearningTaskInstanceFragment. getCount and getItem apply the same rules, so the pager only asks
 * for positions that getItem can build.
 */
package com.pelmerix.compass.ui.adapter.instance;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.ui.fragments.instance.InstanceDetailFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskInstanceFragment;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;

public class InstancePagerAdapter extends FragmentPagerAdapter {

    private boolean showLearningTask;

    private final User loggedInUser;
    private final User viewedUser;
    private final Instance instance;

    public InstancePagerAdapter(FragmentManager fragmentManager, User loggedInUser, User viewedUser,
                                Instance instance, boolean showLearningTask) {
        super(fragmentManager);
        this.loggedInUser = loggedInUser;
        this.viewedUser = viewedUser;
        this.instance = instance;
        this.showLearningTask = showLearningTask;

    }

    /**
     * Examples: activity type 2 gives 1 page, type 1 with the flag off gives 1, and type 1 with
     * the flag on gives 2.
     */
    @Override
    public int getCount() {

        // Only activity type 1 can show the learning task page
        if(instance.getActivityType() != 1){
            return 1;
        }
        else if(!showLearningTask){
            return 1;
        }

        else return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Position 1 takes its title from the learning-task module name for the logged-in user.
        // Positions other than 0 and 1 use the superclass title.
        switch (position){

            case 0:
                return "Dashboard";

            case 1:
                return ModuleNameHelper.GetLearningTaskPlural(loggedInUser);
        }

        return super.getPageTitle(position);
    }

    /**
     * Every branch builds the same dashboard at position 0. Position 1 exists only when learning
     * tasks apply, and any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {

        if(instance.getActivityType() != 1){

            switch (position){
                case 0:
                    return new InstanceDetailFragment().newInstance(instance, loggedInUser, viewedUser);
            }
        }
        else{

            if(!showLearningTask){
                switch (position){
                    case 0:
                        return new InstanceDetailFragment().newInstance(instance, loggedInUser, viewedUser);
                }
            }
            else {
                switch (position) {
                    case 0:
                        return new InstanceDetailFragment().newInstance(instance, loggedInUser, viewedUser);
                    case 1:
                        // The learning-task page receives only the activity id, not the whole
                        // instance.
                        return new LearningTaskInstanceFragment().newInstance(instance.getActivityId(), loggedInUser, viewedUser);
                }
            }
        }

        return null;
    }
}

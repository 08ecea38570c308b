package com.pelmerix.compass.ui.adapter.learningtasks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskDetailFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskFeedbackFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskSubmissionsFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;

/**
 * Class used to provide the implementation for the adapter of the various Learning Task pages
 */
public class LearningTaskViewPagerAdapter extends FragmentPagerAdapter {

    private final LearningTask learningTask;
    private final User viewedUser;
    private final int type;
    private PermissionGrantedCallback listener;
    /**
     * These are the fragments last built by getItem or passed to the setters. Each stays null
     * until its page has been created, so getFragmentInCurrentState can return null.
     */
    private Fragment currLTDetailFragment, currLTSubFragment, currLTFeedbackFragment;

    /**
     * Class constructor, used to pass in all the required variables from the calling fragment
     * @param fm type of fragment manager
     * @param lt instance of the selected Learning Task
     * @param viewedUser instance of the user that is being viewed
     * @param listener instance of the callback (used here to forward to the relevant tab)
     * @param type type of user we're currently viewing
     */
    public LearningTaskViewPagerAdapter(FragmentManager fm, LearningTask lt, User viewedUser, int type, PermissionGrantedCallback listener) {
        super(fm);
        this.learningTask = lt;
        this.viewedUser = viewedUser;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Method used to tell the framework how many pages we'll have
     */
    @Override
    public int getCount() {
        // When type is 12 the Details page is left out, so there are two pages and every later
        // page moves down one index. This page order must match getFragmentInCurrentState, getItem
        // and getPageTitle.
        if (type == 12) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Method used to see which fragment is currently in scope
     * @param pageNumber currently selected page
     * @return instance of the currently selected fragment
     */
    public Fragment getFragmentInCurrentState(int pageNumber) {
        // Uses the same index order as getItem. With type 12, page 0 is Submissions and page 1 is
        // Feedback. Otherwise 0 is Details, 1 Submissions and 2 Feedback. Any other index gives
        // null.
        if (type == 12) {
            if (pageNumber == 0) {
                return currLTSubFragment;
            } else if (pageNumber == 1) {
                return currLTFeedbackFragment;
            } else {
                return null;
            }
        } else {
            if (pageNumber == 0) {
                return currLTDetailFragment;
            } else if (pageNumber == 1) {
                return currLTSubFragment;
            } else if (pageNumber == 2) {
                return currLTFeedbackFragment;
            } else {
                return null;
            }
        }
    }

    /**
     * Method used to provide a new instance of the given fragment for the first time, based on the users type and prepare an instance of the fragment
     * to meet the needs of that user type
     * @param pageNumber currently selected page
     * @return instance of the currently selected fragment
     */
    @Override
    public Fragment getItem(int pageNumber) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
        // that position. So the cached references are updated here only for newly built fragments,
        // and the setters are the only other way to update them. All pages share the same task,
        // user and callback.
        if (type == 12) {
            if (pageNumber == 0) {
                currLTSubFragment = new LearningTaskSubmissionsFragment().newInstance(learningTask, viewedUser, listener);
                return currLTSubFragment;
            } else if (pageNumber == 1) {
                currLTFeedbackFragment = new LearningTaskFeedbackFragment().newInstance(learningTask, viewedUser, listener);
                return currLTFeedbackFragment;
            } else {
                return null;
            }
        } else {
            if (pageNumber == 0) {
                currLTDetailFragment = new LearningTaskDetailFragment().newInstance(learningTask, viewedUser, listener);
                return currLTDetailFragment;
            } else if (pageNumber == 1) {
                currLTSubFragment = new LearningTaskSubmissionsFragment().newInstance(learningTask, viewedUser, listener);
                return currLTSubFragment;
            } else if (pageNumber == 2) {
                currLTFeedbackFragment = new LearningTaskFeedbackFragment().newInstance(learningTask, viewedUser, listener);
                return currLTFeedbackFragment;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the page title for the top indicator
     */
    @Override
    public CharSequence getPageTitle(int pageNumber) {
        if (type == 12) {
            if (pageNumber == 0) {
                return "Submissions";
            } else if (pageNumber == 1) {
                return "Feedback";
            } else {
                // Positions outside the page range fall back to the base class title.
                return super.getPageTitle(pageNumber);
            }
        } else {
            if (pageNumber == 0) {
                return "Details";
            } else if (pageNumber == 1) {
                return "Submissions";
            } else if (pageNumber == 2) {
                return "Feedback";
            } else {
                return super.getPageTitle(pageNumber);
            }
        }
    }

    public void setCurrLTDetailFragment(LearningTaskDetailFragment currLTDetailFragment) {
        this.currLTDetailFragment = currLTDetailFragment;
    }

    public void setCurrLTFeedbackFragment(LearningTaskFeedbackFragment currLTFeedbackFragment) {
        this.currLTFeedbackFragment = currLTFeedbackFragment;
    }

    public void setCurrLTSubFragment(LearningTaskSubmissionsFragment currLTSubFragment) {
        this.currLTSubFragment = currLTSubFragment;
    }
}

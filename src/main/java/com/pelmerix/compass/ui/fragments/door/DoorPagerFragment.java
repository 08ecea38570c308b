package com.pelmerix.compass.ui.fragments.door;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.adapter.door.DoorPagerAdapter;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;
import com.pelmerix.compass.ui.fragments.BaseFragment;

/**
 * Tab container whose pages come from DoorPagerAdapter.
 */
public class DoorPagerFragment extends BaseFragment {

    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;

    /**
     * Overridden method to inflate the layout and setup views and any other views
     *
     * @param inflater           Inflates the layout passed to it
     * @param container          Contains views included in the fragment
     * @param savedInstanceState The bundle used for pausing/saving the state of the fragment
     * @return Return the inflated layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate layout passed to manager
        View rootView = inflater.inflate(AppResources.layout.fragment_slidingtab_and_viewpager, container, false);

        //get the views from the layout
        slidingTabLayout = rootView.findViewById(AppResources.id.tab_sliding);
        viewPager = rootView.findViewById(AppResources.id.pager_content);

        //initialise the viewpager
        DoorPagerAdapter adapter = new DoorPagerAdapter(getChildFragmentManager());
        // The child fragment manager ties the pages to this fragment's lifecycle. The adapter is
        // set before setViewPager, so the pager already has its pages when it is handed to the tab
        // layout.
        viewPager.setAdapter(adapter);

        //set the viewpager
        slidingTabLayout.setViewPager(viewPager);

        //return instantiated view
        return rootView;
    }
}

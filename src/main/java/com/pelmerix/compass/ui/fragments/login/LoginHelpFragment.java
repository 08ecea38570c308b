/*
 * Shows a swipeable run of help pages after login and then opens the home screen. onCreateView
 * inflates the layout and wires the chevron arrows to step the pager one page at a time. It then
 * builds the pager adapter from the user stored in preferences. The page-change listener keeps the
 * chevrons in step with the current page, hiding the left one on the first page and the right one
 * on the last. Tapping continue starts the home activity and finishes the hosting activity.
 */
package com.pelmerix.compass.ui.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.adapter.loginV2.LoginHelpPagerAdapter;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class LoginHelpFragment extends Fragment {
    ViewPager helpPager;
    TextView continueButton;

    ImageView leftChevron;
    ImageView rightChevron;

    public LoginHelpFragment() {

    }

    /**
     * Finishing the hosting activity after starting home means Back from the home screen does not
     * return to the help pages.
     */
    private void startHomeActivity(){
        Intent i = new Intent(getActivity(), HomeActivity.class);
        startActivity(i);
        getActivity().finish();
    }
    
    private final View.OnClickListener onContinueClickListener = view -> startHomeActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_login_welcome_help, container, false);

        helpPager = (ViewPager) view.findViewById(AppResources.id.pager_welcome);
        continueButton = (TextView) view.findViewById(AppResources.id.text_continue);
        leftChevron = (ImageView) view.findViewById(AppResources.id.image_left_chevron);
        rightChevron = (ImageView) view.findViewById(AppResources.id.image_right_chevron);

        // Without an attached activity there is no fragment manager or preferences context, so the
        // view is returned with no adapter or listeners set up.
        if (getActivity() == null) {
            return view;
        }

        // ViewPager clamps the requested index into range, so tapping past the first or last page
        // leaves the page unchanged.
        leftChevron.setOnClickListener(view1 -> helpPager.setCurrentItem(helpPager.getCurrentItem() - 1, true));

        rightChevron.setOnClickListener(view1 -> helpPager.setCurrentItem(helpPager.getCurrentItem() + 1, true));

        User user = new PreferencesManager(getActivity()).getUserFromPrefs();

        // Hidden at start because the pager opens on page 0 and onPageSelected is not called for
        // the initial page.
        leftChevron.setVisibility(View.INVISIBLE);

        LoginHelpPagerAdapter loginHelpPagerAdapter = new LoginHelpPagerAdapter(getActivity().getSupportFragmentManager(), user);
        helpPager.setAdapter(loginHelpPagerAdapter);

        helpPager.addOnPageChangeListener(onPageChangeListener);

        helpPager.setOffscreenPageLimit(0);

        continueButton.setOnClickListener(onContinueClickListener);

        return view;
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            // Example with three pages: position 0 hides the left chevron, position 1 shows both,
            // and position 2 hides the right chevron because it equals the count minus one.
            if (position == 0) {
                leftChevron.setVisibility(View.INVISIBLE);
            } else {
                leftChevron.setVisibility(View.VISIBLE);
            }

            if (position == helpPager.getAdapter().getCount()-1) {
                rightChevron.setVisibility(View.INVISIBLE);
            } else {
                rightChevron.setVisibility(View.VISIBLE);
            }
        }

        // This method will be invoked when the current page is scrolled
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Called when the scroll state changes:
        // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}

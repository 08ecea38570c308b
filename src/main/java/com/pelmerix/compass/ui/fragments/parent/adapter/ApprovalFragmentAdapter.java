package com.pelmerix.compass.ui.fragments.parent.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the attendance tab, in the order given: 0 is Notes, 1 (when present) is Unexplained.
 */
public class ApprovalFragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> pages;

    public ApprovalFragmentAdapter(@NonNull Fragment host, List<Fragment> pages) {
        super(host);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}

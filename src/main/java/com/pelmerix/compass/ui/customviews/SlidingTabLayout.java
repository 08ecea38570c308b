/*
 * Keeps a TabStrip, its only child, in step with a ViewPager. setViewPager rebuilds the strip from
 * the adapter's count and page titles and registers an internal page listener. That listener
 * passes drag progress to the strip, which draws a line under the selected tab sliding toward the
 * next one, and scrolls this view so the selected tab stays in view; each event then goes on to
 * the optional outside listener. Tab layout options are read only while tabs are built, so they
 * must be set before setViewPager.
 */
package com.pelmerix.compass.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * shows its page, and a line under the tab follows the selected page. The only child is the tab
 * strip, which holds one view per tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Dip sizes are multiplied by display density when used, so padding and line thickness keep
     * their physical size; 16 dips at density 2.0 gives 32 pixels.
     */
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private final InternalViewPagerListener internalPageChangeListener = new InternalViewPagerListener();
    private boolean distributeEvenly;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int tabViewBadgeViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so a few evenly spread tabs fill the
        // whole row.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Colours of the line under the selected tab; with several, they are used in turn per tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array is kept as given; the strip picks a colour by selected position modulo its
        // length, so with two colours tab 3 uses colors[1].
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    /**
     * Tabs are then inflated from layoutResId, titled in textViewId, with a badge in badgeViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int badgeViewId) {
        // A layout id of 0 means plain text tabs; these ids only take effect the next time
        // setViewPager builds the tabs.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        tabViewBadgeViewId = badgeViewId;
    }

    /**
     * The listener is told of the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * Returns the badge view of the tab at position, or null when tabs have no badge.
     */
    public TextView setViewBadgeAtTabPosition(int position) {
        View tab = tabStrip.getChildAt(position);
        // The badge id stays 0 until setCustomTabView sets it, and getChildAt gives null for a
        // position outside the strip.
        if (tab == null || tabViewBadgeViewId == 0) {
            return null;
        }
        return (TextView) tab.findViewById(tabViewBadgeViewId);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so passing null leaves an empty strip with no pager
        // listener.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Detaching from the previous pager keeps it from moving this strip after the switch.
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter, since its count and titles are read here.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // A custom layout may lack the title id, in which case tabTitleView is null and
                // the title is skipped below.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                tabTitleView = createDefaultTabView(getContext());
                tabView = tabTitleView;
            }

            if (distributeEvenly) {
                // Zero width with weight 1 makes the strip share its width equally among tabs;
                // custom tabs have LinearLayout params from being inflated with tabStrip as
                // parent, default tabs from createDefaultTabView.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // Each listener captures its own final copy of the index, so tapping tab 2 always
            // selects page 2.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tabView);
        }
        // Starts the line under the pager's current page with no slide offset.
        tabStrip.selectedPosition = viewPager.getCurrentItem();
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Scrolls so that the tab at position, moved on by positionOffset pixels, is in view.
     */
    private void scrollToTab(int position, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            // Puts the tab's left edge, plus the offset, at the left of the visible area;
            // HorizontalScrollView keeps the scroll within its content.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The drag fraction is turned into pixels of the current tab: offset 0.5 on a
            // 200-pixel tab gives 100, half way to that tab's right edge.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected can tell a selection made during a drag from one made
            // at rest.
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page chosen without a drag (a tab tap) moves the line at once.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tab views, which draws the line under the selected tab.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        /**
         * Default single colour until setSelectedIndicatorColors replaces it.
         */
        private int[] indicatorColors = {0xFF33B5E5};
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the line would never be drawn.
            setWillNotDraw(false);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getChildCount() == 0) {
                return;
            }
            // Clamped to the last child, so a position past the end after tabs are rebuilt still
            // finds a view.
            View selectedTitle = getChildAt(Math.min(selectedPosition, getChildCount() - 1));
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            // While dragging, the line slides towards the next tab.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // Blends the two tabs' edges by the offset: with offset 0.25, current left 0 and
                // next left 200, left becomes 0.25 × 200 + 0.75 × 0 = 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
            // The line covers the bottom indicatorThickness pixels of the strip, from left to
            // right.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}

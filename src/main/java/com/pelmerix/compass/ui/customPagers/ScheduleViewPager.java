/*
 * A ViewPager whose swiping can be switched off at runtime: while the flag is false, both touch
 * hooks return false and never reach the ViewPager logic.
 */
package com.pelmerix.compass.ui.customPagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScheduleViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until setEnabledSwipe(false) is
     * called.
     */
    private boolean isEnabledSwipe = true;

    public ScheduleViewPager(Context context) {
        super(context);
    }

    public ScheduleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.isEnabledSwipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.isEnabledSwipe && super.onTouchEvent(event);
    }

    public void setEnabledSwipe(boolean value) {
        this.isEnabledSwipe = value;
    }
}

package com.pelmerix.compass.ui.customPagers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * The login pages' pager: swiping between pages can be switched off, and the school's background
 * image is drawn behind the pages.
 */
public class LoginViewPager extends ScheduleViewPager {

    public LoginViewPager(Context context) {
        super(context);
    }

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        setEnabledSwipe(enabled);
    }

    /**
     * A null bitmap removes the background.
     */
    public void setBackground(Bitmap background) {
        setBackground(background == null ? null : new BitmapDrawable(getResources(), background));
    }
}

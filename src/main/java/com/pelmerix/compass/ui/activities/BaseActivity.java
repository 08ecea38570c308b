package com.pelmerix.compass.ui.activities;

import android.os.Bundle;

/**
 * Base activity that sets the layout named by getLayoutResourceId as its content, so subclasses
 * can find their views right after super.onCreate.
 */
public abstract class BaseActivity extends BaseActivityNoLayout {

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }
}

/*
 * Base fragment that must supply a tag string; returning false leaves back presses unhandled.
 */
package com.pelmerix.compass.ui.fragments;

public abstract class BackHandledBaseFragment extends BaseFragment {
    public abstract String getTagText();

    public boolean onBackPressed() {
        return false;
    }
}

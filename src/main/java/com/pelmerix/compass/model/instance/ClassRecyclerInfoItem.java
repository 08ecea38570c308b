/*
 * Pairs display text with a progress-bar flag, both assigned by the single constructor.
 */
package com.pelmerix.compass.model.instance;

public class ClassRecyclerInfoItem {
    public String text;
    public boolean showProgressBar = false;

    public ClassRecyclerInfoItem(String text, boolean showProgressBar) {
        this.text = text;
        this.showProgressBar = showProgressBar;
    }
}

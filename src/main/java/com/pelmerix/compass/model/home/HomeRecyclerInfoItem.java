/*
 * Pairs display text with a progress-bar flag; the only constructor sets both.
 */
package com.pelmerix.compass.model.home;

public class HomeRecyclerInfoItem {
    public String text;
    public boolean showProgressBar = false;

    public HomeRecyclerInfoItem(String text, boolean showProgressBar) {
        this.text = text;
        this.showProgressBar = showProgressBar;
    }
}

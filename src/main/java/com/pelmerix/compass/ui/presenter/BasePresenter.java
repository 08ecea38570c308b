/*
 * Lifecycle hooks a presenter receives when its screen resumes, pauses or is destroyed.
 */
package com.pelmerix.compass.ui.presenter;

public interface BasePresenter {

    void onResume();

    void onPause();

    void onDestroy();
}

/*
 * Test helpers that search an activity's visible views for text, tap the nearest clickable view,
 * and find added fragments at any depth. The waiting helpers poll through AppRun.waitUntil and
 * then search once more to return the match. The shows and count helpers let pending work run with
 * AppRun.idle and then look only once.
 */
package com.pelmerix.compass.parent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelmerix.compass.AppRun;

/** Finding what a person sees and taps on this area's screens. */
final class Screens {

    private Screens() {
    }


    /** Waits until the screen shows a text containing this, then returns the view showing it. */
    static TextView waitFor(Activity a, String text) {
        try {
            AppRun.waitUntil(() -> find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(a));
        }
        // The search runs again after the wait rather than reusing the lambda's result; the view
        // returned is the first match in tree order.
        return find(a.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity a, String text) {
        AppRun.idle();
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text contains the
     * string. Any view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree: a
     * GONE layout holding a matching label gives null.
     */
    static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text's nearest clickable view. */
    static void tap(View v) {
        // Climbs the parents until it reaches a clickable view, so tapping a label inside a row
        // clicks the row; at the root it clicks the root even if that is not clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.idle();
    }

    static void tap(Activity a, String text) {
        tap(waitFor(a, text));
    }

    /** The shown fragment of this type, anywhere in the activity's fragments. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        AppRun.waitUntil(() -> fragment(a.getSupportFragmentManager(), type) != null);
        return fragment(a.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment matches only while it is added.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            // Child managers are searched only in added fragments, so fragments nested under a
            // detached parent are never returned.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** How many shown texts contain this. */
    static int count(Activity a, String text) {
        AppRun.idle();
        // Each entry of AppRun.texts counts at most once, however many times it contains the
        // string.
        return (int) AppRun.texts(a).stream().filter(t -> t.contains(text)).count();
    }
}

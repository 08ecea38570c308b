/*
 * Integer ids for home card kinds, with lookups from constant to id and from id to constant.
 */
package com.pelmerix.compass.util.enums;

public enum HomeCardItem {

    /**
     * LoadingMore uses 100, not 9, so the ids are not contiguous and cannot stand in for ordinals.
     */
    TopView(0), ActionButtonView(1), Information(2), NewsItem(3), ClassItem(4), ActionCentreItem(5), CourseConfItem(6), PhotosAlert(7), NewNewsFeed(8), LoadingMore(100);

    int id;

    HomeCardItem(int id) {
        this.id = id;
    }

    /**
     * Scans for the constant with the same id as i and returns that id.
     */
    public static int getIntValue(HomeCardItem i) {
        for (HomeCardItem f : HomeCardItem.values()) {
            if (i.id == f.id) return f.id;
        }
        return 3;
    }

    /**
     * Returns null for an id with no constant, e.g. 9.
     */
    public static HomeCardItem getValue(int i) {
        for (HomeCardItem f : HomeCardItem.values()) {
            if (f.id == i) return f;
        }
        return null;
    }

}

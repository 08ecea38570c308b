/*
 * Tags a data object with a HomeCardItem type; itemData is a plain Object, so readers must cast it
 * according to itemType.
 */
package com.pelmerix.compass.model.home;

import com.pelmerix.compass.util.enums.HomeCardItem;

public class HomeRecyclerItem {
    public HomeCardItem itemType;
    public Object itemData;

    public HomeRecyclerItem(HomeCardItem itemType, Object itemData) {
        this.itemData = itemData;
        this.itemType = itemType;
    }
}

/*
 * Tags an arbitrary data object with a ClassFeedCardType; because itemData is an Object, readers
 * cast it according to itemType.
 */
package com.pelmerix.compass.model.instance;

import com.pelmerix.compass.util.enums.ClassFeedCardType;

public class InstanceRecycleItemType {

    public ClassFeedCardType itemType;
    public Object itemData;

    public InstanceRecycleItemType(ClassFeedCardType itemType, Object itemData) {
        this.itemData = itemData;
        this.itemType = itemType;
    }
}

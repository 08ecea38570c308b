/*
 * Callback that reports which ShareTypes option was picked, together with the User it applies to.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.util.enums.ShareTypes;

public interface ShareOptionSelection {
    void onSharedOptionSelected(ShareTypes share, User user);
}

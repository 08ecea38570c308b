/*
 * Holder class whose nested listener receives the User that was selected as the child.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.account.User;

public class OnChildSelected {
    public interface OnChildSelectedListener {
        void OnChildSelected(User child);
    }
}

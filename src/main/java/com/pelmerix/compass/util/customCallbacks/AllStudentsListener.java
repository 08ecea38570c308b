/*
 * Callback through which a caller receives a list of User objects in one call.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.account.User;

import java.util.ArrayList;

public interface AllStudentsListener {
    void onAcquiredAllUsers(ArrayList<User> students);
}

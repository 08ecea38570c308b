/*
 * Holds a parent login's status as read from JSON: whether the parent has registered, whether the
 * password was changed, and two parent users. The fields are final, so the object cannot be
 * changed after construction; Gson still fills final fields through reflection.
 */
package com.pelmerix.compass.model.account;

import com.google.gson.annotations.SerializedName;

public class ParentLoginDetail {

    public ParentLoginDetail(boolean registered, boolean changedPassword, User parentA, User parentB) {
        this.registered = registered;
        this.changedPassword = changedPassword;
        this.parentA = parentA;
        this.parentB = parentB;
    }

    @SerializedName("hasRegistered")
    private final boolean registered;

    @SerializedName("hasChangedPassword")
    private final boolean changedPassword;

    @SerializedName("parentA")
    private final User parentA;

    @SerializedName("parentB")
    private final User parentB;

    public boolean isRegistered() {
        return registered;
    }

    public boolean hasChangedPassword() {
        return changedPassword;
    }

    public User getParentA() {
        return parentA;
    }

    public User getParentB() {
        return parentB;
    }
}

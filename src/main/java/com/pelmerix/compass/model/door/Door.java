/*
 * Gson-mapped description of a door and the controller it is assigned to, read through getters.
 */
package com.pelmerix.compass.model.door;

import com.google.gson.annotations.SerializedName;

public class Door {

    @SerializedName("openDelaySeconds")
    private int openDelaySeconds;
    @SerializedName("name")
    private String name;
    @SerializedName("assignedControllerId")
    private int assignedControllerId;
    /**
     * The JSON "id" goes to doorId, which is separate from doorNumber.
     */
    @SerializedName("id")
    private int doorId;
    @SerializedName("doorNumber")
    private int doorNumber;

    public int getOpenDelaySeconds() {return openDelaySeconds;}
    public String getName() {return name;}
    public int getAssignedControllerId() {return assignedControllerId;}
    public int getDoorId() {return doorId;}
    public int getDoorNumber() {return doorNumber;}

}

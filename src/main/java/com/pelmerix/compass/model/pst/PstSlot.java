/*
 * Gson-mapped slot of a cycle holding its start as a string, a comment and a bookable flag;
 * PstStore parses Start to order booked contexts.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PstSlot   implements Serializable{

    @SerializedName("id")
    public int SlotId;

    @SerializedName("cycleId")
    public int CycleId;

    @SerializedName("start")
    public String Start;

    @SerializedName("comment")
    public String Comment;

    @SerializedName("isBookable")
    public boolean IsBookable;
}

/*
 * Gson-mapped cycle holding its name, description, publish and run dates as raw strings, its
 * slots, a target, two access levels and a list of languages. PstStore reads its Slots to find the
 * slot of a booking and to sort contexts by slot start.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.PstCycleAccessLevel;

import java.io.Serializable;

public class PstCycle  implements Serializable{

    @SerializedName("id")
    public int CycleId;

    @SerializedName("name")
    public String Name;

    @SerializedName("mobileDescription")
    public String MobileDescription;

    @SerializedName("publishStart")
    public String PublishStart;

    @SerializedName("publishFinish")
    public String PublishFinish;

    @SerializedName("start")
    public String Start;

    @SerializedName("finish")
    public String Finish;

    @SerializedName("slots")
    public PstSlot[] Slots;

    @SerializedName("target")
    public int Target;

    /**
     * Both access levels stay private ints; the public getters below turn them into
     * PstCycleAccessLevel through getValue on every call, so the raw number is never exposed.
     */
    @SerializedName("staffAccessLevel")
    private int StaffAccessLevel;

    @SerializedName("targetAccessLevel")
    private int TargetAccessLevel;

    @SerializedName("languages")
    public String[] Languages;

    public PstCycleAccessLevel getStaffAccessLevel(){
        return PstCycleAccessLevel.getValue(StaffAccessLevel);
    }

    public PstCycleAccessLevel getTargetAccessLevel(){
        return PstCycleAccessLevel.getValue(TargetAccessLevel);
    }
}

/*
 * Holds one report entry that Gson fills from the serialized names, read back through getters. The
 * cycle type is kept as a raw int and turned into a ReportCycleType only when asked for.
 */
package com.pelmerix.compass.model.reports;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.ReportCycleType;

public class ReportLine
{
    @SerializedName("title") private final String title;
    @SerializedName("cycleId") private final int cycleId;
    @SerializedName("link") private final String link;
    @SerializedName("cycleType") private final int cycleType;
    @SerializedName("studentId") private final int studentId;
    @SerializedName("schoolId") private final String schoolId;

    /**
     * The arguments take schoolId before studentId, which is not the field order, so callers
     * passing them by position must follow this signature.
     */
    public ReportLine(String title, int cycleId, String link, int cycleType, String schoolId, int studentId)
    {
        this.title = title;
        this.cycleId = cycleId;
        this.link = link;
        this.cycleType = cycleType;
        this.studentId = studentId;
        this.schoolId = schoolId;
    }

    public int getCycleId()
    {
        return cycleId;
    }
    public String getLink()
    {
        return link;
    }
    /**
     * Looks the int up through ReportCycleType.getValue on every call instead of caching it; the
     * raw int field is what Gson reads and writes.
     */
    public ReportCycleType getReportCycleType()
    {
        return ReportCycleType.getValue(cycleType);
    }
    public String getSchoolId()
    {
        return schoolId;
    }
    public int getStudentId()
    {
        return studentId;
    }
    public String getTitle()
    {
        return title;
    }
}

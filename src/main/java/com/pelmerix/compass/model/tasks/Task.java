/*
 * Represents a task with an int id, a name, a due-date string and a boolean status. Gson fills
 * these from the keys id, taskName, dueDate and status, and they are moved across an Android
 * Parcel. readFromParcel and writeToParcel use one order (id, name, due date, status) and must
 * stay matched.
 */
package com.pelmerix.compass.model.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Task implements Parcelable
{
    @SerializedName("id")
    private int id;

    @SerializedName("taskName")
    private String taskName;

    @SerializedName("dueDate")
    private String dueDate;

    @SerializedName("status")
    private boolean status;

    public Task(int id, String taskName, String dueDate, boolean status)
    {
        this.id = id;
        this.taskName = taskName;
        this.dueDate = dueDate;
        this.status = status;
    }

    public Task(Parcel in)
    {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in)
    {
        id = in.readInt();
        taskName = in.readString();
        dueDate = in.readString();
        // The status is stored as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        status = in.readByte() != 0;
    }

    public int describeContents()
    {
        return 0;
    }

    public String getDueDate()
    {
        return dueDate;
    }

    public int getId()
    {
        return id;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public boolean isStatus()
    {
        return status;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(taskName);
        dest.writeString(dueDate);
        dest.writeByte((byte) (status ? 1 : 0));
    }

    public static final Creator<Task> CREATOR = new Creator<Task>()
    {
        public Task createFromParcel(Parcel in)
        {
            return new Task(in);
        }

        public Task[] newArray(int size)
        {
            return new Task[size];
        }
    };
}

/*
 * Describes one file attached to a learning task, filled either by Gson from JSON keys or by the
 * constructor, and passed between components as a Parcelable; LearningTask rebuilds lists of these
 * through CREATOR.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskAttachment implements Parcelable {
    public static final Parcelable.Creator<LearningTaskAttachment> CREATOR = new Parcelable.Creator<LearningTaskAttachment>() {
        @Override
        public LearningTaskAttachment createFromParcel(Parcel source) {
            return new LearningTaskAttachment(source);
        }

        @Override
        public LearningTaskAttachment[] newArray(int size) {
            return new LearningTaskAttachment[size];
        }
    };
    /**
     * The JSON key is id, not fileId, and the value is kept as a string.
     */
    @SerializedName("id")
    private String fileId;
    @SerializedName("wikiNodeId")
    private int wikiNodeId;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("name")
    private String name;
    @SerializedName("contentUri")
    private String contentUri;

    /**
     * Sets every field directly without checks, so nulls are stored as given.
     */
    public LearningTaskAttachment(String fileId, int wikiNodeId, String fileName, String name, String contentUri) {
        this.fileId = fileId;
        this.wikiNodeId = wikiNodeId;
        this.fileName = fileName;
        this.name = name;
        this.contentUri = contentUri;
    }

    public LearningTaskAttachment(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the five fields in the order writeToParcel writes them; reordering only one side would
     * put strings into the wrong fields or misread the int.
     */
    private void readFromParcel(Parcel in) {
        fileId = in.readString();
        wikiNodeId = in.readInt();
        fileName = in.readString();
        name = in.readString();
        contentUri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public int getWikiNodeId() {
        return wikiNodeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        // wikiNodeId is the only int, written between the first and second strings.
        dest.writeInt(wikiNodeId);
        dest.writeString(fileName);
        dest.writeString(name);
        dest.writeString(contentUri);
    }
}

package com.pelmerix.compass.model.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A news feed item. Gson reads it from the server and it is also stored in the preferences.
 */
public class NewsItem {
    @SerializedName("newsItemId")
    private int newsItemId;
    @SerializedName("title")
    private String title;
    @SerializedName("contentHtml")
    private String contentHtml;
    @SerializedName("userImageUrl")
    private String userImageUrl;
    @SerializedName("displayDate")
    private String displayDate;
    @SerializedName("attachments")
    private ArrayList<NewsItemAttachment> attachments;
    @SerializedName("target")
    private NewsItemTarget target;

    public int getNewsItemId() {
        return newsItemId;
    }

    public String getTitle() {
        return title;
    }

    public String getContentHtml() {
        return contentHtml == null ? "" : contentHtml;
    }

    /**
     * A path on the school's site, or null.
     */
    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    /**
     * Never null: callers iterate it directly.
     */
    public ArrayList<NewsItemAttachment> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    public NewsItemTarget getTarget() {
        return target;
    }
}

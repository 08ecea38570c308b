package com.pelmerix.compass.model.news;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a news item.
 */
public class NewsItemAttachment {
    @SerializedName("assetId")
    private int assetId;
    @SerializedName("name")
    private String name;
    @SerializedName("originalFileName")
    private String originalFileName;
    @SerializedName("url")
    private String url;
    @SerializedName("isImage")
    private boolean isImage;
    /** The id of a running download on this device; never sent or stored. */
    private transient long downloadId;

    public int getAssetId() {
        return assetId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    /**
     * A link to open instead of the file, or null when the file itself is downloaded.
     */
    public String getUrl() {
        return url;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}

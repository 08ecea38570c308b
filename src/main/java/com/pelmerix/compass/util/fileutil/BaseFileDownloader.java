/*
 * Builds download URLs for several kinds of file on one school host by joining the scheme from
 * SoftwareEnvironments with the stored FQDN. Most builders start from formBaseUrl. Several append
 * query parameters to the FileRequestHandler URL, where the FileDownloadType number selects the
 * kind of download. The context and session cookie are kept for subclasses, and nothing here sends
 * a request.
 */
package com.pelmerix.compass.util.fileutil;

import android.app.Activity;
import android.content.Context;

import com.pelmerix.compass.SoftwareEnvironments;

public class BaseFileDownloader {

    protected String sessionCookie;
    protected Context context;

    private final String schoolFqdn;

    BaseFileDownloader(Context context, String schoolFqdn, String sessionCookie){
        this.context = context;
        this.schoolFqdn = schoolFqdn;
        this.sessionCookie = sessionCookie;
    }


    /**
     * Joins the scheme and the host with nothing between them, so the scheme string must already
     * end in its separator.
     */
    private String formBaseUrl(){
        return String.format(
                "%s%s",
                SoftwareEnvironments.getHttpOrHttps(context),
                this.schoolFqdn
        );
    }

    String formFileAssetPostDownloadUrl(){
        return String.format(
                "%s%s/services/fileassets.svc/downloadfilewithpost",
                SoftwareEnvironments.getHttpOrHttps(context),
                this.schoolFqdn
        );
    }

    /**
     * Appends the numeric file id to the type 1 handler URL; for example, id 42 gives
     * ...?FileDownloadType=1&file=42.
     */
    String formFileAssetDownloadUrl(int fileId){
        String baseUrl = formFileRequestHandlerBaseUrl((byte) 1);
        return baseUrl.concat("&file=" + fileId);
    }

    /**
     * Takes the scheme from the passed activity rather than the stored context, and appends fleUrl
     * unchanged, so fleUrl must begin with its own path separator.
     */
    String formSemesterReportDownloadUrl(Activity activity, String fleUrl){
        return String.format(
                "%s%s%s",
                SoftwareEnvironments.getHttpOrHttps(activity),
                this.schoolFqdn,
                fleUrl
        );
    }

    String formLearningTaskSubmissionDownloadUrl(String taskId, String fileId){
        return formFileRequestHandlerBaseUrl((byte) 2)
                + String.format("&taskId=%s&submissionId=%s", taskId, fileId);
    }

    String formLearningTaskResponseDownloadUrl(int taskId, int responseId){
        return formFileRequestHandlerBaseUrl((byte) 4)
                + String.format("&taskId=%s&responseId=%s", taskId, responseId);
    }

    public String formFileRequestHandlerBaseUrl(byte type){
        return String.format(
                "%s/Services/FileDownload/FileRequestHandler?FileDownloadType=%s",
                this.formBaseUrl(),
                type
        );
    }

    /**
     * Targets the FileAssets DownloadFile service rather than the request handler, passing the id
     * and the original file name as query values.
     */
    String formChronicleAttachmentDownloadUrl(String fileId, String fileName){
        return String.format(
                "%s/Services/FileAssets.svc/DownloadFile?id=%s&originalFileName=%s",
                this.formBaseUrl(),
                fileId,
                fileName
        );
    }
}

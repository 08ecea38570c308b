/*
 * Describes one file to upload, backed by a File, by an InputStream with a name, or by a known
 * name and id. Each setter and each public constructor sets hasChanges to true. uploadAll turns a
 * list of these into upload Observables: it skips entries that already have a file id, sends
 * stream-backed entries to FileUploadManagerV3 and sends the rest to FileUploadManagerV2. Only the
 * name, id and content URI survive parcelling.
 */
package com.pelmerix.compass.model.misc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.ChronicleAttachment;
import com.pelmerix.compass.util.fileutil.FileUploadManagerV2;
import com.pelmerix.compass.util.fileutil.FileUploadManagerV3;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import io.reactivex.Observable;

public class GenericCompassFileUpload implements Parcelable {

    @SerializedName("fileName")
    private String Filename;

    @SerializedName("fileId")
    private String FileId;

    /**
     * No SerializedName, so Gson uses the field name ContentUri as the JSON key.
     */
    private String ContentUri;

    /**
     * transient keeps Gson from serializing the File and the stream, and neither one is written to
     * the Parcel.
     */
    private transient File File;

    private transient InputStream InputStream;

    /**
     * Stays false after unparcelling, because the Parcel constructor calls no setter.
     */
    private boolean hasChanges = false;

    public GenericCompassFileUpload(File file){

        File = file;

        // The upload name defaults to the file's own name; for example, a File at /tmp/report.pdf
        // gives report.pdf.
        Filename = file.getName();

        setHasChanges(true);

    }

    public GenericCompassFileUpload(InputStream inputStream, String fileName, File file){

        File = file;
        Filename = fileName;
        InputStream = inputStream;
        setHasChanges(true);

    }

    public GenericCompassFileUpload(String fileName, String fileId){

        Filename = fileName;
        FileId = fileId;
        setHasChanges(true);

    }

    /**
     * File and InputStream come back null, so uploadAll would route such an entry to
     * FileUploadManagerV2 unless FileId is set.
     */
    protected GenericCompassFileUpload(Parcel in){

        Filename = in.readString();
        FileId = in.readString();
        ContentUri = in.readString();

        //TODO we can't parcel file yet

    }

    public static final Creator<GenericCompassFileUpload> CREATOR = new Creator<GenericCompassFileUpload>() {
        @Override
        public GenericCompassFileUpload createFromParcel(Parcel in) {
            return new GenericCompassFileUpload(in);
        }

        @Override
        public GenericCompassFileUpload[] newArray(int size) {
            return new GenericCompassFileUpload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentUri() {
        return ContentUri;
    }

    public File getFile() {
        return File;
    }

    public String getFileId() {
        return FileId;
    }

    public String getFilename() {
        return Filename;
    }

    public InputStream getFileInputStream() {
        return InputStream;
    }

    public boolean hasBeenModified() {
        return hasChanges;
    }

    public void setContentUri(String contentUri) {
        ContentUri = contentUri;
        setHasChanges(true);
    }

    public void setFile(File file) {
        File = file;
        setHasChanges(true);
    }

    public void setFileId(String fileId) {
        FileId = fileId;
        setHasChanges(true);
    }

    public void setFileInputStream(FileInputStream fileInputStream) {
        InputStream = fileInputStream;
        setHasChanges(true);
    }

    public void setFilename(String filename) {
        Filename = filename;
        setHasChanges(true);
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }




    /**
     * Each attachment keeps its name and id, so entries with a non-blank id are skipped by
     * uploadAll.
     */
    public static ArrayList<GenericCompassFileUpload> fromAttachments(ArrayList<ChronicleAttachment> attachments){

        ArrayList<GenericCompassFileUpload> genericCompassFileUploads = new ArrayList<>();

        for(ChronicleAttachment attachment: attachments){

            genericCompassFileUploads.add(new GenericCompassFileUpload(attachment.getFilename(), attachment.getFileId()));

        }

        return genericCompassFileUploads;

    }

    public static ArrayList<Observable<?>> uploadAll(Context context, ArrayList<GenericCompassFileUpload> uploads){

        ArrayList<Observable<?>> tasks = new ArrayList<>();

        for(GenericCompassFileUpload upload: uploads){

            // An entry with a non-blank FileId adds no task; only entries whose id is null, empty
            // or whitespace are uploaded.
            if(!StringHelper.IsNullOrWhitespace(upload.FileId)){

                continue;

            }

            if(upload.getFileInputStream() != null){

                tasks.add(upload.uploadFileInputStreamToCompass(context));

            }else {

                tasks.add(upload.uploadFileToCompass(context));

            }


        }

        // The list can be shorter than the input, and it is empty when every entry already has an
        // id.
        return tasks;

    }

    private Observable uploadFileToCompass(Context context){

        FileUploadManagerV2 fileUploadManagerV2 = new FileUploadManagerV2();

        return fileUploadManagerV2.uploadFileToCompass(this, context);

    }

    private Observable uploadFileInputStreamToCompass(Context context){

        FileUploadManagerV3 fileUploadManagerV3 = new FileUploadManagerV3();

        return fileUploadManagerV3.uploadFileToCompass(this, context);

    }



    /**
     * Written in the order the Parcel constructor reads them; hasChanges is not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(Filename);
        parcel.writeString(FileId);
        parcel.writeString(ContentUri);

        //TODO we can't parcel file yet

    }


}

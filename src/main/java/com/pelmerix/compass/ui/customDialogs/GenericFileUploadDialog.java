/*
 * Lets the user gather attachments for upload: photos taken with the camera, local files picked or
 * copied into app storage, and Google Drive files picked through the Drive manager. Local files
 * and Drive files live in two separate lists. The adapter keeps a parallel list of display names,
 * and each row is tied back to its entry by looking up the first entry with that name, local files
 * before Drive files. Tapping a row downloads the local file from the school server or opens the
 * Drive link. On close, local files may be uploaded in the background before the dialog is
 * dismissed. Callers set view mode, the permission listener, the session cookie, the school host
 * and any existing lists before the view is created, because onCreateView reads them once.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.OpenFileActivityBuilder;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.enums.ChronicleAttachmentType;
import com.pelmerix.compass.model.files.GoogleDriveFile;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.ui.adapter.search.GenericTextListAdapter;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.IntentRequestCode;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.fileutil.LocalFileManager;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.GoogleDriveManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.permissionx.guolindev.callback.RequestCallback;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GenericFileUploadDialog extends BaseDialogFragment implements FileDownloader.OnDownloadListener {
    CardView templateSelector;
    TextView done;
    ImageButton takePhoto, addFile;
    TextView emptyText;
    RecyclerView attachmentRecycler;
    /**
     * Local attachments; their order matches the first rows of the adapter, since onCreateView
     * lists these names before the Drive names.
     */
    private ArrayList<GenericCompassFileUpload> files = new ArrayList<>();
    private ArrayList<GoogleDriveFile> googleDriveFiles = new ArrayList<>();
    /**
     * Stays null until onCreateView runs; the add methods check for this so that entries added
     * earlier only go into the lists.
     */
    private GenericTextListAdapter genericTextListAdapter = null;

    public static final int REQUEST_CHOOSE_FILE = 45215;
    private static final int REQUEST_IMAGE_CAPTURE = 45214;
    /**
     * The photo path carries a "file:" prefix, which onActivityResult removes with substring(5),
     * "file:" being exactly five characters.
     */
    private String currentPhotoPath = "", userSessionCookie, schoolFqdn;
    private Uri currentPhotoUri = null;
    private boolean inViewMode;
    private PermissionGrantedCallback permissionListener;
    private GoogleDriveManager googleDriveManager;
    private boolean uploadOnClose = false;

    public static String UPLOAD_FOLDER = "upload";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Creates an empty JPEG in the public Pictures folder, named from the current time plus a
     * random part from createTempFile, for example JPEG_20240101_120000_123.jpg. It then gives the
     * camera app a FileProvider content URI for it as EXTRA_OUTPUT, so the full-size image is
     * written there. If no app handles the capture intent, nothing happens and no message is
     * shown.
     */
    private void dispatchTakePictureIntent(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Activity activity = getActivity();

        // Ensure that there's a camera activity to handle the intent
        if (activity != null && takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException the toast is shown, photoFile stays null, and the intent below is
                // not started.
                photoFile = File.createTempFile(
                        "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_",
                        ".jpg",
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                );

                // The URI and path are kept in fields because onActivityResult needs them after
                // the camera app returns.
                currentPhotoUri =  FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
                currentPhotoPath = "file:" +  photoFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, AppResources.string.file_creation_error, Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Copies the content behind a URI into internal storage, under newDirName if it is non-empty,
     * keeping the provider's display name. The path is returned even when the copy fails, so
     * callers must check that the file exists, as onActivityResult does.
     */
    public String copyFileToInternalStorage(Uri uri, String newDirName) {
        Context context = getContext();
        Uri returnUri = uri;

        Cursor returnCursor = context.getContentResolver().query(returnUri, new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        }, null, null, null);


        /*
         * Get the column indexes of the data in the Cursor,
         *     * move to the first row in the Cursor and get the display name.
         * */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));
        returnCursor.close();
        // Keep only the last path segment so the name cannot leave the target folder
        if (name != null) {
            // For example, a display name of a/b/report.pdf becomes report.pdf.
            name = new File(name).getName();
        }

        File output;
        // With newDirName "upload" the target is <filesDir>/upload/report.pdf, and the folder is
        // created when missing. A file already there with the same name is overwritten, because
        // FileOutputStream truncates it.
        if (!newDirName.equals("")) {
            File dir = new File(context.getFilesDir() + File.separator + newDirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            output = new File(context.getFilesDir() + File.separator + newDirName + File.separator + name);
        } else {
            output = new File(context.getFilesDir() + File.separator + name);
        }
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(output)) {
            int read = 0;
            int bufferSize = 1024;
            byte[] buffers = new byte[bufferSize];
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written. A 2500-byte file is copied as 1024, 1024 and 452 bytes.
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            // Removes any partly written file, so the existence check in the caller treats the
            // copy as failed.
            output.delete();
            Toast.makeText(getActivity(), AppResources.string.file_upload_location_error, Toast.LENGTH_SHORT).show();
        }

        return output.getPath();
    }

    /**
     * Keeps the list and the adapter rows in step. Both get the new entry at the end, and the
     * empty-state text is hidden once any row exists.
     */
    private void addGenericFile(GenericCompassFileUpload newFile){
        files.add(newFile);
        if(genericTextListAdapter != null){
            genericTextListAdapter.currentResults.add(newFile.getFilename());
            genericTextListAdapter.notifyDataSetChanged();
            emptyText.setVisibility(genericTextListAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void addGenericGoogleDriveFile(GoogleDriveFile googleDriveFile){
        googleDriveFiles.add(googleDriveFile);
        if(googleDriveFile == null){
            return;
        }
        // The row is only added for a non-null Drive file, and only once the adapter exists;
        // otherwise onCreateView picks the name up from the list.
        if(genericTextListAdapter != null){
            genericTextListAdapter.currentResults.add(googleDriveFile.getFileName());
            genericTextListAdapter.notifyDataSetChanged();
            emptyText.setVisibility(genericTextListAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.generic_file_upload_dialog, container, false);
        attachmentRecycler = view.findViewById(AppResources.id.attachmentRecycler);
        templateSelector = view.findViewById(AppResources.id.templateSelector);
        takePhoto = view.findViewById(AppResources.id.takePhoto);
        addFile = view.findViewById(AppResources.id.addFile);
        emptyText = view.findViewById(AppResources.id.emptyText);
        done = view.findViewById(AppResources.id.done);

        // Local names come first, then Drive names, so the row order matches the two lists taken
        // one after the other.
        ArrayList<String> fileNames = new ArrayList<>();
        for(GenericCompassFileUpload f : files){
            fileNames.add(f.getFilename());
        }

        for(GoogleDriveFile googleDriveFile : googleDriveFiles){
            fileNames.add(googleDriveFile.getFileName());
        }

        // The final argument is true only when the dialog is not in view mode.
        genericTextListAdapter = new GenericTextListAdapter(getActivity(),
                fileNames,
                (itemPosition, itemString) -> {
                    // Receives the row's position and name. It refreshes the empty text from the
                    // adapter's current list, then removes the matching entry from whichever list
                    // getSelectedFileType names. When a local file and a Drive file share a name,
                    // the local file is the one matched.
                    emptyText.setVisibility(genericTextListAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
                    @Nullable ChronicleAttachmentType chronicleAttachmentType = getSelectedFileType(itemString);
                    if(chronicleAttachmentType != null){
                        if(chronicleAttachmentType == ChronicleAttachmentType.File) {
                            // Only the first file with this name is removed, matching the one row removed.
                            files.remove(getGenericCompassFileByName(itemString));
                        } else if(chronicleAttachmentType == ChronicleAttachmentType.GoogleDriveLink){
                            googleDriveFiles.remove(getGoogleDriveFileByName(itemString));
                        }
                    }
                },
                (itemPosition, itemString) -> {
                    @Nullable ChronicleAttachmentType chronicleAttachmentType = getSelectedFileType(itemString);
                    if(chronicleAttachmentType != null){
                        if(chronicleAttachmentType == ChronicleAttachmentType.File) {
                            GenericCompassFileUpload file = getGenericCompassFileByName(itemString);
                            if(file != null) {
                                // Without a context, session cookie or school host the tap is
                                // ignored silently, because the download request cannot be built.
                                if (getContext() == null ||
                                        StringHelper.IsNullOrWhitespace(userSessionCookie) ||
                                        StringHelper.IsNullOrWhitespace(schoolFqdn)) {
                                    return;
                                }

                                FileDownloader fileDownloader = new FileDownloader(getActivity(), schoolFqdn, userSessionCookie, view, permissionListener);
                                // Registering this dialog routes progress and completion to
                                // onProgressUpdated and onDownloadFinished.
                                fileDownloader.setOnDownloadFinishedListener(this);

                                String baseUrl = fileDownloader.formFileRequestHandlerBaseUrl((byte) 9);
                                // Appends the file id and the URI-encoded name to the base URL. A
                                // file named my report.pdf with id 17 adds
                                // &file=17&fileName=my%20report.pdf.
                                String url = String.format("%s&file=%s&fileName=%s", baseUrl, file.getFileId(), Uri.encode(file.getFilename()));
                                fileDownloader.downloadGenericFile(file.getFilename(), url, true);
                            }
                        } else if(chronicleAttachmentType == ChronicleAttachmentType.GoogleDriveLink){
                            @Nullable GoogleDriveFile googleDriveFile = getGoogleDriveFileByName(itemString);
                            if(googleDriveFile != null){
                                String url = googleDriveFile.getUrl();
                                // A blank URL leaves the tap without effect. Otherwise the link is
                                // handed to any app that can view it.
                                if(!StringHelper.IsNullOrWhitespace(url)){
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            }
                        }
                    }
                }, !inViewMode);
        // Sets the initial empty-state text, since the adapter may start with names from
        // addCurrentResults.
        emptyText.setVisibility(genericTextListAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attachmentRecycler.setLayoutManager(layoutManager);
        attachmentRecycler.setAdapter(genericTextListAdapter);
        genericTextListAdapter.notifyDataSetChanged();

        takePhoto.setOnClickListener(v -> {
            // Build.VERSION_CODES.Q is API 29, so only API 30 and later ask for the camera
            // permission alone. Older versions also ask for write access to external storage,
            // where the photo file is created.
            String[] permissions = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) ?
                    new String[]{Manifest.permission.CAMERA} :
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Without a permission listener, tapping the camera button does nothing.
            if (permissionListener != null) {
                permissionListener.onPermissionRequested(permissions, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> permissionsGranted, List<String> permissionsDenied) {
                        if (allGranted) {
                            dispatchTakePictureIntent();
                        }
                        // Any denied permission in the result shows the denied-forever dialog for
                        // the camera permission.
                        if(!permissionsDenied.isEmpty()){
                            PermissionHelper.showPermissionDeniedForeverDialog(getActivity(), Manifest.permission.CAMERA);
                        }
                    }
                });
            }
        });

        addFile.setOnClickListener((View v) -> {
                    // On API 30 and later the picker is opened without asking for storage
                    // permission. The picked file comes back to onActivityResult under
                    // REQUEST_CHOOSE_FILE.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        openFile("*/*", REQUEST_CHOOSE_FILE, permissionListener);
                    } else {
                        if (permissionListener != null) {
                            permissionListener.onPermissionRequested(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestCallback() {
                                @Override
                                public void onResult(boolean allGranted, List<String> permissionsGranted, List<String> permissionsDenied) {
                                    if (allGranted) {
                                        openFile("*/*", REQUEST_CHOOSE_FILE, permissionListener);
                                    }
                                    if(!permissionsDenied.isEmpty()){
                                        PermissionHelper.showPermissionDeniedForeverDialog(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }
                                }
                            });
                        }
                    }
                }
        );

        // View mode hides the template selector and disables both add buttons; rows can still be
        // tapped to open files.
        if(inViewMode){
            templateSelector.setVisibility(View.GONE);
            takePhoto.setEnabled(false);
            addFile.setEnabled(false);
        } else {
            templateSelector.setVisibility(View.VISIBLE);
            takePhoto.setEnabled(true);
            addFile.setEnabled(true);
        }

        done.setOnClickListener(v -> {
            // Only local files are uploaded here, and only when uploadOnClose is set; Drive files
            // are never uploaded. If either condition fails, the dialog simply closes.
            if(files.size() > 0 && uploadOnClose){
                showLoading("Uploading files...");
                // Uploads run on the io scheduler while completion is handled on the main thread.
                // The dialog is dismissed only when every upload completes. On an error the loader
                // is hidden but the dialog stays open, and individual results are ignored.
                Observable.merge(GenericCompassFileUpload.uploadAll(getContext(), files))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> {
                                hideLoading();
                                dismiss();
                        }).subscribe(result -> { }, throwable -> hideLoading());
            } else {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Returns the live list, so the caller sees every later add and removal.
     */
    public ArrayList<GenericCompassFileUpload> getFiles(){
        return files;
    }

    public ArrayList<GoogleDriveFile> getGoogleDriveFiles(){
        return googleDriveFiles;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dl = getDialog();
        if(dl != null) {
            // Make the dialog fill the screen
            if (getDialog().getWindow() != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                getDialog().getWindow().setLayout(width, height);
            }
        }
    }

    @Override
    public void onDownloadFinished(String fileName, View parentView) {
        FragmentActivity activity = getActivity();
        // A download can finish after the dialog has been detached; the event is then dropped.
        if(activity == null){
            return;
        }
        FileDownloader.handleFileDownloadEvent(activity, fileName, parentView);
    }

    @Override
    public void onProgressUpdated(int progress, View parentView) {
        FileDownloader.updateDownloadProgress(progress, parentView);
    }

    /**
     * Stores the caller's lists themselves, so adds and removals in this dialog change them too.
     * The names are only read in onCreateView, so calling this after the view exists does not
     * refresh the rows.
     */
    public void addCurrentResults(ArrayList<GenericCompassFileUpload> files, ArrayList<GoogleDriveFile> googleDriveFiles){
        this.files = files;
        this.googleDriveFiles = googleDriveFiles;
    }

    /**
     * Returns the first local file whose name equals the given one. Entries with blank names are
     * skipped, and a blank argument or no match gives null.
     */
    public GenericCompassFileUpload getGenericCompassFileByName(String filename){
        if(!StringHelper.IsNullOrWhitespace(filename)) {
            for (GenericCompassFileUpload f : files) {

                String fName = f.getFilename();
                if(!StringHelper.IsNullOrWhitespace(fName)){
                    if(fName.equals(filename)){
                        return f;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public GoogleDriveFile getGoogleDriveFileByName(String filename){
        if(!StringHelper.IsNullOrWhitespace(filename)) {
            for (GoogleDriveFile f : googleDriveFiles) {

                String fName = f.getFileName();
                if(!StringHelper.IsNullOrWhitespace(fName)){
                    if(fName.equals(filename)){
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns which list a row name belongs to, checking local files first, so a name present in
     * both lists counts as a local file. It returns null for a blank name or a name found in
     * neither list.
     */
    public @Nullable ChronicleAttachmentType getSelectedFileType(String itemString){
        if(StringHelper.IsNullOrWhitespace(itemString)){
            return null;
        }
        for (GenericCompassFileUpload f : files){
            String fName = f.getFilename();
            if(!StringHelper.IsNullOrWhitespace(fName)){
                if(fName.equals(itemString)){
                    return ChronicleAttachmentType.File;
                }
            }
        }

        for(GoogleDriveFile f : googleDriveFiles){
            String fName = f.getFileName();
            if(!StringHelper.IsNullOrWhitespace(fName)){
                if(fName.equals(itemString)){
                    return ChronicleAttachmentType.GoogleDriveLink;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if(activity == null){
            return;
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Tells observers of the photo's content URI that it now has data.
            activity.getContentResolver().notifyChange(currentPhotoUri, null);
            // For example, file:/storage/emulated/0/Pictures/JPEG_x.jpg becomes
            // /storage/emulated/0/Pictures/JPEG_x.jpg.
            addGenericFile(new GenericCompassFileUpload(new File(currentPhotoPath.substring(5))));
        } else if (requestCode == REQUEST_CHOOSE_FILE && resultCode == Activity.RESULT_OK) {
            Uri currentFileUri = data.getData();
            String filePath = LocalFileManager.getPath(getActivity(), currentFileUri);

            // When no file system path can be resolved for the URI, the content is copied into the
            // upload folder of internal storage. A failed copy leaves no file there, so nothing is
            // added.
            if(filePath == null) {
                filePath = copyFileToInternalStorage(currentFileUri, UPLOAD_FOLDER);
                if (!new File(filePath).exists()) {
                    return;
                }
            }
            addGenericFile(new GenericCompassFileUpload(new File(filePath)));
        } else if (requestCode == IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK){
            // A cancelled Drive pick, or one without data, is ignored.
            if(resultCode == Activity.RESULT_OK && data != null) {
                Context context = getContext();
                if(context == null){
                    return;
                }
                // The callback wraps the returned id and title in a GoogleDriveFile and adds it as
                // a new row.
                ResultCallback<DriveResource.MetadataResult> onMetadataRetrieved = googleDriveManager.getGoogleDriveFileMetadataCallback(context, null,
                        (id, title) -> addGenericGoogleDriveFile(new GoogleDriveFile(id, title)));
                DriveId driveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                // The picked id is set on the manager first, and the metadata request follows.
                googleDriveManager.setmDriveId(driveId);
                googleDriveManager.getFileMetadata(onMetadataRetrieved);
            }
        }
    }

    /**
     * The school host and the session cookie must both be non-blank for a tapped local file to
     * download.
     */
    public void setSchoolFqdn(String schoolFqdn){
        this.schoolFqdn = schoolFqdn;
    }
    public void setCurrentUserSessionCookie(String cookie){
        this.userSessionCookie = cookie;
    }

    /**
     * Read in onCreateView, so it must be set before the view is created to take effect.
     */
    public void setInViewMode(boolean inViewMode){
        this.inViewMode = inViewMode;
    }

    /**
     * Also passed to each FileDownloader; without it neither the camera button nor, below API 30,
     * the file button does anything.
     */
    public void setPermissionListener(PermissionGrantedCallback permissionListener){
        this.permissionListener = permissionListener;
    }
}

/*
 * Shows the signed-in user's file assets in a list and lets them add new ones by taking a photo or
 * picking a file. When the view is created, the widgets are wired and a fetch starts through the
 * file asset API; its listener either builds a new recycler adapter or shows the empty message.
 * The photo and file actions ask for permissions through the inherited permission listener, then
 * launch an activity for a result. onActivityResult turns that result into a local path and hands
 * it to the upload manager, whose success callback fetches the list again and empties the upload
 * folder. Tapping a row opens a context menu for download, learning task association (students
 * only) and cancel.
 */
package com.pelmerix.compass.ui.fragments.myfiles;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.files.FileAsset;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.myfiles.MyFilesRecyclerAdapter;
import com.pelmerix.compass.ui.customDialogs.GenericFileUploadDialog;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.MyFileUploadedListener;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.FileAssetType;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.fileutil.FileUploadManager;
import com.pelmerix.compass.util.fileutil.LocalFileManager;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.FileAssetApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;

import retrofit.RetrofitError;

/**
 * Serves as its own click listener for list rows and the two action buttons, and as the download
 * listener that receives FileDownloader progress and completion.
 */
public class MyFilesFragment extends BaseFragment
        implements MyFilesRecyclerAdapter.ClickListener, View.OnClickListener,
        FileDownloader.OnDownloadListener{

    private MyFilesRecyclerAdapter fileAdapter;

    /**
     * Holds the photo path with a "file:" prefix, which is five characters long, so
     * onActivityResult strips it with substring(5) to get the plain path back.
     */
    private String currentPhotoPath;

    /**
     * Used as the temp file prefix; the upload name is this prefix plus ".jpg", not the name that
     * createTempFile generated on disk.
     */
    private String currentPhotoName;

    private final String CAMERA_PERMISSION = Manifest.permission.CAMERA;

    private final String FILE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    private FileAssetApi fileAssetApi;

    /**
     * Content URI for the captured photo, used to notify the content resolver once the camera
     * returns.
     */
    private Uri currentPhotoUri;

    /**
     * The two request codes let onActivityResult tell a camera result from a file picker result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 45214;

    private static final int REQUEST_CHOOSE_FILE = 45215;

    /**
     * Replaced by each successful fetch; the context menu indexes it with the adapter's position,
     * so it must be the list the current adapter was built from.
     */
    private ArrayList<FileAsset> fileAssets;

    /**
     * Singular learning task label, swapped into the upload menu text in onCreateContextMenu.
     */
    private String learningTaskName;


    RelativeLayout mainContentFrame;

    RecyclerView recyclerView;

    TextView noFiles;

    TextView takePhoto;

    TextView chooseFile;

    ProgressBar progressBar;

    /**
     * Set only by newInstance; onCreateContextMenu reloads it from preferences when it is null.
     */
    private User loggedInUser;

    public MyFilesFragment() {
        // Required empty public constructor
    }

    /**
     * Handles fetch results; each callback hides the progress bar first. Errors and an empty or
     * null list show the no-files message, and a non-empty list gets a new adapter.
     */
    private final FileAssetApi.FileAssetListener fileAssetListener = new FileAssetApi.FileAssetListener() {
        @Override
        public void onCompassError(GenericMobileResponse response) {
            hideProgressDialog();
            ErrorHelper.handleGenericMobileResponseError(mainContentFrame, response, "My Files");
            showNoFiles();
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            hideProgressDialog();
            ErrorHelper.handleRetrofitError(mainContentFrame, retrofitError, "My Files");
            showNoFiles();
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<FileAsset>> response) {
            hideProgressDialog();
            fileAssets = response.getData();
            if(fileAssets != null && !fileAssets.isEmpty()) {
                hideNoFiles();
                setupAdapter();
            }
            else
                showNoFiles();
        }
    };

    /**
     * Handles upload results; unlike the fetch listener, it does not touch the progress bar on
     * errors.
     */
    private final MyFileUploadedListener myFileAssetListener = new MyFileUploadedListener() {
        @Override
        public void onFileUploadSuccess() {
            // Fetching again shows the new upload; the loop below then deletes every file in the
            // upload folder, which is where copyFileToInternalStorage puts its copies.
            getFileAssets();
            // Any exception here, such as getContext() returning null after detach, is swallowed,
            // and the refetch has already started.
            try {
                File[] uploadedFiles = getContext().getFileStreamPath(GenericFileUploadDialog.UPLOAD_FOLDER).listFiles();
                // listFiles returns null when the folder does not exist or cannot be read.
                if(uploadedFiles == null) return;
                for(File file : uploadedFiles) file.delete();
            }
            catch(Exception ignored) {

            }
        }

        @Override
        public void onCompassError(GenericMobileResponse response) {
            ErrorHelper.handleGenericMobileResponseError(mainContentFrame, response, "My Files");
            showNoFiles();
        }


        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            ErrorHelper.handleRetrofitError(mainContentFrame, retrofitError, "My Files");
            showNoFiles();
        }
    };


    /**
     * Configures and returns a separate new fragment, not this one; its values are kept in fields,
     * not an arguments bundle.
     */
    public MyFilesFragment newInstance(final User loggedInUser, final PermissionGrantedCallback listener) {
        MyFilesFragment myFilesFragment = new MyFilesFragment();
        myFilesFragment.setPermissionListener(listener);
        myFilesFragment.loggedInUser = loggedInUser;
        myFilesFragment.learningTaskName = ModuleNameHelper.GetLearningTaskSingular(loggedInUser);
        return myFilesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_files, container, false);

        mainContentFrame = (RelativeLayout) view.findViewById(R.id.relative_main_content);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_my_files_recyclerView);
        noFiles = (TextView) view.findViewById(R.id.text_no_files);
        takePhoto = (TextView) view.findViewById(R.id.text_take_photo);
        chooseFile = (TextView) view.findViewById(R.id.text_choose_file);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_my_files);
        // Retaining the instance keeps fields such as loggedInUser and currentPhotoPath across
        // activity re-creation.
        setRetainInstance(true);

        if(getActivity() != null) {
            // The photo button is wired only on devices with a camera and is hidden otherwise.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
                takePhoto.setOnClickListener(this);
            else
                takePhoto.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chooseFile.setOnClickListener(this);

        // Registration lets openContextMenu(recyclerView) in itemClicked trigger
        // onCreateContextMenu.
        registerForContextMenu(recyclerView);

        // The empty message stays visible until a fetch returns at least one file.
        showNoFiles();

        // The listener must be set before getFileAssets runs, because the result is delivered only
        // to it.
        fileAssetApi = new FileAssetApi(getActivity());
        fileAssetApi.setFileAssetListener(fileAssetListener);
        getFileAssets();

        return view;
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {

        // The pattern gives a 15 character stamp, so the prefix is "JPEG_", then the stamp, then
        // "_".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        currentPhotoName = "JPEG_" + timeStamp + "_";

        // Saves to the shared Pictures folder; onClick also asks for WRITE_EXTERNAL_STORAGE on Q
        // and below.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // createTempFile puts a generated string between prefix and suffix and creates the empty
        // file; it throws IOException on failure, which openCamera reports with a toast.
        File imageFile = File.createTempFile(
                currentPhotoName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        Context context = getContext();
        if(context != null) {
            // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
            // is configured for the directory.
            currentPhotoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
            currentPhotoPath = "file:" + imageFile.getAbsolutePath();
        }

        return imageFile;
    }

    /**
     * Shows the progress bar before the request; fileAssetListener hides it on every outcome.
     */
    private void getFileAssets() {
        showProgressDialog();
        fileAssetApi.getFileAssets();
    }

    /**
     * Keeps the text after the last '/' and turns each character outside letters, digits, '.' and
     * '-' into '_'; for example "/sdcard/Download/my report(1).pdf" becomes "my_report_1_.pdf".
     * With no '/', lastIndexOf gives -1, so the whole string is kept.
     */
    private String getFileName(String filePath)
    { return filePath.substring(filePath.lastIndexOf('/') + 1).replaceAll("[^a-zA-Z0-9.-]", "_"); }

    /**
     * INVISIBLE hides the view but keeps its layout space.
     */
    private void hideNoFiles() { noFiles.setVisibility(View.INVISIBLE); }
    private void hideProgressDialog() { progressBar.setVisibility(View.INVISIBLE); }

    /**
     * Does nothing when no app can handle image capture or the fragment is detached; a failure to
     * create the file shows a toast instead.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Activity activity = getActivity();
        if(activity != null) {
            //Ensure that there's a camera activity to handle the intent
            if(takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                //Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, R.string.camera_opening_error, Toast.LENGTH_SHORT).show();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Context context = getContext();
                    if (context != null) {
                        // Uses the same authority as createImageFile, so both URIs point to the
                        // same file.
                        Uri photoURI = FileProvider.getUriForFile(context, activity.getPackageName() + ".fileprovider", photoFile);
                        // With EXTRA_OUTPUT the camera writes the image into photoFile, so
                        // onActivityResult reads the stored path, not the returned intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter for each successful fetch and sets this fragment as its click listener.
     */
    private void setupAdapter() {
        fileAdapter = new MyFilesRecyclerAdapter(fileAssets);
        fileAdapter.setClickListener(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() { recyclerView.setAdapter(fileAdapter); }

    private void showNoFiles() { noFiles.setVisibility(View.VISIBLE); }

    private void showProgressDialog() { progressBar.setVisibility(View.VISIBLE); }

    /**
     * Disables the row view at the start of the download. The downloader uses the school host and
     * session cookie, and reports progress and completion back through onProgressUpdated and
     * onDownloadFinished.
     */
    private void startDownloadProcess(View view, int pos) {
        view.setEnabled(false);
        FileAsset asset = fileAssets.get(pos);
        FileDownloader downloader = new FileDownloader(getActivity(), loggedInUser.getSchool().getFqdn(),
                loggedInUser.getSessionCookie(), view, permissionListener);
        downloader.setOnDownloadFinishedListener(this);
        downloader.downloadMyFilesFile(asset.getFileName(), asset.getFileAssetId());
    }

    private void uploadFile(String path, String fileName) {
        // The upload runs in the background. A missing file at 'path' is logged and reported
        // with an error toast after the background notice.
        Toast.makeText(getActivity(), R.string.file_upload_background_notification, Toast.LENGTH_SHORT).show();

        FileUploadManager manager = new FileUploadManager(getActivity(), loggedInUser.getSessionCookie());
        try {
            File file = new File(path);
            InputStream inputStream = new FileInputStream(file);

            // The listener is attached before the upload starts, so success triggers the refetch
            // and upload folder cleanup.
            manager.setMyFileUploadedListener(myFileAssetListener);
            manager.startAsyncUpload(inputStream, fileName, loggedInUser.getSchool().getFqdn(),  FileAssetType.WebUploadedResource);
        }
        catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.file_upload_location_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Items are matched by title, not id. Cancel does nothing. Upload opens the learning task
        // picker, and Download downloads the position the adapter last recorded.
        if(item.getTitle().equals("Cancel")) return super.onContextItemSelected(item);
        // The position comes from the adapter, not from the menu item.
        int pos = fileAdapter.getPosition();
        if (item.getItemId() == R.id.menu_upload_to_learning_task) {
            // The association dialog receives the user and the selected asset's id as a string.
            new MyFilesLTAssociationDialogFragment().newInstance(loggedInUser, String.valueOf(fileAssets.get(pos).getFileAssetId())).show(getParentFragmentManager(), "ltAssociation");
            return true;
        }
        // Reached for any item other than Cancel and the learning task upload, which means
        // Download.
        startDownloadProcess(fileAdapter.getView(), pos);
        return super.onContextItemSelected(item);
    }

    /**
     * Rebuilds the menu on each opening: Download always, the learning task upload only for
     * students, and Cancel last.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, R.id.menu_download, Menu.NONE, R.string.download);

        // Covers a fragment created without newInstance by loading the saved user.
        if (loggedInUser == null) loggedInUser = new PreferencesManager(getContext()).getUserFromPrefs();

        if(loggedInUser.getBaseRole() == User.BASEROLE_STUDENT) {
            // Replaces the literal "Learning Task" in the string resource with the configured
            // name; a string without that phrase is left unchanged.
            String text = getResources().getString(R.string.upload_to_learning_task).replace("Learning Task", learningTaskName);
            menu.add(Menu.NONE, R.id.menu_upload_to_learning_task, Menu.NONE, text);
        }

        menu.add(Menu.NONE, R.id.menu_cancel, Menu.NONE, R.string.cancel);
    }

    /**
     * On versions above Q the menu opens directly. On Q and below it opens only after read storage
     * permission is granted, and nothing happens when permissionListener is null.
     */
    @Override
    public void itemClicked(View view, int pos) {
        final Activity currentActivity = getActivity();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if(currentActivity != null) {
                currentActivity.openContextMenu(recyclerView);
            }

            return;
        }

        if(permissionListener != null) {
            permissionListener.onPermissionRequested(new String[]{FILE_PERMISSION}, new RequestCallback() {
                @Override
                public void onResult(boolean granted, List<String> acceptedPermissions, List<String> declinedPermissions) {
                    if (granted) {
                        if(currentActivity != null) currentActivity.openContextMenu(recyclerView);
                    }
                    else {
                        if(currentActivity != null) {
                            String[] msgArgs = {PermissionHelper.getUserFriendlyPermissionName(currentActivity,
                                    FILE_PERMISSION)};
                            // The String[] is passed as the varargs array, so its single element
                            // fills %s.
                            showSnackbar(getView(), String.format("The %s permission is needed for this feature", msgArgs));
                        }
                    }
                }
            });
        }
    }

    /**
     * Results that are not RESULT_OK, including a cancelled camera or picker, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //In this case, someone has just taken a picture using their camera
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Context context = getActivity();
            if(context != null) {
                //Notify observers that the photo's content has changed
                context.getContentResolver().notifyChange(currentPhotoUri, null);
            }

            // Strips the five character "file:" prefix, then uploads under the photo prefix plus
            // ".jpg".
            uploadFile(currentPhotoPath.substring(5), currentPhotoName + ".jpg");
        }
        else if (requestCode == REQUEST_CHOOSE_FILE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // When the picked URI cannot be resolved to a file path, the content is copied into
            // the upload folder; a null result means the copy failed and has already shown a
            // toast.
            String filePath = LocalFileManager.getPath(getActivity(), uri);
            if (filePath == null)
                filePath = copyFileToInternalStorage(uri, GenericFileUploadDialog.UPLOAD_FOLDER);
            if (filePath == null) return;
            uploadFile(filePath, getFileName(filePath));
        }
    }

    /**
     * Reads the provider's display name and copies the URI's content to
     * filesDir/newDirectoryName/name, or into filesDir itself when the name is empty. It returns
     * the new path, or null on failure.
     */
    public String copyFileToInternalStorage(Uri uri, String newDirectoryName) {
        Context context = getContext();
        Cursor returnCursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        int mNameColumnIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // Moves to the single result row before the name is read.
        returnCursor.moveToFirst();

        String mFileName = returnCursor.getString(mNameColumnIndex);
        returnCursor.close();
        if (mFileName != null) {
            // Keep only the last path segment of the provider's display name
            mFileName = new File(mFileName).getName();
        }
        File newFile;

        if (!newDirectoryName.equals("")) {
            // Create the target folder inside the app's files directory if needed
            File folder = new File(context.getFilesDir() + "/" + newDirectoryName);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // An existing file with the same name is overwritten, since FileOutputStream truncates
            // it.
            newFile = new File(context.getFilesDir() + "/" + newDirectoryName + "/" + mFileName);
        }
        else {
            newFile = new File(context.getFilesDir() + File.separator + mFileName);
        }

        // try-with-resources closes both streams; the loop copies in 1024 byte chunks until read
        // returns -1 at end of stream.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(newFile)) {
            int read = 0;
            byte[] buffers = new byte[1024];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.file_upload_location_error, Toast.LENGTH_SHORT).show();
            newFile.delete();
            return null;
        }
        // When the copy fails, the partial file is removed and null is returned instead of a path.
        return newFile.getPath();
    }

    /**
     * The two buttons are told apart by view identity.
     */
    @Override
    public void onClick(View v) {
        if(v == takePhoto) {
            if(permissionListener != null) {
                // Above Q only the camera permission is requested; on Q and below write storage is
                // added so the photo can be saved in the shared Pictures folder.
                String[] permissions = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) ? new String[]{CAMERA_PERMISSION} :
                        new String[]{CAMERA_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionListener.onPermissionRequested(permissions, new RequestCallback() {
                    @Override
                    public void onResult(boolean granted, List<String> acceptedPermissions, List<String> declinedPermissions) {
                        if (granted) {
                            openCamera();
                        }
                        else {
                            Activity currentActivity = getActivity();
                            if(currentActivity != null) {
                                String[] msgArgs = {PermissionHelper.getUserFriendlyPermissionName(currentActivity,
                                        CAMERA_PERMISSION)};
                                showSnackbar(getView(), String.format("%s permission is needed for this feature", msgArgs));
                            }
                        }
                    }
                });
            }
        }
        else if(v == chooseFile) {
            if(permissionListener != null) {
                //Above Android Q the file picker is opened without requesting a permission
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) openFile("*/*", REQUEST_CHOOSE_FILE);
                else {
                    permissionListener.onPermissionRequested(new String[]{FILE_PERMISSION},
                            new RequestCallback() {
                        @Override
                        public void onResult(boolean granted, List<String> acceptedPermissions, List<String> declinedPermissions) {
                            if(granted) openFile("*/*", REQUEST_CHOOSE_FILE);
                            else {
                                Activity currentActivity = getActivity();
                                if(currentActivity != null) {
                                    String[] msgArgs = {PermissionHelper.getUserFriendlyPermissionName(currentActivity,
                                            FILE_PERMISSION)};
                                    showSnackbar(getView(), String.format("%s permission is needed for this feature", msgArgs));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Passes each progress value, with the row view, to FileDownloader's static helper.
     */
    @Override
    public void onProgressUpdated(int progress, View view) {
        FileDownloader.updateDownloadProgress(progress, view);
    }

    /**
     * Completion handling is done by FileDownloader with the current activity, the downloaded file
     * name and the row view.
     */
    @Override
    public void onDownloadFinished(String fileName, View view) {
        FileDownloader.handleFileDownloadEvent(getActivity(), fileName, view);
    }
}

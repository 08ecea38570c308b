/*
 * Implements a full-screen dialog where the user gathers attachments from the camera or a system
 * file picker, sees their names in a list, and uploads them all on "done". Two lists must stay in
 * step: `files` holds the upload objects, and the adapter's `currentResults` holds their display
 * names. `addFile` appends to both, and the adapter's remove callback drops the first upload with
 * the matching name. The camera flow is split across calls: `startCamera` creates the target file
 * and stores its path and URI, and the camera result callback later reads that stored path.
 * Permission requests resume through `onRequestPermissionsResult`, which restarts the camera or
 * the picker.
 */
package com.pelmerix.compass.ui.customDialogs.parent;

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
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.ui.adapter.search.GenericTextListAdapter;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Results come back through launchers created by `registerForActivityResult` during field
 * initialisation, before the fragment is created, which is when the AndroidX Activity Result API
 * allows registration.
 */
public class FileUploadDialog extends BaseDialogFragment {
    public static String UPLOAD_FOLDER = "upload";
    /**
     * Both request codes are passed to `requestPermissions`, but the result handler dispatches on
     * the permission name and does not read the code.
     */
    public static Integer REQUEST_CAMERA = 3001;
    public static Integer REQUEST_FILE = 3002;

    RecyclerView attachmentRecycler;
    CardView templateSelector;
    ImageButton takePhoto;
    ImageButton addFile;
    TextView emptyText;
    TextView done;

    /**
     * Source of truth for what gets uploaded; `setFiles` replaces the reference, and names present
     * when `onCreateView` runs are shown in the list.
     */
    private ArrayList<GenericCompassFileUpload> files = new ArrayList<>();
    private GenericTextListAdapter genericTextListAdapter = null;
    /**
     * Holds a "file:"-prefixed absolute path and is empty until `startCamera` creates a file;
     * `getCapturedImage` depends on that prefix being exactly five characters.
     */
    private String currentPhotoPath = "";
    private Uri currentPhotoUri = null;

    private ActivityResultLauncher cameraActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Cancelled or failed captures are ignored, so the temp file created in `startCamera`
            // is not added.
            if(result.getResultCode() == Activity.RESULT_OK) {
                addCapturedImageToList();
            }
        }
    });

    private ActivityResultLauncher fileUploadActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if(result.getResultCode() == Activity.RESULT_OK) {
                // The picked item's content URI comes from the result intent's data.
                Uri currentUri = result.getData().getData();
                // May be null if opening failed; the null stream is passed on to the upload object
                // unchanged.
                InputStream fileInput = getFileInput(currentUri);
                String fileName = getFileNameWithUri(currentUri);
                File file = new File(currentUri.getPath());
                addFile(createGenericFileWithFileInput(fileInput, fileName, file));
            }
        }
    });

    public FileUploadDialog() {
        super();
    }

    /**
     * Must only run after `startCamera` has set `currentPhotoPath` and `currentPhotoUri` for the
     * same capture.
     */
    private void addCapturedImageToList() {
        File imgFile = getCapturedImage();
        addFile(createGenericFile(imgFile));
    }

    /**
     * `files` is always updated, but the visible list only changes once the view exists; additions
     * made earlier still appear because `onCreateView` builds its names from `files`.
     */
    private void addFile(GenericCompassFileUpload file) {
        files.add(file);
        if(genericTextListAdapter != null) {
            genericTextListAdapter.currentResults.add(file.getFilename());
            genericTextListAdapter.notifyDataSetChanged();
            emptyText.setVisibility(genericTextListAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private GenericCompassFileUpload createGenericFile(File file) {
        return new GenericCompassFileUpload(file);
    }

    private GenericCompassFileUpload createGenericFileWithFileInput(InputStream inputStream, String filename, File file) {
        return new GenericCompassFileUpload(inputStream, filename, file);
    }

    private File getCapturedImage() {
        // Notifies observers of the photo's content URI that it changed, then turns
        // "file:/path/x.jpg" into "/path/x.jpg" by dropping the first five characters.
        getActivity().getContentResolver().notifyChange(currentPhotoUri, null);
        // strip the "file:" prefix
        return new File(currentPhotoPath.substring(5));
    }

    /**
     * Any failure opening the stream shows a toast and yields null rather than throwing.
     */
    private InputStream getFileInput(Uri uri) {
        Context context = getContext();


        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e){
            Toast.makeText(getActivity(), AppResources.string.file_upload_location_error, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private String getFileNameWithUri(Uri uri) {
        Context context = getContext();
        // Asks the provider for the display name and size columns, though only the name is read.
        Cursor returnCursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        // Without a cursor, the URI's last path segment is used, e.g. ".../docs/report.pdf" gives
        // "report.pdf".
        if(returnCursor == null) {
            return uri.getLastPathSegment();
        }
        try {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            return returnCursor.getString(nameIndex);
        } finally {
            // The `finally` block closes the cursor even if reading the name throws.
            returnCursor.close();
        }
    }

    private boolean isPermissionGranted(String permission) {
        // Any result other than granted, including a denial by app-op, counts as not granted.
        if(PermissionChecker.checkSelfPermission(getContext(), permission) == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void openFileFolder() {
        // `CATEGORY_OPENABLE` limits results to items that can be opened as streams, which
        // `getFileInput` requires.
        Intent genericFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        genericFileIntent.setType("*/*");
        genericFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent samsunguri = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        samsunguri.putExtra("CONTENT_TYPE", "*/*");
        samsunguri.addCategory(Intent.CATEGORY_DEFAULT);

        Context context = getActivity();
        if(context != null) {

            // Prefer the Samsung file manager when it is installed, offering the generic picker alongside it
            Intent chooserIntent;
            if (context.getPackageManager().resolveActivity(samsunguri, 0) != null) {
                chooserIntent = Intent.createChooser(samsunguri, "Open File");
                // The generic picker is added as an extra chooser entry, so both choices are shown
                // together.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{genericFileIntent});
            } else {
                chooserIntent = Intent.createChooser(genericFileIntent, "Open File");
            }

            try {
                // The chosen item returns through `fileUploadActivityResultLauncher`; if no
                // activity can handle the chooser, only a toast is shown.
                fileUploadActivityResultLauncher.launch(chooserIntent);
            } catch (android.content.ActivityNotFoundException e){
                Toast.makeText(context, AppResources.string.file_upload_manager_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = getActivity();
        if(context != null) {
            // The camera is only launched when some app can handle image capture; otherwise the
            // click does nothing.
            if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // `Locale.ENGLISH` keeps the 15-character stamp in ASCII digits, and
                    // `createTempFile` adds random characters after the "JPEG_<stamp>_" prefix and
                    // before ".jpg".
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                    String timeStamp = timeFormat.format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile(
                            imageFileName,  /* prefix */
                            ".jpg",         /* suffix */
                            storageDir      /* directory */
                    );
                    // The authority `packageName + ".fileprovider"` must match a `FileProvider`
                    // declared in the manifest, or `getUriForFile` throws.
                    Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    currentPhotoUri = photoURI;
                    // The "file:" prefix is stripped later by `getCapturedImage`.
                    currentPhotoPath = "file:" + photoFile.getAbsolutePath();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, AppResources.string.file_creation_error, Toast.LENGTH_SHORT).show();
                }

                if (photoFile != null) {
                    Uri finalPhotoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    // With `EXTRA_OUTPUT`, the camera writes the full image to this URI, so the
                    // result intent's data is not needed.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, finalPhotoURI);
                    cameraActivityResultLauncher.launch(cameraIntent);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals.
     */
    public ArrayList<GenericCompassFileUpload> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<GenericCompassFileUpload> files) {
        this.files = files;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.generic_file_upload_dialog, container, false);
        attachmentRecycler = (RecyclerView) view.findViewById(AppResources.id.attachmentRecycler);
        templateSelector = (CardView) view.findViewById(AppResources.id.templateSelector);
        takePhoto = (ImageButton) view.findViewById(AppResources.id.takePhoto);
        addFile = (ImageButton) view.findViewById(AppResources.id.addFile);
        emptyText = (TextView) view.findViewById(AppResources.id.emptyText);
        done = (TextView) view.findViewById(AppResources.id.done);

        // Names are taken from `files` in order, so list positions match the `files` indices when
        // the view is built.
        ArrayList<String> fileNames = new ArrayList<>();
        for(GenericCompassFileUpload file : files) {
            fileNames.add(file.getFilename());
        }

        // This callback runs on removal. The empty-text check reads the adapter's own list, then
        // the first upload whose name equals the removed id is deleted.
        genericTextListAdapter = new GenericTextListAdapter(getActivity(), fileNames, (position, id) -> {
            emptyText.setVisibility(genericTextListAdapter.currentResults.size() > 0 ? View.GONE : View.VISIBLE);
            // Only the first entry with that name is removed, so attachments sharing a file name
            // stay in step with the visible list.
            for(int i = 0; i < files.size(); i++) {
                if(files.get(i).getFilename().equals(id)) {
                    files.remove(i);
                    break;
                }
            }
        }, (position, id) -> {

        }, true);

        // Shows the empty hint when the dialog opens with no attachments.
        emptyText.setVisibility(genericTextListAdapter.currentResults.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        attachmentRecycler.setLayoutManager(linearLayoutManager);
        attachmentRecycler.setAdapter(genericTextListAdapter);
        genericTextListAdapter.notifyDataSetChanged();

        templateSelector.setVisibility(View.VISIBLE);
        takePhoto.setEnabled(true);
        addFile.setEnabled(true);

        takePhoto.setOnClickListener(permissionView -> {
            if(isPermissionGranted(Manifest.permission.CAMERA)) {
                startCamera();
            } else {
                // If the user grants the permission, `onRequestPermissionsResult` calls
                // `startCamera`.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        });

        addFile.setOnClickListener(permissionView -> {
            // On API 30 and above the picker grants access to each chosen item, so no storage
            // permission is requested; older versions need `READ_EXTERNAL_STORAGE` first.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                openFileFolder();
            } else {
                if(isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openFileFolder();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_FILE);
                }
            }
        });

        done.setOnClickListener(doneView -> {
            // With nothing attached, "done" just closes the dialog.
            if(files.size() > 0) {
                showLoading("Uploading files...");
                // The merged stream completes only after every upload completes. Work runs on the
                // IO scheduler, and handlers run on the main thread. Emitted values are ignored,
                // and the first error ends the whole merge and triggers the failure toast.
                Observable.merge(GenericCompassFileUpload.uploadAll(getContext(), files))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> {
                            hideLoading();
                            dismiss();
                        }).subscribe(result -> { }, error -> {
                            hideLoading();
                            Toast.makeText(getActivity(), "Upload failed.", Toast.LENGTH_SHORT).show();
                            dismiss();
                        });
            } else {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as for an interrupted request, counts as not granted.
        boolean permissionsGranted = grantResults.length > 0;
        for(int grantResult : grantResults) {
            // 0 is `PackageManager.PERMISSION_GRANTED`, so any other value fails the request.
            if(grantResult != 0) {
                permissionsGranted = false;
                break;
            }
        }
        if(permissionsGranted) {
            // Each request in this class asks for one permission, so the first entry identifies
            // which action to resume.
            if(permissions[0].equals(Manifest.permission.CAMERA)) {
                startCamera();
            } else if(permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openFileFolder();
            } else {
                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Permission denied.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                // Sizing is applied in `onStart` because that is when the dialog window exists, so
                // the dialog fills the screen.
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        }
    }
}

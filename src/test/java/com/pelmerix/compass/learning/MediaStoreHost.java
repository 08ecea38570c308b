package com.pelmerix.compass.learning;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Android's media provider, which Robolectric does not have: each insert into a collection makes an
 * entry whose bytes are written (through Robolectric's content resolver) to RELATIVE_PATH/DISPLAY_NAME
 * under external storage, where a device puts it, so the app's MediaStore downloads can be read back.
 */
public class MediaStoreHost extends ContentProvider {

    /** Display name of each entry -> its file, in insertion order. */
    static final Map<String, File> files = new LinkedHashMap<>();

    /** Also puts the public directories under external storage, as on a device. */
    public static void install() {
        files.clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    static byte[] read(String displayName) throws IOException {
        return Files.readAllBytes(files.get(displayName).toPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        files.put(file.getName(), file);
        Uri entry = ContentUris.withAppendedId(uri, files.size());
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(entry, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return entry;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

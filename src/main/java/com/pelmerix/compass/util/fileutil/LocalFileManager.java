package com.pelmerix.compass.util.fileutil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept in the app's private storage (such as account photos), and file-system paths of
 * picked files.
 */
public class LocalFileManager {

    /**
     * Returns null when the image was never saved or cannot be read.
     */
    public static Bitmap GetImageFromStorage(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Saves the bitmap as a JPEG under name, replacing an earlier one.
     */
    public static void SaveImage(Context context, Bitmap bitmap, String name) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file-system path of a picked file, or null when it has none the app can read (then
     * callers copy the content instead).
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }

        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            // The provider has no such column or refuses the query.
        }

        return path != null && new File(path).canRead() ? path : null;
    }
}

/*
 * Resolves a Uri to a File, preferring the path stored in MediaStore's DATA column and falling
 * back to the Uri's own path.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileHelper {
    public static File getFileFromUri(Context context, Uri uri)
    {
        String path = getPath(context, uri);
        return new File(path != null ? path : uri.getPath());
    }

    private static String getPath(Context context, Uri uri)
    {
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor or a null DATA value leads to uri.getPath(). The cursor is closed in
        // finally, even when reading throws.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String filePath = cursor.getString(columnIndex);
            return filePath;
        } finally {
            cursor.close();
        }
    }
}

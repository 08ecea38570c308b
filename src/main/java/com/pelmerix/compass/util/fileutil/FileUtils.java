package com.pelmerix.compass.util.fileutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

/**
 * Builds intents that open a downloaded file in another app.
 */
public class FileUtils {

    /**
     * The file is shared through the app's file provider, with read access granted to the app
     * that opens it; the type comes from the file's extension.
     */
    public static Intent createFileOpenIntentFromFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(FilenameUtils.getExtension(file.getName()).toLowerCase());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns null when there is no such file or it cannot be shared.
     */
    public static Intent createFileOpenIntentFromPath(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return createFileOpenIntentFromFile(context, file);
        } catch (IllegalArgumentException e) {
            // The file lies outside the folders the file provider shares.
            return null;
        }
    }
}

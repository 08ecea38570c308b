package com.pelmerix.compass.util.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.customCallbacks.OnBackgroundChanged;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The background image of the login pages and the drawer header: the school's own image once it
 * has been downloaded, otherwise the app's default image. Both a sharp and a blurred copy of the
 * school's image are kept in the app's files; their paths are stored in the preferences.
 */
public class BackgroundHelperV2 {

    private static final String UNBLURRED_FILE = "school_background.jpg";
    private static final String BLURRED_FILE = "school_background_blurred.jpg";
    private static final String SHARED_IMAGE_FILE = "background_image.jpg";
    /** The blur works on a copy this many times smaller, which is then stretched back. */
    private static final int BLUR_DOWNSCALE = 8;
    private static final int BLUR_RADIUS = 2;

    private final School school;

    /**
     * With a null school the default image is always used.
     */
    public BackgroundHelperV2(School school) {
        this.school = school;
    }

    public Bitmap getBackgroundImageToDisplay(Context context, boolean blurred) {
        if (school != null) {
            String path = PreferenceManager.getDefaultSharedPreferences(context).getString(blurred
                    ? PreferencesManager.CACHED_BLURRED_BACKGROUND_PATH
                    : PreferencesManager.CACHED_UNBLURRED_BACKGROUND_PATH, null);
            Bitmap cached = path == null ? null : BitmapFactory.decodeFile(path);
            if (cached != null) {
                return cached;
            }
        }

        Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.front_page_image_aus_vic_public);
        return blurred ? blur(context, defaultImage) : defaultImage;
    }

    public void setBackgroundImageInView(ImageView imageView, Context context, boolean blurred) {
        imageView.setImageBitmap(getBackgroundImageToDisplay(context, blurred));
    }

    /**
     * Downloads the school's image off the main thread and keeps both copies. The listener is
     * called on the main thread with a helper that shows the new image, or with null when nothing
     * changed (no school image, or the download failed).
     */
    public void updateSchoolBackgroundImage(final Activity activity, final OnBackgroundChanged.OnBackgroundChangedListener listener) {
        final String imageUrl = school == null ? null : school.getImageUrl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            listener.onBackgroundChanged(null);
            return;
        }

        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            BackgroundHelperV2 changed = null;
            try {
                Bitmap image = Picasso.with(context).load(imageUrl).get();
                PreferencesManager prefs = new PreferencesManager(context);
                prefs.saveCurrentUnblurredBackgroundImagePath(saveImage(context, image, UNBLURRED_FILE).getPath());
                prefs.saveCurrentBlurredBackgroundImagePath(saveImage(context, blur(context, image), BLURRED_FILE).getPath());
                changed = new BackgroundHelperV2(school);
            } catch (IOException e) {
                e.printStackTrace();
            }

            final BackgroundHelperV2 result = changed;
            activity.runOnUiThread(() -> listener.onBackgroundChanged(result));
        }).start();
    }

    /**
     * A soft blur: a box blur over a small copy of the image, stretched back to full size.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, image.getWidth() / BLUR_DOWNSCALE);
        int height = Math.max(1, image.getHeight() / BLUR_DOWNSCALE);
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);

        int[] pixels = new int[width * height];
        int[] blurred = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -BLUR_RADIUS; dy <= BLUR_RADIUS; dy++) {
                    for (int dx = -BLUR_RADIUS; dx <= BLUR_RADIUS; dx++) {
                        int px = x + dx;
                        int py = y + dy;
                        if (px < 0 || py < 0 || px >= width || py >= height) {
                            continue;
                        }
                        int pixel = pixels[py * width + px];
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xFF;
                        g += (pixel >> 8) & 0xFF;
                        b += pixel & 0xFF;
                        count++;
                    }
                }
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }

        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(result, image.getWidth(), image.getHeight(), true);
    }

    /**
     * Writes the image to the app's cache and returns a file URI that image loaders can open.
     */
    public static Uri getImageUri(Context context, Bitmap image) {
        File file = new File(context.getCacheDir(), SHARED_IMAGE_FILE);
        try {
            writeImage(file, image);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    private static File saveImage(Context context, Bitmap image, String name) throws IOException {
        return writeImage(new File(context.getFilesDir(), name), image);
    }

    private static File writeImage(File file, Bitmap image) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

/*
 * Supplies temporary image files and writes JPEG output, for images that are passed on by path,
 * such as a chosen PDF page or a picked gallery image.
 */
package com.evlatro.translate.cameratranslator.controller.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static FileUtils instance;

    /**
     * Created lazily on first use. The class keeps no state, so sharing the instance carries
     * nothing between callers.
     */
    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    // A new empty JPEG file in java.io.tmpdir (the app's cache dir on Android).
    public String createTempFile() {
        try {
            return File.createTempFile("img", ".jpg").getAbsolutePath();
        } catch (IOException e) {
            // Callers get null instead of an exception and have to check for it before using the
            // path.
            return null;
        }
    }

    // Writes the image to file as a JPEG, or throws when it can't.
    public void writeJpeg(Bitmap image, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel.
        boolean written = image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The stream is closed before the check, so a false result from compress still releases
        // the file.
        out.close();
        if (!written) {
            throw new IOException("Could not write " + file);
        }
    }
}

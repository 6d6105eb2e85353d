package com.evlatro.translate.cameratranslator.controller.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    private static FileUtils instance;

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
            return null;
        }
    }
}

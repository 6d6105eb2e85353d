/*
 * Shared string keys, default language names, integer request codes and intent extra keys used
 * across the app's screens. Changing a key string changes where stored or passed data is looked
 * up.
 */
package com.evlatro.translate.cameratranslator.model;

public class MyConstants {
    public static final String SIMPLE_SETTINGS = "example.translator.simple.settings";
    public static final String PRO_SETTINGS = "example.translator.pro.settings";
    public static final String FIRST_OPEN = "example.translator.first.open";

    public static final String SIMPLE_LANG = "lang";
    public static final String SIMPLE_LANG_R = "langR";
    public static final String SIMPLE_LANG_R_DEFAULT = "English";
    public static final String SIMPLE_LANG_DEFAULT = "Auto Detect";

    /**
     * These hold the same strings as the SIMPLE_ keys, so the two sets stay apart only when stored
     * under different settings names.
     */
    public static final String PRO_LANG = "lang";
    public static final String PRO_LANG_R = "langR";
    public static final String PRO_LANG_R_DEFAULT = "English";
    public static final String PRO_LANG_DEFAULT = "Auto Detect";

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;
    public static final int REQUEST_FILE = 4;
    public static final int REQUEST_PDF = 5;
    public static final String KEY_PDF_OUT_IMAGE = "key_pdf_out_image";
    public static final String KEY_PDF_FILE_PATH = "key_pdf_file_path";

    public static final String FIRST_KEY = "key_first_open";

    /**
     * CropActivity reads the input image path and returns the cropped image path under this same
     * key.
     */
    public static final String KEY_INTENT_CROP = "key_crop";

}

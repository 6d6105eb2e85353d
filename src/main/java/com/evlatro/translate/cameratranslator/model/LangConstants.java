/*
 * Lists the supported languages as three arrays kept in step by index, giving each language's
 * display name, code and flag drawable.
 */
package com.evlatro.translate.cameratranslator.model;

import com.evlatro.translate.cameratranslator.R;

// parallel arrays, index 0 is "Auto Detect"
public class LangConstants {
    public static final String[] arrLang = {"Auto Detect", "English", "Spanish", "French", "Portuguese",
            "Catalan", "Italian", "Galician", "Romanian", "German", "Russian", "Ukrainian"};
    /**
     * For example, index 2 gives "Spanish", "es" and R.drawable.flag_es. Adding a language means
     * inserting it at the same index in all three arrays.
     */
    public static final String[] arrCode = {"auto", "en", "es", "fr", "pt", "ca", "it", "gl", "ro", "de", "ru", "uk"};
    public static final int[] arrFlag = {R.drawable.flag_auto, R.drawable.flag_en, R.drawable.flag_es,
            R.drawable.flag_fr, R.drawable.flag_pt, R.drawable.flag_ca, R.drawable.flag_it, R.drawable.flag_gl,
            R.drawable.flag_ro, R.drawable.flag_de, R.drawable.flag_ru, R.drawable.flag_uk};
}

/*
 * Record of a file's name, path and size, with a helper that reads the extension from the name.
 */
package com.evlatro.translate.cameratranslator.model;

public class MyFile {
    private String name;
    private String path;
    private long size;

    public MyFile(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    // The extension with its dot, e.g. ".pdf"; "" when the name has none.
    public String getFileType() {
        // Takes the text from the last dot onward, so "scan.v2.pdf" gives ".pdf". Case is kept, so
        // ".PDF" stays upper case.
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i);
    }
}

package com.syvodor.push.tool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/** Writes (or appends to) a small text file of the app's private files directory. */
public class FileWriter {
    private final File file;
    private final boolean append;

    public FileWriter(Context context, String name, boolean append) {
        this.file = new File(context.getFilesDir(), name);
        this.append = append;
    }

    public void write(String text) {
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                out.write(text.getBytes("utf-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.warn("Log", "FileWriter----" + e);
        }
    }
}

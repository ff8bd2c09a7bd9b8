package com.syvodor.push.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Reads a small text file of the app's private files directory. */
public class FileCache {
    private final File file;

    public FileCache(Context context, String name) {
        file = new File(context.getFilesDir(), name);
    }

    // The whole content, or null when the file is absent or unreadable.
    public String read() {
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("utf-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

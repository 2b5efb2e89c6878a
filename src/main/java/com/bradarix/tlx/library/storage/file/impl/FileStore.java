/*
 * Static helpers that write a UTF-8 string to a file path and read it back with Okio. Failures are
 * reported only through a printed stack trace.
 */
package com.bradarix.tlx.library.storage.file.impl;

import android.os.Environment;

import com.bradarix.tlx.library.storage.file.IFileStore;

import java.io.File;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileStore implements IFileStore {

    /**
     * Returns the external storage directory if external storage is mounted, otherwise null.
     */
    public static File getExternalStorageDir() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory() : null;
    }

    public static void write(String file, String content) {
        try {
            // Okio.sink opens the file for writing from the start, so any existing content is
            // replaced.
            BufferedSink out = Okio.buffer(Okio.sink(new File(file)));
            try {
                out.writeString(content, Charset.forName("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String read(String file) {
        try {
            Source source = Okio.source(new File(file));
            try {
                return Okio.buffer(source).readUtf8();
            } finally {
                source.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on any failure, including a missing file, so null means the read did not
        // succeed.
        return null;
    }
}

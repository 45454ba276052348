/*
 * Reads and writes whole files either in the app's private files directory or under a given
 * external path, where any /sdcard in the path is rewritten to the device's external storage
 * directory. readFile returns the content as a string decoded with the platform charset, or null
 * when the file does not exist. Both write methods delete any existing file first and then write
 * the given bytes in one call.
 */
package com.galteno.sonspararelaxar.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage {

    private Context context;

    public FileStorage(Context context)
    {
        this.context = context;
    }

    public String readFile(String fileName, String path, boolean external) throws IOException {
        if (!external) {
            if (hasInternalFile(fileName)) {
                File file = new File(context.getFilesDir(), fileName);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] content = new byte[fileInputStream.available()];
                fileInputStream.read(content);
                fileInputStream.close();
                return new String(content);
            }
        } else {
            if (hasExternalFile(fileName, path)){
                String newFileName = fileName.replace("/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath());
                File file = new File(path, newFileName);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] content = new byte[fileInputStream.available()];
                fileInputStream.read(content);
                fileInputStream.close();
                return new String(content);
            }
        }
        return null;
    }

    public void writeInternalFile(String fileName, String path, byte[] contents) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        // openFileOutput accepts only a bare name, so file.getName() is passed; MODE_PRIVATE keeps
        // the file readable only by this app and truncates any old content.
        FileOutputStream fileOutputStream = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
        try {
            fileOutputStream.write(contents);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Checks only the private files directory.
     */
    public boolean hasInternalFile(String fileName)
    {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }

    /**
     * Applies the same /sdcard rewrite as writeExternalFile, so a path such as /sdcard/x resolves
     * under the real external storage root.
     */
    public boolean hasExternalFile(String fileName, String path)
    {
        path = path.replace("/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath());
        File file = new File(path, fileName);
        return file.exists();
    }

    public void writeExternalFile(String fileName, String path, byte[] contents) throws IOException {
        path = path.replace("/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath());
        File file = new File(path, fileName);
        if (file.exists())
        {
            file.delete();
        }
        // Parent directories are not created, so a missing directory makes this constructor throw
        // FileNotFoundException.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(contents);
        } finally {
            fileOutputStream.close();
        }
    }
}

/*
 * Unpacks the app's main OBB zip into a destination folder in the background, and offers static
 * checks that count its entries. checkObbFile tries to open the OBB, and on failure it asks for
 * storage permission, reports a missing permission or reports a missing file. On success,
 * countObbFiles reports the zip's entry count. Each outcome reaches an ObbFileCountListener as a
 * count and an error code. The task streams entries through a ZipInputStream, writes each file,
 * publishes extractedCount after every entry and gives the final error to its listener.
 */
package com.brivitor.framework.fs;

import android.os.AsyncTask;

import fscallback.ObbFileCountListener;
import permission.PermissionCallback;
import logging.Logger;
import utils.ObbUtils;
import utils.PermissionHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ExtractObbTask extends AsyncTask<Void, Void, Void> {
    public interface ExtractObbListener {
        void onExtractFile(String instanceId, int extracted);

        void onExtractFinish(String instanceId, String error);
    }

    public String instanceId;
    public String destPath;
    public ExtractObbListener listener;

    public int fileCount;
    public int extractedCount;
    public String error;

    /**
     * Opens the OBB only to read its entry count: an empty error string means success, and any
     * IOException reports 0 with obb_read_fail.
     */
    public static void countObbFiles(ObbFileCountListener callback) {
        try {
            String obbPath = ObbUtils.getMainObbPath();

            ZipFile zipFile = new ZipFile(obbPath);
            int count = zipFile.size();
            zipFile.close();

            callback.onFileCount(count, "");
        } catch (IOException e) {
            Logger.warn("SPGF.FILESYSTM", e.getLocalizedMessage());
            callback.onFileCount(0, "obb_read_fail");
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE through PermissionHelper: a grant leads to countObbFiles, and
     * a denial reports 0 with obb_external_storage_deny.
     */
    public static void checkStoragePermissionThenCount(final ObbFileCountListener callback) {
        String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        String desc = "Need read external storage permission for reading images from gallery.";
        PermissionCallback actions = new PermissionCallback() {
            @Override
            public void onDenied() {
                callback.onFileCount(0, "obb_external_storage_deny");
            }

            @Override
            public void onGranted() {
                countObbFiles(callback);
            }
        };

        PermissionHelper.requestPermission(permission, desc, actions);
    }

    /**
     * Opening the file serves as the existence check. If the file is readable, its entries are
     * counted. If it is unreadable without permission, askSystem true requests the permission and
     * askSystem false reports obb_no_permission. If it is unreadable even with the permission,
     * obb_not_exist is reported.
     */
    public static void checkObbFile(boolean askSystem, ObbFileCountListener callback) {
        boolean error = false;
        String message = "";
        try {
            String obbPath = ObbUtils.getMainObbPath();
            FileInputStream fs = new FileInputStream(obbPath);
            fs.close();
        } catch (IOException e) {
            error = true;
            message = e.getLocalizedMessage();
        }

        if (error) {
            if (!PermissionHelper.hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (askSystem) {
                    checkStoragePermissionThenCount(callback);
                    // Returns here because the permission callback delivers the result later.
                    return;
                } else {
                    Logger.warn("SPGF.FILESYSTM", message);
                    callback.onFileCount(0, "obb_no_permission");
                }
            } else {
                Logger.warn("SPGF.FILESYSTM", message);
                callback.onFileCount(0, "obb_not_exist");
            }
        } else {
            countObbFiles(callback);
        }
    }

    public ExtractObbTask(String id, String destinationPath, ExtractObbListener l) {
        instanceId = id;
        destPath = destinationPath;
        listener = l;

        fileCount = 0;
        extractedCount = 0;
        error = null;
    }

    @Override
    public Void doInBackground(Void... params) {

        Logger.debug("SPGF.FILESYSTM", "Extract files to " + destPath + ".");
        try {
            extractEntries(destPath);
        } catch (Exception e) {

            e.printStackTrace();
            Logger.error("SPGF.FILESYSTM", e.getMessage());
            error = "Error: " + e.getMessage();
        }
        return null;
    }

    public final void extractEntries(String path) throws Exception {
        final String obbPath = ObbUtils.getMainObbPath();
        FileInputStream fin = new FileInputStream(obbPath);
        CheckedInputStream csumi = new CheckedInputStream(fin, new Adler32());
        BufferedInputStream in = new BufferedInputStream(csumi);
        ZipInputStream zin = new ZipInputStream(in);

        // A 20 KB read buffer is shared by all entries.
        final byte[] buffer = new byte[20 * 1024];
        extractedCount = 0;
        // The base is made canonical once so that each entry can be compared with it after .. and
        // links are resolved; basePrefix adds a trailing separator so that a sibling such as
        // /data/outX does not match /data/out.
        final String basePath = new File(path + File.separator).getCanonicalPath();
        final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            // Entry names are joined to the raw path rather than the canonical base, and only the
            // check below uses canonical forms.
            String entryPath = path + File.separator + entry.getName();
            File f = new File(entryPath);

            String canonicalEntryPath = f.getCanonicalPath();
            // An entry that leads out of the base, such as ../x resolving to the base's parent,
            // closes the stream and throws, which stops the whole extraction before that entry is
            // written.
            if (!canonicalEntryPath.equals(basePath) && !canonicalEntryPath.startsWith(basePrefix)) {
                zin.close();
                throw new IOException("Entry is outside of the target directory: " + entry.getName());
            }

            if (!entry.isDirectory()) {
                OutputStream out = null;
                // If the second open also fails, the message is kept in error and extraction goes
                // on with the following entries.
                try {
                    out = new FileOutputStream(entryPath);
                } catch (Exception e) {
                    Logger.debug("SPGF.FILESYSTM", "extract obb file Exception happend, try create again " + e.getLocalizedMessage());
                    try {
                        out = new FileOutputStream(entryPath);
                    } catch (Exception e1) {
                        error = e1.getMessage();
                    }
                }

                if (out != null) {
                    // The buffered stream wraps the checksum stream, so closing out flushes the
                    // buffer before the file is closed.
                    CheckedOutputStream csumo = new CheckedOutputStream(out, new Adler32());
                    out = new BufferedOutputStream(csumo);
                }

                // the entry is read fully even when its output file could not be created
                int len;
                while ((len = zin.read(buffer)) > 0) {
                    if (out != null) {
                        out.write(buffer, 0, len);
                    }
                }

                if (out != null) {
                    out.close();
                }
            } else {
                // mkdir creates one level only, and a file whose folder does not exist yet fails
                // to open and is skipped with its message in error.
                f.mkdir();
            }

            // Counted for directories and skipped files alike, so the final count equals the
            // number of entries read.
            ++extractedCount;
            publishProgress((Void) null);
        }

        zin.close();

    }

    @Override
    public void onProgressUpdate(Void... progress) {
        listener.onExtractFile(instanceId, extractedCount);
    }

    @Override
    public void onPostExecute(Void result) {
        listener.onExtractFinish(instanceId, error);
    }
}

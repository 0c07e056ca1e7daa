/*
 * Copies files and directory trees from the local file system to a destination in the background,
 * and reports progress and completion through a listener. The constructor splits a pipe-separated
 * source list. doInBackground first sizes the job, then walks each source with copyRecursive,
 * which creates folders and calls copyFile for each file. copyFile increments copiedCount and
 * publishes progress, so onProgressUpdate passes totalCount and copiedCount to the listener.
 * onPostExecute passes the error string, which stays null unless some step set it.
 */
package com.brivitor.framework.fs;

import android.os.AsyncTask;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyPlayAssetTask extends AsyncTask<Void, Void, Void> {
    public interface CopyPlayAssetListener {
        void onCopyFile(String instanceId, int total, int copied);

        void onCopyFinish(String instanceId, String error);
    }

    public String instanceId;
    public String[] sourcePaths;
    public String destPath;
    public boolean recursive;
    public CopyPlayAssetListener listener;

    /**
     * totalCount is only a progress estimate: one per file source plus the direct entries of each
     * directory source, without counting nested files.
     */
    public int totalCount;
    public int copiedCount;
    public String error;

    public CopyPlayAssetTask(String id, String sourcePathsAsString, String destinationPath, boolean recursively, CopyPlayAssetListener l) {
        instanceId = id;
        // Splits on a literal | because split takes a regex; for example, "a|b/c" gives the two
        // paths a and b/c.
        sourcePaths = sourcePathsAsString.split("\\|");
        destPath = destinationPath;
        recursive = recursively;
        listener = l;

        totalCount = 0;
        copiedCount = 0;
        error = null;
    }

    @Override
    public Void doInBackground(Void... params) {

        Logger.debug("SPGF.FILESYSTM", "Copy Play Asset files from " + sourcePaths + " to " + destPath + ".");
        try {
            totalCount = 0;
            for (int i = 0; i < sourcePaths.length; i++) {
                String path = sourcePaths[i];

                int num;
                File f = new File(path);
                // A directory counts only its immediate children, and when listFiles returns null
                // the directory counts as 0.
                if (f.isDirectory()) {
                    File[] fs = f.listFiles();
                    num = fs != null ? fs.length : 0;
                } else {
                    num = 1;
                }

                Logger.debug("SPGF.FILESYSTM", "Copy files " + path + " num " + num);
                totalCount += num;
            }
            // Floored at 1, so an empty source list or empty directories still report a positive
            // total.
            totalCount = Math.max(totalCount, 1);

            for (int i = 0; i < sourcePaths.length; i++) {
                // Top-level sources always enter as directories, and the recursive flag only
                // decides whether nested subdirectories are descended.
                copyRecursive(sourcePaths[i], destPath, true);
            }
        } catch (IOException e) {

            e.printStackTrace();
            Logger.error("SPGF.FILESYSTM", e.getMessage());
            error = "Error: " + e.getMessage();
        }
        return null;
    }

    public final void copyFile(String sourcePath, String destinationPath) throws IOException {

        InputStream in = new FileInputStream(sourcePath);

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(destinationPath);
        } catch (Exception e) {
            Logger.debug("SPGF.FILESYSTM", "move file Exception happend, try create again " + e.getLocalizedMessage());
            // A second attempt is made to open the destination; if that also fails, the file is
            // skipped with its message kept in error but is still counted, so progress keeps
            // advancing.
            try {
                out = new FileOutputStream(destinationPath);
            } catch (Exception e1) {
                error = e1.getMessage();
                in.close();
                ++copiedCount;
                publishProgress((Void) null);
                return;
            }
        }

        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }

        ++copiedCount;
        publishProgress((Void) null);
    }

    public final void copyRecursive(String assetName, String destinationFileName, boolean isDirectory) throws IOException {

        File src = new File(assetName);

        if (src.isDirectory()) {

            // Reached for nested directories when recursive is false: the directory is skipped and
            // nothing is created for it at the destination.
            if (!isDirectory) {
                return;
            }

            String[] list = src.list();
            if (list == null) {
                throw new IOException("Could NOT list directory " + destinationFileName);
            }

            File destDir = new File(destinationFileName);
            // mkdir creates one level only, so the parent of destinationFileName must already
            // exist.
            if (!destDir.exists()) {
                boolean ret = destDir.mkdir();
                if (!ret) {
                    throw new IOException("Could NOT make directory " + destinationFileName);
                }
            }

            for (String s : list) {
                // An empty source name makes the children be used as they are, without a leading
                // slash.
                String srcFilePathName = assetName.isEmpty() ? s : (assetName + "/" + s);
                copyRecursive(srcFilePathName, destinationFileName + "/" + s, recursive);
            }
        } else {

            copyFile(assetName, destinationFileName);
        }
    }

    @Override
    public void onProgressUpdate(Void... progress) {
        // Runs on the main thread after publishProgress and reads the shared counters as they are
        // at that moment, not values passed with the call.
        listener.onCopyFile(instanceId, totalCount, copiedCount);
    }

    @Override
    public void onPostExecute(Void result) {
        listener.onCopyFinish(instanceId, error);
    }
}

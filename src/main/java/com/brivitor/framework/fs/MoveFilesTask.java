/*
 * Copies entries from the APK's bundled assets into a folder on disk in the background, and
 * reports progress and completion through a listener. The source list is pipe-separated.
 * doInBackground sizes the job from AssetManager listings, then walks each source with
 * copyRecursive. copyRecursive tells files from folders by trying to open them and calls moveFile
 * for each file. moveFile only reads the asset, writes its bytes to disk and increments movedCount
 * before publishing progress.
 */
package com.brivitor.framework.fs;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.brivitor.framework.ActivityBridge;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MoveFilesTask extends AsyncTask<Void, Void, Void> {
	public interface MoveFilesListener {
		void onMoveFile(String instanceId, int total, int moved);

		void onFinish(String instanceId, String error);
	}

	public String instanceId;
	public String[] sourcePaths;
	public String destPath;
	public boolean recursive;
	public MoveFilesListener listener;

	public int totalCount;
	public int movedCount;
	public String error;

	public MoveFilesTask(String id, String sourcePathsAsString, String destinationPath, boolean recursively, MoveFilesListener l) {
		instanceId = id;
		sourcePaths = sourcePathsAsString.split("\\|");
		destPath = destinationPath;
		recursive = recursively;
		listener = l;

		totalCount = 0;
		movedCount = 0;
		error = null;
	}

	@Override
	public Void doInBackground(Void... params) {

		Logger.debug("SPGF.FILESYSTM", "Move files from " + sourcePaths + " to " + destPath + ".");
		try {
			totalCount = 0;
			AssetManager assetManager = ActivityBridge.getContext().getAssets();
			for (int i = 0; i < sourcePaths.length; i++) {
				String path = sourcePaths[i];

				// list gives the direct children of an asset folder, and a plain file lists no
				// children.
				String[] fileNames = assetManager.list(path);
				int num = fileNames != null ? fileNames.length : 0;

				Logger.debug("SPGF.FILESYSTM", "Move files " + path + " num " + num);
				totalCount += num;
			}
			// Floored at 1, so the reported total stays positive when the sources list no entries.
			totalCount = Math.max(totalCount, 1);

			for (int i = 0; i < sourcePaths.length; i++) {
				// Top-level sources always enter as folders, and nested folders are entered only
				// when recursive is true.
				copyRecursive(sourcePaths[i], destPath, true);
			}
		} catch (IOException e) {

			e.printStackTrace();
			Logger.error("SPGF.FILESYSTM", e.getMessage());
			error = "Error: " + e.getMessage();
		}
		return null;
	}

	public final void moveFile(String assetName, String destinationFileName) throws IOException {

		InputStream in = ActivityBridge.getContext().getAssets().open(assetName);

		FileOutputStream out = null;
		try {

			out = new FileOutputStream(destinationFileName);
		} catch (Exception e) {
			Logger.debug("SPGF.FILESYSTM", "move file Exception happend, try create again " + e.getLocalizedMessage());
			try {
				// This is a single retry; if both opens fail, the asset is skipped with its
				// message kept in error, and it still counts as moved.
				out = new FileOutputStream(destinationFileName);
			} catch (Exception e1) {
				error = e1.getMessage();
				in.close();
				++movedCount;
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

		++movedCount;
		publishProgress((Void) null);
	}

	public final void copyRecursive(String assetName, String destinationFileName, boolean isDirectory) throws IOException {
		AssetManager assets = ActivityBridge.getContext().getAssets();

		try {
			// An asset that opens is a file. AssetManager cannot open folders, so folders and
			// missing names both take the IOException path.
			InputStream fileCheck = assets.open(assetName);
			//file exist
			fileCheck.close();
		} catch (IOException e) {
			//file not exist, maybe dir
			if (!isDirectory) {
				return;
			}

			// For a name that lists no children, only the destination folder is created.
			String[] list = assets.list(assetName);
			if (list == null) {
				throw new IOException("Could NOT list directory " + destinationFileName);
			}

			File destDir = new File(destinationFileName);
			if (!destDir.exists()) {
				boolean ret = destDir.mkdir();
				if (!ret) {
					throw new IOException("Could NOT make directory " + destinationFileName);
				}
			}

			for (String s : list) {
				// An empty asset name stands for the asset root, so its children are used without
				// a leading slash.
				String srcFilePathName = assetName.isEmpty() ? s : (assetName + "/" + s);
				copyRecursive(srcFilePathName, destinationFileName + "/" + s, recursive);
			}
			return;
		}
		moveFile(assetName, destinationFileName);
	}

	@Override
	public void onProgressUpdate(Void... progress) {
		// Reads the counters when it runs on the main thread, so consecutive updates can show the
		// same count.
		listener.onMoveFile(instanceId, totalCount, movedCount);
	}

	@Override
	public void onPostExecute(Void result) {
		listener.onFinish(instanceId, error);
	}
}

/*
 * Single entry point for file-system jobs started from the app layer, each tagged with an instance
 * id chosen by the caller. It starts MoveFilesTask, ExtractObbTask and CopyPlayAssetTask on
 * ActivityBridge.executor. As their listener, it turns each progress and finish callback into a
 * JSON event that carries that id. OBB counting and Play Asset pack requests use small inner
 * callback classes that bind the id in the same way. readFile is synchronous and returns an
 * asset's bytes directly.
 */
package com.brivitor.framework.fs;

import com.google.gson.JsonObject;
import com.brivitor.framework.ActivityBridge;
import com.brivitor.framework.SdkBridge;

import events.EventListener;
import fscallback.ObbFileCountListener;
import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FsHandler implements MoveFilesTask.MoveFilesListener, ExtractObbTask.ExtractObbListener,
		CopyPlayAssetTask.CopyPlayAssetListener {

	/**
	 * Created lazily on the first getInstance call, and every task started through it reports back
	 * to this same object.
	 */
	static private FsHandler INSTANCE;

	static public FsHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FsHandler();
		}

		return INSTANCE;
	}

	/**
	 * Holds the instance id so that events from SdkBridge for a key can be matched to the request
	 * that registered them.
	 */
	public class PlayAssetPackCallback implements EventListener {
		public String instanceId;

		public PlayAssetPackCallback(String id) {
			instanceId = id;
		}

		@Override
		public void onEvent(String key, String data) {

			JsonObject object = new JsonObject();

			object.addProperty("instance-id", instanceId);
			object.addProperty("key", key);
			object.addProperty("data", data);

			// Key and data are forwarded unchanged as strings inside the JSON payload.
			ActivityBridge.sendEventJson("FileSystemRequestPlayAssetPack", object.toString());
		}

	}

	public class ObbFileCountCallback implements ObbFileCountListener {
		public String instanceId;

		public ObbFileCountCallback(String id) {
			instanceId = id;
		}

		@Override
		public void onFileCount(int total, String error) {

			JsonObject object = new JsonObject();

			object.addProperty("instance-id", instanceId);
			object.addProperty("total", total);
			// error is the empty string on success, as countObbFiles reports it, or one of the
			// obb_ codes otherwise.
			object.addProperty("error", error);

			ActivityBridge.sendEventJson("FileSystemDidRequestObbFileCount", object.toString());
		}

	}

	public void moveFiles(String instanceId, String sources, String destInAppstorage, boolean recursive) {
		// executeOnExecutor runs the task on the shared executor instead of AsyncTask's default
		// serial one, and the listener callbacks still come back on the main thread.
		new MoveFilesTask(instanceId, sources, destInAppstorage, recursive, this).executeOnExecutor(ActivityBridge.executor);
	}

	@Override
	public void onFinish(String instanceId, String error) {
		JsonObject object = new JsonObject();

		object.addProperty("instance-id", instanceId);
		// Gson's addProperty stores JSON null for a null string, so success is reported as error
		// null.
		object.addProperty("error", error);

		ActivityBridge.sendEventJson("FilesystemDidFinishMoveFiles", object.toString());
	}

	@Override
	public void onMoveFile(String instanceId, int total, int moved) {
		JsonObject object = new JsonObject();

		object.addProperty("instance-id", instanceId);
		object.addProperty("total", total);
		object.addProperty("completed", moved);

		ActivityBridge.sendEventJson("FilesystemDidMoveFiles", object.toString());
	}

	public void extractObbFiles(String instanceId, String destInAppstorage) {
		new ExtractObbTask(instanceId, destInAppstorage, this).executeOnExecutor(ActivityBridge.executor);
	}

	@Override
	public void onExtractFinish(String instanceId, String error) {
		JsonObject object = new JsonObject();

		object.addProperty("instance-id", instanceId);
		object.addProperty("error", error);

		ActivityBridge.sendEventJson("FilesystemDidFinishExtractObbFiles", object.toString());
	}

	@Override
	public void onExtractFile(String instanceId, int extracted) {
		JsonObject object = new JsonObject();

		object.addProperty("instance-id", instanceId);
		// No total is sent, because the extract task reports only a running count of entries.
		object.addProperty("completed", extracted);

		ActivityBridge.sendEventJson("FilesystemDidExtractObbFiles", object.toString());
	}

	/**
	 * Reads a whole file from the APK assets into memory and returns null on any IOException, so
	 * callers must check for null.
	 */
	public byte[] readFile(String fileName) {

		try {
			InputStream ims = ActivityBridge.getContext().getAssets().open(fileName);

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = ims.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			ims.close();
			return outStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();

			Logger.error("SPGF.FILESYSTM", "Failed to read file from " + fileName + ". " + e.getMessage());
			return null;
		}
	}

	public void requestObbExtractFileCount(String instanceId, boolean askSystem) {
		// The callback may fire at once or later after a permission prompt, depending on the path
		// checkObbFile takes.
		ExtractObbTask.checkObbFile(askSystem, new ObbFileCountCallback(instanceId));
	}

	public void requestPlayAssetPack(String instanceId, String key) {
		// Each call creates a new callback bound to instanceId and registers it under key.
		SdkBridge.registerCallback2(key, new PlayAssetPackCallback(instanceId));
	}

	public void restartDownloadPlayAssetPack(String key) {
		SdkBridge.removeCallback(key);
	}

	public void releasePlayAssetListener() {
		SdkBridge.initTracking();
	}

	@Override
	public void onCopyFile(String instanceId, int total, int copied) {
		JsonObject object = new JsonObject();

		object.addProperty("instance-id", instanceId);
		object.addProperty("total", total);
		object.addProperty("completed", copied);

		ActivityBridge.sendEventJson("FilesystemPlayAssetDidCopyFiles", object.toString());
	}

	@Override
	public void onCopyFinish(String instanceId, String error) {
		JsonObject object = new JsonObject();

		object.addProperty("instance-id", instanceId);
		object.addProperty("error", error);

		ActivityBridge.sendEventJson("FilesystemPlayAssetDidFinishCopyFiles", object.toString());
	}

	public void copyPlayAssetFiles(String instanceId, String sources, String destInAppstorage, boolean recursive) {
		new CopyPlayAssetTask(instanceId, sources, destInAppstorage, recursive, this)
				.executeOnExecutor(ActivityBridge.executor);
	}
}

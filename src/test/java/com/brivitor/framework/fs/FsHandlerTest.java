package com.brivitor.framework.fs;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;

import com.brivitor.framework.ActivityBridge;
import com.brivitor.framework.GameActivity;
import com.brivitor.framework.GameConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import utils.ObbUtils;

@RunWith(RobolectricTestRunner.class)
public class FsHandlerTest {
    private Activity activity;
    private final FsHandler fs = FsHandler.getInstance();

    @Before
    public void start() {
        GameConfig.SetConfigValue("ConsentSettingId", "");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ActivityBridge.executor = Runnable::run;
        ShadowLog.clear(); ShadowLog.stream = System.out;
    }

    @After
    public void stop() {
        ActivityBridge.executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    private static List<String> events(String name) {
        shadowOf(getMainLooper()).idle();
        return ShadowLog.getLogsForTag("GameEngine").stream().filter(l -> l.msg.startsWith(name + " "))
                .map(l -> l.msg.substring(name.length() + 1)).collect(Collectors.toList());
    }

    private File file(String path) {
        return new File(activity.getFilesDir(), path);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    private static void writeObb(String... entries) throws Exception {
        File obb = new File(ObbUtils.getMainObbPath());
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) zip.write(name.getBytes());
            }
        }
    }

    private static JSONObject packData(String event) throws Exception {
        return new JSONObject(new JSONObject(event).getString("data"));
    }

    @Test
    public void moveFilesCopiesAssetsRecursivelyOrOneLevel() throws Exception {
        System.out.println("LIST " + Arrays.toString(activity.getAssets().list("sample")) + " " + Arrays.toString(activity.getAssets().list("sample/nested")));
        try { activity.getAssets().open("sample/nested"); System.out.println("OPEN nested ok"); } catch (Exception e) { System.out.println("OPEN nested fail " + e); }
        try { activity.getAssets().open("sample"); System.out.println("OPEN sample ok"); } catch (Exception e) { System.out.println("OPEN sample fail " + e); }
        fs.moveFiles("deep", "sample", file("deep").getPath(), true);
        fs.moveFiles("flat", "sample", file("flat").getPath(), false);
        assertEquals("two", read(file("deep/nested/b.txt")));
        assertEquals("one", read(file("flat/a.txt")));
        assertFalse(file("flat/nested").exists());
        assertEquals(Arrays.asList("{\"instance-id\":\"deep\",\"total\":2,\"completed\":1}",
                "{\"instance-id\":\"deep\",\"total\":2,\"completed\":2}",
                "{\"instance-id\":\"flat\",\"total\":2,\"completed\":1}"), events("FilesystemDidMoveFiles"));
        assertEquals(Arrays.asList("{\"instance-id\":\"deep\"}", "{\"instance-id\":\"flat\"}"),
                events("FilesystemDidFinishMoveFiles"));
    }

    @Test
    public void obbIsCountedAndExtracted() throws Exception {
        writeObb("d/", "d/x.txt", "y.txt");
        fs.requestObbExtractFileCount("n", false);
        assertEquals(Arrays.asList("{\"instance-id\":\"n\",\"total\":3,\"error\":\"\"}"),
                events("FileSystemDidRequestObbFileCount"));
        file("obb").mkdir();
        fs.extractObbFiles("x", file("obb").getPath());
        assertEquals("d/x.txt", read(file("obb/d/x.txt")));
        assertEquals("y.txt", read(file("obb/y.txt")));
        assertEquals(3, events("FilesystemDidExtractObbFiles").size());
        assertEquals(Arrays.asList("{\"instance-id\":\"x\"}"), events("FilesystemDidFinishExtractObbFiles"));
    }

    @Test
    public void obbErrors() throws Exception {
        fs.requestObbExtractFileCount("a", false);
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        fs.requestObbExtractFileCount("b", false);
        assertEquals(Arrays.asList("{\"instance-id\":\"a\",\"total\":0,\"error\":\"obb_no_permission\"}",
                "{\"instance-id\":\"b\",\"total\":0,\"error\":\"obb_not_exist\"}"),
                events("FileSystemDidRequestObbFileCount"));
        writeObb("../x");
        file("obb").mkdir();
        fs.extractObbFiles("c", file("obb").getPath());
        assertFalse(file("x").exists());
        assertEquals(Arrays.asList("{\"instance-id\":\"c\",\"error\":\"Error: Entry is outside of the target directory: ../x\"}"),
                events("FilesystemDidFinishExtractObbFiles"));
    }

    @Test
    public void playAssetPackIsServedOrNotFoundAndCopied() throws Exception {
        write(file("assetpacks/levels/assets/maps/m.txt"), "map");
        fs.requestPlayAssetPack("r1", "levels");
        fs.requestPlayAssetPack("r2", "missing");
        List<String> packs = events("FileSystemRequestPlayAssetPack");
        assertEquals("{\"status\":5,\"error\":-2}", packData(packs.get(1)).toString());
        String path = packData(packs.get(0)).getString("path");
        assertEquals(file("assetpacks/levels/assets").getPath(), path);
        fs.copyPlayAssetFiles("c", path, file("copy").getPath(), true);
        assertEquals("map", read(file("copy/maps/m.txt")));
        assertEquals(Arrays.asList("{\"instance-id\":\"c\",\"total\":1,\"completed\":1}"),
                events("FilesystemPlayAssetDidCopyFiles"));
        assertEquals(Arrays.asList("{\"instance-id\":\"c\"}"), events("FilesystemPlayAssetDidFinishCopyFiles"));
    }

    @Test
    public void restartDownloadFetchesThePackAfresh() throws Exception {
        write(file("assetpacks/levels/assets/m.txt"), "map");
        fs.requestPlayAssetPack("r", "levels");
        events("FileSystemRequestPlayAssetPack");
        file("assetpacks/levels/assets/m.txt").delete();
        file("assetpacks/levels/assets").delete();
        fs.restartDownloadPlayAssetPack("levels");
        fs.requestPlayAssetPack("r", "levels");
        List<String> packs = events("FileSystemRequestPlayAssetPack");
        assertEquals(5, packData(packs.get(1)).getInt("status"));
    }

    @Test
    public void releasedListenersHearNoMore() throws Exception {
        write(file("assetpacks/levels/assets/m.txt"), "map");
        fs.requestPlayAssetPack("r", "levels");
        fs.releasePlayAssetListener();
        assertEquals(0, events("FileSystemRequestPlayAssetPack").size());
    }

    @Test
    public void readFileReadsAnAssetOrGivesNull() throws Exception {
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/game_config.properties").toPath()),
                fs.readFile("game_config.properties"));
        assertNull(fs.readFile("missing.txt"));
    }
}

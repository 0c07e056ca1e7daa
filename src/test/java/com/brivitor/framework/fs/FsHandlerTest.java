/*
 * Robolectric tests for FsHandler: file moves, OBB counting and extraction, Play Asset pack
 * requests and copies, and asset reads. Each test builds a GameActivity and makes ActivityBridge
 * run work inline. FsHandler's answers reach the log under the "GameEngine" tag, where events
 * reads them after idling the main looper and pack parses them. Test files live under the
 * activity's files directory through file, and the OBB zip sits at ObbUtils' main path through
 * writeObb.
 */
package com.brivitor.framework.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.brivitor.framework.ActivityBridge;
import com.brivitor.framework.GameActivity;
import com.brivitor.framework.GameConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowLog;

import utils.ObbUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FsHandlerTest.Assets.class)
public class FsHandlerTest {
    /** Android lists "dir" where Robolectric lists "dir/file". */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class Assets extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws java.io.IOException {
            // Keeps only the first path segment of each name and drops repeats, so "nested/a.txt"
            // and "nested/b.txt" list as one "nested".
            return Arrays.stream(ShadowArscAssetManager14.nativeList(ptr, path)).map(n -> n.split("/")[0])
                    .distinct().toArray(String[]::new);
        }
    }

    private GameActivity activity;
    private final FsHandler fs = FsHandler.getInstance();

    @Before
    public void start() {
        GameConfig.SetConfigValue("ConsentSettingId", "");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The field is static, so stop must put the thread pool back. While it runs inline, work
        // handed to the bridge finishes before the FsHandler call returns.
        ActivityBridge.executor = Runnable::run;
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sd");
    }

    @After
    public void stop() {
        ActivityBridge.executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * Joins, in order, every "GameEngine" message that starts with name and a space, minus that
     * prefix, with double quotes made single: {"instance-id":"d"} becomes {'instance-id':'d'}.
     * Earlier messages of the same test are included.
     */
    private static String events(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("GameEngine").stream().filter(l -> l.msg.startsWith(name + " "))
                .map(l -> l.msg.substring(name.length() + 1).replace('"', '\'')).collect(Collectors.joining());
    }

    private static JSONObject pack(String e, int i) throws Exception {
        // Splits between "}" and "{", keeping both braces, then parses the i-th object's "data"
        // string; org.json accepts the single quotes that events left.
        return new JSONObject(new JSONObject(e.split("(?<=})(?=\\{)")[i]).getString("data"));
    }

    private File file(String path) {
        File f = new File(activity.getFilesDir(), path);
        f.getParentFile().mkdirs();
        return f;
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()));
    }

    private static void writeObb(String... entries) throws Exception {
        // Each entry holds its own name, so "d/x.txt" extracts to a file containing "d/x.txt"; a
        // trailing slash marks a directory entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ObbUtils.getMainObbPath()))) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
    }

    @Test
    public void moveFiles() throws Exception {
        fs.moveFiles("d", "sample", file("d").getPath(), true);
        // The sample folder gives two items; with false the nested folder is skipped, so "f" ends
        // at completed 1 of total 2.
        fs.moveFiles("f", "sample", file("f").getPath(), false);
        assertEquals("two", read("d/nested/b.txt"));
        assertFalse(file("f/nested").exists());
        assertTrue(events("FilesystemDidMoveFiles").endsWith(
                "{'instance-id':'d','total':2,'completed':2}{'instance-id':'f','total':2,'completed':1}"));
        assertEquals("{'instance-id':'d','error':null}{'instance-id':'f','error':null}",
                events("FilesystemDidFinishMoveFiles"));
    }

    @Test
    public void obbCountAndExtract() throws Exception {
        writeObb("d/", "d/x.txt", "y.txt");
        fs.requestObbExtractFileCount("n", false);
        // The directory entry "d/" counts too: three entries, total 3.
        assertEquals("{'instance-id':'n','total':3,'error':''}", events("FileSystemDidRequestObbFileCount"));
        file("o").mkdir();
        fs.extractObbFiles("x", file("o").getPath());
        assertEquals("d/x.txt", read("o/d/x.txt"));
        assertTrue(events("FilesystemDidExtractObbFiles").endsWith("{'instance-id':'x','completed':3}"));
        assertEquals("{'instance-id':'x','error':null}", events("FilesystemDidFinishExtractObbFiles"));
    }

    @Test
    public void obbErrors() throws Exception {
        // Without storage permission the answer is obb_no_permission; once permission is granted,
        // with no OBB written yet, the answer is obb_not_exist.
        fs.requestObbExtractFileCount("a", false);
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        fs.requestObbExtractFileCount("b", false);
        assertEquals("{'instance-id':'a','total':0,'error':'obb_no_permission'}"
                + "{'instance-id':'b','total':0,'error':'obb_not_exist'}", events("FileSystemDidRequestObbFileCount"));
        // The entry "../x" would land outside "o", so the finish event carries an error ending
        // with that name.
        writeObb("../x");
        file("o").mkdir();
        fs.extractObbFiles("c", file("o").getPath());
        assertTrue(events("FilesystemDidFinishExtractObbFiles").endsWith("outside of the target directory: ../x'}"));
    }

    @Test
    public void playAssetPackAndCopy() throws Exception {
        // Pack "p" gets a folder with one file and "missing" gets none; index 1 is the answer for
        // "missing".
        Files.write(file("assetpacks/p/assets/maps/m.txt").toPath(), "map".getBytes());
        fs.requestPlayAssetPack("r1", "p");
        fs.requestPlayAssetPack("r2", "missing");
        String packs = events("FileSystemRequestPlayAssetPack");
        assertEquals("{\"status\":5,\"error\":-2}", pack(packs, 1).toString());
        fs.copyPlayAssetFiles("c", pack(packs, 0).getString("path"), file("copy").getPath(), true);
        assertEquals("map", read("copy/maps/m.txt"));
        assertEquals("{'instance-id':'c','total':1,'completed':1}", events("FilesystemPlayAssetDidCopyFiles"));
        assertEquals("{'instance-id':'c','error':null}", events("FilesystemPlayAssetDidFinishCopyFiles"));
    }

    @Test
    public void restartDownload() throws Exception {
        file("assetpacks/p/assets/").mkdir();
        fs.requestPlayAssetPack("r", "p");
        // Flushes the looper so the first answer is logged; the result is discarded, since an
        // empty name matches only messages starting with a space.
        events("");
        file("assetpacks/p/assets").delete();
        fs.restartDownloadPlayAssetPack("p");
        fs.requestPlayAssetPack("r", "p");
        assertEquals(5, pack(events("FileSystemRequestPlayAssetPack"), 1).getInt("status"));
    }

    @Test
    public void releasePlayAssetListener() {
        file("assetpacks/p/assets/").mkdir();
        fs.requestPlayAssetPack("r", "p");
        // Released before the looper is idled, so no answer for "r" is logged.
        fs.releasePlayAssetListener();
        assertEquals("", events("FileSystemRequestPlayAssetPack"));
    }

    @Test
    public void readFile() {
        assertEquals("two", new String(fs.readFile("sample/nested/b.txt")));
        // A missing asset gives null, not an exception.
        assertNull(fs.readFile("missing.txt"));
    }
}

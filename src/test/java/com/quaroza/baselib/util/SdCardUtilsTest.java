/*
 * Tests how SdCardUtils picks a removable card from the StorageManager volumes, how StorageUtils
 * parses mount output, how free space is checked against a reserve, and how FileUtils.moveFile
 * falls back when a folder on the card cannot be made. SdCardUtils keeps its results in static
 * fields guarded by initialized. So each test clears that flag after adding volumes, and tearDown
 * also clears the cached writable path, so that no card carries over from one test to the next.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdCardUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        SdCardUtils.initialized = false;
        // cachedWritablePath is private, so reflection is used to clear it.
        Field writable = SdCardUtils.class.getDeclaredField("cachedWritablePath");
        writable.setAccessible(true);
        writable.set(null, null);
    }

    @Test
    public void storagePathComesFromRemovableVolume() throws Exception {
        File card = tmp.newFolder("card");
        addVolume(tmp.newFolder("internal"), false);
        addVolume(card, true);
        // The volumes were added after any earlier lookup, so the cache is cleared to make the
        // next call read them.
        SdCardUtils.initialized = false;

        assertEquals(card.getPath(), SdCardUtils.getStoragePath());
        assertTrue(SdCardUtils.isOnStoragePath(card.getPath() + "/DCIM"));
        // The primary external directory does not count as being on the card path.
        assertFalse(SdCardUtils.isOnStoragePath(SdCardUtils.getExternalStorageDir()));
        assertEquals(card.getPath(), SdCardUtils.getWritableStoragePath());

        // A removable volume at the primary external dir counts as no card.
        tearDown();
        shadowOf(storageManager()).resetStorageVolumeList();
        addVolume(Environment.getExternalStorageDirectory(), true);
        // With no card, the storage path is empty but the writable path is null.
        assertEquals("", SdCardUtils.getStoragePath());
        assertFalse(SdCardUtils.hasStoragePath());
        assertEquals(null, SdCardUtils.getWritableStoragePath());
    }

    @Test
    public void mountOutputRules() throws Exception {
        // The first line is skipped; the bare /mnt/sdcard and .android_secure entries are ignored.
        assertEquals("/mnt/sdcard/external_sd ", mount(
                "/dev/x /storage/sdcard1 vfat",
                "/dev/fuse /mnt/sdcard fuse rw",
                "/dev/block/vold/179:97 /mnt/sdcard/external_sd vfat rw",
                "/dev/fuse /mnt/sdcard/.android_secure tmpfs ro"));
        // The last matching line wins.
        assertEquals("/storage/sdcard1", mount(
                "header",
                "/dev/block/vold/179:33 /mnt/ext_sd vfat rw",
                "/dev/block/vold/179:1 /storage/sdcard1 vfat rw"));
        // A command that cannot run gives an empty string rather than an error.
        assertEquals("", StorageUtils.findExternalStoragePath(new String[]{"/no/such/command"}, null));
    }

    @Test
    public void spaceCheckKeepsTwentyMegabyteReserve() throws Exception {
        String external = SdCardUtils.getExternalStorageDir();
        File card = tmp.newFolder("card");
        addVolume(card, true);
        SdCardUtils.initialized = false;
        // 5121 blocks of 4096 bytes: 20 MiB + 4096 bytes free.
        ShadowStatFs.registerStats(external, 10000, 5121, 5121);
        // The card reports no free blocks, so even a zero-byte request there fails.
        ShadowStatFs.registerStats(card, 10000, 0, 0);

        // A request must stay strictly below the free bytes left above the reserve. Here 4096
        // bytes are left, so 4095 passes and 4096 fails.
        assertTrue(SdCardUtils.hasEnoughSpace(4095, external + "/a"));
        assertFalse(SdCardUtils.hasEnoughSpace(4096, external + "/a"));
        assertFalse(SdCardUtils.hasEnoughSpace(0, card.getPath() + "/a"));
        assertEquals(2, SdCardUtils.getAvailableBytes(null));
    }

    @Test
    public void moveFallsBackWhenDestinationFolderCannotBeCreated() throws Exception {
        File src = tmp.newFile("src.txt");
        Files.write(src.toPath(), "data".getBytes());
        File blocker = tmp.newFile("blocker");
        String underFile = blocker.getPath() + "/sub/f.txt";
        SdCardUtils.initialized = false;
        // Without a card, no folder can be made under a plain file, so the move fails with
        // CREATE_DIR_FAILED.
        assertEquals(FileUtils.RESULT_CREATE_DIR_FAILED, FileUtils.moveFile(src.getPath(), underFile).code);

        // The card path cannot hold folders: the file goes to the same place on primary storage.
        addVolume(blocker, true);
        SdCardUtils.initialized = false;
        FileUtils.FileResult result = FileUtils.moveFile(src.getPath(), underFile);
        // The fallback drops the card root and keeps the rest, sub/f.txt, under the primary
        // external directory.
        String expected = SdCardUtils.getExternalStorageDir() + "/sub/f.txt";
        assertEquals(FileUtils.RESULT_SUCCESS, result.code);
        assertEquals(expected, result.path);
        assertEquals("data", new String(Files.readAllBytes(new File(expected).toPath())));
        assertFalse(src.exists());

        // Outside the card path, under 50 MiB free on primary storage ends the move.
        File other = tmp.newFile("other.txt");
        String underPlainFile = tmp.newFile("plain").getPath() + "/sub/f.txt";
        assertEquals(FileUtils.RESULT_NO_SPACE, FileUtils.moveFile(other.getPath(), underPlainFile).code);
        // When the move is refused, the source file stays where it was.
        assertTrue(other.exists());
    }

    private String mount(String... lines) throws Exception {
        File out = tmp.newFile();
        // The lines are written to a file and printed with cat, so the parser receives them as
        // command output.
        Files.write(out.toPath(), String.join("\n", lines).getBytes());
        return StorageUtils.findExternalStoragePath(new String[]{"cat", out.getPath()}, null);
    }

    private static StorageManager storageManager() {
        return (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Each volume is named after its folder, belongs to the current user and is mounted. removable
     * decides whether it can count as a card.
     */
    private static void addVolume(File path, boolean removable) {
        shadowOf(storageManager()).addStorageVolume(new StorageVolumeBuilder(path.getName(), path,
                path.getName(), android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsRemovable(removable).build());
    }
}

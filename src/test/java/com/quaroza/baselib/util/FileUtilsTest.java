/*
 * Runs FileUtils and its sibling helpers against real files in a JUnit TemporaryFolder: copying,
 * moving, deleting and measuring trees, size formatting, the XOR and MD5 helpers, and first-line
 * files. The write helper creates parent folders and returns the file, so a test can lay out a
 * nested tree in one call. The internal-fallback test sets SdCardUtils' static cached path and its
 * initialized flag directly. It restores both in finally, because static state would leak into
 * later tests.
 */
package com.quaroza.baselib.util;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import static com.quaroza.baselib.util.FileUtils.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesFileContentAndReportsMissingSource() throws Exception {
        byte[] data = new byte[10000]; // more than copyFile's 4096-byte chunk
        // Seed 1 gives the same content on every run, so a failing comparison can be reproduced.
        new Random(1).nextBytes(data);
        File src = write("src.bin", data);
        // The destination starts at 20000 bytes, twice the source. The exact array check therefore
        // proves copyFile leaves no old tail behind.
        File dst = write("dst.bin", new byte[20000]);
        assertEquals(RESULT_SUCCESS, copyFile(src.getPath(), dst.getPath()));
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
        // fastCopyFile gets a target that does not exist yet, so it must create the file.
        File fast = new File(tmp.getRoot(), "fast.bin");
        assertEquals(RESULT_SUCCESS, fastCopyFile(src.getPath(), fast.getPath()));
        assertArrayEquals(data, Files.readAllBytes(fast.toPath()));

        String missing = new File(tmp.getRoot(), "missing").getPath();
        File target = new File(tmp.getRoot(), "target");
        // A missing source gives different codes from the two copies: fastCopyFile reports
        // SRC_MISSING and leaves no target file, while copyFile reports OPEN_FAILED.
        assertEquals(RESULT_SRC_MISSING, fastCopyFile(missing, target.getPath()));
        assertFalse(target.exists());
        assertEquals(RESULT_OPEN_FAILED, copyFile(missing, target.getPath()));
    }

    @Test
    public void movesFilesAndDirectoriesWithoutOverwriting() throws Exception {
        File src = write("a.txt", "abc".getBytes());
        // Neither x nor y exists, so moveFile must create the parent folders. The returned
        // FileResult carries the final path.
        File dst = new File(tmp.getRoot(), "x/y/a.txt");
        FileResult moved = moveFile(src.getPath(), dst.getPath());
        assertEquals(RESULT_SUCCESS, moved.code);
        assertEquals(dst.getPath(), moved.path);
        assertFalse(src.exists());
        assertEquals("abc", new String(Files.readAllBytes(dst.toPath())));

        File other = write("b.txt", "new".getBytes());
        // An existing destination is refused with DST_EXISTS, and both files stay as they were.
        assertEquals(RESULT_DST_EXISTS, moveFile(other.getPath(), dst.getPath()).code);
        assertEquals("abc", new String(Files.readAllBytes(dst.toPath())));
        assertTrue(other.exists());

        File dir = tmp.newFolder("dir");
        write("dir/inner.txt", "i".getBytes());
        File movedDir = new File(tmp.getRoot(), "moved");
        // Moving a directory carries its contents along, and the source folder is gone afterwards.
        assertEquals(RESULT_SUCCESS, moveFile(dir.getPath(), movedDir.getPath()).code);
        assertTrue(new File(movedDir, "inner.txt").isFile());
        assertFalse(dir.exists());

        // dir has just been moved away, so it is now a missing source. An empty source path is
        // rejected as invalid arguments.
        assertEquals(RESULT_SRC_MISSING, moveFile(dir.getPath(), dst.getPath() + "2").code);
        assertEquals(RESULT_INVALID_ARGS, moveFile("", dst.getPath()).code);
    }

    @Test
    public void moveToTheInternalFallbackNeverOverwrites() throws Exception {
        // The card's folder can't be made (a file stands in its way), so the move turns to the
        // same path on the internal storage, where a file already is.
        write("card/blocker", new byte[1]);
        // cachedStoragePath is private, so it is set through reflection. Setting initialized to
        // true makes SdCardUtils use this cached value as it is.
        ReflectionHelpers.setStaticField(SdCardUtils.class, "cachedStoragePath", new File(tmp.getRoot(), "card").getPath());
        SdCardUtils.initialized = true;
        // The fallback target: the part after the card root, blocker/sub/a.txt, placed under the
        // primary external storage directory.
        File taken = new File(Environment.getExternalStorageDirectory(), "blocker/sub/a.txt");
        try {
            taken.getParentFile().mkdirs();
            Files.write(taken.toPath(), "old".getBytes());
            File src = write("a.txt", "new".getBytes());
            FileResult result = moveFile(src.getPath(), new File(tmp.getRoot(), "card/blocker/sub/a.txt").getPath());
            // The fallback path is occupied, so the move stops with DST_EXISTS and reports that
            // path. Both the old content and the source file are kept.
            assertEquals(RESULT_DST_EXISTS, result.code);
            assertEquals(taken.getPath(), result.path);
            assertEquals("old", new String(Files.readAllBytes(taken.toPath())));
            assertTrue(src.exists());
        } finally {
            SdCardUtils.initialized = false;
            ReflectionHelpers.setStaticField(SdCardUtils.class, "cachedStoragePath", null);
            // External storage lies outside the temporary folder, so it must be cleaned up here
            // even when an assertion fails.
            deleteRecursively(new File(Environment.getExternalStorageDirectory(), "blocker").getPath());
        }
    }

    @Test
    public void deletesAndMeasuresTrees() throws Exception {
        write("t/a.bin", new byte[100]);
        write("t/sub/b.bin", new byte[50]);
        tmp.newFolder("t", "empty");
        File tree = new File(tmp.getRoot(), "t");
        // Only file bytes count, 100 + 50 = 150. The empty folder adds nothing to the size or to
        // the file count of 2.
        assertEquals(150, getTotalSize(tree));
        assertEquals(2, countFiles(tree));

        // Above API 19 deleteFile goes through FileDeleter: it refuses non-empty folders.
        assertFalse(deleteFile(tree.getPath()));
        assertTrue(tree.exists());
        assertTrue(deleteFile(new File(tree, "empty").getPath()));
        File a = new File(tree, "a.bin");
        assertTrue(deleteFile(a.getPath()));
        assertFalse(a.exists());
        // Deleting a file that is already gone returns false, and so does an empty path.
        assertFalse(deleteFile(a.getPath()));
        assertFalse(deleteFile(""));

        // deleteRecursively removes the tree whatever it holds. Measuring the missing tree
        // afterwards gives 0.
        deleteRecursively(tree.getPath());
        assertFalse(tree.exists());
        assertEquals(0, getTotalSize(tree));
    }

    @Test
    public void formatsSizesByBand() {
        // A negative size comes back as the bare number. Zero and anything under 1024 bytes get
        // fixed labels rather than a fraction.
        assertEquals("-5", FileSizeUtils.formatSize(-5, 1));
        assertEquals("0 KB", FileSizeUtils.formatSize(0, 1));
        assertEquals("< 1 KB", FileSizeUtils.formatSize(1023, 1));
        // 1280 B is 1.250 KB; half-up gives 1.3.
        assertEquals("1.3KB", FileSizeUtils.formatSize(1280, 1));
        // 1835008 / 1048576 = 1.75, shown with the two decimals requested.
        assertEquals("1.75MB", FileSizeUtils.formatSize(1835008, 2));
        // 5 * GB / 2 is exactly 2.5 GB. The 5L keeps the product in long arithmetic.
        assertEquals("2.5GB", FileSizeUtils.formatSize(5L * FileSizeUtils.GB_SIZE / 2, 1));

        // formatSizeTwoDecimals keeps bytes as a unit and always prints two decimals, for example
        // 1536 / 1024 = 1.50.
        assertEquals("512.00B", FileSizeUtils.formatSizeTwoDecimals(512));
        assertEquals("1.50KB", FileSizeUtils.formatSizeTwoDecimals(1536));
        assertEquals("1.00MB", FileSizeUtils.formatSizeTwoDecimals(FileSizeUtils.MB_SIZE));
        // No TB unit: GB is the largest.
        assertEquals("2048.00GB", FileSizeUtils.formatSizeTwoDecimals(2 * FileSizeUtils.TB_SIZE));
    }

    @Test
    public void cryptoHelpersRoundTripXorThroughFile() throws Exception {
        String path = new File(tmp.getRoot(), "enc.bin").getPath();
        byte[] plain = "hello world".getBytes(StandardCharsets.US_ASCII);
        // The clone keeps plain unchanged whatever xorBytes does to its argument, because plain is
        // written out again below.
        assertTrue(FileCryptoUtils.writeFileBytes(path, FileCryptoUtils.xorBytes(plain.clone(), 'k')));
        // The stored bytes must not contain the plain text, which shows the key was applied before
        // writing.
        assertFalse(new String(Files.readAllBytes(new File(path).toPath())).contains("hello"));
        // Applying the same key 'k' a second time restores the original text.
        byte[] back = FileCryptoUtils.xorBytes(FileCryptoUtils.readFileBytes(path, 100), 'k');
        assertEquals("hello world", new String(back, StandardCharsets.US_ASCII));

        // Writing from offset 0 keeps the longer file's tail.
        File plainFile = write("plain.txt", plain);
        assertTrue(FileCryptoUtils.writeFileBytes(plainFile.getPath(), "HELLO".getBytes()));
        assertEquals("HELLO world", new String(Files.readAllBytes(plainFile.toPath())));
        // An empty file reads back as null rather than as an empty array.
        assertNull(FileCryptoUtils.readFileBytes(tmp.newFile("empty").getPath(), 10));

        assertEquals(md5Hex("battery"), FileCryptoUtils.md5("battery"));
        // An empty string gives null instead of a digest.
        assertNull(FileCryptoUtils.md5(""));

        File header = write("h.bin", new byte[]{0x0A, (byte) 0xFF, 1});
        // The header is the first two bytes in uppercase hex, so the third byte is left out: 0x0A
        // and 0xFF become 0AFF.
        assertEquals("0AFF", getFileHeader(header.getPath()));
    }

    @Test
    public void firstLineRoundTripAndMimeTypes() throws Exception {
        File file = new File(tmp.getRoot(), "line.txt");
        assertTrue(FileUtils.writeLine("first", file));
        // The second write replaces the first, so the first line read back is "second". A missing
        // file reads as null.
        assertTrue(FileUtils.writeLine("second", file));
        assertEquals("second", FileUtils.readFirstLine(file));
        assertNull(FileUtils.readFirstLine(new File(tmp.getRoot(), "none.txt")));

        assertEquals("audio/*", MediaScanUtils.getMimeType(new File("a.MP3")));
        assertEquals("*/*", MediaScanUtils.getMimeType(new File("d.txt")));
    }

    private File write(String name, byte[] data) throws Exception {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    static String md5Hex(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads to 32 hex digits, so leading zero bytes are kept. Signum 1 makes BigInteger
        // read the digest as a positive number.
        return String.format("%032x", new BigInteger(1, digest));
    }
}

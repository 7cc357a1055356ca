/*
 * Checks that MemoryInfoReader and MemoryUtils report memory from /proc/meminfo in bytes. The test
 * reads the host's file directly and compares its MemTotal line, converted from kB, with both
 * classes. Free and cached memory change between reads, so they are only checked to be positive
 * and below the total.
 */
package com.velmetor.fastcharger.util;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemoryUtilsTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void memoryFiguresComeFromProcMeminfoInBytes() throws Exception {
        // Both classes read the host's fixed /proc/meminfo, whose first line is "MemTotal: N kB".
        String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
        // Keeps only the digits of the first line and multiplies by 1024: "MemTotal: 16000000 kB"
        // gives 16384000000 bytes.
        long total = Long.parseLong(first.replaceAll("[^0-9]", "")) * 1024;

        MemoryInfoReader reader = new MemoryInfoReader();
        reader.readMeminfo();
        assertEquals(total, reader.getMemTotal());
        assertTrue(reader.getMemFree() > 0 && reader.getCachedMem() > 0);
        assertTrue(reader.getMemFree() + reader.getCachedMem() < total);

        assertEquals(total, MemoryUtils.getTotalMemory());
        long avail = MemoryUtils.getAvailMemory();
        assertTrue(avail > 0 && avail < total);
    }
}

/*
 * Parses the MemTotal, MemFree and Cached lines of /proc/meminfo into byte counts. It reads at
 * most the first 1024 bytes into a buffer reused on each call. The values start at 1 GiB, 64 MiB
 * and 64 MiB. Once readMeminfo runs, a read failure or a missing key leaves zeros.
 */
package com.velmetor.fastcharger.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MemoryInfoReader {
	
	byte[] buffer = new byte[1024];

    private long memTotal = 1024 * 1024 * 1024;
    private long memFree = 64 * 1024 * 1024;
    private long cachedMem = 64 * 1024 * 1024;
    
    public MemoryInfoReader() {
    	
    }
    
	private boolean containsAt(byte[] buffer, int position, String str) {
		boolean success = false;
		final int count = str.length();
		// The match must end strictly before the buffer end, so a key touching the last byte is
		// not found.
		if (position + count < buffer.length) {
			for (int i = 0; i < count; i++) {
				if (buffer[position + i] != str.charAt(i)) {
					return success;
				}
			}
			success = true;
		}
		return success;
	}

	private long parseKbValue(byte[] buffer, int position) {
		while (position < buffer.length) {
			if (buffer[position] == '\n') {
				break;
			}
			
			if (buffer[position] >= '0' && buffer[position] <= '9') {
				int start = position++;
				while (position < buffer.length) {
					if (buffer[position] < '0' || buffer[position] > '9') {
						break;
					}
					position++;
				}
				// Builds the string from the raw bytes with a zero high byte, so each digit byte
				// maps to its ASCII character.
				String numStr = new String(buffer, 0, start, position - start);
				try {
					// Converts kB to bytes, e.g. "MemTotal: 2048 kB" gives 2097152. A digit run
					// too long for an int is skipped, and scanning continues on the same line.
					return Integer.parseInt(numStr) * 1024L;
				} catch (NumberFormatException e) {
				}
			}
			position++;
		}
		// Returns 0 when no digit appears before the newline or the buffer end.
		return 0;
	}

    public void readMeminfo() {
        try {
            int pos = 0;
            memTotal = 0;
            memFree = 0;
            cachedMem = 0;
            
            FileInputStream is = new FileInputStream("/proc/meminfo");
            int numRead = is.read(buffer);
            is.close();
            
            final int bufferSize = buffer.length;
            int keysFound = 0;
            
            // Keys are tested only at line starts, because each pass skips to just past the next
            // newline, so "SwapCached" does not match "Cached". Scanning stops after three matches
            // or once numRead bytes are passed. A read of -1 skips the loop.
            while (pos < numRead) {
                if (containsAt(buffer, pos, "MemTotal")) {
                    pos += 8;
                    memTotal = parseKbValue(buffer, pos);
                    keysFound++;
                } else if (containsAt(buffer, pos, "MemFree")) {
                    pos += 7;
                    memFree = parseKbValue(buffer, pos);
                    keysFound++;
                } else if (containsAt(buffer, pos, "Cached")) {
                    pos += 6;
                    cachedMem = parseKbValue(buffer, pos);
                    keysFound++;
                }
                while (pos < bufferSize && buffer[pos] != '\n') {
                    pos++;
                }
                pos++;
                if (keysFound >= 3) {
                	break;
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

	public long getMemTotal() {
		return memTotal;
	}

	public long getMemFree() {
		return memFree;
	}

	public long getCachedMem() {
		return cachedMem;
	}
}

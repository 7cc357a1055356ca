/*
 * Wraps Files.delete for one file, so a failure comes back as an IOException naming its cause
 * rather than as false.
 */
package com.quaroza.baselib.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Deletes a file and reports why it could not, through an IOException.
 */
public class FileDeleter {
    private final File file;

    public FileDeleter(File file) {
        this.file = file;
    }

    public boolean delete() throws IOException {
        Files.delete(file.toPath());
        // Reached only when Files.delete returned normally, so the result is never false.
        return true;
    }
}

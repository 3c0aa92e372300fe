package com.elsavia.msc.business.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /**
     * Copies the file at sourcePath to targetPath, replacing it; false when the source is missing
     * or the copy fails.
     */
    public static boolean copyFile(String targetPath, String sourcePath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        try {
            // REPLACE_EXISTING overwrites an existing target; a missing target folder makes the
            // copy fail and return false.
            Files.copy(source.toPath(), new File(targetPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteFileFromPath(String path) {
        if (path != null) {
            // The result of delete is ignored, so a missing file is no error.
            new File(path).delete();
        }
    }

    /**
     * Appends msg as UTF-8, or first empties the file when clearFile is set; makes missing folders.
     * Returns the file's size afterwards, 0 on failure.
     */
    public static int writeString(String path, String msg, boolean clearFile) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            if (clearFile) {
                // Truncating before the seek makes the write start at 0.
                out.setLength(0);
            }
            out.seek(out.length());
            out.write(msg.getBytes(StandardCharsets.UTF_8));
            // This is the whole file's size, not the bytes written: appending 5 bytes to a 10-byte
            // file returns 15.
            return (int) out.length();
        } catch (IOException e) {
            return 0;
        }
    }
}

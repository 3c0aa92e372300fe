package com.evdarex.firstlite.utils.common;

import com.elsavia.msc.business.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写: text is UTF-8. The writers create missing parent folders; their clear flag empties
 * the file first, otherwise the text is appended.
 */
public class FileUtils3 {

    /**
     * Returns the file's length after the write, or 0 when it failed.
     */
    public static int appendToFile(String filePath, String content, boolean clear) {
        try {
            // Only a RuntimeException is turned into 0. The result of FileUtils.writeString
            // otherwise passes through as it is.
            return FileUtils.writeString(filePath, content, clear);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * appendText and writeText both just call appendToFile, so writeText also appends unless clear
     * is true.
     */
    public static void appendText(String filePath, String content, boolean clear) {
        appendToFile(filePath, content, clear);
    }

    public static void writeText(String filePath, String content, boolean clear) {
        appendToFile(filePath, content, clear);
    }

    /**
     * The whole file as text, or "" when it can't be read.
     */
    public static String readText(String filePath) {
        byte[] bytes = FileUtils2.readFileBytes(filePath);
        // A null from FileUtils2.readFileBytes is taken as unreadable and gives "".
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String readFile(String filePath) {
        return readText(filePath);
    }

    public static boolean copyFile(String source, String target) {
        File targetFile = new File(target);
        // A bare file name has no parent, and then no folder is made.
        if (targetFile.getParentFile() != null) {
            targetFile.getParentFile().mkdirs();
        }
        return FileUtils.copyFile(target, source);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * An existing, non-empty file.
     */
    public static boolean isValidFile(String path) {
        // A folder or a zero-byte file is not valid.
        return exists(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    public static long getSize(String path) {
        // File.length gives 0 for a missing file too, so a size of 0 doesn't prove the file
        // exists.
        return path == null ? 0 : new File(path).length();
    }

    public static int getFileSize(String path) {
        // The cast to int wraps sizes past Integer.MAX_VALUE, about 2 GB.
        return (int) getSize(path);
    }

    public static boolean deleteFile(String path) {
        // File.delete fails on a folder that still holds files. Use deleteDirectory for those.
        return path != null && new File(path).delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void clearDirectory(String path) {
        // listFiles gives null for a missing folder or a plain file, and then nothing is done.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders are emptied and deleted recursively. The result of each single
                    // delete is ignored.
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
    }

    public static void deleteDirectory(String path) {
        // The contents go first, because File.delete won't remove a folder that isn't empty.
        clearDirectory(path);
        deleteFile(path);
    }
}

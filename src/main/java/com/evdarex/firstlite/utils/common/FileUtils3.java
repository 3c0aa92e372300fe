package com.evdarex.firstlite.utils.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 文件读写: text is UTF-8. The writers create missing parent folders; their clear flag empties
 * the file first, otherwise the text is appended.
 */
public class FileUtils3 {

    /**
     * Returns the file's length after the write, or 0 when it failed.
     */
    public static int appendToFile(String filePath, String content, boolean clear) {
        RandomAccessFile randomFile = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            randomFile = new RandomAccessFile(file, "rw");
            if (clear) {
                randomFile.setLength(0);
            }
            randomFile.seek(randomFile.length());
            randomFile.write(content.getBytes("utf-8"));
            return (int) randomFile.length();
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (IOException e) {
            }
        }
    }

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
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("utf-8");
        } catch (Exception e) {
            return "";
        } finally {
            close(in);
        }
    }

    public static String readFile(String filePath) {
        return readText(filePath);
    }

    public static boolean copyFile(String source, String target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File targetFile = new File(target);
            if (targetFile.getParentFile() != null) {
                targetFile.getParentFile().mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * An existing, non-empty file.
     */
    public static boolean isValidFile(String path) {
        return exists(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    public static long getSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static int getFileSize(String path) {
        return (int) getSize(path);
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void clearDirectory(String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
    }

    public static void deleteDirectory(String path) {
        clearDirectory(path);
        deleteFile(path);
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }
}

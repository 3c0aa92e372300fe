/*
 * Two stateless byte helpers. One loads a whole file into a byte array; the other regroups bytes
 * into 16-bit values two at a time, so a file's bytes can be read and then converted.
 */
package com.evdarex.firstlite.utils.common;

import com.evdarex.firstlite.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils2 {

    /**
     * 读取指定文件路径的文件内容, 以byte数组保存返回
     *
     * @param filePath
     *            文件路径
     * @return byte [] 以byte数组保存文件内容, 读取失败时返回null
     */
    public static byte[] readFileBytes(String filePath) {
        // A blank path returns null before the file system is touched.
        if (StringUtils.isBlank(filePath)) {
            return null;
        }

        // 取得文件实例
        File file = new File(filePath);

        // 如果文件不存在或者不是文件, 则返回null
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        // Stays null if opening fails; if a read fails after allocation, the partly filled array
        // is returned.
        byte[] fileBytes = null;
        FileInputStream fis = null;
        try {
            // 取得文件输入流
            fis = new FileInputStream(file);
            //设置文件字节数组长度
            fileBytes = new byte[fis.available()];

            // 读取文件字节
            fis.read(fileBytes);

            // 关闭文件输入流
            fis.close();

        } catch (final FileNotFoundException fnfe) {

            Logger.error("FileReaderUtils", "FileNotFoundException" + fnfe.getMessage());
        } catch (final IOException ioe) {

            Logger.error("FileReaderUtils", "IOException" + ioe.getMessage());
        } finally {

            try {
                if (fis != null) {

                    fis.close();
                }
            } catch (final IOException ioe) {
                Logger.error("FileReaderUtils", " finally IOException" + ioe.getMessage());
            }
        }
        return fileBytes;
    }

    /**
     * 将字节数组转换为 16 比特的short型数组
     */
    public static short[] bytesToShorts(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return null;
        // Each value takes two bytes, high byte first, so an odd trailing byte is dropped: {0x12,
        // 0x34, 0xFF} gives {0x1234}.
        short[] ss = new short[bytes.length >> 1];
        short[] result = new short[ss.length];
        for (int i = 0; i < ss.length; i++) {
            // The 0xff masks stop sign extension: without them, a low byte of 0x80 would overwrite
            // the high byte with 0xFF.
            ss[i] = (short) ((((short) bytes[i * 2]) & 0x00ff) << 8 | ((short) bytes[i * 2 + 1]) & 0x00ff);
        }
        return ss;
    }

}

/*
 * Writes strings and little-endian integers into a file opened for reading and writing. Every
 * method other than open needs open to have been called first, or it throws NullPointerException.
 */
package com.evdarex.firstlite.media.audio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BinaryFileWriter {
    private RandomAccessFile file;

    public void open(String path) throws FileNotFoundException {
        file = new RandomAccessFile(path, "rw");
    }

    public void close() throws IOException {
        file.close();
    }

    public void seek(long pos) throws IOException {
        file.seek(pos);
    }

    public long length() throws IOException {
        return file.length();
    }

    public void writeString(String str) throws IOException {
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                // RandomAccessFile.write(int) keeps only the low 8 bits, so each char becomes one
                // byte.
                file.write(str.charAt(i));
            }
        }
    }

    public void writeInt(int value) throws IOException {
        // Least significant byte first: 0x12345678 is written as 78 56 34 12.
        file.write(value >> 0);
        file.write(value >> 8);
        file.write(value >> 16);
        file.write(value >> 24);
    }

    public void writeShort(short value) throws IOException {
        file.write(value >> 0);
        file.write(value >> 8);
    }

    public void writeBytes(byte[] data, int offset, int len) throws IOException {
        file.write(data, offset, len);
    }
}

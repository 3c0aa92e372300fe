/*
 * Reads the byte array as two-byte pairs, with the second byte of each pair as the high byte, and
 * returns the largest value, or 0 if no pair is positive.
 */
package com.evdarex.firstlite.utils;

public class ByteArrayUtils {
    public static short getMaxShort(byte[] bytes) {
        short maxShort = 0;
        for(int i = 0;i<bytes.length-1;i+=2) {
            short shortItem = (short)((bytes[i+1]<<8)+ bytes[i]);
            if(maxShort<shortItem){
                maxShort = shortItem;
            }
        }
        return  maxShort;
    }
}

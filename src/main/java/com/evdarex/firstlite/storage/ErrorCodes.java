/*
 * Holds string code lists for sound errors and sound statuses as shared constants.
 */
package com.evdarex.firstlite.storage;

/**
 * 存储
 * 错误码常量
 */
public interface ErrorCodes {

    public static final String[] SOUND_ERROR_CODES = {"-1", "-2", "-3", "-4"};
    public static final String[] SOUND_STATUS_CODES = {"-1", "-2", "-3"};

}

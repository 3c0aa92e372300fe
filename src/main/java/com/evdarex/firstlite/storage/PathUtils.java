/*
 * Builds folder paths under the app's firstLite folder on the SD card, each ending with a
 * separator, and also makes compact UUID strings. Every path method returns an empty string when
 * no card is mounted, so callers must handle "" before creating files.
 */
package com.evdarex.firstlite.storage;

import com.evdarex.firstlite.utils.common.SDCardHelper2;

import java.io.File;
import java.util.UUID;

public class PathUtils {
    /**
     * Starts with a separator so it can be appended straight to the card root; getRelativeShareDir
     * strips it with substring(1).
     */
    public static final String APP_DIR = File.separator + "firstLite";
    public static String SOUND_RECORDER_DIR = "SoundRecorder";
    public static String CALL_RECORDER_DIR = "CallRecorder";
    public static String TRANS_RESULT_DIR = "transResult";

    public static String CONTENT_DIR = "content";
    public static String SHARE_DIR = "share";
    public static String WAVE_DIR = "wave";
    public static String AUDIO_DIR = "audio";
    public static String SHARE_AUDIO_DIR = "shareAudio";
    /**
     * A canonical WAV file header is 44 bytes long.
     */
    public static int WAV_HEADER_SIZE = 44;
    public static int SPLIT_LIMIT = 200;

    public static String EXT_LYB = ".lyb";
    public static String EXT_WAV = ".wav";
    public static String EXT_LYBW = ".lybw";
    public static String EXT_TXT = ".txt";


    /**
     * 获得录音文件存放的根目录
     * @return
     */

    public static String getRecordDir(char type) {
        // Type '0' selects SoundRecorder and any other char CallRecorder, for example root +
        // "/firstLite/SoundRecorder/".
        if (SDCardHelper2.isSdCardMounted()) {
           return type=='0' ? SDCardHelper2.getSdCardPath() + APP_DIR + File.separator + SOUND_RECORDER_DIR + File.separator : SDCardHelper2.getSdCardPath() + APP_DIR + File.separator + CALL_RECORDER_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * 获取内容文件存放目录
     * @return
     */
    public static String getContentDir() {
        // Content files sit two levels deep: root + "/firstLite/transResult/content/".
        if (SDCardHelper2.isSdCardMounted()) {
            String ss=SDCardHelper2.getSdCardPath() + APP_DIR + File.separator + TRANS_RESULT_DIR + File.separator
                    + CONTENT_DIR + File.separator;
            return ss;
        } else {
            return "";
        }
    }

    /**
     * 获取分享文件存放目录
     * @return
     */
    public static String getShareDir() {
        // The share folder under transResult, not the top-level one that getShareRootDir returns.
        if (SDCardHelper2.isSdCardMounted()) {
            return SDCardHelper2.getSdCardPath() + APP_DIR + File.separator + TRANS_RESULT_DIR + File.separator
                    + SHARE_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * 获取声音文件存放目录
     * @return
     */
    public static String getWaveDir() {
        if (SDCardHelper2.isSdCardMounted()) {
            return SDCardHelper2.getSdCardPath() + APP_DIR + File.separator + TRANS_RESULT_DIR + File.separator
                    + WAVE_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * 获取音频文件存放目录
     * @return
     */
    public static String getAudioDir() {
        if (SDCardHelper2.isSdCardMounted()) {
            return SDCardHelper2.getSdCardPath() + APP_DIR + File.separator + TRANS_RESULT_DIR + File.separator
                    + AUDIO_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * 生成uuid
     * @return
     */
    public static String generateUuid() {
        // A random UUID's 36 characters minus its 4 hyphens leave 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    //--------------  分享

    /**
     * 分享文件夹的根目录
     * @return
     */
    public static String getShareRootDir(){
        if (SDCardHelper2.isSdCardMounted()) {
            // Top-level share folder: root + "/firstLite/share/".
            return SDCardHelper2.getSdCardPath() + APP_DIR + File.separator
                    + SHARE_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * Returns "firstLite/share/" relative to the card root with no leading separator; it is still
     * empty when no card is mounted, even though no card path is used.
     */
    public static String getRelativeShareDir() {
        if (SDCardHelper2.isSdCardMounted()) {
            return
                    APP_DIR.substring(1) + File.separator
                    + SHARE_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * 获取FIRST文件夹的目录
     * @return
     */
    public static String getAppDir() {
        if (SDCardHelper2.isSdCardMounted()) {
            // The app root with a trailing separator, which the other paths extend.
            return SDCardHelper2.getSdCardPath() + APP_DIR + File.separator;
        } else {
            return "";
        }
    }

    /**
     * 获取分享音频的根目录
     * @return
     */
    public static String getShareAudioDir() {
        if (SDCardHelper2.isSdCardMounted()) {
            // Shared audio has its own top-level folder, root + "/firstLite/shareAudio/", beside
            // share rather than inside it.
            return SDCardHelper2.getSdCardPath() + APP_DIR + File.separator
                    + SHARE_AUDIO_DIR + File.separator;
        } else {
            return "";
        }
    }

}

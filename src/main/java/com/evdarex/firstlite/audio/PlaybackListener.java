/*
 * Receives AudioPlayer's per-write frame progress and its end-of-playback notice.
 */
package com.evdarex.firstlite.audio;

public interface PlaybackListener {

    /**
     * 播放进度变化回调
     * @param currentFrame
     */
    void onProgress(int currentFrame);

    /**
     * 整个音频播放完毕回调
     */
    void onFinished();
}

package com.evdarex.firstlite.utils.media;

import android.media.MediaPlayer;

/**
 * 播放器监听
 *
 */
public interface AudioPlayerListener {
  /**
   * Called on player progress
   *
   * @param position Current position of player
   */
  void onProgress(int position);

  /**
   * Called when player finishes playing all media
   *
   * @param mp MediaPlayer instance
   */
  void onCompletion(android.media.MediaPlayer mp);

  /**
   * Callback for error during playback
   *
   * @param mp    MediaPlayer instance
   * @param what  Error code
   * @param extra Error extra data
   * @return Return true if error was handled
   */
  boolean onError(android.media.MediaPlayer mp, int what, int extra);

  /**
   * Called when player finishes seeking player to specified time position
   *
   * @param mp MediaPlayer instance
   */
  default void onSeekCompleted(android.media.MediaPlayer mp) {
  }

  void onPrepared(android.media.MediaPlayer mp);

}

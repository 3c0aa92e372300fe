package com.evdarex.firstlite.utils.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 音频播放
 *
 */
public class AudioPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
  private RangePlayerHandler handler;
  private boolean playing;
  private int rangeStart;
  private int rangeEnd;

  private AudioPlayerListener listener;

  /**
   * 创建一个新的音频播放器，并设置播放文件
   *
   * @param context    the Context
   * @param dataSource the path of the audio file which should be played
   * @param listener   the listener for the MediaPlayer
   * @throws IOException
   * @throws IllegalArgumentException
   * @throws SecurityException
   * @throws IllegalStateException
   */
  public AudioPlayer(Context context, String dataSource, AudioPlayerListener listener)
          throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    this.listener = listener;
    // Callbacks are wired before prepare() so errors and completion route through this class from
    // the start; prepare() blocks until the file is ready.
    registerListeners();
    setDataSource(dataSource);
    prepare();
    rangeEnd = getDuration();
  }

  /**
   * Sets range or part of audio file to play. Player will automatically stop (pause) on end point of range.
   *
   * @param start Milliseconds of audio range beginning
   * @param end   Milliseconds of audio range ending
   * @return true if range is set successfully
   */
  public boolean setPlayRange(int start, int end) {
    // Both bounds are stored even when false is returned. Until a range is set, it ends at the
    // file's duration.
    this.rangeStart = start;
    this.rangeEnd = end;
    if (end >= start) {
      return true;
    }
    return false;
  }

  @Override
  public void start() throws IllegalStateException {
    super.start();
    playing = true;
    startProgressUpdates();
  }

  /**
   * Pause currently playing audio.
   */
  @Override
  public void pause() throws IllegalStateException {
    // Calling pause while not playing does nothing and leaves the playing flag unchanged.
    if (isPlaying()) {
      super.pause();
      playing = false;
    }
  }

  /**
   * Stops playback and cleans up resources.
   */
  @Override
  public void release() {
    super.release();
    playing = false;
    if (handler != null) {
      // Clearing pending ticks and dropping the handler stops the progress loop on a released
      // player.
      handler.removeMessages(0);
      handler = null;
    }
  }

  @Override
  public void onCompletion(android.media.MediaPlayer mp) {
    playing = false;
    if (listener != null) {
      listener.onCompletion(mp);
    }
  }

  @Override
  public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
    playing = false;
    if (listener != null) {
      return listener.onError(mp, what, extra);
    }
    // Returning false makes MediaPlayer invoke onCompletion next.
    return false;
  }

  @Override
  public void onSeekComplete(android.media.MediaPlayer mp) {
    if (listener != null) {
      listener.onSeekCompleted(mp);
    }
  }

  private void registerListeners() {
    setOnCompletionListener(this);
    setOnErrorListener(this);
    setOnSeekCompleteListener(this);
  }

  private void startProgressUpdates() {
    if (handler == null) {
      handler = new RangePlayerHandler();
      Message message = handler.obtainMessage();
      message.what = 0;
      handler.sendMessage(message);
    } else {
      // Removing queued ticks first keeps repeated start() calls from running parallel tick
      // chains. The Handler binds to the calling thread's Looper.
      handler.removeMessages(0);
      Message message = handler.obtainMessage();
      message.what = 0;
      handler.sendMessage(message);
    }
  }

  private void onProgressTick() {
    if (handler != null) {
      if (!playing) {
        handler.removeMessages(0);
      } else {
        Message message = handler.obtainMessage();
        message.what = 0;
        // The next tick is queued before the range check; once playing is false, that tick ends
        // the loop. Ticks fire about every 20 ms.
        handler.sendMessageDelayed(message, 20);
        int position = getCurrentPosition();
        if (listener != null && playing) {
          listener.onProgress(position);
        }
        if (position >= rangeEnd) {
          pause();
          if (listener != null) {
            listener.onCompletion(this);
          }
        }
      }
    }
  }

  private class RangePlayerHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      onProgressTick();
    }
  }
}

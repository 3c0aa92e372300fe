package com.evdarex.firstlite.utils.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.FileDescriptor;
import java.io.IOException;

public class SimpleMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
  private DescriptorPlayerHandler handler;
  private boolean playing;
  private int rangeStart;
  private int rangeEnd;

  private AudioPlayerListener listener;

  /**
   * Unlike AudioPlayer, no source is set here; call prepareFromDescriptor before start().
   */
  public SimpleMediaPlayer(AudioPlayerListener listener) {
    this.listener = listener;
    registerListeners();
  }

  public void prepareFromDescriptor(FileDescriptor fd) throws IOException {
      // reset() returns the player to Idle, where setDataSource is allowed, so one instance can be
      // reused for several descriptors.
      reset();
      setDataSource(fd);
      prepare();
      rangeEnd = getDuration();
  }

  /**
   * Sets range or part of audio file to play. Player will automatically stop
   * (pause) on end point of range.
   *
   * @param start
   *            Milliseconds of audio range beginning
   * @param end
   *            Milliseconds of audio range ending
   * @return true if range is set successfully
   */
  public boolean setPlayRange(int start, int end) {
      // Both bounds are stored even when false is returned; until a range is set, it ends at the
      // duration of the descriptor last prepared.
      rangeStart = start;
      rangeEnd = end;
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
      // After release, any tick that still runs finds the handler null and does nothing.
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
    // Returning false makes MediaPlayer call onCompletion afterwards.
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
      handler = new DescriptorPlayerHandler();
      Message message = handler.obtainMessage();
      message.what = 0;
      handler.sendMessage(message);
    } else {
      // Drops queued ticks so repeated start() calls keep a single 20 ms tick chain.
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
        // Rescheduled before the range check; a later tick that sees playing false stops the loop.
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

  private class DescriptorPlayerHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      onProgressTick();
    }
  }
}

/*
 * Drives the inline play panel of one audio row: a play button, a seek bar measured in percent,
 * and a time label. The owner supplies a PlayCallback and a duration, then feeds playback
 * positions through updatePosition. Button taps and seek-bar drags go back out through the
 * callback. Positions and duration here are 20 times the unit that onSeek receives, so a seek is
 * divided by 20 on the way out. Time-label updates are posted to a Handler.
 */
package com.evdarex.firstlite.bl.main.view.audio;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;

/**
 * 预览控制器
 */
public class AudioPlayViewController implements View.OnClickListener {
    private ImageView playButton;
    private TextView timeText;
    private SeekBar seekBar;
    private boolean playing;
    private int duration;
    /**
     * True from touch start until 100 ms after release. While set, updatePosition leaves the bar
     * and label alone, and onProgressChanged shows the dragged time instead.
     */
    private boolean seeking;
    private View view;
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private int normalMargin;
    private int preMargin;
    public PlayCallback callback;
    /**
     * Held only while a time-label update is posted; the label itself changes later, on the
     * handler's thread.
     */
    private Object lock = new Object();

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int position = seekBar.getProgress();
            Logger.debug("RealPlayViewController", "stop touch" + position);
            if (callback != null) {
                // Maps percent back to the callback's unit. Progress 50 with duration 60000 gives
                // round(50*60000/100/20) = 1500, which is sent to onSeek, and the label then shows
                // 1500*20 = 30000.
                int realPosition = Math.round(position * duration * 1.0f / 100 / 20);
                callback.onSeek(realPosition);
                updateTimeText(realPosition * 20);
            }
            // Clears seeking 100 ms after release, so position updates keep being ignored for that
            // long.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seeking = false;
                }
            }, 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float max = seekBar.getMax();
            if (max != 0) {
                // Progress 25 on a max of 100 with duration 60000 gives 15000, shown only while
                // dragging. A zero max shows a zeroed label instead.
                float positionTemp = progress * duration / max;
                if (seeking) {
                    timeText.setText(DateTimeUtil.formatHmsSigned((int)positionTemp));
                }
            }else{
                timeText.setText("00:00:00");
            }
        }
    };

    public AudioPlayViewController(View v) {
        view = v;
        seekBar = (SeekBar)view.findViewById(R.id.play_progresss);
        playButton = (ImageView)view.findViewById(R.id.btn_play);
        timeText = (TextView)view.findViewById(R.id.playingTimeTv);
        playButton.setOnClickListener(this);
        playing = false;
        duration = 0;
        seeking = false;
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playDrawable = view.getResources().getDrawable(R.drawable.ic_hk_nor);
        pauseDrawable = view.getResources().getDrawable(R.drawable.ic_hk_press);
        normalMargin = view.getResources().getDimensionPixelSize(R.dimen.play_seekbar_nor_margin_bottom);
        preMargin = view.getResources().getDimensionPixelSize(R.dimen.play_seekbar_pre_margin_bottom);
        // Returns false, so touches on the panel are not consumed and the view's normal handling
        // still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public void setCallback(PlayCallback r) {
        callback = r;
    }

    /**
     * Created without a looper, so it posts to the thread that constructed this controller.
     */
    private Handler handler = new Handler() {

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                togglePlayback();
                break;
            default:
                break;
        }
    }

    public void togglePlayback() {
        // Each call flips playing and reports onPause or onPlay. On pause, the panel is hidden
        // only when a callback is set.
        if (playing) {
            playing = false;
            playButton.setBackgroundResource(R.drawable.btn_list_playing_nor);
            if (callback != null) {
                callback.onPause();
                view.setVisibility(View.GONE);
            }
        } else {
            playing = true;
            playButton.setBackgroundResource(R.drawable.btn_list_playing_nor);
            if (callback != null) {
                callback.onPlay();
            }
        }
    }

    public void stopPlayback() {
        playing = false;
        playButton.setBackgroundResource(R.drawable.btn_list_playing_nor);
        if (callback != null) {
            callback.onStop();
        }
    }

    public interface PlayCallback {
        void onPlay();
        void onStop();
        void onSeek(int progress);
        void onPause();
    }

    /**
     * Progress is a percentage of duration, matching what updatePosition writes.
     */
    public void setProgress(int position) {
        seekBar.setProgress(position);
    }

    /**
     * Called when playback ends or is paused from outside. It calls the callback without the null
     * check that togglePlayback uses, so setCallback must have run first.
     */
    public void resetPlayer() {
        playing = false;
        playButton.setBackgroundResource(R.drawable.btn_list_playing_nor);
        callback.onPause();
        view.setVisibility(View.GONE);
    }

    public void setDuration(int dur) {
        duration = dur;
    }

    /**
     * Position 30000 of 60000 sets the bar to 50. The label is rewritten only on whole multiples
     * of 1000 or on the last step, where position + 20 == duration, which keeps label posts rare.
     */
    public void updatePosition(int position) {
        if (!seeking) {
            int percent = (int)(position * 1.0 / duration * 100);
            seekBar.setProgress(percent);
            if (position % 1000== 0 || position + 20 == duration) {
                updateTimeText(position);
            }
        }
    }

    private void updateTimeText(final int time) {
        synchronized (lock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A zero time is written as 00:00:00 directly rather than through
                    // formatHmsSigned.
                    if(time!=0) {
                        timeText.setText(DateTimeUtil.formatHmsSigned(time));
                    }else{
                        timeText.setText("00:00:00");
                    }
                }
            });

        }
    }
}

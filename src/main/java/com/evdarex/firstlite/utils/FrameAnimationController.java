/*
 * Wraps the frame animation set as an ImageView's background so it can be stopped and restarted
 * from the frame it stopped on. rotateFrames builds a new sequence beginning at the current frame
 * and installs it as the background; startLoop then plays whichever sequence is current,
 * repeating.
 */
package com.evdarex.firstlite.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class FrameAnimationController {

	private int frameIndex;
	private Drawable previousFrame;
	private Drawable currentFrame;

	private AnimationDrawable drawable;
	private ImageView imageView;
	AnimationDrawable originalDrawable;
	boolean playing = false;

	public FrameAnimationController(ImageView imageView) {
		this.imageView = imageView;

		// The background must already be an AnimationDrawable, or this cast throws
		// ClassCastException.
		originalDrawable = (AnimationDrawable) imageView.getBackground();
		this.drawable = originalDrawable;

	}

	public boolean isRunning() {
		return this.drawable.isRunning();
	}

	/**
	 * Example: five frames with frame 2 showing are reordered 2, 3, 4, 0, 1, each lasting 100 ms;
	 * the new drawable is not started here.
	 */
	public void rotateFrames() {  
		this.playing = false;
		AnimationDrawable rotated = new AnimationDrawable();
		this.drawable.stop();
		this.previousFrame = this.drawable.getCurrent();
		for (int i = 0; i < this.originalDrawable.getNumberOfFrames(); i++) {
			this.currentFrame = this.drawable.getFrame(i);
			if (this.currentFrame == this.previousFrame) {
				this.frameIndex = i;
				// 从当前帧开始重新排列帧序列
				for (int j = this.frameIndex; j < this.drawable
						.getNumberOfFrames(); j++) {
					rotated.addFrame(this.drawable.getFrame(j), 100);
				}
				for (int k = 0; k < this.frameIndex; k++) {
					rotated.addFrame(this.drawable.getFrame(k), 100);
				}
				this.drawable = rotated;
				this.imageView.setBackgroundDrawable(this.drawable);
				break;
			}
		}
	}

	public void startLoop() {
		playing = true;
		this.drawable.setOneShot(false);
		this.drawable.start();
	}

}

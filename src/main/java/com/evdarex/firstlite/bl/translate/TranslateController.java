/*
 * Passes translated text pairs from producers to consumers through one static queue that holds at
 * most 100 pairs, reached via a lazily created singleton. enqueue never blocks, dequeue waits up
 * to a timeout, and clear drops everything still waiting.
 */
package com.evdarex.firstlite.bl.translate;

import com.evdarex.firstlite.data.bean.TextPair;
import com.evdarex.firstlite.utils.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 翻译结果队列数据处理
 */
public class TranslateController {

	/**
	 *翻译消息 的 队列
	 */
	private final static LinkedBlockingQueue<TextPair> queue = new LinkedBlockingQueue<TextPair>(100);

	/**
	 * The JVM creates the instance when this holder class is first used, which is the first
	 * getInstance call, and class initialization makes that thread-safe.
	 */
	private static final class InstanceHolder {
		private final static TranslateController INSTANCE = new TranslateController();
	}
	
	private TranslateController() {
		super();
	}
	
	public final static TranslateController getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public boolean enqueue(final TextPair element) {
		if (null == queue) {
			return false;
		}
		// Returns false, dropping the element, when 100 pairs are already waiting; a null element
		// makes offer throw.
		return queue.offer(element);
	}

	public TextPair dequeue(long timeout, TimeUnit timeUnit) {
		if (null == queue) {
			return null;
		}
		try {
			// Returns null when nothing arrives within the timeout.
			return queue.poll(timeout, timeUnit);
		} catch (InterruptedException e) {
			// An interrupt is logged and also yields null, so callers cannot tell it apart from a
			// timeout.
			Logger.error("TranslateController", "pollElement error: " + e);
		}
		return null;
	}

	public void clear() {
		if (null == queue) {
			return;
		}
		queue.clear();
	}
}

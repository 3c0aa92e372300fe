/*
 * Holds one shared pool for background work. It keeps 2 core threads and allows up to 15, and
 * extra idle threads end after 10 seconds. Threads are named "Task #1", "Task #2" and so on, and
 * run at one below normal priority.
 */
package com.evdarex.firstlite.utils.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {
	

	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(15);
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "Task #" + threadNumber.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			return thread;
		}
	};
	/**
	 * ThreadPoolExecutor adds threads beyond the two core ones only when the 15-slot queue is
	 * full. At most 15 running and 15 queued tasks are held, and the 31st concurrent submission is
	 * dropped silently by DiscardPolicy without an exception.
	 */
	public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(2, 15, 10, TimeUnit.SECONDS,
			workQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());
}

/*
 * Provides a Thread base class whose run() calls the subclass's execute() only when shouldRun()
 * allows, then logs the exit code from getExitCode(). start() is final and sets started before the
 * thread begins.
 */
package com.evdarex.firstlite.utils.thread;

import com.evdarex.firstlite.utils.log.Logger;

public abstract class BaseThread2 extends Thread {
	protected boolean started = false;

	@Override
	public final void start() {
		started = true;
		super.start();
	}

	/**
	 * These hooks are package-private, so only classes in this package can override them.
	 */
	boolean shouldRun() {
		return true;
	}

	int getExitCode() {
		return 0;
	}

	protected abstract void execute();

	@Override
	public void run() {
		if (shouldRun()) {
			execute();
		}
		int exitCode = getExitCode();
		Logger.log(getClass().getSimpleName(), "thread " + getName() + " Exit with code:" + exitCode);
	}
}

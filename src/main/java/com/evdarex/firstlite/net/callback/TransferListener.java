/*
 * Callback reporting a transfer operation's status for a given chunk.
 */
package com.evdarex.firstlite.net.callback;

public interface TransferListener {
	/**
	 * 传输状态回调
	 */
	public void onStatus(int operationId, TaskResult data, long chunkIndex,
			int tsStatus);

}

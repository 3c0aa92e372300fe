/*
 * Callback contract for receiving server data one chunk at a time.
 */
package com.evdarex.firstlite.net.callback;

public interface DataListener extends TaskListener {
	/**
	 * 表示接收到的服务器数据块
	 * size: 接收到的此片数据的大小
	 */
	public void onChunk(int size, byte[] data, int index);

}

package com.evdarex.firstlite.net.callback;

public interface ProgressListener extends TaskListener {
	/**
	 * totalSize 为此次网络到下载的数据的总大小，以字节为单位 currentSize：为当前已经接收到服务器的字节大小 taskId 为当前进行的任务ID
	 * url: 为下载文件的URL
	 */
	public void progress(int taskId, String url, long currentSize, long totalSize);

}

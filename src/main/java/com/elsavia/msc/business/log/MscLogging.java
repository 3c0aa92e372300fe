/*
 * Wraps Android logcat with a global on/off switch and mirrors each message to sdk.log under
 * /elsavia/log/ on external storage. Each v, d, i, w and e call does nothing and returns 0 while
 * logging is disabled. Otherwise it logs to logcat with the fixed prefix added to the tag and
 * appends a timestamped line to the file. setDebugType is the public switch and also toggles
 * MscLogger, so both loggers stay in step. The log file is cleared and restarted once it grows
 * past 10 MB.
 */
package com.elsavia.msc.business.log;

import android.util.Log;

import com.elsavia.msc.business.utils.FileUtils;
import com.elsavia.msc.business.utils.SDCardHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试类。通过setDebugType(boolean)方法控制日志输出。日志保存在SD卡LOG_DIR目录下的sdk.log，时间格式：yyyy-MM-dd HH:mm:ss:SSS
 */

public class MscLogging {


	protected static final String LOG_DIR = "/elsavia/log/";

	/**
	 * 单个日志文件最大尺寸(10MB)
	 */
	private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;

	/**
	 * 标签前缀
	 */
	private static final String TAG = "MscIflytek ";

	/**
	 * SDK日志文件名
	 */
	private static final String SDK_LOG = "sdk.log";

	/**
	 * 路径
	 */
	private static String mLogPath = null;

	/**
	 * Created on the first saveLog and reused; it is touched only inside synchronized methods.
	 */
	private static SimpleDateFormat mDateFormat = null;

	/**
	 * 是否启用日志
	 */
	protected static boolean mLoggingEnabled = false;

	/**
	 * 开启日志。
	 *
	 * @param enabled
	 */
	private static void setDebugLogging(boolean enabled) {
		mLoggingEnabled = enabled;
	}

	/**
	 * 判断是否开启日志
	 */
	public static boolean isDebugLogging() {
		return mLoggingEnabled;
	}

	public static void setDebugType(boolean enabled) {
		MscLogging.setDebugLogging(enabled);
		MscLogger.setmLogginEnable(enabled);
	}

	/**
	 * Returns the value from Log.v, or 0 when disabled; the other levels follow the same pattern.
	 */
	public static int v(String tag, String msg) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.v(TAG + tag, msg);
			saveLog(TAG + tag, msg);
		}
		return r;
	}

	public static int v(String tag, String msg, Throwable tr) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.v(TAG + tag, msg, tr);
			saveLog(TAG + tag, msg, tr);
		}
		return r;
	}

	public static int d(String tag, String msg) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.d(TAG + tag, msg);
			saveLog(TAG + tag, msg);
		}
		return r;
	}

	public static int d(String tag, String msg, Throwable tr) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.d(TAG + tag, msg, tr);
			saveLog(TAG + tag, msg, tr);
		}
		return r;
	}

	public static int i(String tag, String msg) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.i(TAG + tag, msg);
			saveLog(TAG + tag, msg);
		}
		return r;
	}

	public static int i(String tag, String msg, Throwable tr) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.i(TAG + tag, msg, tr);
			saveLog(TAG + tag, msg, tr);
		}
		return r;
	}

	public static int w(String tag, String msg) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.w(TAG + tag, msg);
			saveLog(TAG + tag, msg);
		}
		return r;
	}

	public static int w(String tag, String msg, Throwable tr) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.w(TAG + tag, msg, tr);
			saveLog(TAG + tag, msg, tr);
		}
		return r;
	}

	public static int e(String tag, String msg) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.e(TAG + tag, msg);
			saveLog(TAG + tag, msg);
		}
		return r;
	}

	public static int e(String tag, String msg, Throwable tr) {
		int r = 0;
		if (mLoggingEnabled) {
			r = Log.e(TAG + tag, msg, tr);
			saveLog(TAG + tag, msg, tr);
		}
		return r;
	}

	/**
	 * 保存SDK日志到SD卡
	 *
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static synchronized void saveLog(String tag, String msg, Throwable tr) {
		if (tr != null) {
			// Only the throwable's message is kept in the file, not its stack trace.
			msg += "  " + tr.getMessage();
		}

		saveLog(tag, msg);
	}

	/**
	 * 保存SDK日志到SD卡
	 *
	 * @param tag
	 * @param msg
	 */
	public static synchronized void saveLog(String tag, String msg) {
		if (!isDebugLogging()) {
			return;
		}

		// Resolved once, so a later change of the storage root is not picked up.
		if (mLogPath == null) {
			mLogPath = SDCardHelper.getExternalStorageDirectory() + LOG_DIR;
		}

		if (mDateFormat == null) {
			mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
					Locale.getDefault());
		}

		String date = mDateFormat.format(new Date());
		// Each line is the timestamp, the prefixed tag and the message, separated by spaces and
		// ended by a newline.
		msg = date + " " + tag + " " + msg + "\n";


		String fullPath = mLogPath + SDK_LOG;

		// writeString returns the file size after appending. Past 10 MB the file is cleared and
		// this line is written again, so the file restarts holding only the newest line. A failed
		// write returns 0, which never triggers the clear.
		int size = writeString(fullPath, msg, false);
		if (size > MAX_FILE_SIZE) {
			writeString(fullPath, msg, true);
		}
	}

	/**
	 * 保存日志到指定文件
	 *
	 * @param path
	 * @param msg
	 */
	public static synchronized void saveFileLog(String path, String msg) {
		if (!isDebugLogging()) {
			return;
		}

		// Same size check as saveLog, relying on the size that FileUtils.writeString returns for
		// an arbitrary path.
		int size = FileUtils.writeString(path, msg + "\n", false);
		if (size > MAX_FILE_SIZE) {
			FileUtils.writeString(path, msg, true);
		}
	}

	/**
	 * 写入日志
	 *
	 * @param fullPath
	 * @param msg
	 * @param clearFile
	 * @return 文件大小
	 */
	private static int writeString(String fullPath, String msg, boolean clearFile) {
		int size = 0;

		RandomAccessFile file = null;

		try {
			File f = new File(fullPath);
			// Creates missing parent directories first; fullPath must have a parent or
			// getParentFile returns null.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}

			if (!f.exists()) {
				f.createNewFile();
			}

			file = new RandomAccessFile(f, "rw");
			// Truncating before the append is how rotation restarts the log.
			if (clearFile) {
				file.setLength(0);
			}
			// Seeking to the end makes each call append rather than overwrite.
			file.seek(file.length());
			file.write(msg.getBytes("utf-8"));
			// The int cast holds because the file is cleared soon after passing 10 MB.
			size = (int) file.length();
		} catch (IOException e) {
			// Logged to logcat only, so a failing write does not call saveLog and writeString again.
			Log.d(TAG, "", e);
			return size;
		}

		try {
			file.close();
		} catch (IOException e) {
			d(TAG, "", e);
		}

		return size;
	}
}

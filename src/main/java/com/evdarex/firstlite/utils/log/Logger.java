/*
 * Static logging front end. While logging is enabled, each level method writes to the Android log
 * under the tag prefixed with "Acmevox ", then appends a timestamped line to a log file under the
 * SD card path. The short-named methods delegate to the level methods. File writes are
 * synchronized on the class, and the log directory and date format are created on the first write.
 * No method here turns logging back on after disable().
 */
package com.evdarex.firstlite.utils.log;

import android.util.Log;

import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.SDCardHelper2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {
  // 日志目录
  private static String logDir = null;
  /**
   * This is used only inside the synchronized writeLog, because SimpleDateFormat is not
   * thread-safe.
   */
  private static SimpleDateFormat dateFormat = null;
  protected static boolean enabled = true;

  public static void disable() {
    enabled = false;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static int debug(String tag, String msg) {
    if (enabled) {
      // Returns the value from Log.d (bytes written) so callers get it back, and returns 0 when
      // logging is disabled.
      int code= Log.d("Acmevox " + tag, msg);
      writeLog("Acmevox " + tag, msg);
      return code;
    }
    return 0;
  }

  public static int debug(String tag, String msg, Throwable tr) {
    if (enabled) {
      int code= Log.d("Acmevox " + tag, msg, tr);
      writeLog("Acmevox " + tag, msg, tr);
      return code;
    }
    return 0;
  }
  public static int info(String tag, String msg) {
    if (enabled) {
      final int code = Log.i("Acmevox " + tag, msg);
      writeLog("Acmevox " + tag, msg);
      return code;
    }
    return 0;
  }

  public static int info(String tag, String msg, Throwable tr) {
    if (enabled) {
      final int code = Log.i("Acmevox " + tag, msg, tr);
      writeLog("Acmevox " + tag, msg, tr);
      return code;
    }
    return 0;
  }

  public static int warn(String tag, String msg) {
    if (enabled) {
      final int code = Log.w("Acmevox " + tag, msg);
      writeLog("Acmevox " + tag, msg);
      return code;
    }
    return 0;
  }

  public static int warn(String tag, String msg, Throwable tr) {
    if (enabled) {
      final int code = Log.w("Acmevox " + tag, msg, tr);
      writeLog("Acmevox " + tag, msg, tr);
      return code;
    }
    return 0;
  }

  public static int error(String tag, String msg) {
    if (enabled) {
      final int code = Log.e("Acmevox " + tag, msg);
      writeLog("Acmevox " + tag, msg);
      return code;
    }
    return 0;
  }

  public static int error(String tag, String msg, Throwable tr) {
    if (enabled) {
      final int code = Log.e("Acmevox " + tag, msg, tr);
      writeLog("Acmevox " + tag, msg, tr);
      return code;
    }
    return 0;
  }

  // The app also calls these shorter names; each is one of the levels above.
  public static int d(String tag, String msg) {
    return debug(tag, msg);
  }

  public static int d(String tag, String msg, Throwable tr) {
    return debug(tag, msg, tr);
  }

  public static int debugException(String tag, String msg, Throwable tr) {
    return debug(tag, msg, tr);
  }

  public static int log(String tag, String msg) {
    return info(tag, msg);
  }

  public static int log(String tag, String msg, Throwable tr) {
    return info(tag, msg, tr);
  }

  public static int logError(String tag, String msg, Throwable tr) {
    return error(tag, msg, tr);
  }

  public static int logException(String tag, String msg, Throwable tr) {
    return error(tag, msg, tr);
  }

  public synchronized static void writeLog(String tag, String message, Throwable tr) {
    // Only the throwable's message goes to the file, not its stack trace. For example, "load
    // failed" with an exception message "timeout" becomes "load failed  timeout".
    final String msgx = tr != null ? (message + "  " + tr.getMessage()) : message;
    writeLog(tag, msgx);
  }

  public synchronized static void writeLog(String tag, String message) {
    if (!isEnabled()) {
      return;
    }
    if (Logger.logDir == null) {
      // The directory is resolved once, so later changes to the SD card path are not picked up.
      Logger.logDir = SDCardHelper2.getSdCardPath() + "/acmevox/log/";
    }

    if (Logger.dateFormat == null) {
      Logger.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    }
    final String time = Logger.dateFormat.format(new Date());
    final String log = time + ' ' + tag + ' ' + message;
    String path=Logger.logDir + "evdarex.log";
    // The returned value is the file length after this append, or 0 if the write failed.
    int x = appendToFile(path, log + '\n', false);
    //如果日志文件超过10M，则清空日志重写
    if(x>10*1024*1024){
      // The line just logged is written into the emptied file, so the newest entry survives the
      // reset. For example, a file that reaches 10,485,761 bytes is cut back to this single line.
      appendToFile(path, log + '\n', true);
    }
  }

  public synchronized static void writeRawLog(String fileName, String string) {
    if (!isEnabled()) {
      return;
    }
    // Uses the same 10 MB rule as writeLog, but through FileUtils3 and with no timestamp or tag.
    int x=FileUtils3.appendToFile(fileName,string + '\n', false);
    //如果日志文件超过10M，则清空日志重写
    if(x>10*1024*1024){
      FileUtils3.appendToFile(fileName, string, true);
    }
  }

  /**
   * Creates any missing parent directories and the file, opens the file read-write, optionally
   * truncates it, and writes the content as UTF-8 at the end. Returns the new length in bytes as
   * an int. Any IOException is swallowed and returns 0, which never triggers the size check.
   */
  private static int appendToFile(String filePath, String content, boolean clear) {
    RandomAccessFile randomFile = null;
    try {
      final File file = new File(filePath);
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      if (!file.exists()) {
        file.createNewFile();
      }

      randomFile = new RandomAccessFile(file, "rw");
      if(clear){
        randomFile.setLength(0);
      }
      randomFile.seek(randomFile.length());
      randomFile.write(content.getBytes("utf-8"));
      return (int)randomFile.length();
    } catch (final IOException e) {

    } finally {
      try {
        // The file is closed on both the success and failure paths, and errors on close are
        // ignored.
        if (randomFile != null)
          randomFile.close();
      } catch (final IOException e2) {

      }
    }
    return 0;
  }
}

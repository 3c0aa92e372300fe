/*
 * Installs itself as the process's default uncaught-exception handler while keeping the previous
 * one; on a crash it logs the throwable, then closes all tracked activities and exits. init must
 * run once with a Context before it takes effect.
 */
package com.evdarex.firstlite.utils;

import android.content.Context;

import com.evdarex.firstlite.utils.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();// 单例模式创建此类
    private Context context; // 全局变量 程序的上下文对象
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 默认的
    // 异常处理器
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    /**
     * @return 获取实例
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化方法
     */
    public void init(Context context) {

        this.context = context;
        // The earlier handler is saved before being replaced so it can still serve as a fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当这个呢方法被调用的时候 传入出现异常的线程和一个Throwable类
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        //如果不处理异常  我们自己 就不处理 我们就交由系统处理
        if (!handleException(ex) && defaultHandler != null) {
            // Reached only when handleException returns false, which happens just for a null
            // throwable.
            defaultHandler.uncaughtException(thread, ex);

        } else {
            // 关闭所有Activity并退出程序
            ActivityStack.finishAll();
        }
    }

    /**
     * 自定义错误处理,打印异常日志.
     * @param ex 异常处理
     * @return true:如果处理了该异常信息, 否则返回false.|是否自己处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        Logger.d("EXCEPTION", "", ex);

        // Any non-null throwable counts as handled once logged.
        return true;
    }

}

package com.evdarex.firstlite.download;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.download2.AudioDownloadTask;
import com.evdarex.firstlite.download2.HttpsGetBytesEngine;
import com.evdarex.firstlite.download2.HttpsGetEngine;
import com.evdarex.firstlite.download2.HttpsPostEngine;
import com.evdarex.firstlite.download2.HttpsPostJsonEngine;
import com.evdarex.firstlite.download2.HttpsPostTranslateEngine;
import com.evdarex.firstlite.download2.HttpsUploadFileEngine;
import com.evdarex.firstlite.download2.ServiceDownloadTask;
import com.evdarex.firstlite.net.callback.DataListener;
import com.evdarex.firstlite.net.callback.ResultListener;
import com.evdarex.firstlite.net.callback.TaskListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs each request on the engine of its kind (download2/), one thread a request, and keeps the
 * running ones so that they can be cancelled, all at once or those of one listener.
 */
public class DownloadManager {
    private static DownloadManager instance;

    /**
     * Guarded by this manager's monitor. Finished threads leave the list only when prune runs on
     * the next track or cancel.
     */
    private final List<Task> tasks = new ArrayList<Task>();
    /**
     * Ids go 1, 2, 3… one per task. Nothing here maps an id back to its task; cancelling goes by
     * listener hash.
     */
    private long lastTaskId = 0;

    /** A running engine and the hash of the listener it reports to. */
    private static class Task {
        final Thread engine;
        /**
         * 0 for a null listener, so cancelByHash(0) also reaches tasks without a listener.
         * Distinct listeners with equal hash codes are cancelled together.
         */
        final int listenerHash;

        Task(Thread engine, int listenerHash) {
            this.engine = engine;
            this.listenerHash = listenerHash;
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private Context context() {
        return ElsaviaTjApplication.getContext();
    }

    /** An AppService command: POST {base, param} to AppService/do?c=code. */
    public long enqueueQueryTask(int taskType, String param, TaskListener listener) {
        HttpsPostEngine engine = new HttpsPostEngine(context(), taskType, param);
        engine.setListener(listener);
        engine.startRequest();
        return track(engine, listener);
    }

    /** A REST GET of url. */
    public long enqueueDocTask(int taskType, String param, TaskListener listener, String url) {
        HttpsGetEngine engine = new HttpsGetEngine(context(), taskType, param, url);
        engine.setListener(listener);
        // Only a ResultListener also gets the callback. Other listeners get only what setListener
        // reports.
        if (listener instanceof ResultListener) {
            engine.setCallback((ResultListener) listener);
        }
        engine.startRequest();
        return track(engine, listener);
    }

    /** A REST POST of param as JSON to url. */
    public long enqueueFileTask(int taskType, String url, String param, TaskListener listener) {
        HttpsPostJsonEngine engine = new HttpsPostJsonEngine(context(), taskType, param, url);
        engine.setListener(listener);
        if (listener instanceof ResultListener) {
            engine.setCallback((ResultListener) listener);
        }
        engine.startRequest();
        return track(engine, listener);
    }

    /** Bytes (the captcha image) from url. */
    public long enqueueRecognizeTask(int taskType, String param, DataListener listener, String url) {
        HttpsGetBytesEngine engine = new HttpsGetBytesEngine(context(), taskType, param, url);
        engine.setListener(listener);
        engine.startRequest();
        return track(engine, listener);
    }

    /** Translates each queued sentence at url until cancelled. */
    public long enqueueSyncTask(int taskType, String url, String param, TaskListener listener) {
        HttpsPostTranslateEngine engine = new HttpsPostTranslateEngine(context(), taskType, param, url);
        engine.setListener(listener);
        engine.startRequest();
        return track(engine, listener);
    }

    /** Uploads the audio file that param names (2006), resuming where the server stands. */
    public long queryTaskStatus(String param, TaskListener listener) {
        HttpsUploadFileEngine engine = new HttpsUploadFileEngine(context(), param, listener);
        HttpsUploadFileEngine.setListener(listener);
        engine.startUpload();
        return track(engine, listener);
    }

    /** Downloads an order's file (2008 audio, 2009 wave) into the folder that param names. */
    public long startDownload(int taskType, String param, TaskListener listener) {
        ServiceDownloadTask task = new ServiceDownloadTask(context(), taskType, param);
        task.setCallback(listener);
        task.start();
        return track(task, listener);
    }

    /** Downloads a document into the folder that param names, by the AppService command taskType. */
    public long startDocumentDownload(int taskType, String param, TaskListener listener) {
        String url = "https://www.service.example/AppService/do?c=" + taskType + "&v=1.0";
        String sessionId = AccountManager.getInstance().getSessionId();
        // The sid parameter is added only when there is a session.
        if (!TextUtils.isEmpty(sessionId)) {
            url += "&sid=" + sessionId;
        }
        AudioDownloadTask task = new AudioDownloadTask(context(), taskType, param, url);
        task.setCallback(listener);
        task.start();
        return track(task, listener);
    }

    /** Cancels (or, with false, lets go on) every running download, upload and translation. */
    public synchronized void cancelDownloads(boolean cancelled) {
        // With false, each stoppable engine's flag is cleared and it goes on. Prune then drops
        // threads that have ended.
        for (Task task : tasks) {
            cancel(task.engine, cancelled);
        }
        prune();
    }

    /** Cancels the running tasks that report to the listener of this hash code. */
    public synchronized void cancelByHash(int hash) {
        for (Task task : tasks) {
            if (task.listenerHash == hash) {
                cancel(task.engine, true);
            }
        }
        prune();
    }

    /**
     * Only these four kinds can be stopped. Query, doc, file and recognize engines run to their
     * end and stay tracked until then.
     */
    private void cancel(Thread engine, boolean cancelled) {
        if (engine instanceof ServiceDownloadTask) {
            ((ServiceDownloadTask) engine).setCancelled(cancelled);
        } else if (engine instanceof AudioDownloadTask) {
            ((AudioDownloadTask) engine).setCancelled(cancelled);
        } else if (engine instanceof HttpsUploadFileEngine) {
            ((HttpsUploadFileEngine) engine).setCancelled(cancelled);
        } else if (engine instanceof HttpsPostTranslateEngine) {
            ((HttpsPostTranslateEngine) engine).setStopped(cancelled);
        }
    }

    /**
     * Pruning before each add keeps finished threads from piling up when cancel is never called.
     */
    private synchronized long track(Thread engine, Object listener) {
        prune();
        tasks.add(new Task(engine, listener == null ? 0 : listener.hashCode()));
        return ++lastTaskId;
    }

    private void prune() {
        Iterator<Task> it = tasks.iterator();
        while (it.hasNext()) {
            // A thread that has not been started also counts as not alive and is dropped here.
            if (!it.next().engine.isAlive()) {
                it.remove();
            }
        }
    }
}

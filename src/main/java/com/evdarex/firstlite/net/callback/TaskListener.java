package com.evdarex.firstlite.net.callback;

public interface TaskListener {

    /**
     * progress current progress.
     */
    public void onResult(int progress, TaskResult taskResult, int resultCode);

}

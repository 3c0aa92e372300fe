package com.evdarex.firstlite.net.callback;

public interface TaskListener {

    /**
     * A request's result: status 0 on success, with the parsed answer, under the request's code.
     */
    public void onResult(int status, TaskResult result, int requestCode);

}

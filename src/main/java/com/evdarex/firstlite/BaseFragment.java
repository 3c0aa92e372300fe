package com.evdarex.firstlite;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evdarex.firstlite.api.ApiRequester;
import com.evdarex.firstlite.net.callback.DataListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ui.ProgressDialogHelper;

import java.lang.ref.WeakReference;

/**
 * Base of the app's fragments that talk to the server: their requests' results come back to
 * handleResult (or, for bytes, handleBytes) on the main thread.
 */
public abstract class BaseFragment extends Fragment {
    protected WeakReference<Activity> activityRef;
    protected ProgressDialogHelper loadingView;
    protected Handler handler = new Handler(Looper.getMainLooper());

    /** Hears the engines on their threads and hands each result on to the main thread. */
    private final DataListener listener = new DataListener() {
        @Override
        public void onResult(final int status, final TaskResult result, final int requestCode) {
            // Results arrive on request threads, and views may only be touched on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.dismiss();
                    // A failed request's code becomes REQUEST_FAILED, as in BaseActivity.
                    handleResult(status, result, status == 0 ? requestCode : BaseActivity.REQUEST_FAILED);
                }
            });
        }

        @Override
        public void onChunk(final int status, final byte[] data, final int code) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.dismiss();
                    // Bytes keep their request code even when the status is non-zero, unlike
                    // handleResult.
                    handleBytes(status, data, code);
                }
            });
        }
    };

    /** A request's result: status 0 with the parsed answer under the request's code, or a failure. */
    public abstract void handleResult(int status, TaskResult result, int requestCode);

    /** The bytes a request answered with (status 0), or a failure. */
    public abstract void handleBytes(int status, byte[] data, int requestCode);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityRef = new WeakReference<Activity>(getActivity());
        // The dialog is made on each attach, since it needs the host activity.
        loadingView = ProgressDialogHelper.create(activityRef);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending results are dropped so they don't reach a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /** Sends the request of this code; its result arrives at handleResult or handleBytes. */
    public void doRequest(int code, boolean showLoading, String param) {
        if (showLoading) {
            loadingView.show();
        }
        ApiRequester.request(code, param, listener);
    }
}

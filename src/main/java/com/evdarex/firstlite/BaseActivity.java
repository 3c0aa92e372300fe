package com.evdarex.firstlite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.evdarex.firstlite.api.ApiRequester;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.net.callback.JsonResultHandler;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityStack;
import com.evdarex.firstlite.utils.ui.ProgressDialogHelper;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens: the title bar state their header binds, the main-thread handler, the
 * loading dialog, and the server requests, whose results come back to onOperationResult on the
 * main thread.
 */
public abstract class BaseActivity extends AppCompatActivity implements TaskListener {
    /** The request code a failed request (no answer, or a transport error) is delivered under. */
    public static final int REQUEST_FAILED = -111;
    /** Handler messages: -1 closes the loading dialog, -2 tells of a network error. */
    private static final int MSG_HIDE_LOADING = -1;
    private static final int MSG_NET_ERROR = -2;

    /**
     * A weak reference, so whatever holds it doesn't keep a destroyed screen alive.
     */
    protected WeakReference<Activity> activityRef = new WeakReference<Activity>(this);
    protected TitleBarViewModel titleBarState = new TitleBarViewModel();
    protected ProgressDialogHelper loadingView = ProgressDialogHelper.create(activityRef);
    /**
     * The main looper lets results posted from request threads touch views.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onCustomMessage(msg);
            // Returning true marks every message as handled, so onCustomMessage alone sees it.
            return true;
        }
    });
    private long lastClickTime;

    /**
     * A request's result: status 0 with the parsed answer under the request's code, or, when the
     * request failed, under REQUEST_FAILED.
     */
    public abstract void onOperationResult(int status, TaskResult result, int requestCode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(activityRef);
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {
                BaseActivity.this.onRightViewClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Results still waiting in the queue are dropped so they don't reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // Dismissing the dialog here keeps it from outliving its window.
        loadingView.dismiss();
        ActivityStack.removeActivity(activityRef);
    }

    /** Sends the request of this code; its result arrives at onOperationResult. */
    public void doRequest(int code, boolean showLoading, String param) {
        if (showLoading) {
            loadingView.show();
        }
        ApiRequester.request(code, param, this);
    }

    /** Sends the request of this code; its answer goes to the given handler. */
    public <T> void doRequestWithCallback(int code, boolean showLoading, String param, JsonResultHandler<T> callback) {
        if (showLoading) {
            loadingView.show();
        }
        // The callback gets the answer directly, not through handleResult, and nothing here closes
        // the loading dialog.
        ApiRequester.request(code, param, callback);
    }

    @Override
    public void onResult(int status, TaskResult result, int requestCode) {
        handleResult(status, result, requestCode);
    }

    /** Closes the loading dialog and hands the result to onOperationResult on the main thread. */
    protected void handleResult(final int status, final TaskResult result, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.dismiss();
                // A failed request keeps its status but not its code: onOperationResult sees
                // REQUEST_FAILED in its place.
                onOperationResult(status, result, status == 0 ? code : REQUEST_FAILED);
            }
        });
    }

    /** The handler's messages; subclasses handle their own and pass the rest on here. */
    protected void onCustomMessage(Message msg) {
        if (msg.what == MSG_HIDE_LOADING) {
            loadingView.dismiss();
        } else if (msg.what == MSG_NET_ERROR) {
            ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    protected void sendCodeMessage(int what, int arg) {
        // arg goes in arg1, and arg2 is always 0.
        handler.sendMessage(handler.obtainMessage(what, arg, 0));
    }

    /** The title bar's right view was clicked. */
    public void onRightViewClick() {
    }

    /** True for a click within 500 ms of the one before. */
    protected boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long gap = time - lastClickTime;
        lastClickTime = time;
        // A clock set back gives a negative gap, which doesn't count as fast; the first click
        // compares with 0 and doesn't count either.
        return 0 < gap && gap < 500;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A null title clears the bar's text.
        titleBarState.title.set(title == null ? null : title.toString());
    }

    protected void setLeftIcon(int resId) {
        titleBarState.leftIcon.set(getResources().getDrawable(resId));
    }

    protected void setLeftVisible(boolean visible) {
        titleBarState.leftVisible.set(visible);
    }

    protected void setRightVisible(boolean visible) {
        titleBarState.rightEnabled.set(visible);
    }

    protected void setMoreVisible(boolean visible) {
        titleBarState.leftEnabled.set(visible);
    }

    protected void setRightText(String text) {
        titleBarState.rightText.set(text);
    }
}

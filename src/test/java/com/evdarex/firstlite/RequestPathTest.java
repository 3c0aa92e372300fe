/*
 * Drives requests end to end from an activity, a fragment, a JSON result handler and ApiClient
 * against the test server held in `server`, and checks what each caller receives and on which
 * thread. Screen and Page append every callback to a list as an Object[], so each test polls with
 * waitFor until the list reaches the expected size and then reads the thread, status, result and
 * request code by index. Answers arrive on other threads, so no assertion is made on a result
 * before such a wait. The host test relies on the host setting holding the test server's address,
 * which unsetHost removes.
 */
package com.evdarex.firstlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AppConfig;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderInfo2;
import com.evdarex.firstlite.data.bean.TokenResponse;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.http.callback.ApiCallback;
import com.evdarex.firstlite.net.api.ApiClient;
import com.evdarex.firstlite.net.callback.JsonResultHandler;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.net.progress.ProgressInterceptor;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Requests from the screens through ApiRequester, DownloadManager, the engines and ApiClient to the server stand-in. */
public class RequestPathTest extends AppTest {

    /** A screen of the app's kind, keeping what reaches onOperationResult and on which thread. */
    public static class Screen extends BaseActivity {
        /**
         * Each entry is {thread, status, result, requestCode}; the tests read index 2 for the
         * parsed bean, index 1 for the status and index 3 for the request code.
         */
        final List<Object[]> results = new ArrayList<Object[]>();

        @Override
        public void onOperationResult(int status, TaskResult result, int requestCode) {
            // Recording the current thread lets a test check that the answer was posted back to
            // the main looper rather than delivered on the network thread.
            results.add(new Object[]{Thread.currentThread(), status, result, requestCode});
        }
    }

    /** A fragment of the app's kind, keeping its results and bytes. */
    public static class Page extends BaseFragment {
        /**
         * The two callbacks add entries of different shapes: handleResult adds {thread, result,
         * requestCode} and handleBytes adds {thread, data, callingTaskID, status}. In both, index
         * 1 is the payload and index 2 the request code.
         */
        final List<Object[]> results = new ArrayList<Object[]>();

        @Override
        public void handleResult(int status, TaskResult result, int requestCode) {
            results.add(new Object[]{Thread.currentThread(), result, requestCode});
        }

        @Override
        public void handleBytes(int status, byte[] data, int callingTaskID) {
            results.add(new Object[]{Thread.currentThread(), data, callingTaskID, status});
        }
    }

    /** A handler of the screens' kind, keeping what reaches it. */
    static class Handler<T> extends JsonResultHandler<T> {
        /**
         * Holds, in call order, the decoded object, the decoded list, the marker "raw" or the
         * error code. onResult adds nothing, so only the typed hooks reach this list.
         */
        final List<Object> calls = new ArrayList<Object>();

        Handler(Class<T> cls) {
            super(cls);
        }

        @Override
        public void onResult(int status, TaskResult result, int requestCode) {
        }

        @Override
        public void onObjectResult(T data) {
            calls.add(data);
        }

        @Override
        public void onListResult(ArrayList<T> datas) {
            calls.add(datas);
        }

        @Override
        public void onRawResult(String data) {
            calls.add("raw");
        }

        @Override
        public void onError(String errorCode, String errorDesc) {
            calls.add(errorCode);
        }
    }

    /**
     * A refusal body reaches only onError with its code, and no object is built from it. With
     * int.class the biz value 3 arrives through onObjectResult as an Integer, so the list equals
     * asList(3).
     */
    @Test
    public void aHandlerHearsARefusalAsAnErrorOnlyAndANumberAsItsValue() {
        Handler<OrderInfo2> order = new Handler<OrderInfo2>(OrderInfo2.class);
        order.onStringResult("200", "{\"code\":\"999997\",\"desc\":\"session invalid\"}");
        assertEquals(Arrays.asList("999997"), order.calls);

        Handler<Integer> count = new Handler<Integer>(int.class);
        count.onStringResult("200", "{\"code\":\"000000\",\"desc\":\"\",\"biz\":3}");
        assertEquals(Arrays.asList(3), count.calls);
    }

    @Test
    public void appConfigReachesTheScreenOnTheMainThreadWithLoadingShownMeanwhile() throws Exception {
        // The value set on the server must come back as the captcha count, which shows the
        // AppConfig was parsed from this answer.
        server.setConfig("captchaCount", 7);
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // Passing true shows the loading view synchronously, which is why the next line can assert
        // it before any answer has arrived.
        screen.doRequest(9003, true, null);
        assertTrue(screen.loadingView.isShowing());
        waitFor(() -> !screen.results.isEmpty());

        Object[] result = screen.results.get(0);
        // The network call runs on another thread, so matching the main looper's thread proves the
        // result was posted back.
        assertSame(Looper.getMainLooper().getThread(), result[0]);
        assertEquals(9003, result[3]);
        AppConfig config = (AppConfig) result[2];
        assertEquals("000000", config.getRetCode());
        assertEquals(7, config.getCaptchacount());
        assertEquals("0.33", config.getMachineUnitPrice());
        // By the time the result is delivered, the loading view has already been hidden.
        assertFalse(screen.loadingView.isShowing());
    }

    @Test
    public void refusedAndUnansweredRequestsReachTheScreenAsFailures() throws Exception {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // the order list needs a session: the server's code comes back under the request's code
        screen.doRequest(2001, false, "{\"offset\":0,\"limit\":10}");
        waitFor(() -> screen.results.size() == 1);
        assertEquals(2001, screen.results.get(0)[3]);
        assertEquals("999997", ((BaseResponse2) screen.results.get(0)[2]).getRetCode());

        // an audio upload under a session the server no longer knows: refused, and the account is cleared
        AccountManager.getInstance().saveAccount("1", "expired", "user");
        screen.doRequest(2006, false, new JSONObject().put("audioName", "a").put("audiouuid", "a")
                .put("audioPath", "src/test/resources/speech/the_weather_is_nice_today.wav").toString());
        // The upload yields two entries: the refusal under request code 2006, then a second entry
        // whose status is 999997. The count therefore goes from 1 to 3.
        waitFor(() -> screen.results.size() == 3);
        assertEquals("999997", ((BaseResponse2) screen.results.get(1)[2]).getRetCode());
        assertEquals(999997, screen.results.get(2)[1]);
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // no server at the address: the failure code the screens handle
        SettingStoreHolder.getSettings().putString(ServerHost.KEY, "127.0.0.1:1");
        screen.doRequest(9003, false, null);
        waitFor(() -> screen.results.size() == 4);
        assertEquals(BaseActivity.REQUEST_FAILED, screen.results.get(3)[3]);
        assertNull(screen.results.get(3)[2]);
    }

    @Test
    public void theHostSettingTakesThePlaceOfTheAppsServerHostsOnly() {
        // Only the app's own hosts are rewritten to the test server's address with its path and
        // query kept. The help site's URL passes through unchanged.
        String command = "https://www.service.example/AppService/do?c=9003&v=1.0";
        assertEquals("https://127.0.0.1:" + server.port() + "/AppService/do?c=9003&v=1.0", ServerHost.resolve(command));
        assertEquals("https://127.0.0.1:" + server.port() + "/", ServerHost.resolve("https://www.elsavia.com/"));
        assertEquals("https://m.helpsite.example/help/help_android.html", ServerHost.resolve("https://m.helpsite.example/help/help_android.html"));

        // Once the host setting is removed, resolve returns every URL exactly as given.
        unsetHost();
        assertEquals(command, ServerHost.resolve(command));
        assertEquals("https://api.service.example/", ServerHost.resolve("https://api.service.example/"));
    }

    @Test
    public void aFragmentGetsItsTokenThenTheCaptchaImageBytes() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        // 1006 fetches a token, and that token is then the argument of the 1007 request for the
        // image.
        page.doRequest(1006, false, null);
        waitFor(() -> page.results.size() == 1);
        assertSame(Looper.getMainLooper().getThread(), page.results.get(0)[0]);
        String token = ((TokenResponse) page.results.get(0)[1]).getToken();
        assertFalse(token.isEmpty());

        page.doRequest(1007, false, token);
        waitFor(() -> page.results.size() == 2);
        Object[] image = page.results.get(1);
        assertEquals(1007, image[2]);
        // The bytes entry carries status 0 at index 3, alongside request code 1007 at index 2.
        assertEquals(0, image[3]);
        // The first four bytes are compared with the start of the PNG signature, which shows the
        // body reached handleBytes unparsed.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        byte[] head = new byte[4];
        System.arraycopy((byte[]) image[1], 0, head, 0, 4);
        assertArrayEquals(png, head);
    }

    @Test
    public void apiClientUploadsADocumentAndDownloadsItWithProgress() throws Exception {
        File file = File.createTempFile("doc", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("three small words".getBytes("UTF-8"));
        }
        final List<Object> upload = new ArrayList<Object>();
        // One-element arrays let the anonymous callbacks store values that the test thread reads
        // after waitFor.
        final long[] sent = {0};
        ApiClient.uploadFile("https://www.elsavia.com/", file.getPath(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    upload.add(response.body().string());
                } catch (Exception e) {
                    upload.add(e);
                }
            }

            @Override
            public void onLoading(long total, long progress) {
                sent[0] = progress;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                upload.add(t);
            }
        });
        waitFor(() -> !upload.isEmpty());
        JSONObject answer = new JSONObject((String) upload.get(0));
        assertEquals("000000", answer.getString("code"));
        assertEquals("3", answer.getJSONObject("biz").getString("wordCount"));
        // The last reported progress must be at least the file size, because the request body
        // carries the whole file.
        assertTrue(sent[0] >= file.length());

        final List<Object> download = new ArrayList<Object>();
        final boolean[] done = {false};
        // The path is built from the documentId in the upload answer, so a matching download
        // proves the server kept the uploaded text.
        String path = "TranslationService/v1/documents/" + answer.getJSONObject("biz").getString("documentId")
                + "/download?documentType=1";
        ApiClient.download("https://www.docservice.example/", path, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    download.add(response.body().string());
                } catch (Exception e) {
                    download.add(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                download.add(t);
            }
        }, new ProgressInterceptor.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean finished) {
                // The flag turns true only when a progress call reports finished with every byte
                // read, and the OR-assignment keeps it true after that.
                done[0] |= finished && bytesRead == contentLength;
            }
        });
        waitFor(() -> !download.isEmpty());
        assertEquals("three small words", download.get(0));
        assertTrue(done[0]);
    }
}

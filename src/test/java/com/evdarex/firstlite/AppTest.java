package com.evdarex.firstlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.api.ApiRequester;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.dto.LoginRequest;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * What every job test stands on: the server stand-in on 127.0.0.1, trusted, with the app's host setting pointed
 * at it, and the app's package signed as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        StubServer.trustInThisJvm();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // a device's package is signed; AppConfig reads the signature into each request's base
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("c0ffee")};
        SettingStoreHolder.getSettings().putString(ServerHost.KEY, "127.0.0.1:" + server.port());
    }

    @After
    public void unsetHost() {
        SettingStoreHolder.getSettings().putString(ServerHost.KEY, "");
        AccountManager.getInstance().clear();
    }

    /** Runs the main looper until the condition holds (answers come on the engines' threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request through the app's ApiRequester and waits for its parsed answer. */
    protected static TaskResult request(int code, String param) throws Exception {
        final AtomicReference<TaskResult> answer = new AtomicReference<TaskResult>();
        ApiRequester.request(code, param, new TaskListener() {
            @Override
            public void onResult(int status, TaskResult result, int resultCode) {
                answer.set(result);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer.get() != null;
            }
        });
        return answer.get();
    }

    /**
     * Logs in by SMS code through the app's request path, as the login screen does, and keeps the session in
     * AccountManager; the phone's account is made on first login. Jobs behind the login gate start here.
     */
    protected static LoginResult signIn(String phone) throws Exception {
        request(1003, "{\"userName\":\"" + phone + "\",\"flowNo\":\"2\"}");
        LoginRequest login = new LoginRequest();
        login.setType("1");
        login.setUserName(phone);
        login.setVerifyCode(server.smsCode(phone));
        login.setLoginFrom("1");
        LoginResult result = (LoginResult) request(1001, login.toJson());
        assertEquals("000000", result.getRetCode());
        AccountManager.getInstance().saveAccount(String.valueOf(result.getUserInfoEntity().getUserId()),
                result.getSessionid(), result.getUserInfoEntity().getNickname());
        return result;
    }
}

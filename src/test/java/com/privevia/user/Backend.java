package com.privevia.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.backend.BackendServer;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;

import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in on a free local port for one test and points the app at it.
 */
public final class Backend {

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        UserApi.baseUrl = server.baseUrl();
        UserApi.loginUrl = server.loginUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Registers a user through the app's own UserApi and returns it. */
    public static UserDO register(String nickname, String phone, String password) throws Exception {
        final UserDO[] user = new UserDO[1];
        new UserApi().registerByPhonePass(nickname, phone, password, 1, "您母亲的姓名是？", "王芳",
                new UserApi.ApiCallback<UserDO>() {
                    @Override
                    public void onSuccess(UserDO udo) {
                        user[0] = udo;
                    }

                    @Override
                    public void onError(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        await(() -> user[0] != null);
        return user[0];
    }

    public static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

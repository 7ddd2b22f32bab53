package com.privevia.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.backend.BackendServer;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Starts the backend stand-in on a free local port for one test and points the app at it.
 */
public final class Backend {

    /** The addresses the app ships with, read before a test points it at the stand-in. */
    public static final String[] SHIPPED = {UserApi.baseUrl, UserApi.loginUrl};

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

    /** Runs one UserApi request and returns its data; a refusal fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<UserApi.ApiCallback<T>> request) throws Exception {
        final Object[] box = new Object[1];
        request.accept(new UserApi.ApiCallback<T>() {
            @Override
            public void onSuccess(T t) {
                box[0] = t == null ? Boolean.TRUE : t;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> box[0] != null);
        return (T) box[0];
    }

    /** Registers a user through the app's own UserApi and returns it. */
    public static UserDO register(String nickname, String phone, String password) throws Exception {
        return call(cb -> new UserApi().registerByPhonePass(nickname, phone, password, 1,
                "您母亲的姓名是？", "王芳", cb));
    }

    /** An inviter and a new user who has written the inviter's code (award 100). */
    public static UserDO[] invitedPair() throws Exception {
        UserDO inviter = register("邀请人", "13800000001", "111111");
        UserDO newcomer = register("", "13800000002", "222222");
        UserDO invitee = call(cb -> new UserApi().writeInviteCode(newcomer.id, inviter.inviteCodeModel.code, cb));
        return new UserDO[]{inviter, invitee};
    }

    /** Clicks the view and waits for the toast. */
    public static void toastAfter(android.app.Activity activity, int click, String toast) throws Exception {
        ShadowToast.reset();
        activity.findViewById(click).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in one shown row of a list. */
    public static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}

/*
 * Walks the registration and password-reset flows screen by screen against a backend started for
 * each test, building each next activity from the intent the previous one started. Earlier screens
 * stay alive, so the test can return to one, type again and start a fresh next step. Completing a
 * flow must finish every screen on the path, and destroying the first screen must drop it from the
 * static activities list its base class keeps, which held reads by reflection. login calls UserApi
 * directly to show which credentials the server accepts.
 */
package com.privevia.user.login;

import static com.privevia.user.Backend.await;
import static com.privevia.user.Backend.toastAfter;
import static com.privevia.user.Backend.text;
import static com.privevia.user.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.privevia.backend.BackendServer;
import com.privevia.user.Backend;
import com.privevia.user.R;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;
import com.privevia.user.login.v2.RegBaseActivity;
import com.privevia.user.login.v2.RegNicknameActivity;
import com.privevia.user.login.v2.RegSuccessActivity;
import com.privevia.user.login.v2.ResetPassBaseActivity;
import com.privevia.user.login.v2.ResetPassStep1Activity;
import com.privevia.user.login.v2.ResetPassStep2Activity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks the view and returns the activity that it starts, built from that intent. */
    private static Activity next(Activity from, int click) throws Exception {
        // The queue is polled because the intent may be started after the click returns. Each poll
        // consumes an entry; the first non-null one is kept and passed to buildActivity so that
        // its extras reach the new screen.
        from.findViewById(click).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
    }

    /** The screens that a base class still holds in its static list. */
    private static List<?> held(Class<?> base) throws Exception {
        // The field is static, so get(null) reads it, and a wrong field name throws
        // NoSuchFieldException.
        Field field = base.getDeclaredField("activities");
        field.setAccessible(true);
        return (List<?>) field.get(null);
    }

    private static String login(String phone, String password) throws Exception {
        // answer ends up as "ok " plus the nickname, or as the error message, so either outcome
        // can be compared as a string.
        final String[] answer = new String[1];
        new UserApi().loginByPhonePass(phone, password, new UserApi.ApiCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO udo) {
                answer[0] = "ok " + udo.nickname;
            }

            @Override
            public void onError(String msg) {
                answer[0] = msg;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void registrationFlowCachesTheUserWhoCanThenLogIn() throws Exception {
        // 老王 already holds phone 13900000000 with password 654321, and that password is later
        // reported as taken.
        Backend.register("老王", "13900000000", "654321");
        ActivityController<RegNicknameActivity> first = Robolectric.buildActivity(RegNicknameActivity.class).setup();
        Activity nickname = first.get();
        toastAfter(nickname, R.id.btn_next, "请输入昵称");
        type(nickname, R.id.et_nickname, "小红");
        Activity phone = next(nickname, R.id.btn_next);
        // A 7-digit phone is rejected with a toast asking for a correct number.
        type(phone, R.id.et_phone, "1390000");
        toastAfter(phone, R.id.btn_next, "请输入正确的手机号码");
        type(phone, R.id.et_phone, "13900000000");
        Activity password = next(phone, R.id.btn_next);
        type(password, R.id.et_password, "654321");
        // The password 654321 is refused as already taken, so the test goes back to the still-open
        // phone screen, enters another number and starts a new password screen; the first password
        // screen is left behind.
        toastAfter(password, R.id.btn_next, "该密码已被占用，请重新设置一个");
        ((android.widget.EditText) password.findViewById(R.id.et_password)).setText("");
        type(phone, R.id.et_phone, "13911112222");
        password = next(phone, R.id.btn_next);
        // Deleting the sixth character leaves 11223 with the visibility checkbox still shown, and
        // the full password is then typed again.
        type(password, R.id.et_password, "112233");
        ((android.widget.EditText) password.findViewById(R.id.et_password)).getText().delete(5, 6);
        assertEquals(android.view.View.VISIBLE, password.findViewById(R.id.cb_visiable).getVisibility());
        type(password, R.id.et_password, "112233");
        Activity question = next(password, R.id.btn_next);
        Spinner spinner = question.findViewById(R.id.spinner_questions);
        await(() -> spinner.getAdapter().getCount() == 3);
        // Position 2 selects 您小学班主任的名字是？, which ends up as the cached user's question; an empty
        // answer is refused first.
        spinner.setSelection(2);
        toastAfter(question, R.id.btn_next, "请填写答案");
        type(question, R.id.et_answer, "李老师");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity success = next(question, R.id.btn_next);
        assertTrue(success instanceof RegSuccessActivity);
        // The cached user carries the new phone, and the server accepts 13911112222 with 112233 as
        // 小红.
        assertEquals("13911112222", UserCache.getUser().phone);
        assertEquals("您小学班主任的名字是？", UserCache.getUser().question);
        assertEquals("ok 小红", login("13911112222", "112233"));
        // Completing registration finishes all five screens on the path taken; the abandoned first
        // password screen is not among them.
        success.findViewById(R.id.btn_complete).performClick();
        for (Activity step : new Activity[]{nickname, phone, password, question, success}) {
            assertTrue(step.isFinishing());
        }
        // Destroying the nickname screen must remove it from RegBaseActivity's static activities
        // list.
        first.destroy();
        assertFalse(held(RegBaseActivity.class).contains(nickname));
    }

    @Test
    public void passwordResetNeedsTheRightAnswer() throws Exception {
        Backend.register("小明", "13800138000", "123456");
        final boolean[] done = new boolean[1];
        // The callback field is static, so this lambda stays in place after the test ends; it is
        // set before step one is built so that completion can be observed.
        ResetPassBaseActivity.callback = () -> done[0] = true;
        // The first click uses extra_phone 13700000000, an unregistered number, without any
        // typing, so the extra is what fills the step-one field.
        ActivityController<ResetPassStep1Activity> first = Robolectric.buildActivity(ResetPassStep1Activity.class,
                new Intent().putExtra("extra_phone", "13700000000")).setup();
        Activity step1 = first.get();
        toastAfter(step1, R.id.btn_next, "该手机号不存在");
        type(step1, R.id.et_phone, "13800138000");
        Activity step2 = next(step1, R.id.btn_next);
        assertTrue(step2 instanceof ResetPassStep2Activity);
        // The question registered for 小明 arrives after step two opens, so the test waits for it.
        await(() -> "您母亲的姓名是？".equals(text(step2, R.id.tv_question)));
        type(step2, R.id.et_answer, "李娜");
        type(step2, R.id.et_password, "999999");
        // A wrong answer is refused with a toast and does not run the callback, even though the
        // new password is valid.
        toastAfter(step2, R.id.btn_next, "答案不正确");
        assertFalse(done[0]);
        type(step2, R.id.et_answer, "王芳");
        step2.findViewById(R.id.btn_next).performClick();
        await(() -> done[0]);
        // The right answer runs the callback and finishes both steps.
        assertTrue(step1.isFinishing() && step2.isFinishing());
        first.destroy();
        assertFalse(held(ResetPassBaseActivity.class).contains(step1));
        // After the reset the new password logs in, and the old one gets 密码错误.
        assertEquals("ok 小明", login("13800138000", "999999"));
        assertEquals("密码错误", login("13800138000", "123456"));
    }
}

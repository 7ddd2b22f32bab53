/*
 * Exercises the two login screens, LoginActivity and LoginV2Activity, against a backend started
 * for each test; setUp registers 小明 with phone 13800138000 and password 123456. Each test types
 * through Backend.type, clicks, and then checks toasts, started intents, SharedPrefs or UserCache.
 * Input errors and server rejections both surface as toasts, while successful logins are awaited
 * because they finish after the click returns.
 */
package com.privevia.user.login;

import static com.privevia.user.Backend.await;
import static com.privevia.user.Backend.toastAfter;
import static com.privevia.user.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privevia.assemble.utils.SharedPrefs;
import com.privevia.backend.BackendServer;
import com.privevia.user.Backend;
import com.privevia.user.R;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;
import com.privevia.user.login.ui.LoginActivity;
import com.privevia.user.login.v2.LoginV2Activity;
import com.privevia.user.login.v2.RegNicknameActivity;
import com.privevia.user.login.v2.ResetPassStep1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.register("小明", "13800138000", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginChecksInputAndSavesTheResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone has 10 digits, one too few, so it is rejected even though the password is
        // valid.
        type(activity, R.id.et_phone, "1380013800");
        type(activity, R.id.et_password, "123456");
        toastAfter(activity, R.id.btn_login, "手机号不正确，请重新输入");
        type(activity, R.id.et_phone, "13800138000");
        // A 5-character password fails the six-digit rule, while 654321 is well-formed but wrong,
        // so it is refused as a bad password and the screen stays open.
        type(activity, R.id.et_password, "12345");
        toastAfter(activity, R.id.btn_login, "密码不合法，请输入6位数密码");
        type(activity, R.id.et_password, "654321");
        toastAfter(activity, R.id.btn_login, "用户密码不正确，请重新输入");
        assertFalse(activity.isFinishing());
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        // A correct login finishes the screen and stores the phone and nickname in the sp_user
        // preferences.
        await(activity::isFinishing);
        assertEquals("13800138000", SharedPrefs.getString("sp_user", "sp_key_phone", null));
        assertEquals("小明", SharedPrefs.getString("sp_user", "sp_key_nick_name", null));
    }

    @Test
    public void avatarPickStoresThePath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_headimg).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/head.png")));
        assertEquals("/sdcard/DCIM/head.png", SharedPrefs.getString("sp_user", "sp_key_headimg", null));
    }

    @Test
    public void loginV2CachesTheUserAndCallsBack() throws Exception {
        final UserDO[] called = new UserDO[1];
        // start is given a plain host activity only to register the callback. The LoginV2Activity
        // under test is built separately, so the callback has to reach it through state that start
        // keeps, not through the started intent.
        LoginV2Activity.start(Robolectric.setupActivity(Activity.class), userDO -> called[0] = userDO, true);
        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        // An empty phone, then an empty password, then a wrong password each produce their own
        // toast before a valid login.
        toastAfter(activity, R.id.btn_login, "请填写手机号");
        type(activity, R.id.et_phone, "13800138000");
        toastAfter(activity, R.id.btn_login, "请填写密码");
        type(activity, R.id.et_password, "111111");
        toastAfter(activity, R.id.btn_login, "密码错误");
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> called[0] != null);
        // One successful login finishes the screen, caches the user and hands that user to the
        // callback.
        assertTrue(activity.isFinishing());
        assertEquals("13800138000", UserCache.getUser().phone);
        assertEquals("小明", called[0].nickname);
        for (String shipped : Backend.SHIPPED) {
            assertTrue(shipped, shipped.startsWith("https://"));
        }
    }

    @Test
    public void loginV2PasswordBoxAndLinks() {
        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        EditText password = activity.findViewById(R.id.et_password);
        CheckBox visible = activity.findViewById(R.id.cb_visiable);
        // The visibility toggle appears once there is text and stays visible after one of the
        // three characters is deleted.
        password.setText("123");
        assertEquals(View.VISIBLE, visible.getVisibility());
        password.getText().delete(2, 3);
        assertEquals(View.VISIBLE, visible.getVisibility());
        // Checked, the box shows the password as plain text through
        // HideReturnsTransformationMethod; unchecked, the password is masked again.
        visible.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        visible.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The forgot-password link forwards the phone already typed as extra_phone.
        type(activity, R.id.et_phone, "13800138000");
        activity.findViewById(R.id.tv_forgetpass).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPassStep1Activity.class.getName(), reset.getComponent().getClassName());
        assertEquals("13800138000", reset.getStringExtra("extra_phone"));
        // The register link opens RegNicknameActivity and finishes the login screen.
        activity.findViewById(R.id.tv_regisiter).performClick();
        assertEquals(RegNicknameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatEntryReachesTheSdk() {
        // Clearing the log first means only these two clicks count, and together the two WeChat
        // entries must log exactly two "sendOauthRequest sent:false" lines under the Assemble tag.
        ShadowLog.clear();
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_wx_login).performClick();
        Robolectric.buildActivity(LoginV2Activity.class).setup().get().findViewById(R.id.tv_wxlogin).performClick();
        long answers = ShadowLog.getLogsForTag("Assemble").stream()
                .filter(l -> l.msg.startsWith("sendOauthRequest sent:false")).count();
        assertEquals(2, answers);
    }
}

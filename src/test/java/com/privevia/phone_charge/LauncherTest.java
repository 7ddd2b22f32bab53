/*
 * Checks that Robolectric starts the app through PhoneChargeApplication and that ContextHolder
 * holds that application. It also checks that the login screen inflates its input, button and link
 * views, with cb_visiable hidden.
 */
package com.privevia.phone_charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.privevia.assemble.context.ContextHolder;
import com.privevia.user.R;
import com.privevia.user.login.v2.LoginV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsThroughTheApplication() {
        assertEquals(PhoneChargeApplication.class, RuntimeEnvironment.getApplication().getClass());
        // This is checked before any activity starts, so the holder must be filled while the
        // application starts up.
        assertSame(RuntimeEnvironment.getApplication(), ContextHolder.getContext());
        LoginV2Activity activity = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        for (int id : new int[]{R.id.et_phone, R.id.et_password, R.id.btn_login, R.id.tv_regisiter,
                R.id.tv_forgetpass, R.id.tv_wxlogin}) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.cb_visiable).getVisibility());
    }
}

/*
 * Robolectric checks of shared activity behaviour: LoginActivity's toolbar, EventBus registration
 * following BaseActivity's lifecycle, and H5WebviewActivity's title bar, back navigation and exit
 * on an empty URL.
 */
package com.privevia.assemble.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privevia.assemble.R;
import com.privevia.assemble.eventbus.EventBusHelper;
import com.privevia.assemble.eventbus.MessageEvent;
import com.privevia.assemble.webview.ProgressWebView;
import com.privevia.user.login.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Minimal BaseActivity subclass that keeps the last delivered MessageEvent, so the test can
     * tell whether delivery happened.
     */
    public static class Receiver extends BaseActivity {
        MessageEvent got;

        /**
         * MAIN mode calls the subscriber directly when posting from the main thread, so got is
         * already set when post returns.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEvent(MessageEvent messageEvent) {
            got = messageEvent;
        }
    }

    @Test
    public void setupToolbarShowsTitleAndBackFinishes() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolBar);
        // The title goes into the custom TextView, the Toolbar's own title stays empty, and the
        // right-hand text is hidden.
        assertEquals("用户登录/注册", ((TextView) a.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("", toolbar.getTitle().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_toolbar_right).getVisibility());
        assertNotNull(a.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        // The navigation icon is an ImageButton child of the Toolbar, and clicking it must finish
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void baseActivityRegistersForPostedEvents() {
        ActivityController<Receiver> c = Robolectric.buildActivity(Receiver.class).setup();
        Receiver r = c.get();
        assertTrue(EventBus.getDefault().isRegistered(r));
        MessageEvent e = new MessageEvent("hi");
        EventBusHelper.post(e);
        assertSame(e, r.got);
        // After destroy the activity is unregistered, so a later post leaves got at the first
        // event.
        c.destroy();
        assertFalse(EventBus.getDefault().isRegistered(r));
        EventBusHelper.post(new MessageEvent("late"));
        assertSame(e, r.got);
    }

    @Test
    public void webviewShowsTitleWalksHistoryAndClosesOnEmptyUrl() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), H5WebviewActivity.class)
                .putExtra("web_url", "http://127.0.0.1/a").putExtra("title", "规则说明")
                .putExtra("title_color", "#FF0000").putExtra("background_color", "#00FF00");
        H5WebviewActivity a = Robolectric.buildActivity(H5WebviewActivity.class, i).setup().get();
        TextView title = a.findViewById(R.id.tv_toolbar_title);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_title_bar).getVisibility());
        assertEquals("规则说明", title.getText().toString());
        // The colour strings become ARGB ints with full alpha, so "#FF0000" reads back as
        // 0xFFFF0000.
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) a.findViewById(R.id.toolBar).getBackground()).getColor());
        ProgressWebView web = a.findViewById(R.id.progressWebview);
        assertEquals("http://127.0.0.1/a", web.getUrl());
        // With two history entries, the first back press goes back once and keeps the activity;
        // the second finishes it.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Starting with only a URL leaves the title bar hidden.
        H5WebviewActivity.start(a, "http://127.0.0.1/c");
        a = Robolectric.buildActivity(H5WebviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.layout_title_bar).getVisibility());
        assertEquals("http://127.0.0.1/c", ((ProgressWebView) a.findViewById(R.id.progressWebview)).getUrl());

        // An empty web_url finishes the activity during setup, and nothing is loaded.
        i = new Intent(RuntimeEnvironment.getApplication(), H5WebviewActivity.class).putExtra("web_url", "");
        a = Robolectric.buildActivity(H5WebviewActivity.class, i).setup().get();
        assertTrue(a.isFinishing());
        assertNull(((ProgressWebView) a.findViewById(R.id.progressWebview)).getUrl());
    }
}

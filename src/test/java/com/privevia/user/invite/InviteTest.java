/*
 * Drives the invite screens under Robolectric against a backend that Backend.start brings up for
 * each test and tearDown stops. setUp takes an inviter and an invitee from Backend.invitedPair;
 * the assertions show the inviter starting at an award of 10.0 and the invitee at 100.0. Each test
 * puts a user into UserCache before building InviteActivity, because the screen reads the
 * logged-in user when it is created. The tests then wait for text loaded from the server, click
 * views, and inspect started intents, toasts, dialogs and the clipboard. Pausing and resuming the
 * controller makes the screen read the awards from the server again.
 */
package com.privevia.user.invite;

import static com.privevia.user.Backend.await;
import static com.privevia.user.Backend.toastAfter;
import static com.privevia.user.Backend.rowText;
import static com.privevia.user.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import com.privevia.assemble.utils.DisplayUtil;
import com.privevia.assemble.views.contact.ContactTest;
import com.privevia.assemble.views.contact.SlideBarIconFontView;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.backend.BackendServer;
import com.privevia.user.Backend;
import com.privevia.user.R;
import com.privevia.user.cash.api.CashApi;
import com.privevia.user.cash.ui.CashActivity;
import com.privevia.user.invite.view.CashProgressView;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test here runs on a screen 1200dp tall, except contactsTabInvitesBySms, which overrides it
 * with 640dp; the touch position that test computes depends on the slide bar's measured height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class InviteTest {

    private BackendServer server;
    private UserDO inviter;
    private UserDO invitee;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserDO[] pair = Backend.invitedPair();
        inviter = pair[0];
        invitee = pair[1];
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call consumes one queued started intent from the activity's shadow, so it throws a
     * NullPointerException if nothing has been started since the last read.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void inviteScreenShowsCopiesSharesAndRefreshes() throws Exception {
        // With no cached user the screen shows a login prompt and finishes during create, so this
        // controller is never started or resumed.
        UserCache.saveUser(null);
        Activity loggedOut = Robolectric.buildActivity(InviteActivity.class).create().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedOut.isFinishing());

        UserCache.saveUser(inviter);
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class).setup();
        InviteActivity activity = controller.get();
        String code = inviter.inviteCodeModel.code;
        // The award arrives from the server after setup, so the test waits for it; the inviter's
        // 10.0 also appears as a progress value of 10.
        await(() -> "10.0".equals(text(activity, R.id.tv_award)));
        assertEquals(code, text(activity, R.id.et_invite_code));
        assertEquals(10, ((CashProgressView) activity.findViewById(R.id.cashProgressView)).progress);

        activity.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.btn_invite).performClick();
        // The invite button starts a wrapper intent whose EXTRA_INTENT holds the real share
        // intent, and that intent's text must contain both the invite code and
        // InviteActivity.shareUrl.
        Intent share = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(code) && text.contains(InviteActivity.shareUrl));
        activity.findViewById(R.id.tv_rule).performClick();
        assertEquals(H5WebviewActivity.class.getName(), started(activity));
        // Below an award of 100 the cash entry refuses with a toast saying the award must reach
        // 100 yuan before it can be cashed out.
        toastAfter(activity, R.id.tv_cash, "奖励金满100元才可提现");

        // A third user who writes the inviter's code adds 10 to the inviter: 10.0 becomes 20.0
        // once pause and resume make the screen reload.
        UserDO third = Backend.register("小李", "13800000003", "333333");
        Backend.<UserDO>call(cb -> new UserApi().writeInviteCode(third.id, code, cb));
        controller.pause().resume();
        await(() -> "20.0".equals(text(activity, R.id.tv_award)));
    }

    @Test
    public void awardAtHundredOpensCashOut() throws Exception {
        // The invitee's award of 100.0 meets the threshold, so tv_cash opens a tips dialog instead
        // of showing the toast.
        UserCache.saveUser(invitee);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        await(() -> "100.0".equals(text(activity, R.id.tv_award)));
        activity.findViewById(R.id.tv_cash).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        // By the time the dialog exists, the cached user's goldcoin is 10000, which is the 100.0
        // award times 100.
        assertEquals(100 * 100, UserCache.getUser().goldcoin);
        tips.findViewById(R.id.btn_ok).performClick();
        assertEquals(CashActivity.class.getName(), started(activity));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsListInvitedUsersAndCashRecords() throws Exception {
        // The invitee claims its award first, and the returned user then files a cash application
        // of 10; that application is the single cash record checked at the end.
        UserDO rich = Backend.call(cb -> new UserApi().applyInviteAward(String.valueOf(invitee.id), cb));
        // done holds either the result or the failure message, and only a UserDO satisfies the
        // wait, so a failed application never gets past it.
        Object[] done = new Object[1];
        new CashApi().addCashApply(rich.id, 10, 1000, rich.phone, rich.phone, new CashApi.CashCallback<UserDO>() {
            @Override
            public void onSuccess(UserDO result) {
                done[0] = result;
            }

            @Override
            public void onFailure(String error) {
                done[0] = error;
            }
        });
        await(() -> done[0] instanceof UserDO);
        UserCache.saveUser(inviter);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView invited = activity.findViewById(R.id.recyclerView_myinviteuser);
        await(() -> invited.getChildCount() == 1);
        // The single invited row shows 13800000002 and the award formatted as "+ ¥ 10.0 元".
        assertEquals("13800000002", rowText(invited, 0, R.id.tv_nickname));
        assertEquals("+ ¥ 10.0 元", rowText(invited, 0, R.id.tv_add_award));
        // The test gives this user a phone but no inviteCodeModel, and the adapter then leaves the
        // award cell empty.
        UserDO noCode = new UserDO();
        noCode.phone = "13800000009";
        ((BaseRecyclerAdapter<UserDO>) invited.getAdapter()).setData(Collections.singletonList(noCode));
        await(() -> "13800000009".equals(rowText(invited, 0, R.id.tv_nickname)));
        assertEquals("", rowText(invited, 0, R.id.tv_add_award));
        RecyclerView records = activity.findViewById(R.id.recyclerview_cashapply);
        await(() -> records.getChildCount() == 1);
        // Cash records mask the phone and keep the first three and last four digits, so
        // 13800000002 shows as 138****0002.
        assertEquals("138****0002", rowText(records, 0, R.id.tv_phone));
        assertEquals("提现了 ¥10 元话费", rowText(records, 0, R.id.tv_cash_text));
    }

    @Test
    public void useInviteCodePastesAndChangesBothAwards() throws Exception {
        // A newly registered user who has used no code starts the invite screen at 0.0.
        UserDO third = Backend.register("小李", "13800000003", "333333");
        UserCache.saveUser(third);
        ActivityController<InviteActivity> invite = Robolectric.buildActivity(InviteActivity.class).setup();
        await(() -> "0.0".equals(text(invite.get(), R.id.tv_award)));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before UseInviteCodeActivity opens, yet the first submit still
        // finds the field empty, so the code only enters the field through the paste button.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", inviter.inviteCodeModel.code));
        Activity activity = Robolectric.buildActivity(UseInviteCodeActivity.class).setup().get();
        toastAfter(activity, R.id.btn_writeinvitecode, "邀请码不得为空");
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals(inviter.inviteCodeModel.code, text(activity, R.id.et_invite_code));
        // A successful submit gives the user of the code an award of 100 in the cache; the
        // inviter's server-side award rises from 10 to 20, which is checked at the end.
        toastAfter(activity, R.id.btn_writeinvitecode, "邀请码填写成功");
        assertEquals(100f, UserCache.getUser().inviteCodeModel.award, 0f);
        invite.pause().resume();
        await(() -> "100.0".equals(text(invite.get(), R.id.tv_award)));
        View cash = invite.get().findViewById(R.id.tv_cash);
        // At an award of 100 the cash button's background switches to the btn_cash drawable.
        assertEquals(R.drawable.btn_cash, shadowOf(cash.getBackground()).getCreatedFromResId());
        View bar = invite.get().findViewById(R.id.progress);
        // A full award stretches the progress bar to the width of progress_max; the width is
        // polled because layout can settle after the award arrives.
        await(() -> bar.getWidth() == invite.get().findViewById(R.id.progress_max).getWidth());
        UserDO after = Backend.call(cb -> new UserApi().queryUserInfo(String.valueOf(inviter.id), cb));
        assertEquals(20f, after.inviteCodeModel.award, 0f);
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void contactsTabInvitesBySms() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        // Grants contact permissions and serves the test contacts from ContactTest.Contacts under
        // the system contacts authority, so the tab can load rows without a device.
        Robolectric.setupContentProvider(ContactTest.Contacts.class, ContactsContract.AUTHORITY);
        UserCache.saveUser(inviter);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView_contact);
        await(() -> list.getChildCount() > 0);
        // "#1 Fan" heads the list, so the "#" group sorts ahead of the letter groups; the bar
        // holds 4 indexes.
        assertEquals("#1 Fan", rowText(list, 0, R.id.tv_name));
        SlideBarIconFontView bar = activity.findViewById(R.id.slide_bar);
        assertEquals(4, bar.getIndexs().size());
        // The touch position assumes the 4 indexes are 16dp items with 8dp gaps, stacked and
        // centred in the bar. The stack is 3 * 24 + 16 = 88dp tall and its top sits (height -
        // 88dp) / 2 down. Adding one cell and half an item (24 + 8 = 32dp) lands on the middle of
        // the second index, "A".
        int item = DisplayUtil.dp2px(16), cell = item + DisplayUtil.dp2px(8);
        long now = SystemClock.uptimeMillis();
        int y = (bar.getHeight() - 3 * cell - item) / 2 + cell + item / 2;
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("A", text(activity, R.id.tv_contact_letter_hint));
        // The hint letter appears as soon as ACTION_DOWN arrives, but the scroll to the "A"
        // section is posted, so the looper is idled before the first row becomes 阿强.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("阿强", rowText(list, 0, R.id.tv_name));
        // Lifting the finger hides the letter hint again.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_contact_letter_hint).getVisibility());

        // The footer and every contact row each have a btn_toinvite, so the bulk invite button is
        // found through cb_selectall's parent to avoid matching a row's button.
        View invite = ((View) activity.findViewById(R.id.cb_selectall).getParent()).findViewById(R.id.btn_toinvite);
        invite.performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        // Clicking the row selects that contact, and the bulk invite then opens one SMS to its
        // number with the invite code in the body.
        list.getChildAt(0).findViewById(R.id.rl_contact).performClick();
        invite.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13900000002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(inviter.inviteCodeModel.code));
        ((CheckBox) activity.findViewById(R.id.cb_selectall)).setChecked(true);
        invite.performClick();
        // Select-all sends one smsto URI with the numbers joined by ";": six pieces after the
        // split means six recipients, and the first piece still carries the "smsto:" prefix.
        assertEquals(6, shadowOf(activity).getNextStartedActivity().getDataString().split(";").length);
        // A row's own invite button addresses only that contact, even while select-all is checked.
        list.getChildAt(0).findViewById(R.id.btn_toinvite).performClick();
        assertEquals("smsto:13900000002", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

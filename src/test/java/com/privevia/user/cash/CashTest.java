/*
 * Runs the cash withdrawal screens against a local BackendServer that Backend starts for each
 * test. Setup registers an inviter and an invitee, applies the invite award and saves the returned
 * user in UserCache, where the cash screens read the balance and phone. open builds CashActivity
 * for PHONE and waits until all four cards are loaded and laid out. clickCard idles the looper
 * after each click so the selection is updated before the next step.
 */
package com.privevia.user.cash;

import static com.privevia.user.Backend.await;
import static com.privevia.user.Backend.toastAfter;
import static com.privevia.user.Backend.rowText;
import static com.privevia.user.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privevia.backend.BackendServer;
import com.privevia.user.Backend;
import com.privevia.user.R;
import com.privevia.user.cash.ui.CashActivity;
import com.privevia.user.cash.ui.CashRecordActivity;
import com.privevia.user.cash.ui.CashResultActivity;
import com.privevia.user.login.api.UserApi;
import com.privevia.user.login.api.domain.UserDO;
import com.privevia.user.login.store.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CashTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserDO user = Backend.invitedPair()[1];
        UserCache.saveUser(Backend.call(cb -> new UserApi().applyInviteAward(String.valueOf(user.id), cb)));
    }

    @After
    public void tearDown() {
        // Each test gets its own server, which is stopped afterwards.
        server.stop();
    }

    private static CashActivity open() throws Exception {
        CashActivity activity = Robolectric.buildActivity(CashActivity.class, new Intent()
                .putExtra("extra_type", "PHONE")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_cashcard);
        await(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        return activity;
    }

    private static void clickCard(CashActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView_cashcard);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applyDeductsGoldAndOpensTheResult() throws Exception {
        CashActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_cashcard);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("10 元", rowText(grid, 0, R.id.tv_cash));
        assertEquals("10000", text(activity, R.id.tv_gold_coin));
        // 10000 gold is shown as about 100.0 yuan, so the rate is 100 gold per yuan.
        assertEquals("约 100.0 元", text(activity, R.id.tv_cash));
        toastAfter(activity, R.id.btn_apply, "请选择提现金额");
        clickCard(activity, 3);
        // Clicking the same card a second time deselects it, so apply again asks for an amount.
        clickCard(activity, 3);
        toastAfter(activity, R.id.btn_apply, "请选择提现金额");
        clickCard(activity, 3);
        // Card 3 is selected, then deselected, then card 0 is chosen. At 100 gold per yuan, its 10
        // yuan cost 1000 gold and leave 9000.
        clickCard(activity, 0);
        activity.findViewById(R.id.btn_apply).performClick();
        await(activity::isFinishing);
        assertEquals(CashResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9000, UserCache.getUser().goldcoin);

        CashActivity again = open();
        clickCard(again, 3);
        // Card 3 costs more than the 9000 gold that is left.
        toastAfter(again, R.id.btn_apply, "金币不足，请继续赚取金币");

        // The record list shows the single application that is still being recharged.
        CashRecordActivity records = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView_cashapply);
        await(() -> list.getChildCount() == 1);
        assertEquals("话费充值", rowText(list, 0, R.id.tv_type));
        assertEquals("充值中", rowText(list, 0, R.id.tv_status));
        assertEquals("¥ 10", rowText(list, 0, R.id.tv_cash));
    }

    @Test
    public void noPhoneAndClosedEntryAreRefused() throws Exception {
        UserDO user = UserCache.getUser();
        // The blank phone is saved before open, so the new activity reads it from UserCache.
        user.phone = "";
        UserCache.saveUser(user);
        CashActivity activity = open();
        clickCard(activity, 0);
        toastAfter(activity, R.id.btn_apply, "请在个人中心补充您的手机号信息");
        server.setCashOpen(false);
        // The phone is still blank here, so the closed-entry refusal must be checked before the
        // missing-phone one.
        CashActivity closed = open();
        clickCard(closed, 0);
        toastAfter(closed, R.id.btn_apply, "提现入口关闭，请稍后再提现");
    }
}

/*
 * Tests the app's dialogs inside activities built by Robolectric. Covered are the CustomDialog and
 * TipsDialog builders, the privacy dialog from PrivacyDialogHelper, FragmentDialog in a
 * FragmentActivity, and the loading dialog behind LoadingUtils. Every listener writes its button
 * code into the shared which array, so each assertion after a click reads the last code reported.
 * The tests check which views are shown or gone for each mix of builder calls, whether a click
 * dismisses, and the window width derived from the display width.
 */
package com.privevia.assemble.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.assemble.R;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.user.cash.ui.CashResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A one-element array lets the lambdas assign a result. JUnit makes a new test instance for
     * each method, so it starts at 0 in every test.
     */
    private final int[] which = {0};
    private final DialogInterface.OnClickListener listener = (d, w) -> which[0] = w;

    private static Activity activity() {
        // setup takes the activity through create, start and resume, so dialogs have a window to
        // attach to.
        return Robolectric.buildActivity(CashResultActivity.class).setup().get();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void customDialogShowsTitleButtonsDividerAndWidth() {
        Activity a = activity();
        // widthRatio is static and shared by every CustomDialog, so the test sets it back to 0.8
        // after the first dialog.
        CustomDialog.widthRatio = 0.5;
        CustomDialog d = new CustomDialog.CustomDialogBuilder(a).setTitle("T")
                .setNegativeButton("No", listener).setPositiveButton("Yes", listener).create();
        d.show();
        assertEquals("T", text(d, R.id.tv_title));
        assertEquals("No", text(d, R.id.btn_negative));
        assertEquals("Yes", text(d, R.id.btn_positive));
        assertEquals(View.VISIBLE, shown(d, R.id.title_line));
        assertEquals(View.VISIBLE, shown(d, R.id.line));
        assertEquals(View.GONE, shown(d, R.id.ll_message));
        // A CustomDialog is not cancelable unless setCancelable(true) is called, as the later
        // message dialog shows.
        assertFalse(shadowOf(d).isCancelable());
        // The width is the display width times the ratio, truncated; a 320 px display would give
        // 160.
        assertEquals((int) (a.getWindowManager().getDefaultDisplay().getWidth() * 0.5),
                d.getWindow().getAttributes().width);
        // Because a listener was given, the click both reports the button code and dismisses the
        // dialog.
        d.findViewById(R.id.btn_negative).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
        assertFalse(d.isShowing());
        d.show();
        d.findViewById(R.id.btn_positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(d.isShowing());
        CustomDialog.widthRatio = 0.8;

        // An empty positive label still shows the button, and without a title both the title and
        // its line are gone.
        d = new CustomDialog.CustomDialogBuilder(a).setNegativeButton("No", null).setPositiveButton("", null).create();
        d.show();
        assertEquals(View.GONE, shown(d, R.id.tv_title));
        assertEquals(View.GONE, shown(d, R.id.title_line));
        assertEquals(View.GONE, shown(d, R.id.line));
        assertEquals(View.VISIBLE, shown(d, R.id.btn_positive));
        d.findViewById(R.id.btn_negative).performClick();
        // With a null listener, the negative button leaves the dialog open.
        assertTrue(d.isShowing());
        // The views can be looked up before show, so create already builds the content.
        d = new CustomDialog.CustomDialogBuilder(a).create();
        assertEquals(View.GONE, shown(d, R.id.btn_positive));
        assertEquals(View.GONE, shown(d, R.id.btn_negative));

        d = new CustomDialog.CustomDialogBuilder(a).setMessage("Body").setCancelable(true).create();
        assertEquals("Body", text(d, R.id.tv_message));
        assertEquals(View.VISIBLE, shown(d, R.id.ll_message));
        assertTrue(shadowOf(d).isCancelable());
        TextView body = new TextView(a);
        d = new CustomDialog.CustomDialogBuilder(a).setCustomView(body).create();
        // A custom view takes the place of the message as the first child of ll_message.
        assertSame(body, ((ViewGroup) d.findViewById(R.id.ll_message)).getChildAt(0));
    }

    @Test
    public void tipsDialogShowsMessageAndButton() {
        Activity a = activity();
        TipsDialog d = new TipsDialog.TipsDialogBuilder(a).setMessage("M").setPositiveButton("OK", listener).create();
        d.show();
        assertEquals("M", text(d, R.id.tv_message));
        assertEquals("OK", text(d, R.id.btn_ok));
        assertEquals(View.GONE, shown(d, R.id.iv_icon));
        // TipsDialog takes 0.7 of the display width, independent of CustomDialog.widthRatio.
        assertEquals((int) (a.getWindowManager().getDefaultDisplay().getWidth() * 0.7),
                d.getWindow().getAttributes().width);
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(d.isShowing());

        // Unlike CustomDialog, the OK button dismisses even when no listener was given.
        d = new TipsDialog.TipsDialogBuilder(a).setPositiveButton("OK", null).create();
        d.show();
        assertEquals(View.GONE, shown(d, R.id.tv_message));
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        d = new TipsDialog.TipsDialogBuilder(a).setMessage("M").create();
        assertEquals(View.GONE, shown(d, R.id.btn_ok));
    }

    @Test
    public void privacyDialogShowsOnceAndOpensTheLinks() {
        Activity a = activity();
        // The arguments are the agreement URL, the privacy URL, the agree label, the refuse label
        // and the listener. Each link opens H5WebviewActivity with its URL in web_url.
        PrivacyDialogHelper.show2(a, "http://127.0.0.1/agree", "http://127.0.0.1/privacy", "同意", "拒绝", listener);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        assertEquals("同意", text(d, R.id.tv_ok));
        assertEquals("拒绝", text(d, R.id.tv_no));
        assertEquals(View.VISIBLE, shown(d, R.id.tv_no));
        d.findViewById(R.id.tv_agreement).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(H5WebviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://127.0.0.1/agree", i.getStringExtra("web_url"));
        d.findViewById(R.id.tv_pricaty).performClick();
        assertEquals("http://127.0.0.1/privacy", shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));
        // Refusing reports BUTTON_NEGATIVE but keeps the dialog open.
        d.findViewById(R.id.tv_no).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
        assertTrue(d.isShowing());
        // Refused and closed: the next start asks again.
        d.dismiss();
        PrivacyDialogHelper.show2(a, "a", "p", "同意", "拒绝", listener);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());

        // Once the user has agreed, show2 shows no new dialog, so the latest dialog is still the
        // old one.
        PrivacyDialogHelper.show2(a, "a", "p", "同意", "拒绝", listener);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fragmentDialogPicksContentAndButtons() {
        // The controller is kept so the activity can be recreated later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = controller.get();
        FragmentDialog.OnButtonClickListener l = (d, w) -> which[0] = w;
        FragmentDialog f = new FragmentDialog.Builder().setTitle("T").setMessage("M")
                .setPositiveButton("Yes", l).setNegativeButton("No", l).create();
        f.showNow(a.getSupportFragmentManager(), FragmentDialog.TAG);
        Dialog v = f.getDialog();
        assertTrue(v.isShowing());
        assertEquals("T", text(v, R.id.title_text_view));
        assertEquals("M", text(v, R.id.message_text_view));
        assertEquals("No", text(v, R.id.negative_button));
        assertEquals("Yes", text(v, R.id.positive_button));
        v.findViewById(R.id.positive_button).performClick();
        // FragmentDialog sends its own codes, 1 for positive and -1 for negative. In
        // DialogInterface, -1 means positive instead.
        assertEquals(1, which[0]);
        v.findViewById(R.id.negative_button).performClick();
        assertEquals(-1, which[0]);

        f = new FragmentDialog.Builder().setMessage("N").setPositiveButton("OK", l).create();
        f.showNow(a.getSupportFragmentManager(), "single");
        v = f.getDialog();
        // Views that were not asked for are absent from the layout, not just hidden, so
        // findViewById returns null.
        assertNull(v.findViewById(R.id.title_text_view));
        assertEquals("N", text(v, R.id.message_text_view));
        assertNull(v.findViewById(R.id.negative_button));
        assertEquals("OK", text(v, R.id.positive_button));
        // which still holds -1 from the last click; resetting it proves this click writes 1.
        which[0] = 0;
        v.findViewById(R.id.positive_button).performClick();
        assertEquals(1, which[0]);

        f = new FragmentDialog.Builder().setTitle("T").create();
        f.showNow(a.getSupportFragmentManager(), "none");
        assertNull(f.getDialog().findViewById(R.id.positive_button));
        assertNull(f.getDialog().findViewById(R.id.negative_button));

        // A rotation rebuilds the dialog from the same builder.
        a = controller.recreate().get();
        // The fragment is found again by FragmentDialog.TAG, and its negative button still reaches
        // the listener l.
        v = ((FragmentDialog) a.getSupportFragmentManager().findFragmentByTag(FragmentDialog.TAG)).getDialog();
        assertEquals("T", text(v, R.id.title_text_view));
        assertEquals("M", text(v, R.id.message_text_view));
        v.findViewById(R.id.negative_button).performClick();
        assertEquals(-1, which[0]);
    }

    @Test
    public void loadingDialogAnimatesWhileShowing() {
        Activity a = activity();
        LoadingUtils.show(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog && d.isShowing());
        AnimationDrawable anim = (AnimationDrawable) d.findViewById(R.id.loading_image_view).getBackground();
        assertTrue(anim.isRunning());
        // A second show while one is already showing reuses that dialog.
        LoadingUtils.show(a);
        assertSame(d, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        // dismiss takes no argument, so LoadingUtils tracks the current dialog itself. Dismissing
        // also stops the frame animation.
        LoadingUtils.dismiss();
        assertFalse(d.isShowing());
        assertFalse(anim.isRunning());
        // After a dismiss, the next show builds a new dialog.
        LoadingUtils.show(a);
        assertTrue(ShadowDialog.getLatestDialog() != d);
        LoadingUtils.dismiss();
    }
}

/*
 * Checks the profile screen and its editor against a backend started for each test; setUp
 * registers 小明, caches that user and opens PersonalInfoActivity once for the whole test. edit
 * clicks a profile row, checks the extra_modtype that the row sends, and builds
 * PersonalInfoModActivity from that same intent. save submits, waits for the editor to finish,
 * then pauses and resumes the profile so that it shows the updated values.
 */
package com.privevia.user.login;

import static com.privevia.user.Backend.await;
import static com.privevia.user.Backend.text;
import static com.privevia.user.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.privevia.backend.BackendServer;
import com.privevia.user.Backend;
import com.privevia.user.R;
import com.privevia.user.login.store.UserCache;
import com.privevia.user.login.v2.PersonalInfoActivity;
import com.privevia.user.login.v2.PersonalInfoModActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer server;
    private ActivityController<PersonalInfoActivity> profile;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserCache.saveUser(Backend.register("小明", "13800138000", "123456"));
        profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the editor from a profile row, lets the test fill it, saves and comes back. */
    private PersonalInfoModActivity edit(int row, String type) {
        // This only opens the editor; save does the submitting, and the intent taken here is the
        // one the row click just queued.
        profile.get().findViewById(row).performClick();
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra("extra_modtype"));
        return Robolectric.buildActivity(PersonalInfoModActivity.class, intent).setup().get();
    }

    private void save(PersonalInfoModActivity editor) throws Exception {
        editor.findViewById(R.id.btn_mod).performClick();
        // The editor finishes only after the save completes, and the pause and resume that follow
        // are what make the profile read the user again.
        await(editor::isFinishing);
        profile.pause().resume();
    }

    @Test
    public void eachRowSavesItsValue() throws Exception {
        assertEquals("小明", text(profile.get(), R.id.tv_nickname));
        int[][] rows = {{R.id.ll_nickname, R.id.tv_nickname}, {R.id.ll_phone, R.id.tv_phone},
                {R.id.ll_wechat, R.id.tv_wechat}, {R.id.ll_address, R.id.tv_address}};
        String[] types = {"nickname", "phone", "wechat", "address"};
        String[] values = {"大明", "13800138001", "wx_daming", "北京市朝阳区"};
        // The four rows share one editor layout: each shows the et_modvalue field, takes its own
        // type string, and shows the new value on the profile after saving.
        for (int i = 0; i < rows.length; i++) {
            PersonalInfoModActivity editor = edit(rows[i][0], types[i]);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.et_modvalue).getVisibility());
            type(editor, R.id.et_modvalue, values[i]);
            save(editor);
            assertEquals(values[i], text(profile.get(), rows[i][1]));
        }
        // An empty value is refused with a toast and nothing is saved, so the cached wechat keeps
        // wx_daming from the loop.
        PersonalInfoModActivity empty = edit(R.id.ll_wechat, "wechat");
        type(empty, R.id.et_modvalue, "");
        empty.findViewById(R.id.btn_mod).performClick();
        assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("wx_daming", UserCache.getUser().wechat);

        // A real 20x20 PNG is written so that the path decodes to a bitmap. Saving the path alone
        // leaves the open screen on its GradientDrawable placeholder until a resume reloads it as
        // a BitmapDrawable.
        File head = new File(profile.get().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserCache.saveHeadPath(head.getPath());
        ImageView avatar = profile.get().findViewById(R.id.iv_headimg);
        assertTrue(avatar.getDrawable() instanceof GradientDrawable);
        profile.pause().resume();
        await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void sexAndSecurityQuestion() throws Exception {
        // A freshly registered user shows 女, and picking radiobutton_nan changes it to 男.
        assertEquals("女", text(profile.get(), R.id.tv_sex));
        PersonalInfoModActivity sex = edit(R.id.ll_sex, "sex");
        ((RadioButton) sex.findViewById(R.id.radiobutton_nan)).setChecked(true);
        save(sex);
        assertEquals("男", text(profile.get(), R.id.tv_sex));

        // The answer type shows the question block; its three questions load after the screen
        // opens, so the count is awaited before position 1 is selected.
        PersonalInfoModActivity question = edit(R.id.ll_question, "answer");
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_question).getVisibility());
        Spinner spinner = question.findViewById(R.id.spinner_questions);
        await(() -> spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        type(question, R.id.et_answer, "上海");
        save(question);
        assertEquals("您的出生地是？", text(profile.get(), R.id.tv_question));
        // Spinner position 1 is stored as questionid 2, with the answer 上海 saved alongside it and
        // the question text shown on the profile.
        assertEquals(2, UserCache.getUser().questionid);
        assertEquals("上海", UserCache.getUser().answer);
    }
}

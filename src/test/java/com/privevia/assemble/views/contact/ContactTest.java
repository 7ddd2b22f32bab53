/*
 * Tests the contact loader and the letter side bar. A test ContentProvider, registered under the
 * contacts authority, returns fixed rows sorted by their sort key. The loader test turns
 * ContactLoader's entries into one string of headers and people. The side bar test lays the bar
 * out at 50 by 1000 px and works out each label's position from its dp sizes. It then records the
 * index and label that the FlipListener gets for each down, move and up touch.
 */
package com.privevia.assemble.views.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

import com.privevia.assemble.utils.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The fourth value of each row is its sort key. Contact 3 has two phone rows, and the
            // expected output keeps only the first one, 13700000003.
            Object[][] rows = {{4, "123客服", "10086", "123客服"},
                    {1, "Alice", " 138 0000 0001 ", "Alice"},
                    {3, "张三", "13700000003", "ZHANG 张 SAN 三"},
                    {3, "张三", "13700000033", "ZHANG 张 SAN 三"},
                    {5, "#1 Fan", "13500000005", "#1 Fan"},
                    {2, "阿强", "13900000002", "A 阿 QIANG 强"},
                    {6, "bob", "13600000006", "bob"}};
            // Ignoring case, '#' sorts before '1' and both sort before letters, and "A 阿…" sorts
            // before "Alice" because a space is lower than 'l'. That gives the expected order: #1
            // Fan, 123客服, 阿强, Alice, bob, 张三.
            Arrays.sort(rows, (a, b) -> ((String) a[3]).compareToIgnoreCase((String) b[3]));
            // The loader's own projection is used as the cursor's columns, so each row must have
            // exactly as many values as the loader asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void loaderGroupsContactsByFirstLetter() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        StringBuilder out = new StringBuilder();
        for (ContactEntry entry : ContactLoader.loadContacts(RuntimeEnvironment.getApplication())) {
            if (entry instanceof ContactIndex) {
                out.append('[').append(((ContactIndex) entry).getLetter()).append(']');
            } else {
                ContactPerson p = (ContactPerson) entry;
                out.append(p.getLetter()).append(p.getDisplayName()).append('=').append(p.getPhone()).append(',');
            }
        }
        // A sort key that does not start with a letter files the contact under '#'. Lower-case
        // keys go under the upper-case letter, so bob lands in B. Outer spaces are trimmed from
        // phones while inner ones stay, and a header is written only when the letter changes.
        assertEquals("[#]##1 Fan=13500000005,#123客服=10086,[A]A阿强=13900000002,AAlice=138 0000 0001,"
                + "[B]Bbob=13600000006,[Z]Z张三=13700000003,", out.toString());
    }

    @Test
    public void slideBarReportsTouchedIndex() {
        SlideBarIconFontView bar = new SlideBarIconFontView(RuntimeEnvironment.getApplication());
        List<SlideBarIconFontView.IndexLabel> labels = new ArrayList<>();
        for (String letter : new String[]{"#", "A", "B", "Z"}) {
            SlideBarIconFontView.IndexLabel label = new SlideBarIconFontView.IndexLabel();
            label.setText(letter);
            labels.add(label);
        }
        bar.setIndexs(labels);
        // Setting the same list twice must not duplicate the labels.
        bar.setIndexs(labels);
        assertEquals(labels, bar.getIndexs());
        bar.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 50, 1000);
        // Each label is 16dp tall with an 8dp gap after it. The column of four labels is therefore
        // 3 cells plus 1 item tall, and top centres it in 1000 px. If dp2px gives 16 and 8, then
        // top = (1000 - 96 + 8) / 2 = 456.
        int item = DisplayUtil.dp2px(16), cell = item + DisplayUtil.dp2px(8);
        int top = (1000 - 4 * cell + cell - item) / 2;
        final StringBuilder out = new StringBuilder();
        bar.setFlipListener(new SlideBarIconFontView.FlipListener() {
            @Override
            public void onFlip(int index, String label, Typeface typeface, float lastY) {
                out.append(index).append(label);
            }

            @Override
            public void onFlipEnd() {
                out.append("end");
            }
        });
        // y=5 is above every label, so the touch is not handled and no callback fires.
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 5));
        // The middle of the third label gives 2B. Moving 1 px into the fourth label gives 3Z, and
        // the up touch reports end.
        touch(bar, MotionEvent.ACTION_DOWN, top + 2 * cell + item / 2);
        touch(bar, MotionEvent.ACTION_MOVE, top + 3 * cell + 1);
        touch(bar, MotionEvent.ACTION_UP, top + 3 * cell + 1);
        assertEquals("2B3Zend", out.toString());
        touch(bar, MotionEvent.ACTION_DOWN, top + item / 2);
        // An up touch far below the labels still ends the flip that the down touch on label 0
        // started.
        touch(bar, MotionEvent.ACTION_UP, 995);
        assertEquals("2B3Zend0#end", out.toString());
    }

    /**
     * x=10 falls inside the 50 px width, and only y selects the label.
     */
    private static boolean touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}

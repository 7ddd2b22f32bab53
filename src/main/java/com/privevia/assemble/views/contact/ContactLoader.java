/*
 * Reads phone rows from the contacts provider in sort-key order and flattens them into one list. A
 * ContactIndex row is inserted before each run of contacts that share a first letter. firstLetter
 * chooses that letter: it skips leading characters that are neither letters nor digits, gives the
 * default for a leading digit, and otherwise asks PinyinUtil for the initial.
 */
package com.privevia.assemble.views.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.privevia.assemble.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactLoader {

    public static List<ContactEntry> loadContacts(Context context) {
        List<ContactEntry> contactEntries = new ArrayList<>();
        Uri numbersContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
        // Localized collation of the sort key keeps contacts with the same initial together, so
        // each letter header is emitted once.
        String order = "sort_key COLLATE LOCALIZED asc"; //通过sort_key字段对搜索结果进行排序

        Cursor cursor = context.getContentResolver().query(numbersContentUri,
                projection, selection, selectionArgs, order);
        //现在建立叠加索引的列表
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String strSection = "";//前索引的字母
            int lastContactId = -1;//上一个联系人ID

            // The provider returns one row per phone number. Only the first row of each run with
            // the same contact ID becomes a ContactPerson, so extra numbers on adjacent rows are
            // dropped.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int contactId = cursor.getInt(0);//获得联系人ID
                String currentName = cursor.getString(1);//获得联系人名称
                String currentNumber = cursor.getString(2).trim();//获得联系人电话并去除前后的空格
                // A name such as "3M" or "#1" yields the default '#', so all such contacts fall
                // under one '#' header.
                char section = firstLetter(currentName, '#');
                String letter = String.valueOf(section);
                ContactPerson contactPerson = new ContactPerson(contactId, currentName, letter, currentNumber);
                // letter always holds one character, so the emptiness check never fails. A header
                // is added only when the letter differs from the previous one: rows with initials
                // A, A, B give header A, A, A, header B, B.
                if (!TextUtils.isEmpty(letter) && !TextUtils.equals(strSection, letter)) {
                    strSection = letter;
                    ContactIndex contactIndex = new ContactIndex();
                    contactIndex.setLetter(strSection);
                    contactEntries.add(contactIndex);
                }

                // The header check above runs before this duplicate check, so a repeated contact
                // ID can still start a new header.
                if (contactId != lastContactId) {
                    contactEntries.add(contactPerson);
                    lastContactId = contactId;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactEntries;
    }

    public static char firstLetter(String str, char defaultValue) {
        if (!TextUtils.isEmpty(str)) {
            char ch = str.charAt(0);
            int i = 0;

            // 跳过开头的非字母数字字符，全部跳过时按 '#' 处理
            while (!Character.isLetterOrDigit(ch)) {
                i++;
                if (i >= str.length()) {
                    ch = '#';
                    break;
                }
                ch = str.charAt(i);
            }

            // A digit, found directly or after skipped symbols, returns defaultValue; loadContacts
            // passes '#'.
            if (Character.isDigit(ch)) {
                return defaultValue;
            }

            char pYin = PinyinUtil.getFirstLetter(ch);

            // PinyinUtil reports "no initial" with a space, which maps to '#' regardless of
            // defaultValue.
            if (pYin == ' ') {
                return '#';
            } else {
                return pYin;
            }
        }
        // Null or empty names return defaultValue.
        return defaultValue;
    }
}

/*
 * Opens the messaging app's compose screen with the recipients and body filled in; nothing is
 * sent.
 */
package com.privevia.assemble.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class SmsUtil {

    /** 打开短信编辑页，多个号码用 ';' 分隔 */
    public static void sendSms(Context context, List<String> phones, String text) {
        // ["111","222"] becomes "111;222".
        sendSms(context, TextUtils.join(";", phones), text);
    }

    public static void sendSms(Context context, String phone, String text) {
        // ACTION_SENDTO with an smsto: Uri limits the choice to messaging apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // sms_body is the extra that messaging apps read as the draft text.
        intent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Turns a file or content Uri into a filesystem path.
 */
package com.privevia.assemble.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

    /** file:// 直接取路径；content:// 查 DATA 列；取不到返回 null */
    public static String getPathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Any other scheme, including a null one, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // Only the first row is read; a missing column (index -1) or an empty cursor gives
            // null.
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            // The cursor is closed on every way out of the try, exceptions included.
            cursor.close();
        }
    }
}

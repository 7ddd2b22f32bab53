/*
 * Produces a fresh random id on every call by stripping the hyphens from a random UUID's text
 * form.
 */
package com.privevia.assemble.utils;

import android.content.Context;

import java.util.UUID;

public class IdUtil {

    /** 每次生成新的请求id（32 位无横线 UUID），context 暂未使用 */
    public static String createId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, and md5Short takes the
 * middle 16 characters of that result.
 */
package com.privevia.assemble.security;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 获取字符串的MD5值
     *
     * @param str
     * @return 32位十六进制字符串
     */
    public static String md5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // from HashUtil, which encodes as UTF-8.
            byte[] md5bytes = md5.digest(str.getBytes());
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5bytes.length; i++) {
                int val = md5bytes[i] & 0xff;
                // toHexString drops leading zeros, so 0x0f would give "f". Padding keeps every
                // byte at two characters and the whole result at 32.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取字符串的MD5值的16位版本
     *
     * @param str
     * @return
     */
    public static String md5Short(String str)
    {
        // Characters 8 to 23 of the hex string, which are digest bytes 4 to 11.
        return md5(str).substring(8, 24);
    }
}

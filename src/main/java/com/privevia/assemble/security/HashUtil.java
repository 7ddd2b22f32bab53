/*
 * Turns a string into a lowercase hex digest. getHashCode encodes the text as UTF-8 and logs it,
 * digest runs the named MessageDigest algorithm over the bytes, and bytesToHex writes two hex
 * characters per byte. HashType maps its constants to algorithm names that
 * MessageDigest.getInstance accepts.
 */
package com.privevia.assemble.security;

import com.privevia.assemble.utils.LogUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    static String ALGORITHM_MD5 = "MD5";
    static String ALGORITHM_SHA1 = "SHA1";

    public enum HashType {
        MD5(ALGORITHM_MD5), // MD5
        SHA1(ALGORITHM_SHA1);// Secure Hash Algorithm

        private String algorithm;

        HashType(String algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Returns the algorithm name, so HashType.MD5.toString() can be passed straight to digest
         * or getHashCode as the algorithm argument.
         */
        @Override
        public String toString() {
            return algorithm;
        }
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    // 字节转换为十六进制字符串。
    private static String bytesToHex(byte[] b) {
        StringBuilder string = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Each byte gives two lowercase digits, high nibble first. Masking with 0xF0 before
            // the shift keeps sign extension out, so byte 0xA5 (-91) yields 'a' then '5', and the
            // output length is always twice the byte count.
            string.append(Character.forDigit((b[i] & 0xF0) >> 4, 16));
            string.append(Character.forDigit((b[i] & 0x0F), 16));
        }
        return string.toString();
    }

    /**
     * 转换后的字条串表示方法: <br>
     * 1、字节按顺序两个两个数处理，并且转换为16进制数; <br>
     * 2、不足两个字节的前面添0; <br>
     *
     * @param input
     * @return
     */
    public static String digest(byte[] input, String algorithm) {
        MessageDigest messageDigest;
        byte[] digestResult = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(input);
            digestResult = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytesToHex(digestResult);
    }

    public static String getHashCode(String data, String type) {
        LogUtil.log("getHashCode = " + data + " type = " + type);
        // UTF-8 is fixed here, so the same text hashes the same regardless of the platform's
        // default charset.
        String result = digest(data.getBytes(Charset.forName("UTF-8")), type);
        LogUtil.log("result = " + result);
        return result;
    }
}

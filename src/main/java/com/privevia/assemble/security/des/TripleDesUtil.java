/*
 * Encrypts and decrypts strings with triple DES in ECB mode with PKCS5 padding, carrying
 * ciphertext as uppercase hex. encryptToHex sends the string's default-charset bytes through
 * encryptBytes and then bytesToHex. decryptFromHex reverses this with hexToBytes and decryptBytes.
 * encrypt uses defaultKey, which is fetched once from Native when the class is initialized. Both
 * string methods catch every exception, print it and return an empty string.
 */
package com.privevia.assemble.security.des;

import com.privevia.assemble.jni.Native;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesUtil {
    final static byte[] KEY_PART_A = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static byte[] KEY_PART_B = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static byte[] defaultKey = Native.getThreeDesKey();

    /**
     * 加密
     *
     * @param input
     * @return
     */
    public static String encrypt(String input) {
        return encryptToHex(input, defaultKey);
    }

    /**
     * 加密
     *
     * @param input
     * @param key
     * @return
     */
    public static String encryptToHex(String input, byte[] key) {
        // Stays empty if any step throws, so a failure looks the same to the caller as encrypting
        // to nothing.
        String hex = "";
        try {
            byte[] bytes_in = input.getBytes();

            // -加密-
            byte[] bytes_out = encryptBytes(bytes_in, key);

            // -输出-
            hex = bytesToHex(bytes_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * 解密
     *
     * @param cypherText
     * @param key
     * @return
     */
    public static String decryptFromHex(String cypherText, byte[] key) {
        String plainText = "";
        try {
            byte[] bytes_in = hexToBytes(cypherText);
            byte[] bytes_out = decryptBytes(bytes_in, key);
            plainText = new String(bytes_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    public static byte[] encryptBytes(byte[] bytes_in, byte[] key) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of key and throws InvalidKeyException if fewer are
        // given.
        DESedeKeySpec keyspec = new DESedeKeySpec(key);
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey ks = keyfactory.generateSecret(keyspec);
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes and adds a full block
        // when the input is already a multiple. So 5 input bytes give 8, and 16 give 24.
        Cipher c = Cipher.getInstance("desede/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, ks);
        return c.doFinal(bytes_in);
    }

    public static byte[] decryptBytes(byte[] bytes_in, byte[] key) throws Exception {
        DESedeKeySpec keyspec = new DESedeKeySpec(key);
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey ks = keyfactory.generateSecret(keyspec);
        Cipher c = Cipher.getInstance("desede/ECB/PKCS5Padding");
        // Needs the same key and transformation as encryptBytes. doFinal throws if the padding
        // does not check out, and decryptFromHex turns that into an empty string.
        c.init(Cipher.DECRYPT_MODE, ks);
        return c.doFinal(bytes_in);
    }

    /**
     * 将字节转换为十六进制
     *
     * @param data
     * @return
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The 0xFF mask gives a value from 0 to 255. A single-digit result gets a leading
            // zero, so byte 0x0A becomes "0A".
            String fixedByte = Integer.toHexString(data[i] & 0xFF);
            if (fixedByte.length() == 1) {
                fixedByte = "0" + fixedByte;
            }
            buffer.append(fixedByte.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * 将十六进制的数据，转化成字节
     * 注意这里会有截断（两个字节变一个字节）
     *
     * @param hexStr
     * @return
     */
    public static byte[] hexToBytes(String hexStr) {
        // An empty string gives null rather than an empty array.
        if (hexStr.length() < 1)
            return null;
        // An odd length drops the last character: "ABC" yields the single byte 0xAB.
        byte[] fixedByte = new byte[hexStr.length() / 2];

        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            // A non-hex character makes parseInt throw NumberFormatException. The cast narrows
            // 0..255 into a signed byte, so "FF" becomes -1.
            fixedByte[i] = (byte) (high * 16 + low);
        }
        return fixedByte;
    }
}

/*
 * Checks the hashing helpers against known digests of "abc", and checks that the triple-DES
 * helpers round-trip a value. md5Short returns the middle 16 hex characters of the 32-character
 * MD5, from index 8 up to 24.
 */
package com.privevia.assemble.security;

import static org.junit.Assert.assertEquals;

import com.privevia.assemble.jni.Native;
import com.privevia.assemble.security.des.TripleDesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void hashesGiveKnownDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                HashUtil.getHashCode("abc", HashUtil.HashType.MD5.toString()));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                HashUtil.getHashCode("abc", HashUtil.HashType.SHA1.toString()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        assertEquals("3cd24fb0d6963f7d", Md5Util.md5Short("abc"));
    }

    @Test
    public void tripleDesRoundTrips() {
        byte[] key = "0123456789abcdefghijklmn".getBytes();
        String hex = TripleDesUtil.encryptToHex("13800138000", key);
        // The 11-byte input is padded to two 8-byte blocks, so it comes out as 16 bytes, or 32
        // uppercase hex characters.
        assertEquals(32, hex.length());
        assertEquals(hex.toUpperCase(), hex);
        assertEquals("13800138000", TripleDesUtil.decryptFromHex(hex, key));
        // Decrypting with the wrong key gives an empty string rather than throwing.
        assertEquals("", TripleDesUtil.decryptFromHex(hex, "nmlkjihgfedcba9876543210".getBytes()));
        String secret = TripleDesUtil.encrypt("pass:123");
        // encrypt without a key uses the key from Native.getThreeDesKey, as decrypting with that
        // key shows.
        assertEquals("pass:123", TripleDesUtil.decryptFromHex(secret, Native.getThreeDesKey()));
    }
}

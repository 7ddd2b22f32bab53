// Stand-in for the app's native library, written for this project. The real default 3DES key lives
// in that library, which is not in the sources. This recovers nothing and invents no fixed key: it
// returns a random 24-byte key, made once per process.
package com.privevia.assemble.jni;

import java.security.SecureRandom;

public class Native {
    private static final byte[] KEY = new byte[24];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    public static byte[] getThreeDesKey() {
        return KEY;
    }
}

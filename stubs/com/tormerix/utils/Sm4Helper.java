// Stand-in for the tormerix terminal SDK's utils.Sm4Helper: SM4 in ECB mode without padding, computed with
// Bouncy Castle's SM4 engine.
package com.tormerix.utils;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

public class Sm4Helper {

    /** Decrypts data (a multiple of 16 bytes) with the 16-byte key. */
    public static byte[] decodeSMS4(byte[] data, byte[] key) {
        SM4Engine engine = new SM4Engine();
        engine.init(false, new KeyParameter(key));
        byte[] out = new byte[data.length];
        for (int off = 0; off + 16 <= data.length; off += 16) engine.processBlock(data, off, out, off);
        return out;
    }
}

// Stand-in for the private com.crypto.RsaCipher module (not served): real RSA (RSA/ECB/PKCS1Padding, 2048-bit)
// with the JDK. The key pair is this installation's own, made on first use and kept in the app's private files;
// text is Base64, and messages longer than one RSA block are handled block by block.
package com.crypto;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private static final int KEY_BITS = 2048;
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    public RsaCipher(Context context) {
        try {
            File dir = context.getFilesDir();
            File pub = new File(dir, "rsa_public.der");
            File priv = new File(dir, "rsa_private.der");
            if (!pub.exists() || !priv.exists()) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(KEY_BITS);
                KeyPair pair = generator.generateKeyPair();
                Files.write(pub.toPath(), pair.getPublic().getEncoded());
                Files.write(priv.toPath(), pair.getPrivate().getEncoded());
            }
            KeyFactory factory = KeyFactory.getInstance("RSA");
            publicKey = factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(pub.toPath())));
            privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(priv.toPath())));
        } catch (Exception e) {
            throw new IllegalStateException("RSA keys unavailable", e);
        }
    }

    public String encryptRSA(String plain) throws Exception {
        byte[] out = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), KEY_BITS / 8 - 11);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decryptRSA(String encoded) throws Exception {
        byte[] out = run(Cipher.DECRYPT_MODE, Base64.decode(encoded, Base64.DEFAULT), KEY_BITS / 8);
        return new String(out, StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? publicKey : privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return out.toByteArray();
    }
}
